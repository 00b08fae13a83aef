/*
 * Persists the sizes a product comes in as PRODUCTSIZE rows keyed by the product and a size
 * definition, whose ID also serves as the size's own ID. The insert and the update both list the
 * product and size definition last, so the single bind fills either statement in the same
 * parameter order. Every read goes through select, which appends a where clause to SELECT, binds
 * the session language and then the key values, and builds sizes with their size definition's
 * code, legacy code and description. load, existsProductSize, getProductSize and
 * getStandardSizeForProductSize are lookups by product and size definition built on select.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SizeBillingGroup;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.Session;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.ra.ProductSizeDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the sizes of the products (PRODUCTSIZE), children of the product and
 * keyed by product and size definition; they are read with the code, legacy code and description
 * (in the language of the session) of their size definition.
 */
@Repository
public class PDProductSize extends PDPOChild<ProductSize> implements IPDProductSize {

	/**
	 * Column positions here are the ones select reads: 1 product, 2 size definition, 3 and 4 the
	 * codes, 5 to 16 the size's own columns, 17 the description. The description sub-select comes
	 * before any appended where clause, so its language placeholder is parameter 1.
	 */
	private static final String SELECT = "select PS.PRODUCT_ID, PS.SIZEDEFINITION_ID, SD.CODE, SD.LEGACYSIZECODE, PS.SEQUENCENUMBER, PS.PACKINGAMOUNT,"
			+ " PS.DEFAULTSTOCKROOM_ID, PS.FIXEDSTOCKROOM, PS.MAXCARTQTY, PS.SPECIALSIZE, PS.SQUAREMETERS, PS.THEORETICALWEIGHT, PS.SIZEBILLINGGROUP_ID,"
			+ " PS.STANDARDSIZEDEFINITION_ID, PS.SYSTEMUSER_ID, PS.TIMESTAMP, " + getCFsDescriptionSubSelect("PS.SIZEDEFINITION_ID", "SIZEDEFINITION")
			+ " from PRODUCTSIZE PS join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = PS.SIZEDEFINITION_ID";

	public PDProductSize() {
		// Fourteen placeholders: the twelve value columns, then PRODUCT_ID and SIZEDEFINITION_ID,
		// the same order as the update's set list followed by its where clause.
		super("insert into PRODUCTSIZE (SEQUENCENUMBER, PACKINGAMOUNT, DEFAULTSTOCKROOM_ID, FIXEDSTOCKROOM, MAXCARTQTY, SPECIALSIZE, SQUAREMETERS,"
				+ " THEORETICALWEIGHT, SIZEBILLINGGROUP_ID, STANDARDSIZEDEFINITION_ID, SYSTEMUSER_ID, TIMESTAMP, PRODUCT_ID, SIZEDEFINITION_ID) values ("
				+ getParams(14) + ")",
				"update PRODUCTSIZE set SEQUENCENUMBER = ?, PACKINGAMOUNT = ?, DEFAULTSTOCKROOM_ID = ?, FIXEDSTOCKROOM = ?, MAXCARTQTY = ?, SPECIALSIZE = ?,"
						+ " SQUAREMETERS = ?, THEORETICALWEIGHT = ?, SIZEBILLINGGROUP_ID = ?, STANDARDSIZEDEFINITION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where PRODUCT_ID = ? and SIZEDEFINITION_ID = ?",
				"delete from PRODUCTSIZE where PRODUCT_ID = ? and SIZEDEFINITION_ID = ?");
		// Removes all sizes of one product, with the product ID as the only parameter.
		REMOVE_ALL = "delete from PRODUCTSIZE where PRODUCT_ID = ?";
	}

