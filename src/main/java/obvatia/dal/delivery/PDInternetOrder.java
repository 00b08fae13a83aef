package obvatia.dal.delivery;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ApplicationAccessService;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.delivery.InternetOrder;
import obvatia.bl.delivery.InternetOrderLine;
import obvatia.bl.delivery.LALogFile;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.la.LAInternetOrderRequestDTO;
import obvatia.dto.la.LAInternetOrderResponseDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.mail.SendEmailException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSEmailUtil;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the internet orders (INTERNETORDER) with their lines
 * (INTERNETORDERLINE), which are read and stored with their order. An order of a distribution
 * point for an order date is generated with a stock count line (type 1) for each product of the
 * product list of the point; status 3 marks an order processed into delivery variations, status 4
 * an order skipped, which is processed without its counts.
 */
@Repository
public class PDInternetOrder extends PersistenceDelegate<InternetOrder> implements IPDInternetOrder {

	/** Status of an order that is processed into delivery variations. */
	private static final int STATUS_PROCESSED = 3;

	/** Status of an order that is skipped. */
	private static final int STATUS_SKIPPED = 4;

	/** Type of a stock count line. */
	private static final int TYPE_STOCK_COUNT = 1;

	/**
	 * Positions 1 to 8 are the ones read uses; the ID is at 1.
	 */
	private static final String COLUMNS = "IO.INTERNETORDER_ID, IO.DISTRIBUTIONPOINT_ID, IO.ORDERDATE, IO.STATUS, IO.CONFIRMATIONTIMESTAMP, IO.WEBUSER_ID,"
			+ " IO.SYSTEMUSER_ID, IO.TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from INTERNETORDER IO";

	/**
	 * Inner joins, so an order whose point or department row is missing is not returned. The joins
	 * also supply the columns for ORDER_BY and the customer filters.
	 */
	private static final String SELECT_FOR_CUSTOMER = SELECT + " join DISTRIBUTIONPOINT DP on DP.DISTRIBUTIONPOINT_ID = IO.DISTRIBUTIONPOINT_ID"
			+ " join DEPARTMENT D on D.DEPARTMENT_ID = DP.DEPARTMENT_ID";

	/** The departments a web user (the first of two placeholders, -1 for all) may see of the customer of D. */
	private static final String WEB_USER_DEPARTMENTS = " and (? < 0 or D.DEPARTMENT_ID in (select WD.DEPARTMENT_ID from WEBUSERDEPARTMENT WD"
			+ " join WEBUSERCUSTOMER WC on WC.WEBUSERCUSTOMER_ID = WD.WEBUSERCUSTOMER_ID where WC.WEBUSER_ID = ? and WC.CUSTOMER_ID = D.CUSTOMER_ID))";

	/**
	 * Needs the D and DP aliases, so it only fits after SELECT_FOR_CUSTOMER.
	 */
	private static final String ORDER_BY = " order by D.DEPARTMENTNUMBER, DP.DISTRIBUTIONPOINTNUMBER, IO.ORDERDATE";

	private static final String LINE_COLUMNS = "INTERNETORDERLINE_ID, INTERNETORDER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, TYPE, QUANTITY,"
			+ " STATUS, FIXEDAMOUNT, DELIVERYVARIATION_ID, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * 12 placeholders in LINE_COLUMNS order, bound by createOrStoreLine.
	 */
	private static final String INSERT_LINE = "insert into INTERNETORDERLINE (" + LINE_COLUMNS + ") values (" + getParams(12) + ")";

	/**
	 * The order ID is not updated, so a line stays on its order. The line ID goes last.
	 */
	private static final String UPDATE_LINE = "update INTERNETORDERLINE set PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, FINISHINGMETHOD_ID = ?, TYPE = ?,"
			+ " QUANTITY = ?, STATUS = ?, FIXEDAMOUNT = ?, DELIVERYVARIATION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where INTERNETORDERLINE_ID = ?";

	/**
	 * The lines of an order with, as norm stock, the norm stock amount of the product on the
	 * distribution point of the order for the day (its ID is the day number) bound first.
	 */
	private static final String SELECT_LINES = "select IOL.INTERNETORDERLINE_ID, IOL.INTERNETORDER_ID, IOL.PRODUCT_ID, IOL.SIZEDEFINITION_ID,"
			+ " IOL.FINISHINGMETHOD_ID, IOL.TYPE, IOL.QUANTITY, IOL.STATUS, IOL.FIXEDAMOUNT, IOL.DELIVERYVARIATION_ID, IOL.SYSTEMUSER_ID, IOL.TIMESTAMP,"
			+ " (select max(NSA.AMOUNT) from NORMSTOCKAMOUNT NSA join PRODUCTLISTPERDISTRIBPOINT PLPD"
			+ " on PLPD.PRODUCTLISTPERDISTRIBPOINT_ID = NSA.PRODUCTLISTPERDISTRIBPOINT_ID"
			+ " where PLPD.DISTRIBUTIONPOINT_ID = IO.DISTRIBUTIONPOINT_ID and PLPD.PRODUCT_ID = IOL.PRODUCT_ID and PLPD.SIZEDEFINITION_ID = IOL.SIZEDEFINITION_ID"
			+ " and PLPD.FINISHINGMETHOD_ID = IOL.FINISHINGMETHOD_ID and NSA.DAY_ID = ?)"
			+ " from INTERNETORDERLINE IOL join INTERNETORDER IO on IO.INTERNETORDER_ID = IOL.INTERNETORDER_ID";

