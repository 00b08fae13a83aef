/*
 * Stores and reads StockDefinitionPerItem objects as rows of STOCKDEFINITIONPERITEM and finds the
 * one definition a stock room keeps for a product, size and stock. The constructor fills the SQL
 * strings of the base class, whose statements create, store and loadInfo receive; bind and readRow
 * turn an object into parameters and a row back into an object, both by the column order of
 * COLUMNS. find runs the lookup by stock room, product, size and customer, both for the duplicate
 * check before a create and for getStockDefinitionPerItem. Statements run on the connection of the
 * current Transaction, and SQL errors go to ExceptionHandlerServer.handle.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.TruckReplenishmentProduct;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.garment.StockDefinitionPerItem;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.Supplier;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the stock definitions per item (STOCKDEFINITIONPERITEM): what a stock room keeps of a product and
 * size, per general or customer stock.
 */
@Repository
public class PDStockDefinitionPerItem extends PersistenceDelegate<StockDefinitionPerItem> implements IPDStockDefinitionPerItem {

	/**
	 * The order here is a contract: readRow reads by position in this order, and bind binds every
	 * column after the key in this order, so a column added or moved must be changed in COLUMNS,
	 * bind, readRow and STORE together.
	 */
	private static final String COLUMNS = "STOCKDEFINITIONPERITEM_ID, STOCKROOM_ID, PRODUCT_ID, SIZEDEFINITION_ID, CUSTOMER_ID,"
			+ " CUSTOMEROWNED, DEFAULTSUPPLIER_ID, MINQTYNEW, MINQTYUSED, MAXQTYNEW, MAXQTYUSED, ACTIVE,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDStockDefinitionPerItem() {
		// The 14 placeholders must stay equal to the number of columns in COLUMNS: the key bound
		// by create, then the 13 bound by bind.
		CREATE = "insert into STOCKDEFINITIONPERITEM (" + COLUMNS + ") values (" + getParams(14) + ")";
		LOAD = "select " + COLUMNS + " from STOCKDEFINITIONPERITEM where STOCKDEFINITIONPERITEM_ID = ?";
		// The columns set here follow bind's order with the key last, so the index bind returns
		// (14 when it starts at 1) is the placeholder of the where clause.
		STORE = "update STOCKDEFINITIONPERITEM set STOCKROOM_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, CUSTOMER_ID = ?,"
				+ " CUSTOMEROWNED = ?, DEFAULTSUPPLIER_ID = ?, MINQTYNEW = ?, MINQTYUSED = ?, MAXQTYNEW = ?,"
				+ " MAXQTYUSED = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOCKDEFINITIONPERITEM_ID = ?";
		REMOVE = "delete from STOCKDEFINITIONPERITEM where STOCKDEFINITIONPERITEM_ID = ?";
		// "for update" keeps the row locked until the transaction ends, so the user and time read
		// here cannot change before the update.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKDEFINITIONPERITEM where STOCKDEFINITIONPERITEM_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, StockDefinitionPerItem definition, long sysUserID) throws Exception {
		// The key comes from getTableNextID before the insert and is set on the object, so the
		// caller gets an object that already carries its key.
		long id = getTableNextID(Transaction.getConnection(), "STOCKDEFINITIONPERITEM");
		definition.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		// With index 2 after the key, bind fills placeholders 2 to 14 and returns 15, which is not
		// used here.
		bind(stmt, index, definition, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, StockDefinitionPerItem definition, long sysUserID) throws Exception {
		int index = bind(stmt, 1, definition, sysUserID);
		stmt.setLong(index, definition.getID());
		// Zero rows updated means no row has this ID; this is reported as an SQLException carrying
		// NO_DATA_FOUND, not as a silent no-op.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns after the key, the user and the time of the change; returns the next index.
	 */
	private int bind(PreparedStatement stmt, int index, StockDefinitionPerItem definition, long sysUserID) throws SQLException {
		if (definition.getStockRoom() == null) {
			// A missing reference is written as SQL NULL; readRow turns NULL back into null
			// through wasNull.
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, definition.getStockRoom().getID());
		}
		if (definition.getProduct() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, definition.getProduct().getID());
		}
		if (definition.getSizeDefinition() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, definition.getSizeDefinition().getID());
		}
		if (definition.getCustomer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, definition.getCustomer().getID());
		}
		// Booleans are stored as "Y" or "N"; readRow reads any other value, NULL included, as
		// false.
		stmt.setString(index++, definition.isCustomerOwned() ? "Y" : "N");
		if (definition.getDefaultSupplier() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, definition.getDefaultSupplier().getID());
		}
		stmt.setLong(index++, definition.getMinQtyNew());
		stmt.setLong(index++, definition.getMinQtyUsed());
		stmt.setLong(index++, definition.getMaxQtyNew());
		stmt.setLong(index++, definition.getMaxQtyUsed());
		stmt.setString(index++, definition.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The time of the write is taken here, not from the object, so each create or store stamps
		// the row anew.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, StockDefinitionPerItem definition) throws Exception {
		stmt.setLong(1, definition.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// No row for the ID is an error here, not an empty object.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, definition);
		} finally {
			// Only the result set is closed; the statement belongs to the caller that passed it
			// in.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<StockDefinitionPerItem> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockDefinitionPerItem> result = new ArrayList<>();
		try {
			// "0=0" is always true, so the criteria can always be appended with " and " whether or
			// not they are present.
			String sqlStatement = "select " + COLUMNS + " from STOCKDEFINITIONPERITEM where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			// Ordering by key gives a stable order across calls.
			stmt = con.prepareStatement(sqlStatement + " order by STOCKDEFINITIONPERITEM_ID");
			if (sqlWhere != null) {
				// Values are bound only when getSQLWhere gave a clause, since without one the
				// statement has no placeholders.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockDefinitionPerItem definition = new StockDefinitionPerItem();
				readRow(rs, definition);
				result.add(definition);
			}
		} catch (SQLException e) {
			// If handle returns instead of throwing, the rows read before the error stay in the
			// list that is returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Runs a select of COLUMNS with the given long parameters and reads its rows.
	 */
	private ArrayList<StockDefinitionPerItem> select(String sqlStatement, long... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockDefinitionPerItem> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			for (int i = 0; i < params.length; i++) {
				// JDBC parameters count from 1, so params[i] goes to placeholder i + 1.
				stmt.setLong(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockDefinitionPerItem definition = new StockDefinitionPerItem();
				readRow(rs, definition);
				result.add(definition);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Fills definition from a row of COLUMNS, read from its first column on.
	 */
	private void readRow(ResultSet rs, StockDefinitionPerItem definition) throws SQLException {
		int index = 1;
		definition.setID(rs.getLong(index++));
		// getLong gives 0 for NULL, so wasNull must be asked right after each getLong; the objects
		// made hold only the ID.
		long stockRoomID = rs.getLong(index++);
		definition.setStockRoom(rs.wasNull() ? null : new StockRoom(stockRoomID));
		long productID = rs.getLong(index++);
		definition.setProduct(rs.wasNull() ? null : new Product(productID));
		long sizeDefinitionID = rs.getLong(index++);
		definition.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(sizeDefinitionID));
		long customerID = rs.getLong(index++);
		definition.setCustomer(rs.wasNull() ? null : new Customer(customerID));
		// A NULL CUSTOMEROWNED reads as false, the same as in find, which treats a NULL there as
		// 'N'.
		definition.setCustomerOwned("Y".equals(rs.getString(index++)));
		long defaultSupplierID = rs.getLong(index++);
		definition.setDefaultSupplier(rs.wasNull() ? null : new Supplier(defaultSupplierID));
		definition.setMinQtyNew(rs.getLong(index++));
		definition.setMinQtyUsed(rs.getLong(index++));
		definition.setMaxQtyNew(rs.getLong(index++));
		definition.setMaxQtyUsed(rs.getLong(index++));
		definition.setActive("Y".equals(rs.getString(index++)));
		// The user and time of the last change are kept on the object for the update check through
		// LOCK_AND_GET_UPD_INFO.
		definition.setSystemUserID(rs.getLong(index++));
		definition.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The names here are the properties selection criteria may use; any other name, such as
		// systemUserID, throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "STOCKDEFINITIONPERITEM_ID";
		case "stockRoom":
			return "STOCKROOM_ID";
		case "product":
			return "PRODUCT_ID";
		case "sizeDefinition":
			return "SIZEDEFINITION_ID";
		case "customer":
			return "CUSTOMER_ID";
		case "customerOwned":
			return "CUSTOMEROWNED";
		case "defaultSupplier":
			return "DEFAULTSUPPLIER_ID";
		case "minQtyNew":
			return "MINQTYNEW";
		case "minQtyUsed":
			return "MINQTYUSED";
		case "maxQtyNew":
			return "MAXQTYNEW";
		case "maxQtyUsed":
			return "MAXQTYUSED";
		case "active":
			return "ACTIVE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * A stock room keeps one definition per product, size and stock (general stock or the related
	 * or owned stock of a customer): creating a second one fails.
	 */
	@Override
	protected void actionsBeforeCreatePO(StockDefinitionPerItem definition) throws ServerArchipelException {
		// A missing customer is passed as -1, which find treats as general stock; for example a
		// definition without customer finds an existing row whose CUSTOMER_ID is NULL and
		// CUSTOMEROWNED 'N'.
		if (find(definition.getStockRoom().getID(), definition.getProduct().getID(), definition.getSizeDefinition().getID(),
				definition.isCustomerOwned(), definition.getCustomer() != null ? definition.getCustomer().getID() : -1) != null) {
			// Only the stock room, product and size are named in the message, not the customer or
			// ownership.
			throw new ServerArchipelException("The stock definition of stock room " + definition.getStockRoom().getID() + ", product "
					+ definition.getProduct().getID() + " and size " + definition.getSizeDefinition().getID() + " exists already");
		}
	}

	/**
	 * The definition of the stock room for the product and size, of the stock of the customer (owned
	 * or related as customerOwned says) or, for a customer of -1 or lower, of general stock.
	 * <p>
	 * The callers pass the stock room, the product, the size, whether the stock is customer owned and
	 * the customer, in this order.
	 *
	 * @return the definition, or null when there is none
	 */
	@Override
	public PersistentObject getStockDefinitionPerItem(long stockRoomID, long productID, long sizeID, boolean customerOwned, long customerID)
			throws ServerArchipelException {
		// Reads only: an inactive definition is returned as it is.
		return find(stockRoomID, productID, sizeID, customerOwned, customerID);
	}

	/**
	 * As {@link #getStockDefinitionPerItem(long, long, long, boolean, long)}; with forceActive an
	 * inactive definition found is made active again.
	 */
	@Override
	public PersistentObject getStockDefinitionPerItem(long stockRoomID, long productID, long sizeID, boolean customerOwned, long customerID,
			boolean forceActive) throws ServerArchipelException {
		StockDefinitionPerItem definition = find(stockRoomID, productID, sizeID, customerOwned, customerID);
		// The definition is written again only when one was found, forceActive is set and it is
		// inactive; store then rewrites the whole row with the current user and time.
		if (definition != null && forceActive && !definition.isActive()) {
			definition.setActive(true);
			store(definition);
		}
		return definition;
	}

	private StockDefinitionPerItem find(long stockRoomID, long productID, long sizeID, boolean customerOwned, long customerID)
			throws ServerArchipelException {
		// Ownership counts only for a real customer: customerID 42 with customerOwned true looks
		// for 'Y', while customerID 0 or -1 looks for 'N' whatever customerOwned says.
		String owned = customerID > 0 && customerOwned ? "'Y'" : "'N'";
		// nvl maps a NULL customer to -1 and a NULL ownership to 'N', so general stock is matched
		// by -1; owned is one of two fixed literals, not a parameter.
		ArrayList<StockDefinitionPerItem> found = select("select " + COLUMNS + " from STOCKDEFINITIONPERITEM"
				+ " where STOCKROOM_ID = ? and PRODUCT_ID = ? and SIZEDEFINITION_ID = ? and nvl(CUSTOMER_ID, -1) = ?"
				+ " and nvl(CUSTOMEROWNED, 'N') = " + owned + " order by STOCKDEFINITIONPERITEM_ID",
				stockRoomID, productID, sizeID, customerID > 0 ? customerID : -1);
		// Should more than one row match, the one with the lowest key is returned.
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Sets the minimum quantity of new items of the definition.
	 */
	@Override
	public void updateMinQtyNew(long synchId, long newQty) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Only the minimum of new items and the user and time change; the other columns keep
			// their values, and the row is not locked first.
			stmt = Transaction.getConnection().prepareStatement(
					"update STOCKDEFINITIONPERITEM set MINQTYNEW = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOCKDEFINITIONPERITEM_ID = ?");
			stmt.setLong(1, newQty);
			// The user comes from getSysUserID of the base class, not from a parameter.
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, synchId);
			if (stmt.executeUpdate() == 0) {
				// A synchId that matches no row is reported as NO_DATA_FOUND.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Gives the definition the supplier of its product as default supplier (none when the product
	 * has no supplier).
	 */
	@Override
	public void putDefaultSupplier(StockDefinitionPerItem dtoStockDefinitionPerItem) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select SUPPLIER_ID from PRODUCT where PRODUCT_ID = ?");
			// The definition must have a product, as its ID is read without a null check.
			stmt.setLong(1, dtoStockDefinitionPerItem.getProduct().getID());
			rs = stmt.executeQuery();
			// No product row gives 0, and so does a NULL SUPPLIER_ID, since getLong returns 0 for
			// NULL; either way the definition ends up with no default supplier.
			long supplierID = rs.next() ? rs.getLong(1) : 0;
			// Only the object is changed; nothing is written until it is stored.
			dtoStockDefinitionPerItem.setDefaultSupplier(supplierID > 0 ? new Supplier(supplierID) : null);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList getUniqueItemsPerStock(long stockId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemsPerStock");
	}

	@Override
	public ArrayList getWorkOrderReservationsPerStock(long stockId, SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWorkOrderReservationsPerStock");
	}

	@Override
	public void updateSupplier(long synchId, long supplierId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSupplier");
	}

	@Override
	public Supplier getDefaultSupplier(long plantId, long productId, boolean active, long stockId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDefaultSupplier");
	}

	@Override
	public long getMinQuantityForWorkOrderLine(long workOrderLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMinQuantityForWorkOrderLine");
	}

	@Override
	public ArrayList getWorkOrderReservationsPerStockTransitItems(StockDefinitionPerItem sdl, boolean includeTransit) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWorkOrderReservationsPerStockTransitItems");
	}

	@Override
	public void getAdditionalInformation(StockDefinitionPerItem sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAdditionalInformation");
	}

	@Override
	public Supplier getAlternativeSupplier(long plantId, long productId, long defaultSupplierId, boolean customerBeforePlant, long customerBUId, int qty,
			long materialId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAlternativeSupplier");
	}

	@Override
	public ArrayList getSuppliersQtyPerSDI(long synchPK, long iSupplierId, long iCustomerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSuppliersQtyPerSDI");
	}

	@Override
	public StockDefinitionPerItem getStockDefintionPerItemPerSRG(long serviceReqLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockDefintionPerItemPerSRG");
	}

	@Override
	public long getStockDefintionPerItemID(long serviceReqLineId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStockDefintionPerItemID");
	}

	@Override
	public StockDefinitionPerItem createSDIForPurchaseRequisition(PurchaseRequisition dtoPR) throws ServerArchipelException {
		throw new UnsupportedOperationException("createSDIForPurchaseRequisition");
	}

	@Override
	public List<TruckReplenishmentProduct> getPackingNoteLinesProducts(long packingNoteId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPackingNoteLinesProducts");
	}

	@Override
	public void deleteStockDefinitionPerItem(long id) {
		throw new UnsupportedOperationException("deleteStockDefinitionPerItem");
	}
}
