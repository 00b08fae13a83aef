/*
 * Reads processes from the PROCESS table. loadInfo fills one Process by ID through the LOAD query
 * and then a second query for its class and entry method; getCollection lists processes matching
 * selection criteria; getProcessesForProcessLog lists processes with log entries visible to the
 * session's user. Writing is not supported: create returns -1 and store does nothing. Every query
 * runs on the connection of the current Transaction.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Process;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDProcess extends PersistenceDelegate<Process> implements IPDProcess {
	public PDProcess() {
		// Only LOAD is set; the constructor assigns no insert, update or delete SQL.
		LOAD = "select process_id, description, active from PROCESS where process_id = ? ";
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Process  po) throws Exception {		
		Process p = po;
		// The statement comes from LOAD, with the process ID as its only placeholder.
		stmt.setLong(1, p.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if(!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			p.setDescription(rs.getString(2));
			// Only an exact "Y" makes the process active; "N", any other value and NULL all give
			// false.
			p.setActive("Y".equals(rs.getString(3)));
		}
		finally {
			DbUtils.close(rs);
		}
		// Runs after the first result set is closed, on the same transaction connection.
		loadProcessClass(p);
	}

	/**
	 * Reads the class the process runs and its entry method.
	 */
	private static void loadProcessClass(Process p) throws SQLException {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select processclass, processmethod from PROCESS where process_id = ?")) {
			stmt.setLong(1, p.getID());
			try (ResultSet rs = stmt.executeQuery()) {
				// If no row is found, the class and method keep the values the object already had.
				if (rs.next()) {
					p.setProcessClass(rs.getString(1));
					p.setProcessMethod(rs.getString(2));
				}
			}
		}
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		ResultSet rs = null;

		ArrayList al = null;
		try {
			// Build the sql statement
			String sqlStatement = "SELECT process_id, description, active FROM PROCESS";
			// The WHERE keyword is added only when criteria text exists; with none every process
			// is returned.
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" WHERE " + sqlWhere);
			
			// Create the statement and bind the variables
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null)
				doBindVariables(stmt, sc);                                                                                                    
			
			// Execute query
			rs = stmt.executeQuery();

			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				// Create a new process
				long id = rs.getLong(1);
				Process p = new Process(id);

				// Put the info to the object		
				p.setDescription(rs.getString(2));
				p.setActive("Y".equals(rs.getString(3)));
				
				// Add it to the Collection
				al.add(p);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// If the handler returns, the caller gets the rows read so far, or null if the failure
			// came before the list was created.
			return al;
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}
	
	@Override
	public String getDBColumnByProperty(String property) {
		// Check input
		if ("active".equals(property))
			return "ACTIVE";
		else
		if ("process_id".equals(property))
			return "PROCESS_ID";
		else
			throw new IllegalArgumentException("Wrong property : " + property);
	}
	
	@Override
	@Deprecated
	public long create(PreparedStatement stmt, Process po, long sysUserID) throws Exception {
		// Nothing is written, and callers always get -1 as the ID.
		return -1;
	}
	
	@Override
	@Deprecated
	public void store(PreparedStatement stmt, Process po, long sysUserID) throws Exception {
	
	}

	/**
	 * Retrieves the processes logged since fromDate for plants of business units
	 * assigned to the current user's group.
	 */
	@Override
	public ArrayList getProcessesForProcessLog(Timestamp fromDate) throws ServerArchipelException {
		Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		ResultSet rs = null;

		// The list starts empty, so no matching logs, or a failure the handler returns from, gives
		// an empty list rather than null.
		ArrayList al = new ArrayList();
		try {
			// Build the sql statement
			String sqlStatement = 
		"select distinct p.description, p.process_id \n " +
        "from abslogprocessjob processLog, \n      plantprocess pp, process p,\n      businessunitsperusergroup buPerU, businessunit bu, usergroup ug, systemuser su \n  " +
        "where processLog.Plantprocess_Id = pp.plantprocess_id and\n        pp.process_id = p.process_id and\n        " +
		 	       "processLog.Plant_Id = bu.plant_id and bu.businessunit_id = buPerU.Businessunit_Id and\n        " +
		 	       "buPerU.Usergroup_Id = ug.usergroup_id and\n        su.usergroup_id = ug.usergroup_id and\n        " +
		 	       "su.systemuser_id = ? and\n        processLog.Starttimestamp >= ? ";
			
			// Create the statement and bind the variables
			stmt = con.prepareStatement(sqlStatement);
			
			// Placeholder 1 is the ID of the user in the current session and placeholder 2 the
			// earliest start time; logs starting exactly at fromDate are included.
			stmt.setLong(1,getSession().getSysUserProfile().getID());
			stmt.setTimestamp(2, fromDate);
			
			// Execute query
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Create a new Process
				long id = rs.getLong(2);
				Process process = null;
				
				// create it
				process = new Process(id);
				
				// set info here
				process.setDescription(rs.getString(1));
				
				// Add it to the Collection
				al.add(process);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return al;
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}
}
