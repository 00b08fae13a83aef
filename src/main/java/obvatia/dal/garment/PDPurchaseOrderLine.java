/*
 * Maps purchase order lines to and from the PURCHASEORDERLINE table, and passes the base class its
 * insert, update and delete statements and its load, remove-all and row-lock queries. Writes go
 * through createOrStore, which binds one line's fields in COLUMNS order, with the ID first on
 * insert and last on update. Reads go through query or load: each row fills a line through read,
 * and the product, size, grade and modifications are loaded only after the cursor is closed. Two
 * further lookups follow the back orders from a line to its work order line, and fill in the
 * currency of a line's purchase order.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.bl.garment.PurchaseOrderLine;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.product.Modification;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.garment.DTOPurchaseOrderLine;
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
 * The PersistenceDelegate for the lines of the purchase orders (table PURCHASEORDERLINE),
 * children of the purchase order header. Lines are read with their product, size, quality grade
 * and modifications loaded.
 */
@Repository
public final class PDPurchaseOrderLine extends PDPOChild<PurchaseOrderLine> implements IPDPurchaseOrderLine {

	/**
	 * The 20 columns in this order fix the bind order of createOrStore and the read order of read.
	 * Adding or moving a column means changing the getParams count, the update text, createOrStore
	 * and read together.
	 */
	private static final String COLUMNS = "POL.PURCHASEORDERLINE_ID, POL.PURCHASEORDERHEADER_ID, POL.LINENUMBER, POL.PRODUCT_ID, POL.SIZEDEFINITION_ID,"
			+ " POL.QUALITYGRADE_ID, POL.SUPPLIERPRODUCTCODE, POL.SUPPLIERSIZECODE, POL.QUANTITYORDERED, POL.QUANTITYCONFIRMED, POL.QUANTITYRECEIVED,"
			+ " POL.QUANTITYCANCELLED, POL.PURCHASEPRICE, POL.UNIQUEITEM, POL.MODIFICATION1_ID, POL.MODIFICATION2_ID, POL.MODIFICATION3_ID, POL.REMARK,"
			+ " POL.SYSTEMUSER_ID, POL.TIMESTAMP";

	/**
	 * Every line query of this class starts from this select, so column 1 is always the line ID
	 * that query and read rely on.
	 */
	private static final String SELECT = "select " + COLUMNS + " from PURCHASEORDERLINE POL";

	/** Lines of which not all the quantity ordered is cancelled. */
	private static final String ACTIVE = "POL.QUANTITYORDERED > POL.QUANTITYCANCELLED";

	/**
	 * The insert names the columns without their alias, so POL.LINENUMBER becomes LINENUMBER, and
	 * it has 20 placeholders. The update has 19 set placeholders and the ID as the 20th, which is
	 * the order createOrStore binds.
	 */
	public PDPurchaseOrderLine() {
		super("insert into PURCHASEORDERLINE (" + COLUMNS.replace("POL.", "") + ") values (" + getParams(20) + ")",
				"update PURCHASEORDERLINE set PURCHASEORDERHEADER_ID = ?, LINENUMBER = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, QUALITYGRADE_ID = ?,"
						+ " SUPPLIERPRODUCTCODE = ?, SUPPLIERSIZECODE = ?, QUANTITYORDERED = ?, QUANTITYCONFIRMED = ?, QUANTITYRECEIVED = ?,"
						+ " QUANTITYCANCELLED = ?, PURCHASEPRICE = ?, UNIQUEITEM = ?, MODIFICATION1_ID = ?, MODIFICATION2_ID = ?, MODIFICATION3_ID = ?,"
						+ " REMARK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PURCHASEORDERLINE_ID = ?",
				"delete from PURCHASEORDERLINE where PURCHASEORDERLINE_ID = ?");
		// REMOVE_ALL deletes by the parent header ID. The lock query reads who last changed the
		// row and when, and holds the row with for update.
		LOAD = SELECT + " where POL.PURCHASEORDERLINE_ID = ?";
		REMOVE_ALL = "delete from PURCHASEORDERLINE where PURCHASEORDERHEADER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PURCHASEORDERLINE where PURCHASEORDERLINE_ID = ? for update";
	}

