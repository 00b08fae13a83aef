package obvatia.util;

import obvatia.bl.ServerMgr;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;

import java.io.File;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Exports invoices to files through the report server, for the PDF export, the Itella and the
 * Route Assistant processes and the archiving of documents. A new instance is used per run: it is
 * initialized with the export folder and the format, and remembers the page count of the last
 * export.
 * <p>
 * The report of an invoice depends on its type (see getInvoiceType): InvoiceConsolidated.rpt,
 * InvoiceDirectEU.rpt, InvoiceDirectUS.rpt or InvoicePeriodical.rpt. Each gets the report run with
 * the invoice's parameters ({?PARAM_REPORT_RUN_ID}), the language ({?PARAM_LANGUAGECODE}) and
 * whether the invoice is printed as a copy ({?REPRINT}); the file is named after the invoice
 * number, for example 4711.pdf.
 */
@Service
@Scope("prototype")
public class SendReportsFromServer {

	/** Export format: the report server's default, PDF. */
	private static final int FORMAT_DEFAULT = 0;

	/** Export format: CSV. */
	private static final int FORMAT_CSV = 2;

	/** Invoice type: a consolidated invoice (the main invoice of a group). */
	private static final int INVOICE_TYPE_CONSOLIDATED = 1;

	/** Invoice type: a direct invoice, European layout. */
	private static final int INVOICE_TYPE_DIRECT_EU = 2;

	/** Invoice type: a direct invoice with settlement, US layout. */
	private static final int INVOICE_TYPE_DIRECT_US = 3;

	/** Invoice type: a periodical invoice. */
	private static final int INVOICE_TYPE_PERIODICAL = 4;

	private ServerMgr serverMgr;

	private String exportFolder;

	/**
	 * Until initialize is called, the format is 0 and the export goes out as PDF.
	 */
	private int format = FORMAT_DEFAULT;

	private int pageCount;

	/**
	 * Sets the folder the files are written to and the format (0 the report server's default, PDF;
	 * 1 PDF; 2 CSV), and points the printing engine at the report server of this application server.
	 */
	public void initialize(String exportFolder, int format) {
		this.exportFolder = exportFolder;
		this.format = format;
		// The page count is reset, so a reused instance does not report the previous run's count.
		this.pageCount = 0;
		// PrintingEngineManager is a single shared instance, so these report server settings apply
		// to every user of it, not only to this exporter.
		PrintingEngineManager.getInstance().setReportServerName(serverMgr.getReportServerHost());
		PrintingEngineManager.getInstance().setReportServerRMIport(serverMgr.getReportServerRMIPort());
		PrintingEngineManager.getInstance().setReportServerPort(serverMgr.getReportServerHttpPort());
	}

	/**
	 * True when the report server can be reached.
	 */
	public boolean testConnection() {
		try {
			// A failure is only logged; the caller gets false and no exception.
			PrintingEngineManager.getInstance().connectReportServer();
			return true;
		} catch (Exception ex) {
			ExceptionHandler.handleWithLogOnly(ex, "The report server cannot be reached");
			return false;
		}
	}

	/**
	 * The number of pages of the last exported file; 0 before the first export.
	 */
	public int getPageCount() {
		return pageCount;
	}

	/**
	 * The type of an invoice, which selects its report: 1 for the main invoice of a consolidated
	 * group (its parent is itself); for the others by the frequency, where 0 and 200 are direct
	 * invoices: 3 (direct, US layout) with settlement active, else 2 (direct, European layout);
	 * any other frequency gives 4 (periodical).
	 */
	public static int getInvoiceType(long invoiceHeaderID, long parentInvoiceHeaderID, int invoiceFrequencyNumber, boolean settlementActive) {
		// The consolidated check comes first, so the frequency and settlement of a main invoice
		// are not looked at. Examples: (10, 10, 0, true) gives 1. (11, 10, 200, true) gives 3.
		// (11, 10, 200, false) gives 2. (11, 10, 30, true) gives 4.
		if (invoiceHeaderID == parentInvoiceHeaderID) {
			return INVOICE_TYPE_CONSOLIDATED;
		}
		if (invoiceFrequencyNumber == 0 || invoiceFrequencyNumber == 200) {
			return settlementActive ? INVOICE_TYPE_DIRECT_US : INVOICE_TYPE_DIRECT_EU;
		}
		return INVOICE_TYPE_PERIODICAL;
	}

