package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.dal.applicationaccess.IPDPrintQueue;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.stereotype.Service;

/**
 * The work on the label print queue around the label printers.
 */
@Service
public class LabelPrintersManager implements MethodObject {

	private IPDPrintQueue pdPrintQueue;

	/**
	 * After the labels of a print job were printed directly (by the local print server): a job
	 * printed well is processed; a job that failed stays in the queue, to be printed again.
	 */
	public void actionsAfterPrintLabelDirectly(PrintQueue printQueue, boolean isPrintedOK) throws ServerArchipelException {
		// Only a job printed well is marked processed; nothing is changed for a failed one, which
		// is why it stays in the queue.
		if (isPrintedOK) {
			pdPrintQueue.setPrintQueueToProcessed(printQueue.getID());
		} else {
			// The failure is logged, not thrown, so the caller carries on.
			ExceptionHandlerServer.addToLog("Label print job " + printQueue.getID() + " was not printed; it stays in the print queue");
		}
	}
}
