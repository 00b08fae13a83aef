/*
 * Reads and writes supplier purchase price rows, each with the delivery days joined in from
 * SUPPLIERDELDAY. Writes go through createOrStore, which binds parameters in the column order of
 * the insert and update statements given to the base class and fills in only the parent column of
 * the row's price level. Reads run SELECT plus a where clause through query, which binds the
 * criteria values first and the extra values after them, then maps each row with read.
 * getCollection adds two derived filters, volume price for a quantity and terms in force today, as
 * correlated subqueries over the rows sharing SAME_TERMS.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.SupplierDelDays;
import obvatia.bl.product.AggSupplierPriceTerms;
import obvatia.bl.product.AggSupplierProduct;
import obvatia.bl.product.AggSupplierProductSize;
import obvatia.bl.product.SupplierModel;
import obvatia.bl.wof.DTOAggPriceTerm;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.OrderByCriteria;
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
 * Persistence delegate of the purchase prices of the suppliers (table AGGSUPPLIERPRICETERMS). A
 * row has one parent column set, the one of its level: SUPPLIERMODEL_ID, AGGSUPPLIERPRODUCT_ID or
 * AGGSUPPLIERPRODUCTSIZE_ID; a price for an ORDERQUANTITY above 1 is a volume price, that holds
 * from that quantity up. As children the terms belong to their supplier product.
 */
@Repository
public final class PDAggSupplierPriceTerms extends PDPOChild<AggSupplierPriceTerms> implements IPDAggSupplierPriceTerms {

	/**
	 * The terms with the days of their delivery time, as the row source ASP.
	 */
	private static final String SELECT = "select ASP.SUPPLIERPRICETERMS_ID, ASP.SUPPLIERMODEL_ID, ASP.AGGSUPPLIERPRODUCT_ID, ASP.AGGSUPPLIERPRODUCTSIZE_ID,"
			+ " ASP.SUPPLIERDELDAY_ID, ASP.DELIVERYDAYS, ASP.ORDERQUANTITY, ASP.PREWASH, ASP.CODEUNIQUELY, ASP.PURCHASEPRICE, ASP.STARTDATE,"
			+ " ASP.SYSTEMUSER_ID, ASP.TIMESTAMP from (select PT.*, SD.DELIVERYDAYS from AGGSUPPLIERPRICETERMS PT"
			+ " left outer join SUPPLIERDELDAY SD on SD.SUPPLIERDELDAY_ID = PT.SUPPLIERDELDAY_ID) ASP";

	/**
	 * Terms X of the same parent, delivery time, prewash and coding as ASP.
	 */
	private static final String SAME_TERMS = " from AGGSUPPLIERPRICETERMS X where nvl(X.SUPPLIERMODEL_ID, 0) = nvl(ASP.SUPPLIERMODEL_ID, 0)"
			+ " and nvl(X.AGGSUPPLIERPRODUCT_ID, 0) = nvl(ASP.AGGSUPPLIERPRODUCT_ID, 0)"
			+ " and nvl(X.AGGSUPPLIERPRODUCTSIZE_ID, 0) = nvl(ASP.AGGSUPPLIERPRODUCTSIZE_ID, 0)"
			+ " and nvl(X.SUPPLIERDELDAY_ID, 0) = nvl(ASP.SUPPLIERDELDAY_ID, 0) and X.PREWASH = ASP.PREWASH and X.CODEUNIQUELY = ASP.CODEUNIQUELY";

	/**
	 * Ordered so that a price level number minus one gives its parent column: level 1 is
	 * SUPPLIERMODEL_ID, 2 is AGGSUPPLIERPRODUCT_ID and 3 is AGGSUPPLIERPRODUCTSIZE_ID.
	 */
	private static final String[] PARENT_COLUMNS = { "SUPPLIERMODEL_ID", "AGGSUPPLIERPRODUCT_ID", "AGGSUPPLIERPRODUCTSIZE_ID" };