	public PDInternetOrder() {
		// Eight placeholders hold the ID and then the seven values bind sets.
		CREATE = "insert into INTERNETORDER (INTERNETORDER_ID, DISTRIBUTIONPOINT_ID, ORDERDATE, STATUS, CONFIRMATIONTIMESTAMP, WEBUSER_ID, SYSTEMUSER_ID,"
				+ " TIMESTAMP) values (" + getParams(8) + ")";
		STORE = "update INTERNETORDER set DISTRIBUTIONPOINT_ID = ?, ORDERDATE = ?, STATUS = ?, CONFIRMATIONTIMESTAMP = ?, WEBUSER_ID = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where INTERNETORDER_ID = ?";
		REMOVE = "delete from INTERNETORDER where INTERNETORDER_ID = ?";
		LOAD = SELECT + " where IO.INTERNETORDER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INTERNETORDER where INTERNETORDER_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these property names map to a column; any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "distributionPoint":
			return "DISTRIBUTIONPOINT_ID";
		case "date":
			return "ORDERDATE";
		case "status":
			return "STATUS";
		case "webUser":
			return "WEBUSER_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	// ---- the order

	@Override
	public long create(PreparedStatement stmt, InternetOrder po, long sysUserID) throws Exception {
		// The ID is set on po before the insert, so storeLines can give it to new lines.
		po.setID(getTableNextID(Transaction.getConnection(), "INTERNETORDER"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, InternetOrder po, long sysUserID) throws Exception {
		// bind starts at 1 and returns 8, the index of the where clause's ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds seven values and returns the next free index. The distribution point must be set; the
	 * web user may be missing.
	 */
	private static int bind(PreparedStatement stmt, int index, InternetOrder po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getDistributionPoint().getID());
		stmt.setDate(index++, po.getDate());
		stmt.setInt(index++, po.getStatus());
		stmt.setTimestamp(index++, po.getConfirmationTimestamp());
		setID(stmt, index++, po.getWebUser());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// An ID of 0 or below counts as no link and is stored as NULL. A web user with ID 0 gives
		// NULL.
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InternetOrder po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static InternetOrder read(ResultSet rs, InternetOrder po) throws SQLException {
		// Column 1 is not read here; the caller builds po with the ID.
		po.setDistributionPoint(new DistributionPoint(rs.getLong(2)));
		po.setDate(rs.getDate(3));
		po.setStatus(rs.getInt(4));
		po.setConfirmationTimestamp(rs.getTimestamp(5));
		long webUserID = rs.getLong(6);
		// wasNull is needed because getLong returns 0 for NULL.
		po.setWebUser(rs.wasNull() ? null : new WEBUser(webUserID));
		po.setSystemUserID(rs.getLong(7));
		po.setTimestamp(rs.getTimestamp(8));
		return po;
	}

	/**
	 * Loads the distribution point of the order with its department, and the lines.
	 */
	@Override
	public void loadDetails(InternetOrder po) throws ServerArchipelException {
		loadDistributionPoint(po);
		po.setInternetOrderLines(getLines(po));
	}

	private void loadDistributionPoint(InternetOrder po) throws ServerArchipelException {
		genericLoadInfo(po.getDistributionPoint());
		// The department is known only after the point is loaded, and it is loaded only when the
		// point has one.
		if (po.getDistributionPoint().getDepartment() != null) {
			genericLoadInfo(po.getDistributionPoint().getDepartment());
		}
	}

	@Override
	protected void actionsAfterCreatePO(InternetOrder po) throws ServerArchipelException {
		// Lines are stored after the order, so the order has its ID for the new lines.
		storeLines(po);
	}

	@Override
	protected void actionsAfterStorePO(InternetOrder po) throws ServerArchipelException {
		storeLines(po);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The lines go before the order, so no line is left pointing at a removed order.
		removeRecords("INTERNETORDERLINE", "INTERNETORDER_ID", id);
	}

	/**
	 * Stores the lines of the order that have an ID and creates the others.
	 */
	private void storeLines(InternetOrder po) throws ServerArchipelException {
		if (po.getInternetOrderLines() != null) {
			for (InternetOrderLine line : po.getInternetOrderLines()) {
				// An ID above 0 means the line is stored already. Lines dropped from the list are
				// not deleted here.
				createOrStoreLine(po.getID(), line, line.getID() > 0);
			}
		}
	}

	/**
	 * The orders that sql (SELECT with its joins and conditions) finds, each with its distribution
	 * point and department loaded.
	 */
	private ArrayList<InternetOrder> selectOrders(String sql, Object... values) throws ServerArchipelException {
		ArrayList<InternetOrder> orders = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = prepare(sql, values);
			rs = stmt.executeQuery();
			while (rs.next()) {
				orders.add(read(rs, new InternetOrder(rs.getLong(1))));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Points are loaded after the result set is closed: one extra load per order.
		for (InternetOrder order : orders) {
			loadDistributionPoint(order);
		}
		return orders;
	}

	private static PreparedStatement prepare(String sql, Object... values) throws SQLException {
		PreparedStatement stmt = Transaction.getConnection().prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			// setObject cannot infer a type from null, so null is bound as NULL of type VARCHAR.
			if (values[i] == null) {
				stmt.setNull(i + 1, Types.VARCHAR);
			} else {
				stmt.setObject(i + 1, values[i]);
			}
		}
		return stmt;
	}

	/**
	 * Returns the rows changed, and 0 after a handled error, which callers cannot tell from no
	 * match.
	 */
	private int execute(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = prepare(sql, values);
			return stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return 0;
		} finally {
			DbUtils.close(stmt);
		}
	}

	private List<Long> selectIDs(String sql, Object... values) throws ServerArchipelException {
		List<Long> ids = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = prepare(sql, values);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ids;
	}

	private ArrayList<InternetOrder> withLines(ArrayList<InternetOrder> orders) throws ServerArchipelException {
		for (InternetOrder order : orders) {
			order.setInternetOrderLines(getLines(order));
		}
		return orders;
	}

	// ---- the lines

	/**
	 * The lines of the order, with their product, size and finishing method loaded and the norm
	 * stock of the day of the order date.
	 */
	private List<InternetOrderLine> getLines(InternetOrder order) throws ServerArchipelException {
		List<InternetOrderLine> lines = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The day number comes first because the norm stock subquery's placeholder precedes
			// the where clause. Without an order date, day 0 is used.
			stmt = prepare(SELECT_LINES + " where IOL.INTERNETORDER_ID = ? order by IOL.INTERNETORDERLINE_ID",
					order.getDate() != null ? ABSDateUtils.getABSDayOfWeek(order.getDate()) : 0, order.getID());
			rs = stmt.executeQuery();
			while (rs.next()) {
				InternetOrderLine line = readLine(rs);
				line.setInternetOrder(order);
				lines.add(line);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// The product, size and finishing method are loaded after the result set is closed, three
		// loads per line.
		for (InternetOrderLine line : lines) {
			genericLoadInfo(line.getProduct());
			genericLoadInfo(line.getSizeDefinition());
			genericLoadInfo(line.getFinishingMethod());
		}
		return lines;
	}

	private static InternetOrderLine readLine(ResultSet rs) throws SQLException {
		InternetOrderLine line = new InternetOrderLine(rs.getLong(1));
		line.setProduct(new Product(rs.getLong(3)));
		line.setSizeDefinition(new SizeDefinition(rs.getLong(4)));
		line.setFinishingMethod(new FinishingMethod(rs.getLong(5)));
		line.setType(rs.getInt(6));
		line.setQuantity(rs.getInt(7));
		line.setStatus(rs.getInt(8));
		line.setFixedAmount("Y".equals(rs.getString(9)));
		long deliveryVariationID = rs.getLong(10);
		// No delivery variation reads as -1.
		line.setDeliveryVariationID(rs.wasNull() ? -1 : deliveryVariationID);
		line.setSystemUserID(rs.getLong(11));
		line.setTimestamp(rs.getTimestamp(12));
		int normStock = rs.getInt(13);
		// The norm stock is null when the point's product list has no amount for that product and
		// day. With several amounts, the largest is used.
		line.setNormStockAmount(rs.wasNull() ? null : normStock);
		return line;
	}

	/**
	 * Creates the line for the order, or with store stores it; returns the ID of the line.
	 */
	@Override
	public long createOrStoreLine(long internetOrderID, InternetOrderLine line, boolean store) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// An insert starts with the line ID and order ID. An update has neither and ends with
			// the line ID, so the value indexes differ by 2.
			int index = 1;
			if (store) {
				stmt = Transaction.getConnection().prepareStatement(UPDATE_LINE);
			} else {
				stmt = Transaction.getConnection().prepareStatement(INSERT_LINE);
				// Only an insert takes a new ID; it is set on the line and returned.
				line.setID(getTableNextID(Transaction.getConnection(), "INTERNETORDERLINE"));
				stmt.setLong(index++, line.getID());
				stmt.setLong(index++, internetOrderID);
			}
			stmt.setLong(index++, line.getProduct().getID());
			stmt.setLong(index++, line.getSizeDefinition().getID());
			stmt.setLong(index++, line.getFinishingMethod().getID());
			stmt.setInt(index++, line.getType());
			stmt.setInt(index++, line.getQuantity());
			stmt.setInt(index++, line.getStatus());
			stmt.setString(index++, line.isFixedAmount() ? "Y" : "N");
			// A variation ID of 0 or below is stored as NULL and read back as -1.
			if (line.getDeliveryVariationID() > 0) {
				stmt.setLong(index++, line.getDeliveryVariationID());
			} else {
				stmt.setNull(index++, Types.NUMERIC);
			}
			stmt.setLong(index++, getSysUserID());
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
			if (store) {
				stmt.setLong(index++, line.getID());
			}
			// An update that matches no row is reported as NO_DATA_FOUND.
			if (stmt.executeUpdate() == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
		// After a handled error this is still the line's ID, which on insert is the new ID that
		// was not saved.
		return line.getID();
	}

	@Override
	public void createLine(long internetOrderID, InternetOrderLine line) throws ServerArchipelException {
		createOrStoreLine(internetOrderID, line, false);
	}

	/**
	 * The lines of each of the orders, by the ID of their order.
	 */
	@Override
	public Map<Long, List<InternetOrderLine>> getIOLsForMultipleIOs(List<Long> internetOrderIDs) throws ServerArchipelException {
		Map<Long, List<InternetOrderLine>> lines = new HashMap<>();
		// An order without lines gets no entry in the map.
		for (long id : internetOrderIDs) {
			InternetOrder order = new InternetOrder(id);
			// The order date must be loaded first, because getLines takes the norm stock day from
			// it.
			loadInfo(order);
			List<InternetOrderLine> orderLines = getLines(order);
			if (!orderLines.isEmpty()) {
				lines.put(id, orderLines);
			}
		}
		return lines;
	}

	/**
	 * The lines of the order; with tom (a comma separated list of types of merchandise) only
	 * those of products of these types.
	 */
	@Override
	public ArrayList<InternetOrderLine> getInternetOrderLines(InternetOrder internetOrder, String tom, int deliveryDayDetermination,
			WebLanguagesDTO webLanguages, long webUserID, long customerID) throws ServerArchipelException {
		// "1, 2" gives ["1","2"]. Null or blank means no filter. Each type is compared with the
		// product's type of merchandise as text.
		List<String> types = tom == null || tom.trim().isEmpty() ? null : Arrays.asList(tom.replace(" ", "").split(","));
		ArrayList<InternetOrderLine> lines = new ArrayList<>();
		for (InternetOrderLine line : getLines(internetOrder)) {
			if (types == null || types.contains(String.valueOf(line.getProduct().getTypeOfMerchandise()))) {
				lines.add(line);
			}
		}
		return lines;
	}

	// ---- reading orders

	/**
	 * The orders of the date of the distribution points of the customer the web user (-1 for
	 * all) may see, with their lines.
	 */
	@Override
	public ArrayList<InternetOrder> getCollection(Date date, long customerID, long webUserID) throws ServerArchipelException {
		// webUserID is given twice, once for each placeholder of WEB_USER_DEPARTMENTS.
		return withLines(selectOrders(SELECT_FOR_CUSTOMER + " where IO.ORDERDATE = ? and D.CUSTOMER_ID = ?" + WEB_USER_DEPARTMENTS + ORDER_BY, date,
				customerID, webUserID, webUserID));
	}

	/**
	 * The orders of the date of the distribution points of the stock count schedule that the web
	 * user (-1 for all) may see, with their lines.
	 */
	@Override
	public ArrayList<InternetOrder> getCollectionForSCS(Date date, long stockCountScheduleID, long webUserID) throws ServerArchipelException {
		return withLines(selectOrders(SELECT_FOR_CUSTOMER + " join STOCKCOUNTSCHEDULEDIST SCSD on SCSD.DISTRIBUTIONPOINT_ID = IO.DISTRIBUTIONPOINT_ID"
				+ " where IO.ORDERDATE = ? and SCSD.STOCKCOUNTSCHEDULE_ID = ?" + WEB_USER_DEPARTMENTS + ORDER_BY, date, stockCountScheduleID, webUserID,
				webUserID));
	}

	/**
	 * The orders of the customer that are neither processed nor skipped, of the distribution
	 * points the web user (-1 for all) may see: for the web all of them (up to the date when one is
	 * given), for processing those up to the date (else today).
	 */
	@Override
	public ArrayList<InternetOrder> getNotProcessedForCustomer(long customerID, long webUserID, boolean newWeb, Date date) throws ServerArchipelException {
		// A given date always wins. Without one, web orders have no limit and processing is
		// limited to today.
		Date until = date != null ? date : (newWeb ? null : ABSDateUtils.getTruncSysdate());
		// Two value arrays, because the date condition adds a placeholder only when there is a
		// limit.
		return selectOrders(SELECT_FOR_CUSTOMER + " where D.CUSTOMER_ID = ? and IO.STATUS not in (?, ?)" + WEB_USER_DEPARTMENTS
				+ (until != null ? " and IO.ORDERDATE <= ?" : "") + ORDER_BY, until != null ? new Object[] { customerID, STATUS_PROCESSED, STATUS_SKIPPED,
						webUserID, webUserID, until } : new Object[] { customerID, STATUS_PROCESSED, STATUS_SKIPPED, webUserID, webUserID });
	}

	/**
	 * The order of the distribution point for the date, with its distribution point and
	 * department; null when there is none.
	 */
	@Override
	public InternetOrder getInternetOrderForDistributionPoint(Date date, long distributionPointID) throws ServerArchipelException {
		// When a point has several orders for the date, the one with the lowest ID is returned.
		ArrayList<InternetOrder> orders = selectOrders(SELECT + " where IO.DISTRIBUTIONPOINT_ID = ? and IO.ORDERDATE = ? order by IO.INTERNETORDER_ID",
				distributionPointID, date);
		return orders.isEmpty() ? null : orders.get(0);
	}

	/**
	 * The latest time of the order day (day number of the week) at which the plant of the
	 * customer takes orders; null when it has no deadline for that day.
	 */
	@Override
	public Time getOrderingDeadlineTimeForInternetOrder(long customerID, long dayNumber, long distributionPointID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// min returns the earliest deadline when the plant has several for the day. An
			// aggregate always returns a row, so getTime gives null when there is no deadline.
			stmt = prepare("select min(ODL.DEADLINE) from ORDERDEADLINE ODL join BUSINESSUNIT BU on BU.PLANT_ID = ODL.PLANT_ID"
					+ " join CUSTOMER C on C.DEFAULTBUSINESSUNIT_ID = BU.BUSINESSUNIT_ID where C.CUSTOMER_ID = ? and ODL.ORDERDAY_ID = ?", customerID, dayNumber);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getTime(1) : null;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Writes to the log which of the orders of its order list (IDs) of the customer were processed
	 * already.
	 */
	@Override
	public void getProcessedOrdersForCustomer(long customerID, LALogFile log) throws ServerArchipelException {
		List<Long> ids = log.getOrderList();
		if (ids == null || ids.isEmpty()) {
			return;
		}
		// Customer and status come first; the IDs follow in list order for the ID condition.
		Object[] values = new Object[ids.size() + 2];
		values[0] = customerID;
		values[1] = STATUS_PROCESSED;
		for (int i = 0; i < ids.size(); i++) {
			values[i + 2] = ids.get(i);
		}
		for (InternetOrder order : selectOrders(SELECT_FOR_CUSTOMER + " where D.CUSTOMER_ID = ? and IO.STATUS = ? and "
				+ prepareConditionsForSqlInSplitted("IO.INTERNETORDER_ID", ids.size()) + ORDER_BY, values)) {
			// The department comes from loadDistributionPoint in selectOrders.
			log.write("Internet order " + order.getID() + " of department " + order.getDistributionPoint().getDepartment().getNumber()
					+ ", distribution point " + order.getDistributionPoint().getDistributionPointNumber() + " of " + order.getDate()
					+ " was processed already on " + order.getConfirmationTimestamp());
		}
	}

	// ---- generating, changing and removing orders

	/**
	 * Generates for each date an order for each active distribution point of the customer that has
	 * products on its product list and no order for the date yet: of the departments with a number
	 * in the range (-1 for no limit), the web user (-1 for all) may see and, unless it is -1, in the
	 * stock count schedule.
	 */
	@Override
	public void generateInternetOrders(ArrayList<Date> dates, long customerID, long stockCountScheduleID, long languageID1, long languageID2,
			long webUserID, long fromDepartmentNo, long toDepartmentNo, long reportRunID) throws ServerArchipelException {
		// A bound of -1 removes that limit; each bound is given twice, once for the test and once
		// for the compare. Only points with a product list get an order.
		List<Long> points = selectIDs("select DP.DISTRIBUTIONPOINT_ID from DISTRIBUTIONPOINT DP join DEPARTMENT D on D.DEPARTMENT_ID = DP.DEPARTMENT_ID"
				+ " where D.CUSTOMER_ID = ? and DP.ACTIVE = 'Y' and (? < 0 or D.DEPARTMENTNUMBER >= ?) and (? < 0 or D.DEPARTMENTNUMBER <= ?)"
				+ " and (? < 0 or exists (select 1 from STOCKCOUNTSCHEDULEDIST SCSD where SCSD.STOCKCOUNTSCHEDULE_ID = ?"
				+ " and SCSD.DISTRIBUTIONPOINT_ID = DP.DISTRIBUTIONPOINT_ID))" + WEB_USER_DEPARTMENTS
				+ " and exists (select 1 from PRODUCTLISTPERDISTRIBPOINT PLPD where PLPD.DISTRIBUTIONPOINT_ID = DP.DISTRIBUTIONPOINT_ID)"
				+ " order by D.DEPARTMENTNUMBER, DP.DISTRIBUTIONPOINTNUMBER", customerID, fromDepartmentNo, fromDepartmentNo, toDepartmentNo,
				toDepartmentNo, stockCountScheduleID, stockCountScheduleID, webUserID, webUserID);
		// An existing order for a point and date is kept, so running this again creates nothing
		// twice.
		for (Date date : dates) {
			for (long pointID : points) {
				generateOrder(pointID, date);
			}
		}
	}

	/**
	 * The order of the distribution point with the given customer, department and distribution
	 * point numbers for the date, generated when it has none; -1 when there is no such point.
	 */
	@Override
	public long generateInternetOrder(long customerNumber, long departmentNumber, long distributionPointNumber, Date date) throws ServerArchipelException {
		// Without an order by, the database picks which point comes first if several match.
		List<Long> points = selectIDs("select DP.DISTRIBUTIONPOINT_ID from DISTRIBUTIONPOINT DP join DEPARTMENT D on D.DEPARTMENT_ID = DP.DEPARTMENT_ID"
				+ " join CUSTOMER C on C.CUSTOMER_ID = D.CUSTOMER_ID where C.CUSTOMERNUMBER = ? and D.DEPARTMENTNUMBER = ? and DP.DISTRIBUTIONPOINTNUMBER = ?",
				customerNumber, departmentNumber, distributionPointNumber);
		return points.isEmpty() ? -1 : generateOrder(points.get(0), date);
	}

	/**
	 * The ID of the order of the distribution point for the date; an order that does not exist yet
	 * is created with a stock count line for each product of the product list of the point.
	 */
	private long generateOrder(long distributionPointID, Date date) throws ServerArchipelException {
		// An existing order is returned as it is; products later added to the list get no line
		// here.
		List<Long> existing = selectIDs("select INTERNETORDER_ID from INTERNETORDER where DISTRIBUTIONPOINT_ID = ? and ORDERDATE = ?", distributionPointID, date);
		if (!existing.isEmpty()) {
			return existing.get(0);
		}
		InternetOrder order = new InternetOrder();
		order.setDistributionPoint(new DistributionPoint(distributionPointID));
		order.setDate(date);
		List<InternetOrderLine> lines = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Lines follow the count sequence of the list, then the list entry ID, so count
			// screens keep that order.
			stmt = prepare("select PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID from PRODUCTLISTPERDISTRIBPOINT where DISTRIBUTIONPOINT_ID = ?"
					+ " order by COUNTSEQUENCE, PRODUCTLISTPERDISTRIBPOINT_ID", distributionPointID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				InternetOrderLine line = new InternetOrderLine();
				line.setProduct(new Product(rs.getLong(1)));
				line.setSizeDefinition(new SizeDefinition(rs.getLong(2)));
				line.setFinishingMethod(new FinishingMethod(rs.getLong(3)));
				line.setType(TYPE_STOCK_COUNT);
				lines.add(line);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		order.setInternetOrderLines(lines);
		// create stores the order, then its lines through actionsAfterCreatePO.
		return create(order);
	}

	/**
	 * Removes the orders of the customer dated before today that are not processed and on which
	 * nothing was counted or ordered.
	 */
	@Override
	public void deleteObsoleteData(long customerID) throws ServerArchipelException {
		// Skipped orders are included, since only processed ones are kept. An order with no lines
		// at all also counts as empty.
		List<Long> ids = selectIDs("select IO.INTERNETORDER_ID from INTERNETORDER IO join DISTRIBUTIONPOINT DP on DP.DISTRIBUTIONPOINT_ID = IO.DISTRIBUTIONPOINT_ID"
				+ " join DEPARTMENT D on D.DEPARTMENT_ID = DP.DEPARTMENT_ID where D.CUSTOMER_ID = ? and IO.STATUS <> ? and IO.ORDERDATE < ?"
				+ " and not exists (select 1 from INTERNETORDERLINE IOL where IOL.INTERNETORDER_ID = IO.INTERNETORDER_ID and IOL.QUANTITY <> 0)",
				customerID, STATUS_PROCESSED, ABSDateUtils.getTruncSysdate());
		for (long id : ids) {
			// remove deletes the lines before the order.
			remove(id);
		}
	}

	/**
	 * Marks the orders skipped (status 4): they are processed without counts.
	 */
	@Override
	public void skipOrders(List<Long> internetOrderIDs) throws ServerArchipelException {
		// An empty list returns before any update is run.
		if (internetOrderIDs.isEmpty()) {
			return;
		}
		// Status, user and timestamp come first; the IDs follow for the ID condition.
		Object[] values = new Object[internetOrderIDs.size() + 3];
		values[0] = STATUS_SKIPPED;
		values[1] = getSysUserID();
		values[2] = new Timestamp(System.currentTimeMillis());
		for (int i = 0; i < internetOrderIDs.size(); i++) {
			values[i + 3] = internetOrderIDs.get(i);
		}
		execute("update INTERNETORDER set STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where "
				+ prepareConditionsForSqlInSplitted("INTERNETORDER_ID", internetOrderIDs.size()), values);
	}

	/**
	 * Counts a garment a dispenser found at the distribution point on the count date: one more on
	 * the stock count line of its product (by code, else that of the garment), size (likewise) and
	 * finishing method in the order of the point for the date, which is generated when missing.
	 */
	@Override
	public void processImportStockCountTransaction(UniqueItem uniqueItem, DistributionPoint distributionPoint, Date countDate, String productCode,
			String sizeCode) throws ServerArchipelException {
		// Codes are trimmed. A blank or unknown code falls back to the garment's own product or
		// size.
		long productID = codeToID("select PRODUCT_ID from PRODUCT where CODE = ?", productCode, uniqueItem.getProduct().getID());
		long sizeID = codeToID("select SIZEDEFINITION_ID from SIZEDEFINITION where CODE = ?", sizeCode, uniqueItem.getSizeDefinition().getID());
		long finishingMethodID = uniqueItem.getFinishingMethod().getID();
		// A missing order is created with its stock count lines before the count is added.
		long orderID = generateOrder(distributionPoint.getID(), countDate);
		// The count is raised in the database rather than from a value read first. If several
		// stock count lines match, each is raised.
		if (execute("update INTERNETORDERLINE set QUANTITY = QUANTITY + 1, SYSTEMUSER_ID = ?, TIMESTAMP = ? where INTERNETORDER_ID = ? and PRODUCT_ID = ?"
				+ " and SIZEDEFINITION_ID = ? and FINISHINGMETHOD_ID = ? and TYPE = ?", getSysUserID(), new Timestamp(System.currentTimeMillis()), orderID,
				productID, sizeID, finishingMethodID, TYPE_STOCK_COUNT) == 0) {
			// No stock count line for the product: a new line starts at a count of 1.
			InternetOrderLine line = new InternetOrderLine();
			line.setProduct(new Product(productID));
			line.setSizeDefinition(new SizeDefinition(sizeID));
			line.setFinishingMethod(new FinishingMethod(finishingMethodID));
			line.setType(TYPE_STOCK_COUNT);
			line.setQuantity(1);
			createLine(orderID, line);
		}
	}

	private long codeToID(String sql, String code, long defaultID) throws ServerArchipelException {
		// Blank codes do not query; the default ID is returned.
		if (code == null || code.trim().isEmpty()) {
			return defaultID;
		}
		List<Long> ids = selectIDs(sql, code.trim());
		return ids.isEmpty() ? defaultID : ids.get(0);
	}

	/**
	 * Mails the quantities still to be delivered to the distribution point (its delivery
	 * variations from today on that are not processed) to the contact person of its department;
	 * nothing is sent without such quantities or without an e-mail address.
	 */
	@Override
	public void emailFutureDeliveryQty(long distributionPointID) throws ServerArchipelException {
		String address = null;
		StringBuilder body = new StringBuilder();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = prepare("select CP.EMAIL, DP.DESCRIPTION from DISTRIBUTIONPOINT DP join DEPARTMENT D on D.DEPARTMENT_ID = DP.DEPARTMENT_ID"
					+ " join CONTACTPERSON CP on CP.CONTACTPERSON_ID = D.CONTACTPERSON_ID where DP.DISTRIBUTIONPOINT_ID = ?", distributionPointID);
			rs = stmt.executeQuery();
			// Without a contact person with an e-mail row, address stays null and the body has no
			// heading.
			if (rs.next()) {
				address = rs.getString(1);
				body.append("Future deliveries for ").append(rs.getString(2)).append("\r\n\r\n");
			}
			// The first statement is closed before the variables are reused for the second query.
			DbUtils.close(rs, stmt);
			stmt = prepare("select DV.DELIVERYDATE, P.CODE, SD.CODE, FM.CODE, sum(DV.AMOUNT) from DELIVERYVARIATIONS DV join PRODUCT P on P.PRODUCT_ID = DV.PRODUCT_ID"
					+ " join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = DV.SIZEDEFINITION_ID join FINISHINGMETHOD FM on FM.FINISHINGMETHOD_ID = DV.FINISHINGMETHOD_ID"
					+ " where DV.DISTRIBUTIONPOINT_ID = ? and DV.DELIVERYDATE >= ? and DV.PROCESSED = 'N'"
					+ " group by DV.DELIVERYDATE, P.CODE, SD.CODE, FM.CODE order by DV.DELIVERYDATE, P.CODE, SD.CODE, FM.CODE",
					distributionPointID, ABSDateUtils.getTruncSysdate());
			rs = stmt.executeQuery();
			int lines = 0;
			while (rs.next()) {
				// One tab-separated row each: date, product code, size code, finishing method
				// code, summed amount.
				body.append(ABSDateUtils.getDefaultDateFormat().format(rs.getDate(1))).append('\t').append(rs.getString(2)).append('\t')
						.append(rs.getString(3)).append('\t').append(rs.getString(4)).append('\t').append(rs.getInt(5)).append("\r\n");
				lines++;
			}
			// Returns when there are no quantities; the finally block still closes the statement.
			if (lines == 0) {
				return;
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return;
		} finally {
			DbUtils.close(rs, stmt);
		}
		String[] to = Main.getBean(ABSEmailUtil.class).getEmailAddresses(address);
		// No address means no mail.
		if (to.length == 0) {
			return;
		}
		ApplicationAccessService service = Main.getBean(ApplicationAccessService.class);
		try {
			// Sent from the MAILUSERNAME setting, with no copy or blind copy recipients.
			service.buildMailSender().sendEmail(to, new String[0], new String[0], service.getStringSettingValue("MAILUSERNAME"), "Future deliveries",
					body.toString());
		} catch (SendEmailException ex) {
			ExceptionHandlerServer.handle(ex);
		}
	}

	@Override
	public ArrayList<InternetOrder> getNotProcessedForDistrPoint(long distrPointId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNotProcessedForDistrPoint");
	}

	@Override
	public void deleteNotProcessedForDistrPoint(long distrPointId, long idBUExternal, long product, long deliveryDay) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteNotProcessedForDistrPoint");
	}

	@Override
	public void loadInternetOrderLineReferenceDetails(InternetOrder stockOrder) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadInternetOrderLineReferenceDetails");
	}

	@Override
	public ArrayList<Integer> changeFinishingMethod(long idDistrPoint,long departmentId, long rentBUId, long saleBUId, long currentOrderFinMethod, long oldFinMethodId) throws ServerArchipelException {
		throw new UnsupportedOperationException("changeFinishingMethod");
	}

	@Override
	public ArrayList<Department> getAllDepartmentsForInternetOrderDate(long onStockDisId, long businessUnitId, Date dateToBeConsidered) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDepartmentsForInternetOrderDate");
	}

	@Override
	public void deleteNotProcessedForCustomer(long customerId, long businessUnitId, long finishingMethodId, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteNotProcessedForCustomer");
	}

	@Override
	public String deleteNotConfirmedForCustomer(long customerId, Date delDate, boolean locCM, boolean hasIntOrdersNOTInitialized, long districtId, long onStockDistributionPointId, Locale locale) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteNotConfirmedForCustomer");
	}

	@Override
	public void clearCountsForDepartment(long onStockDistributionPointId, long businessUnitId, long stockOrderStatusId, Date dtFromDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("clearCountsForDepartment");
	}

	@Override
	public void revokeConfirmationPerInternetOrders(List<Long> internetOrderIds, long userId) throws ServerArchipelException {
		throw new UnsupportedOperationException("revokeConfirmationPerInternetOrders");
	}

	@Override
	public void updateInternetOrdersForWeb(InternetOrder internetOrder) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInternetOrdersForWeb");
	}

	@Override
	public ArrayList<InternetOrder> getConfirmedOrders(long districtId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getConfirmedOrders");
	}

	@Override
	public ArrayList<InternetOrder> getDetailCollection(Date date,long businessUnitId, long distrPointId, long categoryId, boolean freeIssue, boolean isDistributionPoint, boolean showZeroQuantities, long customerId, boolean notBlockedPDE, long development) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDetailCollection");
	}

