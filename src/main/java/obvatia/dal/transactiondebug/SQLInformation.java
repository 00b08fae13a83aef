/*
 * Holds one v$sql statement's per-execution figures and execution plan, and offers the static
 * entry points that fetch such data through an SQLHelper bean. Both entry points run the helper
 * under one static lock. As a result, only one v$sql lookup through this class runs at a time, and
 * two such calls never change the caller's HashMaps at once.
 */
package obvatia.dal.transactiondebug;

import obvatia.bl.Main;

import java.util.HashMap;

public class SQLInformation implements SQLLogPresentation {

	/**
	 * Shared by both static methods, serializing helper calls across threads.
	 */
	private static final Object lockSql = new Object();
	// SQL Id
	private String sqlId;

	private String explainPlan;

	// info from v$sql
	private String sqlFullText;
	private Double bufferGetsPerExec;
	private Double diskReadsPerExec;
	private Double cpuTimePerExec;
	private Double elapsedTimePerExec;
	private Long executions;
	/**
	 * False for placeholders made when v$sql had no matching text; getSqlInformation sets it true
	 * after a match.
	 */
	private boolean fetched = false;

	public SQLInformation(String sqlId, String sqlFullText, Double bufferGetsPerExec, Double diskReadsPerExec,
			Double cpuTimePerExec, Double elapsedTimePerExec, Long executions, String explainPlan) {
		this.sqlId = sqlId;
		this.sqlFullText = sqlFullText;
		this.explainPlan = explainPlan;
		setBufferGetsPerExec(bufferGetsPerExec);
		setDiskReadsPerExec(diskReadsPerExec);
		setCpuTimePerExec(cpuTimePerExec);
		setElapsedTimePerExec(elapsedTimePerExec);
		setExecutions(executions);
	}

	public String getSqlId() {
		return sqlId;
	}

	public String getExplainPlan() {
		return explainPlan;
	}

	/**
	 * Returns a new map of up to 25 top statements keyed by sql id; allSqlInformation is only
	 * read, for entries already cached.
	 */
	public static HashMap<String, SQLStatistics> getTopSQL(String sortArg,
			HashMap<String, SQLInformation> allSqlInformation) {
		HashMap<String, SQLStatistics> allTopSql = new HashMap<>();
		SQLHelper helper = Main.getBean(SQLHelper.class);
		synchronized (lockSql) {
			helper.retreiveSqlInfo(sortArg, allSqlInformation, allTopSql);
		}
		return allTopSql;
	}

	/**
	 * Fills allSqlIds, allSqlInformation and the statistics' links in place; nothing is returned.
	 */
	public static void extractSQLInformation(HashMap<String, String> allSqlIds,
			HashMap<?, ? extends SQLStatistics> allSql, HashMap<String, SQLInformation> allSqlInformation) {
		SQLHelper helper = Main.getBean(SQLHelper.class);
		synchronized (lockSql) {
			helper.extractSQLInfo(allSqlIds, allSql, allSqlInformation);
		}
	}

	@Override
	public String toString() {
		StringBuilder toString = new StringBuilder();
		toString.append("SQL ID: " + sqlId);
		toString.append(System.getProperty("line.separator"));
		// Shows only the id and the plan; the v$sql figures are left out.
		toString.append("Explain Plan:" + System.getProperty("line.separator") + explainPlan);
		return toString.toString();
	}

	/**
	 * Always true, so every instance is shown.
	 */
	@Override
	public boolean shouldBeDisplayed() {
		return true;
	}

	public String getSqlFullText() {
		return sqlFullText;
	}

	public void setSqlFullText(String sqlFullText) {
		this.sqlFullText = sqlFullText;
	}

	public Double getBufferGetsPerExec() {
		return bufferGetsPerExec;
	}

	public void setBufferGetsPerExec(Double bufferGetsPerExec) {
		this.bufferGetsPerExec = bufferGetsPerExec;
	}

	public Double getDiskReadsPerExec() {
		return diskReadsPerExec;
	}

	public void setDiskReadsPerExec(Double diskReadsPerExec) {
		this.diskReadsPerExec = diskReadsPerExec;
	}

	public Double getCpuTimePerExec() {
		return cpuTimePerExec;
	}

	public void setCpuTimePerExec(Double cpuTimePerExec) {
		this.cpuTimePerExec = cpuTimePerExec;
	}

	public Double getElapsedTimePerExec() {
		return elapsedTimePerExec;
	}

	public void setElapsedTimePerExec(Double elapsedTimePerExec) {
		this.elapsedTimePerExec = elapsedTimePerExec;
	}

	public Long getExecutions() {
		return executions;
	}

	public void setExecutions(Long executions) {
		this.executions = executions;
	}

	public boolean isFetched() {
		return fetched;
	}

	public void setFetched(boolean fetched) {
		this.fetched = fetched;
	}

}
