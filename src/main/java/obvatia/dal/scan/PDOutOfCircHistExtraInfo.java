/*
 * Persists the extra details of an out-of-circulation history record in table
 * OUTOFCIRCHISTEXTRAINFO, one row per OUTOFCIRCULATIONHISTORY_ID. The constructor fills the
 * inherited SQL strings from static builders that share one ten-column list. Both create and store
 * route to createOrStore, which upserts through a MERGE whose placeholders bindObjToStmt fills in
 * the MERGE's own column order. loadInfo reads one row by that key, and bindRsToObj copies the
 * columns back in the column-list order. The methods here run their statements on the connection
 * from Transaction.getConnection and pass failures to ExceptionHandlerServer.handle.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.OutOfCircHistExtraInfo;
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
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDOutOfCircHistExtraInfo extends PersistenceDelegate<OutOfCircHistExtraInfo> implements
		IPDOutOfCircHistExtraInfo {
	
	/**
	 * Must equal the ten columns listed by getSqlFields, because it sets how many placeholders the
	 * insert statement gets.
	 */
	private static final int NUMBER_OF_FIELDS = 10;
	
	/**
	 * PDOutOfCircHistExtraInfo Constructor
	 */
	public PDOutOfCircHistExtraInfo() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = " delete from OUTOFCIRCHISTEXTRAINFO where OUTOFCIRCULATIONHISTORY_ID = ? ";
		LOAD = getSQLSelectOneRecord();
		// Locks the row for the given key and returns its user and timestamp columns; the lock
		// lasts until the surrounding transaction ends.
		LOCK_AND_GET_UPD_INFO = " select SYSTEMUSER_ID, TIMESTAMP from OUTOFCIRCHISTEXTRAINFO where OUTOFCIRCULATIONHISTORY_ID = ? for update " ;
	}
	
	/**
	 * Returns an sql statement that can be used to select a record from the Database table
	 * OUTOFCIRCHISTEXTRAINFO 
	 * @return String
	 */
	private static String getSQLSelectOneRecord() {
		// Columns come back in getSqlFields order, which bindRsToObj relies on when it reads by
		// position.
		return
			"select " + getSqlFields(false) + 
			"  from OUTOFCIRCHISTEXTRAINFO\r\n" +
			" where OUTOFCIRCULATIONHISTORY_ID =?\r\n";
	}
	 
	private static String getSQLInsert() {
		
		return ""
				+ " insert into OUTOFCIRCHISTEXTRAINFO "
				+ " (" + getSqlFields(false) + ") values ( " + getParams(NUMBER_OF_FIELDS) + " )";
	}
	
	//If forUpdate == true then returns the "FIELD= ?" assignments used in an update statement
	//If forUpdate == false then returns the plain comma separated list of db fields
	private static String getSqlFields(boolean forUpdate){
		// Each field is followed by getString's separator, but the trailing replace binds only to
		// the last getString call, so only the final field loses its comma; with forUpdate false
		// the list ends with AMOUNTBEFOREFORGIVENESS and a line break, and with true it ends with
		// AMOUNTBEFOREFORGIVENESS= ? and a line break.
		return
			"		OUTOFCIRCULATIONHISTORY_ID" + getString(forUpdate) +
			"       RVCHANGEREASONCODE_ID" + getString(forUpdate) +
			"       SYSTEMUSER_ID" + getString(forUpdate) +
			"       TIMESTAMP" + getString(forUpdate) +
			"       MARKUPPERCENTAGE" + getString(forUpdate) +
			"       MARKUPAMOUNT" + getString(forUpdate) +
			"       AMOUNTBEFOREMARKUP" + getString(forUpdate) +
			"       FORGIVENESSPERCENTAGE" + getString(forUpdate) +
			"       FORGIVENESSAMOUNT" + getString(forUpdate) +
			"       AMOUNTBEFOREFORGIVENESS" + getString(forUpdate)
			
			.replace(",", "" );
	}	
	
	private static String getString(boolean forUpdate){
		return  (forUpdate? "= ?," : ",") + "\r\n";
	}	
	
	private static String getSQLUpdate() {		
		// The set clause also assigns OUTOFCIRCULATIONHISTORY_ID, so the statement has eleven
		// placeholders: ten in the set clause, then the key again in the where clause.
		return " update OUTOFCIRCHISTEXTRAINFO "
				+ " 	set " + getSqlFields(true) + " where OUTOFCIRCULATIONHISTORY_ID = ? ";
	}
	
	@Override
	public ArrayList<OutOfCircHistExtraInfo> getCollection(SelectionCriteria sc) throws ServerArchipelException{
		// Collections are not supported; always returns an empty list
		return new ArrayList<OutOfCircHistExtraInfo>();
	}

	@Override
	public long create(PreparedStatement stmt, OutOfCircHistExtraInfo obj,
			long sysUserID) throws Exception {
		createOrStore(obj);
		
		// The returned key is whatever the caller set on obj; no value is generated here.
		return obj.getID();
	}
	
	@Override
	public void createOrStore(OutOfCircHistExtraInfo obj) throws ServerArchipelException {	
		// The connection belongs to the current transaction: finally closes only the statement,
		// and nothing here commits.
		Connection conn = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		String sqlStatement;
		try {
			// MERGE matches on the key, so an existing row has every other column overwritten and
			// a missing row is inserted; calling this twice for the same ID leaves one row holding
			// the latest values.
			sqlStatement = "merge into OUTOFCIRCHISTEXTRAINFO O\r\n" +
					"using (select ? as OUTOFCIRCULATIONHISTORY_ID,\r\n" +
					"              ? as RVCHANGEREASONCODE_ID,\r\n" +
					"              ? as FORGIVENESSPERCENTAGE,\r\n" +
					"              ? as FORGIVENESSAMOUNT,\r\n" +
					"              ? as AMOUNTBEFOREFORGIVENESS,\r\n" +
					"              ? as MARKUPPERCENTAGE,\r\n" +
			        "       			 ? as MARKUPAMOUNT,\r\n" +
			        "       			 ? as AMOUNTBEFOREMARKUP,\r\n" +
					"              ? as SYSTEMUSER_ID,\r\n" +
					"              ? as timestamp\r\n" +
					"         from DUAL) O_NEW\r\n" +
					"on (O_NEW.OUTOFCIRCULATIONHISTORY_ID = O.OUTOFCIRCULATIONHISTORY_ID)\r\n" +
					"when matched then\r\n" +
					"  update\r\n" +
					"     set O.RVCHANGEREASONCODE_ID   = O_NEW.RVCHANGEREASONCODE_ID,\r\n" +
					"         O.FORGIVENESSPERCENTAGE   = O_NEW.FORGIVENESSPERCENTAGE,\r\n" +
					"         O.FORGIVENESSAMOUNT       = O_NEW.FORGIVENESSAMOUNT,\r\n" +
					"         O.AMOUNTBEFOREFORGIVENESS = O_NEW.AMOUNTBEFOREFORGIVENESS,\r\n" +
					"         O.MARKUPPERCENTAGE        = O_NEW.MARKUPPERCENTAGE,\r\n" +
					"         O.MARKUPAMOUNT            = O_NEW.MARKUPAMOUNT,\r\n" +
					"         O.AMOUNTBEFOREMARKUP      = O_NEW.AMOUNTBEFOREMARKUP,\r\n" +
					"         O.SYSTEMUSER_ID           = O_NEW.SYSTEMUSER_ID,\r\n" +
					"         O.TIMESTAMP               = O_NEW.TIMESTAMP\r\n" +	
					"when not matched then\r\n" +
					"  insert\r\n" +
					"    (O.OUTOFCIRCULATIONHISTORY_ID,\r\n" +
					"     O.RVCHANGEREASONCODE_ID,\r\n" +
					"     O.FORGIVENESSPERCENTAGE,\r\n" +
					"     O.FORGIVENESSAMOUNT,\r\n" +
					"     O.AMOUNTBEFOREFORGIVENESS,\r\n" +
					"     O.MARKUPPERCENTAGE,\r\n" +		
					"     O.MARKUPAMOUNT,\r\n" +		
					"     O.AMOUNTBEFOREMARKUP,\r\n" +							
					"     O.SYSTEMUSER_ID,\r\n" +
					"     O.TIMESTAMP)\r\n" +
					"  values\r\n" +
					"    (O_NEW.OUTOFCIRCULATIONHISTORY_ID,\r\n" +
					"     O_NEW.RVCHANGEREASONCODE_ID,\r\n" +
					"     O_NEW.FORGIVENESSPERCENTAGE,\r\n" +
					"     O_NEW.FORGIVENESSAMOUNT,\r\n" +
					"     O_NEW.AMOUNTBEFOREFORGIVENESS,\r\n" +
					"     O_NEW.MARKUPPERCENTAGE,\r\n" +
					"     O_NEW.MARKUPAMOUNT,\r\n" +
					"     O_NEW.AMOUNTBEFOREMARKUP,\r\n" +
					"     O_NEW.SYSTEMUSER_ID,\r\n" +
					"     O_NEW.TIMESTAMP)\r\n";

			stmt = conn.prepareStatement(sqlStatement);
			bindObjToStmt(obj, stmt);
			stmt.execute();

		} catch (Exception e) {
			// Any failure, including one raised while binding, goes to the handler instead of
			// propagating straight to the caller.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		
	}
	
	private void bindObjToStmt(OutOfCircHistExtraInfo obj, PreparedStatement stmt) throws SQLException{
		
		int idx = 1;

		//The order of the uses in the SQL cannot be changed unless the SQL is changed above
		stmt.setLong(idx++, obj.getID());

		// A reason code of zero or below is stored as NULL rather than as a number.
		if (obj.getRvChargeReasonCodeID() > 0) {
			stmt.setLong(idx++, obj.getRvChargeReasonCodeID());
		} else {
			stmt.setNull(idx++, Types.NUMERIC);
		}
		
		// Forgiveness values are bound before markup values to match the MERGE's select list, an
		// order that differs from getSqlFields.
		stmt.setDouble(idx++, obj.getForgivenessPercentage());
		stmt.setDouble(idx++, obj.getForgivenessAmount());
		stmt.setDouble(idx++, obj.getAmountBeforeForgiveness());
		stmt.setDouble(idx++, obj.getMarkUpPercentage());
		stmt.setDouble(idx++, obj.getMarkUpAmount());
		stmt.setDouble(idx++, obj.getAmountBeforeMarkUp());
		// The user comes from getSysUserID() and the timestamp from the clock at bind time, not
		// from obj, so every write restamps the row.
		stmt.setLong(idx++,getSysUserID());
		stmt.setTimestamp(idx, Timestamp.valueOf(LocalDateTime.now()));
		
	}

	@Override
	public void loadInfo(PreparedStatement stmt, OutOfCircHistExtraInfo obj) throws Exception {
		// Delegates to load with false as its flag.
		load(obj, false);						
	}
	
	@Override
	public void loadInfo(OutOfCircHistExtraInfo obj, boolean logNoDataFoundException) throws ServerArchipelException {
				
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			
			String sqlString = getSQLSelectOneRecord();
			conn = Transaction.getConnection();
			stmt = conn.prepareStatement(sqlString);
			
			//The order of the params is the order they appear in the SQL statement			
			stmt.setLong(1, obj.getID());						
			rs = stmt.executeQuery();
			
			if (rs.next()){
				
				bindRsToObj(obj, rs);
			
			}else if(!rs.next() && logNoDataFoundException){
				// When no row matches and the flag is set, a SQLException carrying NO_DATA_FOUND
				// as its vendor code is raised and then caught just below, so it reaches the
				// handler; with the flag clear, obj is left unchanged.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		}finally {	
			DbUtils.close(rs, stmt );
		}				
	}

	private void bindRsToObj(OutOfCircHistExtraInfo obj, ResultSet rs) throws SQLException{
		
		int index = 1;			
		obj.setID(rs.getLong(index++));						
		// getLong yields 0 for SQL NULL, so wasNull decides; on NULL the setter is skipped and obj
		// keeps its previous reason code.
		long rcID = rs.getLong(index++); if (!rs.wasNull()) { obj.setRvChargeReasonCodeID(rcID); }								
		// Reads follow getSqlFields order, with user and timestamp before the markup and
		// forgiveness columns, not the MERGE order.
		obj.setSystemUserID(rs.getLong(index++));
        obj.setTimestamp(rs.getTimestamp(index++));		
        obj.setMarkUpPercentage(rs.getDouble(index++));
        obj.setMarkUpAmount(rs.getDouble(index++));
        obj.setAmountBeforeMarkUp(rs.getDouble(index++));
		obj.setForgivenessPercentage(rs.getDouble(index++));								
		obj.setForgivenessAmount(rs.getDouble(index++));								
		obj.setAmountBeforeForgiveness(rs.getDouble(index));									
	}
	
	@Override
	public void store(PreparedStatement stmt, OutOfCircHistExtraInfo obj,
			long sysUserID) throws Exception {
		// Update and insert share the same upsert, so store also creates the row when it is
		// missing.
		createOrStore(obj);
		
	}
	
}
