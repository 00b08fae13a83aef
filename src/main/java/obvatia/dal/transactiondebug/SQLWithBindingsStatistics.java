/*
 * Holds statistics for one executed SQL statement whose text includes its bound values, and
 * renders them as one semicolon-separated row. getDisplayColumns gives the header line and
 * toString gives a matching data line, each ended with the platform line separator. getSql prefers
 * the full text from attached SQL information and otherwise falls back to the text with bindings.
 */
package obvatia.dal.transactiondebug;

import obvatia.util.ABSStringUtils;

public class SQLWithBindingsStatistics extends SQLStatistics {

	// --- CONSTRUCTOR ---

	public SQLWithBindingsStatistics(String sqlId, String sqlWithBindings, String stackTrace,
			 String transactionInfo, long executionTime, String sqlText) {
		super(sqlId, sqlWithBindings, stackTrace, transactionInfo, executionTime, sqlText);

	}

	/**
	 * returns the SQL text with bindings
	 * 
	 * @return the SQL text
	 */
	@Override
	public String getSql() {
		if (getSqlInformation() != null) {
			return getSqlInformation().getSqlFullText();
		} else {
			return getSqlWithBindings();
		}

	}

	/**
	 * @see obvatia.dal.transactiondebug.SQLStatistics#getType()
	 */
	@Override
	public int getType() {
		return 1;
	}

	public static String getDisplayColumns() {

		return "SQL ID;Count;Total time (ms);Buffer gets;Disk reads;CPU time(s);Elapsed time(s);Executions;SQL;Called from;Transaction"
				+ System.getProperty("line.separator");
	}

	@Override
	public String toString() {

		// Line breaks and tabs are removed from the SQL so each statement stays on one row. The
		// eleven fields follow the same order as the eleven headers in getDisplayColumns.
		return getSqlId() + ";" + getCount() + ";" + getTotalExecutionTime() + ";"
				+ getBufferGetsPerExec() + ";" + getDiskReadsPerExec() + ";" + getCpuTimePerExec() + ";"
				+ getElapsedTimePerExec() + ";" + getExecutions() + ";"
				+ ABSStringUtils.replaceLineBreaksTabs(getSql(), "") + ";"
				+ getStackTrace() + ";" + getTransactionInfo()
				+ System.getProperty("line.separator");
	}

	

}