	/**
	 * Turns a property path of the selection criteria into the aliased column. A reference and its
	 * ID path map to the same foreign key column, and any other property is returned unchanged, so
	 * it must then already be a usable column expression.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "POL.PURCHASEORDERLINE_ID";
		case "purchaseOrderHeader":
		case "purchaseOrderHeader.ID":
			return "POL.PURCHASEORDERHEADER_ID";
		case "lineNumber":
			return "POL.LINENUMBER";
		case "product":
		case "product.ID":
			return "POL.PRODUCT_ID";
		case "sizeDefinition":
		case "sizeDefinition.ID":
			return "POL.SIZEDEFINITION_ID";
		case "qualityGrade":
		case "qualityGrade.ID":
			return "POL.QUALITYGRADE_ID";
		case "uniqueitem":
			return "POL.UNIQUEITEM";
		default:
			return property;
		}
	}

	/**
	 * Writes SQL NULL for a missing reference or for one whose ID is zero or negative, so such a
	 * reference is stored as no reference; readID and read turn that NULL back into null.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * On insert the new ID comes from getTableNextID, is bound at position 1 and is set on the
	 * line before the other 19 values. On update the same 19 values start at position 1 and the ID
	 * goes last, at 20, for the where. The timestamp is always the current time rather than the
	 * one on the line, and an update that touches no row raises NO_DATA_FOUND. Returns the new ID
	 * on insert and 0 on update.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, PurchaseOrderLine pol, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "PURCHASEORDERLINE");
			stmt.setLong(index++, id);
			pol.setID(id);
		}
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, pol.getLineNumber());
		setID(stmt, index++, pol.getProduct());
		setID(stmt, index++, pol.getSizeDefinition());
		setID(stmt, index++, pol.getQualityGrade());
		stmt.setString(index++, pol.getSupplierProductCode());
		stmt.setString(index++, pol.getSupplierSizeCode());
		stmt.setInt(index++, pol.getQuantityOrdered());
		stmt.setInt(index++, pol.getQuantityConfirmed());
		stmt.setInt(index++, pol.getQuantityReceived());
		stmt.setInt(index++, pol.getQuantityCancelled());
		stmt.setDouble(index++, pol.getPurchasePrice());
		// Stored as Y or N; read maps any other value, NULL included, back to false.
		stmt.setString(index++, pol.isUniqueitem() ? "Y" : "N");
		setID(stmt, index++, pol.getModification1());
		setID(stmt, index++, pol.getModification2());
		setID(stmt, index++, pol.getModification3());
		stmt.setString(index++, pol.getRemark());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, pol.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * Both create and store delegate to createOrStore, and only create returns a meaningful ID.
	 */
	@Override
	protected long create(PreparedStatement stmt, long parentID, PurchaseOrderLine po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PurchaseOrderLine po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	/**
	 * getLong returns 0 for SQL NULL, so wasNull is what tells a missing reference apart. NULL
	 * gives -1, and callers treat any ID not above zero as no reference.
	 */
	private static long readID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1L : id;
	}

	/**
	 * Reads the columns of COLUMNS after the ID; the objects the line refers to get only their IDs.
	 */
	private PurchaseOrderLine read(ResultSet rs, PurchaseOrderLine pol) throws SQLException {
		// Starts at column 2 because the caller reads column 1, the line ID: query passes it to
		// the constructor, and load keeps the ID already on the line.
		int index = 2;
		long id;
		// The header gets only its ID here; getPurchaseOrderLineInfoForAveragePOPrice fills in the
		// rest when it needs it.
		pol.setPurchaseOrderHeader(new PurchaseOrderHeader(rs.getLong(index++)));
		pol.setLineNumber(rs.getInt(index++));
		id = readID(rs, index++);
		pol.setProduct(id > 0 ? new Product(id) : null);
		id = readID(rs, index++);
		pol.setSizeDefinition(id > 0 ? new SizeDefinition(id) : null);
		id = readID(rs, index++);
		pol.setQualityGrade(id > 0 ? new QualityGrade(id) : null);
		pol.setSupplierProductCode(rs.getString(index++));
		pol.setSupplierSizeCode(rs.getString(index++));
		pol.setQuantityOrdered(rs.getInt(index++));
		pol.setQuantityConfirmed(rs.getInt(index++));
		pol.setQuantityReceived(rs.getInt(index++));
		pol.setQuantityCancelled(rs.getInt(index++));
		pol.setPurchasePrice(rs.getDouble(index++));
		pol.setUniqueitem("Y".equals(rs.getString(index++)));
		id = readID(rs, index++);
		pol.setModification1(id > 0 ? new Modification(id) : null);
		id = readID(rs, index++);
		pol.setModification2(id > 0 ? new Modification(id) : null);
		id = readID(rs, index++);
		pol.setModification3(id > 0 ? new Modification(id) : null);
		pol.setRemark(rs.getString(index++));
		pol.setSystemUserID(rs.getLong(index++));
		pol.setTimestamp(rs.getTimestamp(index++));
		return pol;
	}

