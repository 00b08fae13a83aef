package obvatia.dal.transactiondebug;

import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.applicationaccess.TransactionDebugParameters;
import obvatia.bl.session.AppServerCache;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSFolders;

import java.io.IOException;
import java.util.regex.Pattern;

public class TransactionDebugLogger {
	public static final String FILENAMEPREFIX = "ExecutedTransactionsLog_";

	private static TransactionDebugLogger logger = null;

	private boolean enabledLogging = false;

	private String systemUserName;

	private String[] exclude;

	private String excludeStringRepresentation;

	private long executionTimeMin;

	private boolean showRowCount;

	private boolean showResultSet;

	private long showResultSetMaxLimit;

	private long showGroupedExecutionTimeMin;

	private long showGroupedCountMin;

	private long showGroupedMaxEntries;

	private boolean showDetails;

	private boolean showDetailsAsRow; // to show details (executed statements and parameters, timings,...) as rows
										// before displaying the grouped statements

	private boolean showDetailsBeforeExecution; // to show details (executed statements and parameters,...) before
												// executing the statements

	private String[] include;

	private String includeStringRepresentation;

	private TransactionDebugProperties transactionDebugProperties;

	/**
	 * Defaults are set before the properties object is built, because its constructor may already
	 * call enableLogging on this instance.
	 */
	private void initialize() {
		setDefaultValues();
		transactionDebugProperties = new TransactionDebugProperties();
		transactionDebugProperties.startMonitoring();
	}

	/**
	 * The lazy check is not synchronized, so two threads arriving first could each create and
	 * start an instance with its own reload timer.
	 */
	public static TransactionDebugLogger getInstance() {
		if (logger == null) {
			logger = new TransactionDebugLogger();
			logger.initialize();
		}
		return logger;
	}

	@SuppressWarnings("unused")
	public TransactionDebugProperties getTransactionDebugProperties() {
		return transactionDebugProperties;
	}

	/**
	 * Will enable the transaction debug logging.
	 * 
	 * @param enableLogging if set to true, will create an ExecutedTransactionsLog
	 *                      log file in the log folder and will log the
	 *                      debugging information to this file. If set to false,
	 *                      the log file will be closed and logging will be
	 *                      disabled.
	 * @throws ServerArchipelException
	 * @throws IOException
	 */
	public void enableLogging(boolean enableLogging) throws ServerArchipelException, IOException {
		enableLogging(enableLogging, null, null, false, null);
	}