	public PDAggSupplierPriceTerms() {
		// The insert lists twelve columns, and getParams(12) supplies their placeholders. The
		// update binds the same values without the ID and then takes the ID last for its where
		// clause, which is why createOrStore binds the ID first only when creating.
		super("insert into AGGSUPPLIERPRICETERMS (SUPPLIERPRICETERMS_ID, SUPPLIERMODEL_ID, AGGSUPPLIERPRODUCT_ID, AGGSUPPLIERPRODUCTSIZE_ID,"
				+ " SUPPLIERDELDAY_ID, ORDERQUANTITY, PREWASH, CODEUNIQUELY, PURCHASEPRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(12) + ")",
				"update AGGSUPPLIERPRICETERMS set SUPPLIERMODEL_ID = ?, AGGSUPPLIERPRODUCT_ID = ?, AGGSUPPLIERPRODUCTSIZE_ID = ?, SUPPLIERDELDAY_ID = ?,"
						+ " ORDERQUANTITY = ?, PREWASH = ?, CODEUNIQUELY = ?, PURCHASEPRICE = ?, STARTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where SUPPLIERPRICETERMS_ID = ?",
				"delete from AGGSUPPLIERPRICETERMS where SUPPLIERPRICETERMS_ID = ?");
		// Deletes by AGGSUPPLIERPRODUCT_ID only, so it reaches product-level rows; rows of the
		// model or size level have that column null.
		REMOVE_ALL = "delete from AGGSUPPLIERPRICETERMS where AGGSUPPLIERPRODUCT_ID = ?";
		// Reuses SELECT so a single load also carries the delivery days, which read expects at the
		// sixth column.
		LOAD = SELECT + " where ASP.SUPPLIERPRICETERMS_ID = ?";
		// Reads back the same two columns that createOrStore writes with each change, locking the
		// row for the rest of the transaction.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from AGGSUPPLIERPRICETERMS where SUPPLIERPRICETERMS_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both the upper-case and the camel-case property names map to the same ASP-qualified
		// column. Any other name is returned unchanged. DELIVERYDAYS comes from the joined
		// SUPPLIERDELDAY table, not from the terms table.
		switch (property) {
		case "ID":
			return "ASP.SUPPLIERPRICETERMS_ID";
		case "SUPPLIERMODEL":
		case "supplierModel":
			return "ASP.SUPPLIERMODEL_ID";
		case "AGGSUPPLIERPRODUCT":
		case "aggSupplierProduct":
			return "ASP.AGGSUPPLIERPRODUCT_ID";
		case "AGGSUPPLIERPRODUCTSIZE":
		case "aggSupplierProductSize":
			return "ASP.AGGSUPPLIERPRODUCTSIZE_ID";
		case "DELIVERYDAYS":
			return "ASP.DELIVERYDAYS";
		case "ORDERQUANTITY":
		case "orderQuantity":
			return "ASP.ORDERQUANTITY";
		case "PREWASH":
		case "preWash":
			return "ASP.PREWASH";
		case "CODEUNIQUELY":
		case "codeUniquely":
			return "ASP.CODEUNIQUELY";
		case "STARTDATE":
		case "startDate":
			return "ASP.STARTDATE";
		default:
			return property;
		}
	}

	/**
	 * Rows of a supplier model or product size are stored by their own parent, without removing
	 * the children of parentID that are not among them.
	 */
	@Override
	public void storeAll(long parentID, List<AggSupplierPriceTerms> rowList) throws ServerArchipelException {
		// An empty list counts as product-level, because allMatch is true on an empty stream. A
		// list with a single size-level row makes ofProduct false, so -1 is passed instead of
		// parentID.
		boolean ofProduct = rowList == null || rowList.stream().allMatch(row -> row.getSupplierModel() == null && row.getAggSupplierProductSize() == null);
		PDAggSupplierOrderingTerms.storeAllKeepingIDs(this, ofProduct ? parentID : -1, rowList);
	}

	/**
	 * Returns the new ID when creating and 0 when updating. The bind order must follow the column
	 * order of the constructor's statements.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, AggSupplierPriceTerms pt, long sysUserID, boolean createOperation)
			throws SQLException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "AGGSUPPLIERPRICETERMS");
			pt.setID(id);
			stmt.setLong(index++, id);
		}
		// Terms stored with their supplier product that name no parent of their own are the product's.
		if (parentID > 0 && pt.getSupplierModel() == null && pt.getAggSupplierProductSize() == null
				&& (pt.getAggSupplierProduct() == null || pt.getAggSupplierProduct().getID() <= 0)) {
			// A product ID of 0 or below counts as no product, so an unsaved product reference is
			// replaced by parentID here.
			pt.setAggSupplierProduct(new AggSupplierProduct(parentID));
		}
		// Only the parent of the row's level is written, and the other two parent columns get
		// null. For example, level 2 writes only AGGSUPPLIERPRODUCT_ID, even when a model or size
		// is also set on the object. A level outside 1 to 3 leaves all three parent columns null.
		int level = pt.getPriceTermsLevel();
		PDAggSupplierOrderingTerms.setID(stmt, index++, level == 1 ? pt.getSupplierModel() : null);
		PDAggSupplierOrderingTerms.setID(stmt, index++, level == 2 ? pt.getAggSupplierProduct() : null);
		PDAggSupplierOrderingTerms.setID(stmt, index++, level == 3 ? pt.getAggSupplierProductSize() : null);
		PDAggSupplierOrderingTerms.setID(stmt, index++, pt.getDeliveryDay());
		stmt.setInt(index++, pt.getOrderQuantity());
		stmt.setInt(index++, pt.getPreWash());
		stmt.setInt(index++, pt.getCodeUniquely());
		stmt.setDouble(index++, pt.getPurchasePrice());
		stmt.setDate(index++, pt.getStartDate());
		stmt.setLong(index++, sysUserID);
		// The user and time of the change are written with every insert and update;
		// LOCK_AND_GET_UPD_INFO reads these two columns back.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, pt.getID());
		}
		// An update that changes no row means the ID no longer exists. That case is raised as
		// NO_DATA_FOUND, whereas an insert result is not checked.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, AggSupplierPriceTerms po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, AggSupplierPriceTerms po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// Gives -1 when the terms have no product, as model-level and size-level rows do.
		AggSupplierProduct product = ((AggSupplierPriceTerms) po).getAggSupplierProduct();
		return product != null ? product.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "AGGSUPPLIERPRICETERMS " + po.getID();
	}

	/**
	 * Starts at column 2 because the caller has already read column 1, the ID, into the object's
	 * constructor.
	 */
	private static AggSupplierPriceTerms read(ResultSet rs, AggSupplierPriceTerms pt) throws SQLException {
		int index = 2;
		long id = rs.getLong(index++);
		// getLong returns 0 for an SQL NULL, so a parent column that is not set becomes a null
		// reference here.
		pt.setSupplierModel(id > 0 ? new SupplierModel(id) : null);
		id = rs.getLong(index++);
		pt.setAggSupplierProduct(id > 0 ? new AggSupplierProduct(id) : null);
		id = rs.getLong(index++);
		pt.setAggSupplierProductSize(id > 0 ? new AggSupplierProductSize(id) : null);
		id = rs.getLong(index++);
		if (id > 0) {
			SupplierDelDays deliveryDay = new SupplierDelDays(id);
			// The days are read only when a delivery-day ID is present, and they stay on the index
			// without advancing it.
			deliveryDay.setDays(rs.getInt(index));
			pt.setDeliveryDay(deliveryDay);
		} else {
			pt.setDeliveryDay(null);
		}
		// Advances past DELIVERYDAYS in both branches, so the columns after it keep their
		// positions whether or not the row has a delivery day.
		index++;
		pt.setOrderQuantity(rs.getInt(index++));
		pt.setPreWash(rs.getInt(index++));
		pt.setCodeUniquely(rs.getInt(index++));
		pt.setPurchasePrice(rs.getDouble(index++));
		pt.setStartDate(rs.getDate(index++));
		pt.setSystemUserID(rs.getLong(index++));
		pt.setTimestamp(rs.getTimestamp(index++));
		return pt;
	}

	/**
	 * The criteria values are bound before params because the criteria's where clause comes before
	 * the subqueries in the SQL. next then resumes after the number of placeholders the criteria
	 * used.
	 */
	private ArrayList<AggSupplierPriceTerms> query(String sql, SelectionCriteria sc, List<Object> params) throws ServerArchipelException {
		ArrayList<AggSupplierPriceTerms> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			int next = 1;
			if (sc != null) {
				doBindVariables(stmt, sc);
				next += sc.getNoOfConditionsUsedToBindVariables();
			}
			for (Object param : params) {
				stmt.setObject(next++, param);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new AggSupplierPriceTerms(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public void load(AggSupplierPriceTerms po) throws ServerArchipelException {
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

	/**
	 * The terms of the supplier product.
	 */
	@Override
	public ArrayList<AggSupplierPriceTerms> loadAll(long parentID) throws ServerArchipelException {
		List<Object> params = new ArrayList<>();
		params.add(parentID);
		// Only product-level rows match, sorted by ascending quantity and then the newest start
		// date first.
		return query(SELECT + " where ASP.AGGSUPPLIERPRODUCT_ID = ? order by ASP.ORDERQUANTITY, ASP.STARTDATE desc", null, params);
	}

	@Override
	public ArrayList<AggSupplierPriceTerms> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return getCollection(sc, null);
	}

	/**
	 * The terms the criteria select, in the order given (else by quantity and start date). Two
	 * conditions are no columns: with ORDERQUANTITYFORPURCHASING true the ORDERQUANTITY condition
	 * selects the volume price that holds for that quantity (the highest quantity up to it), and
	 * with onlyActive true only the terms in force today (of the latest start date up to today).
	 */
	@Override
	public ArrayList<AggSupplierPriceTerms> getCollection(SelectionCriteria selectionCriteria, OrderByCriteria orderByCriteria)
			throws ServerArchipelException {
		// The derived conditions are removed from the result of makeCopy, not from the criteria
		// object passed in, because getSQLWhere must not turn them into column conditions.
		SelectionCriteria sc = selectionCriteria != null ? selectionCriteria.makeCopy() : new SelectionCriteria();
		SelectionCriteria.ConditionObject forPurchasing = sc.getAndRemoveCondition("ORDERQUANTITYFORPURCHASING");
		SelectionCriteria.ConditionObject onlyActive = sc.getAndRemoveCondition("onlyActive");
		SelectionCriteria.ConditionObject quantity = null;
		// Without ORDERQUANTITYFORPURCHASING true, ORDERQUANTITY stays in the criteria and is
		// matched as an ordinary column condition.
		if (forPurchasing != null && Boolean.TRUE.equals(forPurchasing.value)) {
			quantity = sc.getAndRemoveCondition("ORDERQUANTITY");
		}
		String where = getSQLWhere(sc);
		// The constant condition lets every later filter begin with " and", whether or not a
		// criteria clause is present.
		StringBuilder sql = new StringBuilder(SELECT).append(" where 0 = 0");
		if (where != null) {
			sql.append(" and (").append(where).append(")");
		}
		List<Object> params = new ArrayList<>();
		Date today = new Date(System.currentTimeMillis());
		if (quantity != null) {
			// Example: the same terms have prices at quantities 1, 10 and 50, and the requested
			// quantity is 30. The maximum quantity up to 30 is 10, so only the rows for quantity
			// 10 remain.
			sql.append(" and ASP.ORDERQUANTITY = (select max(X.ORDERQUANTITY)").append(SAME_TERMS).append(" and X.ORDERQUANTITY <= ?");
			params.add(quantity.value);
			if (onlyActive != null && Boolean.TRUE.equals(onlyActive.value)) {
				// With onlyActive, a quantity whose prices all start in the future is ignored when
				// the volume step is picked, so the step falls back to the next lower active
				// quantity.
				sql.append(" and X.STARTDATE <= ?");
				params.add(today);
			}
			sql.append(")");
		}
		if (onlyActive != null && Boolean.TRUE.equals(onlyActive.value)) {
			// Among the rows of the same terms and quantity, only those with the latest start date
			// on or before today remain. Example: start dates a month ago, a week ago and next
			// week leave only the one from a week ago.
			sql.append(" and ASP.STARTDATE = (select max(X.STARTDATE)").append(SAME_TERMS).append(" and X.ORDERQUANTITY = ASP.ORDERQUANTITY and X.STARTDATE <= ?)");
			params.add(today);
		}
		String orderBy = orderByCriteria != null ? orderByCriteria.getOrderByClause() : "";
		// An empty clause from the given order criteria falls back to the default sort.
		sql.append(orderBy.isEmpty() ? " order by ASP.ORDERQUANTITY, ASP.STARTDATE desc" : orderBy);
		// The criteria are bound only when they produced a where clause; otherwise the query binds
		// only params.
		return query(sql.toString(), where != null ? sc : null, params);
	}

	/**
	 * The price in force today of the parent of the level for the delivery time and the quantity,
	 * preferably the one without prewash and unique coding; null when there is none.
	 */
	@Override
	public AggSupplierPriceTerms getDefaultPriceTermForPurchaseRequisition(int parentType, long parentID, int typePeriod, int typeVolume)
			throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// A parentType of 3 selects the size and 2 the product; any other value selects the
		// supplier model.
		sc.addCondition(parentType == 3 ? "AGGSUPPLIERPRODUCTSIZE" : parentType == 2 ? "AGGSUPPLIERPRODUCT" : "SUPPLIERMODEL", 1, parentID, 9);
		sc.addCondition("DELIVERYDAYS", 1, typePeriod, 9);
		sc.addCondition("ORDERQUANTITY", 1, typeVolume, 9);
		sc.addCondition("ORDERQUANTITYFORPURCHASING", 1, true, 9);
		sc.addCondition("onlyActive", 1, true, 9);
		OrderByCriteria orderBy = new OrderByCriteria();
		// Sorting both flags in ascending order and taking the first row prefers the lowest
		// values. For example, a row with PREWASH 0 comes before one with PREWASH 1.
		orderBy.addCondition("ASP.PREWASH", "ASC");
		orderBy.addCondition("ASP.CODEUNIQUELY", "ASC");
		ArrayList<AggSupplierPriceTerms> list = getCollection(sc, orderBy);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * True when the parent of the level has a volume price (for a quantity above 1) that starts on
	 * the date or before.
	 */
	@Override
	public boolean isVolumePriceDefinedForSupplierProductSize(int parentType, long parentID, Date checkDate) throws ServerArchipelException {
		// Levels outside 1 to 3 return false without a query, which also keeps the PARENT_COLUMNS
		// index below in range.
		if (parentType < 1 || parentType > 3) {
			return false;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The column name is taken only from the fixed array, while the ID and the date are
			// bound as parameters. For example, parentType 3 counts by AGGSUPPLIERPRODUCTSIZE_ID.
			stmt = Transaction.getConnection().prepareStatement("select count(*) from AGGSUPPLIERPRICETERMS where " + PARENT_COLUMNS[parentType - 1]
					+ " = ? and ORDERQUANTITY > 1 and STARTDATE <= ?");
			stmt.setLong(1, parentID);
			stmt.setDate(2, checkDate);
			rs = stmt.executeQuery();
			return rs.next() && rs.getInt(1) > 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// A handled database error counts as no volume price.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public int getPriceLevel(long purchaseRequisitionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierPriceTerms.getPriceLevel");
	}

	@Override
	public boolean isVolumePriceDefinedForPurchaseRequisition(int parentType, long parentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierPriceTerms.isVolumePriceDefinedForPurchaseRequisition");
	}

	@Override
	public AggSupplierPriceTerms getPriceTermForPurchaseRequisition(int parentType, long parentID, int typePeriod, int typeVolume, int minQty,
			int maxQty) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierPriceTerms.getPriceTermForPurchaseRequisition");
	}

	@Override
	public boolean existActivePriceTermsForLevelParent(int parentType, long parentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierPriceTerms.existActivePriceTermsForLevelParent");
	}

	@Override
	public boolean existsSupplierPriceTermsForDelDay(long supplierID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierPriceTerms.existsSupplierPriceTermsForDelDay");
	}

	@Override
	public boolean isVolumePriceDefinedForPurchaseRequisitionQty(int level, long parentID, int minQty) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierPriceTerms.isVolumePriceDefinedForPurchaseRequisitionQty");
	}

	@Override
	public DTOAggPriceTerm getAggSuppProdPriceTermPerSuppAndLaundryProd(long supplierID, long laundryProductID, long pReqID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierPriceTerms.getAggSuppProdPriceTermPerSuppAndLaundryProd");
	}
}
