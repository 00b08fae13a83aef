package obvatia.bl.customer;

import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.util.IProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The settling of the routes of the web catalogue orders, a server process. Server processes that
 * run without a client take its progress listener, which keeps the state of the process for the
 * callback thread and writes the errors the process reports to the server log.
 */
public class SettleWebCatalogRoutesProcessing {

	/**
	 * The progress listener of a process that no client watches: it is never cancelled, keeps the
	 * started and ended state and the counters the callback thread copies into it, and writes
	 * error messages ('~') to the server log; other messages have no window to go to.
	 */
	public static class MyDummyProgressListener implements IProgressListener {

		private boolean processStarted;
		private boolean processEnded;
		private int noOfUnits;
		private int noOfSubunits;
		private int currentNoOfUnits;
		private int currentNoOfSubunits;
		private List<?> processedObjects = new ArrayList<Object>();

		@Override
		public void startProcess() {
			processStarted = true;
			// Starting clears the ended state, so the same listener can report a later run.
			processEnded = false;
		}

		@Override
		public void endProcess() {
			processEnded = true;
		}

		@Override
		public boolean isProcessStarted() {
			return processStarted;
		}

		@Override
		public boolean isProcessCancelled() {
			// No client can ask a server-side process to stop, so a process with this listener
			// runs to its end.
			return false;
		}

		@Override
		public boolean isProcessEnded() {
			return processEnded;
		}

		@Override
		public void setNoOfUnitsBar(int noOfUnits) {
			this.noOfUnits = noOfUnits;
		}

		@Override
		public void setNoOfSubunitsBar(int noOfSubunits) {
			this.noOfSubunits = noOfSubunits;
		}

		@Override
		public void setCurrentNoOfUnitsBar(int currentNoOfUnits) {
			this.currentNoOfUnits = currentNoOfUnits;
		}

		@Override
		public void setCurrentNoOfSubunitsBar(int currentNoOfSubunits) {
			this.currentNoOfSubunits = currentNoOfSubunits;
		}

		@Override
		public void appendMessagesToWindow(List<String> messages) {
			if (messages == null) {
				return;
			}
			for (String message : messages) {
				// Only messages that start with '~' reach the log, and they lose the marker:
				// "~abc" is logged as "abc". Null entries and all other messages are dropped.
				if (message != null && message.startsWith("~")) {
					ExceptionHandlerServer.addToLogOnly(message.substring(1));
				}
			}
		}

		@Override
		public void setProcessedObjects(List<?> processedObjects) {
			// Null becomes an empty list, so getProcessedObjects never returns null.
			this.processedObjects = processedObjects != null ? processedObjects : new ArrayList<Object>();
		}

		public int getNoOfUnits() {
			return noOfUnits;
		}

		public int getNoOfSubunits() {
			return noOfSubunits;
		}

		public int getCurrentNoOfUnits() {
			return currentNoOfUnits;
		}

		public int getCurrentNoOfSubunits() {
			return currentNoOfSubunits;
		}

		public List<?> getProcessedObjects() {
			return processedObjects;
		}
	}
}
