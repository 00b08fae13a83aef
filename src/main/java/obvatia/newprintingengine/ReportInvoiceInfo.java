package obvatia.newprintingengine;

import java.io.Serializable;

/**
 * The document an exported report file belongs to, handed to the report server with the export
 * so that it files the document: its number, document type (as in EMAILSETTING.DOCUMENTTYPE, e.g.
 * 7 a delivery note), the business unit, the file name prefix scheme (system setting
 * EMAILPDFPREFIX) and the customer.
 */
public class ReportInvoiceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All fields are final: an instance describes one document and its values are sent as they are
	 * with the export.
	 */
	private final long documentNumber;

	private final int documentType;

	private final long businessUnitID;

	private final int pdfPrefix;

	private final long customerID;

	public ReportInvoiceInfo(long documentNumber, int documentType, long businessUnitID, int pdfPrefix, long customerID) {
		this.documentNumber = documentNumber;
		this.documentType = documentType;
		this.businessUnitID = businessUnitID;
		this.pdfPrefix = pdfPrefix;
		this.customerID = customerID;
	}

	public long getDocumentNumber() {
		return documentNumber;
	}

	public int getDocumentType() {
		return documentType;
	}

	public long getBusinessUnitID() {
		return businessUnitID;
	}

	public int getPdfPrefix() {
		return pdfPrefix;
	}

	public long getCustomerID() {
		return customerID;
	}
}
