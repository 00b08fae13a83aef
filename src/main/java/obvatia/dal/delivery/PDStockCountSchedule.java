package obvatia.dal.delivery;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Department;
import obvatia.bl.delivery.StockCountOrder;
import obvatia.bl.delivery.StockCountSchedule;
import obvatia.bl.delivery.StockCountScheduleWeb;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.la.LAReplenishmentScheduleDTO;
import obvatia.dto.la.LAReplenishmentScheduleDeptDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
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
 * The persistence delegate of the stock count schedules (STOCKCOUNTSCHEDULE) with their
 * distribution points and mobile devices. It also reads the stock count orders of a date: the
 * counts that the schedules expect and the internet orders (INTERNETORDER) in which the counts are
 * received.
 */
@Repository
public final class PDStockCountSchedule extends PersistenceDelegate<StockCountSchedule> implements IPDStockCountSchedule {

	/**
	 * The order of these columns is the order that read() uses (1 to 8) and that bind() fills
	 * after the ID. CREATE has eight parameters, one per column.
	 */
	private static final String COLUMNS = "STOCKCOUNTSCHEDULE_ID, CUSTOMER_ID, DEPARTMENT_ID, COUNTDAY_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP";

	/** Status of an internet order that waits for the count of a mobile device. */
	private static final int IO_REQUESTED = 1;

	/** Status of a processed internet order. */
	private static final int IO_PROCESSED = 3;

	/** Status of a skipped internet order. */
	private static final int IO_SKIPPED = 4;

	/**
	 * The columns of a stock count order: customer, department, distribution point and internet
	 * order.
	 */
	private static final String ORDER_COLUMNS = "select C.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME, D.DEPARTMENT_ID, D.DEPARTMENTNUMBER, D.DESCRIPTION,"
			+ " DP.DISTRIBUTIONPOINT_ID, DP.DISTRIBUTIONPOINTNUMBER, DP.DESCRIPTION, IO.INTERNETORDER_ID, IO.CONFIRMATIONTIMESTAMP, IO.STATUS";

	/**
	 * %s is the column that names the distribution point. The join then climbs from the point to
	 * its department and customer. The C, D, DP and IO aliases are what getDBColumnByProperty and
	 * the order by of orders() rely on. In SCHEDULED the internet order is left joined, so a
	 * scheduled point without an order on the date still yields a row with null IO columns. Its
	 * ORDERDATE parameter comes before the DAYNUMBER one, which is why the date is bound first.
	 */
	private static final String DP_JOIN = " join DISTRIBUTIONPOINT DP on DP.DISTRIBUTIONPOINT_ID = %s join DEPARTMENT D on D.DEPARTMENT_ID = DP.DEPARTMENT_ID"
			+ " join CUSTOMER C on C.CUSTOMER_ID = D.CUSTOMER_ID";

	/**
	 * The distribution points scheduled on the day of the week (bound second) with the internet
	 * order of each on the date (bound first).
	 */
	private static final String SCHEDULED = ORDER_COLUMNS + " from STOCKCOUNTSCHEDULE SCS join DAY CD on CD.DAY_ID = SCS.COUNTDAY_ID"
			+ " join STOCKCOUNTSCHEDULEDIST SCSD on SCSD.STOCKCOUNTSCHEDULE_ID = SCS.STOCKCOUNTSCHEDULE_ID" + String.format(DP_JOIN, "SCSD.DISTRIBUTIONPOINT_ID")
			+ " left join INTERNETORDER IO on IO.DISTRIBUTIONPOINT_ID = DP.DISTRIBUTIONPOINT_ID and IO.ORDERDATE = ? where CD.DAYNUMBER = ?";

	/** Whether a schedule is counted with mobile devices. */
	private static final String WITH_DEVICES = " exists (select 1 from STOCKCOUNTSCHEDULEMOBILEDEVICE M where M.STOCKCOUNTSCHEDULE_ID = SCS.STOCKCOUNTSCHEDULE_ID)";

	/** The internet orders of the date (bound first). */
	private static final String ORDERED = ORDER_COLUMNS + " from INTERNETORDER IO" + String.format(DP_JOIN, "IO.DISTRIBUTIONPOINT_ID") + " where IO.ORDERDATE = ?";

