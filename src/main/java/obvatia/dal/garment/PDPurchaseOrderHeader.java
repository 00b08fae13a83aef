/*
 * Maps purchase orders to rows of PURCHASEORDERHEADER and answers lookups about them. Writes and
 * reads keep one column order: COLUMNS drives CREATE and the selects, createOrStore binds in that
 * order, and read consumes it. Optional references and user IDs travel as SQL NULL through setID,
 * setUserID and readID. loadDetails completes a loaded header with its status, stock room and
 * lines through the line delegate, which also removes the lines before a header is removed. The
 * remaining queries run through selectOne or their own statements, several of them limiting export
 * dates to one calendar day with startOfDay.
 */
package obvatia.dal.garment;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.ShipmentType;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.OrderPriority;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.bl.garment.PurchaseOrderLine;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Supplier;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.contract.IPDContractPurchaseOrder;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the purchase orders to suppliers (table PURCHASEORDERHEADER). A
 * purchase order is loaded with its status, its stock room and its lines.
 */
@Repository
public final class PDPurchaseOrderHeader extends PersistenceDelegate<PurchaseOrderHeader> implements IPDPurchaseOrderHeader {

	/**
	 * Twenty-nine columns, ID first. CREATE inserts them in this order, createOrStore binds them
	 * in this order, and read takes them from index 2 in this order, so all three change together.
	 */
	private static final String COLUMNS = "POH.PURCHASEORDERHEADER_ID, POH.PURCHASEORDERNUMBER, POH.BUSINESSUNIT_ID, POH.SUPPLIER_ID, POH.STOCKROOM_ID,"
			+ " POH.CUSTOMER_ID, POH.STATUS_ID, POH.SHIPMENTTYPE_ID, POH.ORDERPRIORITY_ID, POH.CURRENCY_ID, POH.ORDERTYPE, POH.PURCHASEORDERTYPE,"
			+ " POH.ORIGIN, POH.ORDERDATE, POH.REQUESTEDDATE, POH.APPROVALDATE, POH.APPROVALUSER_ID, POH.CONFIRMDATE, POH.CONFIRMEDUSER_ID,"
			+ " POH.CANCELDATE, POH.CANCELUSER_ID, POH.FIRSTRECEIVINGDATE, POH.LASTRECEIVINGDATE, POH.EXPORTBATCHNUMBER, POH.EXPORTDATE,"
			+ " POH.EXPORTUSER_ID, POH.REMARK, POH.SYSTEMUSER_ID, POH.TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from PURCHASEORDERHEADER POH";

	/**
	 * The work order lines whose back orders (for garments or, through their emblems, for emblems)
	 * are ordered on the lines of the purchase order bound to both placeholders.
	 */
	private static final String WORKORDERLINES_OF_PURCHASEORDER = "select BO.WORKORDERLINE_ID"
			+ " from PURCHASEORDERLINE POL, PURCHASEORDERLINEDETAIL POLD, BACKORDERPURCHASEORDERWOL BOP, BACKORDEREXECUTIONWOL BOE, BACKORDERWOL BO"
			+ " where POL.PURCHASEORDERHEADER_ID = ? and POLD.PURCHASEORDERLINE_ID = POL.PURCHASEORDERLINE_ID"
			+ " and BOP.PURCHASEORDERLINEDETAIL_ID = POLD.PURCHASEORDERLINEDETAIL_ID and BOE.BACKORDEREXECUTIONWOL_ID = BOP.BACKORDEREXECUTIONWOL_ID"
			+ " and BO.BACKORDERWOL_ID = BOE.BACKORDERWOL_ID"
			+ " union select WOLE.WORKORDERLINE_ID"
			+ " from PURCHASEORDERLINE POL, PURCHASEORDERLINEDETAIL POLD, BACKORDERPURCHASEORDERWOLE BOP, BACKORDEREXECUTIONWOLE BOE, BACKORDERWOLE BO,"
			+ " WORKORDERLINEEMBLEM WOLE"
			+ " where POL.PURCHASEORDERHEADER_ID = ? and POLD.PURCHASEORDERLINE_ID = POL.PURCHASEORDERLINE_ID"
			+ " and BOP.PURCHASEORDERLINEDETAIL_ID = POLD.PURCHASEORDERLINEDETAIL_ID and BOE.BACKORDEREXECUTIONWOLE_ID = BOP.BACKORDEREXECUTIONWOLE_ID"
			+ " and BO.BACKORDERWOLE_ID = BOE.BACKORDERWOLE_ID and WOLE.WORKORDERLINEEMBLEM_ID = BO.WORKORDERLINEEMBLEM_ID";

