/*
 * Maps PLPCBM6Recalculation objects to rows of PLPCBM6RECALCULATION, keyed by
 * PRODUCTLISTPERCUSTOMER_ID, as a PDPOChild delegate. The constructor hands insert, update and
 * delete text to the parent class and sets LOAD. loadAll and load each prepare and run their own
 * select. create and store both go through createOrStore, which binds the same three value columns
 * and differs only in where the key goes. The object's own ID is the row key, so the parentID
 * arguments of create and store are never bound.
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.PLPCBM6Recalculation;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPLPCBM6Recalculation extends PDPOChild<PLPCBM6Recalculation> implements IPDPLPCBM6Recalculation  {

	/// SQL STATEMENTS
	private static final String DELETE = " delete from PLPCBM6RECALCULATION where PRODUCTLISTPERCUSTOMER_ID = ? ";
	
	public PDPLPCBM6Recalculation() 
	{
		// Statement texts come from static helpers so they can be passed to the super constructor;
		// the update's four placeholders must line up with the binding order in createOrStore.
		super(getSQLInsert(), getSQLUpdate(), DELETE);
		LOAD = getSQLSelectOneRecord();
	}

	@SuppressWarnings("resource")
	public ArrayList<PLPCBM6Recalculation> loadAll(long parentID) throws ServerArchipelException
	{
		/// get connection
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<PLPCBM6Recalculation> al = null;

		try {
			// The select-all text has one placeholder, for the parent key, and parameter 1 is bound to
			// parentID below, so this text and the binding must be changed together.
			String loadAll = getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);
			
			rs = stmtLoadAll.executeQuery();
			// When no row matches, the loop body never runs and an empty list is returned.
			al = new ArrayList<PLPCBM6Recalculation>();
			while (rs.next()) {
				int index = 1;

				// Columns are read in select order: key, PROCESSED, SYSTEMUSER_ID, TIMESTAMP; only
				// the string Y maps PROCESSED to true, and any other value, including NULL, gives
				// false.
				PLPCBM6Recalculation plpcbm6recalculation = new PLPCBM6Recalculation(rs.getLong(index++));
				plpcbm6recalculation.setProcessed("Y".equals(rs.getString(index++)));
				plpcbm6recalculation.setSystemUserID(rs.getLong(index++));
				plpcbm6recalculation.setTimestamp(rs.getTimestamp(index++));

				al.add(plpcbm6recalculation);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmtLoadAll);
		}

		return al;
	}

	@Override
	@SuppressWarnings("resource")
	public void load(PLPCBM6Recalculation plpcbm6recalculation) throws ServerArchipelException
	{
		// One counter both binds the single parameter and reads the columns, so after binding it
		// is 2 and the first column read is PROCESSED.
		int index = 1;

		/// get connection
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, plpcbm6recalculation.getID());

			rs = stmt.executeQuery();
			if (rs.next()) {
				/// reading continues after the key column
				plpcbm6recalculation.setProcessed("Y".equals(rs.getString(index++)));
				plpcbm6recalculation.setSystemUserID(rs.getLong(index++));
				plpcbm6recalculation.setTimestamp(rs.getTimestamp(index++));
			}
			else {
				// A missing row becomes an SQLException carrying NO_DATA_FOUND, which the catch
				// passes to ExceptionHandlerServer.handle like any other failure.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
	}  /// end load
	
	/**
	 * Works on a statement the caller has already prepared. Insert binds key, PROCESSED, user and
	 * time as parameters 1 to 4; update binds PROCESSED, user and time as 1 to 3 and the key as 4
	 * for the where clause. The timestamp is always the current clock, not the object's stored
	 * value. Returns the object's ID on create and 0 on store.
	 */
	public long createOrStore(PreparedStatement stmt, PLPCBM6Recalculation plpcbm6recalculation, long sysUserID, boolean createOperation) throws SQLException
	{
		/// declare method scope local variables
		long id = 0L;
		int index = 1;
		int rows;

		/// get primary key from persistent object before anything
		if (createOperation) {
			id = plpcbm6recalculation.getID();	 
		}

		/// primary key is the first parameter only in insert statement
		if (createOperation) {
			stmt.setLong(index++, plpcbm6recalculation.getID());
		}
		stmt.setString(index++, plpcbm6recalculation.isProcessed() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		/// last parameter in update statement is the primary key,
		/// i.e. in where clause
		if (!createOperation) {
			stmt.setLong(index, plpcbm6recalculation.getID());
		}

		rows = stmt.executeUpdate();
		/// in update situation during store 
		if (!createOperation && rows == 0) {
			/// throw NO_DATA_FOUND exception
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return id;
	}

	@Override
	public long create(PreparedStatement stmt, long parentID, PLPCBM6Recalculation plpcbm6recalculation, long sysUserID) throws SQLException
	{
		return createOrStore(stmt, plpcbm6recalculation, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, PLPCBM6Recalculation plpcbm6recalculation, long sysUserID) throws SQLException
	{
		createOrStore(stmt, plpcbm6recalculation, sysUserID, false);
	}

	@Override
	public long getParentID(PersistentObject po)
	{
		PLPCBM6Recalculation plpcbm6recalculation = (PLPCBM6Recalculation)po;
		// The object's own ID is reported as the parent key; a null object or an ID of 0 or less
		// gives -1, so ID 42 gives 42 and ID 0 gives -1.
		return (plpcbm6recalculation != null ? (plpcbm6recalculation.getID() > 0L ? plpcbm6recalculation.getID() : -1L) : -1L);
	}

	@Override
	public String getErrorMessage(PersistentObject po)
	{
		PLPCBM6Recalculation plpcbm6recalculation = (PLPCBM6Recalculation)po;
		return plpcbm6recalculation.toString();
	}

	///
	/// methods that return String that contain SQL statement, for PSQL
	/// and private helper methods
	///
	private static String getSQLSelectAll()
	{
		return  " select PRODUCTLISTPERCUSTOMER_ID, PROCESSED, SYSTEMUSER_ID, TIMESTAMP  " +
				" from PLPCBM6RECALCULATION  " +
				" where PRODUCTLISTPERCUSTOMER_ID = ? ";
	}

	/**
	 * Same text as getSQLSelectAll; load reads only the first row matching the object's ID.
	 */
	private static String getSQLSelectOneRecord()
	{
		return  " select PRODUCTLISTPERCUSTOMER_ID, PROCESSED, SYSTEMUSER_ID, TIMESTAMP  " +
				" from PLPCBM6RECALCULATION  " +
				" where PRODUCTLISTPERCUSTOMER_ID = ? ";
	}

	private static String getSQLInsert()
	{
		return  " insert into PLPCBM6RECALCULATION  " +
				" (PRODUCTLISTPERCUSTOMER_ID, PROCESSED, SYSTEMUSER_ID, TIMESTAMP ) " +
				" values ( " + getParams(4) + " )";

	}

	private static String getSQLUpdate()
	{
		return  " update PLPCBM6RECALCULATION  " +
				" set " +
				" PROCESSED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
				" where PRODUCTLISTPERCUSTOMER_ID = ? ";
	}	
}