	/** The schedules of the distribution point of a row. */
	private static final String SCHEDULES_OF_DP = " (select 1 from STOCKCOUNTSCHEDULEDIST SCSD join STOCKCOUNTSCHEDULE SCS"
			+ " on SCS.STOCKCOUNTSCHEDULE_ID = SCSD.STOCKCOUNTSCHEDULE_ID join DAY CD on CD.DAY_ID = SCS.COUNTDAY_ID"
			+ " where SCSD.DISTRIBUTIONPOINT_ID = DP.DISTRIBUTIONPOINT_ID";

	/**
	 * The distribution points of the schedules that the mobile device of the code in the plant
	 * counts on the day of the week (bound in this order).
	 */
	private static final String DEVICE_DPS = "select SCSD.DISTRIBUTIONPOINT_ID from STOCKCOUNTSCHEDULEDIST SCSD join STOCKCOUNTSCHEDULE SCS"
			+ " on SCS.STOCKCOUNTSCHEDULE_ID = SCSD.STOCKCOUNTSCHEDULE_ID join DAY CD on CD.DAY_ID = SCS.COUNTDAY_ID"
			+ " join STOCKCOUNTSCHEDULEMOBILEDEVICE M on M.STOCKCOUNTSCHEDULE_ID = SCS.STOCKCOUNTSCHEDULE_ID"
			+ " join MOBILEDEVICE MD on MD.MOBILEDEVICE_ID = M.MOBILEDEVICE_ID where MD.PLANT_ID = ? and MD.CODE = ? and CD.DAYNUMBER = ?";

	private IPDStockCountScheduleDist pdStockCountScheduleDist;

	private IPDStockCountScheduleMobileDevice pdStockCountScheduleMobileDevice;

	/**
	 * The ID is the last parameter of STORE, matching store(). The lock query locks the row with
	 * "for update".
	 */
	public PDStockCountSchedule() {
		CREATE = "insert into STOCKCOUNTSCHEDULE (" + COLUMNS + ") values (" + getParams(8) + ")";
		LOAD = "select " + COLUMNS + " from STOCKCOUNTSCHEDULE where STOCKCOUNTSCHEDULE_ID = ?";
		STORE = "update STOCKCOUNTSCHEDULE set CUSTOMER_ID = ?, DEPARTMENT_ID = ?, COUNTDAY_ID = ?, CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where STOCKCOUNTSCHEDULE_ID = ?";
		REMOVE = "delete from STOCKCOUNTSCHEDULE where STOCKCOUNTSCHEDULE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKCOUNTSCHEDULE where STOCKCOUNTSCHEDULE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, StockCountSchedule schedule, long sysUserID) throws Exception {
		// The ID is taken before the insert, so the schedule carries it once create returns.
		schedule.setID(getTableNextID(Transaction.getConnection(), "STOCKCOUNTSCHEDULE"));
		stmt.setLong(1, schedule.getID());
		bind(stmt, 2, schedule, sysUserID);
		stmt.execute();
		return schedule.getID();
	}

