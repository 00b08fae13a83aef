/*
 * Maps TruckReload objects to rows of TRUCKRELOAD and runs read-only queries for reloading trucks.
 * The constructor fills the inherited statements. create, store and loadInfo bind or read a
 * handed-in statement through bind and readRow. loadByUniqueIndex finds a reload by its natural
 * key instead of its ID. getSelectedRouteControl sums the packing note lines of a route control
 * per product and size. getTruckQty checks, through selectLong, that a stock definition, its
 * reservations and a quantity record exist before summing the stock at a location.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Truck;
import obvatia.bl.delivery.TruckReload;
import obvatia.bl.delivery.VReloadTotals;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the truck reloads (TRUCKRELOAD): per truck, product and size the
 * standard, virtual and variation quantities in the truck.
 */
@Repository
public class PDTruckReload extends PersistenceDelegate<TruckReload> implements IPDTruckReload {

	/**
	 * readRow reads by these positions, 1 to 11, and CREATE binds in this order, so the list, bind
	 * and readRow must change together.
	 */
	private static final String COLUMNS = "TRUCKRELOAD_ID, TRUCK_ID, PRODUCT_ID, SIZEDEFINITION_ID, BASELINETYPE, BASELINETABLE_LINK_ID,"
			+ " STANDARDQTYINTRUCK, VIRTUALQTYINTRUCK, VARIATIONQTYINTRUCK, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Used only by getTruckStdLocationPerRouteControl, which hands its whole lookup to it.
	 */
	private IPDTruck pdTruck;

