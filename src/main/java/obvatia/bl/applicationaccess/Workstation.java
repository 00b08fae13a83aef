package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A workstation (a computer or scanning station of a plant) that a user works at, known by its
 * code.
 */
public class Workstation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	public Workstation() {
		super();
		fillDefaultValues();
	}

	public Workstation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