	@Override
	public void store(PreparedStatement stmt, StockCountSchedule schedule, long sysUserID) throws Exception {
		// bind leaves the index at 8, the parameter of the where clause.
		int index = bind(stmt, 1, schedule, sysUserID);
		stmt.setLong(index, schedule.getID());
		// No updated row means the schedule no longer exists; this is reported as no data found.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds seven values and returns the next index: 8 when started at 1, 9 when started at 2. The
	 * customer, department and count day must not be null.
	 */
	private static int bind(PreparedStatement stmt, int index, StockCountSchedule schedule, long sysUserID) throws SQLException {
		stmt.setLong(index++, schedule.getCustomer().getID());
		stmt.setLong(index++, schedule.getDepartment().getID());
		stmt.setLong(index++, schedule.getCountDay().getID());
		stmt.setString(index++, schedule.getCode());
		stmt.setString(index++, schedule.getDescription());
		stmt.setLong(index++, sysUserID);
		// The written timestamp is the time of this write, not the timestamp the schedule holds.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, StockCountSchedule schedule) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, schedule.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, schedule);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Column 1, the ID, is set by the caller. The customer, department and day hold only their
	 * IDs.
	 */
	private static void read(ResultSet rs, StockCountSchedule schedule) throws SQLException {
		schedule.setCustomer(new Customer(rs.getLong(2)));
		schedule.setDepartment(new Department(rs.getLong(3)));
		schedule.setCountDay(new Day(rs.getLong(4)));
		schedule.setCode(rs.getString(5));
		schedule.setDescription(rs.getString(6));
		schedule.setSystemUserID(rs.getLong(7));
		schedule.setTimestamp(rs.getTimestamp(8));
	}

	@Override
	public void loadDetails(StockCountSchedule schedule) throws ServerArchipelException {
		schedule.setDistributionPoints(new ArrayList<>(pdStockCountScheduleDist.loadAll(schedule.getID())));
		schedule.setMobileDevices(new ArrayList<>(pdStockCountScheduleMobileDevice.loadAll(schedule.getID())));
	}

	@Override
	public ArrayList<StockCountSchedule> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<StockCountSchedule> schedules = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A null where means there are no criteria, and then nothing is bound.
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from STOCKCOUNTSCHEDULE" + (where != null ? " where " + where : "")
					+ " order by CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockCountSchedule schedule = new StockCountSchedule(rs.getLong(1));
				read(rs, schedule);
				schedules.add(schedule);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return schedules;
	}

	/**
	 * These names map to the aliases of the stock count order queries. Other properties pass
	 * through as the column name itself. "TIME" must match in this exact case.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "customerNumber":
			return "C.CUSTOMERNUMBER";
		case "departmentNumber":
			return "D.DEPARTMENTNUMBER";
		case "distributionPointNumber":
			return "DP.DISTRIBUTIONPOINTNUMBER";
		case "TIME":
			return "IO.CONFIRMATIONTIMESTAMP";
		default:
			return property;
		}
	}

	/**
	 * Stores the distribution points and mobile devices of the new schedule.
	 */
	@Override
	public void actionsAfterCreatePO(StockCountSchedule stockCountSchedule) throws ServerArchipelException {
		storeDetails(stockCountSchedule);
	}

	/**
	 * Replaces the distribution points and mobile devices of the schedule by those it holds.
	 */
	@Override
	public void actionsAfterStorePO(StockCountSchedule stockCountSchedule) throws ServerArchipelException {
		storeDetails(stockCountSchedule);
	}

	private void storeDetails(StockCountSchedule schedule) throws ServerArchipelException {
		// Each line and device is pointed at this schedule before it is stored.
		schedule.getDistributionPoints().forEach(dist -> dist.setStockCountSchedule(schedule));
		schedule.getMobileDevices().forEach(device -> device.setStockCountSchedule(schedule));
		pdStockCountScheduleDist.storeAll(schedule.getID(), schedule.getDistributionPoints());
		pdStockCountScheduleMobileDevice.storeAll(schedule.getID(), schedule.getMobileDevices());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The lines and devices are removed before the schedule row, so none is left pointing at a
		// removed schedule.
		pdStockCountScheduleDist.removeAll(id);
		pdStockCountScheduleMobileDevice.removeAll(id);
	}

	/**
	 * The departments of the customer that have a stock count schedule, by number.
	 */
	@Override
	public ArrayList<Department> getAllDeptForCustomer(long customerId) throws ServerArchipelException {
		return departments("select distinct D.DEPARTMENT_ID, D.DEPARTMENTNUMBER from STOCKCOUNTSCHEDULE SCS join DEPARTMENT D"
				+ " on D.DEPARTMENT_ID = SCS.DEPARTMENT_ID where SCS.CUSTOMER_ID = ? order by D.DEPARTMENTNUMBER", customerId);
	}

	/**
	 * The departments of the customer counted on the day by the schedules whose codes are from the
	 * first code to the last one (an empty or null end leaves that side open), by number.
	 */
	@Override
	public ArrayList getAllDeptScheduledForCustomer(long customerId, String fromCode, String toCode, long dayID) throws ServerArchipelException {
		// The values are bound in the order of the placeholders: customer, day, then each code
		// that is added.
		List<Object> values = new ArrayList<>(List.of(customerId, dayID));
		String sql = "select distinct D.DEPARTMENT_ID, D.DEPARTMENTNUMBER from STOCKCOUNTSCHEDULE SCS join DEPARTMENT D on D.DEPARTMENT_ID = SCS.DEPARTMENT_ID"
				+ " where SCS.CUSTOMER_ID = ? and SCS.COUNTDAY_ID = ?";
		// A null or empty code leaves that end open. Codes compare as strings in the database, not
		// as numbers.
		if (fromCode != null && !fromCode.isEmpty()) {
			sql += " and SCS.CODE >= ?";
			values.add(fromCode);
		}
		if (toCode != null && !toCode.isEmpty()) {
			sql += " and SCS.CODE <= ?";
			values.add(toCode);
		}
		return departments(sql + " order by D.DEPARTMENTNUMBER", values.toArray());
	}

	/**
	 * The departments whose IDs the query selects first, each read by its delegate.
	 */
	private ArrayList<Department> departments(String sql, Object... values) throws ServerArchipelException {
		// The IDs are collected first and the departments loaded only after the result set and
		// statement are closed. That way no load runs while this cursor is open.
		List<Long> ids = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		ArrayList<Department> departments = new ArrayList<>();
		for (long id : ids) {
			departments.add(genericLoadInfo(new Department(id)));
		}
		return departments;
	}

	/**
	 * The stock count orders that the query selects (its columns ORDER_COLUMNS), for the values
	 * bound in order and then the criteria; a row without an internet order gets the status when
	 * missing, a row of a processed order the status processed and the others the status when
	 * received.
	 */
	private List<StockCountOrder> orders(String sql, SelectionCriteria sc, Date countDate, int statusWhenMissing, int statusWhenReceived, Object... values)
			throws ServerArchipelException {
		List<StockCountOrder> orders = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// The criteria are appended with "and", so every query passed in must already end in a
			// where clause. The parentheses keep an "or" in the criteria from escaping the fixed
			// conditions.
			stmt = Transaction.getConnection().prepareStatement(sql + (where != null ? " and (" + where + ")" : "")
					+ " order by C.CUSTOMERNUMBER, D.DEPARTMENTNUMBER, DP.DISTRIBUTIONPOINTNUMBER");
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (where != null) {
				// The criteria are bound after the fixed values. With two values, the first
				// criterion goes to parameter 3.
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// getLong returns 0 for a null INTERNETORDER_ID. wasNull must be asked right after
				// it, before any other column is read. The ID -1 marks a row of the left join that
				// has no internet order.
				StockCountOrder order = new StockCountOrder(rs.getLong(10));
				if (rs.wasNull()) {
					order.setID(-1);
				}
				order.setCustomerID(rs.getLong(1));
				order.setCustomerNumber(rs.getLong(2));
				order.setCustomerName(rs.getString(3));
				order.setDepartmentID(rs.getLong(4));
				order.setDepartmentNumber(rs.getLong(5));
				order.setDepartmentDescription(rs.getString(6));
				order.setDistributionPointID(rs.getLong(7));
				order.setDistributionPointNumber(rs.getLong(8));
				order.setDistributionPointDescription(rs.getString(9));
				order.setCountDate(countDate);
				order.setReceivedTimestamp(rs.getTimestamp(11));
				// A null status reads as 0, so the row counts as not skipped. For a missing order
				// the status is not used further.
				int orderStatus = rs.getInt(12);
				order.setSkippedOrder(orderStatus == IO_SKIPPED ? 1 : 0);
				if (order.getID() < 0) {
					order.setStatus(statusWhenMissing);
				} else {
					// A processed order takes the status processed whatever the caller passed. For
					// example, getSoiledCounts passes the soiled count status for both cases, yet
					// its processed orders come back as processed.
					order.setStatus(orderStatus == IO_PROCESSED ? StockCountOrder.STATUS_PROCESSED : statusWhenReceived);
				}
				orders.add(order);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return orders;
	}

	/**
	 * The stock counts of the date that the schedules without mobile devices expect, at the
	 * distribution points that are not replenished by their soiled count.
	 */
	@Override
	public List<StockCountOrder> getExpectedStockCountOrders(SelectionCriteria criteria, Date deliveryDate) throws ServerArchipelException {
		// The date fills IO.ORDERDATE and its day of the week fills CD.DAYNUMBER, in the order
		// they appear in SCHEDULED. WITH_DEVICES starts with a space, so it can follow "not".
		return orders(SCHEDULED + " and SCSD.SOILEDCOUNT = 'N' and not" + WITH_DEVICES, criteria, deliveryDate, StockCountOrder.STATUS_EXPECTED,
				StockCountOrder.STATUS_RECEIVED, deliveryDate, ABSDateUtils.getABSDayOfWeek(deliveryDate));
	}

	/**
	 * The stock counts of the date that the schedules counted with mobile devices expect.
	 */
	@Override
	public List<StockCountOrder> getPDAPERLStockCountOrders(SelectionCriteria criteria, Date countDate) throws ServerArchipelException {
		return orders(SCHEDULED + " and SCSD.SOILEDCOUNT = 'N' and" + WITH_DEVICES, criteria, countDate, StockCountOrder.STATUS_EXPECTED,
				StockCountOrder.STATUS_RECEIVED, countDate, ABSDateUtils.getABSDayOfWeek(countDate));
	}

	/**
	 * The counts of the date of the distribution points that are replenished by their soiled count.
	 */
	@Override
	public List<StockCountOrder> getSoiledCounts(SelectionCriteria criteria, Date countDate) throws ServerArchipelException {
		return orders(SCHEDULED + " and SCSD.SOILEDCOUNT = 'Y'", criteria, countDate, StockCountOrder.STATUS_SOILED_COUNT, StockCountOrder.STATUS_SOILED_COUNT,
				countDate, ABSDateUtils.getABSDayOfWeek(countDate));
	}

	/**
	 * The internet orders of the date of distribution points that no schedule counts; with
	 * notProcessedOnly only those that are not processed yet.
	 */
	@Override
	public List<StockCountOrder> getReceivedAndNotExpectedStockCountOrders(SelectionCriteria criteria, Date deliveryDate, boolean notProcessedOnly)
			throws ServerArchipelException {
		// The status is written into the SQL, not bound, so only the date is a parameter. "<>"
		// also leaves out orders whose status is null.
		return orders(ORDERED + " and not exists" + SCHEDULES_OF_DP + ")" + (notProcessedOnly ? " and IO.STATUS <> " + IO_PROCESSED : ""), criteria,
				deliveryDate, StockCountOrder.STATUS_NOT_EXPECTED, StockCountOrder.STATUS_NOT_EXPECTED, deliveryDate);
	}

	/**
	 * The internet orders of the date of distribution points that are counted on other days of the
	 * week only.
	 */
	@Override
	public List<StockCountOrder> getReceivedWrongDay(SelectionCriteria criteria, Date countDate) throws ServerArchipelException {
		// SCHEDULES_OF_DP is left unclosed so the caller can add conditions. The first use is
		// closed as is: the point has some schedule. The second adds the day of the week: no
		// schedule counts the point on that day. The date is bound first, then the day number.
		return orders(ORDERED + " and exists" + SCHEDULES_OF_DP + ") and not exists" + SCHEDULES_OF_DP + " and CD.DAYNUMBER = ?)", criteria, countDate,
				StockCountOrder.STATUS_WRONG_DAY, StockCountOrder.STATUS_WRONG_DAY, countDate, ABSDateUtils.getABSDayOfWeek(countDate));
	}

	/**
	 * The processed internet orders of the date.
	 */
	@Override
	public List<StockCountOrder> getAllProcessedInternetOrders(SelectionCriteria criteria, Date countDate) throws ServerArchipelException {
		return orders(ORDERED + " and IO.STATUS = " + IO_PROCESSED, criteria, countDate, StockCountOrder.STATUS_PROCESSED, StockCountOrder.STATUS_PROCESSED,
				countDate);
	}

	/**
	 * Creates, for the count of the mobile device of the code in the plant on the date, an internet
	 * order that waits for the count at each scheduled distribution point that has none on the date.
	 */
	@Override
	public void updateOrdersPendingRequestInsertInternetOrders(long plantID, String mobileDeviceCode, Date countDate) throws ServerArchipelException {
		// The values are bound in the order of the placeholders. The order date, user and
		// timestamp fill the select list. The plant, code and day number fill DEVICE_DPS. The
		// order date comes last, for the not exists. distinct keeps a point that is in several of
		// the device's schedules that day from getting more than one order. The not exists means a
		// second call inserts nothing for points that already have an order on the date.
		update("insert into INTERNETORDER (INTERNETORDER_ID, DISTRIBUTIONPOINT_ID, ORDERDATE, STATUS, SYSTEMUSER_ID, TIMESTAMP)"
				+ " select SEQ_INTERNETORDER.NEXTVAL, DPS.DISTRIBUTIONPOINT_ID, ?, " + IO_REQUESTED + ", ?, ? from (select distinct DEVICE.DISTRIBUTIONPOINT_ID"
				+ " from (" + DEVICE_DPS + ") DEVICE where not exists (select 1 from INTERNETORDER IO where IO.DISTRIBUTIONPOINT_ID = DEVICE.DISTRIBUTIONPOINT_ID"
				+ " and IO.ORDERDATE = ?)) DPS", countDate, getSysUserID(), new Timestamp(System.currentTimeMillis()), plantID, mobileDeviceCode,
				ABSDateUtils.getABSDayOfWeek(countDate), countDate);
	}

	/**
	 * Lets the internet orders of the date at the distribution points that the mobile device of
	 * the code in the plant counts that are not processed wait for its count again.
	 */
	@Override
	public void updateOrdersPendingRequestUpdateInternetOrders(long plantID, String mobileDeviceCode, Date countDate) throws ServerArchipelException {
		// Processed orders are left as they are. Every other order of the date at those points,
		// skipped ones included, is set back to requested. Bind order: user, timestamp, date, then
		// plant, code and day number for DEVICE_DPS.
		update("update INTERNETORDER set STATUS = " + IO_REQUESTED + ", SYSTEMUSER_ID = ?, TIMESTAMP = ? where ORDERDATE = ? and STATUS <> " + IO_PROCESSED
				+ " and DISTRIBUTIONPOINT_ID in (" + DEVICE_DPS + ")", getSysUserID(), new Timestamp(System.currentTimeMillis()), countDate, plantID,
				mobileDeviceCode, ABSDateUtils.getABSDayOfWeek(countDate));
	}

	/**
	 * The number of changed rows is not checked; changing no row is not an error.
	 */
	private void update(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList getScheduledDays(long customerId, long departmentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getScheduledDays");
	}

	@Override
	public boolean isDistribuionPointAlreadyScheduled(long customerId, long distribuionPointId, long deptID, long dayId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isDistribuionPointAlreadyScheduled");
	}

	@Override
	public ArrayList getAllSchedulesForCustomerForDay(long customerId, long currentDay) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSchedulesForCustomerForDay");
	}

	@Override
	public ArrayList getAllSchedulesForCustomerForDay(long customerId, long currentDay, int daysAhead) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSchedulesForCustomerForDay");
	}

	@Override
	public ArrayList<Day> getAllCountDaysForCustomer(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllCountDaysForCustomer");
	}

	@Override
	public StockCountOrder getCustomerOrdersPerCountDateDetails(long customerId, Date calendar) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerOrdersPerCountDateDetails");
	}

