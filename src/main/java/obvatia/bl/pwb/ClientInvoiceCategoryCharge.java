/*
 * A data record attaching one special charge, with a frequency code, to a client invoice category
 * held by ID. fillDefaultValues clears all three fields on construction.
 */
package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SpecialCharge;

/**
 * A special charge invoiced to the clients of a client invoice category, with how often it is
 * charged.
 */
public class ClientInvoiceCategoryCharge extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The parent ClientInvoiceCategory, held by ID; -1 until set.
	 */
	private long clientInvoiceCategoryID;
	private SpecialCharge specialCharge;
	/**
	 * An int code for how often the charge applies. It is 0 by default and is not range-checked,
	 * so its valid values come from the code that reads it.
	 */
	private int frequency;

	public ClientInvoiceCategoryCharge() {
		super();
		fillDefaultValues();
	}

	public ClientInvoiceCategoryCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		clientInvoiceCategoryID = -1;
		specialCharge = null;
		frequency = 0;
	}

	public long getClientInvoiceCategoryID() {
		return clientInvoiceCategoryID;
	}

	public void setClientInvoiceCategoryID(long clientInvoiceCategoryID) {
		this.clientInvoiceCategoryID = clientInvoiceCategoryID;
	}

	public SpecialCharge getSpecialCharge() {
		return specialCharge;
	}

	public void setSpecialCharge(SpecialCharge specialCharge) {
		this.specialCharge = specialCharge;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
}
