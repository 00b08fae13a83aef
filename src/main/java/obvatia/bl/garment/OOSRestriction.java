package obvatia.bl.garment;

import obvatia.bl.PersistentObjectDesc;

/**
 * A restriction that a stockroom sets on an action for stock out of service (for example: allowed,
 * allowed with a warning, not allowed), with descriptions per language.
 */
public class OOSRestriction extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * The code of the restriction, kept apart from the record ID; 0 until set, as a new
	 * restriction has none.
	 */
	private long code;

	public OOSRestriction() {
		super();
		fillDefaultValues();
	}

	public OOSRestriction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = 0;
	}

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}
}
