/*
 * Reads and writes the work orders in WORKORDER through the connection of the current Transaction.
 * The constructor derives the base class statements from COLUMNS. create and store bind with
 * bindColumns, and loadInfo and the queries read with readColumns, all in the order of COLUMNS.
 * That order, COLUMN_COUNT and both methods must stay aligned. The lines are handled by
 * pdWorkOrderLine: loadDetails attaches them and removal deletes them first. The queries share the
 * SQL fragments OUTSTANDING, LINE_OUTSTANDING and APPROVED, and the helpers select, selectIDs and
 * executeUpdate. These helpers pass any failure to ExceptionHandlerServer.handle.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.OrderPriority;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTONumber;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.function.LongFunction;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the work orders (WORKORDER); their lines are stored by
 * PDWorkOrderLine, and load reads them into the work order.
 */
@Repository
public final class PDWorkOrder extends PersistenceDelegate<WorkOrder> implements IPDWorkOrder {

	/**
	 * Forty-two names with the ID first; each name after the first must follow ", " exactly,
	 * because WO_COLUMNS and STORE split on it.
	 */
	private static final String COLUMNS = "WORKORDER_ID, WORKORDERNUMBER, CUSTOMER_LINK_ID, DEPARTMENT_ID, DISTRIBUTIONPOINT_LINK_ID,"
			+ " WEAREREMPLOYMENT_LINK_ID, BUSINESSUNIT_ID, INVOICEBUSINESSUNIT_ID, PLANTDEPARTMENT_ID, PROCESSINGSTOCKROOM_ID, STATUS_ID, REASONCODE_ID,"
			+ " ORDERPRIORITY_ID, ROUTE_ID, ROUTESTOP_ID, ROUTECONTROL_ID, STOP_ID, STOPNUMBER, ORIGIN, SUBTYPE, DELIVERFROM, DRIVERSALES, BLOCKED,"
			+ " CUSTOMEROWNED, REPLACEMENT, ALLOWPHASEDDELIVERY, REFERENCENUMBER, REMARK, WEBUSERNAME, LINENUMBER, ENTRYDATE, REQUESTDATE, NEEDEDDATE,"
			+ " CONFIRMATIONDATE, COMPLETIONDATE, EXPECTEDCOMPLETEDATE, EXPECTEDMOUNTINGDATE, MOUNTINGDATE, STARTRENTDATE,"
			+ " DIRECTSALESHANDLINGCHARGEPERC, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * The number of names in COLUMNS: CREATE uses it for its placeholders, and the export query
	 * reads its extra columns from COLUMN_COUNT + 1 on.
	 */
	private static final int COLUMN_COUNT = 42;

	/**
	 * Prefixes every column with the WO alias, e.g. "WORKORDER_ID, WORKORDERNUMBER" becomes
	 * "WO.WORKORDER_ID, WO.WORKORDERNUMBER"; queries that join other tables need it.
	 */
	private static final String WO_COLUMNS = "WO." + COLUMNS.replace(", ", ", WO.");

	/**
	 * Status type and codes passed to appServerCache.getStatusID when
	 * updateWorkOrderStatusForFacilityServices sets the status.
	 */
	private static final String STATUS_TYPE_WORK_ORDER = "WO";

	private static final String STATUS_OPEN = "10";

	private static final String STATUS_COMPLETED = "30";

	/** The work order is neither completed (30) nor cancelled (40). */
	private static final String OUTSTANDING = " and exists (select 1 from STATUS S where S.STATUS_ID = WO.STATUS_ID and S.CODE <> '30' and S.CODE <> '40')";

	/** A line of the work order still has a quantity to fill. */
	private static final String LINE_OUTSTANDING = " and exists (select 1 from WORKORDERLINE WOL where WOL.WORKORDER_ID = WO.WORKORDER_ID"
			+ " and (WOL.QUANTITYFILLED + WOL.QUANTITYCANCELLED) < WOL.QUANTITYORDERED)";

