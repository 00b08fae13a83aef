package obvatia.bl.session;

import java.io.Serializable;

/**
 * What the database-logging settings switch on: whether the database sessions of the application
 * server and of the report server are tagged with the user and caller, and whether stack traces
 * are logged with them.
 */
public class DatabaseSettingsLoggingInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean logDBSessionAppServer;

	private boolean logDBSessionRepServer;

	private boolean logStackTraceAppServer;

	private boolean logStackTraceRepServer;

	/**
	 * Leaves all four switches off.
	 */
	public DatabaseSettingsLoggingInfo() {
	}

	/**
	 * The four booleans come in the order app session, report session, app stack trace, report
	 * stack trace. Swapped arguments still compile.
	 */
	public DatabaseSettingsLoggingInfo(boolean logDBSessionAppServer, boolean logDBSessionRepServer, boolean logStackTraceAppServer,
			boolean logStackTraceRepServer) {
		this.logDBSessionAppServer = logDBSessionAppServer;
		this.logDBSessionRepServer = logDBSessionRepServer;
		this.logStackTraceAppServer = logStackTraceAppServer;
		this.logStackTraceRepServer = logStackTraceRepServer;
	}

	public boolean isLogDBSessionAppServer() {
		return logDBSessionAppServer;
	}

	public void setLogDBSessionAppServer(boolean logDBSessionAppServer) {
		this.logDBSessionAppServer = logDBSessionAppServer;
	}

	public boolean isLogDBSessionRepServer() {
		return logDBSessionRepServer;
	}

	public void setLogDBSessionRepServer(boolean logDBSessionRepServer) {
		this.logDBSessionRepServer = logDBSessionRepServer;
	}

	public boolean isLogStackTraceAppServer() {
		return logStackTraceAppServer;
	}

	public void setLogStackTraceAppServer(boolean logStackTraceAppServer) {
		this.logStackTraceAppServer = logStackTraceAppServer;
	}

	public boolean isLogStackTraceRepServer() {
		return logStackTraceRepServer;
	}

	public void setLogStackTraceRepServer(boolean logStackTraceRepServer) {
		this.logStackTraceRepServer = logStackTraceRepServer;
	}
}
