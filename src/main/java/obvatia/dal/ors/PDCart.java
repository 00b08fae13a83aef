/*
 * Persists carts between CART rows and Cart objects. The constructor builds the inherited insert,
 * update, load, delete and lock SQL from one COLUMNS list. create, store and loadInfo bind and
 * read in that same order. References to the plant, cart type, status and last workstation are
 * written through setID, which stores NULL for a missing reference, and loadInfo turns NULL back
 * into null.
 */
package obvatia.dal.ors;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.delivery.Status;
import obvatia.bl.ors.Cart;
import obvatia.bl.ors.CartInfo;
import obvatia.bl.ors.CartType;
import obvatia.bl.plant.Plant;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the carts (CART) that OR packs are loaded on.
 */
@Repository
public class PDCart extends PersistenceDelegate<Cart> implements IPDCart {

	/**
	 * Seven columns shared by every statement. bind and loadInfo follow this order, so a change
	 * here needs the same change in both.
	 */
	private static final String COLUMNS = "PLANT_ID, CARTTYPE_ID, CARTNUMBER, STATUS_ID, LASTWORKSTATION_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDCart() {
		// Eight placeholders: CART_ID, then the seven columns, which bind fills from index 2.
		CREATE = "insert into CART (CART_ID, " + COLUMNS + ") values (" + getParams(8) + ")";
		// replace adds " = ?," after each column but the last, and the trailing " = ?" completes
		// it. For example, "PLANT_ID, CARTTYPE_ID" becomes "PLANT_ID = ?, CARTTYPE_ID = ?". That
		// gives seven values with the ID at placeholder 8.
		STORE = "update CART set " + COLUMNS.replace(",", " = ?,") + " = ? where CART_ID = ?";
		REMOVE = "delete from CART where CART_ID = ?";
		// CART_ID is selected first, so loadInfo reads the columns at positions 2 to 8.
		LOAD = "select CART_ID, " + COLUMNS + " from CART where CART_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CART where CART_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, Cart po, long sysUserID) throws Exception {
		// The ID is fetched on the transaction's connection, set on the cart and bound at 1.
		long id = getTableNextID(Transaction.getConnection(), "CART");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Cart po, long sysUserID) throws Exception {
		// bind started at 1 returns 8, the placeholder of CART_ID in the where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means no cart has this ID, which is reported with the NO_DATA_FOUND
		// code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the seven values from index and returns the next free index. A null reference is
	 * passed as -1, which setID stores as NULL.
	 */
	private static int bind(PreparedStatement stmt, int index, Cart po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getPlant() != null ? po.getPlant().getID() : -1);
		setID(stmt, index++, po.getCartType() != null ? po.getCartType().getID() : -1);
		// The cart number is bound as it is, so 0 is stored as 0, not NULL.
		stmt.setLong(index++, po.getCartNumber());
		setID(stmt, index++, po.getStatus() != null ? po.getStatus().getID() : -1);
		setID(stmt, index++, po.getLastWorkstation() != null ? po.getLastWorkstation().getID() : -1);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record the cart refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// Any ID of 0 or less becomes NULL, not only -1, and loadInfo reads such a reference back
		// as null.
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Cart po) throws Exception {
		stmt.setLong(1, po.getID());
		// try-with-resources closes the result set; the statement was passed in and stays open.
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// getLong returns 0 for NULL, so each wasNull check has to follow its own getLong
			// directly to tell a missing reference from a real ID.
			long id = rs.getLong(2);
			po.setPlant(rs.wasNull() ? null : new Plant(id));
			id = rs.getLong(3);
			po.setCartType(rs.wasNull() ? null : new CartType(id));
			po.setCartNumber(rs.getLong(4));
			id = rs.getLong(5);
			po.setStatus(rs.wasNull() ? null : new Status(id));
			id = rs.getLong(6);
			po.setLastWorkstation(rs.wasNull() ? null : new Workstation(id));
			// The user and timestamp columns are read without a NULL check.
			po.setSystemUserID(rs.getLong(7));
			po.setTimestamp(rs.getTimestamp(8));
		}
	}

	@Override
	public ArrayList getCurrentContents(SelectionCriteria selection, long loadID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCurrentContents");
	}

	@Override
	public int getNextValueForCartNumber(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextValueForCartNumber");
	}

	@Override
	public void updateCartForPackScan(Cart cart) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCartForPackScan");
	}

	@Override
	public CartInfo getCartByIDCodeOrNumberCheck(String cartID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCartByIDCodeOrNumberCheck");
	}

	@Override
	public CartInfo getCartByIDCodeOrNumberCheck(String cartID, long customerID, CartInfo cartInfo) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCartByIDCodeOrNumberCheck");
	}

	@Override
	public void unload(long cartID) throws ServerArchipelException {
		throw new UnsupportedOperationException("unload");
	}

	@Override
	public boolean isCartLoaded(long cartID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isCartLoaded");
	}

	@Override
	public void updateCartToAvailable(long cartID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCartToAvailable");
	}

	@Override
	public void updateCartStatusForScan(long scanInRouteID, long cartStatus, String location) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCartStatusForScan");
	}

	@Override
	public CartInfo getCartByIDCodeOrNumberCheck(String cartID, long customerID, CartInfo cartInfo, boolean alsoSearchInCleanroom) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCartByIDCodeOrNumberCheck");
	}

	@Override
	public void disconnectCart(long inscanID) throws ServerArchipelException {
		throw new UnsupportedOperationException("disconnectCart");
	}

	@Override
	public void updateCartForSterilizationRun(long scanoutRouteID, long sterilizationRunID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCartForSterilizationRun");
	}

	@Override
	public Cart getFirstCartForSterilizationRun(long sterilizationRunID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstCartForSterilizationRun");
	}

	@Override
	public void connectCartToSterilizationRun(long sterilizationRunID, ArrayList carts) throws ServerArchipelException {
		throw new UnsupportedOperationException("connectCartToSterilizationRun");
	}

	@Override
	public boolean isCartStillAvailable(long cartID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isCartStillAvailable");
	}

	@Override
	public List<Cart> getCollectionForComboBox(SelectionCriteria selection) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForComboBox");
	}

	@Override
	public List<Cart> getCollectionForComboBoxModifyBatch(SelectionCriteria selection, long CBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForComboBoxModifyBatch");
	}

	@Override
	public boolean disconnectCartFromCleanroombatch(long CBatchID, long cartID) throws ServerArchipelException {
		throw new UnsupportedOperationException("disconnectCartFromCleanroombatch");
	}

	@Override
	public boolean connectCartToCleanroombatch(long CBatchID, long cartID) throws ServerArchipelException {
		throw new UnsupportedOperationException("connectCartToCleanroombatch");
	}

	@Override
	public boolean checkCartLinkedToCleanroomBatch(long cartID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkCartLinkedToCleanroomBatch");
	}

	@Override
	public void disconnectCartFromCleanroombatches(List<Long> ids) throws ServerArchipelException {
		throw new UnsupportedOperationException("disconnectCartFromCleanroombatches");
	}
}
