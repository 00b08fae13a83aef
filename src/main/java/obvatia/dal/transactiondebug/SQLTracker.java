/*
 * Groups every executed SQL statement into running totals and renders them, plus database-side
 * figures, as a semicolon-separated text report. A single shared instance holds four maps.
 * updatesTotals records each execution twice: once under its bind-variable text and once under its
 * completed text. In both cases the entry is keyed by statement, call site and transaction.
 * Updates and trimming run under lockSql. display trims both grouped maps to the configured
 * maximum, asks SQLInformation to gather database statistics for them, builds five top-SQL tables,
 * and concatenates every table.
 */
package obvatia.dal.transactiondebug;

import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.util.ABSStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Custom code for grouping SQL statements
 *
 */
public class SQLTracker {
	/**
	 * Created lazily by getInstance on first use.
	 */
	private static SQLTracker instance = null;
	
	/**
	 * Within this class it is only created, reset and passed to
	 * SQLInformation.extractSQLInformation together with the other maps.
	 */
	private HashMap<String,String> allSqlIds;
	/**
	 * Keyed by the identifier built in update from the bind-variable text. Values are created with
	 * SQLBINDVARSTATEMENT.
	 */
	private HashMap<String,SQLWithBindingsStatistics> allSqlWithBindings;
	/**
	 * Keyed the same way from the completed text. Values are plain SQLStatistics.
	 */
	private HashMap<String,SQLStatistics> allSqlComplete;
	/**
	 * Filled through extractSQLInformation. It is printed first in the report and is the source of
	 * every top-SQL query.
	 */
	private HashMap<String,SQLInformation> allSqlInformation;

	//Extra entries allowed above the configured maximum before a clean-up during updates
	private long cleanUpInterval = 5000;
	
	/**
	 * Guards the grouped maps while entries are added, trimmed and iterated for output.
	 */
	private final Object lockSql = new Object();
	
	private SQLTracker() {
		allSqlComplete = new HashMap<String,SQLStatistics>();
		allSqlWithBindings = new HashMap<String,SQLWithBindingsStatistics>();
		allSqlInformation = new HashMap<String,SQLInformation>();
		allSqlIds = new HashMap<String,String>();
	}
	
	public static SQLTracker getInstance() {
        if(instance == null){
        	instance = new SQLTracker();
        }
        return instance;
	}
	
	/**
	 * Drops all grouped statistics and gathered database information by replacing the maps with
	 * new empty ones. cleanUpInterval is kept.
	 */
	public void reset() {
		allSqlComplete = new HashMap<String,SQLStatistics>();
		allSqlWithBindings = new HashMap<String,SQLWithBindingsStatistics>();
		allSqlInformation = new HashMap<String,SQLInformation>();
		allSqlIds = new HashMap<String,String>();
	}
		
	/**
	 * The stack trace is flattened first, so the stored text and its hash contain no line breaks.
	 * The bind-variable entry receives sqlWithBindings as both its SQL and its bound text.
	 */
	public void updatesTotals(String sqlWithBindings, String sqlComplete, String stackTrace, long executionTime, String transactionInfo) {
		stackTrace = ABSStringUtils.replaceLineBreaksTabs(stackTrace, "");
		update(allSqlWithBindings, SQLStatistics.SQLBINDVARSTATEMENT, sqlWithBindings, sqlWithBindings, stackTrace, executionTime, transactionInfo);
		update(allSqlComplete, SQLStatistics.SQLCOMPLETESTATEMENT, sqlComplete, sqlWithBindings, stackTrace, executionTime, transactionInfo);
	}
	
	/**
	 * Merges one execution into the map passed in. Trimming here waits for cleanUpInterval extra
	 * entries, so it does not run on every call. Example: with a maximum of 100, nothing is
	 * removed until the map holds 5101 entries. Then it is cut back to 100.
	 */
	private void update(HashMap allSql
						, int type 
						, String sql
						, String sqlWithBindings
						, String stackTrace
						, long executionTime
						, String transactionInfo) {
		synchronized (lockSql) { 
			//Key is built from the hashes of SQL and stack trace plus the transaction info
			String identifier = "" + sql.hashCode() + stackTrace.hashCode() + transactionInfo;

			// The identifier joins the two decimal hashes with no separator. For example, hashes
			// 123 and -45 with transaction "T" give "123-45T". The same SQL from another call site
			// or transaction becomes a separate entry.
			SQLStatistics stat = (SQLStatistics) allSql.get(identifier);
			// A new entry starts with count 1 and this execution time through its constructor. An
			// existing one adds to both.
			if(stat == null) {
				//Uses factory pattern as the class' type can change
				stat = SQLStatistics.create(type, identifier, sql, sqlWithBindings, stackTrace, executionTime, transactionInfo);
				allSql.put(identifier, stat);
			}
			else {
				stat.update(executionTime);
			}
			//Clean-up if needed
			removeShortestExecutionTimeEntries(allSql, TransactionDebugLogger.getInstance().getShowGroupedMaxEntries() + cleanUpInterval);
		}
	}