	/**
	 * The delegate for the lines of a purchase order; loadDetails and actionsBeforeRemovePO call
	 * through it.
	 */
	private IPDPurchaseOrderLine pdPurchaseOrderLine;

	public PDPurchaseOrderHeader() {
		// The insert reuses COLUMNS with the "POH." alias stripped, so it needs 29 placeholders,
		// one per column.
		CREATE = "insert into PURCHASEORDERHEADER (" + COLUMNS.replace("POH.", "") + ") values (" + getParams(29) + ")";
		// Twenty-eight set columns plus the ID in the where clause make 29 parameters, matching
		// createOrStore for a store.
		STORE = "update PURCHASEORDERHEADER set PURCHASEORDERNUMBER = ?, BUSINESSUNIT_ID = ?, SUPPLIER_ID = ?, STOCKROOM_ID = ?, CUSTOMER_ID = ?,"
				+ " STATUS_ID = ?, SHIPMENTTYPE_ID = ?, ORDERPRIORITY_ID = ?, CURRENCY_ID = ?, ORDERTYPE = ?, PURCHASEORDERTYPE = ?, ORIGIN = ?,"
				+ " ORDERDATE = ?, REQUESTEDDATE = ?, APPROVALDATE = ?, APPROVALUSER_ID = ?, CONFIRMDATE = ?, CONFIRMEDUSER_ID = ?, CANCELDATE = ?,"
				+ " CANCELUSER_ID = ?, FIRSTRECEIVINGDATE = ?, LASTRECEIVINGDATE = ?, EXPORTBATCHNUMBER = ?, EXPORTDATE = ?, EXPORTUSER_ID = ?,"
				+ " REMARK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PURCHASEORDERHEADER_ID = ?";
		LOAD = SELECT + " where POH.PURCHASEORDERHEADER_ID = ?";
		REMOVE = "delete from PURCHASEORDERHEADER where PURCHASEORDERHEADER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PURCHASEORDERHEADER where PURCHASEORDERHEADER_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Columns carry the POH alias so criteria fit SELECT, which names the table POH. A
		// reference and its ".ID" path map to the same column, and unlisted names pass through
		// unchanged.
		switch (property) {
		case "ID":
			return "POH.PURCHASEORDERHEADER_ID";
		case "purchaseOrderNumber":
			return "POH.PURCHASEORDERNUMBER";
		case "businessUnit":
		case "businessUnit.ID":
			return "POH.BUSINESSUNIT_ID";
		case "supplier":
		case "supplier.ID":
			return "POH.SUPPLIER_ID";
		case "stockRoom":
		case "stockRoom.ID":
			return "POH.STOCKROOM_ID";
		case "customer":
		case "customer.ID":
			return "POH.CUSTOMER_ID";
		case "status":
		case "status.ID":
			return "POH.STATUS_ID";
		case "ordertype":
			return "POH.ORDERTYPE";
		case "purchaseorderType":
			return "POH.PURCHASEORDERTYPE";
		case "origin":
			return "POH.ORIGIN";
		case "orderDate":
			return "POH.ORDERDATE";
		case "requestedDate":
			return "POH.REQUESTEDDATE";
		case "exportBatchnumber":
			return "POH.EXPORTBATCHNUMBER";
		case "exportDate":
			return "POH.EXPORTDATE";
		default:
			return property;
		}
	}

