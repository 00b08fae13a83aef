/*
 * Maps stock transfer headers between the STOCKTRANSFERHEADER table and StockTransferHeader
 * objects and answers lookups on headers and their lines. The constructor sets the inherited
 * statements. create and store bind through bind, and loadInfo, getCollection and the row queries
 * read through read, all in the column order of SELECT. Row queries go through select, and callers
 * that want one header take the first or null. Single-number queries go through selectLong, which
 * yields 0 when nothing is found. updateQuantityReceivedForSDOPush accepts a header in one
 * conditional update.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockTransferHeader;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate of the stock transfer headers (table STOCKTRANSFERHEADER).
 */
@Repository
public final class PDStockTransferHeader extends PersistenceDelegate<StockTransferHeader> implements IPDStockTransferHeader {

	/**
	 * The ID is column 1 and read begins at column 2, so this order must stay in step with read,
	 * CREATE and bind.
	 */
	private static final String SELECT = "select STH.STOCKTRANSFERHEADER_ID, STH.BUSINESSUNIT_ID, STH.REFERENCENR, STH.SOURCESTOCKROOM_ID, STH.STOCKROOM_ID,"
			+ " STH.PURCHASEORDERHEADER_ID, STH.INTERNALPURCHASEORDERHEADER_ID, STH.WORKORDER_ID, STH.WORKORDERORIGIN_ID, STH.TRANSFERDATE, STH.ACCEPTED,"
			+ " STH.SYSTEMUSER_ID, STH.TIMESTAMP from STOCKTRANSFERHEADER STH";

