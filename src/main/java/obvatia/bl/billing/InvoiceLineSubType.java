package obvatia.bl.billing;

import obvatia.bl.PersistentObjectDesc;

/**
 * A subtype of an invoice line type (INVOICELINESUBTYPE, descriptions in INVOICELINESUBTYPE_DESC):
 * the number an invoice line carries as its subtype, e.g. 45 for the free-of-charge rent lines.
 */
public class InvoiceLineSubType extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private InvoiceLineType invoiceLineType;

	/**
	 * The number an invoice line stores as its subtype. It is read together with invoiceLineType
	 * and is 0 until set.
	 */
	private long subtype;

	public InvoiceLineSubType() {
		super();
		fillDefaultValues();
	}

	public InvoiceLineSubType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		invoiceLineType = null;
		subtype = 0;
	}

	public InvoiceLineType getInvoiceLineType() {
		return invoiceLineType;
	}

	public void setInvoiceLineType(InvoiceLineType invoiceLineType) {
		this.invoiceLineType = invoiceLineType;
	}

	public long getSubtype() {
		return subtype;
	}

	public void setSubtype(long subtype) {
		this.subtype = subtype;
	}
}