	/**
	 * If there are more than maxNumberEntries entries, drop those with the shortest total execution time
	 * down to the configured maximum
	 * @param maxNumberEntries number of entries above which the clean-up starts
	 */
	private void removeShortestExecutionTimeEntries(HashMap allSql, long maxNumberEntries) {
		// At or below the threshold nothing is sorted or removed.
		if (allSql.size() <= maxNumberEntries) {
			return;
		}
		try {
			// Works on a copy of the keys, so removing entries from the map does not disturb the
			// iteration below.
			List keys = new ArrayList(allSql.keySet());

			Map langForComp = (Map) allSql;
			// Ascending order puts the smallest total execution time first, so those entries are
			// the ones dropped.
			keys = sortEntriesAscending(keys, langForComp); 
			
			cleanupEntries(allSql, keys);
		}
		catch (Exception e) {
			// A failure during sorting or removal is only logged, and the map may be left partly
			// trimmed.
			ExceptionHandlerServer.writeInExecutedTransactionsLog(e.getMessage());
		}
	}

	private void cleanupEntries(HashMap allSql, List keys) {
		//Drop the entries in the order of the keys
		Iterator i = keys.iterator();
		// Removes keys in list order until the size is down to the configured maximum. Example:
		// 5101 entries with a maximum of 100 drops the first 5001 keys.
		while(allSql.size() > TransactionDebugLogger.getInstance().getShowGroupedMaxEntries()) {
			if(i.hasNext()) {
				Object k = i.next();
				allSql.remove(k);
			}
		}
	}

    /**
     * Sorts in place by total execution time, smallest first. Missing entries count as 0, and ties
     * keep their order.
     */
    private List sortEntriesAscending(final List keys, final Map langForComp) {
		Collections.sort(keys, (left, right) -> {
		    if(left == null || right == null) {
		    	return -1;
		    }

		    String leftKey = (String) left;
		    String rightKey = (String) right;
			
	        long leftValue = 0;
	        long rightValue = 0;
			
    		SQLStatistics leftStat = (SQLStatistics) langForComp.get(leftKey);
    		SQLStatistics rightStat = (SQLStatistics) langForComp.get(rightKey);

			//Needed to avoid NPE in case one value is null
    		if(leftStat != null) {
    			leftValue = leftStat.getTotalExecutionTime();
    		}
    		if(rightStat != null) {
	   	        rightValue = rightStat.getTotalExecutionTime();
    		}

	        if(leftValue < rightValue) {
	        	return -1;
	        }
	        else {
	        	if(leftValue == rightValue) {
	        		return 0;
	        	}
	        	else {
	        		return 1;
	        	}
	        }
		});
		
		return keys;
	}

    /**
     * The reverse of sortEntriesAscending: the longest total time is listed first in the report.
     */
    private List sortEntriesDescending(final List keys, final Map langForComp) {
		Collections.sort(keys, (left, right) -> {
		    if(left == null || right == null) {
		    	return -1;
		    }

		    String leftKey = (String) left;
		    String rightKey = (String) right;
			
	        long leftValue = 0;
	        long rightValue = 0;
	        
    		SQLStatistics leftStat = (SQLStatistics) langForComp.get(leftKey);
    		SQLStatistics rightStat = (SQLStatistics) langForComp.get(rightKey);

			//Needed to avoid NPE in case one value is null
    		if(leftStat != null) {
    			leftValue = leftStat.getTotalExecutionTime();
    		}
    		if(rightStat != null) {
	   	        rightValue = rightStat.getTotalExecutionTime();
    		}
	        
	        if(leftValue < rightValue) {
	        	return 1;
	        }
	        else {
	        	if(leftValue == rightValue) {
	        		return 0;
	        	}
	        	else {
	        		return -1;
	        	}
	        }
		});
		
		return keys;
	}

