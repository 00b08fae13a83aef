/*
 * Maps DIALOGUSELOG rows to DialogUseLog objects and back through JDBC, as a persistence delegate
 * built on the shared base class. The constructor fills the inherited statement fields from the
 * private SQL builders at the bottom. The column order of those builders must match the positional
 * reads in getCollection and loadInfo and the positional binds in createOrStore. Plant and
 * workstation are nullable references and are read as ID-only objects, which loadDetails later
 * fills in together with the dialog. Create and store share one binder, and the only difference
 * between them is where the row ID is bound.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.DialogUseLog;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.Plant;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDDialogUseLog extends PersistenceDelegate<DialogUseLog> implements IPDDialogUseLog {
	
	/**
	 * Fills the inherited statement fields from the static builders below, so the SQL text is
	 * fixed when the instance is constructed.
	 */
	public PDDialogUseLog() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}	

	/**
	 * Builds the select-all query and appends the criteria text with AND after the always-true
	 * 'where 0 = 0'. Parameters are bound only when there is a WHERE part. Exceptions go to
	 * ExceptionHandlerServer.handle, and if that call returns, al is still null when the failure
	 * came before the list was created.
	 */
	public ArrayList<DialogUseLog> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<DialogUseLog> al = null;
		int index;
		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// getFetchSize is only a driver hint and serves here as the initial capacity, so the
			// list still grows past it.
			al = new ArrayList<DialogUseLog>(rs.getFetchSize());
			while (rs.next()) {
				// Reset for each row so that the reads follow getSQLSelectAll's column order,
				// starting with the ID at column 1.
				index = 1;
				DialogUseLog dialogUseLog = new DialogUseLog(rs.getLong(index ++));
				long plantID = rs.getLong(index ++);
				// wasNull must be checked right after getLong because a SQL NULL reads back as 0,
				// so a missing plant becomes null rather than Plant(0).
				if (rs.wasNull()) {
					dialogUseLog.setPlant(null);
				} else {
					dialogUseLog.setPlant(new Plant(plantID)); 
				}
				long workstationID = rs.getLong(index ++);
				if (rs.wasNull()) {
					dialogUseLog.setWorkstation(null);
				} else {
					dialogUseLog.setWorkstation(new Workstation(workstationID)); 
				}
				dialogUseLog.setDialog(new Dialogs(rs.getLong(index ++)));
				dialogUseLog.setOpenTimestamp(rs.getTimestamp(index ++));
				dialogUseLog.setCloseTimestamp(rs.getTimestamp(index ++));
				dialogUseLog.setSystemUserID(rs.getLong(index ++));
				dialogUseLog.setTimestamp(rs.getTimestamp(index ++));
				dialogUseLog.setLoggedDate(rs.getDate(index ++));
				al.add(dialogUseLog);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	} 

	/**
	 * Binds the object's ID as the only parameter and fills the object in place. After that bind,
	 * index is 2, which is exactly PLANT_ID, so the ID column 1 is never reread. A missing row
	 * raises SQLException with the NO_DATA_FOUND code, and only the result set is closed because
	 * the statement belongs to the caller.
	 */
	public void loadInfo(PreparedStatement stmt, DialogUseLog dialogUseLog) throws SQLException {
		int index = 1;
		ResultSet rs = null;
		try {
			stmt.setLong(index ++, dialogUseLog.getID());
			rs = stmt.executeQuery();
			if (rs.next() == false) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND); 
			}
			long plantID = rs.getLong(index ++);
			if (rs.wasNull()) {
				dialogUseLog.setPlant(null);
			} else {
				dialogUseLog.setPlant(new Plant(plantID)); 
			}
			long workstationID = rs.getLong(index ++);
			if (rs.wasNull()) {
				dialogUseLog.setWorkstation(null);
			} else {
				dialogUseLog.setWorkstation(new Workstation(workstationID)); 
			}
			dialogUseLog.setDialog(new Dialogs(rs.getLong(index ++)));
			dialogUseLog.setOpenTimestamp(rs.getTimestamp(index ++));
			dialogUseLog.setCloseTimestamp(rs.getTimestamp(index ++));
			dialogUseLog.setSystemUserID(rs.getLong(index ++));
			dialogUseLog.setTimestamp(rs.getTimestamp(index ++));
			dialogUseLog.setLoggedDate(rs.getDate(index ++));
		} finally {
			DbUtils.close(rs);
		}
	}
	
	/**
	 * Replaces the ID-only references with full data through genericLoadInfo. Plant and
	 * workstation are skipped when null, but the dialog is always loaded, so it must be set.
	 */
	public void loadDetails(DialogUseLog dialogUseLog) throws ServerArchipelException {
		if (dialogUseLog.getPlant() != null) {
			genericLoadInfo(dialogUseLog.getPlant());
		}
		if (dialogUseLog.getWorkstation() != null) {
			genericLoadInfo(dialogUseLog.getWorkstation());
		}
		genericLoadInfo(dialogUseLog.getDialog());
	}

	/**
	 * Binds parameters by position for either CREATE or STORE. On create, a new ID from
	 * getTableNextID is put on the object and bound at 1, the data columns take 2 to 9, and that
	 * ID is returned. On store, the data takes 1 to 8 and the ID goes to 9 for the WHERE clause,
	 * and 0 is returned.
	 */
	public long createOrStore(PreparedStatement stmt, DialogUseLog dialoguselog, long sysUserID, boolean createOperation) throws SQLException {
		long id = 0;
		int index = 1, rows;
		if (createOperation) {
			try {
				id = getTableNextID("DIALOGUSELOG");
			} catch(Exception ex) {
				// Rewraps the failure as a SQLException with a localized message so that it fits
				// the declared exception type.
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			dialoguselog.setID(id);
			stmt.setLong(index ++, dialoguselog.getID());
		}
		if (dialoguselog.getPlant() == null) {
			stmt.setNull(index ++, Types.NUMERIC);
		} else {
			stmt.setLong(index ++, dialoguselog.getPlant().getID());
		}
		if (dialoguselog.getWorkstation() == null) {
			stmt.setNull(index ++, Types.NUMERIC);
		} else {
			stmt.setLong(index ++, dialoguselog.getWorkstation().getID());
		}
		stmt.setLong(index ++, dialoguselog.getDialog().getID());
		stmt.setTimestamp(index ++, dialoguselog.getOpenTimestamp());
		stmt.setTimestamp(index ++, dialoguselog.getCloseTimestamp());
		// The audit columns take the caller's user ID and the current time, not values from the
		// object.
		stmt.setLong(index ++, sysUserID);
		stmt.setTimestamp(index ++, new Timestamp(System.currentTimeMillis()));
		stmt.setDate(index ++, dialoguselog.getLoggedDate());
		if (!createOperation ){
			stmt.setLong(index ++, dialoguselog.getID());
		}
		rows = stmt.executeUpdate();
		// An update that changes no row means the ID no longer exists, which is reported as
		// NO_DATA_FOUND. Creates skip this check.
		if ((!createOperation) && (rows == 0)){
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	public long create(PreparedStatement stmt, DialogUseLog po, long sysUserID) throws SQLException {
		return createOrStore(stmt, po, sysUserID, true);
	}

	public void store(PreparedStatement stmt, DialogUseLog po, long sysUserID) throws SQLException {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * The 'where 0 = 0' tail lets getCollection append ' AND ' and the criteria without testing
	 * whether a WHERE clause exists.
	 */
	private static String getSQLSelectAll() {
		return " select DIALOGUSELOG_ID," +
						 " PLANT_ID," +
						 " WORKSTATION_ID," +
						 " DIALOG_ID," +
						 " OPENTIMESTAMP," +
						 " CLOSETIMESTAMP," +
						 " SYSTEMUSER_ID," +
						 " TIMESTAMP," +
						 " LOGGEDDATE " +
				 " from DIALOGUSELOG " +
				 " where 0 = 0 ";
	}

	private static String getSQLSelectOneRecord() {
		return " select DIALOGUSELOG_ID," +
	                   " PLANT_ID," +
	                   " WORKSTATION_ID," +
	                   " DIALOG_ID," +
	                   " OPENTIMESTAMP," +
	                   " CLOSETIMESTAMP," +
	                   " SYSTEMUSER_ID," +
	                   " TIMESTAMP," +
	                   " LOGGEDDATE " +
	             " from DIALOGUSELOG " +
	             " where DIALOGUSELOG_ID = ? ";
	}
	
	/**
	 * The 9 passed to getParams matches the nine listed columns and the nine binds made on the
	 * create path.
	 */
	private static String getSQLInsert() {
		return " insert into DIALOGUSELOG " +
				 " (DIALOGUSELOG_ID," +
						 " PLANT_ID," +
						 " WORKSTATION_ID," +
						 " DIALOG_ID," +
						 " OPENTIMESTAMP," +
						 " CLOSETIMESTAMP," +
						 " SYSTEMUSER_ID," +
						 " TIMESTAMP," +
						 " LOGGEDDATE " +
				 ") " +
				 " values ( " + getParams(9) + " )";
	}

	/**
	 * The ID is not in the SET list. It is the ninth parameter and createOrStore binds it last.
	 */
	private static String getSQLUpdate() {
		return " update DIALOGUSELOG " +
	           " set " + 
	           		  " PLANT_ID = ?," +
	           		  " WORKSTATION_ID = ?," +
	           		  " DIALOG_ID = ?," +
	           		  " OPENTIMESTAMP = ?," +
	           		  " CLOSETIMESTAMP = ?," +
	           		  " SYSTEMUSER_ID = ?," +
	           		  " TIMESTAMP = ?," +
	           		  " LOGGEDDATE = ? " +
	           " where DIALOGUSELOG_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from DIALOGUSELOG where DIALOGUSELOG_ID = ? ";
	}

	/**
	 * FOR UPDATE locks the row while its last-change user and timestamp are read.
	 */
	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from DIALOGUSELOG where DIALOGUSELOG_ID = ? for update ";
	}

}
