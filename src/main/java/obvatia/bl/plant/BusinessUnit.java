package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * A business unit: a part of a plant that the users work in, known by its code.
 */
public class BusinessUnit extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private Plant plant;

	public BusinessUnit() {
		super();
		fillDefaultValues();
	}

	public BusinessUnit(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		plant = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}
}
