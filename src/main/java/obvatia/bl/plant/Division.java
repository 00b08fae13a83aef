package obvatia.bl.plant;

import obvatia.bl.PersistentObjectDesc;

/**
 * A division of the company that business units belong to, with a description per language.
 */
public class Division extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	public Division() {
		super();
		fillDefaultValues();
	}

	public Division(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Does not call super.fillDefaultValues, so only the code is reset here.
		code = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
