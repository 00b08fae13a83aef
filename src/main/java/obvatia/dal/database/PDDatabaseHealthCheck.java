/*
 * Reads Oracle dynamic performance views to report on database health: sessions holding locks on
 * objects, sessions blocking other sessions, and recently active slow SQL statements. Each of the
 * three query methods builds its SQL text and adds a user or schema filter only when a username is
 * given. It then binds that username and maps each row into a result list. All three use the
 * connection from Transaction without closing it, and close only the result set and statement in
 * finally. Errors go to ExceptionHandlerServer.handle, and if that call returns, the list gathered
 * so far is returned.
 */
package obvatia.dal.database;

import obvatia.bl.database.DTOLockedObject;
import obvatia.bl.database.DTOQuery;
import obvatia.dal.DbUtils;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class PDDatabaseHealthCheck implements IPersistenceDelegateBasic {
	/**
	 * Lists objects locked by sessions by joining V$SESSION to V$LOCKED_OBJECT on SID and to
	 * DBA_OBJECTS on object ID; a null username lists locks for all users.
	 */
	public List<DTOLockedObject> getLockedObjects(String databaseUsername) throws ServerArchipelException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<DTOLockedObject> lockedObjects = new ArrayList<DTOLockedObject>();

		try {
			conn = Transaction.getConnection();
			int index;

			// The username condition is appended only for a non-null username, so the single
			// placeholder exists exactly when it is bound below.
			String sqlStatement =
					"select SES.MACHINE, SES.USERNAME, OBJ.OBJECT_NAME, SES.SID, SES.SERIAL#\n"+
							"  from V$SESSION SES, V$LOCKED_OBJECT LCK, DBA_OBJECTS OBJ\n"+
							" where SES.SID = LCK.SESSION_ID\n"+
							"   and LCK.OBJECT_ID = OBJ.OBJECT_ID\n" +
							(databaseUsername != null ? "   and SES.USERNAME = ?" : "");

			stmt = conn.prepareStatement(sqlStatement);
			index = 1;

			if (databaseUsername != null)
				stmt.setString(index++, databaseUsername);

			rs = stmt.executeQuery();

			while (rs.next()) {
				// Columns are read by position in SELECT order, so reordering the SELECT list
				// requires reordering these reads.
				index = 1;
				DTOLockedObject lockedObject = new DTOLockedObject();
				lockedObject.setMachine(rs.getString(index++));
				lockedObject.setUsername(rs.getString(index++));
				lockedObject.setObjectName(rs.getString(index++));
				lockedObject.setSid(rs.getInt(index++));
				lockedObject.setSerialNumber(rs.getInt(index));
				lockedObjects.add(lockedObject);
			}

		} catch(Exception ex) {
			ExceptionHandlerServer.handle(ex, "");
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lockedObjects;
	}

	/**
	 * Returns one readable line per blocking pair. A session holding a lock with BLOCK = 1 is
	 * matched on ID1 and ID2 to a session requesting the same resource, and the line shows the
	 * blocker's previous SQL and the waiter's current SQL.
	 */
	public List<String> getBlockingSessions(String databaseUsername) throws ServerArchipelException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<String> blockingSessions = new ArrayList<String>();

		try {
			conn = Transaction.getConnection();
			int index;

			String sqlStatement =
					"select TO_CHAR(sysdate, 'DD-MON-YYYY HH24:MI:SS') || ' User ' ||\n" +
							"       SES1.USERNAME || '@' || SES1.MACHINE || ' ( SID= ' || SES1.SID ||\n" +
							"       ' ) with the statement: ' || QRY2.SQL_TEXT ||\n" +
							"       ' is blocking the SQL statement on ' || SES2.USERNAME || '@' ||\n" +
							"       SES2.MACHINE || ' ( SID=' || SES2.SID || ' ) blocked SQL -> ' ||\n" +
							"       QRY1.SQL_TEXT as BLOCKING_STATUS\n" +
							"  from V$LOCK    LCK1,\n" +
							"       V$SESSION SES1,\n" +
							"       V$LOCK    LCK2,\n" +
							"       V$SESSION SES2,\n" +
							"       V$SQL     QRY1,\n" +
							"       V$SQL     QRY2\n" +
							" where SES1.SID = LCK1.SID\n" +
							"   and SES2.SID = LCK2.SID\n" +
							"   and QRY1.SQL_ID = SES2.SQL_ID\n" +
							"   and QRY2.SQL_ID = SES1.PREV_SQL_ID\n" +
							"   and LCK1.BLOCK = 1\n" +
							"   and LCK2.REQUEST > 0\n" +
							"   and LCK1.ID1 = LCK2.ID1\n" +
							"   and LCK1.ID2 = LCK2.ID2\n" +
							(databaseUsername != null ?
									"   and SES1.USERNAME = ?\n" +
											"   and SES2.USERNAME = ?" : "");

			stmt = conn.prepareStatement(sqlStatement);
			index = 1;

			// With a username, both the blocker and the waiter must belong to that user, so the
			// same value fills both placeholders.
			if (databaseUsername != null) {
				stmt.setString(index++, databaseUsername);
				stmt.setString(index, databaseUsername);
			}

			rs = stmt.executeQuery();

			while (rs.next()) {
				blockingSessions.add(rs.getString(1));
			}

		} catch(Exception ex) {
			ExceptionHandlerServer.handle(ex, "");
		} finally {
			DbUtils.close(rs, stmt);
		}
		return blockingSessions;
	}

	/**
	 * Returns SQL from V$SQL that was active within the last numberOfMinutes and whose average run
	 * exceeds one second, slowest first. ELAPSED_TIME is in microseconds, so 5,000,000 elapsed
	 * over 2 executions averages 2.5 seconds and is kept, while 1,800,000 over 2 gives 0.9 and is
	 * dropped. Only the highest CHILD_NUMBER per SQL_ID is kept, SYS is excluded, and a non-null
	 * username limits results to that parsing schema.
	 */
	public List<DTOQuery> getRecentActiveQueries(String databaseUsername, long numberOfMinutes) throws ServerArchipelException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<DTOQuery> recentActiveQueries = new ArrayList<DTOQuery>();

		try {
			conn = Transaction.getConnection();
			int index;

			// numberOfMinutes is a long written straight into the SQL text rather than bound, so
			// the only placeholder is the optional schema name.
			String sqlStatement =
					"select SQL_ID,\n"+
							"       ELAPSED_TIME / 1000000,\n" +
							"       EXECUTIONS,\n" +
							"       ROUND(ELAPSED_TIME / EXECUTIONS / 1000000, 2) as TIME_PER_EXECUTION,\n" +
							"       TO_CHAR(S1.LAST_ACTIVE_TIME, 'DD-MON-YYYY HH24:MI:SS') EXECUTION_TIMESTAMP,\n" +
							"       PARSING_SCHEMA_NAME,\n"+
							"       MODULE,\n" +
							"       ACTION,\n"+
							"       SQL_TEXT\n" +
							"  from V$SQL S1\n" +
							" where ROUND(ELAPSED_TIME / EXECUTIONS / 1000000, 2) > 1\n" +
							"   and PARSING_SCHEMA_NAME not in 'SYS'\n"+
							"   and CHILD_NUMBER = (select max(S2.CHILD_NUMBER)\n" +
							"                         from V$SQL S2\n" +
							"                        where S1.SQL_ID = S2.SQL_ID)\n" +
							"   and LAST_ACTIVE_TIME > sysdate - NUMTODSINTERVAL(" + numberOfMinutes + ", 'MINUTE')\n" +
							"   and EXECUTIONS is not null\n" +
							"   and EXECUTIONS <> 0\n" +
							(databaseUsername != null ?
									"   and PARSING_SCHEMA_NAME = ?\n" : "") +
									" order by TIME_PER_EXECUTION desc";

			stmt = conn.prepareStatement(sqlStatement);
			index = 1;

			if (databaseUsername != null) {
				stmt.setString(index, databaseUsername);
			}

			rs = stmt.executeQuery();

			while (rs.next()) {
				DTOQuery recentActiveQuery = new DTOQuery();
				index = 1;

				recentActiveQuery.setSqlID(rs.getString(index++));
				recentActiveQuery.setElapsedTime(rs.getDouble(index++));
				recentActiveQuery.setNumberOfExecutions(rs.getInt(index++));
				recentActiveQuery.setTimePerExecution(rs.getDouble(index++));
				recentActiveQuery.setExecutionTimestamp(rs.getString(index++));
				recentActiveQuery.setParsingSchemaName(rs.getString(index++));
				recentActiveQuery.setModule(rs.getString(index++));
				recentActiveQuery.setAction(rs.getString(index++));
				recentActiveQuery.setQuery(rs.getString(index));

				recentActiveQueries.add(recentActiveQuery);
			}

		} catch(Exception ex) {
			ExceptionHandlerServer.handle(ex, "");
		} finally {
			DbUtils.close(rs, stmt);
		}

		return recentActiveQueries;
	}
}