	/**
	 * The size's ID is its size definition's ID, so no new key is made and that ID is returned.
	 */
	@Override
	protected long create(PreparedStatement stmt, long productID, ProductSize size, long sysUserID) throws Exception {
		bind(stmt, productID, size, sysUserID);
		stmt.executeUpdate();
		return size.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long productID, ProductSize size, long sysUserID) throws Exception {
		bind(stmt, productID, size, sysUserID);
		// An update that matches no product and size definition pair fails with NO_DATA_FOUND
		// instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the values of the size, then the product and size definition that both statements end
	 * with.
	 */
	private static void bind(PreparedStatement stmt, long productID, ProductSize size, long sysUserID) throws SQLException {
		// Indexes 1 to 12 match the columns before the key in both statements; 13 and 14 are the
		// product and the size definition.
		int index = 1;
		stmt.setShort(index++, size.getSequenceNumber());
		stmt.setLong(index++, size.getPackingAmount());
		// A missing default stock room, size billing group or standard size is written as NULL by
		// setID.
		setID(stmt, index++, size.getDefaultStockRoom());
		stmt.setString(index++, size.isFixedStockRoom() ? "Y" : "N");
		stmt.setLong(index++, size.getMaxCartQty());
		stmt.setString(index++, size.isSpecialSize() ? "Y" : "N");
		stmt.setDouble(index++, size.getSquareMeters());
		stmt.setDouble(index++, size.getTheoreticalWeight());
		setID(stmt, index++, size.getSizeBillingGroup());
		setID(stmt, index++, size.getStandardSize());
		stmt.setLong(index++, sysUserID);
		// The timestamp comes from the JVM's clock each time a row is written.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, productID);
		stmt.setLong(index++, size.getID());
	}

	/**
	 * Null, or an object whose ID is zero or less, is written as NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * The affected row count is ignored, so removing a pair that does not exist raises nothing.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long productID, ProductSize size) throws Exception {
		stmt.setLong(1, productID);
		stmt.setLong(2, size.getID());
		stmt.executeUpdate();
	}

	@Override
	public void load(ProductSize size) throws ServerArchipelException {
		// The size must already carry its product, since the lookup needs both the product ID and
		// the size definition ID.
		ProductSize found = getProductSize(size.getProduct().getID(), size.getID());
		if (found == null) {
			// If handle returns instead of throwing, the size is left unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return;
		}
		// Fills the caller's object in place, so it keeps its identity, ID and product.
		copy(found, size);
	}

	/**
	 * The sizes of the product in their order.
	 */
	@Override
	public ArrayList<ProductSize> loadAll(long productID) throws ServerArchipelException {
		// Sizes with the same sequence number are ordered by their size definition's code.
		return select(" where PS.PRODUCT_ID = ? order by PS.SEQUENCENUMBER, SD.CODE", productID);
	}

	@Override
	public boolean existsProductSize(long productID, long sizeID) throws ServerArchipelException {
		// Reads the whole size only to test whether the row exists.
		return getProductSize(productID, sizeID) != null;
	}

	/**
	 * The size of the product, or null when the product does not come in it.
	 */
	@Override
	public ProductSize getProductSize(long productID, long sizeID) throws ServerArchipelException {
		ArrayList<ProductSize> found = select(" where PS.PRODUCT_ID = ? and PS.SIZEDEFINITION_ID = ?", productID, sizeID);
		// Takes the first row found, or null when none matches.
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The size of the product that is the standard size of the given (special) size, or null when
	 * it has none.
	 */
	@Override
	public ProductSize getStandardSizeForProductSize(long productID, long sizeID) throws ServerArchipelException {
		ProductSize size = getProductSize(productID, sizeID);
		// A size that has no standard size gives null without a second query.
		if (size == null || size.getStandardSize() == null) {
			return null;
		}
		// Also null when the standard size is not itself a size of this product.
		return getProductSize(productID, size.getStandardSize().getID());
	}

	/**
	 * Appends where to SELECT and binds ids in order from parameter 2, e.g. getProductSize(7, 3)
	 * binds the language, then 7, then 3.
	 */
	private ArrayList<ProductSize> select(String where, long... ids) throws ServerArchipelException {
		ArrayList<ProductSize> sizes = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			Session session = getSession();
			stmt = Transaction.getConnection().prepareStatement(SELECT + where);
			// Without a session or current language, -1 is bound so the description sub-select
			// still gets a value.
			stmt.setLong(1, session != null && session.getCurrentLanguage() != null ? session.getCurrentLanguage().getID() : -1);
			for (int i = 0; i < ids.length; i++) {
				stmt.setLong(i + 2, ids[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The size's ID comes from column 2, the size definition, not from a separate key.
				ProductSize size = new ProductSize(rs.getLong(2));
				size.setProduct(new Product(rs.getLong(1)));
				size.setCode(rs.getString(3));
				size.setLegacySizeCode(rs.getString(4));
				size.setSequenceNumber(rs.getShort(5));
				size.setPackingAmount(rs.getLong(6));
				// wasNull after getLong tells a NULL link apart from the 0 that getLong returns
				// for it.
				long id = rs.getLong(7);
				size.setDefaultStockRoom(rs.wasNull() ? null : new StockRoom(id));
				size.setFixedStockRoom("Y".equals(rs.getString(8)));
				size.setMaxCartQty(rs.getLong(9));
				size.setSpecialSize("Y".equals(rs.getString(10)));
				size.setSquareMeters(rs.getDouble(11));
				size.setTheoreticalWeight(rs.getDouble(12));
				id = rs.getLong(13);
				size.setSizeBillingGroup(rs.wasNull() ? null : new SizeBillingGroup(id));
				id = rs.getLong(14);
				size.setStandardSize(rs.wasNull() ? null : new SizeDefinition(id));
				size.setSystemUserID(rs.getLong(15));
				size.setTimestamp(rs.getTimestamp(16));
				// Column 17 is the description; it is attached only when there is a session and
				// the text is not null.
				if (session != null && rs.getString(17) != null) {
					size.addDescription(new DescriptionObject('X', session.getCurrentLanguage(), rs.getString(17)));
				}
				sizes.add(size);
			}
		} catch (SQLException ex) {
			// If handle returns instead of throwing, the sizes read before the failure are
			// returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return sizes;
	}

	/**
	 * Copies every field select sets except the ID and product, which the target already holds.
	 */
	private static void copy(ProductSize from, ProductSize to) {
		to.setCode(from.getCode());
		to.setLegacySizeCode(from.getLegacySizeCode());
		to.setSequenceNumber(from.getSequenceNumber());
		to.setPackingAmount(from.getPackingAmount());
		to.setDefaultStockRoom(from.getDefaultStockRoom());
		to.setFixedStockRoom(from.isFixedStockRoom());
		to.setMaxCartQty(from.getMaxCartQty());
		to.setSpecialSize(from.isSpecialSize());
		to.setSquareMeters(from.getSquareMeters());
		to.setTheoreticalWeight(from.getTheoreticalWeight());
		to.setSizeBillingGroup(from.getSizeBillingGroup());
		to.setStandardSize(from.getStandardSize());
		to.setAllDescriptions(from.getAllDescriptions());
		to.setSystemUserID(from.getSystemUserID());
		to.setTimestamp(from.getTimestamp());
	}

	/**
	 * -1 stands for a size with no product set.
	 */
	@Override
	protected long getParentID(PersistentObject po) {
		Product product = ((ProductSize) po).getProduct();
		return product != null ? product.getID() : -1;
	}

	/**
	 * Falls back to the ID as text when no code was read, e.g. a size built with only ID 5 gives
	 * "5".
	 */
	@Override
	protected String getErrorMessage(PersistentObject po) {
		String code = ((ProductSize) po).getCode();
		return code != null ? code : String.valueOf(po.getID());
	}

	@Override
	public int getBundleSize(long productId, long sizeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getBundleSize");
	}

	@Override
	public ArrayList<ProductSize> getSizesAvailableForProductsPerSupplier(long supplierId, long workshopBUId, long plantId, boolean includeSupplierProductsWithStar)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getSizesAvailableForProductsPerSupplier");
	}

	@Override
	public ArrayList<ProductSize> getSizesNotDefinedForSupplier(long supplierId, long workshopBUId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSizesNotDefinedForSupplier");
	}

	@Override
	public ArrayList<ProductSize> loadAll(long productId, long plantId, long productCategoryId, boolean fUnlimitedDates, boolean fIncludeInactive)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll");
	}

	@Override
	public ArrayList<ProductSize> loadAll(long productId, long plantId, long productCategoryId, boolean fUnlimitedDates, boolean fIncludeInactive,
			boolean fIncludeConsumables) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll");
	}

	@Override
	public double getWeightOfProductSize(long productId, long sizeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWeightOfProductSize");
	}

	@Override
	public ArrayList getProductSizeForLegacyCode(String legacyCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductSizeForLegacyCode");
	}

	@Override
	public ArrayList<ProductSize> loadAll(long productId, long plantId, long productCategoryId, boolean fUnlimitedDates, boolean fIncludeInactive,
			boolean fIncludeConsumables, long fromStatusId, long toStatusId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll");
	}

	@Override
	public ArrayList<ProductSize> loadAll(long productId, long plantId, long productCategoryId, boolean fUnlimitedDates, boolean fIncludeInactive,
			boolean fIncludeConsumables, long fromStatusId, long toStatusId, boolean fIncludeConsumablesWithDrawn) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAll");
	}

