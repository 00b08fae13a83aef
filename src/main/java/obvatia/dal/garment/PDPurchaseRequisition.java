/*
 * Maps purchase requisitions to and from the PURCHASEREQUISITION table through JDBC statements
 * that the base delegate prepares from the SQL set in the constructor. createOrStore binds the
 * object's fields in the column order of CREATE or STORE. Each referenced object is written as its
 * ID or as NULL. read fills the object back from a row in the order of SELECT, and turns each ID
 * into a bare object that holds only that ID. loadInfo serves a single row by ID, while query runs
 * the list selects that getCollection builds. Each create or store stamps the row with the given
 * system user and the current time.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.BackOrderExecutionWOL;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.AggSupplierOrderingTerms;
import obvatia.bl.product.AggSupplierPriceTerms;
import obvatia.bl.product.AggSupplierProductSize;
import obvatia.bl.product.DTOSupplierOrderingTerm;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the requisitions to buy products for stock rooms (table
 * PURCHASEREQUISITION). The price and ordering terms and the supplier product size are kept by
 * their IDs.
 */
@Repository
public final class PDPurchaseRequisition extends PersistenceDelegate<PurchaseRequisition> implements IPDPurchaseRequisition {

	/**
	 * Column order here is the contract for read. Column 1 is the ID, which callers use directly,
	 * and columns 2 to 20 are read in this exact sequence. Adding or moving a column means
	 * changing read at the same position.
	 */
	private static final String SELECT = "select PURCHASEREQUISITION_ID, PLANT_ID, STOCKROOM_ID, PRODUCT_ID, SIZEDEFINITION_ID, QUALITYGRADE_ID,"
			+ " CUSTOMER_ID, REQUISITIONDATE, AGGSUPPLIERPRODUCTSIZE_ID, PREWASHBYSUPPLIER, CODEUNIQUELYBYSUPPLIER,"
			+ " QTYTOORDER, AGGSUPPLIERPRICETERMS_ID, AGGSUPPLIERORDERINGTERMS_ID, PURCHASEPRICE, AGGREGATEPRICE,"
			+ " SUPPLIERDELIVERYDAYS, RECALCNEEDED, SYSTEMUSER_ID, TIMESTAMP from PURCHASEREQUISITION";

