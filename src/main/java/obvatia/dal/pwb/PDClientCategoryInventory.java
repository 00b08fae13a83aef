/*
 * Reads and writes CLIENTCATEGORYINVENTORY rows, each belonging to one client category, and maps
 * each row to a ClientCategoryInventory. The constructor hands the insert, update and delete
 * statements to the superclass and sets the load, bulk-delete, lock and column-list strings.
 * create and store receive an already prepared statement, bind the parent key themselves, and
 * share bind for the remaining columns, so parameter positions follow the order of COLUMNS. load
 * and loadAll prepare their own queries on the transaction's connection and turn rows into objects
 * through read.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.ClientCategoryInventory;
import obvatia.bl.pwb.InventoryCategory;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
 * The persistence delegate of the inventory categories of the client categories (table
 * CLIENTCATEGORYINVENTORY); the parent is the client category.
 */
@Repository
public class PDClientCategoryInventory extends PDPOChild<ClientCategoryInventory> implements IPDClientCategoryInventory {

	/**
	 * Column order fixes both the insert parameter positions and the result-set indices used by
	 * read: 1 row key, 2 parent key, 3 inventory category, 4 invoice-to, 5 capped amount, 6 user,
	 * 7 write time.
	 */
	private static final String COLUMNS = "CLIENTCATEGORYINVENTORY_ID, CLIENTCATEGORY_ID, INVENTORYCATEGORY_ID,"
			+ " INVOICETO, CAPPEDAMOUNT, SYSTEMUSER_ID, TIMESTAMP";

	public PDClientCategoryInventory() {
		// Insert takes all seven columns in COLUMNS order; the update binds the parent key first
		// and the row key last, in its where clause; delete binds only the row key.
		super("insert into CLIENTCATEGORYINVENTORY (" + COLUMNS + ") values (" + getParams(7) + ")",
				"update CLIENTCATEGORYINVENTORY set CLIENTCATEGORY_ID = ?, INVENTORYCATEGORY_ID = ?, INVOICETO = ?,"
				+ " CAPPEDAMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLIENTCATEGORYINVENTORY_ID = ?",
				"delete from CLIENTCATEGORYINVENTORY where CLIENTCATEGORYINVENTORY_ID = ?");
		// Removes every row of one client category at once, keyed by the parent ID instead of the
		// row ID.
		REMOVE_ALL = "delete from CLIENTCATEGORYINVENTORY where CLIENTCATEGORY_ID = ?";
		LOAD = "select " + COLUMNS + " from CLIENTCATEGORYINVENTORY where CLIENTCATEGORYINVENTORY_ID = ?";
		// Locks the row with for update while reading back the user and write time that bind last
		// stored.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLIENTCATEGORYINVENTORY where CLIENTCATEGORYINVENTORY_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Takes a new key from getTableNextID on the current transaction's connection and writes it
	 * and the parent key into po before the insert runs. bind starts at index 3 and fills
	 * positions 3 to 7 of the seven-column insert.
	 */
	@Override
	protected long create(PreparedStatement stmt, long parentID, ClientCategoryInventory po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "CLIENTCATEGORYINVENTORY");
		po.setID(id);
		po.setClientCategoryID(parentID);
		stmt.setLong(1, id);
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * Position 1 gets the parent key, bind fills 2 to 6 and returns 7, which is exactly the
	 * where-clause position of the row key. An update that changes no row is raised as an
	 * SQLException whose vendor code is NO_DATA_FOUND.
	 */
	@Override
	protected void store(PreparedStatement stmt, long parentID, ClientCategoryInventory po, long sysUserID) throws Exception {
		stmt.setLong(1, parentID);
		stmt.setLong(bind(stmt, 2, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds from index onward and returns the next free index so callers can append parameters;
	 * starting at 3 it fills 3 to 7 and returns 8. The time written is the JVM clock at bind time,
	 * not the timestamp held in po.
	 */
	private static int bind(PreparedStatement stmt, int index, ClientCategoryInventory po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getInventoryCategory());
		stmt.setInt(index++, po.getInvoiceTo());
		stmt.setDouble(index++, po.getCappedAmount());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A missing referenced object is written as NULL of type NUMERIC; otherwise its ID is written,
	 * so an absent inventory category is not stored as 0.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	private static ClientCategoryInventory read(ResultSet rs, ClientCategoryInventory po) throws SQLException {
		po.setID(rs.getLong(1));
		po.setClientCategoryID(rs.getLong(2));
		// getLong returns 0 for NULL, so wasNull decides: a NULL column gives a null inventory
		// category, while any stored value, 0 included, gives an InventoryCategory built from that
		// ID.
		long id = rs.getLong(3);
		po.setInventoryCategory(rs.wasNull() ? null : new InventoryCategory(id));
		po.setInvoiceTo(rs.getInt(4));
		po.setCappedAmount(rs.getDouble(5));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		return po;
	}

	/**
	 * Fills po in place from the row whose key is po.getID(). A missing row becomes an
	 * SQLException with NO_DATA_FOUND, which, like every exception here, goes to
	 * ExceptionHandlerServer.handle with the isLogNoDataFoundException() flag.
	 */
	@Override
	public void load(ClientCategoryInventory po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			// Runs even when preparing failed, so rs or stmt may still be null when passed to
			// DbUtils.close.
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Builds one new object per row of the client category, ordered by row key; a parent without
	 * rows gives an empty list. Only SQLException is caught and passed on to
	 * ExceptionHandlerServer.handle.
	 */
	@Override
	public ArrayList<ClientCategoryInventory> loadAll(long parentID) throws ServerArchipelException {
		ArrayList<ClientCategoryInventory> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CLIENTCATEGORYINVENTORY where CLIENTCATEGORY_ID = ? order by CLIENTCATEGORYINVENTORY_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ClientCategoryInventory()));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((ClientCategoryInventory) po).getClientCategoryID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "ClientCategoryInventory " + po.getID();
	}

	/**
	 * Both the object property and its .ID path map to the foreign-key column. Any other name,
	 * such as systemUserID, is returned unchanged, and a null property makes the switch throw
	 * NullPointerException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CLIENTCATEGORYINVENTORY_ID";
		case "clientCategoryID":
			return "CLIENTCATEGORY_ID";
		case "inventoryCategory":
		case "inventoryCategory.ID":
			return "INVENTORYCATEGORY_ID";
		case "invoiceTo":
			return "INVOICETO";
		case "cappedAmount":
			return "CAPPEDAMOUNT";
		default:
			return property;
		}
	}

	@Override
	public ArrayList getDetailedCollection(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientCategoryInventory.getDetailedCollection");
	}

	@Override
	public ArrayList getAllClientCategoriesPerInvenotryCategory(long inventoryCategoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientCategoryInventory.getAllClientCategoriesPerInvenotryCategory");
	}

	@Override
	public boolean hasInventoriesLinked(long inventoryCategoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientCategoryInventory.hasInventoriesLinked");
	}

	@Override
	public boolean hasProductsAlreadyLinkedToClientCategory(long customerInventoryCategoryID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDClientCategoryInventory.hasProductsAlreadyLinkedToClientCategory");
	}
}