	public PDTruckReload() {
		CREATE = "insert into TRUCKRELOAD (" + COLUMNS + ") values (" + getParams(11) + ")";
		LOAD = "select " + COLUMNS + " from TRUCKRELOAD where TRUCKRELOAD_ID = ?";
		STORE = "update TRUCKRELOAD set TRUCK_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, BASELINETYPE = ?, BASELINETABLE_LINK_ID = ?,"
				+ " STANDARDQTYINTRUCK = ?, VIRTUALQTYINTRUCK = ?, VARIATIONQTYINTRUCK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where TRUCKRELOAD_ID = ?";
		REMOVE = "delete from TRUCKRELOAD where TRUCKRELOAD_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from TRUCKRELOAD where TRUCKRELOAD_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, TruckReload reload, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "TRUCKRELOAD");
		reload.setID(id);
		stmt.setLong(1, id);
		// ID is at 1, so bind fills TRUCK_ID through TIMESTAMP at 2 to 11 and returns 12.
		bind(stmt, 2, reload, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, TruckReload reload, long sysUserID) throws Exception {
		// From 1, bind fills the ten SET values and returns 11, the TRUCKRELOAD_ID placeholder of
		// the WHERE clause.
		stmt.setLong(bind(stmt, 1, reload, sysUserID), reload.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private int bind(PreparedStatement stmt, int index, TruckReload reload, long sysUserID) throws SQLException {
		// Missing truck, product or size references are stored as SQL NULL through setID.
		setID(stmt, index++, reload.getTruck());
		setID(stmt, index++, reload.getProduct());
		setID(stmt, index++, reload.getSizeDefinition());
		stmt.setInt(index++, reload.getBaseLineType());
		// The link ID is a nullable object, so null is written as SQL NULL rather than unboxed.
		if (reload.getBaseLineTableLinkID() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, reload.getBaseLineTableLinkID());
		}
		stmt.setInt(index++, reload.getStandardQtyInTruck());
		stmt.setInt(index++, reload.getVirtualQtyInTruck());
		stmt.setInt(index++, reload.getVariationQtyInTruck());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the object's ID, or SQL NULL when there is no object.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, TruckReload reload) throws Exception {
		stmt.setLong(1, reload.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, reload);
		} finally {
			DbUtils.close(rs);
		}
	}

	private void readRow(ResultSet rs, TruckReload reload) throws SQLException {
		reload.setID(rs.getLong(1));
		// The one variable is reused for each reference; wasNull right after each getLong tells
		// NULL apart from a real 0.
		long id = rs.getLong(2);
		reload.setTruck(rs.wasNull() ? null : new Truck(id));
		id = rs.getLong(3);
		reload.setProduct(rs.wasNull() ? null : new Product(id));
		id = rs.getLong(4);
		reload.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
		reload.setBaseLineType(rs.getInt(5));
		id = rs.getLong(6);
		// The link stays null for NULL, so loadByUniqueIndex later binds -1 for it.
		reload.setBaseLineTableLinkID(rs.wasNull() ? null : id);
		reload.setStandardQtyInTruck(rs.getInt(7));
		reload.setVirtualQtyInTruck(rs.getInt(8));
		reload.setVariationQtyInTruck(rs.getInt(9));
		reload.setSystemUserID(rs.getLong(10));
		reload.setTimestamp(rs.getTimestamp(11));
	}

	/**
	 * Fills the truck reload from the record of its truck, product, size, base line type and base
	 * line link; a NoDataFoundException when there is none.
	 */
	@Override
	public void loadByUniqueIndex(PersistentObject persistentObject) throws ServerArchipelException {
		TruckReload reload = (TruckReload) persistentObject;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Comparing nvl(BASELINETABLE_LINK_ID, -1) lets a reload without a link match, since
			// "= NULL" is never true in SQL. For example, a null link binds -1, and a row whose
			// column is NULL becomes -1 and matches.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from TRUCKRELOAD where TRUCK_ID = ? and PRODUCT_ID = ?"
					+ " and SIZEDEFINITION_ID = ? and BASELINETYPE = ? and nvl(BASELINETABLE_LINK_ID, -1) = ?");
			// A null truck, product or size binds NULL, which equals nothing, so the lookup ends
			// in NO_DATA_FOUND.
			setID(stmt, 1, reload.getTruck());
			setID(stmt, 2, reload.getProduct());
			setID(stmt, 3, reload.getSizeDefinition());
			stmt.setInt(4, reload.getBaseLineType());
			stmt.setLong(5, reload.getBaseLineTableLinkID() == null ? -1 : reload.getBaseLineTableLinkID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, reload);
		} catch (SQLException e) {
			// The flag passed is false only for the NO_DATA_FOUND raised above, which keeps a
			// missing record apart from other database errors.
			ExceptionHandlerServer.handle(e, e.getErrorCode() != ExceptionHandlerServer.NO_DATA_FOUND);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The reload totals of the route control: per product and size of its packing notes the
	 * quantities to be delivered and delivered, with the standard truck load of the product (or
	 * of its size) at the stock room location of the truck of the route.
	 */
	@Override
	public ArrayList getSelectedRouteControl(long routeControlID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<VReloadTotals> result = new ArrayList<>();
		try {
			// One row per product and size: the sums run over all lines of all packing notes of
			// the route control. Two lines of one product and size with 10 and 5 to deliver give
			// one row of 15. When the product's active standard location at the truck's location
			// defines its load per size, the size's load is used, otherwise the product's load,
			// and 0 when there is none. The inner join to PACKINGNOTE gives an empty list for a
			// route control without packing notes. The driver join is outer, so a route without a
			// driver still yields rows.
			stmt = Transaction.getConnection().prepareStatement("select R.ROUTENUMBER, R.DESCRIPTION, RC.DRIVINGDATE, T.TRUCK_ID, T.CODE,"
					+ " T.DESCRIPTION, E.EMPLOYEENUMBER, E.NAME, T.STOCKROOM_ID, T.STOCKROOMLOCATION_ID, PNL.PRODUCT_ID, P.CODE,"
					+ " PNL.SIZEDEFINITION_ID, SD.CODE,"
					+ " nvl(max(case when SLP.DEFINEPERSIZE = ? then SLS.STANDARDTRUCKLOAD else SLP.STANDARDTRUCKLOAD end), 0),"
					+ " nvl(sum(PNL.TOBEDELIVEREDAMOUNT), 0), nvl(sum(PNL.DELIVEREDAMOUNT), 0)"
					+ " from ROUTECONTROL RC join ROUTE R on R.ROUTE_ID = RC.ROUTE_ID"
					+ " join TRUCK T on T.TRUCK_ID = R.TRUCK_ID"
					+ " left outer join EMPLOYEE E on E.EMPLOYEE_ID = R.DRIVER_ID"
					+ " join PACKINGNOTE PN on PN.ROUTECONTROL_ID = RC.ROUTECONTROL_ID"
					+ " join PACKINGNOTELINE PNL on PNL.PACKINGNOTE_ID = PN.PACKINGNOTE_ID"
					+ " join PRODUCT P on P.PRODUCT_ID = PNL.PRODUCT_ID"
					+ " join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = PNL.SIZEDEFINITION_ID"
					+ " left outer join STANDARDLOCATIONPERPRODUCT SLP on SLP.STOCKROOMLOCATION_ID = T.STOCKROOMLOCATION_ID"
					+ " and SLP.PRODUCT_ID = PNL.PRODUCT_ID and SLP.ACTIVE = ?"
					+ " left outer join STANDARDLOCATIONPERSIZE SLS on SLS.STANDARDLOCATIONPERPRODUCT_ID = SLP.STANDARDLOCATIONPERPRODUCT_ID"
					+ " and SLS.SIZEDEFINITION_ID = PNL.SIZEDEFINITION_ID"
					+ " where RC.ROUTECONTROL_ID = ?"
					+ " group by R.ROUTENUMBER, R.DESCRIPTION, RC.DRIVINGDATE, T.TRUCK_ID, T.CODE, T.DESCRIPTION, E.EMPLOYEENUMBER, E.NAME,"
					+ " T.STOCKROOM_ID, T.STOCKROOMLOCATION_ID, PNL.PRODUCT_ID, P.CODE, PNL.SIZEDEFINITION_ID, SD.CODE"
					+ " order by P.CODE, SD.CODE");
			// The first "Y" is compared with DEFINEPERSIZE and the second with SLP.ACTIVE; the
			// route control ID is third.
			stmt.setString(1, "Y");
			stmt.setString(2, "Y");
			stmt.setLong(3, routeControlID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The read order matches the 17 selected columns, from ROUTENUMBER to the
				// delivered sum.
				int index = 1;
				VReloadTotals totals = new VReloadTotals(routeControlID);
				totals.setRouteNumber(rs.getInt(index++));
				totals.setRouteDesc(rs.getString(index++));
				totals.setDrivingDate(rs.getDate(index++));
				// The weekday is set only when a driving date exists.
				if (totals.getDrivingDate() != null) {
					totals.setDay(ABSDateUtils.getDayOfTheWeek(ABSDateUtils.getABSDayOfWeek(totals.getDrivingDate())));
				}
				totals.setTruckID(rs.getLong(index++));
				totals.setTruckCode(rs.getString(index++));
				totals.setTruckDesc(rs.getString(index++));
				// With no driver the outer join gives NULL, read as 0 and null.
				totals.setEmpNumber(rs.getLong(index++));
				totals.setEmpName(rs.getString(index++));
				totals.setStockRoomID(rs.getLong(index++));
				totals.setStockRoomLocationID(rs.getLong(index++));
				totals.setProductID(rs.getLong(index++));
				totals.setProductCode(rs.getString(index++));
				totals.setSizeDefinitionID(rs.getLong(index++));
				totals.setSizeDefinitionCode(rs.getString(index++));
				totals.setStandardTruckLoad(rs.getInt(index++));
				totals.setToBeDelivered(rs.getInt(index++));
				totals.setDelivered(rs.getInt(index++));
				result.add(totals);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * The truck of the route of the route control with its stock room location, or null.
	 */
	@Override
	public Truck getTruckStdLocationPerRouteControl(long routeControlID) throws ServerArchipelException {
		return pdTruck.getTruckForRouteControl(routeControlID);
	}

	/**
	 * The stock of the product and size at the stock room location: the unique and non-unique
	 * quantities of all grades of the stock definition of the stock room, of the customer when one
	 * is given (above 0) and of the plant otherwise. The message of the exception tells what is
	 * missing: "1" the stock definition, "2" its reservations per grade, "3" the stock quantity at
	 * the location.
	 */
	@Override
	public int getTruckQty(long stockRoomID, long productID, long sizeDefinitionID, boolean demount, long customerID, long stockRoomLocationID)
			throws ServerArchipelException {
		// A customer ID of 0 or less binds -1, which matches definitions whose CUSTOMER_ID is NULL
		// through nvl; min picks the lowest ID when several match.
		long sdiID = selectLong("select min(STOCKDEFINITIONPERITEM_ID) from STOCKDEFINITIONPERITEM where STOCKROOM_ID = ? and PRODUCT_ID = ?"
				+ " and SIZEDEFINITION_ID = ? and nvl(CUSTOMER_ID, -1) = ?", stockRoomID, productID, sizeDefinitionID, customerID > 0 ? customerID : -1);
		// min over no rows is NULL, which selectLong returns as -1.
		if (sdiID < 0) {
			throw new ServerArchipelException("1");
		}
		if (selectLong("select count(*) from STOCKRESERVATIONPERGRADE where STOCKDEFINITIONPERITEM_ID = ?", sdiID) <= 0) {
			throw new ServerArchipelException("2");
		}
		// The count and the sum share this fragment, so the check for "3" looks at exactly the
		// rows that are summed; without it a missing record would come back as 0 stock.
		String quantity = " from STOCKQUANTITY SQ join STOCKRESERVATIONPERGRADE SRPG on SRPG.STOCKRESERVATIONPERGRADE_ID = SQ.STOCKRESERVATIONPERGRADE_ID"
				+ " where SRPG.STOCKDEFINITIONPERITEM_ID = ? and SQ.STOCKROOMLOCATION_ID = ?";
		if (selectLong("select count(*)" + quantity, sdiID, stockRoomLocationID) <= 0) {
			throw new ServerArchipelException("3");
		}
		// Each row adds its unique and non-unique quantities with NULL as 0: rows (4, NULL) and
		// (2, 3) give 9. The result is cast to int.
		return (int) selectLong("select nvl(sum(nvl(SQ.QTYUNIQUE, 0) + nvl(SQ.QTYNONUNIQUE, 0)), 0)" + quantity, sdiID, stockRoomLocationID);
	}

	/**
	 * The first column of the one row of the statement bound to the values; -1 for NULL.
	 */
	private static long selectLong(String sql, long... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// The values are bound in the order given, to placeholders 1 to n.
			for (int i = 0; i < values.length; i++) {
				stmt.setLong(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			if (rs.next()) {
				long value = rs.getLong(1);
				return rs.wasNull() ? -1 : value;
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// -1 is returned when the statement finds no row.
		return -1;
	}

	@Override
	public ArrayList getCollectionFromVCreatePickListRscPnps(long superUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionFromVCreatePickListRscPnps");
	}

	@Override
	public void updateTruckReloadForGenerateTruckLoadList(long startDate, int demountSEPickListType, int demountExtraSEPickListType)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("updateTruckReloadForGenerateTruckLoadList");
	}
}
