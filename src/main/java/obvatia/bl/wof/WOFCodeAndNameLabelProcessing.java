package obvatia.bl.wof;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.ApplicationAccessService;
import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.scan.ScanService;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dal.applicationaccess.IPDLabelPrinter;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * This is a method object used to process the Code and Name Labels for WOF
 *
 */
@Service
@Scope(value = "prototype")
public class WOFCodeAndNameLabelProcessing implements MethodObject {

	/* *****************************************
	 * Dependencies
	 * *****************************************
	 */

	private ScanService scanService;

	private ApplicationAccessService applicationAccessService;

	private IPDLabelPrinter pdLabelPrinter;

	/**
	 * Prepare the code and name label for printing
	 *
	 * @param uniqueItem the item the labels are printed for
	 * @param codeLabelLayoutID layout of the code label
	 * @param nameLabelLayoutID layout of the name label
	 * @return the IDs of the created print queue records
	 */
	public ArrayList<Long> prepareCodeAndNameLabelForPrint(UniqueItemNonPool uniqueItem, long codeLabelLayoutID, long nameLabelLayoutID) {
		ArrayList<Long> valuesToReturn = new ArrayList<Long>();
		// The date is taken once, so both labels carry the same date. LocalDate.now() uses the JVM
		// default time zone.
		Date today = Date.valueOf(LocalDate.now());
		try {
			// get the configured code label printer (-1 when none is configured).
			long codeLabelPrinterID = this.scanService.getConfiguredLabelPrinterID(codeLabelLayoutID);
			if (codeLabelPrinterID != -1) {
				// prepare data for print queue, label type 1
				PrintQueue printQueue = this.applicationAccessService.createPrinterQueueRecord(uniqueItem, 1,
						codeLabelPrinterID, codeLabelLayoutID, 1, today, uniqueItem.getGarmentSequenceNumber(), null, false, false);
				// The list holds only the records actually created: zero, one or two IDs, with the
				// code label first when present.
				valuesToReturn.add(printQueue.getID());
			}

			// get the configured name label printer (-1 when none is configured).
			long nameLabelPrinterID = this.scanService.getConfiguredLabelPrinterID(nameLabelLayoutID);
			if (nameLabelPrinterID != -1) {
				// prepare data for print queue, label type 2
				PrintQueue printQueue = this.applicationAccessService.createPrinterQueueRecord(uniqueItem, 2,
						nameLabelPrinterID, nameLabelLayoutID, 1, today, uniqueItem.getGarmentSequenceNumber(), null, false, false);
				valuesToReturn.add(printQueue.getID());
			}
		}

		catch (Exception ex) {
			// Any exception is logged and swallowed, and this method never throws. IDs added
			// before the failure are still returned. For example, if the code label is queued and
			// the name label fails, the list holds one ID. The message names the code label even
			// when the name label failed.
			ExceptionHandlerServer
					.handleWithLogOnly(ex, "Code Label not printed when issuing unique item " + uniqueItem.getPrimaryID());
		}
		return valuesToReturn;
	}

	/**
	 * This returns whatever the printer lookup reports for the workstation condition, and it
	 * throws ServerArchipelException rather than swallowing errors.
	 */
	public boolean shouldPrintLabelLayout(long workStationID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// any label printer defined for this workstation
		sc.addCondition("workstation", 1, Long.valueOf(workStationID), 9);
		return this.pdLabelPrinter.isAnyLabelPrinterDefined(sc);
	}
}
