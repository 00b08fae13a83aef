package obvatia.bl.plant;

import obvatia.bl.PersistentObjectDesc;

/**
 * A region that business units are grouped in, with a description per language.
 */
public class Region extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * Null on a new region and after fillDefaultValues. Descriptions per language come from
	 * PersistentObjectDesc.
	 */
	private String code;

	public Region() {
		super();
		fillDefaultValues();
	}

	public Region(long ID) {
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