    /**
     * Each trim here uses the plain maximum, with no interval, so each grouped table lists at most
     * that many entries. The trimming happens first, so extraction receives the already trimmed
     * maps.
     */
    public String display() {
    	synchronized (lockSql) {
    		removeShortestExecutionTimeEntries(allSqlWithBindings, TransactionDebugLogger.getInstance().getShowGroupedMaxEntries());
    	}
    	synchronized (lockSql) {
    		removeShortestExecutionTimeEntries(allSqlComplete, TransactionDebugLogger.getInstance().getShowGroupedMaxEntries());
    	}
    	
    	SQLInformation.extractSQLInformation(allSqlIds, allSqlWithBindings, allSqlInformation);
    	SQLInformation.extractSQLInformation(allSqlIds, allSqlComplete, allSqlInformation);

    	// Each call passes its own ranking expression over the same gathered information. The
    	// returned HashMap has no order, so each table is re-sorted below by the matching
    	// per-execution sorter.
    	HashMap<String, SQLStatistics> allTopSqlBufferGets = SQLInformation.getTopSQL("ROUND((SUM(BUFFER_GETS)/SUM(EXECUTIONS)),0) DESC", allSqlInformation);
    	HashMap<String, SQLStatistics> allTopSqlDiskReads = SQLInformation.getTopSQL("ROUND((SUM(DISK_READS)/SUM(EXECUTIONS)),0)  DESC", allSqlInformation);
    	HashMap<String, SQLStatistics> allTopSqlCpuTime = SQLInformation.getTopSQL("ROUND((SUM(CPU_TIME)/SUM(EXECUTIONS)),0) DESC", allSqlInformation);
    	HashMap<String, SQLStatistics> allTopSqlElapsedTime = SQLInformation.getTopSQL("ROUND((SUM(ELAPSED_TIME)/SUM(EXECUTIONS)),0)  DESC", allSqlInformation);
    	HashMap<String, SQLStatistics> allTopSqlExecutions = SQLInformation.getTopSQL("SUM(EXECUTIONS) DESC", allSqlInformation);
    	
        String toString = "";
    	// No header line is given, and these keys are printed in the map's own order.
    	toString += display("SQL Information", null, new ArrayList(allSqlInformation.keySet()), allSqlInformation);

    	toString += "\r\n";
    	toString += "Top SQL Statements executed by the Oracle database\r\n";
    	toString += "\r\n";
    	toString += display("Top SQL Information - Buffer Gets Per Execution"
    									, SQLTopSqlStatistics.getDisplayColumns()
    									, SQLTopSqlStatistics.sortEntriesDescBufferGets(new ArrayList(allTopSqlBufferGets.keySet()), allTopSqlBufferGets)
    									, allTopSqlBufferGets);

    	toString += display("Top SQL Information - Disk Reads Per Execution"
				, SQLTopSqlStatistics.getDisplayColumns()
				, SQLTopSqlStatistics.sortEntriesDescDiskReads(new ArrayList(allTopSqlDiskReads.keySet()), allTopSqlDiskReads)
				, allTopSqlDiskReads);

    	toString += display("Top SQL Information - Cpu Time Per Execution"
				, SQLTopSqlStatistics.getDisplayColumns()
				, SQLTopSqlStatistics.sortEntriesDescCpuTime(new ArrayList(allTopSqlCpuTime.keySet()), allTopSqlCpuTime)
				, allTopSqlCpuTime);

    	toString += display("Top SQL Information - Elapsed Time Per Execution"
				, SQLTopSqlStatistics.getDisplayColumns()
				, SQLTopSqlStatistics.sortEntriesDescElapsedTime(new ArrayList(allTopSqlElapsedTime.keySet()), allTopSqlElapsedTime)
				, allTopSqlElapsedTime);

    	toString += display("Top SQL Information - Executions"
				, SQLTopSqlStatistics.getDisplayColumns()
				, SQLTopSqlStatistics.sortEntriesDescExecutions(new ArrayList(allTopSqlExecutions.keySet()), allTopSqlExecutions)
				, allTopSqlExecutions);

    	toString += "\r\n";
    	toString += "SQL Statements executed by this application server\r\n";
    	toString += "\r\n";
    	toString += display("Grouped statements, with bind variables"
				, SQLWithBindingsStatistics.getDisplayColumns()
				, sortEntriesDescending(new ArrayList(allSqlWithBindings.keySet()), allSqlWithBindings)
				, allSqlWithBindings);

    	toString += display("Grouped statements, completed"
				, SQLStatistics.getDisplayColumns()
				, sortEntriesDescending(new ArrayList(allSqlComplete.keySet()), allSqlComplete)
				, allSqlComplete);

    	return toString;
    }
    
    /**
     * Writes the title, an optional header, every entry whose shouldBeDisplayed is true, and then
     * a blank line. For a grouped SQLStatistics, with a time minimum of 100 and a count minimum of
     * 5, an entry with 80 ms over 3 executions is hidden. The same time over 6 executions is
     * shown.
     */
    private String display(String title, String header, List keys, HashMap allSql) {
    	StringBuilder display = new StringBuilder("");
    	display.append(title);
    	display.append(System.getProperty ("line.separator"));
    	if(header != null) {
    		display.append(header);
        	display.append(System.getProperty ("line.separator"));
    	}
       	synchronized (lockSql) {
           	Iterator it = keys.iterator();
        	SQLLogPresentation stat = null;
        	while(it.hasNext()) {
        		stat = (SQLLogPresentation) allSql.get(it.next());
        		if(stat.shouldBeDisplayed()) {
        			display.append(stat.toString());
        		}
        	}
		}
       	display.append(System.getProperty ("line.separator"));
    	return display.toString();
    }
}