	public PDStockTransferHeader() {
		CREATE = "insert into STOCKTRANSFERHEADER (STOCKTRANSFERHEADER_ID, BUSINESSUNIT_ID, REFERENCENR, SOURCESTOCKROOM_ID, STOCKROOM_ID,"
				+ " PURCHASEORDERHEADER_ID, INTERNALPURCHASEORDERHEADER_ID, WORKORDER_ID, WORKORDERORIGIN_ID, TRANSFERDATE, ACCEPTED, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(13) + ")";
		LOAD = SELECT + " where STH.STOCKTRANSFERHEADER_ID = ?";
		STORE = "update STOCKTRANSFERHEADER set BUSINESSUNIT_ID = ?, REFERENCENR = ?, SOURCESTOCKROOM_ID = ?, STOCKROOM_ID = ?, PURCHASEORDERHEADER_ID = ?,"
				+ " INTERNALPURCHASEORDERHEADER_ID = ?, WORKORDER_ID = ?, WORKORDERORIGIN_ID = ?, TRANSFERDATE = ?, ACCEPTED = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where STOCKTRANSFERHEADER_ID = ?";
		REMOVE = "delete from STOCKTRANSFERHEADER where STOCKTRANSFERHEADER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKTRANSFERHEADER where STOCKTRANSFERHEADER_ID = ? for update";
	}

	/**
	 * Every reference is checked with wasNull right after its getLong, so a NULL column becomes a
	 * null object rather than one with ID 0. Both purchase order columns give PurchaseOrderHeader
	 * objects and both work order columns give WorkOrder objects; only their position tells them
	 * apart.
	 */
	private static void read(ResultSet rs, StockTransferHeader sth) throws SQLException {
		int index = 2;
		long id = rs.getLong(index++);
		sth.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
		sth.setReferenceNr(rs.getLong(index++));
		id = rs.getLong(index++);
		sth.setSourceStockRoom(rs.wasNull() ? null : new StockRoom(id));
		id = rs.getLong(index++);
		sth.setStockRoom(rs.wasNull() ? null : new StockRoom(id));
		id = rs.getLong(index++);
		sth.setPurchaseOrderHeader(rs.wasNull() ? null : new PurchaseOrderHeader(id));
		id = rs.getLong(index++);
		sth.setInternalPurchaseOrderHeader(rs.wasNull() ? null : new PurchaseOrderHeader(id));
		id = rs.getLong(index++);
		sth.setWorkOrder(rs.wasNull() ? null : new WorkOrder(id));
		id = rs.getLong(index++);
		sth.setWorkOrderOrigin(rs.wasNull() ? null : new WorkOrder(id));
		sth.setTransferDate(rs.getTimestamp(index++));
		// Only "Y" reads as accepted; "N" and NULL both read as false.
		sth.setAccepted("Y".equals(rs.getString(index++)));
		sth.setSystemUserID(rs.getLong(index++));
		sth.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Chooses NULL from the object, not the ID. A present object is bound with its ID even when
	 * that ID is 0, and a null object is bound as NULL whatever id holds.
	 */
	private static void setID(PreparedStatement stmt, int index, Object po, long id) throws SQLException {
		if (po != null) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * Binds the 12 non-key columns from index on and returns the next index. The 0 passed for a
	 * missing reference is never written, because setID then binds NULL. A null transfer date is
	 * written as the current time. TIMESTAMP always takes the current time, from a separate clock
	 * reading.
	 */
	private static int bind(PreparedStatement stmt, int index, StockTransferHeader sth, long sysUserID) throws SQLException {
		setID(stmt, index++, sth.getBusinessUnit(), sth.getBusinessUnit() != null ? sth.getBusinessUnit().getID() : 0);
		stmt.setLong(index++, sth.getReferenceNr());
		setID(stmt, index++, sth.getSourceStockRoom(), sth.getSourceStockRoom() != null ? sth.getSourceStockRoom().getID() : 0);
		setID(stmt, index++, sth.getStockRoom(), sth.getStockRoom() != null ? sth.getStockRoom().getID() : 0);
		setID(stmt, index++, sth.getPurchaseOrderHeader(), sth.getPurchaseOrderHeader() != null ? sth.getPurchaseOrderHeader().getID() : 0);
		setID(stmt, index++, sth.getInternalPurchaseOrderHeader(),
				sth.getInternalPurchaseOrderHeader() != null ? sth.getInternalPurchaseOrderHeader().getID() : 0);
		setID(stmt, index++, sth.getWorkOrder(), sth.getWorkOrder() != null ? sth.getWorkOrder().getID() : 0);
		setID(stmt, index++, sth.getWorkOrderOrigin(), sth.getWorkOrderOrigin() != null ? sth.getWorkOrderOrigin().getID() : 0);
		stmt.setTimestamp(index++, sth.getTransferDate() != null ? sth.getTransferDate() : new Timestamp(System.currentTimeMillis()));
		stmt.setString(index++, sth.isAccepted() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, StockTransferHeader po, long sysUserID) throws Exception {
		// The new ID is set on po and bound at parameter 1; bind fills 2 to 13, matching
		// getParams(13).
		long id = getTableNextID(Transaction.getConnection(), "STOCKTRANSFERHEADER");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, StockTransferHeader po, long sysUserID) throws Exception {
		// Example: bind from 1 fills 1 to 12 and returns 13, STORE's where parameter. When no row
		// is updated, NO_DATA_FOUND is raised.
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, StockTransferHeader po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row raises an SQLException carrying NO_DATA_FOUND; otherwise read fills
			// po.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<StockTransferHeader> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The criteria go to select only when they yield a where clause, so an empty selection
		// binds nothing; headers come in ID order.
		String where = getSQLWhere(sc);
		return select(SELECT + (where != null ? " where " + where : "") + " order by STH.STOCKTRANSFERHEADER_ID", where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		if ("businessUnit".equals(property)) {
			return "STH.BUSINESSUNIT_ID";
		} else if ("referenceNr".equals(property)) {
			return "STH.REFERENCENR";
		} else if ("workOrder".equals(property)) {
			return "STH.WORKORDER_ID";
		} else if ("accepted".equals(property)) {
			return "STH.ACCEPTED";
		}
		return property;
	}

	/**
	 * The headers that sql reads with SELECT; sc binds its where clause, else the values are
	 * bound in order.
	 */
	private ArrayList<StockTransferHeader> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockTransferHeader> headers = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			if (sc != null) {
				doBindVariables(stmt, sc);
			}
			// Values are bound from parameter 1. Every caller here passes either criteria or
			// values, never both.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockTransferHeader sth = new StockTransferHeader(rs.getLong(1));
				read(rs, sth);
				headers.add(sth);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return headers;
	}

	/**
	 * Returns column 1 of the first row, or 0 when there is none. For the min and max queries, an
	 * empty match still gives one row holding NULL, which getLong also turns into 0. If handle
	 * returns after an SQLException, the result is 0 too.
	 */
	private long selectLong(String sql, long value) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, value);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getLong(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * @return the header with the reference number in the business unit, or null when there is none
	 */
	@Override
	public StockTransferHeader verifyReferenceNrStockTransfer(long businessUnitId, long referenceNr) throws ServerArchipelException {
		// With no order by, when several headers share the reference number, the one returned is
		// whichever row the database lists first.
		ArrayList<StockTransferHeader> headers = select(SELECT + " where STH.BUSINESSUNIT_ID = ? and STH.REFERENCENR = ?", null, businessUnitId, referenceNr);
		return headers.isEmpty() ? null : headers.get(0);
	}

	@Override
	public long getWONumberFromStockTransferHeader(long stockTransferId) throws ServerArchipelException {
		// The inner join finds nothing for a header without a work order, so the result is then 0.
		return selectLong("select WO.WORKORDERNUMBER from STOCKTRANSFERHEADER STH join WORKORDER WO on WO.WORKORDER_ID = STH.WORKORDER_ID"
				+ " where STH.STOCKTRANSFERHEADER_ID = ?", stockTransferId);
	}

	@Override
	public StockTransferHeader createOrUpdateStockTransferHeaderForPushOrder(WorkOrder workOrder) throws ServerArchipelException {
		throw new UnsupportedOperationException("createOrUpdateStockTransferHeaderForPushOrder");
	}

	@Override
	public StockTransferHeader getStockTransferHeaderForWorkOrder(long workOrderId) throws ServerArchipelException {
		// Ordered by ID, so when several headers name the work order, the one with the lowest ID
		// is returned.
		ArrayList<StockTransferHeader> headers = select(SELECT + " where STH.WORKORDER_ID = ? order by STH.STOCKTRANSFERHEADER_ID", null, workOrderId);
		return headers.isEmpty() ? null : headers.get(0);
	}

	/**
	 * Marks the header accepted once every line has received its shipped quantity.
	 */
	@Override
	public void updateQuantityReceivedForSDOPush(long stockTransferHeaderId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// A line still lacks goods while QTYRECEIVED is below QTYSHIPPED minus QTYCANCELLED.
			// For example, with 10 shipped and 2 cancelled, 8 received passes and 7 keeps the
			// header unaccepted. A header without lines passes as well. When the condition fails,
			// no row is updated and nothing is raised. The subquery names the outer table in full
			// because the update gives it no alias.
			stmt = Transaction.getConnection().prepareStatement("update STOCKTRANSFERHEADER set ACCEPTED = 'Y', SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where STOCKTRANSFERHEADER_ID = ? and not exists (select 1 from STOCKTRANSFERLINE STL"
					+ " where STL.STOCKTRANSFERHEADER_ID = STOCKTRANSFERHEADER.STOCKTRANSFERHEADER_ID and STL.QTYRECEIVED < STL.QTYSHIPPED - STL.QTYCANCELLED)");
			stmt.setLong(1, getSysUserID());
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(3, stockTransferHeaderId);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public StockTransferHeader getStockTransferHeaderForPurchaseOrder(long purchase_order_id, long businessUnit_id, long stockRoom_id)
			throws ServerArchipelException {
		// No order by, so with several matches the first row in database order is returned.
		ArrayList<StockTransferHeader> headers = select(SELECT + " where STH.PURCHASEORDERHEADER_ID = ? and STH.BUSINESSUNIT_ID = ? and STH.STOCKROOM_ID = ?",
				null, purchase_order_id, businessUnit_id, stockRoom_id);
		return headers.isEmpty() ? null : headers.get(0);
	}

	@Override
	public long getStockTransferHeaderIDForInternalPO(long purchase_order_id) throws ServerArchipelException {
		// min gives the lowest header ID when several point at the internal purchase order; no
		// match gives 0.
		return selectLong("select min(STOCKTRANSFERHEADER_ID) from STOCKTRANSFERHEADER where INTERNALPURCHASEORDERHEADER_ID = ?", purchase_order_id);
	}

	@Override
	public StockTransferHeader getStockTransferHeader(long st_header_id) throws ServerArchipelException {
		StockTransferHeader sth = new StockTransferHeader(st_header_id);
		// Filled through the inherited one-argument loadInfo.
		loadInfo(sth);
		return sth;
	}

	@Override
	public long getWOOriginFromStockTransferHeader(long id_stck_trf_header) throws ServerArchipelException {
		// A NULL origin reads as 0, the same as a header that does not exist.
		return selectLong("select WORKORDERORIGIN_ID from STOCKTRANSFERHEADER where STOCKTRANSFERHEADER_ID = ?", id_stck_trf_header);
	}

	/**
	 * @return the work order line of the work order that the transfer lines of the product and size
	 *         from the stock room deliver, 0 when there is none
	 */
	@Override
	public long getStockDeliveryWorkOrderLine(long woID, long productID, long stockroomID, long sizeID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Compares the header's source stock room, not the line's STOCKROOM_ID. min makes the
			// lowest work order line win, and an empty match returns 0.
			stmt = Transaction.getConnection().prepareStatement("select min(STL.WORKORDERLINE_ID) from STOCKTRANSFERLINE STL join STOCKTRANSFERHEADER STH"
					+ " on STH.STOCKTRANSFERHEADER_ID = STL.STOCKTRANSFERHEADER_ID where STH.WORKORDER_ID = ? and STL.PRODUCT_LINK_ID = ?"
					+ " and STH.SOURCESTOCKROOM_ID = ? and STL.SIZEDEFINITION_LINK_ID = ?");
			stmt.setLong(1, woID);
			stmt.setLong(2, productID);
			stmt.setLong(3, stockroomID);
			stmt.setLong(4, sizeID);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getLong(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * @return the stock transfer header whose line ships the purchase order line, 0 when there is
	 *         none
	 */
	@Override
	public long getStockTransferHeaderLineIDForPOLine(long poLineId) throws ServerArchipelException {
		// max picks the highest header ID when lines of several headers ship the purchase order
		// line.
		return selectLong("select max(STOCKTRANSFERHEADER_ID) from STOCKTRANSFERLINE where PURCHASEORDERLINE_ID = ?", poLineId);
	}
}
