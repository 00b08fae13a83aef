/*
 * A persistent child record naming a company by code and name under one plant. Both constructors
 * clear the plant, code and name through fillDefaultValues, so the plant link must be set before
 * the record is tied to a plant.
 */
package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A company that a plant works for, known by its code.
 */
public class PlantCompany extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private String code;

	private String name;

	public PlantCompany() {
		super();
		fillDefaultValues();
	}

	public PlantCompany(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		code = null;
		name = null;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
