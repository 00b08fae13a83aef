package obvatia.util;

import obvatia.exceptions.ServerArchipelException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The error log: lines are queued by any thread and written to the log file by this daemon
 * thread, so that logging never waits on the disk.
 */
public class MessageQueueThread extends Thread {

	private final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

	private final Writer writer;

	public MessageQueueThread(String path, String logFileName) throws ServerArchipelException {
		super("ErrorLog-" + logFileName);
		try {
			File folder = new File(path);
			// mkdirs does nothing when the folder already exists.
			folder.mkdirs();
			writer = new FileEncodingWriter(new File(folder, logFileName + ".log").getPath(), true);
		} catch (IOException ex) {
			throw new ServerArchipelException("Cannot open the log file " + logFileName + " in " + path, ex.getMessage(), ex);
		}
		// As a daemon, this thread does not keep the JVM alive, so lines still queued at exit may
		// not be written.
		setDaemon(true);
		// Started in the constructor, so the log takes lines as soon as the object exists.
		start();
	}

	/**
	 * Queues one line for the log, with the time it was added.
	 */
	public void add(String line) {
		// A new SimpleDateFormat is made per call because it is not thread-safe and any thread may
		// call add. The time is that of the add, not of the write.
		queue.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + line);
	}

	/**
	 * Queues an error: the user, the message, its details and the stack trace of the throwable.
	 */
	public void add(String userName, String message, String details, Throwable thr) {
		// The stack trace is included only when there is a throwable.
		add(formatException(true, true, thr != null, userName, message, details, thr));
	}

	public String formatException(boolean withUser, boolean withDetails, boolean withStackTrace, String userName, String message,
			String details, Throwable thr) {
		return formatException(withUser, withDetails, withStackTrace, userName, message, details, thr, true);
	}

	/**
	 * Puts an error into one text. The user, the details and the stack trace are added when their
	 * flag is set; withNewLines keeps the parts on lines of their own, otherwise they are joined with
	 * " - ".
	 */
	public static String formatException(boolean withUser, boolean withDetails, boolean withStackTrace, String userName,
			String message, String details, Throwable thr, boolean withNewLines) {
		String separator = withNewLines ? "\n" : " - ";
		StringBuilder text = new StringBuilder();
		// Joined on one line (withNewLines false), the user and the details are always included;
		// the two flags only count with new lines.
		if (userName != null && (withUser || !withNewLines)) {
			text.append("User: ").append(userName).append(separator);
		}
		text.append(message == null ? "" : message.trim());
		if (details != null && !details.trim().isEmpty() && (withDetails || !withNewLines)) {
			text.append(separator).append("Details: ").append(details.trim());
		}
		if (withStackTrace && thr != null) {
			StringWriter trace = new StringWriter();
			thr.printStackTrace(new PrintWriter(trace));
			text.append(separator).append(trace);
		}
		return text.toString();
	}

	@Override
	public void run() {
		try {
			while (true) {
				String line = queue.take();
				writer.write(line);
				writer.write(System.lineSeparator());
				// The flush waits until the queue has run empty, so a burst of lines costs one
				// flush.
				if (queue.isEmpty()) {
					writer.flush();
				}
			}
		} catch (InterruptedException ex) {
			// An interrupt ends the thread and keeps the interrupt flag. An IOException also ends
			// it, and lines added later stay queued unwritten.
			Thread.currentThread().interrupt();
		} catch (IOException ex) {
			System.err.println("Error log stopped: " + ex.getMessage());
		}
	}
}
