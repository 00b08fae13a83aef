package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * Marks an invoice line as sent to the tax authority with the export of its invoice (the ID is
 * the line's).
 */
public class InvoiceLineTaxExport extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long invoiceHeaderID;

	private int lineNumber;

	public InvoiceLineTaxExport() {
		super();
		fillDefaultValues();
	}

	public InvoiceLineTaxExport(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		invoiceHeaderID = -1;
		// 0 until set. InvoiceManualMaintenance numbers the lines it adds from the highest
		// existing number + 1, starting at 1.
		lineNumber = 0;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}
}
