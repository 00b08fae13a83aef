/*
 * Reads and writes straight even returns, one row each in STRAIGHTEVENRETURN, holding the
 * customer, department, reuse item, route control, stop, delivery point and packing note line they
 * belong to, a delivery date, delivered and picked-up quantities and a closed flag. The
 * constructor sets the statement fields of PersistenceDelegate. create and store fill their
 * statements through the shared bind, while loadInfo and getCollection turn rows into objects
 * through readRow, so the order in COLUMNS ties all four together. getCollection filters through
 * SelectionCriteria, and getOutstandingSERLinkedToInvoicedPNL finds the invoices of packing note
 * lines whose return is still open.
 */
package obvatia.dal.delivery;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.delivery.StraightEvenReturn;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the straight even returns (STRAIGHTEVENRETURN).
 */
@Repository
public class PDStraightEvenReturn extends PersistenceDelegate<StraightEvenReturn> implements IPDStraightEvenReturn {

	/**
	 * The fourteen columns in the order used by the insert, by readRow's positions 1 to 14 and,
	 * after the ID, by bind; adding a column means changing all of them and the getParams count
	 * together.
	 */
	private static final String COLUMNS = "STRAIGHTEVENRETURN_ID, CUSTOMER_ID, DEPARTMENT_ID, REUSEITEM_ID, ROUTECONTROL_ID, STOP_ID, DELIVERYPOINT_ID,"
			+ " PACKINGNOTELINE_ID, DELIVERYDATE, DELIVEREDQTY, PICKEDUPQTY, CLOSED, SYSTEMUSER_ID, TIMESTAMP";

