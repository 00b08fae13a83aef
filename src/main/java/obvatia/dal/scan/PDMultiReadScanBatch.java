/*
 * Reads and writes multi-read scan batches in MULTIREADSCANBATCH through the inherited
 * PersistenceDelegate members, with bind and read mapping the eleven columns by position. The five
 * reference columns go through setID and getID, so an unset reference is stored as NULL and comes
 * back as -1. select is the shared query path for getCollection, deleteMultiReadBatchesConnectedTo
 * and getVirtualNumber, and it binds plain values before any selection criteria.
 * actionsBeforeRemovePO passes the contents and container tables to removeRecords for a batch ID.
 * doMultiReadProcedureUnattended hands a sub-batch to a stored procedure and returns the
 * procedure's out value.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.MultiReadScanBatch;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the multi-read scan batches (table MULTIREADSCANBATCH).
 */
@Repository
public class PDMultiReadScanBatch extends PersistenceDelegate<MultiReadScanBatch> implements IPDMultiReadScanBatch {

	/**
	 * read relies on these positions: 1 is the ID, 2 to 6 are the five references read through
	 * getID, 7 and 8 are the virtual number and status, and 9 to 11 are the creation time, user
	 * and timestamp.
	 */
	private static final String SELECT = "select MULTIREADSCANBATCH_ID, BUSINESSUNIT_ID, WORKSTATION_ID, TRANSACTIONTYPE_ID, BATCHUSER_ID, CONNECTED_ID, VIRTUALNUMBER, STATUS, CREATIONTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP"
			+ " from MULTIREADSCANBATCH";

