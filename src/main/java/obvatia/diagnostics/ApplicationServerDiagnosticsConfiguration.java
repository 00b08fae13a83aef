package obvatia.diagnostics;

import obvatia.bl.applicationaccess.TransactionDebugParameters;

import java.io.Serializable;

/**
 * What a diagnostics run of the application server collects, as chosen on the console: heap and
 * thread dumps at begin and end, the transaction log with its parameters, the scans logging, the
 * database debugging, the export of the system settings and the method execution times.
 */
public class ApplicationServerDiagnosticsConfiguration implements Serializable {

	/**
	 * Keep this value as long as the fields stay serialization compatible with the console side.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All options start off, so a new configuration collects nothing until set.
	 */
	private boolean serverHeapStart = false;
	private boolean serverThreadStart = false;
	private boolean transactionLogStart = false;
	private boolean scansLogStart = false;
	private boolean logDatabaseDebugging = false;
	private boolean exportSystemSettings = false;
	private boolean logMethodExecutionTime = false;

	/**
	 * Used when transactionLogStart is set; null takes the transaction debug settings of the
	 * properties file.
	 */
	private TransactionDebugParameters transactionDebugParameters = null;

	public boolean isServerHeapStart() {
		return serverHeapStart;
	}

	public void setServerHeapStart(boolean serverHeapStart) {
		this.serverHeapStart = serverHeapStart;
	}

	public boolean isServerThreadStart() {
		return serverThreadStart;
	}

	public void setServerThreadStart(boolean serverThreadStart) {
		this.serverThreadStart = serverThreadStart;
	}

	public boolean isTransactionLogStart() {
		return transactionLogStart;
	}

	public void setTransactionLogStart(boolean transactionLogStart) {
		this.transactionLogStart = transactionLogStart;
	}

	public boolean isScansLogStart() {
		return scansLogStart;
	}

	public void setScansLogStart(boolean scansLogStart) {
		this.scansLogStart = scansLogStart;
	}

	public boolean isLogDatabaseDebugging() {
		return logDatabaseDebugging;
	}

	public void setLogDatabaseDebugging(boolean logDatabaseDebugging) {
		this.logDatabaseDebugging = logDatabaseDebugging;
	}

	public boolean isExportSystemSettings() {
		return exportSystemSettings;
	}

	public void setExportSystemSettings(boolean exportSystemSettings) {
		this.exportSystemSettings = exportSystemSettings;
	}

	public boolean isLogMethodExecutionTime() {
		return logMethodExecutionTime;
	}

	public void setLogMethodExecutionTime(boolean logMethodExecutionTime) {
		this.logMethodExecutionTime = logMethodExecutionTime;
	}

	public TransactionDebugParameters getTransactionDebugParameters() {
		return transactionDebugParameters;
	}

	public void setTransactionDebugParameters(TransactionDebugParameters transactionDebugParameters) {
		this.transactionDebugParameters = transactionDebugParameters;
	}
}
