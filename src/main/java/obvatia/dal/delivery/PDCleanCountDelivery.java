/*
 * Maps CleanCountDelivery objects to rows of CLEANCOUNTDELIVERY through JDBC. The constructor
 * fills the SQL strings, and create, store and loadInfo walk the same column order. Writes go
 * through the shared bind helper, and loadInfo reads the row back, so the SQL strings, bind and
 * loadInfo must change together. Every write stamps the row with the given system user and the
 * current time. A packing note ID of zero or less is stored as NULL and read back as -1.
 * updateCleanCounts writes a list of deliveries one at a time.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.CleanCountDelivery;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ors.DTOCleanCountsForPackingNote;
import obvatia.dto.ors.DTOCleanroomBatchDetails;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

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
 * The PersistenceDelegate of the deliveries of clean counts (CLEANCOUNTDELIVERY).
 */
@Repository
public final class PDCleanCountDelivery extends PersistenceDelegate<CleanCountDelivery> implements IPDCleanCountDelivery {

	public PDCleanCountDelivery() {
		// Column 1 is the ID, which create fills. The other 13 columns follow the order in which
		// bind sets them, from CLEANCOUNT_ID at parameter 2 to TIMESTAMP at parameter 14.
		CREATE = "insert into CLEANCOUNTDELIVERY (CLEANCOUNTDELIVERY_ID, CLEANCOUNT_ID, CUSTOMER_ID, ROUTE_ID, STOP_ID, PRODUCT_ID, SIZEDEFINITION_ID,"
				+ " DELIVERYDATE, AMOUNT, ISFINAL, PROCESSED, PACKINGNOTE_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(14) + ")";
		// bind fills parameters 1 to 13 and returns 14, which store uses for the ID in the where
		// clause; an update never changes the ID itself.
		STORE = "update CLEANCOUNTDELIVERY set CLEANCOUNT_ID = ?, CUSTOMER_ID = ?, ROUTE_ID = ?, STOP_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?,"
				+ " DELIVERYDATE = ?, AMOUNT = ?, ISFINAL = ?, PROCESSED = ?, PACKINGNOTE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLEANCOUNTDELIVERY_ID = ?";
		LOAD = "select CLEANCOUNTDELIVERY_ID, CLEANCOUNT_ID, CUSTOMER_ID, ROUTE_ID, STOP_ID, PRODUCT_ID, SIZEDEFINITION_ID, DELIVERYDATE, AMOUNT, ISFINAL,"
				+ " PROCESSED, PACKINGNOTE_ID, SYSTEMUSER_ID, TIMESTAMP from CLEANCOUNTDELIVERY where CLEANCOUNTDELIVERY_ID = ?";
		REMOVE = "delete from CLEANCOUNTDELIVERY where CLEANCOUNTDELIVERY_ID = ?";
		// Locks the row with for update and reads who last wrote it and when, the pair that bind
		// stamps on each write.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLEANCOUNTDELIVERY where CLEANCOUNTDELIVERY_ID = ? for update";
	}

	/**
	 * Translates a property name of CleanCountDelivery into its column, for callers that build
	 * queries from property names. The match is exact and case-sensitive. Amount, system user and
	 * timestamp have no entry, so they raise IllegalArgumentException like any unknown name, and a
	 * null name throws NullPointerException from the switch.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CLEANCOUNTDELIVERY_ID";
		case "cleanCountID":
			return "CLEANCOUNT_ID";
		case "customerID":
			return "CUSTOMER_ID";
		case "routeID":
			return "ROUTE_ID";
		case "stopID":
			return "STOP_ID";
		case "productID":
			return "PRODUCT_ID";
		case "sizeDefinitionID":
			return "SIZEDEFINITION_ID";
		case "deliveryDate":
			return "DELIVERYDATE";
		case "final":
			return "ISFINAL";
		case "processed":
			return "PROCESSED";
		case "packingNoteID":
			return "PACKINGNOTE_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, CleanCountDelivery po, long sysUserID) throws Exception {
		// The new ID comes from getTableNextID for this table and overwrites any ID the object
		// had. The caller's object therefore carries the key after the insert, and the return
		// value equals it.
		po.setID(getTableNextID(Transaction.getConnection(), "CLEANCOUNTDELIVERY"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, CleanCountDelivery po, long sysUserID) throws Exception {
		// bind sets parameters 1 to 13 and returns the next index, 14, where the ID of the where
		// clause goes.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An update that changes no row means the ID has no row; it is reported as an SQLException
		// carrying ExceptionHandlerServer.NO_DATA_FOUND instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Sets the 13 data columns from index on and returns the index after the last one: 15 when
	 * create starts at 2, and 14 when store starts at 1. Booleans are written as Y or N.
	 */
	private static int bind(PreparedStatement stmt, int index, CleanCountDelivery po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCleanCountID());
		stmt.setLong(index++, po.getCustomerID());
		stmt.setLong(index++, po.getRouteID());
		stmt.setLong(index++, po.getStopID());
		stmt.setLong(index++, po.getProductID());
		stmt.setLong(index++, po.getSizeDefinitionID());
		stmt.setDate(index++, po.getDeliveryDate());
		stmt.setInt(index++, po.getAmount());
		stmt.setString(index++, po.isFinal() ? "Y" : "N");
		stmt.setString(index++, po.isProcessed() ? "Y" : "N");
		// Only positive packing note IDs are written; 0 or -1 become SQL NULL, which loadInfo
		// turns back into -1.
		if (po.getPackingNoteID() > 0) {
			stmt.setLong(index++, po.getPackingNoteID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		// The timestamp is the current time of this server, not a value carried by the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CleanCountDelivery po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID, already known from the object, so reading starts at 2 in the
			// LOAD column order.
			int index = 2;
			po.setCleanCountID(rs.getLong(index++));
			po.setCustomerID(rs.getLong(index++));
			po.setRouteID(rs.getLong(index++));
			po.setStopID(rs.getLong(index++));
			po.setProductID(rs.getLong(index++));
			po.setSizeDefinitionID(rs.getLong(index++));
			po.setDeliveryDate(rs.getDate(index++));
			po.setAmount(rs.getInt(index++));
			// Any value other than Y, including NULL, reads as false.
			po.setFinal("Y".equals(rs.getString(index++)));
			po.setProcessed("Y".equals(rs.getString(index++)));
			long packingNoteID = rs.getLong(index++);
			// getLong returns 0 for NULL, so wasNull is checked to map a missing packing note to
			// -1, the value that bind writes back as NULL.
			po.setPackingNoteID(rs.wasNull() ? -1 : packingNoteID);
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
		} finally {
			// The result set is closed even when NO_DATA_FOUND is thrown. Only the result set is
			// closed here; the statement is passed in and left open.
			DbUtils.close(rs);
		}
	}

	@Override
	public void updateCleanCounts(List<CleanCountDelivery> cleanCountDeliveries) throws ServerArchipelException {
		// Each delivery is written through the single-object store in list order. An exception
		// stops the loop, so later entries are not written, and an empty list writes nothing.
		for (CleanCountDelivery cleanCountDelivery : cleanCountDeliveries) {
			store(cleanCountDelivery);
		}
	}

	@Override
	public ArrayList getAllDeliveryVariationsAndCleanCounts(boolean isFinal, long customerID, Date date, long productID, long sizeID, long routeID, long stopID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliveryVariationsAndCleanCounts");
	}

	@Override
	public ArrayList getAllRecordsForCleanCountTable(boolean isFinal, long customerID, Date date, long productID, long sizeID, long routeID, long stopID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllRecordsForCleanCountTable");
	}

	@Override
	public List<CleanCountDelivery> getAmountForCleanCount(long cleanCountID, Date date, boolean includeCC, boolean isFinal, long customerID, long routeID,
			long stopID, long sizeID, long productID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAmountForCleanCount");
	}

	@Override
	public int getAllCleanCountSumForMakeDeliveryNote(Date date, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllCleanCountSumForMakeDeliveryNote");
	}

	@Override
	public boolean existsCleanCountAndDeliveryNoteForDeliveryVar(Date date, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsCleanCountAndDeliveryNoteForDeliveryVar");
	}

	@Override
	public void restoreCleanCounts(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("restoreCleanCounts");
	}

	@Override
	public int getSumForDP(long customerID, long routeID, long stopID, long productID, Date deliveryDate, boolean isFinal, boolean includeCC)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumForDP");
	}

	@Override
	public List<CleanCountDelivery> getCleanCountDeliveriesForWorkstation(long productID, long sizeID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanCountDeliveriesForWorkstation");
	}

	@Override
	public void updateCleanCountWithPNForCleanroomBatch(long customerID, long cleanroomID, CleanCountDelivery ccDelivery) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanCountWithPNForCleanroomBatch");
	}

	@Override
	public List<CleanCountDelivery> getCleanCountDeliveriesForCleanroomBatch(long cleanCountID, long productID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanCountDeliveriesForCleanroomBatch");
	}

	@Override
	public List<DTOCleanCountsForPackingNote> getCleanCountsForPackingNotes(long cleanroomID, long customerID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanCountsForPackingNotes");
	}

	@Override
	public void updateCleanCountWithPN(long cleanroomID, long packingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCleanCountWithPN");
	}

	@Override
	public List<String> getCharges(DTOCleanroomBatchDetails DTOCRDetails, long deliveryDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCharges");
	}
}