	/**
	 * Will enable the transaction debug logging.
	 * 
	 * @param enableLogging if set to true, will create an ExecutedTransactionsLog
	 *                      log file in the log folder and will log the
	 *                      debugging information to this file. If set to false,
	 *                      the log file will be closed and logging will be
	 *                      disabled.
	 * @throws ServerArchipelException
	 * @throws IOException
	 */
	public void enableLogging(boolean enableLogging, String aSystemUserName, String aFileName, boolean overrule,
			TransactionDebugParameters tdp) throws ServerArchipelException, IOException {

		// With overrule, an active session is closed first (flushing grouped statements and the
		// log) before the new one starts.
		if (overrule) {
			if (enabledLogging) // stop if already started
				enableLogging(false);
		}

		this.enabledLogging = enableLogging;
		if (this.enabledLogging) {
			// get parameters from application.properties
			try {
				final ServerMgr serverMgr = Main.getBean(ServerMgr.class);
				setSystemUserName(serverMgr.getRefreshedPropertiesFile().getProperty("TRANSACTIONDEBUGSYSTEMUSER", ""));

				// Callers passing parameters get no default exclude list, so DUAL and DBMS_SESSION
				// statements are traced unless excluded explicitly.
				if (tdp != null)
					setExclude(serverMgr.getRefreshedPropertiesFile().getProperty("TRANSACTIONDEBUGEXCLUDE", ""));
				else
					setExclude(serverMgr.getRefreshedPropertiesFile().getProperty("TRANSACTIONDEBUGEXCLUDE",
							"DBMS_SESSION; DUAL "));

				setInclude(serverMgr.getRefreshedPropertiesFile().getProperty("TRANSACTIONDEBUGINCLUDE", ""));
				setExecutionTimeMin(
						serverMgr.getRefreshedPropertiesFile().getProperty("TRANSACTIONDEBUGEXECUTIONTIMEMIN", ""));
				setShowRowCount(serverMgr.getRefreshedPropertiesFile().getProperty("TRANSACTIONDEBUGSHOWROWCOUNT", "NO"));
				setShowDetails(serverMgr.getRefreshedPropertiesFile().getProperty("TRANSACTIONDEBUGSHOWDETAILS", "NO"));
				setShowDetailsAsRow(
						serverMgr.getRefreshedPropertiesFile().getProperty("TRANSACTIONDEBUGSHOWDETAILSASROW", "NO"));
				setShowDetailsBeforeExecution(serverMgr.getRefreshedPropertiesFile()
						.getProperty("TRANSACTIONDEBUGSHOWDETAILSBEFOREEXECUTION", "NO"));

				setShowResultSet(
						serverMgr.getRefreshedPropertiesFile().getProperty("TRANSACTIONDEBUGSHOWRESULTSET", "NO"));
				setShowResultSetMaxLimit(serverMgr.getRefreshedPropertiesFile()
						.getProperty("TRANSACTIONDEBUGSHOWRESULTSETMAXLIMIT", "10"));
				setShowGroupedExecutionTimeMin(serverMgr.getRefreshedPropertiesFile()
						.getProperty("TRANSACTIONDEBUGSHOWGROUPEDEXECUTIONTIMEMIN", "0"));
				setShowGroupedCountMin(serverMgr.getRefreshedPropertiesFile()
						.getProperty("TRANSACTIONDEBUGSHOWGROUPEDCOUNTMIN", "0"));
				setShowGroupedMaxEntries(serverMgr.getRefreshedPropertiesFile()
						.getProperty("TRANSACTIONDEBUGSHOWGROUPEDMAXENTRIES", "500"));
			} catch (Exception e) {
				// keep the values set so far
			}

			// Explicit parameters replace all property values, but showDetailsBeforeExecution is
			// not among them and keeps its property value.
			if (overrule && tdp != null)
				setValuesFromTDP(tdp);
			else if (aSystemUserName != null)
				systemUserName = aSystemUserName;

			ExceptionHandlerServer.createExecutedTransactionsLog(ABSFolders.getInstance().getLogFolder(), aFileName);

			// trace properties
			ExceptionHandlerServer.writeInExecutedTransactionsLog("application.properties settings:");

			// trap error on incompatible TRANSACTIONDEBUGSHOWDETAILSASROW and
			// TRANSACTIONDEBUGSHOWDETAILSBEFOREEXECUTION being set. As in that case the
			// statement displayed before the execution wil in the
			// last row. TRANSACTIONDEBUGSHOWDETAILSASROW is forced to NO
			if (getShowDetails() && getShowDetailsAsRow() && getShowDetailsBeforeExecution()) {
				ExceptionHandlerServer.writeInExecutedTransactionsLog(" ");
				String message = "Note - TRANSACTIONDEBUGSHOWDETAILSASROW and TRANSACTIONDEBUGSHOWDETAILSBEFOREEXECUTION are both set. "
						+ "This is not allowed. TRANSACTIONDEBUGSHOWDETAILSASROW will be forced to NO";
				ExceptionHandlerServer.writeInExecutedTransactionsLog(message);
				ExceptionHandlerServer.writeInExecutedTransactionsLog(" ");
				// force
				setShowDetailsAsRow("NO");
			}

			ExceptionHandlerServer.writeInExecutedTransactionsLog("TRANSACTIONDEBUGSYSTEMUSER=" + systemUserName);
			ExceptionHandlerServer.writeInExecutedTransactionsLog("TRANSACTIONDEBUGEXCLUDE=" + excludeStringRepresentation);
			ExceptionHandlerServer.writeInExecutedTransactionsLog("TRANSACTIONDEBUGINCLUDE=" + includeStringRepresentation);
			ExceptionHandlerServer.writeInExecutedTransactionsLog("TRANSACTIONDEBUGEXECUTIONTIMEMIN=" + executionTimeMin);
			ExceptionHandlerServer.writeInExecutedTransactionsLog("TRANSACTIONDEBUGSHOWDETAILS="
					+ (this.showDetails ? "YES" : "NO"));
			ExceptionHandlerServer.writeInExecutedTransactionsLog("TRANSACTIONDEBUGSHOWDETAILSASROW="
					+ (this.showDetailsAsRow ? "YES" : "NO"));
			ExceptionHandlerServer.writeInExecutedTransactionsLog("TRANSACTIONDEBUGSHOWDETAILSBEFOREEXECUTION="
					+ (this.showDetailsBeforeExecution ? "YES" : "NO"));
			ExceptionHandlerServer.writeInExecutedTransactionsLog("TRANSACTIONDEBUGSHOWROWCOUNT="
					+ (this.showRowCount ? "YES" : "NO"));
			ExceptionHandlerServer.writeInExecutedTransactionsLog("TRANSACTIONDEBUGSHOWRESULTSET="
					+ (this.showResultSet ? "YES" : "NO"));
			ExceptionHandlerServer.writeInExecutedTransactionsLog(
					"TRANSACTIONDEBUGSHOWRESULTSETMAXLIMIT=" + showResultSetMaxLimit);
			ExceptionHandlerServer.writeInExecutedTransactionsLog(
					"TRANSACTIONDEBUGSHOWGROUPEDEXECUTIONTIMEMIN=" + showGroupedExecutionTimeMin);
			ExceptionHandlerServer
					.writeInExecutedTransactionsLog("TRANSACTIONDEBUGSHOWGROUPEDCOUNTMIN=" + showGroupedCountMin);
			ExceptionHandlerServer
					.writeInExecutedTransactionsLog("TRANSACTIONDEBUGSHOWGROUPEDMAXENTRIES=" + showGroupedMaxEntries);
			ExceptionHandlerServer.writeInExecutedTransactionsLog(" ");

			if (!getShowDetails()) {
				ExceptionHandlerServer.writeInExecutedTransactionsLog(" ");
				String message = "Note - TRANSACTIONDEBUGSHOWDETAILS is set to NO, details are not logged. "
						+ "Only the grouped statements will be displayed, when the logging is terminated.";
				ExceptionHandlerServer.writeInExecutedTransactionsLog(message);
				ExceptionHandlerServer.writeInExecutedTransactionsLog(" ");
			}

			// The header is written once here so that the detail rows logged afterwards line up
			// with its columns.
			if (getShowDetails() && getShowDetailsAsRow()) {
				ExceptionHandlerServer.writeInExecutedTransactionsLog(" ");
				String message = DebuggableStatement.getHeader();
				ExceptionHandlerServer.writeInExecutedTransactionsLog(message);
			}
		} else {
			// Grouped statements are written when details were shown as rows or not shown at all;
			// the tracker is reset in every case before the log is closed.
			if (!this.getShowDetails() || this.getShowDetailsAsRow())
				ExceptionHandlerServer
						.writeInExecutedTransactionsLog(SQLTracker.getInstance().display()); /*
																								 * display the grouped
																								 * statements remaining
																								 */
			SQLTracker.getInstance().reset();
			ExceptionHandlerServer.closeExecutedTransactionsLog();
		}
	}

