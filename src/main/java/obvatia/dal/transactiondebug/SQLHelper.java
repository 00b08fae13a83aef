/*
 * Reads Oracle v$sql statistics and execution plans for the transaction debug views, filling maps
 * the caller supplies instead of returning collections. retreiveSqlInfo lists the busiest
 * statements. extractSQLInfo matches each displayed SQLStatistics to a v$sql row through
 * getSqlInformation. Both fetch plans with getExplainPlan on the same connection. allSqlIds maps
 * statement text to sql id and allSqlInformation maps sql id to SQLInformation, so text already
 * seen is not looked up in v$sql again. Failures end in printed messages or placeholder data
 * rather than thrown exceptions.
 */
package obvatia.dal.transactiondebug;

import obvatia.bl.MethodObject;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.AbsServerTransactional;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each Main.getBean call its own instance.
 */
@Service
@Scope("prototype")
@AbsServerTransactional(doCommit = false)
public class SQLHelper implements MethodObject {

	/**
	 * Adds up to 25 v$sql statements to allTopSql, keyed by sql id, in the order set by the
	 * caller's sortArg text spliced into ORDER BY; ids already in the map keep their entry.
	 * Example: buffer_gets 1000 and cpu_time 4500000 over 3 executions give 333 gets and 1.5
	 * seconds per execution.
	 */
	public void retreiveSqlInfo(String sortArg, HashMap<String, SQLInformation> allSqlInformation,
			HashMap<String, SQLStatistics> allTopSql) {
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			Connection con = Transaction.getConnection();

			// @formatter:off
			String sqlStatement = "SELECT sql_id, max(sql_text), "
					+ " round((SUM(buffer_gets)/SUM(executions)), 0), round((SUM(disk_reads)/SUM(executions)), 0), "
					+ "round((SUM(cpu_time)/1000000/SUM(executions)), 3) , round((SUM(elapsed_time)/1000000/SUM(executions)), 3), SUM(executions) "
					+ "FROM v$sql WHERE executions > 0 GROUP BY sql_id ORDER BY " + sortArg + "";
			// @formatter:on

			stmt = con.prepareStatement(sqlStatement);
			rs = stmt.executeQuery();

			String _id = "";
			String _text = "";
			Double _bufferGetsPerExec = 0.0;
			Double _diskReadsPerExec = 0.0;
			Double _cpuTimePerExec = 0.0;
			Double _elapsedTimePerExec = 0.0;
			Long _executions = 0L;
			int count = 0;

			// rs.next() runs before the count test, so the cursor advances once more after the
			// 25th row.
			while (rs.next() && count < 25) {
				count++;
				_id = rs.getString(1);
				_text = rs.getString(2);
				_bufferGetsPerExec = rs.getDouble(3);
				_diskReadsPerExec = rs.getDouble(4);
				_cpuTimePerExec = rs.getDouble(5);
				_elapsedTimePerExec = rs.getDouble(6);
				_executions = rs.getLong(7);

				SQLInformation sqlInformation = allSqlInformation.get(_id);
				// A cached SQLInformation is reused; otherwise the plan is fetched, and the new
				// object is not put into allSqlInformation.
				if (sqlInformation == null) {
					String explainPlan = getExplainPlan(con, _id);
					sqlInformation = new SQLInformation(_id, _text, _bufferGetsPerExec, _diskReadsPerExec,
							_cpuTimePerExec, _elapsedTimePerExec, _executions, explainPlan);
				}

				// top statements are keyed by their sql id
				SQLStatistics topSql = allTopSql.get(_id);
				if (topSql == null) {
					topSql = SQLStatistics.create(2, _id, _text, _text, "", 0L,
							ServerSessionMgr.getCurrentTransaction().toString());
					topSql.setSqlInformation(sqlInformation);
					allTopSql.put(_id, topSql);
				}
			}
			rs.close();
			// Nulling after the explicit close leaves DbUtils.close only what an exception left
			// open.
			rs = null;
			stmt.close();
			stmt = null;
		} catch (Exception e) {
			// Any failure is printed, and the maps keep the rows added before it.
			System.out.println(e.toString());
			return;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Finds v$sql rows whose full text starts with the trimmed query; when several match, the last
	 * one read wins. With no match, or on SQLException, the result is the unfetched placeholder
	 * with id "?" and -1 figures.
	 */
	public SQLInformation getSqlInformation(String sqlQuery, Connection con) {
		SQLInformation sqlInformation = new SQLInformation("?", "?", -1.0, -1.0, -1.0, -1.0, -1L, "?");
		sqlInformation.setFetched(false);
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			// match statements in v$sql that start with the given text
			sqlQuery = sqlQuery.trim() + "%";
			String sqlStatement = "select sql_id, sql_fulltext, round((buffer_gets/executions), 0), round((disk_reads/executions), 0), "
					+ "round((cpu_time/1000000/executions), 3) , round((elapsed_time/1000000/executions), 3), executions "
					+ "from v$sql where sql_fulltext like ?";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setString(1, sqlQuery);
			rs = stmt.executeQuery();

			boolean sqlIds = false;
			String _id = "";
			String _fullText = "";
			Double _bufferGetsPerExec = 0.0;
			Double _diskReadsPerExec = 0.0;
			Double _cpuTimePerExec = 0.0;
			Double _elapsedTimePerExec = 0.0;
			Long _executions = 0L;

			while (rs.next()) {
				sqlIds = true;
				_id = rs.getString(1);
				_fullText = rs.getString(2);
				_bufferGetsPerExec = rs.getDouble(3);
				_diskReadsPerExec = rs.getDouble(4);
				_cpuTimePerExec = rs.getDouble(5);
				_elapsedTimePerExec = rs.getDouble(6);
				_executions = rs.getLong(7);
			}

			if (sqlIds) {
				String explainPlan = getExplainPlan(con, _id);
				sqlInformation = new SQLInformation(_id, _fullText, _bufferGetsPerExec, _diskReadsPerExec,
						_cpuTimePerExec, _elapsedTimePerExec, _executions, explainPlan);
				sqlInformation.setFetched(true);
			}

			rs.close();
			rs = null;
			stmt.close();
			stmt = null;

		} catch (SQLException e) {
			return sqlInformation;
		} finally {
			DbUtils.close(rs, stmt);
		}
		return sqlInformation;
	}

