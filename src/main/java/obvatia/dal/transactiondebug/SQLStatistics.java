package obvatia.dal.transactiondebug;

import obvatia.bl.webservice.StringZipper;
import obvatia.util.ABSStringUtils;

import java.io.IOException;
import java.util.Base64;

/**
* Grouped execution statistics of one SQL statement
*
*/
public class SQLStatistics implements SQLLogPresentation {
	private long count = 0;
	/**
	 * Zipped fields hold Base64 text of the zipped bytes; read them through the getters, which
	 * reverse both steps.
	 */
	private String sql = ""; //Stored zipped
	private String sqlWithBindings = ""; //Stored zipped
	private String stackTrace = ""; //Stored zipped
	private long totalExecutionTime = 0;
	
	private static String charSetName = "UTF-8";
	private String identifier = "";
	private String transactionInfo = "";
	
	//Database statistics of this statement, null if not extracted
	private SQLInformation sqlInformation = null;
	
	protected static final int SQLCOMPLETESTATEMENT = 0;
	protected static final int SQLBINDVARSTATEMENT = 1;
	protected static final int SQLTOPSQL = 2;
	
	public SQLStatistics(String identifier
						, String sql
						, String sqlWithBindings
						, String stackTrace
						, long executionTime
						, String transactionInfo) {
		super();
		setIdentifier(identifier);
		setSql(sql);
		setSqlWithBindings(sqlWithBindings);
		setStackTrace(stackTrace);
		setTransactionInfo(transactionInfo);
		// The constructor counts the first execution, so a new entry starts with count 1 and total
		// equal to executionTime.
		update(executionTime);
	}

	public long getCount() {
		return count;
	}
	public void setCount(long count) {
		this.count = count;
	}
	
	public String getSql() {
		try {
			// Any decoding or unzip failure is reported as an empty string rather than thrown.
			return decodeAndUnzip(sql);
		} catch (IOException e) {
			return "";
		}
	}

	public void setSql(String sql) {
		try {
			// On failure the previous stored value stays, which is the empty default when called
			// from the constructor.
			this.sql = zipAndEncode(sql, charSetName);
		} catch (IOException e) {
			//Do nothing, default value set above
		}
	}
	
	/**
	 * Each call adds one execution; total time and count grow together, e.g. executions of 3 ms
	 * and 5 ms give count 2, total 8.
	 */
	public void update(long executionTime) {
		count++;
		totalExecutionTime += executionTime;
	}
	
	//Delegated to SQLInformation stat, no need to distinguish the SQLStatistics types
	public String getSqlId() {
		if(sqlInformation != null) {
			return sqlInformation.getSqlId();
		}
		return "";
	}
	
	//Delegated to SQLInformation stat, no need to distinguish the SQLStatistics types
	public Double getBufferGetsPerExec() {
		if(sqlInformation != null) {
			return sqlInformation.getBufferGetsPerExec();
		}
		return 0.0;
	}

	//Delegated to SQLInformation stat, no need to distinguish the SQLStatistics types
	public Double getDiskReadsPerExec() {
		if(sqlInformation != null) {
			return sqlInformation.getDiskReadsPerExec();
		}
		return 0.0;
	}
	
	//Delegated to SQLInformation stat, no need to distinguish the SQLStatistics types
	public Double getCpuTimePerExec() {
		if(sqlInformation != null) {
			return sqlInformation.getCpuTimePerExec();
		}
		return 0.0;
	}

	//Delegated to SQLInformation stat, no need to distinguish the SQLStatistics types
	public Double getElapsedTimePerExec() {
		if(sqlInformation != null) {
			return sqlInformation.getElapsedTimePerExec();
		}
		return 0.0;
	}

	//Delegated to SQLInformation stat, no need to distinguish the SQLStatistics types
	public Long getExecutions() {
		if(sqlInformation != null) {
			return sqlInformation.getExecutions();
		}
		return 0L;
	}

	public String toString() {
		// Fields are joined with ";" and line breaks are stripped from the SQL so each entry stays
		// on one output line.
		return getSqlId()
			+ ";"
			+ getCount()
			+ ";"
			+ getTotalExecutionTime()
			+ ";"
			+ ABSStringUtils.replaceLineBreaksTabs(getSql(), "")
			+ ";"
			+ getStackTrace()
			+ ";"
			+ getTransactionInfo()
			+ System.getProperty ("line.separator");
	}
	
