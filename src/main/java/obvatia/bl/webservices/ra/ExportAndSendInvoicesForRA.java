/*
 * Exports a list of invoice headers to PDF and emails them, writing progress to an RALogFile. A
 * caller takes a prototype instance and calls initialize with the headers, plant and log, which
 * also loads three plant settings. It then calls exportAndEmailInvoices, which exports each
 * header, sorting document type 2 into a statement list and all others into an invoice list. Each
 * non-empty list is then handed to EmailInvoicesProcess. The two lists are the state shared
 * between export and email, so emailing sends nothing unless export ran first, and the log is
 * closed at the end of exportAndEmailInvoices even on failure.
 */
package obvatia.bl.webservices.ra;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.applicationaccess.ReportParamCreator;
import obvatia.bl.billing.EmailInvoicesProcess;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.RALogFile;
import obvatia.bl.billing.StatementGeneratorProcess;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDReportParam;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.billing.IPDRouteTransaction;
import obvatia.dal.billing.IPDStatementLine;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDLanguage;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SendReportsFromServer;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * This class exports to pdf and sends to email all statements/invoices from given list for RA engine.
 * 
 * 
 */
@Service
@Scope("prototype")
public class ExportAndSendInvoicesForRA implements MethodObject {

	private ABSResourceBundle res;

	/**
	 * Captured when the instance is created, so it is the session current at that moment; its
	 * locale picks the resource bundle, and its business unit's plant receives the statement
	 * language.
	 */
	private Session session = ServerSessionMgr.getCurrentSession();

	/**
	 * pdLanguage, pdInvoiceHeader, pdReportParam and pdRouteTransaction are called here directly;
	 * pdBusinessUnit, pdStatementLine and pdCustomer are only passed on to EmailInvoicesProcess.
	 */
	private IPDLanguage pdLanguage;
	private IPDBusinessUnit pdBusinessUnit;
	private IPDInvoiceHeader pdInvoiceHeader;
	private IPDReportParam pdReportParam;
	private IPDRouteTransaction pdRouteTransaction;
	private IPDStatementLine pdStatementLine;
	private IPDCustomer pdCustomer;

	private Plant plant;

	private RALogFile raLog;

	/**
	 * Null until exportFilesToPDF runs on a non-empty list, which replaces both lists;
	 * emailPdfFiles treats null and empty alike.
	 */
	private ArrayList<InvoiceHeader> statementsToBeEmailed;
	private ArrayList<InvoiceHeader> invoicesToBeEmailed;
	private List<InvoiceHeader> invoices;

	private static final String SPACE = " ";

	private String msg;
	private String pdfExportPath;
	private int arAggingMethod;

	private boolean settlementActive;

	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	/**
	 * raLog and res are assigned before the setting lookups because each failure branch builds its
	 * message from res and writes it through raLog. Each setting is read in its own try, so a
	 * missing one only falls back to its default and the others still load. For a plant with code
	 * P and no ARAGINGMETHOD, msg becomes the System_Setting text, ARAGINGMETHOD, the for_plant
	 * text, P and the not_defined_process text, joined by single spaces.
	 */
	public void initialize(List<InvoiceHeader> invoices, Plant plant, RALogFile raLog) {
		this.invoices = invoices;
		this.plant = plant;
		this.raLog = raLog;
		res = ABSResourceBundle.getBundle("SendInvoice_Res", session.getLocale());

		try {
			arAggingMethod = systemSettingsAndModulesMgr.getIntSettingValue(plant, "ARAGINGMETHOD");
		} catch (Exception e) {
			msg = res.getString("System_Setting") + SPACE + "ARAGINGMETHOD" + SPACE
					+ res.getString("for_plant") + SPACE + plant.getCode() + SPACE + res.getString("not_defined_process");
			arAggingMethod = 0;
			writeError();
		}

		try {
			pdfExportPath = systemSettingsAndModulesMgr.getStringSettingValue(plant, "PDFEXPORTPATH");
		} catch (Exception e) {
			msg = res.getString("System_Setting") + SPACE + "PDFEXPORTPATH" + SPACE
					+ res.getString("for_plant") + SPACE + plant.getCode() + SPACE + res.getString("not_defined_process");
			// A null path is still passed on to the invoice and statement exporters.
			pdfExportPath = null;
			writeError();
		}

		try {
			settlementActive = systemSettingsAndModulesMgr.getBooleanSettingValue(plant,
					"SETTLEMENTACTIVE");
		} catch (Exception e) {
			msg = res.getString("System_Setting") + SPACE + "SETTLEMENTACTIVE" + SPACE
					+ res.getString("for_plant") + SPACE + plant.getCode() + SPACE + res.getString("not_defined_process");
			settlementActive = false;
			writeError();
		}

	}