	/**
	 * Attaches v$sql data to each displayed statistic, querying only texts not yet in allSqlIds.
	 * Unmatched texts are cached under the placeholder id "?", and the first such placeholder is
	 * stored in allSqlInformation under that key.
	 */
	public void extractSQLInfo(HashMap<String, String> allSqlIds, HashMap<?, ? extends SQLStatistics> allSql,
			HashMap<String, SQLInformation> allSqlInformation) {
		Connection con = Transaction.getConnection();
		Iterator<? extends SQLStatistics> it = allSql.values().iterator();

		SQLStatistics stat = null;

		while (it.hasNext()) {
			stat = it.next();
			if (stat.shouldBeDisplayed()) {
				String sqlText = stat.getSqlWithBindings();
				SQLInformation sqlInformation = null;
				if (!allSqlIds.containsKey(sqlText)) {
					sqlInformation = getSqlInformation(sqlText, con);
					if (sqlInformation != null) {
						allSqlIds.put(sqlText, sqlInformation.getSqlId());
					}
				} else {
					String sqlId = allSqlIds.get(sqlText);
					sqlInformation = allSqlInformation.get(sqlId);
				}
				if (sqlInformation != null) {
					stat.setSqlInformation(sqlInformation);
					if (!allSqlInformation.containsKey(sqlInformation.getSqlId())) {
						allSqlInformation.put(sqlInformation.getSqlId(), sqlInformation);
					}
				}
			}
		}
	}

	/**
	 * Joins each dbms_xplan.display_cursor line with CRLF; on failure the message is printed and
	 * the lines read so far, possibly none, are returned.
	 */
	public String getExplainPlan(Connection con, String sqlId) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer explainPlan = new StringBuffer();

		try {
			String sqlStatement = "select PLAN_TABLE_OUTPUT from TABLE(dbms_xplan.display_cursor(?))";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setString(1, sqlId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				explainPlan.append(rs.getString(1));
				explainPlan.append("\r\n");
			}

			rs.close();
			rs = null;
			stmt.close();
			stmt = null;
		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			DbUtils.close(rs, stmt);
		}
		return explainPlan.toString();
	}

}
