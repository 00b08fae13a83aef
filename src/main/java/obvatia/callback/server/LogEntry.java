package obvatia.callback.server;

import java.io.Serializable;

/**
 * One message of the server console, numbered in the order it was logged.
 */
public class LogEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids grow in logging order, so entries sort by id into the order they were logged.
	 */
	private final long id;

	private final String logEntry;

	public LogEntry(long id, String logEntry) {
		this.id = id;
		this.logEntry = logEntry;
	}

	public long getId() {
		return id;
	}

	public String getLogEntry() {
		return logEntry;
	}
}
