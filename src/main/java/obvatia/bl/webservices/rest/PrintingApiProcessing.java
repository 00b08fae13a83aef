/*
 * Builds print output for the local print servers from the codes and numbers they send. Each PDF
 * method resolves its business unit, note or order through idOrZero, which turns a missing record
 * into 0, and throws a ServerArchipelException named after a PrintingStatusCode when the ID is not
 * positive. It then builds the report with newReport, which stores the parameter rows and passes
 * their run ID and the language code. Finally, getReportURL asks the shared PrintingEngineManager
 * for the URL, under a lock, for the chosen workstation and its report server cluster. Label jobs
 * and print configurations are read straight from the delegates.
 */
package obvatia.bl.webservices.rest;

import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.LabelPrinter;
import obvatia.bl.applicationaccess.LocalPrintServer;
import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.applicationaccess.ReportParamCreator;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.printing.PrintingStatusCode;
import obvatia.dal.applicationaccess.IPDFormPrintConfiguration;
import obvatia.dal.applicationaccess.IPDLabelPrinter;
import obvatia.dal.applicationaccess.IPDLocalPrintServer;
import obvatia.dal.applicationaccess.IPDPrintQueue;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.customer.IPDLanguage;
import obvatia.dal.garment.IPDLabelLayout;
import obvatia.dto.DTOCodeDescription;
import obvatia.dto.printserver.DTOListFormPrintConfiguration;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Produces what the local print servers print: the URLs of the PDFs of notes, work orders,
 * container stickers and shipment lists on the report server, the label print jobs and the print
 * configurations of the workstations. Failures carry a PrintingStatusCode name as message.
 */
@Service
@Scope("prototype")
public class PrintingApiProcessing implements MethodObject {

	/** Operation of the report engine that renders the report as PDF and returns its URL. */
	private static final int OPERATION_PDF_URL = 2;

	/**
	 * Data access delegates for print configurations, workstations, local print servers,
	 * languages, the print queue, label printers and label layouts.
	 */
	private IPDFormPrintConfiguration pdFormPrintConfiguration;
	private IPDWorkstation pdWorkstation;
	private IPDLocalPrintServer pdLocalPrintServer;
	private IPDLanguage pdLanguage;
	private IPDPrintQueue pdPrintQueue;
	private IPDLabelPrinter pdLabelPrinter;
	private IPDLabelLayout pdLabelLayout;

	public DTOListFormPrintConfiguration getListFormPrintConfiguration(String localPrintServerCode) throws ServerArchipelException {
		return pdFormPrintConfiguration.getListFormPrintConfiguration(localPrintServerCode);
	}

	/**
	 * Returns the same configuration list as above, keyed by workstation ID instead of by print
	 * server code.
	 */
	public DTOListFormPrintConfiguration getListFormPrintConfigurationForWS(long wsID) throws ServerArchipelException {
		return pdFormPrintConfiguration.getListFormPrintConfigurationForWorkStation(wsID);
	}

	/**
	 * The URL of the delivery note PDF of the packing note with number noteNr: one copy per
	 * container of the note, the parked and bulk put-up variants as the flags say.
	 */
	public String getPdfUrlForNoteNr(long noteNr, String buCode, String wsCode, String printerName, boolean isParked, boolean reprint,
			boolean isSuppressed) throws ServerArchipelException {
		// Validates the note number first. The ID is only used to count containers; the report
		// rows carry the note number itself.
		long packingNoteID = getPackingNoteID(noteNr);
		Language language = getLanguage(buCode);
		// A note with 3 containers gives 3 parameter rows with copies 1, 2 and 3.
		int containers = getNumberOfContainers(packingNoteID);
		List<ReportParam> parameters = new ArrayList<>();
		for (int copy = 1; copy <= containers; copy++) {
			ReportParam rp = new ReportParam(noteNr, copy, language.getCode());
			// The two flags go as Y or N text in the two string values of every row.
			rp.setStringValue1(isParked ? "Y" : "N");
			rp.setStringValue2(isSuppressed ? "Y" : "N");
			parameters.add(rp);
		}
		ReportEngineNew ren = newReport("DeliveryNote.rpt", parameters, language);
		// Reprint is passed as the text true or false.
		ren.setParameter("{?REPRINT}", String.valueOf(reprint));
		// A null or blank printer name leaves the printer name unset.
		if (printerName != null && !printerName.isBlank()) {
			ren.setPrinterName(printerName);
		}
		// The workstation is validated last, after newReport has already stored the parameter
		// rows, so an invalid workstation code fails after that write.
		return getReportURL(OPERATION_PDF_URL, ren, getWorkstation(wsCode));
	}

