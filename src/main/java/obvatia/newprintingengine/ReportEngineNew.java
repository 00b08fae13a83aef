package obvatia.newprintingengine;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One run of a report of the report server: the report file (e.g. DeliveryNote.rpt), its
 * parameters by their report names (e.g. {?PARAM_REPORT_RUN_ID}; setting a parameter again replaces
 * its value), the printer to print on, the folder and file name (without extension) to export to,
 * the document the export files, and the URL the report can be fetched from once the printing
 * engine has set it.
 */
public class ReportEngineNew implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String reportName;

	/**
	 * A LinkedHashMap keeps the order of first setting, which is the order the parameters take in
	 * the report URL.
	 */
	private final Map<String, String> parameters = new LinkedHashMap<>();

	private String printerName;

	private String fileNameForExport;

	private String pdfExportPath;

	private ReportInvoiceInfo invoiceInfo;

	private String reportURL;

	public ReportEngineNew(String reportName) {
		this.reportName = reportName;
	}

	public String getReportName() {
		return reportName;
	}

	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}

	/** The parameters in the order they were first set. */
	public Map<String, String> getParameters() {
		// A read-only view: changes go through setParameter and show in a view already handed out.
		return Collections.unmodifiableMap(parameters);
	}

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	public String getFileNameForExport() {
		return fileNameForExport;
	}

	public void setFileNameForExport(String fileNameForExport) {
		this.fileNameForExport = fileNameForExport;
	}

	public String getPdfExportPath() {
		return pdfExportPath;
	}

	public void setPdfExportPath(String pdfExportPath) {
		this.pdfExportPath = pdfExportPath;
	}

	public ReportInvoiceInfo getInvoiceInfo() {
		return invoiceInfo;
	}

	public void setInvoiceInfo(ReportInvoiceInfo invoiceInfo) {
		this.invoiceInfo = invoiceInfo;
	}

	public String getReportURL() {
		return reportURL;
	}

	/**
	 * Package-private so that only the printing engine sets the URL, after it has checked that the
	 * server answers.
	 */
	void setReportURL(String reportURL) {
		this.reportURL = reportURL;
	}
}
