package obvatia.bl.applicationaccess;

import java.io.Serializable;

/**
 * The settings of a transaction debug log chosen on the console for a diagnostics run; they
 * replace the TRANSACTIONDEBUG... settings of application.properties for that run. The defaults
 * are those of the properties file.
 */
public class TransactionDebugParameters implements Serializable {

	/**
	 * Instances are serialized, so renaming, retyping or removing a field changes the serial form
	 * that this ID stands for.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The system user whose transactions are logged; empty for all users.
	 */
	private String sysUser = "";

	/**
	 * Key words separated by ';': statements that hold one are not logged.
	 */
	private String excludedTables = "";

	/**
	 * Key words separated by ';': when set, only statements that hold one are logged.
	 */
	private String includedTables = "";

	/**
	 * Statements that run shorter than this (in milliseconds) are not logged.
	 */
	private long execTimeMin = 0L;

	/**
	 * The defaults from here on match the properties file; change one only together with the file,
	 * or a console run starts from values other than those of a normal run.
	 */
	private boolean showRowCount = false;

	private boolean showResultSet = false;

	private long showResultSetMaxLimit = 10L;

	private long showGroupedExecTimeMin = 0L;

	private long showGroupedCountMin = 0L;

	private long showGroupedMaxEntries = 500L;

	private boolean showDetails = false;

	private boolean showDetailsRow = false;

	public String getSysUser() {
		return sysUser;
	}

	/**
	 * Empty, not null, stands for all users; a null passed in is kept as it is.
	 */
	public void setSysUser(String sysUser) {
		this.sysUser = sysUser;
	}

	public String getExcludedTables() {
		return excludedTables;
	}

	/**
	 * Several key words share one string, e.g. "ORDERS;INVOICE" holds two.
	 */
	public void setExcludedTables(String excludedTables) {
		this.excludedTables = excludedTables;
	}

	public String getIncludedTables() {
		return includedTables;
	}

	public void setIncludedTables(String includedTables) {
		this.includedTables = includedTables;
	}

	public long getExecTimeMin() {
		return execTimeMin;
	}

	/**
	 * 0, the default, lets statements of any duration through; 1500 skips every statement that
	 * runs under 1.5 seconds.
	 */
	public void setExecTimeMin(long execTimeMin) {
		this.execTimeMin = execTimeMin;
	}

	public boolean isShowRowCount() {
		return showRowCount;
	}

	public void setShowRowCount(boolean showRowCount) {
		this.showRowCount = showRowCount;
	}

	public boolean isShowResultSet() {
		return showResultSet;
	}

	public void setShowResultSet(boolean showResultSet) {
		this.showResultSet = showResultSet;
	}

	public long getShowResultSetMaxLimit() {
		return showResultSetMaxLimit;
	}

	public void setShowResultSetMaxLimit(long showResultSetMaxLimit) {
		this.showResultSetMaxLimit = showResultSetMaxLimit;
	}

	public long getShowGroupedExecTimeMin() {
		return showGroupedExecTimeMin;
	}

	public void setShowGroupedExecTimeMin(long showGroupedExecTimeMin) {
		this.showGroupedExecTimeMin = showGroupedExecTimeMin;
	}

	public long getShowGroupedCountMin() {
		return showGroupedCountMin;
	}

	public void setShowGroupedCountMin(long showGroupedCountMin) {
		this.showGroupedCountMin = showGroupedCountMin;
	}

	public long getShowGroupedMaxEntries() {
		return showGroupedMaxEntries;
	}

	public void setShowGroupedMaxEntries(long showGroupedMaxEntries) {
		this.showGroupedMaxEntries = showGroupedMaxEntries;
	}

	public boolean isShowDetails() {
		return showDetails;
	}

	public void setShowDetails(boolean showDetails) {
		this.showDetails = showDetails;
	}

	/**
	 * Whether the details are shown as rows before the grouped statements.
	 */
	public boolean isShowDetailsRow() {
		return showDetailsRow;
	}

	public void setShowDetailsRow(boolean showDetailsRow) {
		this.showDetailsRow = showDetailsRow;
	}
}