	/**
	 * Loads the product and the size (with their descriptions), the quality grade and the
	 * modifications of the line.
	 */
	private void loadReferences(PurchaseOrderLine pol) throws ServerArchipelException {
		// Only references that read set are loaded, so a line without a quality grade or
		// modifications costs no extra queries for them.
		if (pol.getProduct() != null) {
			genericLoad(pol.getProduct());
		}
		if (pol.getSizeDefinition() != null) {
			genericLoad(pol.getSizeDefinition());
		}
		if (pol.getQualityGrade() != null) {
			genericLoadInfo(pol.getQualityGrade());
		}
		if (pol.getModification1() != null) {
			genericLoadInfo(pol.getModification1());
		}
		if (pol.getModification2() != null) {
			genericLoadInfo(pol.getModification2());
		}
		if (pol.getModification3() != null) {
			genericLoadInfo(pol.getModification3());
		}
	}

	/**
	 * Selects the line by its ID and fills it through read. A missing row raises NO_DATA_FOUND,
	 * which goes to ExceptionHandlerServer.handle with any other SQL error. The references are
	 * loaded only after the result set and statement are closed.
	 */
	@Override
	public void load(PurchaseOrderLine po) throws ServerArchipelException {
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
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		loadReferences(po);
	}

	/**
	 * Binds the positional params from index 1, then the criteria's own variables when the
	 * criteria produce a where clause; each caller in this class passes either criteria or params,
	 * never both. Each row becomes a new line built from its ID in column 1. References are loaded
	 * for the whole list only once the cursor is closed, so no other query runs while it is open.
	 */
	private ArrayList<PurchaseOrderLine> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<PurchaseOrderLine> list = new ArrayList<>();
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
				list.add(read(rs, new PurchaseOrderLine(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		for (PurchaseOrderLine pol : list) {
			loadReferences(pol);
		}
		return list;
	}

	/**
	 * Same as getCollection(sc, false): all the lines the criteria select.
	 */
	@Override
	public ArrayList<PurchaseOrderLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return getCollection(sc, false);
	}

	/**
	 * The lines the criteria select, by purchase order and line number; with activeOnly only the
	 * lines of which not all the quantity ordered is cancelled.
	 */
	@Override
	public ArrayList<PurchaseOrderLine> getCollection(SelectionCriteria selectionCriteria, boolean activeOnly) throws ServerArchipelException {
		// With criteria X and activeOnly the clause is " where X and ACTIVE", and with no criteria
		// and activeOnly it is " where ACTIVE". Without activeOnly only the criteria apply, and
		// with neither there is no where at all. The final sort on the line ID keeps equal line
		// numbers in a fixed order.
		String sqlWhere = getSQLWhere(selectionCriteria);
		String where = sqlWhere != null ? " where " + sqlWhere + (activeOnly ? " and " + ACTIVE : "") : (activeOnly ? " where " + ACTIVE : "");
		return query(SELECT + where + " order by POL.PURCHASEORDERHEADER_ID, POL.LINENUMBER, POL.PURCHASEORDERLINE_ID", selectionCriteria);
	}

	/**
	 * The lines of one purchase order by line number, with the header ID as the only bound
	 * parameter.
	 */
	@Override
	public List<PurchaseOrderLine> loadAll(long parentID) throws ServerArchipelException {
		return query(SELECT + " where POL.PURCHASEORDERHEADER_ID = ? order by POL.LINENUMBER, POL.PURCHASEORDERLINE_ID", null, parentID);
	}

	/**
	 * Returns -1 when the line has no header.
	 */
	@Override
	protected long getParentID(PersistentObject po) {
		PurchaseOrderLine pol = (PurchaseOrderLine) po;
		return pol.getPurchaseOrderHeader() != null ? pol.getPurchaseOrderHeader().getID() : -1L;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		PurchaseOrderLine pol = (PurchaseOrderLine) po;
		return "PurchaseOrderLine " + pol.getID() + " (" + pol.getLineNumber() + ")";
	}

	/**
	 * The work order line that the purchase order line was ordered for, through the back order of
	 * the work order line or of one of its emblems, loaded with its work order (customer, route,
	 * wearer), reason code, finishing method, requested grade, product and size; null when the
	 * line was not ordered for a work order line.
	 */
	@Override
	public WorkOrderLine getExportInformation(long purchaseOrderLineId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// Starts at -1 so that when no row matches, the value stays not above zero and the method
		// returns null.
		long workOrderLineID = -1;
		try {
			// The first branch goes from the line's details through the work order line back
			// orders. The second does the same for emblem back orders and then goes to the work
			// order line of the emblem. union drops duplicate IDs and order by 1 sorts them, so
			// when several work order lines match, the one with the lowest ID is taken.
			stmt = Transaction.getConnection().prepareStatement("select BO.WORKORDERLINE_ID"
					+ " from PURCHASEORDERLINEDETAIL POLD, BACKORDERPURCHASEORDERWOL BOP, BACKORDEREXECUTIONWOL BOE, BACKORDERWOL BO"
					+ " where POLD.PURCHASEORDERLINE_ID = ? and BOP.PURCHASEORDERLINEDETAIL_ID = POLD.PURCHASEORDERLINEDETAIL_ID"
					+ " and BOE.BACKORDEREXECUTIONWOL_ID = BOP.BACKORDEREXECUTIONWOL_ID and BO.BACKORDERWOL_ID = BOE.BACKORDERWOL_ID"
					+ " union select WOLE.WORKORDERLINE_ID"
					+ " from PURCHASEORDERLINEDETAIL POLD, BACKORDERPURCHASEORDERWOLE BOP, BACKORDEREXECUTIONWOLE BOE, BACKORDERWOLE BO, WORKORDERLINEEMBLEM WOLE"
					+ " where POLD.PURCHASEORDERLINE_ID = ? and BOP.PURCHASEORDERLINEDETAIL_ID = POLD.PURCHASEORDERLINEDETAIL_ID"
					+ " and BOE.BACKORDEREXECUTIONWOLE_ID = BOP.BACKORDEREXECUTIONWOLE_ID and BO.BACKORDERWOLE_ID = BOE.BACKORDERWOLE_ID"
					+ " and WOLE.WORKORDERLINEEMBLEM_ID = BO.WORKORDERLINEEMBLEM_ID"
					+ " order by 1");
			// The same line ID is bound once for each branch of the union.
			stmt.setLong(1, purchaseOrderLineId);
			stmt.setLong(2, purchaseOrderLineId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				workOrderLineID = rs.getLong(1);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		if (workOrderLineID <= 0) {
			return null;
		}
		WorkOrderLine wol = new WorkOrderLine(workOrderLineID);
		// The work order line is loaded first, then the objects it refers to, each only when
		// present; the wearer is loaded only when there is a wearer employment.
		genericLoad(wol);
		WorkOrder wo = wol.getWorkOrder();
		if (wo != null) {
			genericLoad(wo);
			if (wo.getCustomer() != null) {
				genericLoad(wo.getCustomer());
			}
			if (wo.getRoute() != null) {
				genericLoadInfo(wo.getRoute());
			}
			if (wo.getWearerEmployment() != null) {
				genericLoadInfo(wo.getWearerEmployment());
				if (wo.getWearerEmployment().getWearer() != null) {
					genericLoadInfo(wo.getWearerEmployment().getWearer());
				}
			}
		}
		if (wol.getReasonCode() != null) {
			genericLoadInfo(wol.getReasonCode());
		}
		if (wol.getFinishingMethod() != null) {
			genericLoadInfo(wol.getFinishingMethod());
		}
		if (wol.getRequestedGrade() != null) {
			genericLoadInfo(wol.getRequestedGrade());
		}
		if (wol.getProduct() != null) {
			genericLoad(wol.getProduct());
		}
		if (wol.getSizeDefinition() != null) {
			genericLoadInfo(wol.getSizeDefinition());
		}
		return wol;
	}

	/**
	 * The lines of the purchase order of which not all the quantity ordered is cancelled, in line
	 * order.
	 */
	@Override
	public ArrayList getPurchaseOrderLinesForExportKardexShuttle(long purchaseOrderId) throws ServerArchipelException {
		// Same filter as getCollection with activeOnly, limited to one purchase order and sorted
		// by line number.
		return query(SELECT + " where POL.PURCHASEORDERHEADER_ID = ? and " + ACTIVE + " order by POL.LINENUMBER, POL.PURCHASEORDERLINE_ID", null,
				purchaseOrderId);
	}

	/**
	 * The line with its purchase price and its purchase order with the purchase order number, the
	 * supplier and the currency (that of the supplier when the purchase order has none).
	 */
	@Override
	public PurchaseOrderLine getPurchaseOrderLineInfoForAveragePOPrice(long polId) throws ServerArchipelException {
		PurchaseOrderLine pol = new PurchaseOrderLine(polId);
		// load fills the line and its references, but the header still has only its ID, so
		// genericLoadInfo fills it next.
		load(pol);
		PurchaseOrderHeader poh = pol.getPurchaseOrderHeader();
		genericLoadInfo(poh);
		if (poh.getCurrency() == null && poh.getSupplier() != null) {
			// A purchase order without a currency of its own is in the currency of its supplier.
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				stmt = Transaction.getConnection().prepareStatement("select CURRENCY_ID from SUPPLIER where SUPPLIER_ID = ?");
				stmt.setLong(1, poh.getSupplier().getID());
				rs = stmt.executeQuery();
				// getLong reads NULL as 0, so a supplier without a currency leaves the purchase
				// order's currency null.
				if (rs.next() && rs.getLong(1) > 0) {
					poh.setCurrency(new Currency(rs.getLong(1)));
				}
			} catch (SQLException e) {
				ExceptionHandlerServer.handle(e);
			} finally {
				DbUtils.close(rs, stmt);
			}
		}
		return pol;
	}

	@Override
	public long getSumOrderedNotDirect(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.getSumOrderedNotDirect");
	}

	@Override
	public boolean existsLinesNotCompleted(long purchaseOrderHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.existsLinesNotCompleted");
	}

	@Override
	public int updateQuantityOrderedDirectIssue(long purchaseOrderLineId, int directIssueQuantity) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.updateQuantityOrderedDirectIssue");
	}

	@Override
	public ArrayList<PurchaseOrderLine> getLinesForRedKapVFastExport(long purchaseOrderHeaderId, byte exportType) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.getLinesForRedKapVFastExport");
	}

