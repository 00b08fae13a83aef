/*
 * Persists rows of the RESERVEBOXESINBATCH table, which link a batch to a client and record the
 * system user and time of the last write. The constructor hands the base class its insert, update,
 * select-one, delete and lock statements. The base class passes prepared statements to create,
 * store and loadInfo, and these bind parameters in the order of those SQL texts. The other methods
 * open their own statements on the current transaction's connection to count, list or delete
 * reservations by batch or client.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ReserveBoxesInBatch;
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
public final class PDReserveBoxesInBatch extends PersistenceDelegate<ReserveBoxesInBatch> implements IPDReserveBoxesInBatch {

	/**
	 * Constructs an instance of this delegate object.
	 * @see obvatia.dal.PersistenceDelegate#PersistenceDelegate()
	 */
	public PDReserveBoxesInBatch() {
		// These statement texts are stored in inherited fields so the base class can prepare them
		// for the matching create, store, remove, load and lock operations.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();		
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@Override
	public ArrayList<ReserveBoxesInBatch> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ReserveBoxesInBatch> al = null;
		try {
			// The select-all text ends in "where 0 = 0", so a criteria clause can always be
			// appended with " AND " without checking whether a where clause already exists.
			String sqlStatement = getSQLSelectAll();
			final String sqlWhere = getSQLWhere(sc);

			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND "+ sqlWhere);
			}

			stmt = con.prepareStatement(sqlStatement);

			// Variables are bound only when a where clause was added; with no criteria the
			// statement has no placeholders.
			if (sqlWhere != null)
				doBindVariables(stmt, sc);
			rs = stmt.executeQuery();

			al = new ArrayList<ReserveBoxesInBatch>(rs.getFetchSize());
			int index;
			while (rs.next()) {
				index = 1;
				// The object's ID comes from BATCH_ID, the first column, so every row read here is
				// keyed by its batch.
				final long id = rs.getLong(index);

				ReserveBoxesInBatch reserveboxesinbatch = new obvatia.bl.pwb.ReserveBoxesInBatch(id);

				// skip the BATCH_ID column
				index++;
				reserveboxesinbatch.setClient(new Client(rs.getLong(index++)));
				reserveboxesinbatch.setSystemUserID(rs.getLong(index++));
				reserveboxesinbatch.setTimestamp(rs.getTimestamp(index++));
				al.add(reserveboxesinbatch);
			}

		} catch (Exception e) {
			// If the failure happens before the list is built and handle returns normally, the
			// method returns null rather than an empty list.
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}

		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ReserveBoxesInBatch reserveboxesinbatch) throws Exception {
		int index = 1;
		ResultSet rs = null;
		try {
			// The object's ID fills the single BATCH_ID placeholder of the select-one statement.
			stmt.setLong(index, reserveboxesinbatch.getID());
			rs = stmt.executeQuery();
			// An empty result is reported as an SQLException carrying the NO_DATA_FOUND code, not
			// as an empty object.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}

			// skip the BATCH_ID column
			index = 2;
			reserveboxesinbatch.setClient(new Client(rs.getLong(index++)));

			reserveboxesinbatch.setSystemUserID(rs.getLong(index++));

			reserveboxesinbatch.setTimestamp(rs.getTimestamp(index++));
		} finally {
			DbUtils.close(rs);
		}
		
	}

	@Override
	public void loadDetails(ReserveBoxesInBatch reserveboxesinbatch) throws ServerArchipelException
	{
	}

	/**
	 * Binds the same four values for insert and update, placing them to fit each statement. For a
	 * create the indexes are 1 batch, 2 client, 3 user, 4 time; for a store they are 1 user, 2
	 * time, 3 batch, 4 client. The returned id is the 0 set below in both cases.
	 */
	public long createOrStore(PreparedStatement stmt, ReserveBoxesInBatch reserveboxesinbatch, long sysUserID, boolean createOperation) throws Exception
	{
		long id = 0;
		int index = 1;
		// For a create the binding order must match the insert column list: BATCH_ID, CLIENT_ID,
		// SYSTEMUSER_ID, TIMESTAMP. A store binds BATCH_ID and CLIENT_ID last, for its where clause.
		if (createOperation) {
			stmt.setLong(index++, reserveboxesinbatch.getBatch().getID());
			stmt.setLong(index++, reserveboxesinbatch.getClient().getID());
		}
		stmt.setLong(index++, sysUserID);
		// The timestamp is taken from the server clock at the moment of binding, not from the
		// object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, reserveboxesinbatch.getBatch().getID());
			stmt.setLong(index++, reserveboxesinbatch.getClient().getID());
		}

		final int rows = stmt.executeUpdate();
		// An update that matched no batch and client pair is reported as NO_DATA_FOUND; an insert
		// does not check the row count.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return id;
	}

	@Override
	public long create(PreparedStatement stmt, ReserveBoxesInBatch reserveboxesinbatch, long sysUserID) throws Exception
	{
		return createOrStore(stmt, reserveboxesinbatch, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ReserveBoxesInBatch reserveboxesinbatch, long sysUserID) throws Exception
	{
		createOrStore(stmt, reserveboxesinbatch, sysUserID, false);
	}

	private static String getSQLSelectAll()
	{
		return " select BATCH_ID, CLIENT_ID, SYSTEMUSER_ID, TIMESTAMP from RESERVEBOXESINBATCH where 0 = 0 ";
	}

	private static String getSQLSelectOneRecord()
	{
		return " select BATCH_ID, CLIENT_ID, SYSTEMUSER_ID, TIMESTAMP  from RESERVEBOXESINBATCH  where BATCH_ID = ? ";
	}

	/**
	 * Four columns are inserted, and create binds them in this exact column order.
	 */
	private static String getSQLInsert()
	{
		return " insert into RESERVEBOXESINBATCH (BATCH_ID, CLIENT_ID, SYSTEMUSER_ID, TIMESTAMP ) values ( "
				+ getParams(4) + " )";
	}

	private static String getSQLUpdate()
	{
		// The where clause uses both BATCH_ID and CLIENT_ID, so store needs both values on the
		// object.
		return " update RESERVEBOXESINBATCH set SYSTEMUSER_ID = ?, TIMESTAMP = ? where BATCH_ID = ? and CLIENT_ID = ? ";
	}

	private static String getSQLDelete()
	{
		return " delete from RESERVEBOXESINBATCH where null ";
	}

	private static String getLockAndGetUpdateInfo()
	{
		return " select SYSTEMUSER_ID, TIMESTAMP from RESERVEBOXESINBATCH where null for update ";
	}
	
	
	/**
	 * Counts the client's reservations. With outscan the reservation in batchID is excluded, so
	 * only other batches count. For example, a client reserved only in batch 3 gives true without
	 * outscan, but false with outscan and batchID 3.
	 */
	@Override
	public boolean existsReserveBoxeForClient(long clientID, long batchID, boolean outscan) throws ServerArchipelException{

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		String sqlStatement = null;

		try {			
			sqlStatement = "select count(*)\n" +
						   "  from RESERVEBOXESINBATCH RBB\n" +						   
						   " where RBB.CLIENT_ID = ? ";
			if(outscan){
				sqlStatement = sqlStatement + " and RBB.BATCH_ID <> ?" + "\r\n";
			}
			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, clientID);
			if(outscan){
				stmt.setLong(2, batchID);
			}
			rs = stmt.executeQuery();
			// A count query always returns one row, so next is not checked here.
			rs.next();
			return (rs.getLong(1) > 0);

		} catch (Exception e) {
			// If handle returns without throwing, the caller sees false, the same as "no
			// reservation".
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
	
	@Override
	public int getNumberOfReservedBoxesPerBatch(long batchID) throws ServerArchipelException{

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		String sqlStatement = null;
		int result = 0;

		try {			
			sqlStatement = "select count(*) from RESERVEBOXESINBATCH RBB where RBB.BATCH_ID = ?";

			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, batchID);
			rs = stmt.executeQuery();
			
			// The result stays 0 if no row comes back or an error is handled.
			if(rs.next()){
				result = rs.getInt(1);				
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return result;
		} finally {
			DbUtils.close(rs, stmt);
		}

		return result;
	}
	
	/**
	 * Counts the delivery notes of the batch whose client has no reservation in that same batch.
	 */
	@Override
	public int getNumberOfCDNsInBatchWithoutReservations(long batchID) throws ServerArchipelException{

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		String sqlStatement = null;
		int result = 0;

		try {			
			sqlStatement = "SELECT COUNT(*)\n" +
						   "  FROM CLIENTDELIVERYNOTE CDN\n" +
						   " WHERE CDN.CLIENT_LINK_ID NOT IN\n" +
						   "       (SELECT RBB.CLIENT_ID\n" +
						   "          FROM RESERVEBOXESINBATCH RBB\n" +
						   "         WHERE RBB.BATCH_ID = ?)\n" +
						   "   AND CDN.BATCH_ID = ?";

			stmt = con.prepareStatement(sqlStatement);

			// The same batch ID fills both placeholders: the subquery's reserved clients and the
			// outer filter on delivery notes.
			stmt.setLong(1, batchID);
			stmt.setLong(2, batchID);
			rs = stmt.executeQuery();			
			if(rs.next()){
				result = rs.getInt(1);				
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return result;
		} finally {
			DbUtils.close(rs, stmt);
		}

		return result;
	}

	/**
	 * Deletes the one reservation for this batch and client; if none matches, nothing happens and
	 * no error is raised.
	 */
	@Override
	public void removeBoxForClient(long batchID, long clientID) throws ServerArchipelException{

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = null;

		try {			
			sqlStatement = "delete from RESERVEBOXESINBATCH RBB where RBB.BATCH_ID = ? and RBB.CLIENT_ID = ? ";

			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, batchID);
			stmt.setLong(2, clientID);
			stmt.executeUpdate();

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
	
	/**
	 * Deletes every reservation of the batch, whatever the client.
	 */
	@Override
	public void removeBoxForBatch(long batchID) throws ServerArchipelException{

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = null;

		try {			
			sqlStatement = "delete from RESERVEBOXESINBATCH RBB where RBB.BATCH_ID = ? ";

			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, batchID);			
			stmt.executeUpdate();

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
