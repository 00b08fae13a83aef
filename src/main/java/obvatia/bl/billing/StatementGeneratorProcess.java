package obvatia.bl.billing;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.applicationaccess.ReportParamCreator;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.util.SendReportsFromServer;
import obvatia.util.XMLHelper;

import java.io.File;
import java.util.Collections;

import org.springframework.stereotype.Service;

/**
 * Exports statements (invoice headers of document type 2) to files through the report server:
 * Statement.rpt gets the report run with the statement's parameters ({?PARAM_REPORT_RUN_ID}) and
 * the language of the plant of the session's business unit ({?PARAM_LANGUAGECODE}); the file is
 * named after the statement number.
 */
@Service
public class StatementGeneratorProcess implements MethodObject {

	private static final String STATEMENT_REPORT = "Statement.rpt";

	private IPDInvoiceHeader pdInvoiceHeader;

	/**
	 * Exports the statement to a PDF file in exportPath for the Route Assistant and marks it to be
	 * e-mailed (EMAILSTATUS 1). The report run holds the statement ID with the number of copies,
	 * the statement type and the AR aging method of the plant.
	 *
	 * @return the path of the file
	 * @throws ServerArchipelException when the export fails; the failure is written to raLog
	 */
	public String exportStatementsToPDFForRA(RALogFile raLog, int statementType, String exportPath, int arAgingMethod, InvoiceHeader statement,
			int copies) throws ServerArchipelException {
		// Checked before any report parameters are created, so a missing folder fails without
		// leaving a report run behind.
		if (exportPath == null || exportPath.trim().isEmpty()) {
			throw new ServerArchipelException("No export folder set for the statement export");
		}
		// The report reads these values back through the run ID passed as {?PARAM_REPORT_RUN_ID}.
		ReportParam param = new ReportParam(statement.getID(), copies, null, statementType, arAgingMethod, 0, 0, 0);
		long reportRunID = getBean(ReportParamCreator.class).createReportParams(Collections.singletonList(param));
		// The file name is the formatted statement number; the ".pdf" extension is added only to
		// the returned path.
		String fileName = XMLHelper.formatLongValue(statement.getInvoiceNumber());

		// initializing an exporter points the printing engine at this server's report server
		getBean(SendReportsFromServer.class).initialize(exportPath, 0);
		ReportEngineNew ren = new ReportEngineNew(STATEMENT_REPORT);
		ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
		ren.setParameter("{?PARAM_LANGUAGECODE}", getCurrentBusinessUnit().getPlant().getLanguage().getCode());
		ren.setFileNameForExport(fileName);
		ren.setPdfExportPath(exportPath);
		try {
			// Connect before every export.
			PrintingEngineManager.getInstance().connectReportServer();
			PrintingEngineManager.getInstance().exportReportOnServerAndReturnPageCount(ren, null, "PDF", null, 2);
		} catch (Exception ex) {
			// Logged at level 3 before rethrowing; because of the throw, a failed export never
			// reaches the EMAILSTATUS update.
			raLog.write("Statement " + fileName + " has not been exported: " + ex.getMessage(), 3);
			throw new ServerArchipelException("Statement " + fileName + " could not be exported with " + STATEMENT_REPORT, ex.getMessage(), ex);
		}
		// Reached only after a successful export, so only exported statements are marked to be
		// e-mailed.
		pdInvoiceHeader.updateColumn("INVOICEHEADER", "EMAILSTATUS", statement.getID(), Integer.valueOf(1));
		raLog.write("Export statement " + fileName + " to " + exportPath);
		// This path presumes the engine writes fileName plus ".pdf" into exportPath.
		return new File(exportPath, fileName + ".pdf").getPath();
	}
}
