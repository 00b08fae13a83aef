/*
 * Reads and writes the sizes of supplier products, each read with the code of its size definition
 * from a left join, so a size without a definition still loads. storeAll hands the rows to the
 * shared storing routine, which writes each one through createOrStore; that method fixes the row's
 * product to the parent ID and binds parameters in the column order of the base-class statements.
 * query binds its positional values first and the criteria values after them. A further lookup
 * finds a size by supplier, laundry product and size within the product's active dates.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.AggSupplierProduct;
import obvatia.bl.product.AggSupplierProductSize;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
 * Persistence delegate of the sizes of the supplier products (table AGGSUPPLIERPRODUCTSIZE), the
 * children of the supplier products. A size is read with the code of its size definition.
 */
@Repository
public final class PDAggSupplierProductSize extends PDPOChild<AggSupplierProductSize> implements IPDAggSupplierProductSize {

	private static final String SELECT = "select ASPS.AGGSUPPLIERPRODUCTSIZE_ID, ASPS.AGGSUPPLIERPRODUCT_ID, ASPS.SIZEDEFINITION_ID, SD.CODE,"
			+ " ASPS.ORDERTERMSLEVEL, ASPS.PRICETERMSLEVEL, ASPS.SYSTEMUSER_ID, ASPS.TIMESTAMP"
			+ " from AGGSUPPLIERPRODUCTSIZE ASPS left outer join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = ASPS.SIZEDEFINITION_ID";

