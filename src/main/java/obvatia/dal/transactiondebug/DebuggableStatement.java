/*
 * Records one SQL statement for the transaction debug log (its text, bound values, timing and
 * optionally its result rows) and renders it as log text. setupStatement must run first: it counts
 * the real placeholders and sizes the variable array that saveObject fills by 1-based index. start
 * and end bracket execution. end measures the elapsed time and, depending on
 * TransactionDebugLogger flags, writes toString1 (statement with values substituted, stack trace,
 * caller) and toString2 (timing, row count, rows). toString2 reuses the expanded SQL and stack
 * trace that toString1 stores, so toString1 must run first for each statement.
 */
package obvatia.dal.transactiondebug;

import obvatia.bl.Main;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSStringUtils;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.StringTokenizer;

public class DebuggableStatement {
	
	/**
	 * Log prefix fixed at construction: a logging timestamp plus the shared counter padded to six
	 * digits, so counter 42 gives "[000042] ".
	 */
	private String timestampAndIdentifier;	
	private Transaction trans;
	private String sqlJava;
	/**
	 * sqlJava with each '?' inside a quoted literal replaced by char 7, so only real placeholders
	 * remain as '?'.
	 */
	private String filteredSql;
	/**
	 * One slot per real placeholder; a null entry means that position was never bound.
	 */
	private DebugObject[] variables;
	private SqlFormatter sqlFormatter;
	private long startTime, executeTime, rowCount;
	private String stackTrace = "";
	/**
	 * Holds the column-name header and the logged rows from processResultSet.
	 */
	private StringBuilder resultSet = new StringBuilder();
	/**
	 * The expanded statement with masked question marks restored, saved by toString1 for
	 * toString2.
	 */
	private char[] unfilterSql;
	
	public DebuggableStatement() {
		setTimestampAndIdentifier();
	}
	
	private void setTimestampAndIdentifier(){
		timestampAndIdentifier = ABSDateUtils.getTimestampForLogging() + "["+ ABSStringUtils.LeftPad(Long.toString(increaseCounter()), 6, '0') + "] ";
	}
	
	private String getTimestampAndIdentifier() {
		return timestampAndIdentifier;
	}
	
	public Transaction getTrans() {
		return trans;
	}
	
	public void setTrans(Transaction trans) {
		this.trans = trans;
	}
	
	public String getSqlJava() {
		return sqlJava;
	}
	
	public String getSqlWithBindVariablesPlaceHolders() {
		// Every '?' becomes '%', which gives the same key for all executions of one statement
		// whatever its values; SQLTracker totals in toString2 are keyed this way.
		return sqlJava.replaceAll("\\?", "%");	
	}
	
	public void setSqlJava(String sql) {
		this.sqlJava = sql;		
	}
	
	public String getFilteredSql() {
		return filteredSql;
	}
	
	public void setFilteredSql(String filteredSql) {
		this.filteredSql = filteredSql;
	}
	
	public SqlFormatter getSqlFormatter() {
		return sqlFormatter;
	}
	