	public PDStraightEvenReturn() {
		CREATE = "insert into STRAIGHTEVENRETURN (" + COLUMNS + ") values (" + getParams(14) + ")";
		LOAD = "select " + COLUMNS + " from STRAIGHTEVENRETURN where STRAIGHTEVENRETURN_ID = ?";
		STORE = "update STRAIGHTEVENRETURN set CUSTOMER_ID = ?, DEPARTMENT_ID = ?, REUSEITEM_ID = ?, ROUTECONTROL_ID = ?, STOP_ID = ?,"
				+ " DELIVERYPOINT_ID = ?, PACKINGNOTELINE_ID = ?, DELIVERYDATE = ?, DELIVEREDQTY = ?, PICKEDUPQTY = ?, CLOSED = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where STRAIGHTEVENRETURN_ID = ?";
		REMOVE = "delete from STRAIGHTEVENRETURN where STRAIGHTEVENRETURN_ID = ?";
		// The for update clause locks the row until the current transaction ends while reading who
		// changed it last and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STRAIGHTEVENRETURN where STRAIGHTEVENRETURN_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, StraightEvenReturn ser, long sysUserID) throws Exception {
		// The ID is set on the object before binding, so the caller sees its new key after the
		// insert.
		long id = getTableNextID(Transaction.getConnection(), "STRAIGHTEVENRETURN");
		ser.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, ser, sysUserID);
		// The insert's parameters are the ID at 1 and then bind's thirteen values, 2 to 14.
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, StraightEvenReturn ser, long sysUserID) throws Exception {
		// bind from 1 fills the thirteen set columns and returns 14, the position of the ID in the
		// where clause. An update that matches no row is reported as NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, ser, sysUserID), ser.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds every reference with setLong, so each ID is written as a number and none is written as
	 * NULL. closed is stored as Y or N, and the timestamp is always the current time, not the one
	 * held by the object. Returns the next free index.
	 */
	private int bind(PreparedStatement stmt, int index, StraightEvenReturn ser, long sysUserID) throws SQLException {
		stmt.setLong(index++, ser.getCustomerID());
		stmt.setLong(index++, ser.getDepartmentID());
		stmt.setLong(index++, ser.getReuseItemID());
		stmt.setLong(index++, ser.getRouteControlID());
		stmt.setLong(index++, ser.getStopID());
		stmt.setLong(index++, ser.getDeliveryPointID());
		stmt.setLong(index++, ser.getPackingNoteLineID());
		stmt.setDate(index++, ser.getDeliveryDate());
		stmt.setLong(index++, ser.getDeliveredQuantity());
		stmt.setLong(index++, ser.getPickedUpQuantity());
		stmt.setString(index++, ser.isClosed() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, StraightEvenReturn ser) throws Exception {
		stmt.setLong(1, ser.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// A missing row is reported as NO_DATA_FOUND rather than leaving the object unfilled;
			// only the result set is closed here.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, ser);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<StraightEvenReturn> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StraightEvenReturn> result = new ArrayList<>();
		try {
			// A null where clause means no criteria, and the query then returns every row.
			String sqlWhere = getSQLWhere(sc);
			// Rows are ordered by delivery date, with the ID breaking ties between returns of the
			// same date.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from STRAIGHTEVENRETURN"
					+ (sqlWhere != null ? " where " + sqlWhere : "") + " order by DELIVERYDATE, STRAIGHTEVENRETURN_ID");
			if (sqlWhere != null) {
				// Variables are bound only when a where clause exists, because without one the
				// statement has no parameters.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row gets its own new object, filled entirely by readRow including its ID.
				StraightEvenReturn ser = new StraightEvenReturn();
				readRow(rs, ser);
				result.add(ser);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Reads by column position, so the positions must follow COLUMNS. A NULL reference reads as 0
	 * through getLong.
	 */
	private void readRow(ResultSet rs, StraightEvenReturn ser) throws SQLException {
		ser.setID(rs.getLong(1));
		ser.setCustomerID(rs.getLong(2));
		ser.setDepartmentID(rs.getLong(3));
		ser.setReuseItemID(rs.getLong(4));
		ser.setRouteControlID(rs.getLong(5));
		ser.setStopID(rs.getLong(6));
		ser.setDeliveryPointID(rs.getLong(7));
		ser.setPackingNoteLineID(rs.getLong(8));
		ser.setDeliveryDate(rs.getDate(9));
		ser.setDeliveredQuantity(rs.getLong(10));
		ser.setPickedUpQuantity(rs.getLong(11));
		// Any value other than Y, including NULL, reads as not closed.
		ser.setClosed("Y".equals(rs.getString(12)));
		ser.setSystemUserID(rs.getLong(13));
		ser.setTimestamp(rs.getTimestamp(14));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps the properties of a straight even return to their columns. Any other name, such as
		// deliveredQuantity, is returned unchanged, so it only works if it already is a column
		// name.
		switch (property) {
		case "ID":
			return "STRAIGHTEVENRETURN_ID";
		case "customerID":
			return "CUSTOMER_ID";
		case "departmentID":
			return "DEPARTMENT_ID";
		case "reuseItemID":
			return "REUSEITEM_ID";
		case "routeControlID":
			return "ROUTECONTROL_ID";
		case "stopID":
			return "STOP_ID";
		case "deliveryPointID":
			return "DELIVERYPOINT_ID";
		case "packingNoteLineID":
			return "PACKINGNOTELINE_ID";
		case "deliveryDate":
			return "DELIVERYDATE";
		case "closed":
			return "CLOSED";
		default:
			return property;
		}
	}

	/**
	 * The invoices that billed a packing note line whose straight even return is still open.
	 */
	@Override
	public ArrayList getOutstandingSERLinkedToInvoicedPNL() throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// IDs are collected first and the invoices loaded only after this query's result set and
		// statement are closed, so no cursor of it is open while each invoice is loaded.
		List<Long> ids = new ArrayList<>();
		try {
			// distinct keeps one entry per invoice even when several open returns point at lines
			// of the same invoice, and lines not yet invoiced are left out.
			stmt = Transaction.getConnection().prepareStatement("select distinct PNL.INVOICEHEADER_ID from STRAIGHTEVENRETURN SER"
					+ " join PACKINGNOTELINE PNL on PNL.PACKINGNOTELINE_ID = SER.PACKINGNOTELINE_ID"
					+ " where SER.CLOSED = ? and PNL.INVOICEHEADER_ID is not null order by PNL.INVOICEHEADER_ID");
			// A return counts as outstanding only when CLOSED is exactly N.
			stmt.setString(1, "N");
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		ArrayList<InvoiceHeader> invoices = new ArrayList<>();
		for (long id : ids) {
			// Each invoice is loaded in full by ID, in ascending ID order, so the list has one
			// loaded invoice per ID found.
			invoices.add(genericLoadInfo(new InvoiceHeader(id)));
		}
		return invoices;
	}

	@Override
	public void updateRecordsForStop(long scheduleID, Date date, long routeControlID, DeliveryPoint deliveryPoint, long customerID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRecordsForStop");
	}

	@Override
	public void updateRecordsForStopPerPlantDepartment(long sbsd_id, Date date, long sbsd_route_id, DeliveryPoint deliveryPoint, long customerID,
			String plantCode, String departmentCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRecordsForStopPerPlantDepartment");
	}

	@Override
	public void updateRecordsForDeletedStop(long stopID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRecordsForDeletedStop");
	}

	@Override
	public boolean checkForOutstandingRecords(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkForOutstandingRecords");
	}

	@Override
	public void updateRecordsForDeletedPackingNote(long pnID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRecordsForDeletedPackingNote");
	}

	@Override
	public void updateRecordsForCancelPackingNote(long pnID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRecordsForCancelPackingNote");
	}

	@Override
	public ArrayList getAllDeliveriesAndPickUps(RouteControl routeControl, long customerID, long userID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliveriesAndPickUps");
	}

	@Override
	public ArrayList getAllDeliveriesAndPickUps(RouteControl routeControl, long customerID, long userID, boolean includeQtyZero)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliveriesAndPickUps");
	}

	@Override
	public ArrayList getAllDeliveriesAndPickUps(RouteControl routeControl, long customerID, long userID, boolean includeQtyZero, boolean onlyNotClosed)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliveriesAndPickUps");
	}

	@Override
	public void updateAllDeliveriesAndPickUps(RouteControl routeControl, ArrayList setOfSEReplacement) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAllDeliveriesAndPickUps");
	}

	@Override
	public ArrayList cleanUpPickUpQuantities(Date stopFromDate, Date stopToDate, long routeControlID, long stopID, long deliveryPointID, long customerID,
			long departmentID, long reuseItemID, String businessUnitCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("cleanUpPickUpQuantities");
	}

	@Override
	public boolean existsOutstandingStraightEvenReturns(long deliveryPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsOutstandingStraightEvenReturns");
	}

	@Override
	public boolean existsOutstandingStraightEvenReturns(long deliveryPointID, long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsOutstandingStraightEvenReturns");
	}

	@Override
	public boolean existsOutstandingStraightEvenReturns(long deliveryPointID, long routeControlID, long stopID, long customerID, long departmentID,
			long reuseItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsOutstandingStraightEvenReturns");
	}

	@Override
	public void updateRecordsForMoveStop(long oldStopId, long newProjectedStopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRecordsForMoveStop");
	}

	@Override
	public void updateRecordsForCancelStop(long stopId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRecordsForCancelStop");
	}

	@Override
	public void updateRecordsForCancelStop(ArrayList stopIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRecordsForCancelStop");
	}

	@Override
	public void updateRecordsForChangeBU(long oldBusinessUnitID, long newBusinessUnitID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRecordsForChangeBU");
	}

	@Override
	public void updateAllPNLs(ArrayList packingNoteLineChanges) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAllPNLs");
	}

	@Override
	public void updateOutstandingStraightEvenReturns(long customerID, long reuseItemID, long departmentID, long routeControlID, long stopID,
			long deliveryPointID, long quantity, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateOutstandingStraightEvenReturns");
	}

	@Override
	public boolean existsRecordsInYearlyStop(long customerID, Date date, DeliveryPoint deliveryPoint) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsRecordsInYearlyStop");
	}

	@Override
	public long getQtyToPick(long customerID, long departmentID, long reuseItemID, long routeControlID, long stopID, Date pickUpDate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getQtyToPick");
	}

	@Override
	public ArrayList getAllDeliveriesAndPickUpsForRAImport(long customerID, long departmentID, long reuseItemID, long routeControlID, long stopID,
			Date returnDate, int deliveryDay) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDeliveriesAndPickUpsForRAImport");
	}

	@Override
	public ArrayList mixArrayListsSC(ArrayList arrayList1, ArrayList arrayList2) {
		throw new UnsupportedOperationException("mixArrayListsSC");
	}

	@Override
	public boolean existsStraightEvenReturnsForRouteControl(long routeControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsStraightEvenReturnsForRouteControl");
	}

	@Override
	public Stop getStopMinInfo(long stopID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStopMinInfo");
	}

	@Override
	public void updateStraightEvenReturnForUndeliverableStop(long packingNoteLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateStraightEvenReturnForUndeliverableStop");
	}
}