	@Override
	public ArrayList<InternetOrder> getDetailCollection(Date datumVan,Date datumTm, long distPointId, long idBUExternal, long deliveryLineItemId, boolean hideZero, boolean isCountedInForView, boolean preparation, long copyFromDate, boolean logProcessing, long locationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDetailCollection");
	}

	@Override
	public ArrayList<InternetOrder> getDetailCollectionForReport(Date orderFromDate, Date orderToDate, long orderBusinessUnit, long distributionPoint, long deliveryLineItemId, boolean hideZero, boolean includeStdAmount, boolean divideAmount, long onStockDistributionPointId, long venoType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDetailCollectionForReport");
	}

	@Override
	public int returnStdAmount(long productId, Date oRDERDate, long distributionPointId, long distPointStkVenoId, int amount) throws ServerArchipelException {
		throw new UnsupportedOperationException("returnStdAmount");
	}

	@Override
	public InternetOrder getInternetOrder(long deliveryLineItemId, long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInternetOrder");
	}

	@Override
	public InternetOrderLine getInternetOrderLine(long pAlHistStockOrderLineId, long financeCodeId, long deliveryLineItemId, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInternetOrderLine");
	}

	@Override
	public ArrayList<String> getCountedInternetOrderCustomersForLogOff(long districtId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCountedInternetOrderCustomersForLogOff");
	}

	@Override
	public void resetStockCountOrder(long internetOrderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("resetStockCountOrder");
	}

	@Override
	public void updateExtendedOrderDeadline(ArrayList<Long> selectedInternetOrders, long deliveryLineItemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateExtendedOrderDeadline");
	}

	@Override
	public boolean existsPendingWebOrdersForWebuser(long pAIPCLoanFinanceCodeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsPendingWebOrdersForWebuser");
	}

	@Override
	public void deleteObsoleteDataForLA(long iToBeKept) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteObsoleteDataForLA");
	}

	@Override
	public LAInternetOrderResponseDTO getInterntOrderDataforLA(LAInternetOrderRequestDTO dto) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInterntOrderDataforLA");
	}

	@Override
	public ArrayList<InternetOrder> getCollection(Date dtOrderDate, long businesUnitId, long LOCALEId, long Order) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection");
	}
}
