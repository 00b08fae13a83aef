package obvatia.util;

import java.util.List;

/**
 * A progress display on the client side of a server process. The callback thread copies the state
 * of the process (started, cancelled, ended, the unit and subunit counters of the two bars and the
 * messages) into it, and reads back whether the user cancelled or closed it.
 */
public interface IProgressListener {

	/**
	 * These methods are called from the callback thread. The shown implementations pass every
	 * component change on to the event dispatch thread.
	 */
	void startProcess();

	void endProcess();

	boolean isProcessStarted();

	/**
	 * Polled by the callback thread; true asks the process to stop.
	 */
	boolean isProcessCancelled();

	boolean isProcessEnded();

	void setNoOfUnitsBar(int noOfUnits);

	void setNoOfSubunitsBar(int noOfSubunits);

	void setCurrentNoOfUnitsBar(int currentNoOfUnits);

	void setCurrentNoOfSubunitsBar(int currentNoOfSubunits);

	/**
	 * Adds the messages to the message area, in their order. A message starting with '~' is an
	 * error and one starting with '^' a warning.
	 */
	void appendMessagesToWindow(List<String> messages);

	/**
	 * The objects the process reports as processed, given when it ends.
	 */
	void setProcessedObjects(List<?> processedObjects);
}
