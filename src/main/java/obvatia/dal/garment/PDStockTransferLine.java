/*
 * Maps stock transfer lines between the STOCKTRANSFERLINE table and StockTransferLine objects and
 * updates their quantities. The constructor sets the inherited statements; create and store bind
 * through bind, and loadInfo and getCollection read through read, in the column order of COLUMNS.
 * The push order and receipt methods build a SelectionCriteria and run it through getCollection,
 * whose join lets them name header columns under the alias sth. Plain updates go through
 * executeUpdate, which binds its values by position.
 */
package obvatia.dal.garment;

import obvatia.bl.customer.CustomerLink;
import obvatia.bl.garment.PurchaseOrderLine;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockTransferHeader;
import obvatia.bl.garment.StockTransferLine;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTONumber2;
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
 * Persistence delegate of the stock transfer lines (table STOCKTRANSFERLINE). The collection is
 * read joined with the header (alias sth); a condition whose field begins with "order by" gives the
 * order of the lines instead of a condition.
 */
@Repository
public final class PDStockTransferLine extends PersistenceDelegate<StockTransferLine> implements IPDStockTransferLine {

	/**
	 * Shared by LOAD and getCollection; the ID is column 1 and read starts at column 2, so this
	 * order must follow read, CREATE and bind.
	 */
	private static final String COLUMNS = "STL.STOCKTRANSFERLINE_ID, STL.STOCKTRANSFERHEADER_ID, STL.PRODUCT_LINK_ID, STL.SIZEDEFINITION_LINK_ID,"
			+ " STL.QUALITYGRADE_ID, STL.UNIQUELYCODED, STL.CUSTOMER_LINK_ID, STL.CUSTOMEROWNED, STL.STOCKROOM_ID, STL.PURCHASEORDERLINE_ID,"
			+ " STL.WORKORDERLINE_ID, STL.QTYSHIPPED, STL.QTYACCEPTED, STL.QTYREJECTED, STL.QTYCANCELLED, STL.QTYRECEIVED, STL.SYSTEMUSER_ID, STL.TIMESTAMP";

