/*
 * Maps supplier products to SUPPLIERPRODUCT rows that tie a supplier to an optional product and
 * size definition, with code, description and an integer transport cost percentage. create and
 * store share bind, which writes references as IDs and turns an absent or unsaved product or size
 * definition into SQL NULL. read reverses this with wasNull, so NULL columns come back as null
 * references and others as objects holding only an ID. getCollection lists rows ordered by CODE,
 * and getTransportCostPercentage runs its own aggregate query for one supplier, product and size.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.Supplier;
import obvatia.bl.product.SupplierProduct;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the supplier products (SUPPLIERPRODUCT): a product in a size as a
 * supplier delivers it.
 */
@Repository
public class PDSupplierProduct extends PersistenceDelegate<SupplierProduct> implements IPDSupplierProduct {

	/**
	 * Column indexes used by read: 2 supplier, 3 product, 4 size definition, 5 code, 6
	 * description, 7 transport cost, 8 user, 9 timestamp.
	 */
	private static final String SELECT = "select SUPPLIERPRODUCT_ID, SUPPLIER_ID, PRODUCT_ID, SIZEDEFINITION_ID, CODE, DESCRIPTION, TRANSPORTCOSTPERCENTAGE,"
			+ " SYSTEMUSER_ID, TIMESTAMP from SUPPLIERPRODUCT";

	public PDSupplierProduct() {
		// Nine placeholders: the ID in slot 1 and the eight columns bind fills from slot 2.
		CREATE = "insert into SUPPLIERPRODUCT (SUPPLIERPRODUCT_ID, SUPPLIER_ID, PRODUCT_ID, SIZEDEFINITION_ID, CODE, DESCRIPTION, TRANSPORTCOSTPERCENTAGE,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		STORE = "update SUPPLIERPRODUCT set SUPPLIER_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, CODE = ?, DESCRIPTION = ?, TRANSPORTCOSTPERCENTAGE = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where SUPPLIERPRODUCT_ID = ?";
		LOAD = SELECT + " where SUPPLIERPRODUCT_ID = ?";
		REMOVE = "delete from SUPPLIERPRODUCT where SUPPLIERPRODUCT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SUPPLIERPRODUCT where SUPPLIERPRODUCT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SupplierProduct po, long sysUserID) throws Exception {
		// The ID is assigned before binding and kept on po for the caller.
		po.setID(getTableNextID(Transaction.getConnection(), "SUPPLIERPRODUCT"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, SupplierProduct po, long sysUserID) throws Exception {
		// bind from 1 fills slots 1 to 8 and returns 9, the WHERE ID slot.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next free index: from 2 it fills 2 to 9 and returns 10, from 1 it fills 1 to 8
	 * and returns 9; the order must match CREATE and STORE.
	 */
	private static int bind(PreparedStatement stmt, int index, SupplierProduct po, long sysUserID) throws SQLException {
		// The supplier is dereferenced directly, so it must be set; unlike product and size
		// definition it has no NULL path.
		stmt.setLong(index++, po.getSupplier().getID());
		setID(stmt, index++, po.getProduct());
		setID(stmt, index++, po.getSizeDefinition());
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		// Stored as an int, so only whole percentages are kept.
		stmt.setInt(index++, po.getTransportCostPercentage());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A reference that is null or has an ID of 0 or below is written as SQL NULL, e.g. a product
	 * whose getID() is 0 gives NULL in PRODUCT_ID instead of 0.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	private static SupplierProduct read(ResultSet rs, SupplierProduct po) throws SQLException {
		// Only the ID is put on the new Supplier; its other fields are not loaded here.
		po.setSupplier(new Supplier(rs.getLong(2)));
		// getLong returns 0 for SQL NULL, so wasNull is checked right after it to yield null
		// instead of a Product with ID 0.
		long id = rs.getLong(3);
		po.setProduct(rs.wasNull() ? null : new Product(id));
		id = rs.getLong(4);
		// Same NULL check for the size definition; wasNull refers to the most recent getLong, so
		// it has to follow it directly.
		po.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
		po.setCode(rs.getString(5));
		po.setDescription(rs.getString(6));
		po.setTransportCostPercentage(rs.getInt(7));
		po.setSystemUserID(rs.getLong(8));
		po.setTimestamp(rs.getTimestamp(9));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SupplierProduct po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	@Override
	public ArrayList<SupplierProduct> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<SupplierProduct> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// With no WHERE from getSQLWhere all rows are listed and nothing is bound.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new SupplierProduct(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The reference properties map to their ID columns; description and transport cost are not
		// mapped and pass through unchanged.
		switch (property) {
		case "supplier":
			return "SUPPLIER_ID";
		case "product":
			return "PRODUCT_ID";
		case "sizeDefinition":
			return "SIZEDEFINITION_ID";
		case "code":
			return "CODE";
		default:
			return property;
		}
	}

	/**
	 * The transport cost in percent of the supplier product of the supplier for the product in the
	 * size; 0 when the supplier has none for it.
	 */
	@Override
	public int getTransportCostPercentage(long supplierId, long productId, long sizeDefinitionId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// max() collapses several matching rows to the highest percentage, e.g. rows with 3
			// and 5 give 5, and yields one row even without a match; that value is then NULL,
			// which getInt reads as 0.
			stmt = Transaction.getConnection().prepareStatement("select max(TRANSPORTCOSTPERCENTAGE) from SUPPLIERPRODUCT"
					+ " where SUPPLIER_ID = ? and PRODUCT_ID = ? and SIZEDEFINITION_ID = ?");
			stmt.setLong(1, supplierId);
			stmt.setLong(2, productId);
			stmt.setLong(3, sizeDefinitionId);
			rs = stmt.executeQuery();
			// The 0 branch covers a result with no row; with the aggregate one row comes back, so
			// the usual path is getInt.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// If handle returns instead of throwing, the caller gets 0 as though no row matched.
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList getSuppliersFromProductSupplier(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSuppliersFromProductSupplier");
	}

	@Override
	public PersistentObject getSupplierProductAndPriceForDate(long supplierProductId, long plantId, long sizeId, Date validDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSupplierProductAndPriceForDate");
	}

	@Override
	public ArrayList<SupplierProduct> getCollectionForSupplierType(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForSupplierType");
	}

	@Override
	public SupplierProduct getSupplierProductForSuppProdSize(long supplierModelId, long supplierProductId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSupplierProductForSuppProdSize");
	}

	@Override
	public SupplierProduct getSupplierProductForPurchasing(long workshopBUId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSupplierProductForPurchasing");
	}

	@Override
	public SupplierProduct getSupplierProductForPurchasing(long supplierProductId, long productGroupId, long workshopBUId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSupplierProductForPurchasing");
	}

	@Override
	public boolean[] isBestPriceAndTerm(long productId, long sizeId, long workshopBUId, long productGroupId, double priceToCheck, long bestTermId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("isBestPriceAndTerm");
	}

	@Override
	public SupplierProduct getSupplierProductForWeb(long suppProdId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSupplierProductForWeb");
	}

	@Override
	public ArrayList getCollectionForALTIntSupplier(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForALTIntSupplier");
	}

	@Override
	public SupplierProduct getSuppProdForPurchasingByPrio(long suppProdId, int priority) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSuppProdForPurchasingByPrio");
	}

	@Override
	public boolean isProductDefinedForSize(int productCategory, Product product, SizeDefinition sizeDefinition) throws ServerArchipelException {
		throw new UnsupportedOperationException("isProductDefinedForSize");
	}
}
