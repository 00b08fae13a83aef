/*
 * Reads and writes work order lines in WORKORDERLINE, together with their modification rows in
 * WORKORDERLINEMODIFICATION and their emblems, which go through the emblem delegate. Creating,
 * storing and removing a line go through the inherited child-delegate flow: bindColumns and
 * readColumns map the same 35-column order in COLUMNS both ways, and the after-create and
 * after-store hooks then rewrite the detail rows. Lookup, invoicing and batch-issue queries join
 * WORKORDERLINE as WOL to WORKORDER as WO. Most of them are limited by the OUTSTANDING condition
 * and by where clauses built from getDBColumnByProperty. All SQL runs on the connection of the
 * current Transaction, and errors are passed to ExceptionHandlerServer. Many interface methods
 * throw the exception built by notUsed.
 */
package obvatia.dal.garment;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.RentalQuantityAdjustment;
import obvatia.bl.garment.DTOWorkOrderLineApproval;
import obvatia.bl.garment.PurchaseOrderLine;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderLineEmblem;
import obvatia.bl.garment.WorkOrderLineModification;
import obvatia.bl.issueworkordersinbatch.DTOPurchaseInfo;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.DTONumber;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.contract.DTOProductListPerCustomer;
import obvatia.dto.issueworkordersinbatch.DTOIssueWorkOrdersInBatch;
import obvatia.dto.issueworkordersinbatch.DTOIssueWorkOrdersInBatchDetails;
import obvatia.dto.webx.WorkOrderLineRouteCheckInDTO;
import obvatia.dto.wof.response.WorkOrderFulfillmentDTO;
import obvatia.dto.wof.response.WorkOrderFulfillmentModificationDTO;
import obvatia.dto.wof.response.WorkOrderLineDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the lines of the work orders (WORKORDERLINE) and their modifications
 * (WORKORDERLINEMODIFICATION); the lines are the children of the work order.
 */
@Repository
public final class PDWorkOrderLine extends PDPOChild<WorkOrderLine> implements IPDWorkOrderLine {

	/**
	 * The column order here is the single order that bindColumns, readColumns and the insert and
	 * update statements all follow. The ID comes first, then 34 values ending with SYSTEMUSER_ID
	 * and TIMESTAMP. Every separator is a comma and one space, and columnsOf relies on that to put
	 * an alias in front of each name.
	 */
	private static final String COLUMNS = "WORKORDERLINE_ID, WORKORDER_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, QUALITYGRADE_ID,"
			+ " REASONCODE_ID, WEARERINVENTORY_ID, OLDWEARERINVENTORY_ID, RENTALQUANTITYADJUSTMENT_ID, SALESEMPLOYEE1_ID, SALESEMPLOYEE2_ID,"
			+ " QUANTITYORDERED, QUANTITYFILLED, QUANTITYCANCELLED, QUANTITYRETURNED, QUANTITYINVOICED, QTYFIRSTDELIVERY, QTYMOUNTED, SALESITEM,"
			+ " SALESPRICE, DISCOUNT, PREWASH, CODEUNIQUELY, TOBEMOUNTED, STARTSERVICE, DELIVERFROM, APPROVALSTATUS, INSTRUCTIONS, COMPLETIONDATE,"
			+ " STARTRENTDATE, EXPECTEDDATE, INTERNALSHIPPINGDATE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Must equal the number of names in COLUMNS. Queries that add columns after columnsOf("WOL")
	 * read them at COLUMN_COUNT + 1 and COLUMN_COUNT + 2, so a wrong count shifts those reads onto
	 * the wrong columns.
	 */
	private static final int COLUMN_COUNT = 35;

	/** Work orders with these status codes (completed, cancelled) are no longer outstanding. */
	private static final String STATUS_WO_COMPLETED = "30";

	/**
	 * Compared as text against STATUS.CODE in OUTSTANDING, so it has to match the stored code
	 * string exactly.
	 */
	private static final String STATUS_WO_CANCELLED = "40";

	/** Origin of the work orders that are sales notes. */
	private static final int ORIGIN_SALES_NOTE = 6;

	/** The lines still to be filled of the work orders that are neither completed nor cancelled. */
	private static final String OUTSTANDING = " and (WOL.QUANTITYFILLED + WOL.QUANTITYCANCELLED) < WOL.QUANTITYORDERED"
			+ " and exists (select 1 from STATUS S where S.STATUS_ID = WO.STATUS_ID and S.CODE <> '" + STATUS_WO_COMPLETED + "' and S.CODE <> '"
			+ STATUS_WO_CANCELLED + "')";

