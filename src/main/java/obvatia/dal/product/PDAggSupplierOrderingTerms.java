/*
 * Reads and writes supplier ordering terms. Each term is tied, according to its level, to a
 * supplier model, a supplier product or a product size, and may also name a delivery day. For
 * writes, storeAll decides whether the parent's other children may be pruned, and
 * storeAllKeepingIDs removes deleted or missing rows before passing the rest to the base storeAll.
 * create and store both go through createOrStore. For reads, load, loadAll and getCollection all
 * run SELECT, which joins the delivery day to get its days, and read fills the object from column
 * 2 on. getDBColumnByProperty maps property names to the OT and SD aliases used in SELECT.
 */
package obvatia.dal.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.SupplierDelDays;
import obvatia.bl.product.AggSupplierOrderingTerms;
import obvatia.bl.product.AggSupplierProduct;
import obvatia.bl.product.AggSupplierProductSize;
import obvatia.bl.product.DTOSupplierOrderingTerm;
import obvatia.bl.product.SupplierModel;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate of the ordering terms of the suppliers (table AGGSUPPLIERORDERINGTERMS).
 * A row has one parent column set, the one of its level: SUPPLIERMODEL_ID, AGGSUPPLIERPRODUCT_ID or
 * AGGSUPPLIERPRODUCTSIZE_ID. As children the terms belong to their supplier product.
 */
@Repository
public final class PDAggSupplierOrderingTerms extends PDPOChild<AggSupplierOrderingTerms> implements IPDAggSupplierOrderingTerms {

	/**
	 * Column positions matter: read takes columns 2 to 11, and DELIVERYDAYS is column 6. The outer
	 * join keeps terms that have no delivery day, with null days.
	 */
	private static final String SELECT = "select OT.SUPPLIERORDERINGTERMS_ID, OT.SUPPLIERMODEL_ID, OT.AGGSUPPLIERPRODUCT_ID, OT.AGGSUPPLIERPRODUCTSIZE_ID,"
			+ " OT.SUPPLIERDELDAY_ID, SD.DELIVERYDAYS, OT.MINORDERQUANTITY, OT.PACKAGEQUANTITY, OT.STARTDATE, OT.SYSTEMUSER_ID, OT.TIMESTAMP"
			+ " from AGGSUPPLIERORDERINGTERMS OT left outer join SUPPLIERDELDAY SD on SD.SUPPLIERDELDAY_ID = OT.SUPPLIERDELDAY_ID";

