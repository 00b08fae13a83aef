/*
 * Maps DeliveryHistory objects to rows of DELIVERYHISTORY and back, and sums delivered quantities.
 * The constructor fills the inherited statement texts. create and store bind the same column
 * sequence through bind, whose returned next index lets store append the row ID for its where
 * clause, and loadInfo reads that sequence back by position. Reference IDs of zero or below are
 * written as NULL, and NULL is read back as -1. findQtyDelivered runs its own query on the
 * transaction's connection and closes its statement itself.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.delivery.DeliveryHistory;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.delivery.DTODeliveredAmountPerStatusCode;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the delivery history (DELIVERYHISTORY).
 */
@Repository
public final class PDDeliveryHistory extends PersistenceDelegate<DeliveryHistory> implements IPDDeliveryHistory {

	/**
	 * Column order shared by CREATE and LOAD. bind and loadInfo rely on the ID being first and the
	 * other fourteen following in exactly this order, so a column added here must be added to both
	 * at the same position.
	 */
	private static final String COLUMNS = "DELIVERYHISTORY_ID, DELIVERYDATE, CUSTOMER_LINK_ID, DEPARTMENT_LINK_ID, DISTRIBUTIONPOINT_LINK_ID, PRODUCT_LINK_ID,"
			+ " SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, ROUTE_ID, STOP_ID, PLANT_ID, PACKINGNOTE_ID, QUANTITY, SYSTEMUSER_ID, TIMESTAMP";

