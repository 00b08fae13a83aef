/*
 * Handles a web-service request to produce one of four reports, by printing it to a named printer,
 * exporting it as PDF or CSV, or both. processReportRequest validates the request and pushes the
 * report server's host and ports into the shared PrintingEngineManager. It then loads the
 * parameter rows stored under the request's report run id and hands each row to the helper for the
 * named report. Each helper builds a ReportEngineNew with its parameters, and three of them first
 * store fresh parameter rows through createReportParams and pass the returned run id. Any failure
 * marks the result as ERROR and rolls back the transaction, and the finally block writes the
 * service log and response on every path.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.applicationaccess.ReportParamCreator;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.plant.Plant;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.IPDReportParam;
import obvatia.dal.delivery.IPDPackingNoteContainer;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.newprintingengine.ReportInvoiceInfo;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.printreportrequest.PrintReportRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InterfaceBOSPrintReport extends InterfaceBOSGenericWebSrv {

	/**
	 * Operation codes in the request: validation below accepts only 1 to 4; 1 prints, 2 exports
	 * PDF, 3 prints and exports PDF, 4 exports CSV, as derived by doPrint, doExport and exportType
	 * further down.
	 */
	private static final int OPERATION_PRINT_REPORT = 1;
	private static final int OPERATION_CREATE_PDF_FILE = 2;
	private static final int OPERATION_PRINT_AND_CREATE_PDF_FILE = 3;
	private static final int OPERATION_EXPORT_TO_CSV = 4;

	/**
	 * Filled on first use by getFirstPlant and reused afterwards; with prototype scope each bean
	 * lookup gets its own instance and so its own cache.
	 */
	private Plant firstPlant;

	/**
	 * Reads back the ReportParam rows stored under the request's report run id; each row describes
	 * one document to produce.
	 */
	private IPDReportParam pdReportParam;

	/**
	 * Consulted only to count containers for a delivery note when the plant's
	 * PRINTDELNOTEPERCONTAINER setting is on.
	 */
	private IPDPackingNoteContainer pdPackingNoteContainer;

	/**
	 * Gives the report server host, RMI port and HTTP port that are set on PrintingEngineManager
	 * for every request.
	 */
	private ServerMgr serverMgr;

	/**
	 * Supplies the EMAILPDFPREFIX integer passed to every export, the per-plant container flag and
	 * the point-of-sale module check.
	 */
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	@AbsTransactional(doCommit = true)
	public String processReportRequest(PrintReportRequest printReportRequest,
			ABSServiceHeader header) throws ServerArchipelException {

		// returnCode stays "OK" and the two error fields stay empty unless a catch block changes
		// them; all three go to the log call in finally.
		String returnCode = "OK";
		String errorID = "";
		String errorMessage = "";
		String response = "";

		try {

			// Module availability is checked before any request field is read.
			initializeWebServiceForUsage(hasWS_REPORT, ABSModules.WS_REPORT);

			// Only retrieve mode is allowed
			if (!isRetrieveMode(header, -1L)) {
				// ABS006 is raised for any header that is not in retrieve mode.
				throw new ABSWebServiceException("ABS006");
			}

			// Mandatory field cannot be null
			long inputReportRunId = printReportRequest.getReportRunID().longValue();

			// Only null is rejected here; a name outside the supported four falls to the default
			// branch of the switch below.
			String reportName = printReportRequest.getReportName();
			if (reportName == null) {
				throw new ABSWebServiceException("ABS005", null, "<ReportName>");
			}

			long operation = printReportRequest.getOperation().longValue();
			// Range check against the first and last codes, so 0 or 5 are rejected with ABS005
			// naming <Operation>.
			if (operation < OPERATION_PRINT_REPORT || operation > OPERATION_EXPORT_TO_CSV) {
				throw new ABSWebServiceException("ABS005", null, "<Operation>");

			}
			// Not validated; passed unchanged to every report as PARAM_LANGUAGECODE.
			String languageCode = printReportRequest.getLanguageCode();

			String printerName = null;
			// Testing isSet first leaves printerName null when the element is absent.
			if (printReportRequest.isSetPrinterName()) {
				printerName = printReportRequest.getPrinterName();
			}

			// A blank printer name (null, empty or only whitespace) is an error only for
			// operations 1 and 3, which print; operations 2 and 4 ignore it.
			if (printerName == null || "".equalsIgnoreCase(printerName.trim())) {
				if ((operation == OPERATION_PRINT_REPORT) || (operation == OPERATION_PRINT_AND_CREATE_PDF_FILE)) {
					throw new ABSWebServiceException("ABS005", null, "<PrinterName>");
				}
			}

			String pdfExportPath = null;
			if (printReportRequest.isSetPDFExportPath()) {
				pdfExportPath = printReportRequest.getPDFExportPath();
			}

			// Likewise the export path is required only for operations 2, 3 and 4, which export;
			// operation 1 may omit it.
			if (pdfExportPath == null || "".equalsIgnoreCase(pdfExportPath.trim())) {
				if ((operation == OPERATION_CREATE_PDF_FILE) || (operation == OPERATION_PRINT_AND_CREATE_PDF_FILE)
						|| (operation == OPERATION_EXPORT_TO_CSV)) {
					throw new ABSWebServiceException("ABS005", null, "<PDFExportPath>");
				}
			}
			// The helpers call print and connectReportServer on the same singleton, so its server
			// location must be set before the report switch runs.
			final String reportServerHost = serverMgr.getReportServerHost();
			final int reportServerRMIPort = serverMgr.getReportServerRMIPort();
			final int reportServerHttpPort = serverMgr.getReportServerHttpPort();

			PrintingEngineManager.getInstance().setReportServerName(reportServerHost);
			PrintingEngineManager.getInstance().setReportServerRMIport(reportServerRMIPort);
			PrintingEngineManager.getInstance().setReportServerPort(reportServerHttpPort);

			// Operation 3 sets both flags; operation 4 gives doPrint false, doExport true and
			// exportType "CSV".
			final boolean doPrint = (operation == OPERATION_PRINT_REPORT)
					|| (operation == OPERATION_PRINT_AND_CREATE_PDF_FILE);
			final boolean doExport = (operation == OPERATION_CREATE_PDF_FILE)
					|| (operation == OPERATION_PRINT_AND_CREATE_PDF_FILE) || (operation == OPERATION_EXPORT_TO_CSV);
			// Stays null for operation 1, where nothing is exported.
			String exportType = null;
			if (doExport) {
				exportType = "PDF";
				if (operation == OPERATION_EXPORT_TO_CSV) {
					exportType = "CSV";
				}
			}

			// The outer switch admits the four supported names as one group; the inner switch then
			// chooses the helper for each parameter row.
			switch (reportName) {
			case "DeliveryNote.rpt":
			case "CorrectionTicket.rpt":
			case "ImportDelNoteErrorList.rpt":
			case "OrderForm.rpt": {

				final List<ReportParam> inputParams = pdReportParam
						.loadReportParamsForPrintReportWebService(inputReportRunId);

				// With a null or empty list nothing is produced, yet the request still ends with
				// returnCode "OK".
				if (inputParams != null) {

					final Iterator<ReportParam> it = inputParams.iterator();
					ReportParam r = null;

					while (it.hasNext()) {

						r = it.next();
						// The row's stringValue1 holds a business unit code that picks the plant
						// whose settings apply, with the first plant as fallback.
						final String businessUnitCode = r.getStringValue1();
						final Plant plant = getPlantForSystemSettings(businessUnitCode);
						switch (reportName) {
						case "DeliveryNote.rpt":
							final long packingNoteID1 = r.getNumberValue();
							// The note is built from its id alone and passed to loadInfo before
							// the helper reads its note and reference numbers.
							final PackingNote pn1 = new PackingNote(packingNoteID1);
							pdPackingNote.loadInfo(pn1);
							processDeliveryNoteForOneNote(doPrint, doExport, exportType, plant, printerName,
									pdfExportPath, pn1, languageCode);
							break;

						case "CorrectionTicket.rpt":

							final long packingNoteID2 = r.getNumberValue();
							final PackingNote pn2 = new PackingNote(packingNoteID2);
							pdPackingNote.loadInfo(pn2);
							processCorrectionTicketForOneNote(doPrint, doExport, exportType, printerName, pdfExportPath,
									pn2, languageCode);

							break;
						case "ImportDelNoteErrorList.rpt":
							// For this report the row's number is a process job id and its string
							// a reference that also names the export file.
							final long absLogProcessJobId = r.getNumberValue();
							String reference = r.getStringValue();

							processImportDelNoteErrorList(doPrint, doExport, exportType, printerName, pdfExportPath,
									absLogProcessJobId, reference, languageCode);

							break;

						case "OrderForm.rpt":
							final long packingNoteID3 = r.getNumberValue();
							// The order form gets its note from a separate load method that
							// returns the note rather than filling one passed in.
							PackingNote pn3 = pdPackingNote.loadInfoForOrderForm(packingNoteID3);
							processOrderFormForOneNote(doPrint, doExport, exportType, plant, printerName, pdfExportPath,
									pn3, languageCode);
							break;
						default:
							throw new ABSWebServiceException("ABS005", null, "<ReportName>");
						}
					}
				}
			}
				break;
			default:
				throw new ABSWebServiceException("ABS005", null, "<ReportName>");

			}
		} catch (ABSWebServiceException webEx) {
			// Validation errors keep their own code as errorID.
			errorID = webEx.getMessage();
			errorMessage = webEx.getAditionalErrorMessage();

			returnCode = "ERROR";
			Transaction.rollback();
		} catch (Exception ex) {
			// Any other exception becomes a generic "Error" result, is logged with its message,
			// and also rolls back the transaction.
			errorID = "Error";
			errorMessage = " Error in processing " + ex.getMessage();
			returnCode = "ERROR";
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error !error : " + ex.getMessage());
			Transaction.rollback();
		} finally {

			// The log call has its own try so that a failure there is only logged and cannot
			// change the result already decided.
			try {
				setWebServiceLogAndMessageResponse(header, errorID, errorMessage, returnCode, null);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}

		// response is never reassigned, so the caller always receives an empty string; the outcome
		// is carried by the log and response call in finally.
		return response;
	}

	/**
	 * Passes the job id, reference and language directly as report parameters, without storing
	 * parameter rows. The export name is the reference plus "_EF", so reference "IMP42" gives
	 * "IMP42_EF"; a null reference gives "null_EF" and the parameter text "null", through string
	 * concatenation and String.valueOf.
	 */
	private void processImportDelNoteErrorList(boolean doPrint, boolean doExport, String exportType,
			String printerName, String pdfExportPath, long absLogProcessJobId, String reference, String languageCode)
			throws Exception {

		String fileName = null;

		if (doExport) {
			fileName = reference + "_EF";
		}

		final ReportEngineNew ren = new ReportEngineNew("ImportDelNoteErrorList.rpt");
		ren.setParameter("{?PARAM_ABSLOGPROCESSJOB_ID}", String.valueOf(absLogProcessJobId));
		ren.setParameter("{?PARAM_REFERENCE}", String.valueOf(reference));
		ren.setParameter("{?PARAM_LANGUAGECODE}", String.valueOf(languageCode));

		// A non-blank printer is set even for export-only runs.
		if (printerName != null && !"".equalsIgnoreCase(printerName.trim())) {
			ren.setPrinterName(printerName);
		}

		if (doPrint) {
			ren.setPrinterName(printerName);
			PrintingEngineManager.getInstance().print(ren);
		}

		if (doExport) {
			ren.setFileNameForExport(fileName);
			ren.setPdfExportPath(pdfExportPath);
			ren.setInvoiceInfo(new ReportInvoiceInfo(1L, 4, 1L,
					systemSettingsAndModulesMgr.getIntSettingValue("EMAILPDFPREFIX"), 0L));

			// Each export connects to the report server first, then exports with the chosen type,
			// PDF or CSV.
			PrintingEngineManager.getInstance().connectReportServer();

			PrintingEngineManager.getInstance().exportReportOnServerAndReturnPageCount(ren, null, exportType, null, 2);

		}

	}

	/**
	 * Stores a single parameter row holding the note number; createReportParams returns the new
	 * run id that the report reads as PARAM_REPORT_RUN_ID. Reprint and filtering on customer
	 * language are fixed to false, and the file name comes from getExportFileName.
	 */
	private void processCorrectionTicketForOneNote(boolean doPrint, boolean doExport, String exportType,
			String printerName, String pdfExportPath, PackingNote packingNote, String languageCode) throws Exception {
		boolean reprint = false;
		boolean filterOnCustomerLanguage = false;
		String fileName = null;

		if (doExport) {
			fileName = getExportFileName(packingNote);
		}

		List<ReportParam> parameters = new ArrayList<ReportParam>();
		ReportParam rp = new ReportParam(packingNote.getNoteNumber());

		parameters.add(rp);

		final ReportEngineNew ren = new ReportEngineNew("CorrectionTicket.rpt");
		ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(createReportParams(parameters)));
		ren.setParameter("{?REPRINT}", String.valueOf(reprint));
		ren.setParameter("{?PARAM_FILTER_ON_CUST_LANGUAGECODE}", String.valueOf(filterOnCustomerLanguage));
		ren.setParameter("{?PARAM_LANGUAGECODE}", String.valueOf(languageCode));

		if (printerName != null && !"".equalsIgnoreCase(printerName.trim())) {
			ren.setPrinterName(printerName);
		}

		if (doPrint) {
			PrintingEngineManager.getInstance().print(ren);
		}

		if (doExport) {

			ren.setFileNameForExport(fileName);
			ren.setInvoiceInfo(new ReportInvoiceInfo(1L, 4, 1L,
					systemSettingsAndModulesMgr.getIntSettingValue("EMAILPDFPREFIX"), 0L));
			ren.setPdfExportPath(pdfExportPath);

			PrintingEngineManager.getInstance().connectReportServer();

			PrintingEngineManager.getInstance().exportReportOnServerAndReturnPageCount(ren, null, exportType, null, 2);

		}

	}

	/**
	 * Stores one parameter row holding customer id, delivery date, route stop, route and delivery
	 * point ids, a route label and the process business unit id. Department and distribution point
	 * are passed as both minimum and maximum, so each range holds only this note's values. The
	 * plant supplies header fields, with a missing zip code, street, phone or fax sent as "".
	 */
	private void processOrderFormForOneNote(boolean doPrint, boolean doExport, String exportType, Plant plant,
			String printerName, String pdfExportPath, PackingNote packingNote, String languageCode) throws Exception {
		final ReportEngineNew ren = new ReportEngineNew("OrderForm.rpt");

		List<ReportParam> parameters = new ArrayList<ReportParam>();
		ReportParam rp = new ReportParam(packingNote.getCustomer().getID());

		rp.setDateValue1(packingNote.getDeliveryDate());

		// Without a route stop, number1 is left unset while number2 and number4 are set to 0.
		if (packingNote.getStop() != null && packingNote.getStop().getRouteStop() != null) {

			rp.setNumber1Value(packingNote.getStop().getRouteStop().getID());
			rp.setNumber2Value(packingNote.getStop().getRouteStop().getRoute().getID());
			rp.setNumber4Value(packingNote.getDeliveryPoint() != null ? packingNote.getDeliveryPoint().getID() : 0L);

		} else {
			rp.setNumber2Value(0L);
			rp.setNumber4Value(0L);
		}

		if (packingNote.getRoute() != null) {
			// For example route number 12 with description "North" gives the label "12 North".
			rp.setStringValue2(packingNote.getRoute().getRouteNumber() + " " + packingNote.getRoute().getDescription());
		} else {
			rp.setStringValue2(null);
		}
		rp.setNumber5Value(packingNote.getProcessBU().getID());

		parameters.add(rp);

		ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(createReportParams(parameters)));
		ren.setParameter("{?PARAM_MIN_DEPARTMENT}", String.valueOf(packingNote.getDepartment().getNumber()));
		ren.setParameter("{?PARAM_MAX_DEPARTMENT}", String.valueOf(packingNote.getDepartment().getNumber()));
		ren.setParameter("{?PARAM_MIN_DISTRIBUTIONPOINT}",
				String.valueOf(packingNote.getDistributionPoint().getDistributionPointNumber()));
		ren.setParameter("{?PARAM_MAX_DISTRIBUTIONPOINT}",
				String.valueOf(packingNote.getDistributionPoint().getDistributionPointNumber()));
		ren.setParameter("{?PARAM_LANGUAGECODE}", String.valueOf(languageCode));
		ren.setParameter("{?PARAM_DISTRIBUTIONPOINT_ID}",
				String.valueOf(String.valueOf(packingNote.getDistributionPoint().getID())));

		ren.setParameter("{?PARAM_PLANT}", plant.getName());
		ren.setParameter("{?PARAM_PLANT_CITY}", plant.getAddress().getCity());
		ren.setParameter("{?PARAM_PLANT_ZIPCODE}", plant.getAddress().getZipCode() != null ? plant.getAddress().getZipCode() : "");
		ren.setParameter("{?PARAM_PLANT_STATE}", plant.getAddress().getState());
		ren.setParameter("{?PARAM_PLANT_ADDRESS}", plant.getAddress() != null && plant.getAddress().getStreet() != null ? plant.getAddress().getStreet() : "");

		ren.setParameter("{?PARAM_PLANT_PHONE}", plant.getPhoneNo() != null ? plant.getPhoneNo() : "");

		ren.setParameter("{?PARAM_PLANT_FAX}", plant.getFaxNo() != null ? plant.getFaxNo() : "");

		ren.setParameter("{?PARAM_PAGE_PER_DEPARTMENT}", String.valueOf(false));

		// Uses the delivery-note naming plus "_OF", for example "DN_1001_OF".
		String fileName = null;
		if (doExport) {
			fileName = getExportFileName(packingNote) + "_OF";
		}

		if (printerName != null && !"".equalsIgnoreCase(printerName.trim())) {
			ren.setPrinterName(printerName);
		}

		if (doPrint) {
			PrintingEngineManager.getInstance().print(ren);
		}

		if (doExport) {

			ren.setFileNameForExport(fileName);
			ren.setPdfExportPath(pdfExportPath);
			ren.setInvoiceInfo(new ReportInvoiceInfo(1L, 4, 1L,
					systemSettingsAndModulesMgr.getIntSettingValue("EMAILPDFPREFIX"), 0L));

			PrintingEngineManager.getInstance().connectReportServer();

			PrintingEngineManager.getInstance().exportReportOnServerAndReturnPageCount(ren, null, exportType, null, 2);

		}
	}

	/**
	 * Stores one parameter row per container when the plant's PRINTDELNOTEPERCONTAINER setting is
	 * on, otherwise a single row. Each row carries the note number, the container index k and the
	 * language, plus "Y" or "N" for the point-of-sale module and 0 in number1. All rows share one
	 * run id, so a single report run covers every container.
	 */
	private void processDeliveryNoteForOneNote(boolean doPrint, boolean doExport, String exportType, Plant plant,
			String printerName, String pdfExportPath, PackingNote packingNote, String languageCode) throws Exception {
		final boolean reprint = false;
		final boolean filterOnCustomerLanguage = false;
		final int sortOrder = 0;

		boolean printOneContainerPerDelNote = systemSettingsAndModulesMgr.getBooleanSettingValue(plant,
				"PRINTDELNOTEPERCONTAINER");

		boolean hasPointOfSaleModule = systemSettingsAndModulesMgr.hasModuleForPlant(plant.getCode(),
				ABSModules.POINTOFSALE);

		String fileName = null;
		if (doExport) {
			fileName = getExportFileName(packingNote);
		}

		List<ReportParam> parameters = new ArrayList<ReportParam>();
		int noOfContainers = 1;
		ReportParam rp = null;
		if (printOneContainerPerDelNote) {
			// For example a count of 3 gives rows with k = 1, 2 and 3; the guard below leaves the
			// list empty for a count of 0 or less.
			noOfContainers = pdPackingNoteContainer.getNumberOfContainersPerDeliveryNoteWithDefault_1(packingNote.getID());
		}
		if (noOfContainers >= 1) {
			for (int k = 1; k <= noOfContainers; k++) {

				rp = new ReportParam(packingNote.getNoteNumber(), k, languageCode);
				rp.setStringValue1(hasPointOfSaleModule ? "Y" : "N");

				rp.setNumber1Value(0L);

				parameters.add(rp);

			}
		}

		final ReportEngineNew ren = new ReportEngineNew("DeliveryNote.rpt");
		ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(createReportParams(parameters)));
		ren.setParameter("{?PARAM_LANGUAGECODE}", String.valueOf(languageCode));
		ren.setParameter("{?REPRINT}", String.valueOf(reprint));
		ren.setParameter("{?PARAM_FILTER_ON_CUST_LANGUAGECODE}", String.valueOf(filterOnCustomerLanguage));

		if (printerName != null && !"".equalsIgnoreCase(printerName.trim())) {
			ren.setPrinterName(printerName);
		}

		if (doPrint) {
			PrintingEngineManager.getInstance().print(ren);
		}

		if (doExport) {

			ren.setFileNameForExport(fileName);

			ren.setPdfExportPath(pdfExportPath);
			ren.setInvoiceInfo(new ReportInvoiceInfo(1L, 7, 1L,
					systemSettingsAndModulesMgr.getIntSettingValue("EMAILPDFPREFIX"), 0L));

			PrintingEngineManager.getInstance().connectReportServer();

			PrintingEngineManager.getInstance().exportReportOnServerAndReturnPageCount(ren, null, exportType, null, 2);

		}
	}

	/**
	 * Prefers "<reference>_DN_<note number>" when the reference is non-blank and passes
	 * isValidFileName, otherwise "DN_<note number>". Reference "PO-77" with note 1001 gives
	 * "PO-77_DN_1001"; "PO/77" fails on the slash and gives "DN_1001".
	 */
	private String getExportFileName(PackingNote packingNote) {
		String refNr = packingNote.getReferenceNumber();
		String refFileName = null;
		if (refNr != null && !"".equalsIgnoreCase(refNr.trim())) {
			refFileName = refNr + "_DN_" + packingNote.getNoteNumber();
		}
		String fileName = null;
		if (refFileName != null && fileNameIsOk(refFileName)) {
			fileName = refFileName;
		} else {
			fileName = "DN_" + packingNote.getNoteNumber();
		}
		return fileName;
	}

	private boolean fileNameIsOk(String name) {
		return isValidFileName(name);
	}

	/**
	 * The pattern is compiled on each call, and the COMMENTS flag makes the text after each #
	 * inert. matches() needs the whole name to fit, so device names such as "con.txt" fail
	 * (case-insensitively), and so does an empty name, because the final character class needs one
	 * character.
	 */
	private boolean isValidFileName(String text) {
		Pattern pattern = Pattern.compile("# Match a valid Windows filename (unspecified file system).          \n"
				+ "^                                # Anchor to start of string.        \n"
				+ "(?!                              # Assert filename is not: CON, PRN, \n"
				+ "  (?:                            # AUX, NUL, COM1, COM2, COM3, COM4, \n"
				+ "    CON|PRN|AUX|NUL|             # COM5, COM6, COM7, COM8, COM9,     \n"
				+ "    COM[1-9]|LPT[1-9]            # LPT1, LPT2, LPT3, LPT4, LPT5,     \n"
				+ "  )                              # LPT6, LPT7, LPT8, and LPT9...     \n"
				+ "  (?:\\.[^.]*)?                  # followed by optional extension    \n"
				+ "  $                              # and end of string                 \n"
				+ ")                                # End negative lookahead assertion. \n"
				+ "[^<>:\"/\\\\|?*\\x00-\\x1F]*     # Zero or more valid filename chars.\n"
				+ "[^<>:\"/\\\\|?*\\x00-\\x1F\\ .]  # Last char is not a space or dot.  \n" + "$                   "
				+ "             # Anchor to end of string.            ",
				Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.COMMENTS);
		Matcher matcher = pattern.matcher(text);

		return matcher.matches();
	}

	/**
	 * Passes true to the plant lookup and keeps the result in firstPlant for later calls.
	 */
	private Plant getFirstPlant() throws ServerArchipelException {
		if (firstPlant == null) {
			firstPlant = pdPlant.getFirstPlant(true);
		}
		return firstPlant;
	}

	/**
	 * A blank code, or a code that matches no plant, falls back to the first plant.
	 */
	private Plant getPlantForSystemSettings(String businessUnitCode) throws ServerArchipelException {
		Plant p;
		if (businessUnitCode == null || "".equalsIgnoreCase(businessUnitCode.trim())) {
			return getFirstPlant();
		}
		p = pdPlant.getPlantForBusinessUnitCode(businessUnitCode, true);
		if (p == null) {
			p = getFirstPlant();
		}
		return p;

	}

	/**
	 * Looks up the ReportParamCreator bean from Main on each call; the returned id is what the
	 * reports receive as PARAM_REPORT_RUN_ID.
	 */
	private long createReportParams(List<ReportParam> parameters) throws ServerArchipelException {
		return Main.getBean(ReportParamCreator.class).createReportParams(parameters);
	}

}
