package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * A plant (a laundry) of the company, known by its code.
 */
public class Plant extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

	public Plant() {
		super();
		fillDefaultValues();
	}

	public Plant(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		name = null;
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
