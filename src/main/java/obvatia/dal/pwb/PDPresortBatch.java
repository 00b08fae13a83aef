/*
 * Maps presort batches to single rows of PRESORTBATCH by ID. Each batch has a customer, a batch
 * type and status, a closing time, a delivery date and an RDNCREATED value. The constructor sets
 * the five statements, create and store share bind for the eight values after the ID, and loadInfo
 * reads them back by position in the LOAD order. Closing time and delivery date come back as null
 * when their columns are NULL, while the int columns come back as 0.
 */
package obvatia.dal.pwb;

import obvatia.bl.customer.Customer;
import obvatia.bl.pwb.PresortBatch;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Delegate of the presort batches of the customers (table PRESORTBATCH).
 */
@Repository
public class PDPresortBatch extends PersistenceDelegate<PresortBatch> implements IPDPresortBatch {

	public PDPresortBatch() {
		// Nine columns and nine placeholders, with the ID first.
		CREATE = "insert into PRESORTBATCH (PRESORTBATCH_ID, CUSTOMER_ID, BATCHTYPE, BATCHSTATUS, CLOSINGTIME, DELIVERYDATE, RDNCREATED, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(9) + ")";
		LOAD = "select PRESORTBATCH_ID, CUSTOMER_ID, BATCHTYPE, BATCHSTATUS, CLOSINGTIME, DELIVERYDATE, RDNCREATED, SYSTEMUSER_ID, TIMESTAMP from PRESORTBATCH "
				+ "where PRESORTBATCH_ID = ?";
		// The ID is the ninth and last parameter, after the eight values that bind fills.
		STORE = "update PRESORTBATCH set CUSTOMER_ID = ?, BATCHTYPE = ?, BATCHSTATUS = ?, CLOSINGTIME = ?, DELIVERYDATE = ?, RDNCREATED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ "where PRESORTBATCH_ID = ?";
		REMOVE = "delete from PRESORTBATCH where PRESORTBATCH_ID = ?";
		// The for update clause locks the row until the transaction ends while it reads the last
		// writing user and time.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRESORTBATCH where PRESORTBATCH_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, PresortBatch po, long sysUserID) throws Exception {
		// The ID is set on the object before the insert and returned afterwards.
		po.setID(getTableNextID(Transaction.getConnection(), "PRESORTBATCH"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, PresortBatch po, long sysUserID) throws Exception {
		// bind fills 1 to 8 and returns 9, the where placeholder; zero updated rows raise
		// NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Starting at 2 it fills 2 to 9 and returns 10; starting at 1 it fills 1 to 8 and returns 9.
	 * The customer must be set, since its ID is read directly.
	 */
	private static int bind(PreparedStatement stmt, int index, PresortBatch po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCustomer().getID());
		stmt.setInt(index++, po.getBatchType());
		stmt.setInt(index++, po.getBatchStatus());
		// The closing time keeps date and time, while the delivery date is bound as a date only.
		stmt.setTimestamp(index++, po.getClosingTime());
		stmt.setDate(index++, po.getDeliveryDate());
		stmt.setInt(index++, po.getRdnCreated());
		stmt.setLong(index++, sysUserID);
		// The write time comes from the application clock when binding, not from the database.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PresortBatch po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row raises NO_DATA_FOUND; reading starts at column 2 because the ID is
			// already on the object.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setCustomer(new Customer(rs.getLong(2)));
			po.setBatchType(rs.getInt(3));
			po.setBatchStatus(rs.getInt(4));
			// getTimestamp and getDate return null for NULL columns, so an unset closing time or
			// delivery date stays null.
			po.setClosingTime(rs.getTimestamp(5));
			po.setDeliveryDate(rs.getDate(6));
			// getInt returns 0 for NULL, so a NULL RDNCREATED reads as 0.
			po.setRdnCreated(rs.getInt(7));
			po.setSystemUserID(rs.getLong(8));
			po.setTimestamp(rs.getTimestamp(9));
		} finally {
			// Only the result set is closed; the statement was passed in and stays open for the
			// caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public long getUniquePresortBatch(long customerID, int batchType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniquePresortBatch");
	}

	@Override
	public void updatePresortBatches(long customerID, int batchType, int batchStatus) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePresortBatches");
	}

	@Override
	public boolean isPresortBatchClosed(long customerID, int batchType) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPresortBatchClosed");
	}

	@Override
	public boolean isPresortDefinedForCustomer(long customerID, int batchType) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPresortDefinedForCustomer");
	}

	@Override
	public boolean existPresortBatchesNotClosed(long customerID, int batchType) throws ServerArchipelException {
		throw new UnsupportedOperationException("existPresortBatchesNotClosed");
	}

	@Override
	public void closePresortBatch(long customerID, int batchType) throws ServerArchipelException {
		throw new UnsupportedOperationException("closePresortBatch");
	}

	@Override
	public void closePresortBatch(long customerID, int batchType, boolean checkReservations) throws ServerArchipelException {
		throw new UnsupportedOperationException("closePresortBatch");
	}

	@Override
	public void updatePresortBatchRDNCreated(long customerID, int batchType, int rdnCreated) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePresortBatchRDNCreated");
	}

	@Override
	public Date getDeliveryDateForClosedPresortBatch(long presortBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryDateForClosedPresortBatch");
	}

	@Override
	public int existsPresortNotClosedWithRDNGenerated(long customerID, int loadboxesval) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsPresortNotClosedWithRDNGenerated");
	}

	@Override
	public ArrayList getPresortBatchDetails(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPresortBatchDetails");
	}
}
