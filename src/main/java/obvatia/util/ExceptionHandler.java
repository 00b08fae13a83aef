package obvatia.util;

import obvatia.exceptions.ExceptionHandlerServer;

/**
 * Exception handling for code that must not fail because of an error it only reports: the
 * callback threads, the mobile services and the import processes. Everything goes to the server's
 * error log (and the server console when one is connected) through ExceptionHandlerServer;
 * nothing is rethrown except errors after which the connection has to be rebuilt.
 */
public final class ExceptionHandler {

	private ExceptionHandler() {
	}

	/**
	 * Logs the throwable. An exception that was already handled (a ServerArchipelException) is
	 * not logged twice.
	 */
	public static void handle(Throwable thr) {
		// Every method only delegates, so the logging rules are those of ExceptionHandlerServer.
		ExceptionHandlerServer.handleWithLogOnly(thr, " ");
	}

	/**
	 * Logs the throwable with the message.
	 */
	public static void handleWithLogOnly(Throwable thr, String userMessage) {
		ExceptionHandlerServer.handleWithLogOnly(thr, userMessage);
	}

	/**
	 * Logs the exception and shows it in an error dialog (on a console only; a server without a
	 * screen only logs).
	 */
	public static void handleWithDialog(Exception exc, String userMessage) {
		ExceptionHandlerServer.handleWithDialog(exc, userMessage);
	}

	/**
	 * Adds the line to the error log and the server console.
	 */
	public static void addToLog(String message) {
		ExceptionHandlerServer.addToLog(message);
	}

	/**
	 * The name of the log file the error log writes for the log name, in the folder (which ends
	 * with a separator, or is empty for the name alone); for example ("", "ServerErrorLog") gives
	 * "ServerErrorLog.log".
	 */
	public static String getFileName(String folder, String logName) {
		// A null folder counts as empty. No separator is added, so ("logs", "Server") gives
		// "logsServer.log".
		return (folder == null ? "" : folder) + logName + ".log";
	}
}
