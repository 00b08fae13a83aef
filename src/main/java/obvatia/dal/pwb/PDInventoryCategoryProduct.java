/*
 * Maps inventory category product objects to rows of INVENTORYCATEGORYPRODUCT and back, always
 * under the ID of the parent category. The constructor builds the insert, update and delete
 * statements and the lock and bulk-delete queries. create and store fill the shared parameters
 * through bind, and loadAll rebuilds the objects of one category from a select over the same
 * COLUMNS. Size and finishing method go through setID on the way in and wasNull on the way out, so
 * an unset reference is written as SQL NULL and comes back as null.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.pwb.InventoryCategory;
import obvatia.bl.pwb.InventoryCategoryProduct;
import obvatia.callback.CallbackObject;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Delegate of the products of the inventory categories (table INVENTORYCATEGORYPRODUCT), stored
 * with their category; a size or finishing method left empty (NULL) stands for all of them.
 */
@Repository
public class PDInventoryCategoryProduct extends PDPOChild<InventoryCategoryProduct> implements IPDInventoryCategoryProduct {

	/**
	 * Column order here is both the parameter order of the insert and the read order of loadAll.
	 * Positions 1 to 7 are used by index in both places, so a column added or moved here must also
	 * change in bind and in loadAll.
	 */
	private static final String COLUMNS = "INVENTORYCATEGORYPRODUCT_ID, INVENTORYCATEGORY_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDInventoryCategoryProduct() {
		// The insert takes seven placeholders, one per column in COLUMNS, and the 7 passed to
		// getParams must track that count. In the update the row ID comes last, after the six
		// values that bind fills.
		super("insert into INVENTORYCATEGORYPRODUCT (" + COLUMNS + ") values (" + getParams(7) + ")",
				"update INVENTORYCATEGORYPRODUCT set INVENTORYCATEGORY_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
						+ "where INVENTORYCATEGORYPRODUCT_ID = ?",
				"delete from INVENTORYCATEGORYPRODUCT where INVENTORYCATEGORYPRODUCT_ID = ?");
		// Deletes every product row of one category in a single statement, keyed by the parent ID
		// rather than by the row ID.
		REMOVE_ALL = "delete from INVENTORYCATEGORYPRODUCT where INVENTORYCATEGORY_ID = ?";
		// The for update clause locks the row until the transaction ends while it reads the last
		// writing user and time.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVENTORYCATEGORYPRODUCT where INVENTORYCATEGORYPRODUCT_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, InventoryCategoryProduct po, long sysUserID) throws Exception {
		// The new ID is placed on the object before the insert runs, so the object holds it even
		// if executeUpdate then fails.
		po.setID(getTableNextID(Transaction.getConnection(), "INVENTORYCATEGORYPRODUCT"));
		stmt.setLong(1, po.getID());
		// bind fills parameters 2 to 7, after the ID in parameter 1.
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, InventoryCategoryProduct po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 6 and returns 7, which is exactly the where placeholder that
		// takes the row ID.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		// An update that matches no row is raised as an SQLException with the vendor code
		// NO_DATA_FOUND instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the six values shared by insert and update, starting at index, and returns the next
	 * free index. Starting at 2 it fills 2 to 7 and returns 8; starting at 1 it fills 1 to 6 and
	 * returns 7. The product must be set, since its ID is read directly, while size and finishing
	 * method may be absent.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, InventoryCategoryProduct po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, po.getProduct().getID());
		setID(stmt, index++, po.getSizeDefinition());
		setID(stmt, index++, po.getFinishingMethod());
		stmt.setLong(index++, sysUserID);
		// The time comes from the application clock at the moment of binding, not from the
		// database.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A missing object and an ID of zero or below are both written as NULL, so a size with ID
		// 0 is stored the same as no size.
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public List<InventoryCategoryProduct> loadAll(long parentID) throws ServerArchipelException {
		List<InventoryCategoryProduct> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from INVENTORYCATEGORYPRODUCT where INVENTORYCATEGORY_ID = ? order by INVENTORYCATEGORYPRODUCT_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				InventoryCategoryProduct po = new InventoryCategoryProduct(rs.getLong(1));
				po.setInventoryCategory(new InventoryCategory(rs.getLong(2)));
				po.setProduct(new Product(rs.getLong(3)));
				// getLong returns 0 for SQL NULL, so wasNull right after each read is what
				// separates an empty reference from an ID and turns it back into null.
				long sizeID = rs.getLong(4);
				po.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(sizeID));
				long finishingMethodID = rs.getLong(5);
				po.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(finishingMethodID));
				po.setSystemUserID(rs.getLong(6));
				po.setTimestamp(rs.getTimestamp(7));
				result.add(po);
			}
		} catch (SQLException ex) {
			// If handle returns instead of throwing, the rows read before the failure are
			// returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			// Both the result set and the statement are closed here, because this method prepared
			// the statement itself.
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The object's inventory category must be set; loadAll sets it from column 2.
		return ((InventoryCategoryProduct) po).getInventoryCategory().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		InventoryCategoryProduct icp = (InventoryCategoryProduct) po;
		// A missing product puts -1 in the message instead of failing with a NullPointerException.
		return "Inventory category product " + (icp.getProduct() != null ? icp.getProduct().getID() : -1);
	}

	@Override
	public void removeInventoryCategoryProduct(long inventoryCategoryID, long productID) throws ServerArchipelException {
		// Passes two column and value pairs, category and product, to removeRecords.
		removeRecords("INVENTORYCATEGORYPRODUCT", "INVENTORYCATEGORY_ID", inventoryCategoryID, "PRODUCT_ID", productID);
	}

	@Override
	public boolean existsInventoryCategoryForProduct(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsInventoryCategoryForProduct");
	}

	@Override
	public ArrayList getAllAvailableProductsPerInventoryCategory(long productID, long sizeID, long customerID, int allIsAllowed) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllAvailableProductsPerInventoryCategory");
	}

	@Override
	public void copyProductsFromInventoryCategory(CallbackObject callbackObject, long sourceInventoryCategoryID, long destinationInventoryCategoryID, long customerID,
			boolean overwriteFinishingMethods, int allIsAllowed) throws ServerArchipelException {
		throw new UnsupportedOperationException("copyProductsFromInventoryCategory");
	}

	@Override
	public Hashtable getAllInventoryCategoryUseForInvoicingPerCustomer(long customerID, long inventoryCategoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllInventoryCategoryUseForInvoicingPerCustomer");
	}
}
