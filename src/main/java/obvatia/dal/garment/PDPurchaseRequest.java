/*
 * Maps purchase requests to and from PURCHASEREQUEST as a top-level object, setting the create,
 * store, load, remove and lock statements as fields of its base class. createOrStore binds a
 * request in the column order of SELECT, and read fills one from a row after its ID. loadInfo runs
 * on a statement the caller prepares, while query, getCollection and deleteRecords prepare their
 * own. setLockAndGetUpdateInfo rewrites the lock query on this instance, so the choice holds for
 * every later use of it until it is called again.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.PurchaseRequest;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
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
 * The PersistenceDelegate for the requests to buy a product in a size for a stock room (table
 * PURCHASEREQUEST).
 */
@Repository
public final class PDPurchaseRequest extends PersistenceDelegate<PurchaseRequest> implements IPDPurchaseRequest {

	/**
	 * These 8 columns fix both the insert order of createOrStore and the read order of read, with
	 * the ID in column 1.
	 */
	private static final String SELECT = "select PURCHASEREQUEST_ID, STOCKROOM_ID, PRODUCT_ID, SIZEDEFINITION_ID, QUANTITY, REQUESTDATE, SYSTEMUSER_ID,"
			+ " TIMESTAMP from PURCHASEREQUEST";

	public PDPurchaseRequest() {
		// 8 placeholders for the 8 columns; the update has 7 set placeholders and the ID last, as
		// the 8th.
		CREATE = "insert into PURCHASEREQUEST (PURCHASEREQUEST_ID, STOCKROOM_ID, PRODUCT_ID, SIZEDEFINITION_ID, QUANTITY, "
				+ "REQUESTDATE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")";
		STORE = "update PURCHASEREQUEST set STOCKROOM_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, QUANTITY = ?, "
				+ "REQUESTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PURCHASEREQUEST_ID = ?";
		LOAD = SELECT + " where PURCHASEREQUEST_ID = ?";
		REMOVE = "delete from PURCHASEREQUEST where PURCHASEREQUEST_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PURCHASEREQUEST where PURCHASEREQUEST_ID = ? for update";
	}

	/**
	 * Maps property paths of the criteria to columns. A reference and its ID path share one
	 * column, and unknown properties are returned as written.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "PURCHASEREQUEST_ID";
		case "stockRoom":
		case "stockRoom.ID":
			return "STOCKROOM_ID";
		case "product":
		case "product.ID":
			return "PRODUCT_ID";
		case "sizeDefinition":
		case "sizeDefinition.ID":
			return "SIZEDEFINITION_ID";
		case "quantity":
			return "QUANTITY";
		case "requestDate":
			return "REQUESTDATE";
		default:
			return property;
		}
	}

	/**
	 * A missing reference, or one with an ID not above zero, is written as SQL NULL. readID
	 * returns -1 for NULL, so read sets that reference back to null.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	private static long readID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1L : id;
	}

	/**
	 * On insert the ID from getTableNextID is bound first and set on the request; on update it is
	 * bound last, after the seven values. The stock room, product and size may each be NULL. The
	 * timestamp is always the current time, and an update of no row raises NO_DATA_FOUND.
	 */
	private long createOrStore(PreparedStatement stmt, PurchaseRequest purchaseRequest, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "PURCHASEREQUEST");
			stmt.setLong(index++, id);
			purchaseRequest.setID(id);
		}
		setID(stmt, index++, purchaseRequest.getStockRoom());
		setID(stmt, index++, purchaseRequest.getProduct());
		setID(stmt, index++, purchaseRequest.getSizeDefinition());
		stmt.setInt(index++, purchaseRequest.getQuantity());
		stmt.setDate(index++, purchaseRequest.getRequestDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, purchaseRequest.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, PurchaseRequest po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, PurchaseRequest po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private PurchaseRequest read(ResultSet rs, PurchaseRequest purchaseRequest) throws SQLException {
		int index = 2;
		long id;
		id = readID(rs, index++);
		purchaseRequest.setStockRoom(id > 0 ? new StockRoom(id) : null);
		id = readID(rs, index++);
		purchaseRequest.setProduct(id > 0 ? new Product(id) : null);
		id = readID(rs, index++);
		purchaseRequest.setSizeDefinition(id > 0 ? new SizeDefinition(id) : null);
		purchaseRequest.setQuantity(rs.getInt(index++));
		purchaseRequest.setRequestDate(rs.getDate(index++));
		purchaseRequest.setSystemUserID(rs.getLong(index++));
		purchaseRequest.setTimestamp(rs.getTimestamp(index++));
		return purchaseRequest;
	}

	/**
	 * Uses the statement the caller prepared and closes only the result set, so the caller keeps
	 * the statement. With no catch here, a missing row's NO_DATA_FOUND reaches the caller.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, PurchaseRequest po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	private ArrayList<PurchaseRequest> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<PurchaseRequest> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			// Criteria variables are bound only when the criteria yield a where clause.
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PurchaseRequest(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<PurchaseRequest> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by REQUESTDATE, PURCHASEREQUEST_ID", sc);
	}

	/**
	 * Deletes the purchase requests the criteria select.
	 */
	@Override
	public void deleteRecords(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(selectionCriteria);
		PreparedStatement stmt = null;
		try {
			// When the criteria yield no where clause, the delete has no condition and removes
			// every row of PURCHASEREQUEST.
			stmt = Transaction.getConnection().prepareStatement("delete from PURCHASEREQUEST" + (sqlWhere != null ? " where " + sqlWhere : ""));
			if (sqlWhere != null) {
				doBindVariables(stmt, selectionCriteria);
			}
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Whether reading the update information of a purchase request locks its row (for update) or
	 * only reads it.
	 */
	@Override
	public void setLockAndGetUpdateInfo(boolean lock_PR) throws ServerArchipelException {
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PURCHASEREQUEST where PURCHASEREQUEST_ID = ?" + (lock_PR ? " for update" : "");
	}
}
