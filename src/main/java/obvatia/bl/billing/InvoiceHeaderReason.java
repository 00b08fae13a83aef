package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ReasonCode;

/**
 * The reason code of a credit invoice; the ID is that of the invoice header.
 */
public class InvoiceHeaderReason extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set. The reason reaches its header only through the shared ID.
	 */
	private ReasonCode creditReasonCode;

	public InvoiceHeaderReason() {
		super();
		fillDefaultValues();
	}

	public InvoiceHeaderReason(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A reset leaves the object with no reason code.
		creditReasonCode = null;
	}

	public ReasonCode getCreditReasonCode() {
		return creditReasonCode;
	}

	public void setCreditReasonCode(ReasonCode creditReasonCode) {
		this.creditReasonCode = creditReasonCode;
	}
}