	@Override
	public boolean existsActivePOLForSupplierProduct(long supplierProductId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.existsActivePOLForSupplierProduct");
	}

	@Override
	public void updateTaxeCodes(ArrayList linesWithTaxCodeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.updateTaxeCodes");
	}

	@Override
	public void updatePOLForPosExport(PurchaseOrderLine polWithTaxCodeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.updatePOLForPosExport");
	}

	@Override
	public void updateQuantityCancelled(long polId, int quantityCancelled) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.updateQuantityCancelled");
	}

	@Override
	public long getQtyOrderedWithPriorityForSRPG(long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.getQtyOrderedWithPriorityForSRPG");
	}

	@Override
	public int updateQuantityCancelledDeliverFromStock(long polId, int quantityCancelled) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.updateQuantityCancelledDeliverFromStock");
	}

	@Override
	public long getPurchaseOrderNumber(long polId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.getPurchaseOrderNumber");
	}

	@Override
	public void updateQuantity(long purchaseOrderLineId, String lotCode, int includingLostQty) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.updateQuantity");
	}

	@Override
	public boolean isPOlineUnique(long polId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.isPOlineUnique");
	}

	@Override
	public List<DTOPurchaseOrderLine> getCollectionForCheckInItemsFromPO(long purchaseOrderHeaderId, boolean isOpenOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.getCollectionForCheckInItemsFromPO");
	}

	@Override
	public List<DTOPurchaseOrderLine> getCollectionForCheckInItemsFromInternalPO(long ros, boolean isOpenOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.getCollectionForCheckInItemsFromInternalPO");
	}

	@Override
	public ArrayList<PurchaseOrderLine> getPurchaseOrderLineForPOH(long purchaseOrderHeaderId) throws ServerArchipelException {
		// loadAll is declared to return a List, so its result is copied into a new ArrayList for
		// this return type.
		return new ArrayList<>(loadAll(purchaseOrderHeaderId));
	}

	@Override
	public void loadModificationsForPOL(PurchaseOrderLine pol) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLine.loadModificationsForPOL");
	}
}