	public static String getDisplayColumns() {
		return "SQL ID;Count;Total time (ms);SQL;Called from;Transaction" + System.getProperty ("line.separator");
	}
	public long getTotalExecutionTime() {
		return totalExecutionTime;
	}
	public void setTotalExecutionTime(long totalExecutionTime) {
		this.totalExecutionTime = totalExecutionTime;
	}

	/**
	 * An entry at or below both minimums is hidden; exceeding either one is enough to show it,
	 * e.g. with minimums 100 ms and 10, a total of 50 ms and a count of 11 is shown.
	 */
	public boolean shouldBeDisplayed() {
		//Hide the entry only if neither execution time nor count exceeds its minimum
		if(	TransactionDebugLogger.getInstance().getShowGroupedExecutionTimeMin() >= getTotalExecutionTime()
			&& TransactionDebugLogger.getInstance().getShowGroupedCountMin() >= getCount()) {
			return false;
		}
		return true;
	}

	public String getStackTrace() {
		try {
			return decodeAndUnzip(stackTrace);
		} catch (IOException e) {
			return "";
		}
	}

	public void setStackTrace(String stackTrace) {
		try {
			this.stackTrace = zipAndEncode(stackTrace, charSetName);
		} catch (IOException e) {
			//Do nothing, default value set above
		}
	}

	/**
	 * Zip and encode (BASE 64) the string
	 * @return zipped and encoded string, null for null input
	 * @throws IOException
	 */
	public static String zipAndEncode(String decodedUnzipped, String charSetName) throws IOException {
		// Null passes through unchanged instead of being zipped.
		if (decodedUnzipped != null) {
			byte[] zipped = null;
			zipped = StringZipper.zipStringToBytes(decodedUnzipped, charSetName);
			
			return Base64.getEncoder().encodeToString(zipped);
		}
		return decodedUnzipped;
	}

	/**
	 * Decode (BASE 64) and unzip the string
	 * @return decoded and unzipped string, null for null input
	 * @throws IOException
	 */
	public static String decodeAndUnzip(String encodedZipped) throws IOException {
		// Null passes through unchanged; a string that is not valid Base64 makes the decoder throw
		// an unchecked exception, not IOException.
		if (encodedZipped != null) {
			byte[] decodedZipped = Base64.getDecoder().decode(encodedZipped);
			return StringZipper.unzipStringFromBytes(decodedZipped);
		}
		return encodedZipped;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getSqlWithBindings() {
		try {
			return decodeAndUnzip(sqlWithBindings);
		} catch (IOException e) {
			return "";
		}
	}

	public void setSqlWithBindings(String sqlWithBindings) {
		try {
			this.sqlWithBindings = zipAndEncode(sqlWithBindings, charSetName);
		} catch (IOException e) {
			//Do nothing, default value set above
		}
	}

	/**
	 * Subclasses override this so callers can tell the kind of statistic apart without instanceof.
	 */
	public int getType() {
		return SQLCOMPLETESTATEMENT;
	}
	
	public static SQLStatistics create(int type
										, String identifier
										, String sql
										, String sqlWithBindings
										, String stackTrace
										, long executionTime
										, String transactionInfo) {
		if(type == SQLBINDVARSTATEMENT) {
			return new SQLWithBindingsStatistics(identifier
					, sql
					, sqlWithBindings
					, stackTrace
					, executionTime
					, transactionInfo);
		}
		else if(type == SQLTOPSQL) {
			return new SQLTopSqlStatistics(identifier
					, sql
					, sqlWithBindings
					, stackTrace
					, executionTime
					, transactionInfo);
		}
		//else (SQLCOMPLETESTATEMENT)
		return new SQLStatistics(identifier
				, sql
				, sqlWithBindings
				, stackTrace
				, executionTime
				, transactionInfo);
	}

	public SQLInformation getSqlInformation() {
		return sqlInformation;
	}

	public void setSqlInformation(SQLInformation sqlInformation) {
		this.sqlInformation = sqlInformation;
	}

	public String getTransactionInfo() {
		return transactionInfo;
	}

	public void setTransactionInfo(String transactionInfo) {
		this.transactionInfo = transactionInfo;
	}


}