	/**
	 * Sets the SQL the base delegate uses for single-row work. CREATE has 20 placeholders from
	 * getParams(20), with the ID first. STORE has 19 set columns and then the ID in the where
	 * clause, which is the order createOrStore binds in.
	 */
	public PDPurchaseRequisition() {
		CREATE = "insert into PURCHASEREQUISITION (PURCHASEREQUISITION_ID, PLANT_ID, STOCKROOM_ID, PRODUCT_ID, "
				+ "SIZEDEFINITION_ID, QUALITYGRADE_ID, CUSTOMER_ID, REQUISITIONDATE, AGGSUPPLIERPRODUCTSIZE_ID, "
				+ "PREWASHBYSUPPLIER, CODEUNIQUELYBYSUPPLIER, QTYTOORDER, AGGSUPPLIERPRICETERMS_ID, "
				+ "AGGSUPPLIERORDERINGTERMS_ID, PURCHASEPRICE, AGGREGATEPRICE, SUPPLIERDELIVERYDAYS, RECALCNEEDED, "
				+ "SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(20) + ")";
		STORE = "update PURCHASEREQUISITION set PLANT_ID = ?, STOCKROOM_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, "
				+ "QUALITYGRADE_ID = ?, CUSTOMER_ID = ?, REQUISITIONDATE = ?, AGGSUPPLIERPRODUCTSIZE_ID = ?, "
				+ "PREWASHBYSUPPLIER = ?, CODEUNIQUELYBYSUPPLIER = ?, QTYTOORDER = ?, AGGSUPPLIERPRICETERMS_ID = ?, "
				+ "AGGSUPPLIERORDERINGTERMS_ID = ?, PURCHASEPRICE = ?, AGGREGATEPRICE = ?, SUPPLIERDELIVERYDAYS = ?, "
				+ "RECALCNEEDED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PURCHASEREQUISITION_ID = ?";
		LOAD = SELECT + " where PURCHASEREQUISITION_ID = ?";
		REMOVE = "delete from PURCHASEREQUISITION where PURCHASEREQUISITION_ID = ?";
		// Reads back the two columns that each write stamps, taking a row lock with for update
		// inside the current transaction.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PURCHASEREQUISITION where PURCHASEREQUISITION_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Translates a property path of the business object into its column for selection
		// criteria. A reference and its .ID path give the same foreign-key column, and any name
		// not listed is returned unchanged. As with any string switch, matching is case-sensitive
		// and a null property throws NullPointerException.
		switch (property) {
		case "ID":
			return "PURCHASEREQUISITION_ID";
		case "plant":
		case "plant.ID":
			return "PLANT_ID";
		case "stockRoom":
		case "stockRoom.ID":
			return "STOCKROOM_ID";
		case "product":
		case "product.ID":
			return "PRODUCT_ID";
		case "sizeDefinition":
		case "sizeDefinition.ID":
			return "SIZEDEFINITION_ID";
		case "qualityGrade":
		case "qualityGrade.ID":
			return "QUALITYGRADE_ID";
		case "customer":
		case "customer.ID":
			return "CUSTOMER_ID";
		case "requisitionDate":
			return "REQUISITIONDATE";
		case "aggSupplierProductSize":
		case "aggSupplierProductSize.ID":
			return "AGGSUPPLIERPRODUCTSIZE_ID";
		case "preWashBySupplier":
			return "PREWASHBYSUPPLIER";
		case "codeUniquelyBySupplier":
			return "CODEUNIQUELYBYSUPPLIER";
		case "qtyToOrder":
			return "QTYTOORDER";
		case "supplierPriceTerms":
		case "supplierPriceTerms.ID":
			return "AGGSUPPLIERPRICETERMS_ID";
		case "supplierOrderingTerms":
		case "supplierOrderingTerms.ID":
			return "AGGSUPPLIERORDERINGTERMS_ID";
		case "purchasePrice":
			return "PURCHASEPRICE";
		case "aggregatePrice":
			return "AGGREGATEPRICE";
		// Only this all-lowercase spelling maps to the column; any other casing passes through
		// unchanged.
		case "supplierdeliverydays":
			return "SUPPLIERDELIVERYDAYS";
		case "recalcNeeded":
			return "RECALCNEEDED";
		default:
			return property;
		}
	}

	/**
	 * Writes a reference as its ID, or as NULL when the reference is absent or its ID is zero or
	 * negative. An object with ID 0 is therefore stored as NULL and read back as a null reference.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Returns -1 for a NULL column, because getLong yields 0 for NULL. wasNull has to be checked
	 * right after the getLong of the same column.
	 */
	private static long readID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1L : id;
	}

	/**
	 * Binds the object into the CREATE or STORE statement and executes it. On create, the ID comes
	 * first, is set on the object and is returned. On store, the ID is bound last for the where
	 * clause and 0 is returned. For example, on create the plant goes to parameter 2 and the
	 * timestamp to 20; on store the plant is parameter 1, the timestamp 19 and the ID 20.
	 */
	private long createOrStore(PreparedStatement stmt, PurchaseRequisition purchaseRequisition, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The new ID comes from getTableNextID on the transaction's connection and is put on
			// the object before the insert runs.
			id = getTableNextID(Transaction.getConnection(), "PURCHASEREQUISITION");
			stmt.setLong(index++, id);
			purchaseRequisition.setID(id);
		}
		setID(stmt, index++, purchaseRequisition.getPlant());
		setID(stmt, index++, purchaseRequisition.getStockRoom());
		setID(stmt, index++, purchaseRequisition.getProduct());
		setID(stmt, index++, purchaseRequisition.getSizeDefinition());
		setID(stmt, index++, purchaseRequisition.getQualityGrade());
		setID(stmt, index++, purchaseRequisition.getCustomer());
		stmt.setDate(index++, purchaseRequisition.getRequisitionDate());
		setID(stmt, index++, purchaseRequisition.getAggSupplierProductSize());
		stmt.setInt(index++, purchaseRequisition.getPreWashBySupplier());
		stmt.setInt(index++, purchaseRequisition.getCodeUniquelyBySupplier());
		stmt.setInt(index++, purchaseRequisition.getQtyToOrder());
		setID(stmt, index++, purchaseRequisition.getSupplierPriceTerms());
		setID(stmt, index++, purchaseRequisition.getSupplierOrderingTerms());
		stmt.setDouble(index++, purchaseRequisition.getPurchasePrice());
		stmt.setDouble(index++, purchaseRequisition.getAggregatePrice());
		stmt.setInt(index++, purchaseRequisition.getSupplierdeliverydays());
		stmt.setInt(index++, purchaseRequisition.getRecalcNeeded());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the current time, not the one the object holds, and the user is
		// the sysUserID argument rather than the object's own value.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, purchaseRequisition.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row raises an SQLException carrying the NO_DATA_FOUND code, so
		// the caller learns the ID was not there. The row count of an insert is not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, PurchaseRequisition po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, PurchaseRequisition po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Fills the object from the current row, starting at column 2 because column 1 holds the ID
	 * the caller has already given the object. Each reference becomes a new object that carries
	 * only the ID, or null when the column is NULL or not positive. A caller that needs more than
	 * the ID must load the referenced object itself.
	 */
	private PurchaseRequisition read(ResultSet rs, PurchaseRequisition purchaseRequisition) throws SQLException {
		int index = 2;
		long id;
		id = readID(rs, index++);
		purchaseRequisition.setPlant(id > 0 ? new Plant(id) : null);
		id = readID(rs, index++);
		purchaseRequisition.setStockRoom(id > 0 ? new StockRoom(id) : null);
		id = readID(rs, index++);
		purchaseRequisition.setProduct(id > 0 ? new Product(id) : null);
		id = readID(rs, index++);
		purchaseRequisition.setSizeDefinition(id > 0 ? new SizeDefinition(id) : null);
		id = readID(rs, index++);
		purchaseRequisition.setQualityGrade(id > 0 ? new QualityGrade(id) : null);
		id = readID(rs, index++);
		purchaseRequisition.setCustomer(id > 0 ? new Customer(id) : null);
		// A NULL date column comes back from getDate as null and is set as such.
		purchaseRequisition.setRequisitionDate(rs.getDate(index++));
		id = readID(rs, index++);
		purchaseRequisition.setAggSupplierProductSize(id > 0 ? new AggSupplierProductSize(id) : null);
		purchaseRequisition.setPreWashBySupplier(rs.getInt(index++));
		purchaseRequisition.setCodeUniquelyBySupplier(rs.getInt(index++));
		purchaseRequisition.setQtyToOrder(rs.getInt(index++));
		id = readID(rs, index++);
		purchaseRequisition.setSupplierPriceTerms(id > 0 ? new AggSupplierPriceTerms(id) : null);
		id = readID(rs, index++);
		purchaseRequisition.setSupplierOrderingTerms(id > 0 ? new AggSupplierOrderingTerms(id) : null);
		purchaseRequisition.setPurchasePrice(rs.getDouble(index++));
		purchaseRequisition.setAggregatePrice(rs.getDouble(index++));
		purchaseRequisition.setSupplierdeliverydays(rs.getInt(index++));
		purchaseRequisition.setRecalcNeeded(rs.getInt(index++));
		purchaseRequisition.setSystemUserID(rs.getLong(index++));
		purchaseRequisition.setTimestamp(rs.getTimestamp(index++));
		return purchaseRequisition;
	}

	/**
	 * Binds the object's ID into the LOAD statement and fills that same object. When no row
	 * exists, it throws an SQLException with the NO_DATA_FOUND code. Only the result set is closed
	 * here, since the statement was passed in by the caller.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, PurchaseRequisition po) throws Exception {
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

	/**
	 * Runs a select on the transaction's connection and builds one object per row, with the ID
	 * from column 1 and the rest from read. Positional params are bound first, from index 1.
	 * Criteria variables are bound next, but only when the criteria yield a where clause. An
	 * SQLException goes to ExceptionHandlerServer.handle, and the statement and result set are
	 * closed in every case.
	 */
	private ArrayList<PurchaseRequisition> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<PurchaseRequisition> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PurchaseRequisition(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<PurchaseRequisition> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// Rows come out by requisition date, with the ID breaking ties so that the order is
		// repeatable. With no where clause, every requisition is returned.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by REQUISITIONDATE, PURCHASEREQUISITION_ID", sc);
	}

	@Override
	public ArrayList<PurchaseRequisition> buildWOLPurchaseRequisitions(long accountId, SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseRequisition.buildWOLPurchaseRequisitions");
	}

	@Override
	public ArrayList<PurchaseRequisition> buildWOLEmblemPurchaseRequisitions(long accountId, SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseRequisition.buildWOLEmblemPurchaseRequisitions");
	}

	@Override
	public ArrayList<PurchaseRequisition> getAllPurchaseRequisitions(SelectionCriteria criteria) throws ServerArchipelException {
		// Yields the same list as getCollection for the same criteria.
		return getCollection(criteria);
	}

	@Override
	public PurchaseRequisition getDetailedPurchaseRequisition(long purchaseRequisitionId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseRequisition.getDetailedPurchaseRequisition");
	}

	@Override
	public ArrayList<PurchaseRequisition> getExistingPurchaseRequisitionsWOL(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseRequisition.getExistingPurchaseRequisitionsWOL");
	}

	@Override
	public ArrayList<PurchaseRequisition> getExistingPurchaseRequisitionsWOLEmblem(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseRequisition.getExistingPurchaseRequisitionsWOLEmblem");
	}

	@Override
	public BackOrderExecutionWOL getBackOrderLinesForPurchaseRequisition(long purchaseRequisitionId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseRequisition.getBackOrderLinesForPurchaseRequisition");
	}

	@Override
	public List<PurchaseRequisition> getAllPurchaseRequisitionsForLinkToReplenishmentPO(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseRequisition.getAllPurchaseRequisitionsForLinkToReplenishmentPO");
	}

	@Override
	public void updateQuantitiesForPREQ(long preqId, PurchaseRequisition purchaseRequisition) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseRequisition.updateQuantitiesForPREQ");
	}

	@Override
	public List<String> getLaundryProductCodesForAggregatePREQ(long plantId, long userBusinessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseRequisition.getLaundryProductCodesForAggregatePREQ");
	}

	@Override
	public void deletePurchaseRequisitionsLinkedToReplenishmentWO(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseRequisition.deletePurchaseRequisitionsLinkedToReplenishmentWO");
	}

	@Override
	public boolean existsAggregatedPurchaseRequisitionOtherUser(long productId, long plantId, long userId, int quantity) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseRequisition.existsAggregatedPurchaseRequisitionOtherUser");
	}

	@Override
	public int getAggregatedPurchaseRequisitionQty(DTOSupplierOrderingTerm supplierOrderingTerm, boolean linkAggregatedPreqToCurren)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseRequisition.getAggregatedPurchaseRequisitionQty");
	}
}