	/**
	 * The URL of the client delivery note report in the language, produced with the given report
	 * engine operation.
	 */
	public String setReportURLForCDN(int operation, long languageID, long cdnID) throws ServerArchipelException {
		// Unlike the other methods, the language is looked up by ID rather than from a business
		// unit code.
		Language language = pdLanguage.getLanguageCode(languageID);
		if (language == null) {
			throw new ServerArchipelException(PrintingStatusCode.NOLANGUAGE.name(), "Failed to get the language with ID: " + languageID);
		}
		List<ReportParam> parameters = new ArrayList<>();
		parameters.add(new ReportParam(cdnID, 1, language.getCode()));
		// The workstation is the current one of the call. When there is none, a null code reaches
		// getWorkstation and fails with INVALIDWKSTCODE.
		Workstation workstation = getCurrentWorkstation();
		return getReportURL(operation, newReport("ClientDeliveryNote.rpt", parameters, language),
				getWorkstation(workstation != null ? workstation.getCode() : null));
	}

	/**
	 * The base URL of the local print server of the workstation, or null when it has none.
	 */
	public String getLPSUrl(long workstationID) throws ServerArchipelException {
		Workstation workstation = new Workstation(workstationID);
		// Loads the workstation to find its local print server, then loads that server for its
		// host and port.
		pdWorkstation.loadInfo(workstation);
		if (workstation.getLocalPrintServer() == null) {
			return null;
		}
		LocalPrintServer localPrintServer = workstation.getLocalPrintServer();
		pdLocalPrintServer.loadInfo(localPrintServer);
		// Joins host and web service port with the http scheme and no trailing path.
		return "http://" + localPrintServer.getHostname() + ":" + localPrintServer.getWebsrvPort();
	}

	public String getPdfUrlForWorkOrderNr(long woNr, String buCode, String wsCode) throws ServerArchipelException {
		long businessUnitID = getBusinessUnitID(buCode);
		// The number is looked up within the business unit, so the same number in another unit
		// does not match.
		long workOrderID = idOrZero(() -> HelperService.getIDByCode("WORKORDER", "WORKORDER_ID", "WORKORDERNUMBER", woNr, "BUSINESSUNIT_ID", businessUnitID));
		if (workOrderID <= 0) {
			throw new ServerArchipelException(PrintingStatusCode.INVALIWONR.name(), "Invalid work order number: " + woNr);
		}
		Language language = getLanguage(buCode);
		// No parameter rows are created: the work order ID goes as its own report parameter, so
		// newReport sets no run ID.
		ReportEngineNew ren = newReport("WorkOrder.rpt", new ArrayList<>(), language);
		ren.setParameter("{?PARAM_WO_ID}", String.valueOf(workOrderID));
		return getReportURL(OPERATION_PDF_URL, ren, getWorkstation(wsCode));
	}

	/**
	 * The URL of the PDF of the mat shipment list, printed for the system user sysUser.
	 */
	public String getPdfUrlForMatShipmentList(long matShipmentListID, String buCode, String sysUser, String wsCode, String printerName)
			throws ServerArchipelException {
		Language language = getLanguage(buCode);
		ReportParam rp = new ReportParam(matShipmentListID, 1, language.getCode());
		// The system user travels in the first string value of the single parameter row.
		rp.setStringValue1(sysUser);
		List<ReportParam> parameters = new ArrayList<>();
		parameters.add(rp);
		ReportEngineNew ren = newReport("MatShipmentList.rpt", parameters, language);
		if (printerName != null && !printerName.isBlank()) {
			ren.setPrinterName(printerName);
		}
		return getReportURL(OPERATION_PDF_URL, ren, getWorkstation(wsCode));
	}

	/**
	 * The label print job of the queue entry: the label file content as code, the path of the
	 * label printer as description and the file name as long description.
	 */
	public DTOCodeDescription getlabelPrintJob(long printQueueID) throws ServerArchipelException {
		PrintQueue printQueue = new PrintQueue(printQueueID);
		pdPrintQueue.loadInfo(printQueue);
		// A queue entry without a printer or layout fails with a plain message and no
		// PrintingStatusCode name.
		if (printQueue.getLabelPrinter() == null || printQueue.getLabelLayout() == null) {
			throw new ServerArchipelException("Print job " + printQueueID + " has no label printer or label layout");
		}
		LabelPrinter labelPrinter = printQueue.getLabelPrinter();
		pdLabelPrinter.loadInfo(labelPrinter);
		LabelLayout labelLayout = printQueue.getLabelLayout();
		pdLabelLayout.loadInfo(labelLayout);
		// For example, layout code L1 and queue ID 42 give L1_42.txt.
		String fileName = labelLayout.getCode() + "_" + printQueueID + ".txt";
		return new DTOCodeDescription(getLabelFileContent(printQueue, labelLayout), labelPrinter.getCode(), fileName);
	}

