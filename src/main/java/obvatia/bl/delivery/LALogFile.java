package obvatia.bl.delivery;

import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.util.ABSStringUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The log of a run that processes the internet orders sent by the LA app: the lines go, each with
 * the time, to a text file, and the log knows the IDs of the orders of the run.
 */
public class LALogFile {

	/**
	 * The trailing space in the pattern separates the time from the message.
	 */
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss ");

	private final File file;

	/**
	 * The list is kept as given, so changes the caller makes to it show here.
	 */
	private final List<Long> orderList;

	public LALogFile(File file, List<Long> orderList) {
		this.file = file;
		this.orderList = orderList;
	}

	public List<Long> getOrderList() {
		return orderList;
	}

	/**
	 * Appends the message as a line; a file that cannot be written is reported in the server log.
	 */
	public synchronized void write(String message) {
		try {
			Files.write(file.toPath(), (LocalTime.now().format(TIME) + message + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException ex) {
			// A failed write does not throw; the message goes to the server log and the run goes
			// on.
			ExceptionHandlerServer.addToLog("LA log " + file + ": " + ex.getMessage() + " - " + message);
		}
	}

	/**
	 * Appends the message with the error and where it came from.
	 */
	public void write(Exception ex, String message) {
		// The stack trace spans several lines, and only the first of them gets a time.
		write(message + ": " + ex.getMessage() + System.lineSeparator() + ABSStringUtils.getPrintStackTrace(ex));
	}
}