	/**
	 * The insert lists seven columns, and getParams(7) supplies their placeholders. The update
	 * takes the ID last, in its where clause.
	 */
	public PDAggSupplierProductSize() {
		super("insert into AGGSUPPLIERPRODUCTSIZE (AGGSUPPLIERPRODUCTSIZE_ID, AGGSUPPLIERPRODUCT_ID, SIZEDEFINITION_ID, ORDERTERMSLEVEL, PRICETERMSLEVEL,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")",
				"update AGGSUPPLIERPRODUCTSIZE set AGGSUPPLIERPRODUCT_ID = ?, SIZEDEFINITION_ID = ?, ORDERTERMSLEVEL = ?, PRICETERMSLEVEL = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where AGGSUPPLIERPRODUCTSIZE_ID = ?",
				"delete from AGGSUPPLIERPRODUCTSIZE where AGGSUPPLIERPRODUCTSIZE_ID = ?");
		// Reuses SELECT, so a single load also carries the size code.
		LOAD = SELECT + " where ASPS.AGGSUPPLIERPRODUCTSIZE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from AGGSUPPLIERPRODUCTSIZE where AGGSUPPLIERPRODUCTSIZE_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Upper-case and camel-case names map to the same ASPS column. Any other name is returned
		// unchanged.
		switch (property) {
		case "ID":
			return "ASPS.AGGSUPPLIERPRODUCTSIZE_ID";
		case "AGGSUPPLIERPRODUCT":
		case "aggSupplierProduct":
			return "ASPS.AGGSUPPLIERPRODUCT_ID";
		case "SIZE":
		case "size":
			return "ASPS.SIZEDEFINITION_ID";
		default:
			return property;
		}
	}

	@Override
	public void storeAll(long parentID, List<AggSupplierProductSize> rowList) throws ServerArchipelException {
		// Unlike price terms, sizes always belong to the product, so parentID is passed through
		// unchanged.
		PDAggSupplierOrderingTerms.storeAllKeepingIDs(this, parentID, rowList);
	}

	/**
	 * Returns the new ID when creating and 0 when updating. The bind order must follow the column
	 * order of the constructor's statements.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, AggSupplierProductSize size, long sysUserID, boolean createOperation)
			throws SQLException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "AGGSUPPLIERPRODUCTSIZE");
			size.setID(id);
			stmt.setLong(index++, id);
		}
		// A positive parentID overrides any different product on the size. For example, a size
		// referring to product 7 that is stored under parent 9 is written with product 9.
		if (parentID > 0 && (size.getAggSupplierProduct() == null || size.getAggSupplierProduct().getID() != parentID)) {
			size.setAggSupplierProduct(new AggSupplierProduct(parentID));
		}
		PDAggSupplierOrderingTerms.setID(stmt, index++, size.getAggSupplierProduct());
		PDAggSupplierOrderingTerms.setID(stmt, index++, size.getSize());
		stmt.setInt(index++, size.getOrderTermsLevel());
		stmt.setInt(index++, size.getPriceTermsLevel());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, size.getID());
		}
		// An update that changes no row means the ID no longer exists. That case is raised as
		// NO_DATA_FOUND, whereas an insert result is not checked.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, AggSupplierProductSize po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, AggSupplierProductSize po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		AggSupplierProduct product = ((AggSupplierProductSize) po).getAggSupplierProduct();
		// Gives -1 when the size has no product.
		return product != null ? product.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		SizeDefinition size = ((AggSupplierProductSize) po).getSize();
		// Uses the size code when one is known, and otherwise the table name and ID.
		return size != null && size.getCode() != null ? size.getCode() : "AGGSUPPLIERPRODUCTSIZE " + po.getID();
	}

	private static AggSupplierProductSize read(ResultSet rs, AggSupplierProductSize size) throws SQLException {
		// The product is built from column 2 without an ID check, so an SQL NULL there becomes a
		// product with ID 0.
		size.setAggSupplierProduct(new AggSupplierProduct(rs.getLong(2)));
		long sizeID = rs.getLong(3);
		// getLong returns 0 for an SQL NULL, so a size with no definition gets a null size instead
		// of an empty definition.
		if (sizeID > 0) {
			SizeDefinition sizeDefinition = new SizeDefinition(sizeID);
			sizeDefinition.setCode(rs.getString(4));
			size.setSize(sizeDefinition);
		} else {
			size.setSize(null);
		}
		size.setOrderTermsLevel(rs.getInt(5));
		size.setPriceTermsLevel(rs.getInt(6));
		size.setSystemUserID(rs.getLong(7));
		size.setTimestamp(rs.getTimestamp(8));
		return size;
	}

	/**
	 * The positional params come first, and the criteria values are bound from params.length + 1.
	 * The callers here pass either params or criteria, never both.
	 */
	private ArrayList<AggSupplierProductSize> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		ArrayList<AggSupplierProductSize> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null) {
				doBindVariables(params.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new AggSupplierProductSize(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public void load(AggSupplierProductSize po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// An empty result is turned into a NO_DATA_FOUND SQLException, so it goes through the
			// same handler as database errors.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public List<AggSupplierProductSize> loadAll(long parentID) throws ServerArchipelException {
		// Sorted by size code. A size with no definition has a null code and sorts wherever the
		// database puts nulls.
		return query(SELECT + " where ASPS.AGGSUPPLIERPRODUCT_ID = ? order by SD.CODE", null, parentID);
	}

	@Override
	public ArrayList<AggSupplierProductSize> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Without a where clause the criteria are not bound at all, and every size is returned
		// sorted by code.
		return query(SELECT + (where != null ? " where " + where : "") + " order by SD.CODE", where != null ? sc : null);
	}

	/**
	 * The size of an active supplier product of the supplier that delivers the laundry product in
	 * the size, or -1 when there is none.
	 */
	@Override
	public long getAggSupplierProductSizesForSupplier(long supplierID, long productID, long sizeID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select ASPS.AGGSUPPLIERPRODUCTSIZE_ID from AGGSUPPLIERPRODUCTSIZE ASPS"
					+ " join AGGSUPPLIERPRODUCT ASP on ASP.AGGSUPPLIERPRODUCT_ID = ASPS.AGGSUPPLIERPRODUCT_ID"
					+ " join PRODSIZEAGGSUPPLPRODSIZE PSAS on PSAS.AGGSUPPLIERPRODUCTSIZE_ID = ASPS.AGGSUPPLIERPRODUCTSIZE_ID"
					+ " where ASP.SUPPLIER_ID = ? and PSAS.PRODUCT_ID = ? and PSAS.SIZEDEFINITION_ID = ? and ASP.DATEACTIVE <= ? and ASP.DATEINACTIVE >= ?"
					+ " order by ASPS.AGGSUPPLIERPRODUCTSIZE_ID");
			// Today's date is bound twice, so the product must be active on both ends: DATEACTIVE
			// on or before today and DATEINACTIVE on or after today.
			Date today = new Date(System.currentTimeMillis());
			int index = 1;
			stmt.setLong(index++, supplierID);
			stmt.setLong(index++, productID);
			stmt.setLong(index++, sizeID);
			stmt.setDate(index++, today);
			stmt.setDate(index++, today);
			rs = stmt.executeQuery();
			// When several sizes match, the ordering by ID makes the lowest ID the one returned.
			// No match, or a handled database error, gives -1.
			return rs.next() ? rs.getLong(1) : -1;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public long getAggSupplierProductSizeForBackOrderWOL(long productSizeID, long supplierID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierProductSize.getAggSupplierProductSizeForBackOrderWOL");
	}

	@Override
	public long getAggSupplierProductSizeForBackOrderWOLE(long productSizeID, long supplierID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierProductSize.getAggSupplierProductSizeForBackOrderWOLE");
	}

	@Override
	public ArrayList<AggSupplierProductSize> getAggSupplierProductSizeCollectionForPurchaseOrderLine(SelectionCriteria selectionCriteria)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierProductSize.getAggSupplierProductSizeCollectionForPurchaseOrderLine");
	}

	@Override
	public List<AggSupplierProductSize> getAggSupplierProductSizesForManualPREQ(long customerID, long sizeID, long referenceDate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierProductSize.getAggSupplierProductSizesForManualPREQ");
	}

	@Override
	public ArrayList<AggSupplierProductSize> getAllAggSupplierProductSizes(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierProductSize.getAllAggSupplierProductSizes");
	}
}