	/**
	 * The insert statement takes all 35 columns. The update sets the 34 columns after the ID in
	 * the same order as bindColumns, followed by the ID in the where clause. LOAD,
	 * LOCK_AND_GET_UPD_INFO and TABLE_FIELDS are inherited fields, filled in here after the super
	 * call.
	 */
	public PDWorkOrderLine() {
		// getParams(COLUMN_COUNT) supplies the placeholders of the values part, one for each
		// column in COLUMNS.
		super("insert into WORKORDERLINE (" + COLUMNS + ") values (" + getParams(COLUMN_COUNT) + ")",
				"update WORKORDERLINE set WORKORDER_ID = ?, PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?, FINISHINGMETHOD_ID = ?, QUALITYGRADE_ID = ?,"
						+ " REASONCODE_ID = ?, WEARERINVENTORY_ID = ?, OLDWEARERINVENTORY_ID = ?, RENTALQUANTITYADJUSTMENT_ID = ?, SALESEMPLOYEE1_ID = ?,"
						+ " SALESEMPLOYEE2_ID = ?, QUANTITYORDERED = ?, QUANTITYFILLED = ?, QUANTITYCANCELLED = ?, QUANTITYRETURNED = ?, QUANTITYINVOICED = ?,"
						+ " QTYFIRSTDELIVERY = ?, QTYMOUNTED = ?, SALESITEM = ?, SALESPRICE = ?, DISCOUNT = ?, PREWASH = ?, CODEUNIQUELY = ?, TOBEMOUNTED = ?,"
						+ " STARTSERVICE = ?, DELIVERFROM = ?, APPROVALSTATUS = ?, INSTRUCTIONS = ?, COMPLETIONDATE = ?, STARTRENTDATE = ?, EXPECTEDDATE = ?,"
						+ " INTERNALSHIPPINGDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WORKORDERLINE_ID = ?",
				"delete from WORKORDERLINE where WORKORDERLINE_ID = ?");
		// Selects the ID as column 1, which is why loadInfo starts reading at column 2 into a line
		// that already has its ID.
		LOAD = "select " + COLUMNS + " from WORKORDERLINE where WORKORDERLINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WORKORDERLINE where WORKORDERLINE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	// ------------------------------------------------------------------ create, store, load

	@Override
	protected long create(PreparedStatement stmt, long parentID, WorkOrderLine wol, long sysUserID) throws Exception {
		// The new ID comes from the table counter on the transaction connection. It is set on the
		// line before binding, so the details stored after the create can use wol.getID().
		long id = getTableNextID(Transaction.getConnection(), "WORKORDERLINE");
		wol.setID(id);
		stmt.setLong(1, id);
		// Binding starts at index 2 because index 1 holds the new ID. The 34 remaining values then
		// fill placeholders 2 to 35.
		bindColumns(stmt, 2, parentID, wol, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * Binds the 34 values from index 1. bindColumns returns 35, which is the placeholder of
	 * WORKORDERLINE_ID in the where clause.
	 */
	@Override
	protected void store(PreparedStatement stmt, long parentID, WorkOrderLine wol, long sysUserID) throws Exception {
		int index = bindColumns(stmt, 1, parentID, wol, sysUserID);
		stmt.setLong(index, wol.getID());
		// Zero updated rows means the line no longer exists. It is reported as an SQLException
		// with the NO_DATA_FOUND code so that callers can treat it the same way as a failed load.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Creates the line (when it has no ID yet) or stores it with the statement of CREATE or STORE,
	 * for the work order woID.
	 *
	 * @param sysUserID the user who changes the line
	 * @param insertAuditTrail true to create the line, false to store it
	 * @return the ID of the line
	 */
	@Override
	public long createOrStore(PreparedStatement stmt, long sysUserID, PersistentObject po, long woID, boolean insertAuditTrail) throws SQLException {
		// The flag named insertAuditTrail decides between insert and update here. True creates the
		// line and gets a new ID; false updates the row of the ID the line already has.
		WorkOrderLine wol = (WorkOrderLine) po;
		try {
			if (insertAuditTrail) {
				return create(stmt, woID, wol, sysUserID);
			}
			store(stmt, woID, wol, sysUserID);
			return wol.getID();
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	/**
	 * Binds the 34 non-ID columns in COLUMNS order starting at index, and returns the next free
	 * index. For example, a start of 1 returns 35 and a start of 2 returns 36.
	 */
	private int bindColumns(PreparedStatement stmt, int index, long parentID, WorkOrderLine wol, long sysUserID) throws SQLException {
		// A positive parentID wins. With 0 or less, the line's own work order is used, and that
		// work order must then be set.
		stmt.setLong(index++, parentID > 0 ? parentID : wol.getWorkOrder().getID());
		setID(stmt, index++, wol.getProduct());
		setID(stmt, index++, wol.getSizeDefinition());
		setID(stmt, index++, wol.getFinishingMethod());
		setID(stmt, index++, wol.getRequestedGrade());
		setID(stmt, index++, wol.getReasonCode());
		setID(stmt, index++, wol.getWearerInventory());
		setID(stmt, index++, wol.getOldWearerInventory());
		setID(stmt, index++, wol.getRentalQuantityAdjustment());
		setID(stmt, index++, wol.getSalesEmployee1());
		setID(stmt, index++, wol.getSalesEmployee2());
		stmt.setInt(index++, wol.getQuantityOrdered());
		stmt.setInt(index++, wol.getQuantityFilled());
		stmt.setInt(index++, wol.getQuantityCancelled());
		stmt.setInt(index++, wol.getQuantityReturned());
		stmt.setInt(index++, wol.getQuantityInvoiced());
		stmt.setInt(index++, wol.getQtyFirstDelivery());
		stmt.setInt(index++, wol.getQtyMounted());
		// Booleans are stored as the strings Y and N. readColumns maps only Y back to true.
		stmt.setString(index++, wol.isSalesItem() ? "Y" : "N");
		stmt.setDouble(index++, wol.getSalesPrice());
		stmt.setDouble(index++, wol.getDiscount());
		stmt.setInt(index++, wol.getPrewash());
		stmt.setString(index++, wol.isCodeUniquely() ? "Y" : "N");
		stmt.setString(index++, wol.isToBeMounted() ? "Y" : "N");
		stmt.setString(index++, wol.isStartService() ? "Y" : "N");
		stmt.setLong(index++, wol.getDeliverFrom());
		stmt.setInt(index++, wol.getApprovalStatus());
		stmt.setString(index++, wol.getInstructions());
		stmt.setDate(index++, wol.getCompletionDate());
		stmt.setDate(index++, wol.getStartRentDate());
		stmt.setDate(index++, wol.getExpectedDate());
		stmt.setDate(index++, wol.getInternalShippingDate());
		// Each create or store stamps the acting user and the current time, overwriting the values
		// that were read.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Optional references are written as SQL NULL when the object is missing or its ID is zero or
	 * negative, so an unsaved object never becomes a foreign key.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Reads the columns of COLUMNS (with the prefix of a table alias or not) from column from on.
	 */
	private static WorkOrderLine readRow(ResultSet rs, int from) throws SQLException {
		// The ID column is at from, and the other 34 columns follow at from + 1 onwards.
		WorkOrderLine wol = new WorkOrderLine(rs.getLong(from));
		readColumns(rs, from + 1, wol);
		return wol;
	}

	/**
	 * Reads the 34 non-ID columns in COLUMNS order starting at from. The column index must line up
	 * with what the query selected.
	 */
	private static void readColumns(ResultSet rs, int from, WorkOrderLine wol) throws SQLException {
		int index = from;
		// The work order is always built, even though it carries only its ID.
		// getWorkOrderLineForFacilityServices and getLinesToInvoiceForSalesOrder rely on this
		// object being present.
		wol.setWorkOrder(new WorkOrder(rs.getLong(index++)));
		long id = rs.getLong(index++);
		// wasNull refers to the getLong just before it, so each nullable foreign key becomes null
		// instead of an object with ID 0.
		wol.setProduct(rs.wasNull() ? null : new Product(id));
		id = rs.getLong(index++);
		wol.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(id));
		id = rs.getLong(index++);
		wol.setFinishingMethod(rs.wasNull() ? null : new FinishingMethod(id));
		id = rs.getLong(index++);
		wol.setRequestedGrade(rs.wasNull() ? null : new QualityGrade(id));
		id = rs.getLong(index++);
		wol.setReasonCode(rs.wasNull() ? null : new ReasonCode(id));
		id = rs.getLong(index++);
		wol.setWearerInventory(rs.wasNull() ? null : new WearerInventory(id));
		id = rs.getLong(index++);
		wol.setOldWearerInventory(rs.wasNull() ? null : new WearerInventory(id));
		id = rs.getLong(index++);
		wol.setRentalQuantityAdjustment(rs.wasNull() ? null : new RentalQuantityAdjustment(id));
		id = rs.getLong(index++);
		wol.setSalesEmployee1(rs.wasNull() ? null : new Employee(id));
		id = rs.getLong(index++);
		wol.setSalesEmployee2(rs.wasNull() ? null : new Employee(id));
		wol.setQuantityOrdered(rs.getInt(index++));
		wol.setQuantityFilled(rs.getInt(index++));
		wol.setQuantityCancelled(rs.getInt(index++));
		wol.setQuantityReturned(rs.getInt(index++));
		wol.setQuantityInvoiced(rs.getInt(index++));
		wol.setQtyFirstDelivery(rs.getInt(index++));
		wol.setQtyMounted(rs.getInt(index++));
		wol.setSalesItem("Y".equals(rs.getString(index++)));
		wol.setSalesPrice(rs.getDouble(index++));
		wol.setDiscount(rs.getDouble(index++));
		wol.setPrewash(rs.getInt(index++));
		wol.setCodeUniquely("Y".equals(rs.getString(index++)));
		wol.setToBeMounted("Y".equals(rs.getString(index++)));
		wol.setStartService("Y".equals(rs.getString(index++)));
		wol.setDeliverFrom(rs.getLong(index++));
		wol.setApprovalStatus(rs.getInt(index++));
		wol.setInstructions(rs.getString(index++));
		wol.setCompletionDate(rs.getDate(index++));
		wol.setStartRentDate(rs.getDate(index++));
		wol.setExpectedDate(rs.getDate(index++));
		wol.setInternalShippingDate(rs.getDate(index++));
		wol.setSystemUserID(rs.getLong(index++));
		// The last column is read with index and not index++, since nothing follows it.
		wol.setTimestamp(rs.getTimestamp(index));
	}

	/**
	 * Puts the alias before every column name. For example, "WOL" yields "WOL.WORKORDERLINE_ID,
	 * WOL.WORKORDER_ID, …, WOL.TIMESTAMP", which keeps the names unambiguous in joins with
	 * WORKORDER.
	 */
	private static String columnsOf(String alias) {
		return alias + "." + COLUMNS.replace(", ", ", " + alias + ".");
	}

	/**
	 * Reads the record with LOAD (the children of a parent are also read one by one).
	 */
	@Override
	public void loadInfo(WorkOrderLine wol) throws ServerArchipelException {
		// The statement is prepared here and closed in finally. The ResultSet is closed inside the
		// PreparedStatement variant of loadInfo.
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			loadInfo(stmt, wol);
		} catch (Exception e) {
			// A missing row is recognised by the NO_DATA_FOUND error code, whether it is raised by
			// the query or by store. The second argument to handle is false only for such a
			// missing row, and only when isLogNoDataFoundException() returns false.
			boolean noDataFound = e instanceof SQLException && ((SQLException) e).getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND;
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException() || !noDataFound);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The row is read first and the details second. loadDetails queries by wol.getID(), which the
	 * caller has already set.
	 */
	@Override
	public void load(WorkOrderLine wol) throws ServerArchipelException {
		loadInfo(wol);
		loadDetails(wol);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WorkOrderLine wol) throws Exception {
		ResultSet rs = null;
		try {
			// The line must already carry its ID. The statement must be the LOAD query or another
			// query with the ID at column 1 and COLUMNS after it.
			stmt.setLong(1, wol.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readColumns(rs, 2, wol);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Both lists are replaced with fresh reads. An empty result gives an empty list, never null,
	 * so a later store rewrites those rows as they were read.
	 */
	@Override
	public void loadDetails(WorkOrderLine wol) throws ServerArchipelException {
		wol.setAllWorkOrderLineModification(loadAllModifications(wol.getID()));
		wol.setAllEmblems(genericLoadAll(wol.getID(), WorkOrderLineEmblem.class));
	}

	/**
	 * All four create and store hooks do the same thing. The detail rows are rewritten after the
	 * line row has been written, so the line's ID is known by then.
	 */
	@Override
	protected void actionsAfterCreatePO(WorkOrderLine wol) throws ServerArchipelException {
		storeDetails(wol);
	}

	@Override
	protected void actionsAfterStorePO(WorkOrderLine wol) throws ServerArchipelException {
		storeDetails(wol);
	}

	@Override
	protected void actionsAfterCreate(WorkOrderLine wol) throws ServerArchipelException {
		storeDetails(wol);
	}

	@Override
	protected void actionsAfterStore(WorkOrderLine wol) throws ServerArchipelException {
		storeDetails(wol);
	}

	/**
	 * Clears the detail rows before the inherited removal of the line with this ID.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		removeDetails(id);
	}

	/**
	 * Detail rows of the line are deleted first, and then the line row is deleted through the
	 * inherited remove.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, WorkOrderLine wol) throws Exception {
		removeDetails(wol.getID());
		super.remove(stmt, parentID, wol);
	}

	/**
	 * Deletes every modification row of the line and asks the emblem delegate to remove all
	 * emblems of the line.
	 */
	private void removeDetails(long workOrderLineID) throws ServerArchipelException {
		executeUpdate("delete from WORKORDERLINEMODIFICATION where WORKORDERLINE_ID = ?", workOrderLineID);
		Main.getBean(IPDWorkOrderLineEmblem.class).removeAll(workOrderLineID);
	}

	/**
	 * A line given with lists of modifications or emblems gets exactly those; without a list it
	 * keeps what it has.
	 */
	private void storeDetails(WorkOrderLine wol) throws ServerArchipelException {
		// A null list leaves the stored modifications alone. An empty list deletes all of them,
		// because storeAllModifications deletes first and then inserts nothing.
		if (wol.getAllWorkOrderLineModification() != null) {
			storeAllModifications(wol.getID(), wol.getAllWorkOrderLineModification());
		}
		if (wol.getAllEmblems() != null) {
			// Each emblem is pointed at this line before storing, so emblems of a newly created
			// line refer to the line and its new ID.
			for (WorkOrderLineEmblem emblem : wol.getAllEmblems()) {
				emblem.setWorkOrderLine(wol);
			}
			Main.getBean(IPDWorkOrderLineEmblem.class).storeAll(wol.getID(), wol.getAllEmblems());
		}
	}

	/**
	 * Joins each line to its work order so that criteria on work order columns, mapped by
	 * getDBColumnByProperty, can be used. The result is ordered by work order and then by line.
	 */
	@Override
	public ArrayList<WorkOrderLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// Without a where clause, no criteria are passed to select, so nothing beyond the SQL text
		// is bound.
		return select("select " + columnsOf("WOL") + " from WORKORDERLINE WOL, WORKORDER WO where WO.WORKORDER_ID = WOL.WORKORDER_ID"
				+ (sqlWhere != null ? " and " + sqlWhere : "") + " order by WOL.WORKORDER_ID, WOL.WORKORDERLINE_ID", sqlWhere != null ? sc : null);
	}

	/**
	 * Maps the property names used in SelectionCriteria to SQL over the aliases WOL and WO. The
	 * result is only valid in queries that join both aliases, such as getCollection and
	 * selectLinked.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "id":
			return "WOL.WORKORDERLINE_ID";
		case "workOrder":
			return "WOL.WORKORDER_ID";
		case "product":
			return "WOL.PRODUCT_LINK_ID";
		case "productGroup":
			// Properties that are not stored on the line or the work order are resolved with a
			// scalar subquery against the joined row. A comparison on productGroup therefore
			// compares the group of the line's product.
			return "(select P.PRODUCTGROUP_ID from PRODUCT P where P.PRODUCT_ID = WOL.PRODUCT_LINK_ID)";
		case "sizeDefinition":
			return "WOL.SIZEDEFINITION_LINK_ID";
		case "finishingMethod":
			return "WOL.FINISHINGMETHOD_ID";
		// Both names map to the one grade column of the line.
		case "requestedGrade":
		case "qualityGrade":
			return "WOL.QUALITYGRADE_ID";
		case "reasonCode":
			return "WOL.REASONCODE_ID";
		case "customer":
			return "WO.CUSTOMER_LINK_ID";
		case "distributionPoint":
			return "WO.DISTRIBUTIONPOINT_LINK_ID";
		case "deliveryPoint":
			return "(select DP.DELIVERYPOINT_ID from DISTRIBUTIONPOINT DP where DP.DISTRIBUTIONPOINT_ID = WO.DISTRIBUTIONPOINT_LINK_ID)";
		case "department":
			return "WO.DEPARTMENT_ID";
		case "wearerEmployment":
			return "WO.WEAREREMPLOYMENT_LINK_ID";
		case "wearer":
			return "(select WE.WEARER_ID from WEAREREMPLOYMENT WE where WE.WEAREREMPLOYMENT_ID = WO.WEAREREMPLOYMENT_LINK_ID)";
		case "businessUnit":
			return "WO.BUSINESSUNIT_ID";
		case "processingStockRoom":
			return "WO.PROCESSINGSTOCKROOM_ID";
		case "neededDate":
			return "WO.NEEDEDDATE";
		case "workOrderNumber":
			return "WO.WORKORDERNUMBER";
		case "origin":
			return "WO.ORIGIN";
		case "status":
			return "WO.STATUS_ID";
		default:
			// the callers also give the column names themselves
			return property;
		}
	}

	/**
	 * Reads only the line rows of the work order, ordered by line ID. Modifications and emblems
	 * are not loaded here.
	 */
	@Override
	public ArrayList<WorkOrderLine> loadAll(long workOrderID) throws ServerArchipelException {
		return select("select " + columnsOf("WOL") + " from WORKORDERLINE WOL where WOL.WORKORDER_ID = ? order by WOL.WORKORDERLINE_ID", null, workOrderID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// Returns -1 when the line has no work order.
		WorkOrderLine wol = (WorkOrderLine) po;
		return wol.getWorkOrder() != null ? wol.getWorkOrder().getID() : -1L;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		WorkOrderLine wol = (WorkOrderLine) po;
		return getResourceBundle().getString("WorkOrderLine") + " " + wol.getID();
	}

	// ------------------------------------------------------------------ lookups

	/**
	 * The sales employee 1 or 2 of the customer for the product: the one of the postal code of the
	 * visit address of the customer for the activity of the product group of the product; null when
	 * none is set.
	 *
	 * @param rentalQuantityAdjustmentID the rental quantity adjustment the line is made for (not
	 *            needed for the lookup)
	 * @param customerID the customer
	 * @param productID the product
	 * @param sizeDefinitionID the size (not needed for the lookup)
	 * @param finishingMethodID the finishing method (not needed for the lookup)
	 * @param salesEmployeeNumber 1 or 2
	 */
	@Override
	public Employee findSalesEmployee(long rentalQuantityAdjustmentID, long customerID, long productID, long sizeDefinitionID, long finishingMethodID,
			int salesEmployeeNumber) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Number 2 selects the second sales employee column, and any other value selects the
			// first. Only these two fixed column names are ever inserted into the SQL text.
			String employeeColumn = salesEmployeeNumber == 2 ? "PCA.SALESEMPLOYEE2_ID" : "PCA.SALESEMPLOYEE1_ID";
			// Links the customer's visit address to its postal code, then to the activities of
			// that postal code, and keeps the activity that matches the product's product group.
			stmt = con.prepareStatement("select E.EMPLOYEE_ID, E.EMPLOYEENUMBER, E.NAME"
					+ " from CUSTOMER C, ADDRESS A, POSTALCODE PC, POSTALCODEACTIVITIES PCA, PRODUCT P, PRODUCTGROUP PG, EMPLOYEE E"
					+ " where C.CUSTOMER_ID = ? and A.ADDRESS_ID = C.VISITADDRESS_ID and PC.POSTALCODE = A.ZIPCODE"
					+ " and PCA.POSTALCODE_ID = PC.POSTALCODE_ID and P.PRODUCT_ID = ? and PG.PRODUCTGROUP_ID = P.PRODUCTGROUP_ID"
					+ " and PCA.ACTIVITY_ID = PG.ACTIVITY_ID and E.EMPLOYEE_ID = " + employeeColumn
					+ " order by PC.POSTALCODE_ID");
			stmt.setLong(1, customerID);
			stmt.setLong(2, productID);
			rs = stmt.executeQuery();
			// No matching row, or a row whose employee column is empty and therefore fails the
			// join, gives null.
			if (!rs.next()) {
				return null;
			}
			Employee employee = new Employee(rs.getLong(1));
			employee.setEmployeeNumber(rs.getLong(2));
			employee.setName(rs.getString(3));
			return employee;
		} catch (Exception e) {
			// If handle returns instead of throwing, the method falls through to return null.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

	@Override
	public Employee findSalesEmployeeForCredit(long rentalQuantityAdjustmentID, long customerID, long productID, long sizeDefinitionID,
			long finishingMethodID, int salesEmployeeNumber) throws ServerArchipelException {
		// Uses exactly the same lookup as findSalesEmployee.
		return findSalesEmployee(rentalQuantityAdjustmentID, customerID, productID, sizeDefinitionID, finishingMethodID, salesEmployeeNumber);
	}

	/**
	 * The outstanding line of the sales note for the product, size and finishing method, with the
	 * processing stock room of its work order; null when there is none.
	 */
	@Override
	public WorkOrderLine getWorkOrderLineForFacilityServices(long workOrderID, long productID, long sizeDefinitionID, long finishingMethodID)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement("select " + columnsOf("WOL") + ", WO.PROCESSINGSTOCKROOM_ID, WO.WORKORDERNUMBER"
					+ " from WORKORDERLINE WOL, WORKORDER WO where WO.WORKORDER_ID = WOL.WORKORDER_ID and WOL.WORKORDER_ID = ?"
					+ " and WOL.PRODUCT_LINK_ID = ? and WOL.SIZEDEFINITION_LINK_ID = ? and nvl(WOL.FINISHINGMETHOD_ID, 0) = ?"
					+ " order by case when (WOL.QUANTITYFILLED + WOL.QUANTITYCANCELLED) < WOL.QUANTITYORDERED then 0 else 1 end, WOL.WORKORDERLINE_ID");
			stmt.setLong(1, workOrderID);
			stmt.setLong(2, productID);
			stmt.setLong(3, sizeDefinitionID);
			stmt.setLong(4, finishingMethodID > 0 ? finishingMethodID : 0);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			WorkOrderLine wol = readRow(rs, 1);
			// The stock room and work order number follow the 35 line columns at positions 36 and
			// 37. They are set on the work order object created by readColumns.
			long stockRoomID = rs.getLong(COLUMN_COUNT + 1);
			wol.getWorkOrder().setProcessingStockRoom(rs.wasNull() ? null : new StockRoom(stockRoomID));
			wol.getWorkOrder().setWorkOrderNumber(rs.getLong(COLUMN_COUNT + 2));
			return wol;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

	/**
	 * The outstanding replacement line of the garments of the wearer inventory line (the line that
	 * replaces them); null when there is none.
	 */
	@Override
	public WorkOrderLine getWorkOrderLineBasedOnOldWearerInventory(long wearerInventoryID) throws ServerArchipelException {
		// Among outstanding lines that replace this wearer inventory row, the one with the
		// earliest needed date wins, then the lowest line ID. The statement binds only the single
		// ID parameter.
		List<WorkOrderLine> lines = select("select " + columnsOf("WOL") + " from WORKORDERLINE WOL, WORKORDER WO where WO.WORKORDER_ID = WOL.WORKORDER_ID"
				+ " and WOL.OLDWEARERINVENTORY_ID = ?" + OUTSTANDING + " order by WO.NEEDEDDATE, WOL.WORKORDERLINE_ID", null, wearerInventoryID);
		return lines.isEmpty() ? null : lines.get(0);
	}

	/**
	 * The IDs of the outstanding lines of the work orders of the wearer employment for the product
	 * and size.
	 */
	@Override
	public ArrayList<Long> getOtstandingWorkOrderLineIDs(long wearerEmploymentID, long productID, long sizeDefinitionID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Long> ids = new ArrayList<>();
		try {
			// Returns only the IDs, in ascending order, and gives an empty list when nothing
			// matches or an error is handled without a throw.
			stmt = con.prepareStatement("select WOL.WORKORDERLINE_ID from WORKORDERLINE WOL, WORKORDER WO where WO.WORKORDER_ID = WOL.WORKORDER_ID"
					+ " and WO.WEAREREMPLOYMENT_LINK_ID = ? and WOL.PRODUCT_LINK_ID = ? and WOL.SIZEDEFINITION_LINK_ID = ?" + OUTSTANDING
					+ " order by WOL.WORKORDERLINE_ID");
			stmt.setLong(1, wearerEmploymentID);
			stmt.setLong(2, productID);
			stmt.setLong(3, sizeDefinitionID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ids;
	}

	/**
	 * The lines of the sales and credit notes (work orders, or their IDs) with a filled quantity
	 * not invoiced yet, each with the work order object it belongs to; with emblems true the emblems
	 * of the lines are loaded too.
	 */
	@Override
	public List<WorkOrderLine> getLinesToInvoiceForSalesCreditNotes(BusinessUnit businessUnit, Customer customer, List workOrders, boolean emblems)
			throws ServerArchipelException {
		List<WorkOrderLine> lines = new ArrayList<>();
		// A null list gives an empty result.
		if (workOrders == null) {
			return lines;
		}
		for (Object o : workOrders) {
			// Entries are either WorkOrder objects or numeric IDs. A numeric ID becomes a new
			// WorkOrder that holds only its ID.
			WorkOrder wo = o instanceof WorkOrder ? (WorkOrder) o : new WorkOrder(((Number) o).longValue());
			// Runs one query per work order. A line qualifies while its filled quantity is greater
			// than its invoiced quantity. For example, filled 4 and invoiced 3 qualifies, while
			// filled 3 and invoiced 3 does not.
			for (WorkOrderLine wol : select("select " + columnsOf("WOL") + " from WORKORDERLINE WOL where WOL.WORKORDER_ID = ?"
					+ " and WOL.QUANTITYFILLED > WOL.QUANTITYINVOICED order by WOL.WORKORDERLINE_ID", null, wo.getID())) {
				// Every line of one work order gets the same work order object that was passed in,
				// replacing the bare object built by readColumns.
				wol.setWorkOrder(wo);
				if (emblems) {
					// With emblems, each line costs one more query for its emblems.
					wol.setAllEmblems(genericLoadAll(wol.getID(), WorkOrderLineEmblem.class));
				}
				lines.add(wol);
			}
		}
		return lines;
	}

	/**
	 * The lines of the sales notes of the customer invoiced by the business unit (its invoice
	 * business unit, or its business unit when it has none) with a filled quantity not invoiced yet;
	 * only of the work order when workOrderID is positive and only of the lines completed in the
	 * period when the dates are given. With emblems true the emblems of the lines are loaded too.
	 */
	@Override
	public ArrayList<WorkOrderLine> getLinesToInvoiceForSalesOrder(BusinessUnit businessUnit, Customer customer, long workOrderID, boolean emblems,
			ArrayList<CustomerActivities> activities, Date fromDate, Date toDate) throws ServerArchipelException {
		// The business unit is matched against the work order's invoice business unit, and against
		// its own business unit only when the invoice business unit is null.
		StringBuilder sqlStatement = new StringBuilder("select " + columnsOf("WOL") + ", WO.WORKORDERNUMBER from WORKORDERLINE WOL, WORKORDER WO"
				+ " where WO.WORKORDER_ID = WOL.WORKORDER_ID and WO.ORIGIN = ? and WO.CUSTOMER_LINK_ID = ?"
				+ " and nvl(WO.INVOICEBUSINESSUNIT_ID, WO.BUSINESSUNIT_ID) = ? and WOL.QUANTITYFILLED > WOL.QUANTITYINVOICED");
		// The parameters are added in the same order as the placeholders are appended, so each
		// optional filter adds its text and its value together.
		List<Object> params = new ArrayList<>();
		params.add(ORIGIN_SALES_NOTE);
		// customer and businessUnit are dereferenced before the try block, so both must be
		// non-null.
		params.add(customer.getID());
		params.add(businessUnit.getID());
		if (workOrderID > 0) {
			sqlStatement.append(" and WO.WORKORDER_ID = ?");
			params.add(workOrderID);
		}
		// Both date bounds are inclusive and each can be left out. For example, 1 to 31 of a month
		// includes lines completed on the 1st and the 31st.
		if (fromDate != null) {
			sqlStatement.append(" and WOL.COMPLETIONDATE >= ?");
			params.add(fromDate);
		}
		if (toDate != null) {
			sqlStatement.append(" and WOL.COMPLETIONDATE <= ?");
			params.add(toDate);
		}
		sqlStatement.append(" order by WO.WORKORDERNUMBER, WOL.WORKORDERLINE_ID");
		ArrayList<WorkOrderLine> lines = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement(sqlStatement.toString());
			bind(stmt, params.toArray());
			rs = stmt.executeQuery();
			// Lines of the same work order share one WorkOrder instance, keyed by ID. The number
			// and customer are set on that shared instance.
			Map<Long, WorkOrder> workOrders = new HashMap<>();
			while (rs.next()) {
				WorkOrderLine wol = readRow(rs, 1);
				WorkOrder wo = workOrders.computeIfAbsent(wol.getWorkOrder().getID(), WorkOrder::new);
				wo.setWorkOrderNumber(rs.getLong(COLUMN_COUNT + 1));
				wo.setCustomer(customer);
				wol.setWorkOrder(wo);
				lines.add(wol);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Emblems are loaded after the result set is closed, with one query per line.
		if (emblems) {
			for (WorkOrderLine wol : lines) {
				wol.setAllEmblems(genericLoadAll(wol.getID(), WorkOrderLineEmblem.class));
			}
		}
		return lines;
	}

	// ------------------------------------------------------------------ lists for issuing work orders in batch

	/**
	 * The customers of the outstanding lines that meet the selection criteria.
	 */
	@Override
	public List<Customer> getCustomersLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException {
		List<Customer> customers = new ArrayList<>();
		// The last argument must match the number of columns listed. Here there are three: ID,
		// number and name.
		for (Object[] row : selectLinked("C.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME", "CUSTOMER C", "C.CUSTOMER_ID = WO.CUSTOMER_LINK_ID",
				"C.CUSTOMERNUMBER", sc, 3)) {
			// Columns come back as JDBC objects, so numbers are read through Number and not cast
			// to one boxed type.
			Customer customer = new Customer(((Number) row[0]).longValue());
			customer.setNumber(((Number) row[1]).longValue());
			customer.setName((String) row[2]);
			customers.add(customer);
		}
		return customers;
	}

	@Override
	public List<DeliveryPoint> getDeliveryPointsLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException {
		List<DeliveryPoint> deliveryPoints = new ArrayList<>();
		for (Object[] row : selectLinked("DLP.DELIVERYPOINT_ID, DLP.CODE, DLP.DESCRIPTION", "DISTRIBUTIONPOINT DSP, DELIVERYPOINT DLP",
				"DSP.DISTRIBUTIONPOINT_ID = WO.DISTRIBUTIONPOINT_LINK_ID and DLP.DELIVERYPOINT_ID = DSP.DELIVERYPOINT_ID", "DLP.CODE", sc, 3)) {
			DeliveryPoint deliveryPoint = new DeliveryPoint(((Number) row[0]).longValue());
			deliveryPoint.setCode((String) row[1]);
			deliveryPoint.setDescription((String) row[2]);
			deliveryPoints.add(deliveryPoint);
		}
		return deliveryPoints;
	}

	@Override
	public List<Department> getDepartmentsLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException {
		List<Department> departments = new ArrayList<>();
		for (Object[] row : selectLinked("D.DEPARTMENT_ID, D.DEPARTMENTNUMBER, D.DESCRIPTION", "DEPARTMENT D", "D.DEPARTMENT_ID = WO.DEPARTMENT_ID",
				"D.DEPARTMENTNUMBER", sc, 3)) {
			Department department = new Department(((Number) row[0]).longValue());
			department.setNumber(((Number) row[1]).longValue());
			department.setDescription((String) row[2]);
			departments.add(department);
		}
		return departments;
	}

	@Override
	public List<Wearer> getWearersLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException {
		List<Wearer> wearers = new ArrayList<>();
		for (Object[] row : selectLinked("W.WEARER_ID, W.WEARERNUMBER, W.FULLNAME", "WEAREREMPLOYMENT WE, WEARER W",
				"WE.WEAREREMPLOYMENT_ID = WO.WEAREREMPLOYMENT_LINK_ID and W.WEARER_ID = WE.WEARER_ID", "W.WEARERNUMBER", sc, 3)) {
			Wearer wearer = new Wearer(((Number) row[0]).longValue());
			wearer.setWearerNumber(((Number) row[1]).longValue());
			wearer.setFullName((String) row[2]);
			wearers.add(wearer);
		}
		return wearers;
	}

	@Override
	public List<ProductGroup> getProductGroupsLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException {
		List<ProductGroup> productGroups = new ArrayList<>();
		// Product group and size are joined from the line's own columns, so these lists count only
		// the line attributes of outstanding lines.
		for (Object[] row : selectLinked("PG.PRODUCTGROUP_ID, PG.CODE", "PRODUCT P, PRODUCTGROUP PG",
				"P.PRODUCT_ID = WOL.PRODUCT_LINK_ID and PG.PRODUCTGROUP_ID = P.PRODUCTGROUP_ID", "PG.CODE", sc, 2)) {
			ProductGroup productGroup = new ProductGroup(((Number) row[0]).longValue());
			productGroup.setCode((String) row[1]);
			productGroups.add(productGroup);
		}
		return productGroups;
	}

	@Override
	public List<SizeDefinition> getSizeDefinitionsLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException {
		List<SizeDefinition> sizes = new ArrayList<>();
		for (Object[] row : selectLinked("SD.SIZEDEFINITION_ID, SD.CODE", "SIZEDEFINITION SD", "SD.SIZEDEFINITION_ID = WOL.SIZEDEFINITION_LINK_ID",
				"SD.CODE", sc, 2)) {
			SizeDefinition size = new SizeDefinition(((Number) row[0]).longValue());
			size.setCode((String) row[1]);
			sizes.add(size);
		}
		return sizes;
	}

	@Override
	public List<QualityGrade> getGradesLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException {
		List<QualityGrade> grades = new ArrayList<>();
		for (Object[] row : selectLinked("QG.QUALITYGRADE_ID, QG.CODE", "QUALITYGRADE QG", "QG.QUALITYGRADE_ID = WOL.QUALITYGRADE_ID", "QG.CODE", sc, 2)) {
			QualityGrade grade = new QualityGrade(((Number) row[0]).longValue());
			grade.setCode((String) row[1]);
			grades.add(grade);
		}
		return grades;
	}

	/**
	 * The products of the outstanding lines that meet the selection criteria, one row per product,
	 * size, finishing method, quality grade and kind (personalized: of a wearer, else pool), with
	 * the number of lines and their open quantity.
	 */
	@Override
	public List<DTOIssueWorkOrdersInBatch> getProductsForIssueWorkOrdersInBatch(SelectionCriteria sc) throws ServerArchipelException {
		Map<String, DTOIssueWorkOrdersInBatch> products = new LinkedHashMap<>();
		// WORKORDERLINE_ID is selected so that distinct still returns one row per line. Without
		// it, two lines with the same values would fold into one and be counted once.
		for (Object[] row : selectLinked("P.PRODUCT_ID, P.CODE, P.SHORTDESCRIPTION, SD.SIZEDEFINITION_ID, SD.CODE, WOL.FINISHINGMETHOD_ID,"
				+ " (select FM.CODE from FINISHINGMETHOD FM where FM.FINISHINGMETHOD_ID = WOL.FINISHINGMETHOD_ID), WOL.QUALITYGRADE_ID,"
				+ " (select QG.CODE from QUALITYGRADE QG where QG.QUALITYGRADE_ID = WOL.QUALITYGRADE_ID),"
				+ " case when WO.WEAREREMPLOYMENT_LINK_ID is null then 'N' else 'Y' end, WOL.WORKORDERLINE_ID,"
				+ " WOL.QUANTITYORDERED - WOL.QUANTITYFILLED - WOL.QUANTITYCANCELLED", "PRODUCT P, SIZEDEFINITION SD",
				"P.PRODUCT_ID = WOL.PRODUCT_LINK_ID and SD.SIZEDEFINITION_ID = WOL.SIZEDEFINITION_LINK_ID", "P.CODE, SD.CODE, WOL.WORKORDERLINE_ID", sc, 12)) {
			// A missing finishing method or grade becomes -1 both in the key and in the result
			// object.
			long finishingMethodID = row[5] != null ? ((Number) row[5]).longValue() : -1;
			long gradeID = row[7] != null ? ((Number) row[7]).longValue() : -1;
			// Rows are grouped by product, size, finishing method, grade and the personalized flag
			// Y or N. For example, two personalized lines for product 5, size 7, with no finishing
			// method and no grade, open 3 and 2, share the key "5/7/-1/-1/Y" and give 2 lines with
			// 5 open.
			String key = row[0] + "/" + row[3] + "/" + finishingMethodID + "/" + gradeID + "/" + row[9];
			// The LinkedHashMap keeps the first-seen order, which follows the query order by
			// product code and then size code.
			DTOIssueWorkOrdersInBatch product = products.computeIfAbsent(key, k -> {
				DTOIssueWorkOrdersInBatch newProduct = new DTOIssueWorkOrdersInBatch();
				newProduct.setProductID(((Number) row[0]).longValue());
				newProduct.setProductCode((String) row[1]);
				newProduct.setProductDescription((String) row[2]);
				newProduct.setSizeDefinitionID(((Number) row[3]).longValue());
				newProduct.setSizeCode((String) row[4]);
				newProduct.setFinishingMethodID(finishingMethodID);
				newProduct.setFinishingMethodCode((String) row[6]);
				newProduct.setQualityGradeID(gradeID);
				newProduct.setQualityGradeCode((String) row[8]);
				newProduct.setPersonalizedGarment("Y".equals(row[9]));
				return newProduct;
			});
			product.setNumberOfWorkOrderLines(product.getNumberOfWorkOrderLines() + 1);
			product.setQuantityOpen(product.getQuantityOpen() + ((Number) row[11]).intValue());
		}
		return new ArrayList<>(products.values());
	}

	/**
	 * The outstanding lines that meet the selection criteria, with their work order, customer,
	 * department, wearer, product and size, by needed date and work order number.
	 */
	@Override
	public List<DTOIssueWorkOrdersInBatchDetails> getWorkOrderLineListForDetailsScreen(SelectionCriteria sc) throws ServerArchipelException {
		List<DTOIssueWorkOrdersInBatchDetails> details = new ArrayList<>();
		for (Object[] row : selectLinked("WOL.WORKORDERLINE_ID, WO.WORKORDER_ID, WO.WORKORDERNUMBER, WO.NEEDEDDATE, C.CUSTOMERNUMBER, C.NAME,"
				+ " (select D.DEPARTMENTNUMBER from DEPARTMENT D where D.DEPARTMENT_ID = WO.DEPARTMENT_ID),"
				+ " (select W.WEARERNUMBER from WEAREREMPLOYMENT WE, WEARER W where WE.WEAREREMPLOYMENT_ID = WO.WEAREREMPLOYMENT_LINK_ID and W.WEARER_ID = WE.WEARER_ID),"
				+ " (select W.FULLNAME from WEAREREMPLOYMENT WE, WEARER W where WE.WEAREREMPLOYMENT_ID = WO.WEAREREMPLOYMENT_LINK_ID and W.WEARER_ID = WE.WEARER_ID),"
				+ " P.CODE, SD.CODE, WOL.QUANTITYORDERED, WOL.QUANTITYFILLED, WOL.QUANTITYCANCELLED", "CUSTOMER C, PRODUCT P, SIZEDEFINITION SD",
				"C.CUSTOMER_ID = WO.CUSTOMER_LINK_ID and P.PRODUCT_ID = WOL.PRODUCT_LINK_ID and SD.SIZEDEFINITION_ID = WOL.SIZEDEFINITION_LINK_ID",
				"WO.NEEDEDDATE, WO.WORKORDERNUMBER, WOL.WORKORDERLINE_ID", sc, 14)) {
			DTOIssueWorkOrdersInBatchDetails line = new DTOIssueWorkOrdersInBatchDetails();
			line.setWorkOrderLineID(((Number) row[0]).longValue());
			line.setWorkOrderID(((Number) row[1]).longValue());
			// Numeric columns that may be null, such as the work order number and the department
			// and wearer numbers, become 0. A pool line without a wearer therefore shows wearer
			// number 0 and a null name.
			line.setWorkOrderNumber(row[2] != null ? ((Number) row[2]).longValue() : 0);
			// The needed date is copied into a java.sql.Date from whatever java.util.Date subtype
			// the driver returned.
			line.setNeededDate(row[3] != null ? new Date(((java.util.Date) row[3]).getTime()) : null);
			line.setCustomerNumber(((Number) row[4]).longValue());
			line.setCustomerName((String) row[5]);
			line.setDepartmentNumber(row[6] != null ? ((Number) row[6]).longValue() : 0);
			line.setWearerNumber(row[7] != null ? ((Number) row[7]).longValue() : 0);
			line.setWearerName((String) row[8]);
			line.setProductCode((String) row[9]);
			line.setSizeCode((String) row[10]);
			line.setQuantityOrdered(((Number) row[11]).intValue());
			line.setQuantityFilled(((Number) row[12]).intValue());
			line.setQuantityCancelled(((Number) row[13]).intValue());
			// The open quantity is derived here and not selected. For example, ordered 10, filled
			// 6 and cancelled 1 give 3 open.
			line.setQuantityOpen(line.getQuantityOrdered() - line.getQuantityFilled() - line.getQuantityCancelled());
			details.add(line);
		}
		return details;
	}

	/**
	 * The distinct rows of columns of the tables joined to the outstanding lines (WOL) and their
	 * work orders (WO) that meet the selection criteria.
	 */
	private List<Object[]> selectLinked(String columns, String tables, String join, String orderBy, SelectionCriteria sc, int columnCount)
			throws ServerArchipelException {
		List<Object[]> rows = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlWhere = getSQLWhere(sc);
			// columns, tables, join and orderBy are fixed strings from the callers in this class.
			// Only the criteria values are bound as parameters.
			stmt = con.prepareStatement("select distinct " + columns + " from WORKORDERLINE WOL, WORKORDER WO, " + tables
					+ " where WO.WORKORDER_ID = WOL.WORKORDER_ID and " + join + OUTSTANDING + (sqlWhere != null ? " and " + sqlWhere : "")
					+ " order by " + orderBy);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row copies the first columnCount columns, in select order, as JDBC objects.
				Object[] row = new Object[columnCount];
				for (int i = 0; i < columnCount; i++) {
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return rows;
	}

	// ------------------------------------------------------------------ updates

	@Override
	public void updateCancelledQuantity(long workOrderLineID, int quantityCancelled) throws ServerArchipelException {
		// Sets the cancelled quantity to the given absolute value and stamps the user and time.
		// The completion date is not touched.
		executeUpdate("update WORKORDERLINE set QUANTITYCANCELLED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WORKORDERLINE_ID = ?", quantityCancelled,
				getSysUserID(), new Timestamp(System.currentTimeMillis()), workOrderLineID);
	}

	@Override
	public void updateQuantity(long workOrderLineID, int quantityFilled) throws ServerArchipelException {
		// Sets the filled quantity to the given value, not adding it, and leaves the completion
		// date as it is.
		executeUpdate("update WORKORDERLINE set QUANTITYFILLED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WORKORDERLINE_ID = ?", quantityFilled,
				getSysUserID(), new Timestamp(System.currentTimeMillis()), workOrderLineID);
	}

	@Override
	public void updateQuantityOrdered(long workOrderLineID, int quantityOrdered) throws ServerArchipelException {
		executeUpdate("update WORKORDERLINE set QUANTITYORDERED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WORKORDERLINE_ID = ?", quantityOrdered,
				getSysUserID(), new Timestamp(System.currentTimeMillis()), workOrderLineID);
	}

	/**
	 * The quantity picked for the sales note line is added to its filled quantity; the completion
	 * date is the given one (the maximum date while the line was shorted).
	 */
	@Override
	public void updateQuantityFilledAndCompletionDateForFacilityServices(long workOrderLineID, int quantityFilled, Date completionDate)
			throws ServerArchipelException {
		// Unlike updateQuantity, this adds the given quantity to the stored filled quantity. The
		// completion date is overwritten with the given date even when it is null.
		executeUpdate("update WORKORDERLINE set QUANTITYFILLED = QUANTITYFILLED + ?, COMPLETIONDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where WORKORDERLINE_ID = ?", quantityFilled, completionDate, getSysUserID(), new Timestamp(System.currentTimeMillis()), workOrderLineID);
	}

	@Override
	public void updateQuantityFilledAndCompletionDate(long workOrderLineID, int quantityFilled) throws ServerArchipelException {
		// Sets the filled quantity to the given value. The completion date becomes today only when
		// the new filled plus cancelled reaches the ordered quantity. For example, with ordered 10
		// and cancelled 2, filling 8 sets today, while filling 7 keeps the old date.
		executeUpdate("update WORKORDERLINE set QUANTITYFILLED = ?, COMPLETIONDATE = case when ? + QUANTITYCANCELLED >= QUANTITYORDERED then ?"
				+ " else COMPLETIONDATE end, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WORKORDERLINE_ID = ?", quantityFilled, quantityFilled,
				new Date(System.currentTimeMillis()), getSysUserID(), new Timestamp(System.currentTimeMillis()), workOrderLineID);
	}

	// ------------------------------------------------------------------ modifications

	@Override
	public void createWorkOrderLineModification(long workOrderLineID, short type, long modificationID) throws ServerArchipelException {
		// The modification type is stored in SEQUENCENUMBER, so a line holds at most one row per
		// type when rows are only written through storeAllModifications and this method.
		executeUpdate("insert into WORKORDERLINEMODIFICATION (WORKORDERLINE_ID, SEQUENCENUMBER, MODIFICATION_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (?, ?, ?, ?, ?)", workOrderLineID, type, modificationID, getSysUserID(), new Timestamp(System.currentTimeMillis()));
	}

	@Override
	public void updateWorkOrderLineModification(long workOrderLineID, short type, long modificationID) throws ServerArchipelException {
		// Changes the modification of the row with this line and type. If there is no such row,
		// nothing is updated and no error is raised.
		executeUpdate("update WORKORDERLINEMODIFICATION set MODIFICATION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WORKORDERLINE_ID = ?"
				+ " and SEQUENCENUMBER = ?", modificationID, getSysUserID(), new Timestamp(System.currentTimeMillis()), workOrderLineID, type);
	}

	/**
	 * The modification of the type of the work order line with the ID (the callers give the ID of
	 * the line); null when the line has none of that type.
	 */
	@Override
	public WorkOrderLineModification getUniqueWorkOrderLineModification(long workOrderLineID, short type) throws ServerArchipelException {
		// When several rows share the type, the first returned by the query wins.
		List<WorkOrderLineModification> modifications = selectModifications(" and WOLM.SEQUENCENUMBER = ?", workOrderLineID, type);
		return modifications.isEmpty() ? null : modifications.get(0);
	}

	@Override
	public ArrayList<WorkOrderLineModification> loadAllModifications(long workOrderLineID) throws ServerArchipelException {
		return selectModifications("", workOrderLineID);
	}

	/**
	 * The line gets exactly the given modifications (WorkOrderLineModification objects); those
	 * marked 'D' are left out.
	 */
	@Override
	public void storeAllModifications(long workOrderLineID, ArrayList modifications) throws ServerArchipelException {
		// Deletes every existing row of the line first, so the call replaces the whole set and
		// does not merge into it.
		executeUpdate("delete from WORKORDERLINEMODIFICATION where WORKORDERLINE_ID = ?", workOrderLineID);
		if (modifications == null) {
			return;
		}
		for (Object o : modifications) {
			WorkOrderLineModification modification = (WorkOrderLineModification) o;
			// Rows flagged 'D' and rows without a positive modification ID are skipped. Each
			// remaining row is inserted with its type as the sequence number.
			if (modification.getDbFlag() != 'D' && modification.getID() > 0) {
				createWorkOrderLineModification(workOrderLineID, modification.getType(), modification.getID());
			}
		}
	}

	@Override
	public boolean existsWorkOrderLineModification(long workOrderLineID) throws ServerArchipelException {
		// Loads every modification of the line just to test whether the list is empty.
		return !loadAllModifications(workOrderLineID).isEmpty();
	}

	private ArrayList<WorkOrderLineModification> selectModifications(String condition, Object... params) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WorkOrderLineModification> list = new ArrayList<>();
		try {
			// The left outer join keeps rows whose modification has no MODIFICATION row; their
			// code is then null. The condition text is appended after the line ID test, and its
			// parameters follow the line ID in params.
			stmt = con.prepareStatement("select WOLM.MODIFICATION_ID, WOLM.WORKORDERLINE_ID, WOLM.SEQUENCENUMBER, M.CODE, WOLM.SYSTEMUSER_ID, WOLM.TIMESTAMP"
					+ " from WORKORDERLINEMODIFICATION WOLM left outer join MODIFICATION M on M.MODIFICATION_ID = WOLM.MODIFICATION_ID"
					+ " where WOLM.WORKORDERLINE_ID = ?" + condition + " order by WOLM.SEQUENCENUMBER");
			bind(stmt, params);
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				WorkOrderLineModification modification = new WorkOrderLineModification(rs.getLong(index++));
				modification.setWorkOrderLineID(rs.getLong(index++));
				modification.setType(rs.getShort(index++));
				modification.setCode(rs.getString(index++));
				modification.setSystemUserID(rs.getLong(index++));
				modification.setTimestamp(rs.getTimestamp(index));
				// Rows read from the database get the flag 'X'. storeAllModifications skips only
				// 'D', so read rows are written back when stored.
				modification.setDbFlag('X');
				list.add(modification);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	// ------------------------------------------------------------------ helpers

	private ArrayList<WorkOrderLine> select(String sqlStatement, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WorkOrderLine> list = new ArrayList<>();
		try {
			stmt = con.prepareStatement(sqlStatement);
			// The explicit params are bound first, then the criteria variables. A query must put
			// its fixed placeholders before the criteria placeholders.
			bind(stmt, params);
			if (sc != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(readRow(rs, 1));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Runs one insert, update or delete with the given parameters. The number of affected rows is
	 * not checked.
	 */
	private void executeUpdate(String sqlStatement, Object... params) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			stmt = con.prepareStatement(sqlStatement);
			bind(stmt, params);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Parameter i goes to placeholder i + 1. Dates and timestamps use their typed setters, other
	 * values use setObject, and a null value is bound as NULL with the DATE SQL type.
	 */
	private static void bind(PreparedStatement stmt, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			Object value = params[i];
			if (value == null) {
				stmt.setNull(i + 1, Types.DATE);
			} else if (value instanceof Date) {
				stmt.setDate(i + 1, (Date) value);
			} else if (value instanceof Timestamp) {
				stmt.setTimestamp(i + 1, (Timestamp) value);
			} else {
				stmt.setObject(i + 1, value);
			}
		}
	}

	/**
	 * Returns the exception instead of throwing it, so callers write throw notUsed(…) and need no
	 * return value after the call. The message is the class name, a dot and the method name.
	 */
	private static UnsupportedOperationException notUsed(String method) {
		return new UnsupportedOperationException("PDWorkOrderLine." + method);
	}

	// ------------------------------------------------------------------ not called by the program

	@Override
	public ArrayList loadAllForIssue(long workOrderLineId, long businessUnitId, long webUserId, boolean customerItemBankOnly, int type) {
		// Any call fails at once with an UnsupportedOperationException, and none of the arguments
		// is read. The same holds for every method from here to the end of the class.
		throw notUsed("loadAllForIssue");
	}

	@Override
	public ArrayList getReservationsPerWorkOrderLine(long businessUnitId, boolean PO, long workOrderId, long productId, long sizeId) {
		throw notUsed("getReservationsPerWorkOrderLine");
	}

	@Override
	public boolean isPriorityFound(long workOrderId, int priority) {
		throw notUsed("isPriorityFound");
	}

	@Override
	public void updateWorkOrders(long workOrder, long newWorkOrderId, long stockRoomId, long customerId, long deliveryPointId, int type) {
		throw notUsed("updateWorkOrders");
	}

	@Override
	public void clearPurchaseRequestInfo(long workOrderLineId) {
		throw notUsed("clearPurchaseRequestInfo");
	}

	@Override
	public void clearPurchaseOrderLineInfo(long workOrderLineId) {
		throw notUsed("clearPurchaseOrderLineInfo");
	}

	@Override
	public ArrayList<WorkOrderLine> getPurchaseWorkOrderLines(long processingBusinessUnit, boolean returnReplacements, boolean replacements, int quotationType,
			SelectionCriteria origins) {
		throw notUsed("getPurchaseWorkOrderLines");
	}

	@Override
	public ArrayList getPurchaseWorkOrderLines(long webUserId, long supplierId) {
		throw notUsed("getPurchaseWorkOrderLines");
	}

	@Override
	public void updateExpectedDate(long workOrderLineId, Date expectedDate, int quantityOrdered) {
		throw notUsed("updateExpectedDate");
	}

	@Override
	public void updateExpectedDateForWorkOrder(long workOrderId, Date expectedDate) {
		throw notUsed("updateExpectedDateForWorkOrder");
	}

	@Override
	public void updateInternalShippingDateForWorkOrder(long workOrderId, Date shippingDate) {
		throw notUsed("updateInternalShippingDateForWorkOrder");
	}

	@Override
	public int updatePurchaseRequest(long workOrderLineId, long purchaseRequestId, int quantity) {
		throw notUsed("updatePurchaseRequest");
	}

	@Override
	public void updatePurchaseOrderLine(long workOrderLineId, long purchaseOrderLineId) {
		throw notUsed("updatePurchaseOrderLine");
	}

	@Override
	public ArrayList getWOLForPRGeneration(SelectionCriteria selectionCriteria, boolean returnLineId) {
		throw notUsed("getWOLForPRGeneration");
	}

	@Override
	public ArrayList<WorkOrderLine> getCollectionWithWOInfo(SelectionCriteria selectionCriteria) {
		throw notUsed("getCollectionWithWOInfo");
	}

	@Override
	public ArrayList<WorkOrderLine> getCollectionForWEB(long webUserId, WebLanguagesDTO webLanguage) {
		throw notUsed("getCollectionForWEB");
	}

	@Override
	public ArrayList changeFinishingMethod(long workOrderLineId, long oldCombinedProductId, long newProductId, long newSizeId, long newGradeId,
			long oldProductId, long oldSizeId) {
		throw notUsed("changeFinishingMethod");
	}

	@Override
	public void updateSubstituteQuantity(long workOrderLineId, int substitutedQuantity) {
		throw notUsed("updateSubstituteQuantity");
	}

	@Override
	public WorkOrderLine getWorkOrderLineForReplacement(long woId, long wearerId, long productId, long sizeId, long gradeId) {
		throw notUsed("getWorkOrderLineForReplacement");
	}

	@Override
	public List getLinesToInvoiceForSalesCreditNotes(BusinessUnit businessUnit, Customer customer, long workOrderId, boolean creditUnreturned,
			boolean salesOrNonSales) {
		throw notUsed("getLinesToInvoiceForSalesCreditNotes");
	}

	@Override
	public List getLinesToInvoiceForSalesCreditNotes(BusinessUnit businessUnit, Customer customer, Date fromDate, Date toDate, boolean isCreditUnretured,
			List workorderIds, boolean isQuality) {
		throw notUsed("getLinesToInvoiceForSalesCreditNotes");
	}

	@Override
	public List getLinesToInvoiceForSalesCreditNotes(BusinessUnit businessUnit, Customer customer, long workOrderId, boolean creditUnreturned,
			boolean quotation, boolean onlySales) {
		throw notUsed("getLinesToInvoiceForSalesCreditNotes");
	}

	@Override
	public int getHighestPriorityReserved(long workOrderLineId) {
		throw notUsed("getHighestPriorityReserved");
	}

	@Override
	public int updateWorkOrderLineFromAxapta(long lineId, String buId, String custName, String consultantName, String deliveryPointName, Date startDate,
			Date endDate) {
		throw notUsed("updateWorkOrderLineFromAxapta");
	}

	@Override
	public boolean isSales(long workOrderId, long orderTypeId) {
		throw notUsed("isSales");
	}

	@Override
	public WorkOrderLine getWorkOrderLineForRentalQuantityAdjustment(long lineId, long stockId) {
		throw notUsed("getWorkOrderLineForRentalQuantityAdjustment");
	}

	@Override
	public void updatePriceAndDiscount(WorkOrderLine line) {
		throw notUsed("updatePriceAndDiscount");
	}

	@Override
	public int getParentOrigin(long lineId) {
		throw notUsed("getParentOrigin");
	}

	@Override
	public ArrayList getWorkOrderLinesForMountingOrder(long mountingOrderId) {
		throw notUsed("getWorkOrderLinesForMountingOrder");
	}

	@Override
	public boolean existsWOsForPurchaseOrderHeaders(List<Long> purchaseOrderHeaderIds) {
		throw notUsed("existsWOsForPurchaseOrderHeaders");
	}

	/**
	 * Among the loadAll overloads, only loadAll(long workOrderID) above reads lines. This overload
	 * and the ones with more flags throw.
	 */
	@Override
	public ArrayList loadAll(long woId, boolean surpressExceptions) {
		throw notUsed("loadAll");
	}

	@Override
	public ArrayList getWOLsForRegisterStockMovements(long stockId) {
		throw notUsed("getWOLsForRegisterStockMovements");
	}

	@Override
	public ArrayList loadAll(long parentId, boolean depth, boolean surpressExceptions) {
		throw notUsed("loadAll");
	}

	@Override
	public int updateIssuedQuantitiesForActiveStockPicking(long stockId) {
		throw notUsed("updateIssuedQuantitiesForActiveStockPicking");
	}

	@Override
	public ArrayList getPurchaseWorkOrderLinesWebSrv(long webUserId) {
		throw notUsed("getPurchaseWorkOrderLinesWebSrv");
	}

	@Override
	public ArrayList getSRGForPickedSN(long lineId) {
		throw notUsed("getSRGForPickedSN");
	}

	@Override
	public boolean isWorkOrderLineLinkedToPickList(long pickListLineId, ArrayList allocations) {
		throw notUsed("isWorkOrderLineLinkedToPickList");
	}

	@Override
	public WorkOrderLine getStockDeliveryLine(long deliveryId, long productId, long sizeId, long gradeId) {
		throw notUsed("getStockDeliveryLine");
	}

	@Override
	public int updateQtyFilledForActiveStock(ArrayList wolc) {
		throw notUsed("updateQtyFilledForActiveStock");
	}

	@Override
	public void removeWorkOrderlineReservationsForWOL(long workOrderLineId) {
		throw notUsed("removeWorkOrderlineReservationsForWOL");
	}

	@Override
	public long getParentWONumber(long workOrderId) {
		throw notUsed("getParentWONumber");
	}

	@Override
	public long getOutstandingQuantitiesForCancelWOL(long woId) {
		throw notUsed("getOutstandingQuantitiesForCancelWOL");
	}

	@Override
	public List<Long> getWorkOrderIDsPerPurchaseOrderIDs(long purchaseOrderHeaderId) {
		throw notUsed("getWorkOrderIDsPerPurchaseOrderIDs");
	}

	@Override
	public ArrayList getWorkOrderIDsForReport(long pickListId, String reportClassName, ArrayList args) {
		throw notUsed("getWorkOrderIDsForReport");
	}

	@Override
	public long getParentWOID(long lineId) {
		throw notUsed("getParentWOID");
	}

	@Override
	public WorkOrderLine createOrUpdateWOLForPushOrder(WorkOrder wo, int qty, long productId, long sizeId, long gradeId, long colorId, boolean productCheck,
			long stockId) {
		throw notUsed("createOrUpdateWOLForPushOrder");
	}

	@Override
	public ArrayList<WorkOrderLine> getLinesForPushNU(long workOrderLineId, long stockId) {
		throw notUsed("getLinesForPushNU");
	}

	@Override
	public ArrayList loadAll(long parentId, boolean depth, boolean insertAuditTrail, boolean surpressExceptions) {
		throw notUsed("loadAll");
	}

	@Override
	public ArrayList loadAll(long parentId, boolean depth, boolean insertAuditTrail, boolean evictable, boolean surpressExceptions) {
		throw notUsed("loadAll");
	}

	@Override
	public ArrayList loadAll(long parentId, boolean depth, boolean insertAuditTrail, boolean evictable, boolean loadOnImportation,
			boolean surpressExceptions) {
		throw notUsed("loadAll");
	}

	@Override
	public ArrayList getLinesWithEmblemsAttachedToInvoiceForSalesOrder(BusinessUnit businessUnit, Customer customer, ArrayList workOrders, long salesOrderId) {
		throw notUsed("getLinesWithEmblemsAttachedToInvoiceForSalesOrder");
	}

	@Override
	public ArrayList getLinesToInvoiceForSalesOrder(BusinessUnit businessUnit, Customer customer, ArrayList activityLines, boolean isQuality,
			Date invoicingDate) {
		throw notUsed("getLinesToInvoiceForSalesOrder");
	}

	@Override
	public int updateWOLPurchaseRequest(long woloId, long purchaseRequestLineId) {
		throw notUsed("updateWOLPurchaseRequest");
	}

	@Override
	public void updateWOLPurchaseOrderLine(long workOrderLineId, long longValue) {
		throw notUsed("updateWOLPurchaseOrderLine");
	}

	@Override
	public boolean existsUniqueWorkOrderLineForPR(long purchaseRequestLineId) {
		throw notUsed("existsUniqueWorkOrderLineForPR");
	}

	@Override
	public int getDifferenceToPickForWorkOrderLine(long workOrderLineId, int quantityToPick, long stockId, long pickListAssignId) {
		throw notUsed("getDifferenceToPickForWorkOrderLine");
	}

	@Override
	public ArrayList<Long> getWorkOrderLineIDs(SelectionCriteria selectionCriteria) {
		throw notUsed("getWorkOrderLineIDs");
	}

	@Override
	public boolean linkedToPurchReqOrPurchOrder(long workOrderLineId, long productDocumentId, boolean linkedToPR, boolean linkedToPO, boolean linkedToOpenPO) {
		throw notUsed("linkedToPurchReqOrPurchOrder");
	}

	@Override
	public WorkOrderLine getWOLForCancelPO(long workOrderLineId, long productDocumentId, long productDocumentLineId, boolean linkedToPO, long stockId) {
		throw notUsed("getWOLForCancelPO");
	}

	@Override
	public ArrayList loadAllForIssue(long workOrderId, long webUserId, long stockId) {
		throw notUsed("loadAllForIssue");
	}

	@Override
	public long getProcessingBusinessUnitForWOL(long lineId) {
		throw notUsed("getProcessingBusinessUnitForWOL");
	}

	@Override
	public int calculateWOLPrewash(long woLineId, Date prewashDate, long garmentsIn, long garmentsOut, long autoInspGarmentsIn, long autoInspGarmentsOut) {
		throw notUsed("calculateWOLPrewash");
	}

	@Override
	public long getBackOrderQtyForWOL(long workOrderLineId) {
		throw notUsed("getBackOrderQtyForWOL");
	}

	@Override
	public boolean isWOLLinkedToPurchaseRequisition(long workOrderLineId) {
		throw notUsed("isWOLLinkedToPurchaseRequisition");
	}

	@Override
	public WorkOrderLine createWOLReplenishmentForPurchaseRequisition(PurchaseRequisition pr, WorkOrder wo, int replenishmentQty, long quarantineId) {
		throw notUsed("createWOLReplenishmentForPurchaseRequisition");
	}

	@Override
	public WorkOrderLine createWOLForReplenishment(WorkOrderLine line) {
		throw notUsed("createWOLForReplenishment");
	}

	@Override
	public WorkOrderLine loadWOLForReplenishment(long workOrderId, long productId, long sizeId) {
		throw notUsed("loadWOLForReplenishment");
	}

	@Override
	public void updateReasonCode(WorkOrderLine wol) {
		throw notUsed("updateReasonCode");
	}

	@Override
	public boolean createWorkOrderLineModifications(long woid, long affectedProductId, long affectedSizeId, long affectedGradeId, long stockId) {
		throw notUsed("createWorkOrderLineModifications");
	}

	@Override
	public WorkOrderLine createWOLForInternalPO(long sorid, long pOSRPId, long sizeId, long productId, long grade, long sizeRelPId, String comment,
			int matchingPercentage, String size, int quantity) {
		throw notUsed("createWOLForInternalPO");
	}

	@Override
	public WorkOrderLine getWorkOrderLineForPOL(long workOrderId, long productId, long sizeId, PurchaseOrderLine POL) {
		throw notUsed("getWorkOrderLineForPOL");
	}

	@Override
	public List<WorkOrderLine> getWOLInfoForPOConfirmationForAdvancedPurchasing(long buId, int type) {
		throw notUsed("getWOLInfoForPOConfirmationForAdvancedPurchasing");
	}

	@Override
	public void updateExpectedDateForAdvancedPurchasing(long wolId, Date date) {
		throw notUsed("updateExpectedDateForAdvancedPurchasing");
	}

	@Override
	public List<WorkOrderLine> getWOLInfoForExpectedDateForCustomerService(long wolId, long salesOrganisationId) {
		throw notUsed("getWOLInfoForExpectedDateForCustomerService");
	}

	@Override
	public void updateInternalShippingDateAndExpectedDeliveryDate(long wolId, Date shippingDate, Date expectedDeliveryDate) {
		throw notUsed("updateInternalShippingDateAndExpectedDeliveryDate");
	}

	@Override
	public int getOrderedQuantity(long wolId) {
		throw notUsed("getOrderedQuantity");
	}

	@Override
	public int getMaxReplenishmentSeq(long purchaseOrderLineId) {
		throw notUsed("getMaxReplenishmentSeq");
	}

	@Override
	public List<WorkOrderLine> getReplenishmentForPOHOrderingStockroom(long id) {
		throw notUsed("getReplenishmentForPOHOrderingStockroom");
	}

	@Override
	public void updateStartRentDateForWorkOrder(long workOrderId, Date startRentingDate, boolean onlyPlanned) {
		throw notUsed("updateStartRentDateForWorkOrder");
	}

	@Override
	public WorkOrderLine getWorkOrderLineForStockroomShippingScan(long woId, long productId, long sizeId, long stockId) {
		throw notUsed("getWorkOrderLineForStockroomShippingScan");
	}

	@Override
	public void updateExpectedDate(long wolId, Date expectedDate) {
		throw notUsed("updateExpectedDate");
	}

	@Override
	public void updateInternalShippingDate(long wolId, Date shippingDate) {
		throw notUsed("updateInternalShippingDate");
	}

	@Override
	public List<DTOWorkOrderLineApproval> getCollectionForApproval(SelectionCriteria canonicalSelectionCriteria, boolean checkDiffConsultant) {
		throw notUsed("getCollectionForApproval");
	}

	@Override
	public boolean areAllWorkOrderLinesApproved(long workOrderId) {
		throw notUsed("areAllWorkOrderLinesApproved");
	}

	@Override
	public long getCorrectedQty(long workOrderLineId) {
		throw notUsed("getCorrectedQty");
	}

	@Override
	public String getLinkedWOLForPurchaseRequest(long purchaseRequestLineId) {
		throw notUsed("getLinkedWOLForPurchaseRequest");
	}

	@Override
	public ArrayList<Object> getWorkOrderIDsForGarmentPickListReport(long pickListId, ArrayList<WorkOrder> workOrders) {
		throw notUsed("getWorkOrderIDsForGarmentPickListReport");
	}

	@Override
	public List<WorkOrderLineRouteCheckInDTO> getWorkOrderLinesForWebOrdersTab(long dscPtId, SelectionCriteria selectionCriteria, String nameOfTable,
			long plpcId) {
		throw notUsed("getWorkOrderLinesForWebOrdersTab");
	}

	@Override
	public long getPlpcIdFromWorkOrderLineId(long workOrderLineId) {
		throw notUsed("getPlpcIdFromWorkOrderLineId");
	}

	@Override
	public void updateReasonCodeForWebX(WorkOrderLineRouteCheckInDTO workOrderLineToBeUpdated) {
		throw notUsed("updateReasonCodeForWebX");
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List dynamicGetCollectionForWOSC(SelectionCriteria sc) {
		throw notUsed("dynamicGetCollectionForWOSC");
	}

	@Override
	public long getPlpcIdFromWorkOrderLineId(long workOrderLineId, boolean isCompleted) {
		throw notUsed("getPlpcIdFromWorkOrderLineId");
	}

	@Override
	public boolean shouldPrintNameLabel(long workOrderLineId) {
		throw notUsed("shouldPrintNameLabel");
	}

	@Override
	public int getIssueAsForWorkOrderLineList(long workOrderId, Date fillDate) {
		throw notUsed("getIssueAsForWorkOrderLineList");
	}

	@Override
	public List<WorkOrderFulfillmentDTO> getWOLReservationListOnPickListForWorkOrder(long workOrderId) {
		throw notUsed("getWOLReservationListOnPickListForWorkOrder");
	}

	@Override
	public List<WorkOrderFulfillmentDTO> getWOLPreparationListForWorkOrder(long workOrderId) {
		throw notUsed("getWOLPreparationListForWorkOrder");
	}

	@Override
	public boolean existsWorkOrderLineReservationToIssueForWorkOrder(long workOrderId) {
		throw notUsed("existsWorkOrderLineReservationToIssueForWorkOrder");
	}

	@Override
	public List<WorkOrderLineDTO> getWorkOrderLineList(long workOrderId) {
		throw notUsed("getWorkOrderLineList");
	}

	@Override
	public Map<Long, List<WorkOrderFulfillmentModificationDTO>> getRequestedWorkOrderLineModifications(List<Long> woLineIds) {
		throw notUsed("getRequestedWorkOrderLineModifications");
	}

	@Override
	public void updateAvailabilityForWorkOrderLines(List<Long> woLineIds, int noStcokOnReservation) {
		throw notUsed("updateAvailabilityForWorkOrderLines");
	}

	@Override
	public long getTotalQuantityOrderedForWo(long woId) {
		throw notUsed("getTotalQuantityOrderedForWo");
	}

	@Override
	public void updateExpectedDateForAll(long woId, Date expectedDate) {
		throw notUsed("updateExpectedDateForAll");
	}

	@Override
	public List<WorkOrderLine> loadWorkOrderLinesForAvailabilityCalculation(List<Long> wolIds) {
		throw notUsed("loadWorkOrderLinesForAvailabilityCalculation");
	}

	@Override
	public WorkOrderLine getMinimumInfoForReplacementPerWol(long workOrderLineId) {
		throw notUsed("getMinimumInfoForReplacementPerWol");
	}

	@Override
	public void createAllLines(WorkOrder workOrder) {
		throw notUsed("createAllLines");
	}

	@Override
	public void updateWorkOrderLinesQtyFilledInBatch(List<WorkOrderLine> wolToBeUpdated) {
		throw notUsed("updateWorkOrderLinesQtyFilledInBatch");
	}

	@Override
	public List<WorkOrderLine> getWOLForIssueWorkOrdersInBatch(SelectionCriteria sc, boolean issuePool) {
		throw notUsed("getWOLForIssueWorkOrdersInBatch");
	}

	@Override
	public void updateWorkOrderLinesQtyFilledInBatchForIssuePool(List<WorkOrderLine> workOrderLineToBeUpdated) {
		throw notUsed("updateWorkOrderLinesQtyFilledInBatchForIssuePool");
	}

	@Override
	public Map<Long, DTONumber> getLabelLayoutForIssueWorkOrdersInBatchForPersonalizedGarments(SelectionCriteria canonicalSelectionCriteria) {
		throw notUsed("getLabelLayoutForIssueWorkOrdersInBatchForPersonalizedGarments");
	}

	@Override
	public Map<DTOProductListPerCustomer, DTONumber> getLabelLayoutForIssueWorkOrdersInBatchForPool(SelectionCriteria canonicalSelectionCriteria) {
		throw notUsed("getLabelLayoutForIssueWorkOrdersInBatchForPool");
	}

	@Override
	public Map<Long, DTOPurchaseInfo> getPurchaseInfoForWOL(List<Long> woLineIds) {
		// Throws like the methods above it, so purchase information for lines cannot be read
		// through this class.
		throw notUsed("getPurchaseInfoForWOL");
	}
}