	/**
	 * A missing reference, or one whose ID is 0 or negative, is written as SQL NULL rather than as
	 * its ID. read turns such a NULL back into a null reference.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * User IDs of 0 or below are written as NULL. readID returns them as -1, so a user of 0 reads
	 * back as -1.
	 */
	private static void setUserID(PreparedStatement stmt, int index, long userID) throws SQLException {
		if (userID <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, userID);
		}
	}

	/**
	 * Binds CREATE or STORE in the order of COLUMNS. For a create, the new ID from getTableNextID
	 * goes into position 1 and onto the header. For a store, the header's ID goes last, into the
	 * where clause at position 29. The given user and the current time are always written as the
	 * audit values. Returns the new ID, or 0 for a store.
	 */
	private long createOrStore(PreparedStatement stmt, PurchaseOrderHeader poh, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "PURCHASEORDERHEADER");
			stmt.setLong(index++, id);
			poh.setID(id);
		}
		// Unlike the references, the purchase order number is always bound as a value and never as
		// NULL.
		stmt.setLong(index++, poh.getPurchaseOrderNumber());
		setID(stmt, index++, poh.getBusinessUnit());
		setID(stmt, index++, poh.getSupplier());
		setID(stmt, index++, poh.getStockRoom());
		setID(stmt, index++, poh.getCustomer());
		setID(stmt, index++, poh.getStatus());
		setID(stmt, index++, poh.getShipmentType());
		setID(stmt, index++, poh.getOrderPriority());
		setID(stmt, index++, poh.getCurrency());
		stmt.setInt(index++, poh.getOrdertype());
		stmt.setInt(index++, poh.getPurchaseorderType());
		stmt.setInt(index++, poh.getOrigin());
		stmt.setDate(index++, poh.getOrderDate());
		stmt.setDate(index++, poh.getRequestedDate());
		stmt.setDate(index++, poh.getApprovalDate());
		setUserID(stmt, index++, poh.getApprovalUser_id());
		stmt.setDate(index++, poh.getConfirmDate());
		setUserID(stmt, index++, poh.getConfirmedUser_id());
		stmt.setDate(index++, poh.getCancelDate());
		setUserID(stmt, index++, poh.getCancelUser_id());
		stmt.setDate(index++, poh.getFirstReceivingDate());
		stmt.setDate(index++, poh.getLastReceivingDate());
		// The batch number is an int, so a header never exported is written as 0 rather than NULL.
		stmt.setInt(index++, poh.getExportBatchnumber());
		stmt.setDate(index++, poh.getExportDate());
		setUserID(stmt, index++, poh.getExportUser_id());
		stmt.setString(index++, poh.getRemark());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, poh.getID());
		}
		int rows = stmt.executeUpdate();
		// A store that matched no row reports NO_DATA_FOUND as the SQLException vendor code, so a
		// missing header is not taken as a success.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, PurchaseOrderHeader po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, PurchaseOrderHeader po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * getLong returns 0 for NULL, and wasNull turns that into -1 so an absent value can be told
	 * from a stored value.
	 */
	private static long readID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1L : id;
	}

	/**
	 * Reads the columns of COLUMNS after the ID; the objects the header refers to get only their
	 * IDs.
	 */
	private PurchaseOrderHeader read(ResultSet rs, PurchaseOrderHeader poh) throws SQLException {
		// Column 1, the ID, is skipped because the header already holds it, from the caller in
		// loadInfo and from the constructor in query.
		int index = 2;
		long id;
		poh.setPurchaseOrderNumber(rs.getLong(index++));
		id = readID(rs, index++);
		// Only a positive ID becomes a reference, and it holds nothing but that ID. NULL (read as
		// -1) or 0 gives null, mirroring setID on the write side.
		poh.setBusinessUnit(id > 0 ? new BusinessUnit(id) : null);
		id = readID(rs, index++);
		poh.setSupplier(id > 0 ? new Supplier(id) : null);
		id = readID(rs, index++);
		poh.setStockRoom(id > 0 ? new StockRoom(id) : null);
		id = readID(rs, index++);
		poh.setCustomer(id > 0 ? new Customer(id) : null);
		id = readID(rs, index++);
		poh.setStatus(id > 0 ? new Status(id) : null);
		id = readID(rs, index++);
		poh.setShipmentType(id > 0 ? new ShipmentType(id) : null);
		id = readID(rs, index++);
		poh.setOrderPriority(id > 0 ? new OrderPriority(id) : null);
		id = readID(rs, index++);
		poh.setCurrency(id > 0 ? new Currency(id) : null);
		poh.setOrdertype(rs.getInt(index++));
		poh.setPurchaseorderType(rs.getInt(index++));
		poh.setOrigin(rs.getInt(index++));
		poh.setOrderDate(rs.getDate(index++));
		poh.setRequestedDate(rs.getDate(index++));
		poh.setApprovalDate(rs.getDate(index++));
		// User IDs keep the -1 from readID when the column is NULL instead of being mapped to a
		// reference.
		poh.setApprovalUser_id(readID(rs, index++));
		poh.setConfirmDate(rs.getDate(index++));
		poh.setConfirmedUser_id(readID(rs, index++));
		poh.setCancelDate(rs.getDate(index++));
		poh.setCancelUser_id(readID(rs, index++));
		poh.setFirstReceivingDate(rs.getDate(index++));
		poh.setLastReceivingDate(rs.getDate(index++));
		poh.setExportBatchnumber(rs.getInt(index++));
		poh.setExportDate(rs.getDate(index++));
		poh.setExportUser_id(readID(rs, index++));
		poh.setRemark(rs.getString(index++));
		poh.setSystemUserID(rs.getLong(index++));
		poh.setTimestamp(rs.getTimestamp(index++));
		return poh;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PurchaseOrderHeader po) throws Exception {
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
	 * Loads the status and the stock room of the purchase order and its lines.
	 */
	@Override
	public void loadDetails(PurchaseOrderHeader po) throws ServerArchipelException {
		// Status and stock room are filled in on the objects the header already holds. Supplier,
		// customer and the other references keep only their IDs.
		if (po.getStatus() != null) {
			genericLoadInfo(po.getStatus());
		}
		if (po.getStockRoom() != null) {
			genericLoadInfo(po.getStockRoom());
		}
		// Lines are loaded by the header's ID, so the header needs its ID first. Each line is then
		// pointed at this same header object before the list is set on it.
		List<PurchaseOrderLine> lines = pdPurchaseOrderLine.loadAll(po.getID());
		for (PurchaseOrderLine line : lines) {
			line.setPurchaseOrderHeader(po);
		}
		po.setAllPurchaseOrderLines(lines);
	}

	/**
	 * Removes the lines of the purchase order with it.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Lines are deleted by the header's ID, without loading them first.
		pdPurchaseOrderLine.removeAll(id);
	}

	private ArrayList<PurchaseOrderHeader> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<PurchaseOrderHeader> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Positional values are bound from placeholder 1 onward. Criteria are bound only when
			// they yield a where clause, which is also when getCollection adds one.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PurchaseOrderHeader(rs.getLong(1))));
			}
		} catch (SQLException e) {
			// If handle returns instead of throwing, the headers read before the failure are
			// returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<PurchaseOrderHeader> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by POH.PURCHASEORDERNUMBER", sc);
	}

	/**
	 * Runs a select with positional values and returns the first column of the first row. Further
	 * rows are ignored.
	 */
	private Object selectOne(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			// null stands both for no row and for an SQL NULL in that column, and callers treat
			// the two alike.
			return rs.next() ? rs.getObject(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only if handle returns; callers then see the same null as for no row.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The batch number for the next export on the date: one more than the highest batch number
	 * exported that day, 1 for the first export of the day.
	 */
	@Override
	public int getNextBatchNr(Date date) throws ServerArchipelException {
		// Queries a half-open window from midnight of the date to the next midnight, so export
		// dates carrying a time of day are included. max over no rows returns NULL, giving 1. With
		// batches 1 and 3 already exported that day, the result is 4.
		Object max = selectOne("select max(EXPORTBATCHNUMBER) from PURCHASEORDERHEADER where EXPORTDATE >= ? and EXPORTDATE < ?", startOfDay(date, 0),
				startOfDay(date, 1));
		return max == null ? 1 : ((Number) max).intValue() + 1;
	}

	/**
	 * The start of the day of the date, plus the days.
	 */
	private static Timestamp startOfDay(Date date, int plusDays) {
		// Midnight of the date's local day in the JVM's default time zone, moved by the days. A
		// plusDays of 1 gives the exclusive upper bound, including across month or year ends.
		return Timestamp.valueOf(date.toLocalDate().plusDays(plusDays).atStartOfDay());
	}

	@Override
	public int getNoWearers(long poId) throws ServerArchipelException {
		return getNoWearersForPurchaseOrder(poId);
	}

	/**
	 * The number of wearers whose work orders have lines (or emblems of lines) that are back
	 * ordered on the purchase order.
	 */
	@Override
	public int getNoWearersForPurchaseOrder(long purchaseOrderId) throws ServerArchipelException {
		// The subquery has one placeholder per union branch, one for garment back orders and one
		// for emblem back orders, so the ID is bound twice. union drops duplicate lines, and
		// count(distinct) counts a wearer once: three lines on two work orders of the same wearer
		// give 1.
		Object count = selectOne("select count(distinct WE.WEARER_ID) from WORKORDERLINE WOL, WORKORDER WO, WEAREREMPLOYMENT WE"
				+ " where WOL.WORKORDERLINE_ID in (" + WORKORDERLINES_OF_PURCHASEORDER + ")"
				+ " and WO.WORKORDER_ID = WOL.WORKORDER_ID and WE.WEAREREMPLOYMENT_ID = WO.WEAREREMPLOYMENT_LINK_ID",
				purchaseOrderId, purchaseOrderId);
		// count always returns a row, so the 0 for null applies only when handle returns after a
		// failure.
		return count == null ? 0 : ((Number) count).intValue();
	}

	/**
	 * The buyer code that the stock room of the purchase order has at its supplier, or "" when
	 * there is none.
	 */
	@Override
	public String getBuyerCodeForPurchaseOrder(long purchaseOrderId) throws ServerArchipelException {
		// Matches on the order's stock room and supplier together. If more than one row matches,
		// selectOne keeps the first, and a NULL buyer code gives "" like a missing row.
		Object buyerCode = selectOne("select SRS.BUYERCODE from PURCHASEORDERHEADER POH, STOCKROOMSUPPLIER SRS"
				+ " where POH.PURCHASEORDERHEADER_ID = ? and SRS.STOCKROOM_ID = POH.STOCKROOM_ID and SRS.SUPPLIER_ID = POH.SUPPLIER_ID", purchaseOrderId);
		return buyerCode == null ? "" : buyerCode.toString();
	}

	@Override
	public boolean hasGarmentsDirectEmbroidery(long purchaseOrderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.hasGarmentsDirectEmbroidery");
	}

	/**
	 * The IDs (Long) of the purchase orders exported in the batch with the number on the date.
	 */
	@Override
	public ArrayList getExportedPurchaseOrders(int exportBatchNumber, Date exportDate) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Long> ids = new ArrayList<>();
		try {
			// Uses the same one-day window as getNextBatchNr, so a batch number matches only
			// headers exported on that calendar day. The IDs come in purchase order number order.
			stmt = Transaction.getConnection().prepareStatement("select PURCHASEORDERHEADER_ID from PURCHASEORDERHEADER"
					+ " where EXPORTBATCHNUMBER = ? and EXPORTDATE >= ? and EXPORTDATE < ? order by PURCHASEORDERNUMBER");
			stmt.setInt(1, exportBatchNumber);
			stmt.setTimestamp(2, startOfDay(exportDate, 0));
			stmt.setTimestamp(3, startOfDay(exportDate, 1));
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ids;
	}

	@Override
	public ArrayList getStockRoomCollection(long businessUnitId, long plantId, boolean withInventoryAdjustmentHistoryCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.getStockRoomCollection");
	}

	@Override
	public ArrayList getWorkOrderCollection(long purchaseOrderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.getWorkOrderCollection");
	}

	@Override
	public boolean hasPlantCompanyConnected(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.hasPlantCompanyConnected");
	}

	@Override
	public ArrayList checkIfExistsPOLWithoutTaxCodes(ArrayList purchaseOrderLines) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.checkIfExistsPOLWithoutTaxCodes");
	}

	@Override
	public ArrayList getPOHForPosExport() throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.getPOHForPosExport");
	}

	/**
	 * The ID of the purchase order with the number in the business unit, or -1 when there is none.
	 */
	@Override
	public long findUniqueByNumberAndBusinessUnit(long purchaseOrderNumber, long businessUnitId) throws ServerArchipelException {
		// When several headers match, selectOne keeps the first row; when none match, the result
		// is -1.
		Object id = selectOne("select PURCHASEORDERHEADER_ID from PURCHASEORDERHEADER where PURCHASEORDERNUMBER = ? and BUSINESSUNIT_ID = ?",
				purchaseOrderNumber, businessUnitId);
		return id == null ? -1L : ((Number) id).longValue();
	}

	@Override
	public void updatePOHForPosExport(long systemTransactionId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.updatePOHForPosExport");
	}

	@Override
	public void processStockDelivery(PlantProcess plantProcess) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.processStockDelivery");
	}

	@Override
	public PurchaseOrderHeader getPOHForStockTransHeader(WorkOrder workOrder) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.getPOHForStockTransHeader");
	}

	@Override
	public int getPOHType(long purchaseOrderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.getPOHType");
	}

	@Override
	public boolean checkPurchaseOrderForSupplier(long supplierId, Date purchaseOrderDate, Date receptionDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.checkPurchaseOrderForSupplier");
	}

	@Override
	public PurchaseOrderHeader getPOHMinimalInfoForPOLine(long polId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.getPOHMinimalInfoForPOLine");
	}

	@Override
	public boolean isSupplierInactive(long supplierId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.isSupplierInactive");
	}

	@Override
	public WorkOrder getSDOForPurchaseOrder(long purchaseOrderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.getSDOForPurchaseOrder");
	}

	@Override
	public double getApprovedPOAmountPerPeriodEmployee(long employeeId, int period, Date today, int week) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.getApprovedPOAmountPerPeriodEmployee");
	}

	@Override
	public void processImportContractPurchaseOrder() throws SQLException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.processImportContractPurchaseOrder");
	}

	/**
	 * Whether the invoice of the line has a contract purchase order: 1 when it has, 0 when not.
	 */
	@Override
	public int getPurchaseOrder(InvoiceLine invoiceLine) throws ServerArchipelException {
		// A line without an invoice header counts as having no contract purchase order.
		if (invoiceLine.getInvoiceHeader() == null) {
			return 0;
		}
		// The contract purchase order delegate is fetched as a bean. A null result, or one that is
		// only whitespace, gives 0.
		String purchaseOrder = Main.getBean(IPDContractPurchaseOrder.class).getPurchaseOrderForInvoice(invoiceLine.getInvoiceHeader().getID());
		return purchaseOrder != null && !purchaseOrder.trim().isEmpty() ? 1 : 0;
	}

	@Override
	public void callCreatePOS(long poHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.callCreatePOS");
	}

	@Override
	public Date getConfirmDateForPurchaseOrder(long poHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.getConfirmDateForPurchaseOrder");
	}

	@Override
	public PurchaseOrderHeader getPOHForPurchaseRequisition(PurchaseRequisition purchaseRequisition, OrderPriority orderPriority, long plantId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.getPOHForPurchaseRequisition");
	}

	@Override
	public PurchaseOrderHeader getPOHMinimalStockroomInfoForPOLine(long polId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.getPOHMinimalStockroomInfoForPOLine");
	}

	@Override
	public void updateEDIPurchasingOrderHeaderAndLines(long purchaseOrderHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.updateEDIPurchasingOrderHeaderAndLines");
	}

	@Override
	public PurchaseOrderHeader getMinPurchaseOrderInfo(long purchaseOrderHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.getMinPurchaseOrderInfo");
	}

	@Override
	public boolean hasAllPOLinesCancelled(long purchaseOrderHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.hasAllPOLinesCancelled");
	}

	@Override
	public void updateStatusToCancelled(long pohId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.updateStatusToCancelled");
	}

	@Override
	public List<PurchaseOrderHeader> getPurchaseOrderNumbersForWorkOrder(long workOrderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.getPurchaseOrderNumbersForWorkOrder");
	}

	@Override
	public List dynamicGetCollectionForPurchaseOrderTable(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.dynamicGetCollectionForPurchaseOrderTable");
	}

	@Override
	public void updateStatusToExported(long pohId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.updateStatusToExported");
	}

	@Override
	public StockRoom getPOHShipToStockroom(long purchaseOrderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderHeader.getPOHShipToStockroom");
	}
}