	public void setSqlFormatter(SqlFormatter formatter) {
		sqlFormatter = formatter;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public long getExecuteTime() {
		return executeTime;
	}
	
	public void setExecuteTime(long executeTime) {
		this.executeTime = executeTime;
	}

	public DebugObject[] getVariables() {
		return variables;
	}
	
	public void setVariables(DebugObject[] variables) {
		this.variables = variables;
	}

	protected void setupStatement(String sqlStatement, SqlFormatter formatter) {
		this.sqlJava = sqlStatement;
		this.sqlFormatter = formatter;
		boolean isString = false;
		char[] sqlString = sqlStatement.toCharArray();
		// question marks inside string literals are masked so they are not counted as bind variables
		for (int i = 0; i < sqlString.length; i++)
		{
			// Each single quote toggles the in-literal state, so a doubled quote ('') toggles
			// twice and leaves it unchanged. Example: "where a = ? and b = 'x?'" masks only the
			// second '?', giving one variable.
			if (sqlString[i] == '\'') isString = !isString;
			if (sqlString[i] == '?' && isString) sqlString[i] = 7;
		}
		this.filteredSql = new String(sqlString);	
		int count = 0;
		int index = -1;
		while ((index = filteredSql.indexOf('?', index + 1)) != -1) count++;
		variables = new DebugObject[count];
	}

	protected void saveObject(int parameterIndex, Object o) throws ParameterIndexOutOfBoundsException {
		// parameterIndex is 1-based as in JDBC. An index past the count raises
		// ParameterIndexOutOfBoundsException, whose message is the verbose error text, and that
		// text is also written to the log.
		if (parameterIndex > variables.length) {
			throw new ParameterIndexOutOfBoundsException(this.toVerboseErrorString("\r\n" + "Parameter index of " + parameterIndex + " exceeds actual parameter count of " + variables.length));
		}
		variables[parameterIndex - 1] = new DebugObject(o);
	}
	
	@Override
	public String toString() {
		return getSqlJava();
	}
	
	public String toString1() {
		return toString1(true);
	}
	
	public String toString1(boolean shouldExclude) {
		String toString = "", caller = null;
		// An excluded statement returns "" before anything is stored; passing false, as
		// handleOutOfMemory does, skips this check.
		if (shouldExclude && TransactionDebugLogger.getInstance().shouldBeExcluded(getSqlJava(), getTrans().getSysUserID(), this.executeTime)) return "";
		stackTrace = ABSStringUtils.getPrintStackTrace(5,-1);

		StringBuilder statement = buildCompleteStatement();
		
		// Restores the literal question marks masked by setupStatement before the text is logged.
		char[] unfilterSql = statement.toString().toCharArray();
	    for (int i = 0; i < unfilterSql.length; i++) {
	        if (unfilterSql[i] == 7) unfilterSql[i] = '?';
	    }
	    // Stored even when details are off, because toString2 reads it.
	    this.unfilterSql = unfilterSql;
	    if (!(TransactionDebugLogger.getInstance().getShowDetails())) return "";
	    
	    try {
			// Any failure looking up the user name is ignored, and the caller then falls back to
			// "[SERVER]".
			caller = Main.getBean(AppServerCache.class).getSysUserName(getTrans().getSysUserID());
		} catch (Exception e){

		}
		if (caller == null) caller = "[SERVER]";

		if (!(TransactionDebugLogger.getInstance().getShowDetailsAsRow())) {
			// Multi-line form: every line starts with the same prefix, so the lines of one
			// statement can be matched up in the log.
			toString = getTimestampAndIdentifier() + new String(unfilterSql)  
							+ System.getProperty("line.separator") + getTimestampAndIdentifier() + "passed values " + buildPassedVariables()
							+ System.getProperty("line.separator") + getTimestampAndIdentifier() +  "query executed at " + stackTrace  
							+ System.getProperty("line.separator") + getTimestampAndIdentifier() + "transaction created at " + trans.toString() 
							+ System.getProperty("line.separator") + getTimestampAndIdentifier() + "query called by " + caller + " " + Thread.currentThread().getName()
							+ System.getProperty("line.separator") + getTimestampAndIdentifier() + "query executed on " + getDateTime(); 
		} else {
			// Row form: semicolon-separated fields in the order of getHeader, with line breaks and
			// tabs removed so each statement stays on one line; toString2 supplies the last field,
			// the total time.
			toString = getTimestampAndIdentifier() + ";" + buildPassedVariables() + ";"
							+ ABSStringUtils.replaceLineBreaksTabs(new String(unfilterSql), "") + ";"
							+ ABSStringUtils.replaceLineBreaksTabs(stackTrace, "") + ";" 
							+ ABSStringUtils.replaceLineBreaksTabs(trans.toString(), "") + ";" 
							+ caller + " " + Thread.currentThread().getName() + ";"
							+ getDateTime();
		}
		
		return toString;
	}
	
	public static String getHeader() {
		if (TransactionDebugLogger.getInstance().getShowDetailsAsRow()) {
			// A header is produced only in row mode; the multi-line form has none.
			return "Timestamp and Id" + ";" + "Variables" + ";" + "SQL" + ";" + "Called from" + ";" + "Transaction" + ";" + "Caller" + ";"  + "Date" + ";" + "Total time";
		} else {
			return "";
		}
	}

	public String toString2(){		

		if (TransactionDebugLogger.getInstance().shouldBeExcluded(getSqlJava(), getTrans().getSysUserID(), this.executeTime)) return "";
		// Totals are updated before the showDetails check, so the tracker gets every non-excluded
		// execution even with details off.
		SQLTracker.getInstance().updatesTotals(getSqlWithBindVariablesPlaceHolders(), new String(this.unfilterSql), this.stackTrace, this.executeTime, trans.toString());
		String toString = "";
		if (!(TransactionDebugLogger.getInstance().getShowDetails())) return "";
		
		if (!(TransactionDebugLogger.getInstance().getShowDetailsAsRow())) {
			toString += getTimestampAndIdentifier() + "query executed in " + this.executeTime + " milliseconds" 
							+ System.getProperty("line.separator");
			if (TransactionDebugLogger.getInstance().getShowRowCount()) {
				toString += getTimestampAndIdentifier() + "query row count " + this.rowCount;
				toString += System.getProperty("line.separator");
			}
			if (TransactionDebugLogger.getInstance().getShowResultSet()) { 
				toString += getTimestampAndIdentifier() + "query result set " + System.getProperty("line.separator") + resultSet.toString();
			}
		} else {
			// In row mode only the elapsed time is returned, appended as the last column after
			// toString1's row.
			toString = ";" + this.executeTime; 
		}
		
		return toString;
	}
	
	protected StringBuilder buildCompleteStatement() {
		// With '?' as delimiter, each token is followed by the next bound value, formatted by the
		// SqlFormatter, until the variables run out; StringTokenizer drops empty tokens. Example:
		// "a = ? and b = ? order by c" gives three tokens; the first two get values 1 and 2, the
		// third none because count 3 exceeds 2. Unbound slots show a "missing variable" marker.
		StringTokenizer st = new StringTokenizer(filteredSql, "?");
		int count = 1;
		StringBuilder statement = new StringBuilder();
		while (st.hasMoreTokens()) {
			statement.append(st.nextToken());
			if (count <= variables.length) {
				if ((variables[count - 1] != null) && (variables[count - 1].isValueAssigned())) {
					try {
						statement.append(sqlFormatter.format(variables[count - 1].getDebugObject()));
					} catch (SQLException e) {
						statement.append("SQLException");
					}
				} else {
					statement.append("? (missing variable # " + count + " ) ");		
				}
			}
			count++;
		}
		return statement;
	}
	
	/**
	 * Lists the bound values in order, each in brackets, with the same missing-variable marker for
	 * unbound slots.
	 */
	protected StringBuilder buildPassedVariables() {
		int count = 1;
		StringBuilder statement = new StringBuilder();
		while (count <= variables.length) {
			if ((variables[count - 1] != null) && (variables[count - 1].isValueAssigned())) {
				try {
					statement.append(" [");
					statement.append(sqlFormatter.format(variables[count - 1].getDebugObject()));
					statement.append("] ");
				} catch (SQLException e) {
					statement.append("SQLException");
				}
			} else {
				statement.append("? (missing variable # " + count + " ) ");		
			}
			count++;
		}
		return statement;
	}
	
	/**
	 * Builds the message, writes it to the executed transactions log and returns it; any exception
	 * while building yields "".
	 */
	protected String toVerboseErrorString(String oracleMessage) {
		try
		{
			int count = 1;
			StringBuilder errorString = new StringBuilder();
			errorString.append(getTimestampAndIdentifier() + oracleMessage);
			errorString.append(getTimestampAndIdentifier() + "SQL Statement: "+ System.getProperty("line.separator"));
			errorString.append(getSqlJava() + System.getProperty("line.separator"));
			errorString.append(getTimestampAndIdentifier() + "Passed variables: " + System.getProperty("line.separator"));
			while (count <= variables.length) {
				if ((variables[count - 1] != null) && (variables[count - 1].isValueAssigned())) {
					try {
						errorString.append(getTimestampAndIdentifier() + count + " " + sqlFormatter.format(variables[count - 1].getDebugObject()) + System.getProperty("line.separator"));
					} catch (SQLException e) {
						errorString.append(getTimestampAndIdentifier() + "SQLException");
					} 
				} else {
					errorString.append("? (missing variable # " + count + " ) ");		
				}
				count++;
			}
			errorString.append(getTimestampAndIdentifier() + "Complete SQL Statement: " + System.getProperty("line.separator"));
			errorString.append(buildCompleteStatement() + System.getProperty("line.separator"));
			errorString.append(getTimestampAndIdentifier() + "Stack trace: " + System.getProperty("line.separator"));
			errorString.append(ABSStringUtils.getPrintStackTrace(5,-1)  + System.getProperty("line.separator"));
			ExceptionHandlerServer.writeInExecutedTransactionsLog(errorString.toString());
			return errorString.toString();
		}
		catch (Exception e)
		{
			return "";
		}
	}

	protected void start() {
		// In before-execution mode the statement is logged here, before any results exist.
		startTime = System.currentTimeMillis();
		if (TransactionDebugLogger.getInstance().getShowDetails() && TransactionDebugLogger.getInstance().getShowDetailsBeforeExecution()) 
				ExceptionHandlerServer.writeInExecutedTransactionsLog(toString1(true));
	}
	
	protected void end() {
		executeTime = System.currentTimeMillis() - startTime;
		// Three exclusive cases: the statement was already logged by start, so only the timing
		// part follows; row mode joins both halves into one line; otherwise they are two separate
		// entries. Nothing is written when showDetails is off.
		if (TransactionDebugLogger.getInstance().getShowDetails() && TransactionDebugLogger.getInstance().getShowDetailsBeforeExecution()) {
			ExceptionHandlerServer.writeInExecutedTransactionsLog(toString2());
		} else if (TransactionDebugLogger.getInstance().getShowDetails() && TransactionDebugLogger.getInstance().getShowDetailsAsRow()) {
			ExceptionHandlerServer.writeInExecutedTransactionsLog(toString1() + toString2());
		} else if (TransactionDebugLogger.getInstance().getShowDetails()) {
			ExceptionHandlerServer.writeInExecutedTransactionsLog(toString1());
			ExceptionHandlerServer.writeInExecutedTransactionsLog(toString2());
		}
	}
	
	private String getDateTime() {
	    // The start time is rendered in the system default time zone as yyyy/MM/dd HH:mm:ss.SSS.
	    Date date = new Date(this.startTime);	    
	    String dateString = DateTimeFormatter.ofPattern("yyyy/MM/dd").format(date.toInstant().atZone(ZoneId.systemDefault()));
	    String timeString = DateTimeFormatter.ofPattern("HH:mm:ss.SSS").format(date.toInstant().atZone(ZoneId.systemDefault()));
	    return dateString + " " + timeString;
	 }
	
	public void processResultSet(ResultSet results) throws SQLException {
		if (results == null) return;
		// There is nothing to do unless the row count or the rows themselves are wanted.
		if (!TransactionDebugLogger.getInstance().getShowRowCount() && !TransactionDebugLogger.getInstance().getShowResultSet()) return;
		try {
			// Rewinds the cursor; a result set that cannot scroll back throws here and is left
			// untouched.
			results.beforeFirst();
		} catch (Exception e) {
			//silent return 
			return;
		}
	    ResultSetMetaData meta = results.getMetaData();
	    int colCount = meta.getColumnCount();
	    this.resultSet = new StringBuilder();
	     
	    for (int h = 1; h <= colCount; h++) {
	    	 this.resultSet.append("[" + meta.getColumnName(h) + "];");
	    }
	    
	    this.resultSet.append(System.getProperty("line.separator"));
	    
	    while (results.next()) {
	        // Rows are logged while rowCount is below the limit, and a limit of -1 logs no rows
	        // while still counting them. Example with limit 2: rows 0 and 1 are logged, and if a
	        // third row appears the stop notice is added once.
	        if ((this.rowCount < TransactionDebugLogger.getInstance().getShowResultSetMaxLimit()) && TransactionDebugLogger.getInstance().getShowResultSetMaxLimit() != -1){
	        	for (int i = 0; i < colCount; i++) {
		           this.resultSet.append(results.getString(i + 1) + ";");
		        }
	        	this.resultSet.append(System.getProperty("line.separator"));
	        }
	        if ((this.rowCount == TransactionDebugLogger.getInstance().getShowResultSetMaxLimit()) && TransactionDebugLogger.getInstance().getShowResultSetMaxLimit() != -1) { 
	        	this.resultSet.append("stopped logging"  + " after " + TransactionDebugLogger.getInstance().getShowResultSetMaxLimit() + " rows;");
	        	this.resultSet.append("\r\n");
	        }
	        this.rowCount++;
	    }     
	    // Rewinds again so the caller reads the rows from the start after logging.
	    results.beforeFirst();
	 }

	public void processResultSet(Boolean results) throws SQLException {
		// no-op
	}

	/**
	 * Shared by all instances. Values run from 1 up to 999998; reaching 999999 resets the counter
	 * to 0, which is returned, and counting starts again.
	 */
	private static long counter = 0;
	private static long increaseCounter(){
		counter++;
		if (counter==999999) counter = 0;
		return counter;		
	}
	
	/**
	 * Uses toString1(false) so the statement is logged even when the exclusion rules would drop
	 * it.
	 */
	protected void handleOutOfMemory() {
		ExceptionHandlerServer.writeInExecutedTransactionsLog(getTimestampAndIdentifier() + " Out of memory during the execution of");
		ExceptionHandlerServer.writeInExecutedTransactionsLog(this.toString1(false));
		ExceptionHandlerServer.writeInExecutedTransactionsLog(getTimestampAndIdentifier() + "original SQL " + this.getSqlJava() + "\r\n");
	}
	
	/**
	 * Wraps a bound value. Any constructed instance counts as assigned, even one holding null, so
	 * a bound SQL null is told apart from an unbound slot, which stays a null array entry.
	 */
	protected class DebugObject {
		private Object debugObject;
		private boolean valueAssigned;
		
		public DebugObject( Object debugObject ) {
			this.debugObject = debugObject;
			this.valueAssigned = true;
		}
		
		public Object getDebugObject() {
			return this.debugObject;
		}
		
		public boolean isValueAssigned() {
			return this.valueAssigned;
		}
	}
	
}