	private void setValuesFromTDP(TransactionDebugParameters tdp) {
		this.systemUserName = tdp.getSysUser();
		setExclude(tdp.getExcludedTables());
		setInclude(tdp.getIncludedTables());
		this.executionTimeMin = tdp.getExecTimeMin();
		this.showRowCount = tdp.isShowRowCount();
		this.showResultSet = tdp.isShowResultSet();
		this.showResultSetMaxLimit = tdp.getShowResultSetMaxLimit();
		this.showGroupedExecutionTimeMin = tdp.getShowGroupedExecTimeMin();
		this.showGroupedCountMin = tdp.getShowGroupedCountMin();
		this.showGroupedMaxEntries = tdp.getShowGroupedMaxEntries();
		this.showDetails = tdp.isShowDetails();
		this.showDetailsAsRow = tdp.isShowDetailsRow();
	}

	/**
	 * Indicate if the transaction debugging is enabled or not
	 * 
	 * @return true if enabled
	 */
	public boolean isEnabled() {
		return enabledLogging;
	}

	public String getSystemUserName() {
		return systemUserName;
	}

	public void setSystemUserName(String systemUserName) {
		this.systemUserName = systemUserName;
	}

	/**
	 * Set the filter to exclude one ore more elements from the trace
	 * 
	 * @param filter one or more key words separated by a ;
	 */
	public void setExclude(String filter) {
		this.excludeStringRepresentation = filter;
		if (this.excludeStringRepresentation == null)
			this.excludeStringRepresentation = "";

		// Splitting on ';' keeps the spaces around entries, so "DBMS_SESSION; DUAL " yields " DUAL
		// " and matching needs those spaces in the statement.
		if (filter == null || filter.length() == 0)
			this.exclude = null;
		else {
			Pattern p = Pattern.compile(";");
			exclude = p.split(filter);
		}
	}

