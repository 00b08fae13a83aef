/*
 * A persistent child record of one plant, identified by code with a description, whose sort
 * address is a free string passed through the accessors unchanged. Both constructors call
 * fillDefaultValues after the superclass constructor, so every new team starts with all four
 * fields null and its plant must be set before it belongs to one.
 */
package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A service team of a plant, with the sort address its items are sorted to.
 */
public class ServiceTeam extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private String sortAddress;

	private Plant plant;

	public ServiceTeam() {
		super();
		fillDefaultValues();
	}

	public ServiceTeam(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		sortAddress = null;
		plant = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSortAddress() {
		return sortAddress;
	}

	public void setSortAddress(String sortAddress) {
		this.sortAddress = sortAddress;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}
}
