/*
 * Persists BATCHJOBCONTENT rows, each belonging to a batch job that acts as its parent. The
 * insert, update and delete texts go to the PDPOChild constructor, and the statements for deleting
 * a job's contents, loading and locking are set afterwards. create and store get the parent ID,
 * write it onto the object and bind it through the shared bind. read maps a row to an object for
 * load and for select. select backs loadAll, getCollection and the delivery-note query, and exists
 * backs the check for sibling contents.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.scan.BatchJobContent;
import obvatia.bl.scan.CustomerProcessListDetail;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the contents of the batch jobs (table BATCHJOBCONTENT).
 */
@Repository
public class PDBatchJobContent extends PDPOChild<BatchJobContent> implements IPDBatchJobContent {

	private static final String SELECT = "select BATCHJOBCONTENT_ID, BATCHJOB_ID, CUSTOMER_ID, DELIVERYPOINT_ID, DELIVERYNOTE_ID, WORKSTATION_ID, STATUS, STORAGEDATE, PLANNEDDELIVERYDATE, SYSTEMUSER_ID, TIMESTAMP"
			+ " from BATCHJOBCONTENT";

	public PDBatchJobContent() {
		// The three texts go to the superclass constructor; the remaining ones are assigned to
		// inherited fields afterwards.
		super("insert into BATCHJOBCONTENT (BATCHJOBCONTENT_ID, BATCHJOB_ID, CUSTOMER_ID, DELIVERYPOINT_ID, DELIVERYNOTE_ID, WORKSTATION_ID, STATUS, STORAGEDATE, PLANNEDDELIVERYDATE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(11) + ")",
				"update BATCHJOBCONTENT set BATCHJOB_ID = ?, CUSTOMER_ID = ?, DELIVERYPOINT_ID = ?, DELIVERYNOTE_ID = ?, WORKSTATION_ID = ?, STATUS = ?, STORAGEDATE = ?, PLANNEDDELIVERYDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where BATCHJOBCONTENT_ID = ?",
				"delete from BATCHJOBCONTENT where BATCHJOBCONTENT_ID = ?");
		// Deletes all contents of one batch job, keyed by the parent's ID rather than the
		// content's own ID.
		REMOVE_ALL = "delete from BATCHJOBCONTENT where BATCHJOB_ID = ?";
		LOAD = SELECT + " where BATCHJOBCONTENT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BATCHJOBCONTENT where BATCHJOBCONTENT_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, BatchJobContent po, long sysUserID) throws Exception {
		// The object takes the parent ID first, so it and its BATCHJOB_ID column agree even if the
		// object held another job before.
		po.setBatchJobID(parentID);
		// The new ID is fetched from the table sequence helper and set on the object before
		// binding.
		po.setID(getTableNextID(Transaction.getConnection(), "BATCHJOBCONTENT"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, BatchJobContent po, long sysUserID) throws Exception {
		po.setBatchJobID(parentID);
		// bind fills 1 to 10 and returns 11, the index of the WHERE BATCHJOBCONTENT_ID parameter.
		// No row updated is reported as NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The parent ID is bound as given, not through setID, so 0 is written as 0 rather than NULL.
	 * The delivery note is a plain ID, while customer, delivery point and workstation are objects;
	 * any of the four that is missing or 0 or less becomes NULL. Starting at 2 it returns 12.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, BatchJobContent po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		setID(stmt, index++, po.getCustomer());
		setID(stmt, index++, po.getDeliveryPoint());
		setID(stmt, index++, po.getDeliveryNoteID());
		setID(stmt, index++, po.getWorkstation());
		stmt.setInt(index++, po.getStatus());
		// Both dates are bound as java.sql.Date values, which carry only the date, without the
		// time.
		stmt.setDate(index++, po.getStorageDate());
		stmt.setDate(index++, po.getPlannedDeliveryDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		setID(stmt, index, po != null ? po.getID() : -1);
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	/**
	 * A NULL reads as -1 rather than the 0 getLong gives. Binding -1 again writes NULL, so a NULL
	 * survives a load followed by a store.
	 */
	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	@Override
	public void load(BatchJobContent po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private static BatchJobContent read(ResultSet rs, BatchJobContent po) throws SQLException {
		// BATCHJOB_ID is read with a plain getLong, so a NULL parent loads as 0.
		po.setBatchJobID(rs.getLong(2));
		po.setCustomer(rs.getLong(3) > 0 ? new Customer(rs.getLong(3)) : null);
		po.setDeliveryPoint(rs.getLong(4) > 0 ? new DeliveryPoint(rs.getLong(4)) : null);
		// The delivery note goes through getID, so a NULL loads as -1. The object references next
		// to it load as null instead.
		po.setDeliveryNoteID(getID(rs, 5));
		po.setWorkstation(rs.getLong(6) > 0 ? new Workstation(rs.getLong(6)) : null);
		po.setStatus(rs.getInt(7));
		po.setStorageDate(rs.getDate(8));
		po.setPlannedDeliveryDate(rs.getDate(9));
		po.setSystemUserID(rs.getLong(10));
		po.setTimestamp(rs.getTimestamp(11));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<BatchJobContent> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<BatchJobContent> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 gives the ID the object is built with; read fills in the rest.
				result.add(read(rs, new BatchJobContent(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<BatchJobContent> loadAll(long parentID) throws ServerArchipelException {
		// The parent ID is the only value bound; no criteria are used. The list follows
		// BATCHJOBCONTENT_ID.
		return select(SELECT + " where BATCHJOB_ID = ? order by BATCHJOBCONTENT_ID", null, parentID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The cast throws ClassCastException for any object that is not a BatchJobContent.
		return ((BatchJobContent) po).getBatchJobID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// For example, ID 17 gives "BatchJobContent 17".
		return "BatchJobContent " + po.getID();
	}

	@Override
	public ArrayList<BatchJobContent> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// When the criteria produce no where text, sc is not passed on, and every content is
		// returned.
		return select(SELECT + (where != null ? " where " + where : "") + " order by BATCHJOBCONTENT_ID", where != null ? sc : null);
	}

	@Override
	public boolean hasAnotherBatchJobContent(long batchJobContentId) throws ServerArchipelException {
		// C is the given content, and B is any content of the same batch job with a different ID.
		// The result is true only when that job has at least two contents. An unknown ID, or a
		// content whose BATCHJOB_ID is NULL, gives false, since NULL never equals NULL in SQL.
		return exists("select 1 from BATCHJOBCONTENT B, BATCHJOBCONTENT C where C.BATCHJOBCONTENT_ID = ? and B.BATCHJOB_ID = C.BATCHJOB_ID"
				+ " and B.BATCHJOBCONTENT_ID <> C.BATCHJOBCONTENT_ID", batchJobContentId);
	}

	@Override
	public List<BatchJobContent> getAllBatchJobContentsForDeliveryNote(long deliveryNoteId, Date storageDate) throws ServerArchipelException {
		// The delivery note ID and the storage date are bound at 1 and 2 by setObject, and
		// STORAGEDATE must match exactly.
		return select(SELECT + " where DELIVERYNOTE_ID = ? and STORAGEDATE = ? order by BATCHJOBCONTENT_ID", null, deliveryNoteId, storageDate);
	}

	/**
	 * True when sql finds a row, with the values bound in order.
	 */
	private boolean exists(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			// Only the existence of a first row is checked; no column is read.
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only if handle returns instead of throwing, in which case the answer is
			// false.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public String useAtAnotherWorkstation(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("useAtAnotherWorkstation");
	}

	@Override
	public String getOtherBatchLinkedToDepartment(long departmentNumber, long batchNumber, Date storageDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOtherBatchLinkedToDepartment");
	}

	@Override
	public ArrayList getAllBatchJobContentsForDepartment(long deleveryPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBatchJobContentsForDepartment");
	}

	@Override
	public Date getPlannedDeliveryDate(long WEARERNUMBER, long INVENTORY, long DEPARTMENTID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlannedDeliveryDate");
	}

	@Override
	public void releaseBatch(long batchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("releaseBatch");
	}

	@Override
	public ArrayList getAllBatchJobContentsForCPL(CustomerProcessListDetail customerProcessDetail) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBatchJobContentsForCPL");
	}

	@Override
	public int getNumberOfNewBatches(Date date, long depotId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfNewBatches");
	}
}