	public void setInclude(String filter) {
		this.includeStringRepresentation = filter;
		if (this.includeStringRepresentation == null)
			this.includeStringRepresentation = "";

		if (filter == null || filter.length() == 0)
			this.include = null;
		else {
			Pattern p = Pattern.compile(";");
			include = p.split(filter);
		}
	}

	/**
	 * Indicate if the statement should be excluded from the debug trace. the
	 * statement will be excluded if: the system user is set and it does not match
	 * the user defined as system user in the filter the statement contains the
	 * expression defined as the exclude filter in the filter the duration is lower
	 * than the exectionTimeMin defined in the filter If the duration is not
	 * retrieved, then set to -1 to disable this check. When an include filter is
	 * defined, statements not containing any of its expressions are excluded too.
	 * 
	 * @param stmt         the statement
	 * @param systemUserId the system user id
	 * @param duration     the duration
	 * @return true if the statement should not be treated
	 */
	public boolean shouldBeExcluded(String stmt, long systemUserId, long duration) {
		String originator;

		// check if a user is defined as system user. If this is the case, compare this
		// user with the user retrieved from the statement
		// if not a match, then the statement is excluded.
		if (!"".equals(getSystemUserName())) {
			originator = null;
			try {
				originator = Main.getBean(AppServerCache.class).getSysUserName(systemUserId);
			} catch (Exception e) {
				// value remains null
			}
			if (originator == null) // if no caller could be identified then it does not match the system
									// user , so return true (exclude)
				return true;
			if (!originator.equals(getSystemUserName()))
				return true;
		}

		// if the duration is lower that the expected minimum for recording the
		// statements
		// exclude
		if (executionTimeMin > 0 && duration != -1 && duration < executionTimeMin)
			return true;

		String excludeValue = null;
		// If something should be excluded..
		if (exclude != null) {
			for (int i = 0; i < exclude.length; i++) {
				excludeValue = exclude[i];
				// Search the expression in the executed statement
				// the comparison is done on the the text of the SQL statement turned to
				// uppercase.
				// the expression is probably something like "DUAL" to filter the select on the
				// Dual table, or "DBMS_SESSION"
				int pos = stmt.toUpperCase().indexOf(excludeValue.toUpperCase());

				// if matching other elements, then the found text will be surrounded by
				// non-character/non-digit values to validate the match

				char before = pos > 0 ? stmt.toUpperCase().charAt(pos - 1) : ' ';
				// When pos is -1, pos plus the length can still be inside the string, so after is
				// read from an unrelated position; only the pos != -1 test below keeps this
				// harmless.
				char after = pos + excludeValue.length() < stmt.length()
						? stmt.toUpperCase().charAt(pos + excludeValue.length())
						: ' ';
				if (pos != -1 && (!Character.isLetterOrDigit(before)) && (!Character.isLetterOrDigit(after)))
					return true;
			}
		}

		String includeValue = null;
		// Unlike exclude, include matching has no word-boundary check, so "DUAL" would also match
		// "INDIVIDUAL".
		if (include != null && include.length > 0) { // filter defined, do not trace all|
			for (int i = 0; i < include.length; i++) {
				includeValue = include[i];
				if (stmt.toUpperCase().indexOf(includeValue.toUpperCase()) != -1)
					return false;
			}
			// With an include filter set, a statement matching none of its entries is excluded.
			return true;
		}

		return false;
	}

	/**
	 * Get the 'minimal execution time' for which statements executed less than this
	 * will be excluded from the trace.
	 * 
	 * @return the minimal execution time
	 */
	public long getExecutionTimeMin() {
		return executionTimeMin;
	}