	public PDStockTransferLine() {
		CREATE = "insert into STOCKTRANSFERLINE (STOCKTRANSFERLINE_ID, STOCKTRANSFERHEADER_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, QUALITYGRADE_ID,"
				+ " UNIQUELYCODED, CUSTOMER_LINK_ID, CUSTOMEROWNED, STOCKROOM_ID, PURCHASEORDERLINE_ID, WORKORDERLINE_ID, QTYSHIPPED, QTYACCEPTED,"
				+ " QTYREJECTED, QTYCANCELLED, QTYRECEIVED, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(18) + ")";
		LOAD = "select " + COLUMNS + " from STOCKTRANSFERLINE STL where STL.STOCKTRANSFERLINE_ID = ?";
		STORE = "update STOCKTRANSFERLINE set STOCKTRANSFERHEADER_ID = ?, PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?, QUALITYGRADE_ID = ?,"
				+ " UNIQUELYCODED = ?, CUSTOMER_LINK_ID = ?, CUSTOMEROWNED = ?, STOCKROOM_ID = ?, PURCHASEORDERLINE_ID = ?, WORKORDERLINE_ID = ?,"
				+ " QTYSHIPPED = ?, QTYACCEPTED = ?, QTYREJECTED = ?, QTYCANCELLED = ?, QTYRECEIVED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where STOCKTRANSFERLINE_ID = ?";
		REMOVE = "delete from STOCKTRANSFERLINE where STOCKTRANSFERLINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKTRANSFERLINE where STOCKTRANSFERLINE_ID = ? for update";
	}

	/**
	 * Header, product link and size definition link are read without wasNull, so a NULL there
	 * gives an object with ID 0. The other references become null on NULL, and NULL quantities
	 * read as 0.
	 */
	private static void read(ResultSet rs, StockTransferLine stl) throws SQLException {
		int index = 2;
		stl.setStockTransferHeader(new StockTransferHeader(rs.getLong(index++)));
		stl.setProductLink(new ProductLink(rs.getLong(index++)));
		stl.setSizeDefinitionLink(new SizeDefinitionLink(rs.getLong(index++)));
		long id = rs.getLong(index++);
		stl.setQualityGrade(rs.wasNull() ? null : new QualityGrade(id));
		// Only 1 counts as uniquely coded, while customer ownership is stored as "Y" or "N".
		stl.setUniquelyCoded(rs.getInt(index++) == 1);
		id = rs.getLong(index++);
		stl.setCustomerLink(rs.wasNull() ? null : new CustomerLink(id));
		stl.setCustomerOwned("Y".equals(rs.getString(index++)));
		id = rs.getLong(index++);
		stl.setStockRoom(rs.wasNull() ? null : new StockRoom(id));
		id = rs.getLong(index++);
		stl.setPurchaseOrderLine(rs.wasNull() ? null : new PurchaseOrderLine(id));
		id = rs.getLong(index++);
		stl.setWorkOrderLine(rs.wasNull() ? null : new WorkOrderLine(id));
		stl.setQtyShipped(rs.getLong(index++));
		stl.setQtyAccepted(rs.getLong(index++));
		stl.setQtyRejected(rs.getLong(index++));
		stl.setQtyCancelled(rs.getLong(index++));
		stl.setQtyReceived(rs.getLong(index++));
		stl.setSystemUserID(rs.getLong(index++));
		stl.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * NULL is chosen from the object, not the ID: a present object is bound with its ID even when
	 * that is 0.
	 */
	private static void setID(PreparedStatement stmt, int index, Object po, long id) throws SQLException {
		if (po != null) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * Binds the 17 non-key columns from index on and returns the next index. Header, product link
	 * and size definition link must be set, as their IDs are read directly. The 0 passed for a
	 * missing optional reference is never written, because setID binds NULL. TIMESTAMP always
	 * takes the current time.
	 */
	private static int bind(PreparedStatement stmt, int index, StockTransferLine stl, long sysUserID) throws SQLException {
		stmt.setLong(index++, stl.getStockTransferHeader().getID());
		stmt.setLong(index++, stl.getProductLink().getID());
		stmt.setLong(index++, stl.getSizeDefinitionLink().getID());
		setID(stmt, index++, stl.getQualityGrade(), stl.getQualityGrade() != null ? stl.getQualityGrade().getID() : 0);
		stmt.setInt(index++, stl.isUniquelyCoded() ? 1 : 0);
		setID(stmt, index++, stl.getCustomerLink(), stl.getCustomerLink() != null ? stl.getCustomerLink().getID() : 0);
		stmt.setString(index++, stl.isCustomerOwned() ? "Y" : "N");
		setID(stmt, index++, stl.getStockRoom(), stl.getStockRoom() != null ? stl.getStockRoom().getID() : 0);
		setID(stmt, index++, stl.getPurchaseOrderLine(), stl.getPurchaseOrderLine() != null ? stl.getPurchaseOrderLine().getID() : 0);
		setID(stmt, index++, stl.getWorkOrderLine(), stl.getWorkOrderLine() != null ? stl.getWorkOrderLine().getID() : 0);
		stmt.setLong(index++, stl.getQtyShipped());
		stmt.setLong(index++, stl.getQtyAccepted());
		stmt.setLong(index++, stl.getQtyRejected());
		stmt.setLong(index++, stl.getQtyCancelled());
		stmt.setLong(index++, stl.getQtyReceived());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, StockTransferLine po, long sysUserID) throws Exception {
		// The new ID is set on po and bound at parameter 1; bind fills 2 to 18, matching
		// getParams(18).
		long id = getTableNextID(Transaction.getConnection(), "STOCKTRANSFERLINE");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, StockTransferLine po, long sysUserID) throws Exception {
		// Example: bind from 1 fills 1 to 17 and returns 18, STORE's where parameter. When no row
		// is updated, NO_DATA_FOUND is raised.
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, StockTransferLine po) throws Exception {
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
	public ArrayList<StockTransferLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// Works on a copy of the criteria, so the caller's conditions stay untouched. A condition
		// whose trimmed field starts with "order by" in any letter case is taken out of the where
		// clause and becomes the ordering. If several do, the last one wins; if none does, lines
		// come in ID order. Example: the field " Order by STL.QTYSHIPPED desc " gives " Order by
		// STL.QTYSHIPPED desc".
		String orderBy = " order by STL.STOCKTRANSFERLINE_ID";
		SelectionCriteria where = sc;
		if (sc != null) {
			where = sc.makeCopy();
			// Loops over a copy of the list, so removing conditions cannot disturb the loop.
			for (SelectionCriteria.ConditionObject condition : new ArrayList<>(where.getConditions())) {
				if (condition.field != null && condition.field.trim().toLowerCase().startsWith("order by")) {
					orderBy = " " + condition.field.trim();
					where.removeCondition(condition);
				}
			}
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockTransferLine> lines = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(where);
			// The header is joined as sth, so conditions may use its columns, as
			// getLinesForPushREC does with sth.WORKORDER_ID.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from STOCKTRANSFERLINE STL join STOCKTRANSFERHEADER sth"
					+ " on sth.STOCKTRANSFERHEADER_ID = STL.STOCKTRANSFERHEADER_ID" + (sqlWhere != null ? " where " + sqlWhere : "") + orderBy);
			if (sqlWhere != null) {
				doBindVariables(stmt, where);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockTransferLine stl = new StockTransferLine(rs.getLong(1));
				read(rs, stl);
				lines.add(stl);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lines;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		if ("stockTransferHeader".equals(property)) {
			return "STL.STOCKTRANSFERHEADER_ID";
		} else if ("product".equals(property) || "productLink".equals(property)) {
			return "STL.PRODUCT_LINK_ID";
		} else if ("sizeDefinition".equals(property) || "sizeDefinitionLink".equals(property)) {
			return "STL.SIZEDEFINITION_LINK_ID";
		}
		return property;
	}

	/**
	 * Values are bound from parameter 1 with setObject. The update count is ignored, so matching
	 * no row is not an error.
	 */
	private void executeUpdate(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void updateQuantityCancelledForPOL(long purchaseOrderLineId, int quantityCancelledIn) throws ServerArchipelException {
		// Sets, not adds, the cancelled quantity on every line of the purchase order line.
		executeUpdate("update STOCKTRANSFERLINE set QTYCANCELLED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PURCHASEORDERLINE_ID = ?", quantityCancelledIn,
				getSysUserID(), new Timestamp(System.currentTimeMillis()), purchaseOrderLineId);
	}

	@Override
	public StockTransferLine createOrUpdateStockTransferlineForPushOrder(long stockTransferHeaderId, int quantity, long productId, long stockRoomId, long sizeId)
			throws ServerArchipelException {
		// Looks for a line of the header with the same product, stock room and size. When one
		// exists, the lowest ID wins, since no order by is given, and quantity is added to its
		// shipped quantity before store: 5 shipped plus 3 gives 8. Otherwise a new line is created
		// with these four references and quantity as its shipped quantity.
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("STL.STOCKTRANSFERHEADER_ID", 1, stockTransferHeaderId, 9);
		sc.addCondition("STL.PRODUCT_LINK_ID", 1, productId, 9);
		sc.addCondition("STL.STOCKROOM_ID", 1, stockRoomId, 9);
		sc.addCondition("STL.SIZEDEFINITION_LINK_ID", 1, sizeId, 9);
		ArrayList<StockTransferLine> lines = getCollection(sc);
		if (!lines.isEmpty()) {
			StockTransferLine stl = lines.get(0);
			stl.setQtyShipped(stl.getQtyShipped() + quantity);
			store(stl);
			return stl;
		}
		StockTransferLine stl = new StockTransferLine();
		stl.setStockTransferHeader(new StockTransferHeader(stockTransferHeaderId));
		stl.setProductLink(new ProductLink(productId));
		stl.setSizeDefinitionLink(new SizeDefinitionLink(sizeId));
		stl.setStockRoom(new StockRoom(stockRoomId));
		stl.setQtyShipped(quantity);
		create(stl);
		return stl;
	}

	@Override
	public void updateQuantityReceivedForSDOPush(long stockTransferLineId, int quantity) throws ServerArchipelException {
		// Adds in the database to the stored value, so the line need not be loaded first; for
		// example, 4 received plus 3 becomes 7.
		executeUpdate("update STOCKTRANSFERLINE set QTYRECEIVED = QTYRECEIVED + ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOCKTRANSFERLINE_ID = ?", quantity,
				getSysUserID(), new Timestamp(System.currentTimeMillis()), stockTransferLineId);
	}

	@Override
	public ArrayList<StockTransferLine> getLinesForPushREC(long workOrderId, SelectionCriteria selectionCriteria) throws ServerArchipelException {
		// Copies the caller's criteria so the added work order condition does not reach them; any
		// "order by" condition they hold still sets the ordering.
		SelectionCriteria sc = selectionCriteria != null ? selectionCriteria.makeCopy() : new SelectionCriteria();
		sc.addCondition("sth.WORKORDER_ID", 1, workOrderId, 9);
		return getCollection(sc);
	}

	@Override
	public DTONumber2 checkShippedQty(long stockTransferLineId, int qtyRed) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkShippedQty");
	}

	@Override
	public boolean existRecordForUniqueItems(long productId, long stockRoomId, long sizeId, long stockTransferLineId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Counts the unique items of the line only while that line also has the given product,
			// stock room and size; a mismatch counts 0 and gives false.
			stmt = Transaction.getConnection().prepareStatement("select count(*) from STOCKTRANSFERUNIQUEITEM STU join STOCKTRANSFERLINE STL"
					+ " on STL.STOCKTRANSFERLINE_ID = STU.STOCKTRANSFERLINE_ID where STL.PRODUCT_LINK_ID = ? and STL.STOCKROOM_ID = ?"
					+ " and STL.SIZEDEFINITION_LINK_ID = ? and STL.STOCKTRANSFERLINE_ID = ?");
			stmt.setLong(1, productId);
			stmt.setLong(2, stockRoomId);
			stmt.setLong(3, sizeId);
			stmt.setLong(4, stockTransferLineId);
			rs = stmt.executeQuery();
			return rs.next() && rs.getInt(1) > 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