	public PDDeliveryHistory() {
		// 15 matches the count of names in COLUMNS, one placeholder per column.
		CREATE = "insert into DELIVERYHISTORY (" + COLUMNS + ") values (" + getParams(15) + ")";
		// Sets the same fourteen columns that bind writes, in its order, and keeps the ID last so
		// that bind's returned index (15) falls on the where clause.
		STORE = "update DELIVERYHISTORY set DELIVERYDATE = ?, CUSTOMER_LINK_ID = ?, DEPARTMENT_LINK_ID = ?, DISTRIBUTIONPOINT_LINK_ID = ?, PRODUCT_LINK_ID = ?,"
				+ " SIZEDEFINITION_LINK_ID = ?, FINISHINGMETHOD_ID = ?, ROUTE_ID = ?, STOP_ID = ?, PLANT_ID = ?, PACKINGNOTE_ID = ?, QUANTITY = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where DELIVERYHISTORY_ID = ?";
		LOAD = "select " + COLUMNS + " from DELIVERYHISTORY where DELIVERYHISTORY_ID = ?";
		REMOVE = "delete from DELIVERYHISTORY where DELIVERYHISTORY_ID = ?";
		// Locks the row for the rest of the transaction and reads who changed it last and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DELIVERYHISTORY where DELIVERYHISTORY_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Properties not listed here, such as plantID or quantity, throw IllegalArgumentException
		// rather than map to a column. A null property throws NullPointerException from the
		// switch.
		switch (property) {
		case "ID":
			return "DELIVERYHISTORY_ID";
		case "deliveryDate":
			return "DELIVERYDATE";
		case "customerID":
			return "CUSTOMER_LINK_ID";
		case "departmentID":
			return "DEPARTMENT_LINK_ID";
		case "distributionPointID":
			return "DISTRIBUTIONPOINT_LINK_ID";
		case "productID":
			return "PRODUCT_LINK_ID";
		case "sizeDefinitionID":
			return "SIZEDEFINITION_LINK_ID";
		case "finishingMethodID":
			return "FINISHINGMETHOD_ID";
		case "routeID":
			return "ROUTE_ID";
		case "stopID":
			return "STOP_ID";
		case "packingNoteID":
			return "PACKINGNOTE_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, DeliveryHistory po, long sysUserID) throws Exception {
		// The next ID for the table is fetched and set on po first, because it is both parameter 1
		// of the insert and the value returned.
		po.setID(getTableNextID(Transaction.getConnection(), "DELIVERYHISTORY"));
		stmt.setLong(1, po.getID());
		// Fills parameters 2 to 15; the index bind returns (16) is not needed here.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, DeliveryHistory po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 14 and returns 15, the position of the ID in the where clause
		// of STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No row updated means no row has this ID, which is reported as an SQLException carrying
		// the NO_DATA_FOUND code instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the fourteen non-ID columns starting at index and returns the index after the last
	 * one, so the same code serves the insert (starting at 2) and the update (starting at 1). The
	 * user and time written are sysUserID and the current clock, not the values held on po.
	 */
	private static int bind(PreparedStatement stmt, int index, DeliveryHistory po, long sysUserID) throws SQLException {
		stmt.setDate(index++, po.getDeliveryDate());
		// The ten reference IDs follow the order of COLUMNS from CUSTOMER_LINK_ID to
		// PACKINGNOTE_ID; reordering this array shifts every later parameter.
		for (long id : new long[] { po.getCustomerID(), po.getDepartmentID(), po.getDistributionPointID(), po.getProductID(), po.getSizeDefinitionID(),
				po.getFinishingMethodID(), po.getRouteID(), po.getStopID(), po.getPlantID(), po.getPackingNoteID() }) {
			// Zero or below means no reference and becomes NULL. For example, a routeID of 0 is
			// stored as NULL and loadInfo reads it back as -1, not 0.
			if (id > 0) {
				stmt.setLong(index++, id);
			} else {
				stmt.setNull(index++, Types.NUMERIC);
			}
		}
		stmt.setInt(index++, po.getQuantity());
		stmt.setLong(index++, sysUserID);
		// Stamped at bind time, so the stored TIMESTAMP differs from what po holds until the row
		// is loaded again.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, DeliveryHistory po) throws Exception {
		// Only the ID is bound; LOAD has no other parameter.
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			// A missing row becomes the same NO_DATA_FOUND SQLException that store raises.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID already on po, so reading starts at column 2 and follows COLUMNS
			// one by one.
			int index = 2;
			po.setDeliveryDate(rs.getDate(index++));
			po.setCustomerID(id(rs, index++));
			po.setDepartmentID(id(rs, index++));
			po.setDistributionPointID(id(rs, index++));
			po.setProductID(id(rs, index++));
			po.setSizeDefinitionID(id(rs, index++));
			po.setFinishingMethodID(id(rs, index++));
			po.setRouteID(id(rs, index++));
			po.setStopID(id(rs, index++));
			po.setPlantID(id(rs, index++));
			po.setPackingNoteID(id(rs, index++));
			po.setQuantity(rs.getInt(index++));
			// The user and time are read as stored, so po holds the last change rather than what
			// bind will write next.
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
		} finally {
			// Only the result set is closed here; stmt is left open.
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads a nullable ID column. getLong gives 0 for NULL, so wasNull is checked right after it
	 * and NULL is returned as -1.
	 */
	private static long id(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	/**
	 * The quantity of the product, size and finishing method delivered to the distribution point
	 * of the department of the customer from the first date up to the second, both included.
	 */
	@Override
	public int findQtyDelivered(long customerID, long departmentID, long distributionPointID, long productID, long sizeID, long finishingMethodID, Date fromDate,
			Date toDate) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// nvl turns the sum over no matching rows, which is NULL, into 0. Both dates are
			// included through >= and <=, so a fromDate equal to toDate sums one day. Rows with
			// NULL in any filtered column never match, because = with NULL is never true.
			stmt = Transaction.getConnection().prepareStatement("select nvl(sum(QUANTITY), 0) from DELIVERYHISTORY where CUSTOMER_LINK_ID = ?"
					+ " and DEPARTMENT_LINK_ID = ? and DISTRIBUTIONPOINT_LINK_ID = ? and PRODUCT_LINK_ID = ? and SIZEDEFINITION_LINK_ID = ?"
					+ " and FINISHINGMETHOD_ID = ? and DELIVERYDATE >= ? and DELIVERYDATE <= ?");
			int index = 1;
			stmt.setLong(index++, customerID);
			stmt.setLong(index++, departmentID);
			stmt.setLong(index++, distributionPointID);
			stmt.setLong(index++, productID);
			stmt.setLong(index++, sizeID);
			stmt.setLong(index++, finishingMethodID);
			stmt.setDate(index++, fromDate);
			stmt.setDate(index++, toDate);
			rs = stmt.executeQuery();
			// The aggregate always yields one row, so the 0 branch only guards an empty result.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			// If handle returns instead of throwing, the caller gets 0, the same as no deliveries.
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			// Both are closed on every path, including the return inside try.
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public PersistentObject getUnique(long customerID, long productID, long sizeID, long routeID, long stopID, long plantID, Date date, long startShift,
			long endShift, short isFinal) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUnique");
	}

	@Override
	public PersistentObject getUnique(boolean getClean, long customerID, long productID, long sizeID, long routeID, long stopID, long plantID, Date date,
			long startShift, long endShift, short isFinal) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUnique");
	}

	@Override
	public ArrayList getDeliveriesToAllocate(long customerID, long productID, long sizeID, long routeID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveriesToAllocate");
	}

	@Override
	public ArrayList getDeliveriesToAllocate(long customerID, long productID, long sizeID, long routeID, long stopID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveriesToAllocate");
	}

	@Override
	public ArrayList getDeliveriesToAllocate(long filterAreaID, WebLanguagesDTO langCode, Date date, long customerID, long deliveryMethodID, long finalMethodID,
			boolean isFinal) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveriesToAllocate");
	}

	@Override
	public void updateRellocatedDelivery(DeliveryHistory deliveryHistoryActual) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRellocatedDelivery");
	}

