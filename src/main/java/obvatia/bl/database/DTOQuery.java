/*
 * Carries one row of statement statistics between layers as a plain serializable bean. Every field
 * starts at its Java default (null or zero) and is read and written only through its accessors,
 * with no checks and no derived values.
 */
package obvatia.bl.database;

import java.io.Serializable;

/**
 * A statement the database ran recently and slowly: its SQL ID, elapsed time (seconds), number of
 * executions, time per execution, last execution time, schema, module, action and text.
 */
public class DTOQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sqlID;

	private double elapsedTime;

	private int numberOfExecutions;

	/**
	 * Stored as given; nothing here keeps it equal to elapsedTime divided by numberOfExecutions,
	 * so a caller with 12.0 seconds over 4 runs must set 3.0 itself.
	 */
	private double timePerExecution;

	/**
	 * Kept as text, so no date parsing or time zone handling happens in this class.
	 */
	private String executionTimestamp;

	private String parsingSchemaName;

	private String module;

	private String action;

	private String query;

	/**
	 * @return the SQL ID of the statement
	 */
	public String getQueryID() {
		return sqlID;
	}

	/**
	 * Pairs with getQueryID rather than a getSqlID, so code that reads the SQL ID back must call
	 * getQueryID.
	 */
	public void setSqlID(String sqlID) {
		this.sqlID = sqlID;
	}

	public double getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(double elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public int getNumberOfExecutions() {
		return numberOfExecutions;
	}

	public void setNumberOfExecutions(int numberOfExecutions) {
		this.numberOfExecutions = numberOfExecutions;
	}

	public double getTimePerExecution() {
		return timePerExecution;
	}

	public void setTimePerExecution(double timePerExecution) {
		this.timePerExecution = timePerExecution;
	}

	public String getExecutionTimestamp() {
		return executionTimestamp;
	}

	public void setExecutionTimestamp(String executionTimestamp) {
		this.executionTimestamp = executionTimestamp;
	}

	public String getParsingSchemaName() {
		return parsingSchemaName;
	}

	public void setParsingSchemaName(String parsingSchemaName) {
		this.parsingSchemaName = parsingSchemaName;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
