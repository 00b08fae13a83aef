package obvatia.exceptions;

import obvatia.util.MessageQueueThread;

/**
 * Shared state of the exception handlers: the error log and the working mode of the program.
 */
public abstract class ExceptionHandlerBase {

	/**
	 * Working mode in which open transactions are traced and extra messages are logged.
	 */
	public static final int DEBUG_WORKING_MODE = 2;

	/**
	 * Null until setErrorLog is called.
	 */
	private static MessageQueueThread errorLog;

	/**
	 * Static and shared by all handlers. It starts at 0, so debug mode is off until
	 * setWorkingMode(2).
	 */
	private static int workingMode = 0;

	public static MessageQueueThread getErrorLog() {
		return errorLog;
	}

	protected static void setErrorLog(MessageQueueThread log) {
		errorLog = log;
	}

	public static void setWorkingMode(int mode) {
		workingMode = mode;
	}

	public static boolean isDebugWorkingMode() {
		return workingMode == DEBUG_WORKING_MODE;
	}
}
