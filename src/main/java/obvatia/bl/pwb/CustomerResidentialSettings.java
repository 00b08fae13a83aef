package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/**
 * The residential settings of a customer; its ID is the ID of the customer. cappedClientInvoice 1
 * invoices the clients up to capped amounts per inventory category.
 */
public class CustomerResidentialSettings extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int cappedClientInvoice;

	public CustomerResidentialSettings() {
		super();
		fillDefaultValues();
	}

	public CustomerResidentialSettings(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// 0 is the default; only 1 is named in the class comment, and other values are stored as
		// given.
		cappedClientInvoice = 0;
	}

	public int getCappedClientInvoice() {
		return cappedClientInvoice;
	}

	public void setCappedClientInvoice(int cappedClientInvoice) {
		this.cappedClientInvoice = cappedClientInvoice;
	}
}