	@Override
	public void updateRellocatedDelivery(DeliveryHistory deliveryHistoryActual, boolean isFinal) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRellocatedDelivery");
	}

	@Override
	public void updateRellocatedDeliveryForWeb(DeliveryHistory deliveryHistoryActual, long loggedUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRellocatedDeliveryForWeb");
	}

	@Override
	public long updateBulkDeliveries(long routeID, Date date, long productID, long sizeID, long toBeAllocatedFor, long stopID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateBulkDeliveries");
	}

	@Override
	public void updateRellocatedDeliveryDepartment(DeliveryHistory deliveryHistory, boolean forClean) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRellocatedDeliveryDepartment");
	}

	@Override
	public DeliveryHistory findDH(long customerID, long productID, long sizeID, long routeID, long stopID, long plantID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("findDH");
	}

	@Override
	public ArrayList<Long> updateDeliveryHistoryForRouteStop(long routeID, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateDeliveryHistoryForRouteStop");
	}

	@Override
	public DeliveryHistory findLastDelivery(long customerID, long productID, long sizeID, long routeID, long maxSizeID, long deliveryMethodID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("findLastDelivery");
	}

	@Override
	public int getAverageAmount(long customerID, long sizeID, long productID, long finalMethodID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAverageAmount");
	}

	@Override
	public void updateForClientDeliveryNotesClientResident(long endDate, long customerID, long defaultSize, Date fromDate, Date toDate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("updateForClientDeliveryNotesClientResident");
	}

	@Override
	public void updateForClientDeliveryNotesClientPrivatePerson(long endDate, long customerID, long defaultSize, Date fromDate, Date toDate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("updateForClientDeliveryNotesClientPrivatePerson");
	}

	@Override
	public boolean existsDHForFinMethod(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDHForFinMethod");
	}

	@Override
	public void processDeliveredQuantitiesPlannedData(long plantID, long productID, long sizeID) throws SQLException {
		throw new UnsupportedOperationException("processDeliveredQuantitiesPlannedData");
	}

	@Override
	public void processRecalculateNormStockLevels(PlantProcess plantProcess) throws SQLException, ServerArchipelException {
		throw new UnsupportedOperationException("processRecalculateNormStockLevels");
	}

	@Override
	public void processRecalculateStandardDeliveries(PlantProcess plantProcess) throws SQLException, ServerArchipelException {
		throw new UnsupportedOperationException("processRecalculateStandardDeliveries");
	}

	@Override
	public DTODeliveredAmountPerStatusCode getSumDeliveryHistoryForProcessingNote(long customerID, long processingNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumDeliveryHistoryForProcessingNote");
	}
}