	public String getCDNprintURL(long cdnNr, String buCode, String wsCode) throws ServerArchipelException {
		// Unlike work orders and consignment notes, the client delivery note number is not scoped
		// to a business unit.
		long cdnID = idOrZero(() -> HelperService.getIDByCode("CLIENTDELIVERYNOTE", "CLIENTDELIVERYNOTENUMBER", "CLIENTDELIVERYNOTE_ID", cdnNr));
		if (cdnID <= 0) {
			throw new ServerArchipelException(PrintingStatusCode.INVALICDNNR.name(), "Invalid client delivery note number: " + cdnNr);
		}
		Language language = getLanguage(buCode);
		List<ReportParam> parameters = new ArrayList<>();
		parameters.add(new ReportParam(cdnID, 1, language.getCode()));
		return getReportURL(OPERATION_PDF_URL, newReport("ClientDeliveryNote.rpt", parameters, language), getWorkstation(wsCode));
	}

	/**
	 * The URL of the sticker of container sequenceNumber of the numberOfContainersOnNote
	 * containers of the packing note.
	 */
	public String getPDFURLForContainerSticker(long noteNumber, int sequenceNumber, String businessUnitCode, String workstationCode,
			int numberOfContainersOnNote) throws ServerArchipelException {
		// Called only to reject an unknown note number with INVALIPNNR; the returned ID is unused
		// because the sticker rows take the note number.
		getPackingNoteID(noteNumber);
		Language language = getLanguage(businessUnitCode);
		ReportParam rp = new ReportParam(noteNumber, sequenceNumber, language.getCode());
		// The note's total container count goes in the first number value, next to the sequence
		// number as copy, as in sticker 2 of 5.
		rp.setNumber1Value(numberOfContainersOnNote);
		List<ReportParam> parameters = new ArrayList<>();
		parameters.add(rp);
		return getReportURL(OPERATION_PDF_URL, newReport("ContainerSticker.rpt", parameters, language), getWorkstation(workstationCode));
	}

	public String getPDFURLForConsignmentNote(long consignmentNoteNumber, String businessUnitCode, String workstationCode)
			throws ServerArchipelException {
		long businessUnitID = getBusinessUnitID(businessUnitCode);
		// Scoped to the business unit, like work orders.
		long consignmentNoteID = idOrZero(() -> HelperService.getIDByCode("CONSIGNMENTNOTE", "CONSIGNMENTNOTE_ID", "CONSIGNMENTNOTENUMBER",
				consignmentNoteNumber, "BUSINESSUNIT_ID", businessUnitID));
		if (consignmentNoteID <= 0) {
			throw new ServerArchipelException(PrintingStatusCode.INVALIDCNNR.name(), "Invalid consignment note number: " + consignmentNoteNumber);
		}
		Language language = getLanguage(businessUnitCode);
		List<ReportParam> parameters = new ArrayList<>();
		parameters.add(new ReportParam(consignmentNoteID, 1, language.getCode()));
		return getReportURL(OPERATION_PDF_URL, newReport("ConsignmentNote.rpt", parameters, language), getWorkstation(workstationCode));
	}