	/**
	 * Runs in a new transaction marked to commit. Exporting and emailing share one try, so an
	 * exception thrown while exporting skips emailing entirely. The exception goes to
	 * handleWithLogOnly, and the finally block closes raLog whether or not anything failed.
	 */
	@AbsTransactional(propagation = AbsPropagation.REQUIRES_NEW, doCommit = true)
	public void exportAndEmailInvoices() throws Exception {
		try {

			raLog.write("Export Invoices and Statements To PDF", 1);
			exportFilesToPDF();

			raLog.write("Email Invoices and Statements to Customers", 1);
			emailPdfFiles();

		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
		} finally {
			if (raLog != null) {
				raLog.close();
			}
		}

	}

	/**
	 * Null or empty invoices leave both lists as they were; otherwise both are replaced with new
	 * lists before the loop.
	 */
	public void exportFilesToPDF() throws Exception {

		if (invoices != null && !invoices.isEmpty()) {

			statementsToBeEmailed = new ArrayList<InvoiceHeader>();
			invoicesToBeEmailed = new ArrayList<InvoiceHeader>();

			for (InvoiceHeader invoiceHeader : invoices) {

				// Runs before the document-type check and the export, both of which read the
				// header.
				pdInvoiceHeader.loadInfo(invoiceHeader);

				try {

					// document type 2 is a statement
					if (invoiceHeader.getDocumentType() == 2) {
						exportStatementsToPDF(invoiceHeader);
						statementsToBeEmailed.add(invoiceHeader);
					} else {
						// invoice type is resolved from the system settings
						exportInvoicesToPDF(invoiceHeader);
						invoicesToBeEmailed.add(invoiceHeader);
					}

				} catch (Exception e) {
					// On the first failure, the error is logged at level 3 (the level writeError
					// uses) and the header's route transactions get status 3 with the message. The
					// exception is then rethrown, so later headers are not exported.
					raLog.write(e.getMessage(), 3);
					pdRouteTransaction.updateTransWithIHToProcessed(invoiceHeader.getID(), 3, e.getMessage());
					throw e;
				}
			}
		}
	}

	private void exportInvoicesToPDF(InvoiceHeader invoiceHeader) throws Exception {

		// The type comes from the header ID, parent header ID, invoice frequency number and
		// settlementActive, and it selects both the report parameter key and the exporter.
		int type = SendReportsFromServer.getInvoiceType(invoiceHeader.getID(),
				invoiceHeader.getParentInvoiceHeaderID(), invoiceHeader.getInvoiceFrequency().getInvoiceFrequencyNumber(),
				settlementActive);

		Language language = getLanguageFromCustomer(invoiceHeader);

		String fileName;

		// A fresh exporter bean is fetched and initialized with the export path for each invoice.
		SendReportsFromServer sendReportsFromServer = Main.getBean(SendReportsFromServer.class);
		sendReportsFromServer.initialize(pdfExportPath, 0);

		// May be -1 when creating the parameters failed; the value is passed to the exporter as
		// is.
		long reportRunID = createReportParamForInvoice(invoiceHeader, type);

		// Placing default first does not change matching in Java: type 1 goes to the consolidated
		// export, 3 to US direct, 4 to periodical, and any other value, such as 2, to EU direct.
		switch (type) {

		// any other type is exported as an EU direct invoice
		default:
			fileName = sendReportsFromServer.exportDirectInvoiceEU(invoiceHeader, reportRunID, language.getCode(), true);
			break;
		case 1:
			fileName = sendReportsFromServer.exportConsolidatedInvoice(invoiceHeader, reportRunID, language.getCode());
			break;
		case 4:
			fileName = sendReportsFromServer.exportPeriodicalInvoice(invoiceHeader, reportRunID, language.getCode(),
					false);
			break;
		case 3:
			fileName = sendReportsFromServer.exportDirectInvoiceUS(invoiceHeader, reportRunID, language.getCode(), true);
			break;
		}

		// EMAILSTATUS is set to 1 only when the exporter returned a file name; a null name is only
		// logged, and the header stays in invoicesToBeEmailed.
		if (fileName != null) {
			pdReportParam.updateColumn("INVOICEHEADER", "EMAILSTATUS",
					invoiceHeader.getID(), Integer.valueOf(1), 4);
			raLog.write("Export invoice " + invoiceHeader.getInvoiceNumber() + " to " + pdfExportPath);
		} else {
			raLog.write("Invoice " + invoiceHeader.getInvoiceNumber() + " has not been exported...");
		}

	}

