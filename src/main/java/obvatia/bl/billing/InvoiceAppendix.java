package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * An appendix that can be printed or exported with the invoices of the customers who get it, such
 * as the garment charges or the delivery notes of the period; the appendix type (30 appendix, 36
 * and 37 CSV appendixes, 48 costs per client) tells which.
 */
public class InvoiceAppendix extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	/**
	 * One of the appendix types named in the class comment. A new appendix gets 0, which is none
	 * of them, until it is set.
	 */
	private int invoiceAppendixType;

	public InvoiceAppendix() {
		super();
		fillDefaultValues();
	}

	public InvoiceAppendix(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		invoiceAppendixType = 0;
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

	public int getInvoiceAppendixType() {
		return invoiceAppendixType;
	}

	public void setInvoiceAppendixType(int invoiceAppendixType) {
		this.invoiceAppendixType = invoiceAppendixType;
	}
}