	public PDMultiReadScanBatch() {
		// getParams(11) matches the eleven columns: the ID plus the ten values bind writes.
		CREATE = "insert into MULTIREADSCANBATCH (MULTIREADSCANBATCH_ID, BUSINESSUNIT_ID, WORKSTATION_ID, TRANSACTIONTYPE_ID, BATCHUSER_ID, CONNECTED_ID, VIRTUALNUMBER, STATUS, CREATIONTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")";
		STORE = "update MULTIREADSCANBATCH set BUSINESSUNIT_ID = ?, WORKSTATION_ID = ?, TRANSACTIONTYPE_ID = ?, BATCHUSER_ID = ?, CONNECTED_ID = ?, VIRTUALNUMBER = ?, STATUS = ?, CREATIONTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MULTIREADSCANBATCH_ID = ?";
		REMOVE = "delete from MULTIREADSCANBATCH where MULTIREADSCANBATCH_ID = ?";
		LOAD = SELECT + " where MULTIREADSCANBATCH_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MULTIREADSCANBATCH where MULTIREADSCANBATCH_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, MultiReadScanBatch po, long sysUserID) throws Exception {
		// The ID is drawn from getTableNextID and stored on po first, so the insert, the object
		// and the returned value all use the same number.
		po.setID(getTableNextID(Transaction.getConnection(), "MULTIREADSCANBATCH"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, MultiReadScanBatch po, long sysUserID) throws Exception {
		// bind writes parameters 1 to 10 and returns 11, the position of the ID in STORE's where
		// clause. No updated row is reported as NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, MultiReadScanBatch po, long sysUserID) throws SQLException {
		// The five references are written through setID, so a reference of 0 or less in the object
		// becomes NULL in the table rather than a number.
		setID(stmt, index++, po.getBusinessUnitID());
		setID(stmt, index++, po.getWorkstationID());
		setID(stmt, index++, po.getTransactionTypeID());
		setID(stmt, index++, po.getBatchUserID());
		setID(stmt, index++, po.getConnectedID());
		stmt.setInt(index++, po.getVirtualNumber());
		stmt.setInt(index++, po.getStatus());
		// CREATIONTIMESTAMP comes from the object and is written again on each store, while
		// TIMESTAMP is the current time of this write.
		stmt.setTimestamp(index++, po.getCreationTimestamp());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// For example, an unset reference held as -1 or 0 is written as NULL, and 42 is written as
		// 42.
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		// getLong returns 0 for SQL NULL, so wasNull is checked right after it and NULL becomes
		// -1. Together with setID, a reference saved as 0 comes back as -1.
		return rs.wasNull() ? -1 : id;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MultiReadScanBatch po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static MultiReadScanBatch read(ResultSet rs, MultiReadScanBatch po) throws SQLException {
		po.setBusinessUnitID(getID(rs, 2));
		po.setWorkstationID(getID(rs, 3));
		po.setTransactionTypeID(getID(rs, 4));
		po.setBatchUserID(getID(rs, 5));
		po.setConnectedID(getID(rs, 6));
		po.setVirtualNumber(rs.getInt(7));
		po.setStatus(rs.getInt(8));
		po.setCreationTimestamp(rs.getTimestamp(9));
		po.setSystemUserID(rs.getLong(10));
		po.setTimestamp(rs.getTimestamp(11));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<MultiReadScanBatch> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<MultiReadScanBatch> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Plain values take positions 1 to n, and doBindVariables continues from n + 1.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new MultiReadScanBatch(rs.getLong(1))));
			}
		} catch (Exception e) {
			// If handle returns, the rows read so far are the result. The resources are closed in
			// the finally block.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<MultiReadScanBatch> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Rows are sorted by batch ID. Without a where clause, sc is passed as null and left
		// unbound.
		return select(SELECT + (where != null ? " where " + where : "") + " order by MULTIREADSCANBATCH_ID", where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "businessUnitID":
			return "BUSINESSUNIT_ID";
		case "workstationID":
			return "WORKSTATION_ID";
		case "transactionTypeID":
			return "TRANSACTIONTYPE_ID";
		case "batchUserID":
			return "BATCHUSER_ID";
		case "connectedID":
			return "CONNECTED_ID";
		case "virtualNumber":
			return "VIRTUALNUMBER";
		case "status":
			return "STATUS";
		case "creationTimestamp":
			return "CREATIONTIMESTAMP";
		default:
			// Any other property name is used as the column name as it stands.
			return property;
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The contents rows are handled first and the container rows second, each matched on
		// MULTIREADSCANBATCH_ID with the given id.
		removeRecords("MULTIREADSCANBATCHCONTENTS", "MULTIREADSCANBATCH_ID", id);
		removeRecords("MULTIREADSCANBATCHCONTKNT", "MULTIREADSCANBATCH_ID", id);
	}

	/**
	 * Removes the batches connected to connectedId with their contents; returns their number.
	 */
	@Override
	public int deleteMultiReadBatchesConnectedTo(long connectedId) throws ServerArchipelException {
		// connectedId is bound as the single plain value, and no criteria are used.
		ArrayList<MultiReadScanBatch> batches = select(SELECT + " where CONNECTED_ID = ?", null, connectedId);
		for (MultiReadScanBatch batch : batches) {
			// Each batch goes through the inherited remove by its ID. With no match, the loop does
			// nothing and 0 is returned.
			remove(batch.getID());
		}
		return batches.size();
	}

	@Override
	public int getVirtualNumber(long batchId) throws ServerArchipelException {
		// LOAD's one parameter is the batch ID. With no row the result is 0; otherwise it is the
		// virtual number of the row found.
		ArrayList<MultiReadScanBatch> batches = select(LOAD, null, batchId);
		return batches.isEmpty() ? 0 : batches.get(0).getVirtualNumber();
	}

	@Override
	public int callMultiReadScanProcessingForOnSiteInventory(long batchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("callMultiReadScanProcessingForOnSiteInventory");
	}

	@Override
	public int callMultiReadScanProcessingForCounts(long businessUnitId, int countType) throws ServerArchipelException {
		throw new UnsupportedOperationException("callMultiReadScanProcessingForCounts");
	}

	@Override
	public int callMultiReadScanProcessingForSendToLaundry(long batchUserId) throws ServerArchipelException {
		throw new UnsupportedOperationException("callMultiReadScanProcessingForSendToLaundry");
	}

	@Override
	public int callMultiReadScanProcessingForReceiveFromLaundry(long batchUserId) throws ServerArchipelException {
		throw new UnsupportedOperationException("callMultiReadScanProcessingForReceiveFromLaundry");
	}

	@Override
	public long doStackCheckProcessing(long batchId, int stackCheckNumber, int processType) throws ServerArchipelException {
		throw new UnsupportedOperationException("doStackCheckProcessing");
	}

	@Override
	public int doCompleteBundleOutscan(long batchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("doCompleteBundleOutscan");
	}

	@Override
	public int doCompleteBundleReceiveScan(long batchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("doCompleteBundleReceiveScan");
	}

	@Override
	public int doUpPhaseProcessing(long batchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("doUpPhaseProcessing");
	}

	@Override
	public int doMultiReadProcedure(int procedure, long batchId, int itemCount, int lastValidSlot, Map<String, String> linesToInvoice) throws ServerArchipelException {
		throw new UnsupportedOperationException("doMultiReadProcedure");
	}

	/**
	 * Has the database package pack_multiread process the items registered in the sub-batch
	 * (procedure) of the batch; its result, 0 when all went well, or 1 when it could not be called.
	 */
	@Override
	public int doMultiReadProcedureUnattended(long batchId, int procedure) throws ServerArchipelException {
		CallableStatement stmt = null;
		try {
			// JDBC escape syntax for a stored procedure call: parameters 1 to 3 are inputs and 4
			// is the integer result.
			stmt = Transaction.getConnection().prepareCall("{call pack_multiread.doMultiReadProcedureUnattended(?, ?, ?, ?)}");
			stmt.setLong(1, batchId);
			stmt.setInt(2, procedure);
			// The acting user passed to the procedure is the one getSysUserID returns.
			stmt.setLong(3, getSysUserID());
			// The out parameter has to be registered before execute so that getInt(4) can read it
			// afterwards.
			stmt.registerOutParameter(4, Types.INTEGER);
			stmt.execute();
			return stmt.getInt(4);
		} catch (SQLException e) {
			// Only SQLException is caught here. It goes to handleWithLogOnly with the call text
			// and its arguments, for example pack_multiread.doMultiReadProcedureUnattended(15, 2),
			// and the method returns 1 instead of throwing.
			ExceptionHandlerServer.handleWithLogOnly(e, "pack_multiread.doMultiReadProcedureUnattended(" + batchId + ", " + procedure + ")");
			return 1;
		} finally {
			// The statement is closed after the result is taken, on success and on failure alike.
			DbUtils.close(stmt);
		}
	}

	@Override
	public int callMultiReadScanProcessingForLockerFeeding(long batchId) throws ServerArchipelException {
		throw new UnsupportedOperationException("callMultiReadScanProcessingForLockerFeeding");
	}

	@Override
	public int doStackCheckValidation(long batchId, int processing) throws ServerArchipelException {
		throw new UnsupportedOperationException("doStackCheckValidation");
	}
}
