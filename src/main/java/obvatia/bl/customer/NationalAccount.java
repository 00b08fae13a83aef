package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A national account: customers of several regions served under one agreement, with its code and
 * description (row of NATIONALACCOUNT; the customers refer to it by NATIONALACCOUNT_ID).
 */
public class NationalAccount extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;

	public NationalAccount() {
		// Passes -1 as ID and fills the defaults through the other constructor.
		this(-1L);
	}

	public NationalAccount(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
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

	@Override
	public String toString() {
		// Gives only the code, so it is null for a new national account until setCode is called.
		return code;
	}
}