	/**
	 * Exports a direct invoice in the European layout; returns the path of the file.
	 *
	 * @throws ServerArchipelException when the export fails
	 */
	public String exportDirectInvoiceEU(InvoiceHeader invoiceHeader, long reportRunID, String languageCode, boolean reprint)
			throws ServerArchipelException {
		return export("InvoiceDirectEU.rpt", invoiceHeader, reportRunID, languageCode, reprint);
	}

	/**
	 * Exports a direct invoice in the US layout; returns the path of the file.
	 *
	 * @throws ServerArchipelException when the export fails
	 */
	public String exportDirectInvoiceUS(InvoiceHeader invoiceHeader, long reportRunID, String languageCode, boolean reprint)
			throws ServerArchipelException {
		return export("InvoiceDirectUS.rpt", invoiceHeader, reportRunID, languageCode, reprint);
	}

	/**
	 * Exports a consolidated invoice; returns the path of the file.
	 *
	 * @throws ServerArchipelException when the export fails
	 */
	public String exportConsolidatedInvoice(InvoiceHeader invoiceHeader, long reportRunID, String languageCode)
			throws ServerArchipelException {
		// Consolidated invoices are always exported with REPRINT false.
		return export("InvoiceConsolidated.rpt", invoiceHeader, reportRunID, languageCode, false);
	}

	/**
	 * Exports a periodical invoice; returns the path of the file.
	 *
	 * @throws ServerArchipelException when the export fails
	 */
	public String exportPeriodicalInvoice(InvoiceHeader invoiceHeader, long reportRunID, String languageCode, boolean reprint)
			throws ServerArchipelException {
		return export("InvoicePeriodical.rpt", invoiceHeader, reportRunID, languageCode, reprint);
	}

	private String export(String reportName, InvoiceHeader invoiceHeader, long reportRunID, String languageCode, boolean reprint)
			throws ServerArchipelException {
		// This is checked before anything goes to the report server; a blank folder counts as no
		// folder.
		if (exportFolder == null || exportFolder.trim().isEmpty()) {
			throw new ServerArchipelException("No export folder set for the invoice export");
		}
		// Any format other than 2 gives PDF, so 0 and 1 both export PDF.
		String exportType = format == FORMAT_CSV ? "CSV" : "PDF";
		// The file is named after the invoice number alone, so exporting the same invoice into the
		// same folder again uses the same name.
		String fileName = XMLHelper.formatLongValue(invoiceHeader.getInvoiceNumber());

		ReportEngineNew ren = new ReportEngineNew(reportName);
		ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
		// A null language code is passed as the text "null".
		ren.setParameter("{?PARAM_LANGUAGECODE}", String.valueOf(languageCode));
		// Passed as "true" or "false".
		ren.setParameter("{?REPRINT}", String.valueOf(reprint));
		ren.setFileNameForExport(fileName);
		ren.setPdfExportPath(exportFolder);
		try {
			// The connection is made again before every export.
			PrintingEngineManager.getInstance().connectReportServer();
			// pageCount changes only on success; after a failure it still holds the count of the
			// previous export.
			pageCount = PrintingEngineManager.getInstance().exportReportOnServerAndReturnPageCount(ren, null, exportType, null, 2);
		} catch (Exception ex) {
			// Any failure is wrapped with the invoice number and the report name.
			throw new ServerArchipelException("Invoice " + fileName + " could not be exported with " + reportName, ex.getMessage(), ex);
		}
		// The path is built from the same folder, name and lower-case type, for example
		// folder/4711.pdf. It is not read back from the report server.
		return new File(exportFolder, fileName + "." + exportType.toLowerCase()).getPath();
	}
}