	/** No line of the work order waits for approval: each needs none (0) or is approved (2). */
	private static final String APPROVED = " and not exists (select 1 from WORKORDERLINE WOL where WOL.WORKORDER_ID = WO.WORKORDER_ID"
			+ " and nvl(WOL.APPROVALSTATUS, 0) not in (0, 2))";

	/**
	 * Delegate for the WORKORDERLINE rows; loadDetails and actionsBeforeRemovePO depend on it
	 * being set.
	 */
	private IPDWorkOrderLine pdWorkOrderLine;

	public PDWorkOrder() {
		CREATE = "insert into WORKORDER (" + COLUMNS + ") values (" + getParams(COLUMN_COUNT) + ")";
		LOAD = "select " + COLUMNS + " from WORKORDER where WORKORDER_ID = ?";
		// Drops the first name and its ", ", turns each "," into " = ?," and adds a last " = ?".
		// For example "WORKORDERNUMBER, CUSTOMER_LINK_ID" becomes "WORKORDERNUMBER = ?,
		// CUSTOMER_LINK_ID = ?". That gives 41 set placeholders with the ID as the 42nd.
		STORE = "update WORKORDER set " + COLUMNS.substring(COLUMNS.indexOf(',') + 2).replace(",", " = ?,") + " = ? where WORKORDER_ID = ?";
		REMOVE = "delete from WORKORDER where WORKORDER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WORKORDER where WORKORDER_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Inserts the work order; one without a number (not above 0) gets the next number of the plant
	 * of its business unit.
	 */
	@Override
	public long create(PreparedStatement stmt, WorkOrder wo, long sysUserID) throws Exception {
		Connection con = Transaction.getConnection();
		// The ID is fetched before the number, and both are set on the object, so the caller sees
		// the values that were stored.
		long id = getTableNextID(con, "WORKORDER");
		// For example, a number of 0 is replaced by the next number of the plant, while 1234 is
		// kept as given.
		if (wo.getWorkOrderNumber() <= 0) {
			wo.setWorkOrderNumber(getNextWorkOrderNumber(wo.getBusinessUnit()));
		}
		wo.setID(id);
		stmt.setLong(1, id);
		// Column 1 is the ID; bindColumns fills the 41 others from 2.
		bindColumns(stmt, 2, wo, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, WorkOrder wo, long sysUserID) throws Exception {
		// From 1, bindColumns binds 41 values and returns 42, the index of the WHERE placeholder.
		int index = bindColumns(stmt, 1, wo, sysUserID);
		stmt.setLong(index, wo.getID());
		// No updated row means no work order has this ID; it is reported with the NO_DATA_FOUND
		// code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WorkOrder wo) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, wo.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID, which the object already holds.
			readColumns(rs, 2, wo);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the lines of the work order into it.
	 */
	@Override
	public void loadDetails(WorkOrder wo) throws ServerArchipelException {
		// The lines are copied into a new list and each gets this work order object as its parent,
		// replacing any earlier one.
		ArrayList<WorkOrderLine> lines = new ArrayList<>(pdWorkOrderLine.loadAll(wo.getID()));
		for (WorkOrderLine wol : lines) {
			wol.setWorkOrder(wo);
		}
		wo.setAllWorkOrderLines(lines);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// All lines of the work order are deleted through the line delegate before the order
		// itself.
		pdWorkOrderLine.removeAll(id);
	}

	private long getNextWorkOrderNumber(BusinessUnit businessUnit) throws SQLException {
		// With a business unit of positive ID, the number is the highest over all business units
		// of the same plant plus 1, otherwise the highest over all work orders plus 1. For
		// example, a plant whose highest number is 500 yields 501, and nvl yields 1 when there are
		// no rows.
		boolean perPlant = businessUnit != null && businessUnit.getID() > 0;
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select nvl(max(WO.WORKORDERNUMBER), 0) + 1 from WORKORDER WO"
				+ (perPlant ? " where WO.BUSINESSUNIT_ID in (select BU.BUSINESSUNIT_ID from BUSINESSUNIT BU, BUSINESSUNIT BU1"
						+ " where BU1.BUSINESSUNIT_ID = ? and BU.PLANT_ID = BU1.PLANT_ID)" : ""))) {
			if (perPlant) {
				stmt.setLong(1, businessUnit.getID());
			}
			try (ResultSet rs = stmt.executeQuery()) {
				// An aggregate without group by returns exactly one row, so next() is not checked.
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	/**
	 * Binds the 41 columns after WORKORDER_ID in COLUMNS order from index on and returns the index
	 * after the last one.
	 */
	private int bindColumns(PreparedStatement stmt, int index, WorkOrder wo, long sysUserID) throws SQLException {
		stmt.setLong(index++, wo.getWorkOrderNumber());
		// Each reference is written by setID: NULL when absent or with an ID not above 0.
		setID(stmt, index++, wo.getCustomer());
		setID(stmt, index++, wo.getDepartment());
		setID(stmt, index++, wo.getDistributionPoint());
		setID(stmt, index++, wo.getWearerEmployment());
		setID(stmt, index++, wo.getBusinessUnit());
		setID(stmt, index++, wo.getInvoiceBusinessUnit());
		setID(stmt, index++, wo.getPlantDepartment());
		setID(stmt, index++, wo.getProcessingStockRoom());
		setID(stmt, index++, wo.getStatus());
		setID(stmt, index++, wo.getReasonCode());
		setID(stmt, index++, wo.getOrderPriority());
		setID(stmt, index++, wo.getRoute());
		setID(stmt, index++, wo.getRouteStop());
		setID(stmt, index++, wo.getRouteControl());
		setID(stmt, index++, wo.getStop());
		// A null stop number is stored as NULL; readColumns maps NULL back to null.
		if (wo.getStopNumber() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setInt(index++, wo.getStopNumber());
		}
		stmt.setInt(index++, wo.getOrigin());
		stmt.setInt(index++, wo.getSubType());
		stmt.setLong(index++, wo.getDeliverFrom());
		// Booleans are stored as 'Y' or 'N'; readColumns treats anything other than 'Y' as false.
		stmt.setString(index++, yesNo(wo.isDriverSales()));
		stmt.setString(index++, yesNo(wo.isBlocked()));
		stmt.setString(index++, yesNo(wo.isCustomerOwned()));
		stmt.setString(index++, yesNo(wo.isReplacement()));
		// phased delivery not given is kept as null
		stmt.setString(index++, wo.isPhasedDeliveryNotNull() || wo.isAllowPhasedDelivery() ? yesNo(wo.isAllowPhasedDelivery()) : null);
		stmt.setString(index++, wo.getReferenceNumber());
		stmt.setString(index++, wo.getRemark());
		stmt.setString(index++, wo.getWebUserName());
		stmt.setString(index++, wo.getLineNumber());
		stmt.setDate(index++, wo.getEntryDate());
		stmt.setDate(index++, wo.getRequestDate());
		stmt.setDate(index++, wo.getNeededDate());
		stmt.setDate(index++, wo.getConfirmationDate());
		stmt.setDate(index++, wo.getCompletionDate());
		stmt.setDate(index++, wo.getExpectedCompleteDate());
		stmt.setDate(index++, wo.getExpectedMountingDate());
		stmt.setDate(index++, wo.getMountingDate());
		stmt.setDate(index++, wo.getStartRentDate());
		// -999 stands for no charge and is stored as NULL; readColumns maps NULL back to -999.
		if (wo.getDirectSalesHandlingChargePerc() == -999) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setDouble(index++, wo.getDirectSalesHandlingChargePerc());
		}
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP is always the time of this write, not the value the object holds.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static String yesNo(boolean value) {
		return value ? "Y" : "N";
	}

	/**
	 * An absent object or an ID not above 0 becomes SQL NULL, so unsaved references are never
	 * written as IDs.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Reads the columns of COLUMNS after WORKORDER_ID from column from on; an object the work order
	 * refers to already is kept when the ID is the same.
	 */
	private static void readColumns(ResultSet rs, int from, WorkOrder wo) throws SQLException {
		// All callers pass 2, since column 1 is the ID.
		int index = from;
		wo.setWorkOrderNumber(rs.getLong(index++));
		// Each reference is read through ref, so an already loaded customer with the same ID keeps
		// its loaded fields.
		wo.setCustomer(ref(rs, index++, wo.getCustomer(), Customer::new));
		wo.setDepartment(ref(rs, index++, wo.getDepartment(), Department::new));
		wo.setDistributionPoint(ref(rs, index++, wo.getDistributionPoint(), DistributionPoint::new));
		wo.setWearerEmployment(ref(rs, index++, wo.getWearerEmployment(), WearerEmployment::new));
		wo.setBusinessUnit(ref(rs, index++, wo.getBusinessUnit(), BusinessUnit::new));
		wo.setInvoiceBusinessUnit(ref(rs, index++, wo.getInvoiceBusinessUnit(), BusinessUnit::new));
		wo.setPlantDepartment(ref(rs, index++, wo.getPlantDepartment(), PlantDepartment::new));
		wo.setProcessingStockRoom(ref(rs, index++, wo.getProcessingStockRoom(), StockRoom::new));
		wo.setStatus(ref(rs, index++, wo.getStatus(), Status::new));
		wo.setReasonCode(ref(rs, index++, wo.getReasonCode(), ReasonCode::new));
		wo.setOrderPriority(ref(rs, index++, wo.getOrderPriority(), OrderPriority::new));
		wo.setRoute(ref(rs, index++, wo.getRoute(), Route::new));
		wo.setRouteStop(ref(rs, index++, wo.getRouteStop(), RouteStop::new));
		wo.setRouteControl(ref(rs, index++, wo.getRouteControl(), RouteControl::new));
		wo.setStop(ref(rs, index++, wo.getStop(), Stop::new));
		int stopNumber = rs.getInt(index++);
		// getInt returns 0 for NULL, so wasNull decides between a real 0 and no stop number.
		wo.setStopNumber(rs.wasNull() ? null : stopNumber);
		wo.setOrigin(rs.getInt(index++));
		wo.setSubType(rs.getInt(index++));
		wo.setDeliverFrom(rs.getLong(index++));
		wo.setDriverSales("Y".equals(rs.getString(index++)));
		wo.setBlocked("Y".equals(rs.getString(index++)));
		wo.setCustomerOwned("Y".equals(rs.getString(index++)));
		wo.setReplacement("Y".equals(rs.getString(index++)));
		String phasedDelivery = rs.getString(index++);
		wo.setAllowPhasedDelivery("Y".equals(phasedDelivery));
		// Remembers whether the column was NULL, so bindColumns can write NULL back instead of
		// 'N'.
		wo.setPhasedDeliveryNotNull(phasedDelivery != null);
		wo.setReferenceNumber(rs.getString(index++));
		wo.setRemark(rs.getString(index++));
		wo.setWebUserName(rs.getString(index++));
		wo.setLineNumber(rs.getString(index++));
		wo.setEntryDate(rs.getDate(index++));
		wo.setRequestDate(rs.getDate(index++));
		wo.setNeededDate(rs.getDate(index++));
		wo.setConfirmationDate(rs.getDate(index++));
		wo.setCompletionDate(rs.getDate(index++));
		wo.setExpectedCompleteDate(rs.getDate(index++));
		wo.setExpectedMountingDate(rs.getDate(index++));
		wo.setMountingDate(rs.getDate(index++));
		wo.setStartRentDate(rs.getDate(index++));
		double charge = rs.getDouble(index++);
		// getDouble returns 0 for NULL, so wasNull maps NULL to -999, the value bindColumns writes
		// as NULL.
		wo.setDirectSalesHandlingChargePerc(rs.wasNull() ? -999 : charge);
		wo.setSystemUserID(rs.getLong(index++));
		wo.setTimestamp(rs.getTimestamp(index));
	}

	/**
	 * NULL gives null. The same ID as the current object returns that object with its loaded
	 * fields. Any other ID gives a new object from the factory that knows only its ID.
	 */
	private static <P extends PersistentObject> P ref(ResultSet rs, int index, P current, LongFunction<P> factory) throws SQLException {
		long id = rs.getLong(index);
		if (rs.wasNull()) {
			return null;
		}
		return current != null && current.getID() == id ? current : factory.apply(id);
	}

	private static WorkOrder readRow(ResultSet rs) throws SQLException {
		WorkOrder wo = new WorkOrder(rs.getLong(1));
		readColumns(rs, 2, wo);
		return wo;
	}

	// ------------------------------------------------------------------ queries

	@Override
	public List<Long> existsNotCompletedWorkOrders(long wearerEmploymentID, long productID, long sizeDefinitionID, long finishingMethodID)
			throws ServerArchipelException {
		// The placeholders are filled in this order; the finishing method is added only when above
		// 0, matching the optional condition below.
		List<Object> params = new ArrayList<>(List.of(wearerEmploymentID, productID, sizeDefinitionID));
		if (finishingMethodID > 0) {
			params.add(finishingMethodID);
		}
		// distinct is needed because the join yields one row per matching line.
		return selectIDs("select distinct WO.WORKORDER_ID from WORKORDER WO, WORKORDERLINE WOL where WO.WEAREREMPLOYMENT_LINK_ID = ?" + OUTSTANDING
				+ " and WOL.WORKORDER_ID = WO.WORKORDER_ID and WOL.PRODUCT_LINK_ID = ? and WOL.SIZEDEFINITION_LINK_ID = ?"
				+ (finishingMethodID > 0 ? " and WOL.FINISHINGMETHOD_ID = ?" : "")
				+ " and (WOL.QUANTITYFILLED + WOL.QUANTITYCANCELLED) < WOL.QUANTITYORDERED order by WO.WORKORDER_ID", params.toArray());
	}

	@Override
	public ArrayList<WorkOrder> getOutstandingWOPerWearerEmployment(long wearerEmploymentID) throws ServerArchipelException {
		return select("from WORKORDER WO where WO.WEAREREMPLOYMENT_LINK_ID = ?" + OUTSTANDING + " order by WO.WORKORDERNUMBER", wearerEmploymentID);
	}

	/**
	 * The outstanding work orders of the wearer employment with no line waiting for approval.
	 */
	@Override
	public ArrayList<WorkOrder> getValidatedWorkOrders(long wearerEmploymentID) throws ServerArchipelException {
		// The outstanding work orders of the employment, where every line needs no approval or is
		// approved, ordered by number.
		return select("from WORKORDER WO where WO.WEAREREMPLOYMENT_LINK_ID = ?" + OUTSTANDING + APPROVED + " order by WO.WORKORDERNUMBER",
				wearerEmploymentID);
	}

	/**
	 * The work orders with the IDs, each with the legacy number and legal name of its customer, the
	 * legacy code of its department and the remark of the wearer of its employment.
	 */
	@Override
	public ArrayList<WorkOrder> getCollectionForLeanliftExport(long[] workOrderIDs) throws ServerArchipelException {
		ArrayList<WorkOrder> list = new ArrayList<>();
		// Without IDs no query runs and the list is empty.
		if (workOrderIDs == null || workOrderIDs.length == 0) {
			return list;
		}
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The outer joins keep work orders without customer, department or employment; the
			// loop below binds one value per ID, in array order.
			stmt = con.prepareStatement("select " + WO_COLUMNS + ", C.LEGACYCUSTOMERNUMBER, C.LEGALNAME, D.LEGACYDEPARTMENTCODE, WE.WEARER_ID, W.REMARK"
					+ " from WORKORDER WO left outer join CUSTOMER C on C.CUSTOMER_ID = WO.CUSTOMER_LINK_ID"
					+ " left outer join DEPARTMENT D on D.DEPARTMENT_ID = WO.DEPARTMENT_ID"
					+ " left outer join WEAREREMPLOYMENT WE on WE.WEAREREMPLOYMENT_ID = WO.WEAREREMPLOYMENT_LINK_ID"
					+ " left outer join WEARER W on W.WEARER_ID = WE.WEARER_ID where " + prepareConditionsForSqlInSplitted("WO.WORKORDER_ID", workOrderIDs.length)
					+ " order by WO.WORKORDERNUMBER");
			for (int i = 0; i < workOrderIDs.length; i++) {
				stmt.setLong(i + 1, workOrderIDs[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				WorkOrder wo = readRow(rs);
				// The extra columns follow the 42 work order columns: 43 customer number, 44 legal
				// name, 45 department code, 46 wearer ID, 47 wearer remark.
				int index = COLUMN_COUNT + 1;
				// These values are set on the Customer object created by readRow, which knows only
				// its ID.
				if (wo.getCustomer() != null) {
					wo.getCustomer().setLegacyCustomerNumber(rs.getString(index));
					wo.getCustomer().setLegalName(rs.getString(index + 1));
				}
				if (wo.getDepartment() != null) {
					wo.getDepartment().setLegacyDepartmentCode(rs.getString(index + 2));
				}
				long wearerID = rs.getLong(index + 3);
				// The wearer is attached only when the employment row has a wearer and the work
				// order has an employment.
				if (!rs.wasNull() && wo.getWearerEmployment() != null) {
					Wearer wearer = new Wearer(wearerID);
					wearer.setRemark(rs.getString(index + 4));
					wo.getWearerEmployment().setWearer(wearer);
				}
				list.add(wo);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * The outstanding work orders of the customer (for the delivery point of their distribution
	 * point, unless deliveryPointID is -1) that are linked to no route control yet, have no route
	 * or the given one, and are needed on the driving date at the latest.
	 */
	@Override
	public ArrayList<WorkOrder> getAllOrdersToLinkToRouteStatusControl(long customerID, long deliveryPointID, long routeID, Date drivingDate)
			throws ServerArchipelException {
		// The parameters follow the placeholders: customer, route, driving date, then the delivery
		// point only when above 0.
		List<Object> params = new ArrayList<>();
		params.add(customerID);
		params.add(routeID);
		params.add(drivingDate);
		// Any delivery point ID not above 0 skips the distribution point condition.
		if (deliveryPointID > 0) {
			params.add(deliveryPointID);
		}
		// A NULL route or needed date also passes, so orders without them are offered for every
		// route and date.
		return select("from WORKORDER WO where WO.CUSTOMER_LINK_ID = ?" + OUTSTANDING
				+ " and WO.ROUTECONTROL_ID is null and (WO.ROUTE_ID is null or WO.ROUTE_ID = ?) and (WO.NEEDEDDATE is null or WO.NEEDEDDATE <= ?)"
				+ (deliveryPointID > 0 ? " and exists (select 1 from DISTRIBUTIONPOINT DP where DP.DISTRIBUTIONPOINT_ID = WO.DISTRIBUTIONPOINT_LINK_ID"
						+ " and DP.DELIVERYPOINT_ID = ?)" : "")
				+ " order by WO.NEEDEDDATE, WO.WORKORDERNUMBER", params.toArray());
	}

	@Override
	public long findWOByNumberAndBusinessUnit(long workOrderNumber, long businessUnitID) throws ServerArchipelException {
		// -1 when no work order matches; with several matches, the first returned, which has no
		// order by.
		List<Long> ids = selectIDs("select WO.WORKORDER_ID from WORKORDER WO where WO.WORKORDERNUMBER = ? and WO.BUSINESSUNIT_ID = ?", workOrderNumber,
				businessUnitID);
		return ids.isEmpty() ? -1L : ids.get(0);
	}

	/**
	 * Loads the work order, its customer (with number and name), its status (with code and
	 * descriptions) and its lines.
	 */
	@Override
	public void loadDetailsForIssue(WorkOrder workOrder) throws ServerArchipelException {
		// The work order fields are read first, so the customer and status objects exist before
		// they are loaded.
		loadInfo(workOrder);
		genericLoadInfo(workOrder.getCustomer());
		// A status is loaded only when the work order has one.
		if (workOrder.getStatus() != null) {
			genericLoad(workOrder.getStatus());
		}
		loadDetails(workOrder);
	}

	/**
	 * The outstanding work orders of the business units of the plant, unchanged since the time,
	 * with a line still to fill and not printed yet (no EXTERNALPRINTTIMESTAMP); each with its
	 * work order number as the number.
	 */
	@Override
	public ArrayList<DTONumber> getWorkOrdersForPrintPickOrdersProcess(long plantID, Timestamp maxCreationTimestamp) throws ServerArchipelException {
		ArrayList<DTONumber> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The plant is matched through the business unit of the work order; TIMESTAMP <= max
			// leaves out orders changed after that time.
			stmt = con.prepareStatement("select WO.WORKORDER_ID, WO.WORKORDERNUMBER from WORKORDER WO, BUSINESSUNIT BU"
					+ " where BU.BUSINESSUNIT_ID = WO.BUSINESSUNIT_ID and BU.PLANT_ID = ? and WO.EXTERNALPRINTTIMESTAMP is null and WO.TIMESTAMP <= ?"
					+ OUTSTANDING + LINE_OUTSTANDING + " order by WO.WORKORDERNUMBER");
			stmt.setLong(1, plantID);
			stmt.setTimestamp(2, maxCreationTimestamp);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The third value of each DTONumber is null; only the ID and work order number are
				// filled.
				list.add(new DTONumber(rs.getLong(1), rs.getLong(2), null));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public void updateWOPicked(long workOrderID) throws ServerArchipelException {
		// Only PICKED is set; SYSTEMUSER_ID and TIMESTAMP keep their earlier values.
		executeUpdate("update WORKORDER set PICKED = 'Y' where WORKORDER_ID = ?", workOrderID);
	}

	/**
	 * The sales note is completed (today) when it was not shorted and no line has a quantity left
	 * to fill; otherwise it stays open.
	 */
	@Override
	public void updateWorkOrderStatusForFacilityServices(long workOrderID, boolean shorted) throws ServerArchipelException {
		// A shorted note skips the query and stays open. Otherwise it is completed only when the
		// LINE_OUTSTANDING query returns no ID, i.e. every line is filled or cancelled up to its
		// ordered quantity.
		boolean completed = !shorted
				&& selectIDs("select WO.WORKORDER_ID from WORKORDER WO where WO.WORKORDER_ID = ?" + LINE_OUTSTANDING, workOrderID).isEmpty();
		// The status ID is looked up by type WO, code 30 or 10 and the session locale.
		long statusID = appServerCache.getStatusID(STATUS_TYPE_WORK_ORDER, completed ? STATUS_COMPLETED : STATUS_OPEN, getSession().getLocale());
		// An open note gets ABSDateUtils.getABSMaxDate as completion date instead of NULL.
		executeUpdate("update WORKORDER set STATUS_ID = ?, COMPLETIONDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WORKORDER_ID = ?", statusID,
				completed ? new Date(System.currentTimeMillis()) : ABSDateUtils.getABSMaxDate(), getSysUserID(),
				new Timestamp(System.currentTimeMillis()), workOrderID);
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * The work orders of "select <columns> " + fromAndWhere.
	 */
	private ArrayList<WorkOrder> select(String fromAndWhere, Object... params) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WorkOrder> list = new ArrayList<>();
		try {
			// fromAndWhere must name WORKORDER with the alias WO, since the columns carry that
			// prefix.
			stmt = con.prepareStatement("select " + WO_COLUMNS + " " + fromAndWhere);
			bind(stmt, params);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(readRow(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Returns the first column of each row as a long, in the order of the statement; empty when no
	 * row matches.
	 */
	private List<Long> selectIDs(String sqlStatement, Object... params) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Long> ids = new ArrayList<>();
		try {
			stmt = con.prepareStatement(sqlStatement);
			bind(stmt, params);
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
	 * The updated row count is ignored, so a statement that matches no row passes silently.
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
	 * Binds by position from 1. A null is bound as an SQL DATE null, which suits the nullable date
	 * parameters of this class. Every other value goes through setObject.
	 */
	private static void bind(PreparedStatement stmt, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			Object value = params[i];
			if (value == null) {
				stmt.setNull(i + 1, Types.DATE);
			} else {
				stmt.setObject(i + 1, value);
			}
		}
	}
}