	/**
	 * Prefers the header's customer and falls back to its debtor; if the language found has an
	 * empty code and a plant was given, the plant's language is used instead.
	 */
	private Language getLanguageFromCustomer(InvoiceHeader invoiceHeader) throws Exception {
		Customer cust;
		if (invoiceHeader.getCustomer() != null) {
			cust = invoiceHeader.getCustomer();
		} else {
			cust = invoiceHeader.getDebtor();
		}

		Language language = pdLanguage.getLanguageForCustomer(cust.getID());

		if (language.getCode().isEmpty() && plant != null) {
			language = plant.getLanguage();
		}
		return language;

	}

	/**
	 * Type 3 keys the parameter by invoice number and every other type by header ID; any exception
	 * is logged and turned into -1.
	 */
	private long createReportParamForInvoice(InvoiceHeader invoiceHeader, int type) {
		try {
			List<ReportParam> params = new ArrayList<ReportParam>();
			ReportParam rp;
			if (type == 3) {
				rp = new ReportParam(invoiceHeader.getInvoiceNumber(), 0);
			} else {
				rp = new ReportParam(invoiceHeader.getID(), 0);
			}
			params.add(rp);

			return Main.getBean(ReportParamCreator.class).createReportParams(params);

		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
			return -1;
		}
	}

	private void exportStatementsToPDF(InvoiceHeader invoiceHeader) throws Exception {
		StatementGeneratorProcess statementGeneratorProcess = Main.getBean(StatementGeneratorProcess.class); 

		// Sets the language on the plant of the session's current business unit, not on the plant
		// field. The change persists after this call, so each statement overwrites it before its
		// export.
		session.getCurrentBusinessUnit().getPlant().setLanguage(getLanguageFromCustomer(invoiceHeader));
		
		statementGeneratorProcess.exportStatementsToPDFForRA(raLog, 3, pdfExportPath,
				arAggingMethod, invoiceHeader, 1);
	}

	/**
	 * Statements are sent first, with type 2 and pdStatementLine, and then invoices, with type 1
	 * and no statement-line access object.
	 */
	public void emailPdfFiles() throws Exception {

		EmailInvoicesProcess emailInvoicesProcess = Main.getBean(EmailInvoicesProcess.class); 

		if (statementsToBeEmailed != null && !statementsToBeEmailed.isEmpty()) {
			emailInvoicesProcess.sendAllInvoices(raLog, statementsToBeEmailed, 2,
					session, pdInvoiceHeader, pdBusinessUnit, pdRouteTransaction, pdStatementLine, pdCustomer);
		}

		if (invoicesToBeEmailed != null && !invoicesToBeEmailed.isEmpty()) {
			emailInvoicesProcess.sendAllInvoices(raLog, invoicesToBeEmailed, 1, session,
					pdInvoiceHeader, pdBusinessUnit, pdRouteTransaction, null, pdCustomer);
		}

	}

	/**
	 * Writes the current message to the RA log as an error
	 * 
	 */
	private void writeError() {
		// Callers assign msg just before calling, since this reads the field rather than taking a
		// parameter.
		raLog.write(msg, 3);
	}

}