	@Override
	public SizeDefinition getFirstSize(long productId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstSize");
	}

	@Override
	public short getSequenceOfProductSize(long productId, long sizeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSequenceOfProductSize");
	}

	@Override
	public int getMaxSequenceNumber(PersistentObject po) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMaxSequenceNumber");
	}

	@Override
	public Map<Long, ProductSize> getProductAllSizes(long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductAllSizes");
	}

	@Override
	public ArrayList<ProductSize> getSizeDefinitionsForWeb(long supplierId, long supplierType, WebLanguagesDTO dto, long langId, int noMissingPat)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getSizeDefinitionsForWeb");
	}

	@Override
	public ArrayList getAllSizeDefForProductPerSupplierNoStar(long prodId, long suppId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSizeDefForProductPerSupplierNoStar");
	}

	@Override
	public ArrayList<ProductSize> getProductSizeFromCPL(long customerId, long productId, long buId, long plantId, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductSizeFromCPL");
	}

	@Override
	public ArrayList<ProductSize> getAllProductSizes(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductSizes");
	}

	@Override
	public ArrayList getProductSizeForSizeDefinition(long productId, long sizeDefinitionId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductSizeForSizeDefinition");
	}

	@Override
	public short getSequenceNumberForProductSize(String productCode, String sizeDefCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSequenceNumberForProductSize");
	}

	@Override
	public int getSequenceNumberForProductSizeWC(String productCode, String sizeDefCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSequenceNumberForProductSizeWC");
	}

	@Override
	public List<ProductSizeDTO> getAllProductSizesForRA(List<Long> productsInCustomerIds, List<Long> productsNotInCustomerIds, List<Long> sizesInCPLIds)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductSizesForRA");
	}

	@Override
	public ArrayList<ProductSize> getAllSizesForProduct(long productId, long supplierId, WebLanguagesDTO dto, Date b2bDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSizesForProduct");
	}

	@Override
	public ArrayList<SizeDefinition> getAllSizeDefForAggSupplierProductNoStar(long prodId, long suppId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSizeDefForAggSupplierProductNoStar");
	}

	@Override
	public long getSizeBillingGroup(long productId, long sizeDefinitionId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSizeBillingGroup");
	}

	@Override
	public void updateSizeBillingGroupOfProductSize(SizeDefinition sizeDefinition) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSizeBillingGroupOfProductSize");
	}

	@Override
	public SizeBillingGroup loadSizeBillingGroupForProductSize(long productId, long sizeDefinitionId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadSizeBillingGroupForProductSize");
	}

	@Override
	public void setAllProductSizesToInactive(long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("setAllProductSizesToInactive");
	}

	@Override
	public boolean isActiveProductSizeDefined(long productId, long sizeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isActiveProductSizeDefined");
	}

	@Override
	public List<Long> filterInactiveSizes(long productId, List<Long> restSizeIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("filterInactiveSizes");
	}
}
