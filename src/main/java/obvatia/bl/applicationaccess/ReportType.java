package obvatia.bl.applicationaccess;

/**
 * The reports that are sent by e-mail (see SendReportsByEmail): the report file the report server
 * exports and the document type of the plant's e-mail setting (EMAILSETTING.DOCUMENTTYPE) they are
 * sent with.
 */
public enum ReportType {

	/**
	 * documentType must match EMAILSETTING.DOCUMENTTYPE, else sending throws. The lower-cased
	 * constant name starts each PDF file name.
	 */
	DELIVERYNOTE("DeliveryNote.rpt", 7),

	CONSIGNMENTNOTE("ConsignmentNote.rpt", 14),

	CONTAINERUSAGE("ContainerUsageReport.rpt", 15);

	private final String reportName;

	private final int documentType;

	ReportType(String reportName, int documentType) {
		this.reportName = reportName;
		this.documentType = documentType;
	}

	public String getReportName() {
		return reportName;
	}

	public int getDocumentType() {
		return documentType;
	}
}
