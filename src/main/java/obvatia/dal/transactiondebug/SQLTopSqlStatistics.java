/*
 * Formats database-side statistics for one statement as one row of a "Top SQL" table and ranks
 * such rows. Every figure comes from the attached SQLInformation through the inherited getters, so
 * the row is all zeros and empty text until setSqlInformation is called. The static sorters order
 * the keys of a map of these entries by one per-execution metric, largest first, to match the
 * table order SQLTracker prints.
 */
package obvatia.dal.transactiondebug;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SQLTopSqlStatistics extends SQLStatistics {

	/**
	 * The arguments still reach the base constructor, so the zipped SQL is stored and count starts
	 * at 1. However, getSql below ignores that stored SQL.
	 */
	public SQLTopSqlStatistics(String identifier
						, String sql
						, String sqlWithBindings
						, String stackTrace
						, long executionTime
						, String transactionInfo) {
		super(identifier
			, sql
			, sqlWithBindings
			, stackTrace
			, executionTime
			, transactionInfo);
	}
	
	//Replaces the default implementation for this class (pointing to stringZipper)
	@Override
	public String getSql() {
		// The text comes only from the attached database information. Without it the SQL column of
		// toString is empty.
		if(getSqlInformation() != null) {
			return getSqlInformation().getSqlFullText();
		}
		return "";
	}
	
	@Override
	public int getType() {
		// The SQLStatistics.create factory builds this class when given SQLTOPSQL, and callers can
		// use this value to tell the row types apart.
		return SQLTOPSQL;
	}

	/**
	 * This static method hides, but does not override, the base version. Callers must name this
	 * class, as SQLTracker does, to get these eleven columns. They line up one to one with the
	 * fields written by toString.
	 */
	public static String getDisplayColumns() {
		return "SQL ID;#Buffer gets;Buffer gets/Exec.;#Disk reads;Disk reads/Exec.;#CPU time(s);CPU time/Exec.(s);#Elapsed time(s);Elapsed time/Exec.(s);Executions;SQL" + System.getProperty ("line.separator");
	}
	
	/**
	 * Rounds to two decimals for display. The dot pattern writes a dot separator whatever the
	 * default locale, so Double.valueOf reads its text; should it fail, the comma pattern is tried,
	 * and if that also fails the unrounded value is kept. Example: 1.23456 becomes 1.23.
	 */
	Double formatDecimalSymbol(double value) {
		//Both formats are tried before keeping the original value
		DecimalFormat twoDFormDot = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		DecimalFormat twoDFormComma = new DecimalFormat("#,##");
		twoDFormDot.setRoundingMode(RoundingMode.HALF_UP);
		twoDFormDot.setRoundingMode(RoundingMode.HALF_UP);
		
		// Starts with the unrounded value so that it is what gets returned if neither pattern
		// produces parseable text.
		Double formatted = Double.valueOf(value);
		try {
			// Example: 1.236 formats as "1.24" and parses to 1.24. 3.0 formats as "3" and parses
			// back to 3.0.
			formatted = Double.valueOf(twoDFormDot.format(value));
		}
		catch(NumberFormatException ne) {
			try {
				formatted = Double.valueOf(twoDFormComma.format(value));
			}
			catch(NumberFormatException e) {
				//Keep the original value
			}
		}
		return formatted;
	}

	public String toString() {
		//Totals are derived from the per-execution values
		Long bufferGetsTotal = Double.valueOf(getBufferGetsPerExec() * getExecutions()).longValue();
		Long diskReadssTotal = Double.valueOf(getDiskReadsPerExec() * getExecutions()).longValue();
		// Times keep two decimals instead. For example, 0.333 over 3 executions gives 0.999, which
		// rounds to 1.0.
		Double cpuTimeTotal = formatDecimalSymbol(getCpuTimePerExec() * getExecutions());
		Double elapsedTimeTotal = formatDecimalSymbol(getElapsedTimePerExec() * getExecutions());

		// The per-execution count columns are truncated too, so 12.7 is written as 12.
		Long bufferGetsTotalPerExec = Double.valueOf(getBufferGetsPerExec()).longValue();
		Long diskReadssTotalPerExec = Double.valueOf(getDiskReadsPerExec()).longValue();
		Double cpuTimeTotalPerExec = formatDecimalSymbol(getCpuTimePerExec());
		Double elapsedTimeTotalPerExec = formatDecimalSymbol(getElapsedTimePerExec());
		Long executions = getExecutions();
		
		return getSqlId()
				+ ";"
				+ bufferGetsTotal
				+ ";"
				+ bufferGetsTotalPerExec
				+ ";"
				+ diskReadssTotal
				+ ";"
				+ diskReadssTotalPerExec
				+ ";"
				+ cpuTimeTotal
				+ ";"
				+ cpuTimeTotalPerExec
				+ ";"
				+ elapsedTimeTotal
				+ ";"
				+ elapsedTimeTotalPerExec
				+ ";"
				+ executions
				+ ";"
				+ getSql()
				+ System.getProperty ("line.separator");
	}

	/**
	 * Sorts the given list in place and returns that same list. A key with no entry in the map
	 * counts as 0. Example: per-execution buffer gets 3.0 and 7.5 put the 7.5 key first.
	 * Collections.sort is stable, so equal values keep their incoming order.
	 */
	public static List sortEntriesDescBufferGets(final List keys, final Map langForComp) {
		Collections.sort(keys, (left, right) -> {
		    if(left == null || right == null) {
		    	return -1;
		    }

		    String leftKey = (String) left;
		    String rightKey = (String) right;
			
	        double leftValue = 0;
	        double rightValue = 0;
	        
    		SQLStatistics leftStat = (SQLStatistics) langForComp.get(leftKey);
    		SQLStatistics rightStat = (SQLStatistics) langForComp.get(rightKey);

    		//Needed to avoid NPE in case one value is null
    		if(leftStat != null) {
    			leftValue = leftStat.getBufferGetsPerExec();
    		}
    		if(rightStat != null) {
        		rightValue = rightStat.getBufferGetsPerExec();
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
	 * Same ordering scheme as the buffer-gets sorter, applied to disk reads per execution.
	 */
	public static List sortEntriesDescDiskReads(final List keys, final Map langForComp) {
		Collections.sort(keys, (left, right) -> {
		    if(left == null || right == null) {
		    	return -1;
		    }

		    String leftKey = (String) left;
		    String rightKey = (String) right;
			
	        double leftValue = 0;
	        double rightValue = 0;
	        
    		SQLStatistics leftStat = (SQLStatistics) langForComp.get(leftKey);
    		SQLStatistics rightStat = (SQLStatistics) langForComp.get(rightKey);

			//Needed to avoid NPE in case one value is null
    		if(leftStat != null) {
    			leftValue = leftStat.getDiskReadsPerExec();
    		}
    		if(rightStat != null) {
	   	        rightValue = rightStat.getDiskReadsPerExec();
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
	 * Same ordering scheme, applied to CPU time per execution.
	 */
	public static List sortEntriesDescCpuTime(final List keys, final Map langForComp) {
		Collections.sort(keys, (left, right) -> {
		    if(left == null || right == null) {
		    	return -1;
		    }

		    String leftKey = (String) left;
		    String rightKey = (String) right;
			
	        double leftValue = 0;
	        double rightValue = 0;

    		SQLStatistics leftStat = (SQLStatistics) langForComp.get(leftKey);
    		SQLStatistics rightStat = (SQLStatistics) langForComp.get(rightKey);

			//Needed to avoid NPE in case one value is null
    		if(leftStat != null) {
    			leftValue = leftStat.getCpuTimePerExec();
    		}
    		if(rightStat != null) {
	   	        rightValue = rightStat.getCpuTimePerExec();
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
	 * Same ordering scheme, applied to elapsed time per execution.
	 */
	public static List sortEntriesDescElapsedTime(final List keys, final Map langForComp) {
		Collections.sort(keys, (left, right) -> {
		    if(left == null || right == null) {
		    	return -1;
		    }

		    String leftKey = (String) left;
		    String rightKey = (String) right;
			
	        double leftValue = 0;
	        double rightValue = 0;

    		SQLStatistics leftStat = (SQLStatistics) langForComp.get(leftKey);
    		SQLStatistics rightStat = (SQLStatistics) langForComp.get(rightKey);

			//Needed to avoid NPE in case one value is null
    		if(leftStat != null) {
    			leftValue = leftStat.getElapsedTimePerExec();
    		}
    		if(rightStat != null) {
	   	        rightValue = rightStat.getElapsedTimePerExec();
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

	public static List sortEntriesDescExecutions(final List keys, final Map langForComp) {
		Collections.sort(keys, (left, right) -> {
		    if(left == null || right == null) {
		    	return -1;
		    }

		    String leftKey = (String) left;
		    String rightKey = (String) right;
			
	        double leftValue = 0;
	        double rightValue = 0;

    		SQLStatistics leftStat = (SQLStatistics) langForComp.get(leftKey);
    		SQLStatistics rightStat = (SQLStatistics) langForComp.get(rightKey);

			//Needed to avoid NPE in case one value is null
    		if(leftStat != null) {
    			// Executions is a Long and is widened to double here. This lets the comparison
    			// share its shape with the other sorters.
    			leftValue = leftStat.getExecutions();
    		}
    		if(rightStat != null) {
	   	        rightValue = rightStat.getExecutions();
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

}