	public PDAggSupplierOrderingTerms() {
		// The insert order matches createOrStore, which on create binds the ID first and the
		// remaining nine fields after it.
		super("insert into AGGSUPPLIERORDERINGTERMS (SUPPLIERORDERINGTERMS_ID, SUPPLIERMODEL_ID, AGGSUPPLIERPRODUCT_ID, AGGSUPPLIERPRODUCTSIZE_ID,"
				+ " SUPPLIERDELDAY_ID, MINORDERQUANTITY, PACKAGEQUANTITY, STARTDATE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(10) + ")",
				"update AGGSUPPLIERORDERINGTERMS set SUPPLIERMODEL_ID = ?, AGGSUPPLIERPRODUCT_ID = ?, AGGSUPPLIERPRODUCTSIZE_ID = ?, SUPPLIERDELDAY_ID = ?,"
						+ " MINORDERQUANTITY = ?, PACKAGEQUANTITY = ?, STARTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SUPPLIERORDERINGTERMS_ID = ?",
				"delete from AGGSUPPLIERORDERINGTERMS where SUPPLIERORDERINGTERMS_ID = ?");
		// Deletes only by AGGSUPPLIERPRODUCT_ID. createOrStore leaves that column NULL for rows of
		// any level but 2, so such rows are not deleted by this statement.
		REMOVE_ALL = "delete from AGGSUPPLIERORDERINGTERMS where AGGSUPPLIERPRODUCT_ID = ?";
		LOAD = SELECT + " where OT.SUPPLIERORDERINGTERMS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from AGGSUPPLIERORDERINGTERMS where SUPPLIERORDERINGTERMS_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The match is case-sensitive. Upper-case and camel-case forms are listed separately, and
		// any other name is returned unchanged.
		switch (property) {
		case "ID":
			return "OT.SUPPLIERORDERINGTERMS_ID";
		case "SUPPLIERMODEL":
		case "supplierModel":
			return "OT.SUPPLIERMODEL_ID";
		case "AGGSUPPLIERPRODUCT":
		case "aggSupplierProduct":
			return "OT.AGGSUPPLIERPRODUCT_ID";
		case "AGGSUPPLIERPRODUCTSIZE":
		case "aggSupplierProductSize":
			return "OT.AGGSUPPLIERPRODUCTSIZE_ID";
		case "DELIVERYDAYS":
			return "SD.DELIVERYDAYS";
		case "STARTDATE":
		case "startDate":
			return "OT.STARTDATE";
		default:
			return property;
		}
	}

	/**
	 * A null object or an ID of 0 or less binds SQL NULL as NUMERIC, so an unsaved object is
	 * written as no reference. For example, a product with ID 0 gives NULL.
	 */
	static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Stores the rows as the children of the parent keeping the IDs of the rows that stay (other
	 * records refer to them): children that are no longer in the list or are flagged 'D' are
	 * removed, rows with an ID stored and the others created.
	 */
	static <T extends PersistentObject & IPOChild> void storeAllKeepingIDs(PDPOChild<T> pd, long parentID, List<T> rowList) throws ServerArchipelException {
		List<T> rows = new ArrayList<>();
		Set<Long> ids = new HashSet<>();
		// A null list counts as empty. With a positive parentID, every stored child is then
		// removed.
		for (T row : rowList != null ? rowList : new ArrayList<T>()) {
			// Rows flagged 'D' are removed only if they already have an ID above 0; new rows
			// flagged 'D' are simply dropped.
			if (row.getDbFlag() == 'D') {
				if (row.getID() > 0) {
					pd.remove(row);
				}
			} else {
				rows.add(row);
				// Several new rows may add the same unsaved ID; the set keeps only one copy.
				ids.add(row.getID());
			}
		}
		// A parentID of 0 or less skips pruning; storeAll passes -1 when the rows are not all of
		// the product.
		if (parentID > 0) {
			for (T old : pd.loadAll(parentID)) {
				// For example, with stored children 7, 8 and 9 and a list holding 7 plus a new
				// row, rows 8 and 9 are removed.
				if (!ids.contains(old.getID())) {
					pd.remove(old);
				}
			}
		}
		pd.storeAll(parentID, rows, false);
	}

	/**
	 * Rows of a supplier model or product size are stored by their own parent, without removing
	 * the children of parentID that are not among them.
	 */
	@Override
	public void storeAll(long parentID, List<AggSupplierOrderingTerms> rowList) throws ServerArchipelException {
		// ofProduct is true for a null list, for an empty list (allMatch on no rows is true) and
		// when no row names a supplier model or a product size. A single model or size row is
		// enough to pass -1 and skip pruning.
		boolean ofProduct = rowList == null || rowList.stream().allMatch(row -> row.getSupplierModel() == null && row.getAggSupplierProductSize() == null);
		storeAllKeepingIDs(this, ofProduct ? parentID : -1, rowList);
	}

	private long createOrStore(PreparedStatement stmt, long parentID, AggSupplierOrderingTerms ot, long sysUserID, boolean createOperation)
			throws SQLException {
		// On store, id stays 0; only create uses the returned value.
		long id = 0;
		int index = 1;
		// On create the ID takes placeholder 1 and the fields start at 2. On store they start at 1
		// and the ID is bound last.
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "AGGSUPPLIERORDERINGTERMS");
			ot.setID(id);
			stmt.setLong(index++, id);
		}
		// Terms stored with their supplier product that name no parent of their own are the product's.
		if (parentID > 0 && ot.getSupplierModel() == null && ot.getAggSupplierProductSize() == null
				&& (ot.getAggSupplierProduct() == null || ot.getAggSupplierProduct().getID() <= 0)) {
			// With the product set here, getParentID also gives parentID for this row.
			ot.setAggSupplierProduct(new AggSupplierProduct(parentID));
		}
		// Only the parent column of the row's level is filled and the other two are bound NULL.
		// For example, a level 3 row with both a product and a size writes only the size ID. A
		// level other than 1, 2 or 3 writes all three as NULL.
		int level = ot.getOrderTermsLevel();
		setID(stmt, index++, level == 1 ? ot.getSupplierModel() : null);
		setID(stmt, index++, level == 2 ? ot.getAggSupplierProduct() : null);
		setID(stmt, index++, level == 3 ? ot.getAggSupplierProductSize() : null);
		// A missing or unsaved delivery day is written as NULL through setID.
		setID(stmt, index++, ot.getDeliveryDay());
		stmt.setInt(index++, ot.getMinOrderQuantity());
		stmt.setInt(index++, ot.getPackageQuantity());
		stmt.setDate(index++, ot.getStartDate());
		stmt.setLong(index++, sysUserID);
		// The current clock is written, not the row's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, ot.getID());
		}
		// Only store treats zero updated rows as an error, using the NO_DATA_FOUND code; create
		// ignores the count.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, AggSupplierOrderingTerms po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, AggSupplierOrderingTerms po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		AggSupplierProduct product = ((AggSupplierOrderingTerms) po).getAggSupplierProduct();
		// Gives -1 for terms with no product, which is how rows of model or size level read back.
		return product != null ? product.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "AGGSUPPLIERORDERINGTERMS " + po.getID();
	}

	private static AggSupplierOrderingTerms read(ResultSet rs, AggSupplierOrderingTerms ot) throws SQLException {
		// Reading starts at column 2 because column 1, the ID, is already in the object: query
		// passes it to the constructor and load receives an object that holds it.
		int index = 2;
		long id = rs.getLong(index++);
		// getLong returns 0 for SQL NULL, so a NULL column becomes a null reference. A positive
		// value becomes an object holding only that ID.
		ot.setSupplierModel(id > 0 ? new SupplierModel(id) : null);
		id = rs.getLong(index++);
		ot.setAggSupplierProduct(id > 0 ? new AggSupplierProduct(id) : null);
		id = rs.getLong(index++);
		ot.setAggSupplierProductSize(id > 0 ? new AggSupplierProductSize(id) : null);
		id = rs.getLong(index++);
		if (id > 0) {
			SupplierDelDays deliveryDay = new SupplierDelDays(id);
			// DELIVERYDAYS is read only when a delivery day exists; the index++ below steps past
			// column 6 in both branches.
			deliveryDay.setDays(rs.getInt(index));
			ot.setDeliveryDay(deliveryDay);
		} else {
			ot.setDeliveryDay(null);
		}
		index++;
		ot.setMinOrderQuantity(rs.getInt(index++));
		ot.setPackageQuantity(rs.getInt(index++));
		ot.setStartDate(rs.getDate(index++));
		ot.setSystemUserID(rs.getLong(index++));
		ot.setTimestamp(rs.getTimestamp(index++));
		return ot;
	}

	private ArrayList<AggSupplierOrderingTerms> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		ArrayList<AggSupplierOrderingTerms> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// params are bound in order from placeholder 1. The criteria's variables follow them,
			// so with one param they start at 2.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null) {
				doBindVariables(params.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new AggSupplierOrderingTerms(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public void load(AggSupplierOrderingTerms po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row is raised inside the try, so it reaches the same handler as other SQL
			// errors. When the handler does not throw, po keeps its previous values.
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
	 * The terms of the supplier product, the latest first.
	 */
	@Override
	public ArrayList<AggSupplierOrderingTerms> loadAll(long parentID) throws ServerArchipelException {
		// Returns only the terms stored in the product column, which are level 2 rows, with the
		// latest start date first.
		return query(SELECT + " where OT.AGGSUPPLIERPRODUCT_ID = ? order by OT.STARTDATE desc", null, parentID);
	}

	@Override
	public ArrayList<AggSupplierOrderingTerms> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// When getSQLWhere gives no clause, sc is passed as null, so no criteria variables are
		// bound and every row is returned.
		return query(SELECT + (where != null ? " where " + where : "") + " order by OT.STARTDATE desc", where != null ? sc : null);
	}

	@Override
	public int getTransportChargePercentage(long supplierID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierOrderingTerms.getTransportChargePercentage");
	}

	@Override
	public ArrayList<DTOSupplierOrderingTerm> getSupplierModelOrderingTermsForPurchaseRequisition(long supplierID, long purchasePrequisitionID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierOrderingTerms.getSupplierModelOrderingTermsForPurchaseRequisition");
	}

	@Override
	public ArrayList<DTOSupplierOrderingTerm> getSupplierProductOrderingTermsForPurchaseRequisition(long supplierID, long purchasePrequisitionID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierOrderingTerms.getSupplierProductOrderingTermsForPurchaseRequisition");
	}

	@Override
	public ArrayList<DTOSupplierOrderingTerm> getSupplierProductSizeOrderingTermsForPurchaseRequisition(long supplierID, long purchasePrequisitionID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierOrderingTerms.getSupplierProductSizeOrderingTermsForPurchaseRequisition");
	}

	@Override
	public boolean existsSupplierOrderingTermsForDelDay(long supplierID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierOrderingTerms.existsSupplierOrderingTermsForDelDay");
	}

	@Override
	public boolean existActiveOrderingTermsForLevelParent(int parentType, long parentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAggSupplierOrderingTerms.existActiveOrderingTermsForLevelParent");
	}
}