	@Override
	public ArrayList<StockCountScheduleWeb> getAllSchedulesForCustomer(long customerId, long deptID, long couDay) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllSchedulesForCustomer");
	}

	@Override
	public ArrayList<StockCountSchedule> getAllStockCountSchedulePerCustomerForWeb(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockCountSchedulePerCustomerForWeb");
	}

	@Override
	public boolean existsStockCountScheduleForCustomer(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsStockCountScheduleForCustomer");
	}

	@Override
	public Date getNextCountDateForCustomer(long customerId, int noOfDays) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextCountDateForCustomer");
	}

	@Override
	public ArrayList<LAReplenishmentScheduleDTO> getReplenishmentScheduleForCustomerLA(long customerId, boolean includeInactive) throws ServerArchipelException {
		throw new UnsupportedOperationException("getReplenishmentScheduleForCustomerLA");
	}

	@Override
	public ArrayList<LAReplenishmentScheduleDeptDTO> getReplenishmentScheduleDeptForCustomerLA(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getReplenishmentScheduleDeptForCustomerLA");
	}

	@Override
	public void cancelPendingRequest() throws ServerArchipelException {
		throw new UnsupportedOperationException("cancelPendingRequest");
	}

	@Override
	public boolean existsDeliveryVariationProcessedForIO(long internetOrderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDeliveryVariationProcessedForIO");
	}

	@Override
	public Date getMostRecentCountDateForCustomer(long customerId, int historyLength) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMostRecentCountDateForCustomer");
	}

	@Override
	public List<Day> getAllStockCountDaysForCustomer(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllStockCountDaysForCustomer");
	}

	@Override
	public int getStandardDeliveryQuantityForDeliveryDay(int deliveryDay, long customerId, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStandardDeliveryQuantityForDeliveryDay");
	}
}
