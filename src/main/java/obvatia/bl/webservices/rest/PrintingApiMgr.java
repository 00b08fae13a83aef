/*
 * Serves printing requests: list-form print configuration, PDF and report URLs for notes, work
 * orders, shipment lists, consignment notes and container stickers, and label print jobs. Each
 * method except actionsAfterPrintingLabels fetches a PrintingApiProcessing bean from Main.getBean
 * per call and passes its arguments through unchanged. actionsAfterPrintingLabels goes to
 * LabelPrintersManager instead. Class-level @AbsTransactional covers every method, and the three
 * marked doCommit = true request a committing transaction.
 */
package obvatia.bl.webservices.rest;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.LabelPrintersManager;
import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.dal.AbsTransactional;
import obvatia.dto.DTOCodeDescription;
import obvatia.dto.printserver.DTOListFormPrintConfiguration;
import obvatia.exceptions.ServerArchipelException;
import obvatia.spring.IABSInjectable;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class PrintingApiMgr extends RestApiMgr implements IPrintingApiMgr, IABSInjectable {

	
	/**
	 * Configuration is looked up by the local print server's code here, or by workstation ID in
	 * the method below.
	 */
	public DTOListFormPrintConfiguration getListFormPrintConfiguration(String localPrintServerCode) throws ServerArchipelException {
		return Main.getBean(PrintingApiProcessing.class).getListFormPrintConfiguration(localPrintServerCode);
	}
	
	public DTOListFormPrintConfiguration getListFormPrintConfigurationForWS(long wsID) throws ServerArchipelException {
		return Main.getBean(PrintingApiProcessing.class).getListFormPrintConfigurationForWS(wsID);
	}
	
	/**
	 * Requests a commit, unlike the other URL getters apart from the shipment-list one. The
	 * parked, reprint and suppressed flags are passed on untouched.
	 */
	@AbsTransactional(doCommit = true)
	public String getPdfUrlForNoteNr(long noteNr, String buCode, String wsCode, String printerName, boolean isParked, boolean reprint, boolean isSuppressed) throws ServerArchipelException {
		return Main.getBean(PrintingApiProcessing.class).getPdfUrlForNoteNr(noteNr, buCode, wsCode, printerName, isParked, reprint, isSuppressed);
	}
	
	public String setReportURLForCDN(int operation, long languageID, long cdnID) throws ServerArchipelException {
		return Main.getBean(PrintingApiProcessing.class).setReportURLForCDN(operation, languageID, cdnID);
	}
	
	public String getLPSUrl(long workstationID) throws ServerArchipelException {
		return Main.getBean(PrintingApiProcessing.class).getLPSUrl(workstationID);
	}
	
	public String getPdfUrlForWorkOrderNr(long woNr, String buCode, String wsCode) throws ServerArchipelException {
		return Main.getBean(PrintingApiProcessing.class).getPdfUrlForWorkOrderNr(woNr, buCode, wsCode);
	}
	
	@AbsTransactional(doCommit = true)
	public String getPdfUrlForMatShipmentListNumber(long matShipmentListID, String buCode, String sysUser, String wsCode, String printerName) throws ServerArchipelException {
		// Delegates to getPdfUrlForMatShipmentList, passing the system user along with the list
		// ID, business unit, workstation and printer.
		return Main.getBean(PrintingApiProcessing.class).getPdfUrlForMatShipmentList(matShipmentListID, buCode, sysUser, wsCode, printerName);
	}
	
	public DTOCodeDescription getlabelPrintJob(long printQueueID) throws ServerArchipelException {
		return Main.getBean(PrintingApiProcessing.class).getlabelPrintJob(printQueueID);
	}
	
	@AbsTransactional(doCommit = true)
	public void actionsAfterPrintingLabels(long printQueueID, boolean isPrintedOK) throws ServerArchipelException {
		// Only the queue ID is known here, so a new PrintQueue wraps it. isPrintedOK is passed to
		// the manager as the outcome of the direct label print.
		Main.getBean(LabelPrintersManager.class).actionsAfterPrintLabelDirectly(new PrintQueue(printQueueID), isPrintedOK);
	}
	
	public String getCDNprintURL(long cdnNr, String buCode, String wsCode) throws ServerArchipelException {
		return Main.getBean(PrintingApiProcessing.class).getCDNprintURL(cdnNr, buCode, wsCode);
	}

	/**
	 * Container stickers need the note number, the sticker's sequence number and the note's
	 * container count, all passed on as given.
	 */
	public String getPDFURLForContainerSticker(long noteNumber, int sequenceNumber, String businessUnitCode, String workstationCode, int numberOfContainersOnNote) throws ServerArchipelException {
		return Main.getBean(PrintingApiProcessing.class).getPDFURLForContainerSticker(noteNumber, sequenceNumber, businessUnitCode, workstationCode, numberOfContainersOnNote);
	}
	
	public String getPDFURLForConsignmentNote(long consignmentNoteNumber, String businessUnitCode, String workstationCode) throws ServerArchipelException {
		return Main.getBean(PrintingApiProcessing.class).getPDFURLForConsignmentNote(consignmentNoteNumber, businessUnitCode, workstationCode);
	}
}