	/**
	 * Set the 'minimal execution time' for which statements executed less than this
	 * will be excluded from the trace
	 * 
	 * @param value the minimal time
	 */
	public void setExecutionTimeMin(String value) {
		// A non-numeric value throws NumberFormatException, which enableLogging swallows, leaving
		// the remaining settings unread.
		if (value == null || value.length() == 0)
			this.executionTimeMin = 0;
		else
			this.executionTimeMin = Long.parseLong(value);
	}

	public void setShowResultSet(String value) {
		// A null value leaves the flag unchanged; any text other than YES, ignoring case, sets it
		// to false.
		if (value != null) {
			if ("YES".equalsIgnoreCase(value))
				showResultSet = true;
			else
				showResultSet = false;
		}
	}

	public void setShowRowCount(String value) {
		if (value != null) {
			if ("YES".equalsIgnoreCase(value))
				showRowCount = true;
			else
				showRowCount = false;
		}
	}

	public void setShowDetails(String value) {
		if (value != null) {
			if ("YES".equalsIgnoreCase(value))
				showDetails = true;
			else
				showDetails = false;
		}
	}

	/**
	 * Set the number of rows to display the result of a statement. This value
	 * should be kept limited to a relatively low number not to overload the trace.
	 * 
	 * @param value te maximal number of rows
	 */
	public void setShowResultSetMaxLimit(String value) {
		// An empty value gives 100 here, whereas setDefaultValues and the property default both
		// give 10.
		if (value == null || value.length() == 0)
			this.showResultSetMaxLimit = 100;
		else
			this.showResultSetMaxLimit = Long.parseLong(value);
	}

	public boolean getShowResultSet() {
		return showResultSet;
	}

	public long getShowResultSetMaxLimit() {
		return showResultSetMaxLimit;
	}

	public boolean getShowRowCount() {
		return showRowCount;
	}

	public boolean getShowDetails() {
		return showDetails;
	}

	public long getShowGroupedExecutionTimeMin() {
		return showGroupedExecutionTimeMin;
	}

	public void setShowGroupedExecutionTimeMin(String value) {
		// The empty-value fallbacks (500, 25, 200) differ from the defaults used elsewhere (0, 0,
		// 500); they apply only when the property exists but is blank.
		if (value == null || value.length() == 0)
			this.showGroupedExecutionTimeMin = 500;
		else
			this.showGroupedExecutionTimeMin = Long.parseLong(value);
	}

	public long getShowGroupedCountMin() {
		return showGroupedCountMin;
	}

	public void setShowGroupedCountMin(String value) {
		if (value == null || value.length() == 0)
			this.showGroupedCountMin = 25;
		else
			this.showGroupedCountMin = Long.parseLong(value);
	}

	public long getShowGroupedMaxEntries() {
		return showGroupedMaxEntries;
	}

	public void setShowGroupedMaxEntries(String value) {
		if (value == null || value.length() == 0)
			this.showGroupedMaxEntries = 200;
		else
			this.showGroupedMaxEntries = Long.parseLong(value);
	}

	public boolean getShowDetailsAsRow() {
		return showDetailsAsRow;
	}

	public void setShowDetailsAsRow(String value) {
		if (value != null) {
			if ("YES".equalsIgnoreCase(value))
				showDetailsAsRow = true;
			else
				showDetailsAsRow = false;
		}
	}

	// set default values for all properties
	private void setDefaultValues() {

		systemUserName = "";
		setExclude(null);
		executionTimeMin = 0;
		showRowCount = false;
		showResultSet = false;
		showResultSetMaxLimit = 10;
		showGroupedExecutionTimeMin = 0;
		showGroupedCountMin = 0;
		showGroupedMaxEntries = 500;
		showDetails = false;
		showDetailsAsRow = false;
		setInclude(null);
	}

	public boolean getShowDetailsBeforeExecution() {
		return showDetailsBeforeExecution;
	}

	public void setShowDetailsBeforeExecution(String value) {
		if (value != null) {
			if ("YES".equalsIgnoreCase(value))
				showDetailsBeforeExecution = true;
			else
				showDetailsBeforeExecution = false;
		}
	}
}