	private ReportEngineNew newReport(String reportName, List<ReportParam> parameters, Language language) throws ServerArchipelException {
		ReportEngineNew ren = new ReportEngineNew(reportName);
		// Parameter rows are stored only when there are any, and the report reads them by the
		// returned run ID. An empty list sets no run ID.
		if (!parameters.isEmpty()) {
			ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(getBean(ReportParamCreator.class).createReportParams(parameters)));
		}
		// Every report gets the language code.
		ren.setParameter("{?PARAM_LANGUAGECODE}", language.getCode());
		return ren;
	}

	private String getReportURL(int operation, ReportEngineNew ren, Workstation workstation) throws ServerArchipelException {
		PrintingEngineManager manager = PrintingEngineManager.getInstance();
		// The manager is one shared instance whose workstation and cluster are set before each
		// request. The lock keeps another call from switching them between setting and use.
		synchronized (manager) {
			manager.setWorkstationCode(workstation);
			manager.setWorkstationCluster(workstation.getReportServerCluster());
			try {
				manager.setReportURL(operation, ren);
			} catch (Exception ex) {
				// Any failure of the report server is wrapped as FAILEDREPORTSRV, with its
				// message.
				throw new ServerArchipelException(PrintingStatusCode.FAILEDREPORTSRV.name(), "Failed to get the url. Reason: " + ex.getMessage());
			}
		}
		// Read after the lock is released, since the URL sits on this call's own report engine
		// object.
		return ren.getReportURL();
	}

	private Workstation getWorkstation(String workstationCode) throws ServerArchipelException {
		// A null code fails without a look-up, and an unknown code fails with INVALIDWKSTCODE.
		if (workstationCode == null || idOrZero(() -> HelperService.getIDByCode("WORKSTATION", "CODE", "WORKSTATION_ID", workstationCode)) <= 0) {
			throw new ServerArchipelException(PrintingStatusCode.INVALIDWKSTCODE.name(), "Invalid workstation code: " + workstationCode);
		}
		// Only the code and report server cluster are filled; nothing else of the workstation is
		// loaded.
		Workstation workstation = new Workstation();
		workstation.setCode(workstationCode);
		try {
			workstation.setReportServerCluster(pdWorkstation.getSpecificReportServerCluster(workstationCode));
		} catch (Exception ex) {
			// Any failure of the cluster look-up becomes FAILEDCLUSTER.
			throw new ServerArchipelException(PrintingStatusCode.FAILEDCLUSTER.name(),
					"Failed to get the report server cluster for workstation code: " + workstationCode);
		}
		return workstation;
	}

	private long getBusinessUnitID(String businessUnitCode) throws ServerArchipelException {
		long businessUnitID = idOrZero(() -> HelperService.getIDByCode("BUSINESSUNIT", "CODE", "BUSINESSUNIT_ID", businessUnitCode));
		if (businessUnitID <= 0) {
			throw new ServerArchipelException(PrintingStatusCode.INVALIDBUCODE.name(), "Invalid business unit code: " + businessUnitCode);
		}
		return businessUnitID;
	}

	private Language getLanguage(String businessUnitCode) throws ServerArchipelException {
		// The code is checked first, so an unknown business unit fails as INVALIDBUCODE rather
		// than NOLANGUAGE.
		getBusinessUnitID(businessUnitCode);
		Language language = pdLanguage.getLanguageForBusinessUnitCode(businessUnitCode);
		if (language == null) {
			throw new ServerArchipelException(PrintingStatusCode.NOLANGUAGE.name(), "Failed to get the language for Business Unit code: " + businessUnitCode);
		}
		return language;
	}

	private long getPackingNoteID(long noteNumber) throws ServerArchipelException {
		// Note numbers are looked up without a business unit.
		long packingNoteID = idOrZero(() -> HelperService.getIDByCode("PACKINGNOTE", "NOTENUMBER", "PACKINGNOTE_ID", noteNumber));
		if (packingNoteID <= 0) {
			throw new ServerArchipelException(PrintingStatusCode.INVALIPNNR.name(), "Invalid packing note number: " + noteNumber);
		}
		return packingNoteID;
	}

	/** A look-up of an ID by a code or number. */
	private interface IDLookUp {
		/**
		 * Declared because its get can throw ServerArchipelException, which a Supplier cannot.
		 */
		long get() throws ServerArchipelException;
	}

	/** The ID the look-up finds, 0 when it finds no record. */
	private static long idOrZero(IDLookUp lookUp) throws ServerArchipelException {
		try {
			return lookUp.get();
		} catch (ExhaustedResultSetException ex) {
			return 0;
		}
	}

	private int getNumberOfContainers(long packingNoteID) throws ServerArchipelException {
		try {
			// Reads the note's container count through the same column look-up. A count of 0 or
			// less is taken as 1 container.
			long containers = HelperService.getIDByCode("PACKINGNOTE", "PACKINGNOTE_ID", "NUMBEROFCOLLI", packingNoteID);
			return containers > 0 ? (int) containers : 1;
		} catch (Exception ex) {
			throw new ServerArchipelException(PrintingStatusCode.FAILEDGETNRCONTAINERS.name(),
					"Failed to get the number of containers of packing note ID: " + packingNoteID);
		}
	}

	/**
	 * The data file of the label job: a header with the layout and the number of labels, and one
	 * line with the values the layout prints.
	 */
	private String getLabelFileContent(PrintQueue printQueue, LabelLayout labelLayout) {
		// The date is formatted as yyyyMMdd, or left empty when the queue entry has no print date.
		String printDate = printQueue.getPrintDate() != null ? new SimpleDateFormat("yyyyMMdd").format(printQueue.getPrintDate()) : "";
		// Produces two CRLF-ended lines; layout L1 with 2 labels starts LAYOUT;L1;QUANTITY;2. The
		// second line holds item ID, garment sequence number, customer ID or empty, customer owned
		// Y or N, and the date, separated by semicolons.
		return "LAYOUT;" + labelLayout.getCode() + ";QUANTITY;" + printQueue.getNumberOfLabels() + "\r\n"
				+ printQueue.getUniqueItemID() + ";" + printQueue.getGarmentSequenceNumber() + ";"
				+ (printQueue.getCustomer() != null ? printQueue.getCustomer().getID() : "") + ";"
				+ (printQueue.isCustomerOwned() ? "Y" : "N") + ";" + printDate + "\r\n";
	}
}
