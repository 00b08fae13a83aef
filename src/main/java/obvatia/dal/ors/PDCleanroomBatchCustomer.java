/*
 * Maps CleanroomBatchCustomer objects, each tying a cleanroom batch to a customer, distribution
 * point, delivery date, route and creation reason code, to rows of CLEANROOMBATCHCUSTOMER. Insert,
 * update and load go through statement texts built in the constructor from one column list. bind
 * writes these columns in order for create and store, and loadInfo reads them back in the same
 * order. The customer is held as a bare ID, so a missing customer travels as NULL in the row and
 * as -1 in the object. getDistributionPointForBatch prepares its own query on the transaction's
 * connection and closes it itself.
 */
package obvatia.dal.ors;

import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.Route;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.ors.CleanroomBatchCustomer;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ors.DTOCleanroomBatchContent;
import obvatia.dto.ors.DTOPackingNoteForCleanroomBatch;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the customers of cleanroom batches (CLEANROOMBATCHCUSTOMER).
 */
@Repository
public class PDCleanroomBatchCustomer extends PersistenceDelegate<CleanroomBatchCustomer> implements IPDCleanroomBatchCustomer {

	/**
	 * Column order fixes parameter positions in bind and result positions in loadInfo;
	 * DELIVERYDATE is the only column here that is bound directly from a value instead of through
	 * a reference's ID.
	 */
	private static final String COLUMNS = "CLEANROOMBATCH_ID, CUSTOMER_LINK_ID, DISTRIBUTIONPOINT_ID, DELIVERYDATE, ROUTE_ID, CREATIONREASONCODE_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDCleanroomBatchCustomer() {
		// getParams(9) supplies the placeholders for the key plus the eight columns, with the key
		// first.
		CREATE = "insert into CLEANROOMBATCHCUSTOMER (CLEANROOMBATCHCUSTOMER_ID, " + COLUMNS + ") values (" + getParams(9) + ")";
		// After the replace, the eight columns take parameters 1 to 8 and the key in the where
		// clause takes 9.
		STORE = "update CLEANROOMBATCHCUSTOMER set " + COLUMNS.replace(",", " = ?,") + " = ? where CLEANROOMBATCHCUSTOMER_ID = ?";
		REMOVE = "delete from CLEANROOMBATCHCUSTOMER where CLEANROOMBATCHCUSTOMER_ID = ?";
		// The key is result column 1, so loadInfo reads the stored columns from 2 to 9.
		LOAD = "select CLEANROOMBATCHCUSTOMER_ID, " + COLUMNS + " from CLEANROOMBATCHCUSTOMER where CLEANROOMBATCHCUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLEANROOMBATCHCUSTOMER where CLEANROOMBATCHCUSTOMER_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CleanroomBatchCustomer po, long sysUserID) throws Exception {
		// The key is set on po before binding, so the caller's object carries it after the insert.
		long id = getTableNextID(Transaction.getConnection(), "CLEANROOMBATCHCUSTOMER");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CleanroomBatchCustomer po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 8 and returns 9, the key's position in STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No row updated means no row has this key, reported with NO_DATA_FOUND as the error code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the eight columns from the given index and returns the index after the last one. The
	 * user ID and current server time are rewritten on each create and store.
	 */
	private static int bind(PreparedStatement stmt, int index, CleanroomBatchCustomer po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getCleanroomBatch() != null ? po.getCleanroomBatch().getID() : -1);
		// The customer ID goes straight to setID, so a customer ID of 0 or -1 is stored as NULL.
		setID(stmt, index++, po.getCustomerID());
		setID(stmt, index++, po.getDistributionPoint() != null ? po.getDistributionPoint().getID() : -1);
		stmt.setDate(index++, po.getDeliveryDate());
		setID(stmt, index++, po.getDeliveryRoute() != null ? po.getDeliveryRoute().getID() : -1);
		setID(stmt, index++, po.getCreationReasonCode() != null ? po.getCreationReasonCode().getID() : -1);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record referred to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// A reference whose ID is still 0 is stored as no reference, the same as a null one.
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CleanroomBatchCustomer po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// getLong turns NULL into 0, so wasNull is checked right after each read. References
			// come back as null or as objects built from their key alone.
			long id = rs.getLong(2);
			po.setCleanroomBatch(rs.wasNull() ? null : new CleanroomBatch(id));
			id = rs.getLong(3);
			// A NULL customer becomes -1, not 0, so a following store passes it back through setID
			// and writes NULL again.
			po.setCustomerID(rs.wasNull() ? -1 : id);
			id = rs.getLong(4);
			po.setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(id));
			// getDate returns null for a NULL date, so no wasNull check is needed here.
			po.setDeliveryDate(rs.getDate(5));
			id = rs.getLong(6);
			po.setDeliveryRoute(rs.wasNull() ? null : new Route(id));
			id = rs.getLong(7);
			po.setCreationReasonCode(rs.wasNull() ? null : new ReasonCode(id));
			// Read without a NULL check: a NULL user ID would load as 0, and a NULL timestamp as
			// null.
			po.setSystemUserID(rs.getLong(8));
			po.setTimestamp(rs.getTimestamp(9));
		}
	}

	/**
	 * The distribution point of the first customer of the batch that has one; null when none has.
	 */
	@Override
	public DistributionPoint getDistributionPointForBatch(long cBatchID) throws ServerArchipelException {
		// Both are declared outside the try so the finally block can close them however the method
		// ends.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Rows without a distribution point are filtered out in SQL, and ordering by
			// CLEANROOMBATCHCUSTOMER_ID makes "first" the remaining row with the lowest key.
			// Example: rows with keys 5 (no point), 8 (point 40) and 12 (point 41) give point 40.
			stmt = Transaction.getConnection().prepareStatement("select DISTRIBUTIONPOINT_ID from CLEANROOMBATCHCUSTOMER"
					+ " where CLEANROOMBATCH_ID = ? and DISTRIBUTIONPOINT_ID is not null order by CLEANROOMBATCHCUSTOMER_ID");
			stmt.setLong(1, cBatchID);
			rs = stmt.executeQuery();
			// Only the first row is read, and the point is built from its key alone.
			return rs.next() ? new DistributionPoint(rs.getLong(1)) : null;
		} catch (SQLException e) {
			// The SQLException goes to ExceptionHandlerServer.handle; if that returns, the caller
			// gets null, the same result as for a batch with no distribution point.
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			// Runs on every path, including the early return from inside the try.
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public CleanroomBatchCustomer getCleanroomBatchCustomer(long WatcherCustomerID, long cBatchID, long deliveryPointID, Date deliveryDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchCustomer");
	}

	@Override
	public boolean existsCustomerInBatch(long cleanroombatchID, long segmentGroupID) {
		throw new UnsupportedOperationException("existsCustomerInBatch");
	}

	@Override
	public List<DTOPackingNoteForCleanroomBatch> getDeliveryDateAndRouteForCleanroomBatch(long cleanroombatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryDateAndRouteForCleanroomBatch");
	}

	@Override
	public DTOPackingNoteForCleanroomBatch fillDataForDateRouteAndCleanroomBatch(long cleanroombatchID, DTOPackingNoteForCleanroomBatch dtoFill) throws ServerArchipelException {
		throw new UnsupportedOperationException("fillDataForDateRouteAndCleanroomBatch");
	}

	@Override
	public Map<Date, Long> getRouteAndDateForUniqueItem(long customerID, UniqueItem item) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteAndDateForUniqueItem");
	}

	@Override
	public List<DistributionPoint> getDistributionPointsForBatch(long cBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDistributionPointsForBatch");
	}

	@Override
	public DTOCleanroomBatchContent getBatchInfoForBoxNumber(long cBatchID, int boxNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBatchInfoForBoxNumber");
	}

	@Override
	public Date getSterilizationDateIfRequired(long watcherCustomerID, long deliveryPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSterilizationDateIfRequired");
	}

	@Override
	public CleanroomBatchCustomer getCleanroombatchCustomerForPoolItem(long customerID, long wcID, long deliveryPointID, long deliveryDocumentID, long cBatchID, String cbcWearerName) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroombatchCustomerForPoolItem");
	}

	@Override
	public long getCleanroomBatchCustomerIdForCBContent(long cbcontentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchCustomerIdForCBContent");
	}

	@Override
	public long getCleanroomBatchCustomerIdForCBCountContent(long cbccontentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanroomBatchCustomerIdForCBCountContent");
	}

	@Override
	public boolean existCleanRoomBatchContentLinkedToCleanroombatchCustomer(long cbcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existCleanRoomBatchContentLinkedToCleanroombatchCustomer");
	}

	@Override
	public boolean existCleanRoomBatchCountContentLinkedToCleanroombatchCustomer(long cbcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existCleanRoomBatchCountContentLinkedToCleanroombatchCustomer");
	}

	@Override
	public List<DTOPackingNoteForCleanroomBatch> getDeliveryDateAndRouteForCleanroomBatchList(long cleanroombatchID, Date softwareDeliveryDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryDateAndRouteForCleanroomBatchList");
	}
}
