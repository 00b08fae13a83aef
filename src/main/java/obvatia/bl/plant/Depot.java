/*
 * Names a depot by code and description and links it to its plant, as an IPOChild persistent
 * object. The no-argument constructor uses ID -1, and both constructors clear the three fields
 * through fillDefaultValues. Nothing here checks that the code is unique.
 */
package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A depot of a plant that routes start from.
 */
public class Depot extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Plant plant;
	private String code;
	private String description;

	public Depot() {
		this(-1L);
	}

	public Depot(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		code = null;
		description = null;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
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
}
