package obvatia.bl.billing;

import obvatia.bl.IPOChild;

/**
 * The export of an invoice to the Hungarian tax authority (the ID is that of the invoice header):
 * the transaction ID the authority gave and the export status, 0 done, 1 warning, 2 failed.
 */
public class InvoiceHeaderTaxExport extends BasicResponseTaxHU implements IPOChild {

	private static final long serialVersionUID = 1L;

	private String transactionID;

	private int exportStatus;

	public InvoiceHeaderTaxExport() {
		super();
		fillDefaultValues();
	}

	public InvoiceHeaderTaxExport(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Resets the inherited response fields of BasicResponseTaxHU first, so a reset clears
		// those as well as the two below.
		super.fillDefaultValues();
		transactionID = null;
		// 0 is the value the class comment gives for done.
		exportStatus = 0;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public int getExportStatus() {
		return exportStatus;
	}

	public void setExportStatus(int exportStatus) {
		this.exportStatus = exportStatus;
	}
}
