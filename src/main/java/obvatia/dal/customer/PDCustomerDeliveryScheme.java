/*
 * Maps CustomerDeliveryScheme objects to and from rows of CUSTOMERDELIVERYSCHEME under a customer
 * parent. The constructor gives the PDPOChild base class its insert, update and delete statements
 * and sets the load, remove-all and lock queries; the class also supplies the create, store,
 * parent-key and column-mapping hooks. create and store share one binder that fills parameters in
 * the column order of the statements. Every row read goes through read, which rebuilds the object
 * with ID-only references to customer, scheme and day. The other queries answer delivery and
 * billing-day questions directly in SQL, and getAllDistinctCustomerDeliverySchemes loads whole
 * DeliveryScheme objects through genericLoad once its own query is closed.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerDeliveryScheme;
import obvatia.bl.customer.CustomerDeliverySchemePerWeek;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.scan.DTORouteStopDeliveryScheme;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the delivery schemes of a customer (table CUSTOMERDELIVERYSCHEME:
 * one row per customer, delivery scheme and day of the week).
 */
@Repository
public final class PDCustomerDeliveryScheme extends PDPOChild<CustomerDeliveryScheme> implements IPDCustomerDeliveryScheme {

	/**
	 * Column order shared by the insert, LOAD, loadAll and getCollection; createOrStore binds and
	 * read reads in exactly this order, so a column added or moved here must be matched in both
	 * methods and in the separately written update statement.
	 */
	private static final String COLUMNS = "CUSTOMERDELIVERYSCHEME_ID, CUSTOMER_ID, DELIVERYSCHEME_ID, DAY_ID, ACTIVE, BILLINGDAY, SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerDeliveryScheme() {
		// getParams(8) must match the eight names in COLUMNS; the update puts the key in its where
		// clause at the end, which is why createOrStore binds the ID first on insert but last on
		// update.
		super(/* CREATE */ "insert into CUSTOMERDELIVERYSCHEME (" + COLUMNS + ") values (" + getParams(8) + ")",
				/* STORE */ "update CUSTOMERDELIVERYSCHEME set CUSTOMER_ID = ?, DELIVERYSCHEME_ID = ?, DAY_ID = ?, ACTIVE = ?, BILLINGDAY = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERDELIVERYSCHEME_ID = ?",
				/* REMOVE */ "delete from CUSTOMERDELIVERYSCHEME where CUSTOMERDELIVERYSCHEME_ID = ?");
		// The lock query reads the audit fields of one row with for update, and REMOVE_ALL deletes
		// every row of one customer, the parent key.
		LOAD = "select " + COLUMNS + " from CUSTOMERDELIVERYSCHEME where CUSTOMERDELIVERYSCHEME_ID = ?";
		REMOVE_ALL = "delete from CUSTOMERDELIVERYSCHEME where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERDELIVERYSCHEME where CUSTOMERDELIVERYSCHEME_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Translates a property path into a column name; customer.ID and customerID both give
	 * CUSTOMER_ID, and any other name, unknown ones included, is returned unchanged and so ends up
	 * in the SQL as written.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		if ("customer.ID".equals(property) || "customerID".equals(property)) {
			return "CUSTOMER_ID";
		} else if ("deliveryScheme.ID".equals(property)) {
			return "DELIVERYSCHEME_ID";
		} else if ("day.ID".equals(property)) {
			return "DAY_ID";
		} else if ("active".equals(property)) {
			return "ACTIVE";
		} else if ("billingDay".equals(property)) {
			return "BILLINGDAY";
		} else if ("ID".equals(property)) {
			return "CUSTOMERDELIVERYSCHEME_ID";
		}
		return property;
	}

	/**
	 * Binds one object to either the insert or the update. Example, insert: index 1 new ID, 2
	 * customer, 3 scheme, 4 day, 5 active, 6 billing day, 7 user, 8 timestamp, as in COLUMNS;
	 * update: the same values on 1 to 7 and the ID on 8 for the where clause. Returns the new ID
	 * on insert and 0 on update.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, CustomerDeliveryScheme po, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The key comes from getTableNextID on the transaction's connection and is set on po
			// before the insert runs, so the caller sees it on the object as well as in the return
			// value.
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERDELIVERYSCHEME");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		// The customer column is filled from parentID, not from po.
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, po.getDeliveryScheme().getID());
		stmt.setLong(index++, po.getDay().getID());
		// Flags are stored as the strings Y and N; read and every query that tests ACTIVE or
		// BILLINGDAY compare with Y.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setString(index++, po.isBillingDay() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The timestamp is the server clock at binding time, never a value carried by po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row raises an SQLException whose vendor code is NO_DATA_FOUND;
		// the insert's row count is not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * Insert hook: returns the ID assigned in createOrStore.
	 */
	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerDeliveryScheme po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	/**
	 * Update hook: the returned 0 from createOrStore is dropped.
	 */
	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerDeliveryScheme po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	/**
	 * The parent key is the customer's ID, so po must carry a customer or this throws a
	 * NullPointerException.
	 */
	@Override
	protected long getParentID(PersistentObject po) {
		return ((CustomerDeliveryScheme) po).getCustomer().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * Reads the current row in COLUMNS order; customer, scheme and day become new objects holding
	 * only their IDs. Any flag value other than Y, null included, reads as false.
	 */
	private CustomerDeliveryScheme read(ResultSet rs) throws SQLException {
		int index = 1;
		CustomerDeliveryScheme cds = new CustomerDeliveryScheme(rs.getLong(index++));
		cds.setCustomer(new Customer(rs.getLong(index++)));
		cds.setDeliveryScheme(new DeliveryScheme(rs.getLong(index++)));
		cds.setDay(new Day(rs.getLong(index++)));
		cds.setActive("Y".equals(rs.getString(index++)));
		cds.setBillingDay("Y".equals(rs.getString(index++)));
		cds.setSystemUserID(rs.getLong(index++));
		cds.setTimestamp(rs.getTimestamp(index++));
		return cds;
	}

	/**
	 * A record of the customer is read by its own ID as well.
	 */
	@Override
	public void load(CustomerDeliveryScheme po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row raises NO_DATA_FOUND, which like any other exception here is passed to
			// ExceptionHandlerServer.handle.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// The row is read into a fresh object and copied field by field onto po, so the caller
			// keeps its own instance; the ID is not copied because it is the one searched for.
			CustomerDeliveryScheme loaded = read(rs);
			po.setCustomer(loaded.getCustomer());
			po.setDeliveryScheme(loaded.getDeliveryScheme());
			po.setDay(loaded.getDay());
			po.setActive(loaded.isActive());
			po.setBillingDay(loaded.isBillingDay());
			po.setSystemUserID(loaded.getSystemUserID());
			po.setTimestamp(loaded.getTimestamp());
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// Runs on every path, so result set and statement are closed after a failure too.
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public List<CustomerDeliveryScheme> loadAll(long customerID) throws ServerArchipelException {
		// All rows of the customer, active or not, grouped by scheme and then by day.
		return query("select " + COLUMNS + " from CUSTOMERDELIVERYSCHEME where CUSTOMER_ID = ? order by DELIVERYSCHEME_ID, DAY_ID", null, customerID);
	}

	@Override
	public ArrayList<CustomerDeliveryScheme> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// A null where clause gives the whole table; query repeats the same null test to decide
		// whether the criteria's variables need binding.
		String sqlWhere = getSQLWhere(sc);
		return query("select " + COLUMNS + " from CUSTOMERDELIVERYSCHEME" + (sqlWhere != null ? " where " + sqlWhere : "")
				+ " order by CUSTOMER_ID, DELIVERYSCHEME_ID, DAY_ID", sc);
	}

	/**
	 * Runs a select over COLUMNS and turns every row into an object through read; long parameters
	 * bind from position 1 upward, then doBindVariables binds the criteria's variables when they
	 * yield a where clause. The callers here pass either parameters or criteria, not both, so the
	 * two bindings never compete for positions. No rows gives an empty list.
	 */
	private ArrayList<CustomerDeliveryScheme> query(String sql, SelectionCriteria sc, long... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerDeliveryScheme> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * True when the query yields at least one row; parameters go through setObject, so the callers
	 * cast int days to long to bind them as Long, and flags bind as text.
	 */
	private boolean exists(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * True when the customer has an active delivery scheme whose day is marked as billing day.
	 */
	@Override
	public boolean isBillingDayForCustomer(long customerId, int dayOfWeek) throws ServerArchipelException {
		// dayOfWeek is compared with DAY_ID and both flags must be Y. Example: one active row with
		// DAY_ID 3 and BILLINGDAY Y gives true for 3; the same row with ACTIVE N gives false.
		return exists("select 1 from CUSTOMERDELIVERYSCHEME where CUSTOMER_ID = ? and DAY_ID = ? and ACTIVE = ? and BILLINGDAY = ?",
				customerId, (long) dayOfWeek, "Y", "Y");
	}

	/**
	 * The exchange cart assistant scans at a distribution point: the customer of its department
	 * must be delivered on the day by an active scheme.
	 */
	@Override
	public boolean isCustomerDeliveredOnDayForECA(int day, long distributionPointID) throws ServerArchipelException {
		// Walks from the distribution point to its department and from there to the department's
		// customer, then looks for an active row of that customer on the day, in any scheme.
		return exists("select 1 from CUSTOMERDELIVERYSCHEME CDS, DEPARTMENT D, DISTRIBUTIONPOINT DP"
				+ " where DP.DISTRIBUTIONPOINT_ID = ?"
				+ "   and D.DEPARTMENT_ID = DP.DEPARTMENT_ID"
				+ "   and CDS.CUSTOMER_ID = D.CUSTOMER_ID"
				+ "   and CDS.DAY_ID = ?"
				+ "   and CDS.ACTIVE = ?", distributionPointID, (long) day, "Y");
	}

	/**
	 * The days of the week on which the customer is delivered by any active scheme, in the order
	 * of the week.
	 */
	@Override
	public ArrayList<Day> loadAllDeliveryDays(long customerId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Day> days = new ArrayList<>();
		try {
			// distinct folds days shared by several schemes. Example: active rows on day IDs 2 and
			// 4 in one scheme and 4 in another give two Day objects, sorted by DAYNUMBER rather
			// than by ID.
			stmt = Transaction.getConnection().prepareStatement("select distinct D.DAY_ID, D.DAYNUMBER"
					+ "  from CUSTOMERDELIVERYSCHEME CDS"
					+ "  join DAY D"
					+ "    on CDS.DAY_ID = D.DAY_ID"
					+ " where CDS.CUSTOMER_ID = ?"
					+ "   and CDS.ACTIVE = ?"
					+ " order by D.DAYNUMBER");
			stmt.setLong(1, customerId);
			stmt.setString(2, "Y");
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each Day holds only its ID and day number; DAYNUMBER is read as a byte.
				Day day = new Day(rs.getLong(1));
				day.setDayNumber(rs.getByte(2));
				days.add(day);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return days;
	}

	/**
	 * The active delivery schemes of the customer, each once, loaded, the most frequent first.
	 */
	@Override
	public ArrayList getAllDistinctCustomerDeliverySchemes(long customerId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Long> ids = new ArrayList<>();
		try {
			// Selecting from DELIVERYSCHEME with exists, instead of a join, returns each scheme
			// once however many day rows the customer has; FREQUENCY descending puts the most
			// frequent first and CODE breaks ties.
			stmt = Transaction.getConnection().prepareStatement("select DS.DELIVERYSCHEME_ID"
					+ "  from DELIVERYSCHEME DS"
					+ " where exists (select 1 from CUSTOMERDELIVERYSCHEME CDS"
					+ "                where CDS.DELIVERYSCHEME_ID = DS.DELIVERYSCHEME_ID"
					+ "                  and CDS.CUSTOMER_ID = ?"
					+ "                  and CDS.ACTIVE = ?)"
					+ " order by DS.FREQUENCY desc, DS.CODE");
			stmt.setLong(1, customerId);
			stmt.setString(2, "Y");
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// The full schemes are loaded only after the finally block has closed this statement, each
		// by passing an ID-only DeliveryScheme to genericLoad; the returned list is raw-typed but
		// holds DeliveryScheme objects.
		ArrayList<DeliveryScheme> schemes = new ArrayList<>();
		for (Long id : ids) {
			schemes.add(genericLoad(new DeliveryScheme(id)));
		}
		return schemes;
	}

	// ---- members of the interface that no caller uses yet

	private static UnsupportedOperationException notUsed(String method) {
		// Returns the exception rather than throwing it, so callers write throw notUsed(...) and
		// non-void methods compile without a return value; the message names this class and the
		// method.
		return new UnsupportedOperationException("PDCustomerDeliveryScheme." + method);
	}

	/**
	 * Every override from here to the end of the class throws that exception at once, ignores its
	 * arguments and touches no database; overloads share one message, so the message alone does
	 * not tell them apart.
	 */
	@Override
	public void removeCustomerDeliveryScheme(long customerId, long from_delivery_scheme_id, long to_delivery_scheme_id) throws ServerArchipelException {
		throw notUsed("removeCustomerDeliveryScheme");
	}

	@Override
	public boolean storeCustomerDeliverySchemes(long source_customer, long target_customer, ArrayList selectedSchemes, boolean includeStops, Date deactivateFrom)
			throws ServerArchipelException {
		throw notUsed("storeCustomerDeliverySchemes");
	}

	@Override
	public CustomerDeliverySchemePerWeek getCustomerDeliverySchemePerWeek(long customerId, long routeStopId) throws ServerArchipelException {
		throw notUsed("getCustomerDeliverySchemePerWeek");
	}

	@Override
	public void deleteCustomerDeliverySchemes(long customerId, long departmentId) throws ServerArchipelException {
		throw notUsed("deleteCustomerDeliverySchemes");
	}

	@Override
	public void deleteCustomerDeliverySchemesForOneCustomer(long customer_id) throws ServerArchipelException {
		throw notUsed("deleteCustomerDeliverySchemesForOneCustomer");
	}

	@Override
	public void deleteCustomerDeliveryDays(long customerId, long deliveryDayId) throws ServerArchipelException {
		throw notUsed("deleteCustomerDeliveryDays");
	}

	@Override
	public void deleteRouteStops(long customerId, long deliverySchemeId) throws ServerArchipelException {
		throw notUsed("deleteRouteStops");
	}

	@Override
	public void deleteRouteStops(long customerId, long routeId, long schemeId) throws ServerArchipelException {
		throw notUsed("deleteRouteStops");
	}

	@Override
	public void cleanCustomerAndDepartmentDeliveryDays(long customerId) throws ServerArchipelException {
		throw notUsed("cleanCustomerAndDepartmentDeliveryDays");
	}

	@Override
	public ArrayList<DeliveryScheme> getCustomerDeliverySchemeForDay(long customerId, int day, boolean service) throws ServerArchipelException {
		throw notUsed("getCustomerDeliverySchemeForDay");
	}

	@Override
	public ArrayList<DeliveryScheme> getCustomerDeliverySchemeForDay(long customerId, int day, boolean service, long departmentId) throws ServerArchipelException {
		throw notUsed("getCustomerDeliverySchemeForDay");
	}

	@Override
	public DeliveryScheme getMaxFreqCustomerDeliverySchemeForDay(long customerId, int day) throws ServerArchipelException {
		throw notUsed("getMaxFreqCustomerDeliverySchemeForDay");
	}

	@Override
	public void storeDeliveryDays(long customerId, long deliverySchemeId, int day, ArrayList aDays) throws ServerArchipelException {
		throw notUsed("storeDeliveryDays");
	}

	@Override
	public ArrayList loadAllInfo(long customerId) throws ServerArchipelException {
		throw notUsed("loadAllInfo");
	}

	@Override
	public ArrayList loadAllInfo(long customerId, boolean loadInactive, Date date) throws ServerArchipelException {
		throw notUsed("loadAllInfo");
	}

	@Override
	public ArrayList loadAllInfo(long customerId, boolean loadInactive) throws ServerArchipelException {
		throw notUsed("loadAllInfo");
	}

	@Override
	public ArrayList<Day> loadAllDeliveryDays(long customerId, long schemeId) throws ServerArchipelException {
		throw notUsed("loadAllDeliveryDays");
	}

	@Override
	public boolean existsOtherSchemeWithDelivery(long customerId, long schemeId, int day) throws ServerArchipelException {
		throw notUsed("existsOtherSchemeWithDelivery");
	}

	@Override
	public List<Long> getDeliverySchemes(long customerId, long departmentId, int day) throws ServerArchipelException {
		throw notUsed("getDeliverySchemes");
	}

	@Override
	public void deleteCustomerDeliverySchemesWithoutRouteStop(long fromCustomerId, long toCustomerId, String brand) throws ServerArchipelException {
		throw notUsed("deleteCustomerDeliverySchemesWithoutRouteStop");
	}

	@Override
	public ArrayList loadAll(long customerId, boolean addAll) throws ServerArchipelException {
		throw notUsed("loadAll");
	}

	@Override
	public ArrayList loadAll(long customerId, boolean addAll, int formfunction) throws ServerArchipelException {
		throw notUsed("loadAll");
	}

	@Override
	public int getNextDeliveryDay(long customerId, long deliverySchemeId, int freq, int sumOfDays) throws ServerArchipelException {
		throw notUsed("getNextDeliveryDay");
	}

	@Override
	public int getNextDeliveryDay(long customerId, long deliverySchemeId, int freq, int sumOfDays, long departmentId) throws ServerArchipelException {
		throw notUsed("getNextDeliveryDay");
	}

	@Override
	public boolean isCustomerDeliveredOnDay(long customerId, long deliverySchemeId, int freq, int sumOfDays) throws ServerArchipelException {
		throw notUsed("isCustomerDeliveredOnDay");
	}

	@Override
	public boolean isCustomerDeliverySchemeDefined(long customerId, long deliverySchemeId) throws ServerArchipelException {
		throw notUsed("isCustomerDeliverySchemeDefined");
	}

	@Override
	public String getDeliverySchemeCodeWithHighFreq(long customerId) throws ServerArchipelException {
		throw notUsed("getDeliverySchemeCodeWithHighFreq");
	}

	@Override
	public CustomerDeliverySchemePerWeek getCustomerDeliverySchemePerWeek(long customerId, long deliverySchemeId, boolean onlyForThisCustomer)
			throws ServerArchipelException {
		throw notUsed("getCustomerDeliverySchemePerWeek");
	}

	@Override
	public ArrayList getCustomerDeliveryDaysForLogForProcessInactivateCustDS(long customerId, boolean include) throws ServerArchipelException {
		throw notUsed("getCustomerDeliveryDaysForLogForProcessInactivateCustDS");
	}

	@Override
	public void deleteCustomerDeliveryDay(long customer_id, long dayId) throws ServerArchipelException {
		throw notUsed("deleteCustomerDeliveryDay");
	}

	@Override
	public void deleteDeliveryDayAndProductDeliveryDay(long fromCustId, long toCustId) throws ServerArchipelException {
		throw notUsed("deleteDeliveryDayAndProductDeliveryDay");
	}

	@Override
	public boolean existsDeliveryDay(long customerId, long deliverySchemeId) throws ServerArchipelException {
		throw notUsed("existsDeliveryDay");
	}

	@Override
	public boolean existsDeliveryDay(long customerId, long deliverySchemeId, boolean billing) throws ServerArchipelException {
		throw notUsed("existsDeliveryDay");
	}

	@Override
	public boolean existsOtherBillingDay(long customerId, long day) throws ServerArchipelException {
		throw notUsed("existsOtherBillingDay");
	}

	@Override
	public void updateCustomerDeliverySchemsForProcessInactivateCustDS(long customerId, long to_delivery_scheme_id, long to_route_id) throws ServerArchipelException {
		throw notUsed("updateCustomerDeliverySchemsForProcessInactivateCustDS");
	}

	@Override
	public ArrayList loadRoutes(long customerId, long departmentId, long deliverySchemeId, int day, boolean orderRouteStops) throws ServerArchipelException {
		throw notUsed("loadRoutes");
	}

	@Override
	public ArrayList getRouteStopsForDeliverySchemeAndDay(long customerId, long deliverySchemeId, long deliveryDayId) throws ServerArchipelException {
		throw notUsed("getRouteStopsForDeliverySchemeAndDay");
	}

	@Override
	public boolean existsDeliveryDayForMovedInRoute(long customerId, Date fromDeliveryDate, boolean onlyRev) throws ServerArchipelException {
		throw notUsed("existsDeliveryDayForMovedInRoute");
	}

	@Override
	public ArrayList getDeliverySchemeForCustomerAndRoute(long customerId, long routeId) throws ServerArchipelException {
		throw notUsed("getDeliverySchemeForCustomerAndRoute");
	}

	@Override
	public boolean existsDeliveryDayOfTypeOfMerchandise(long customerId, int typeOfMerchandise) throws ServerArchipelException {
		throw notUsed("existsDeliveryDayOfTypeOfMerchandise");
	}

	@Override
	public CustomerDeliveryScheme getCustomerDeliverySchemeForDayAndScheme(long customerId, long day, long schemeId) throws ServerArchipelException {
		throw notUsed("getCustomerDeliverySchemeForDayAndScheme");
	}

	@Override
	public List<Integer> getAllBillingDaysForCustomer(long customerId) throws ServerArchipelException {
		throw notUsed("getAllBillingDaysForCustomer");
	}

	@Override
	public long getCustomerDeliverySchemeIDForFrequency(long frequencyId, long customerId) throws ServerArchipelException {
		throw notUsed("getCustomerDeliverySchemeIDForFrequency");
	}

	@Override
	public ArrayList<DeliveryScheme> getAllowedCustomerDeliverySchemes(long customerId, boolean onlyActive, Date date, long agrId, boolean pickupType)
			throws ServerArchipelException {
		throw notUsed("getAllowedCustomerDeliverySchemes");
	}

	@Override
	public List<Day> getCustomerGarmentDeliveryDaysForSimulateInscan(long customerId) throws ServerArchipelException {
		throw notUsed("getCustomerGarmentDeliveryDaysForSimulateInscan");
	}

	@Override
	public List<Long> findFirstTwoMostFrequentCustomerDeliverySchemesIDs(long customerId) throws ServerArchipelException {
		throw notUsed("findFirstTwoMostFrequentCustomerDeliverySchemesIDs");
	}

	@Override
	public int getNumberOfDeliveryDaysOfType(long customerId, int customerFrequency, String codeType) throws ServerArchipelException {
		throw notUsed("getNumberOfDeliveryDaysOfType");
	}

	@Override
	public int getNumberOfDeliveryDaysOfType(long customerId, int customerFrequency) throws ServerArchipelException {
		throw notUsed("getNumberOfDeliveryDaysOfType");
	}

	@Override
	public boolean hasCustomerDeliveryScheme(long customerId) throws ServerArchipelException {
		throw notUsed("hasCustomerDeliveryScheme");
	}

	@Override
	public List<DTORouteStopDeliveryScheme> getActiveDeliverySchemeAndRouteStop(long customerId, long fromSchemeID, long toSchemeID) throws ServerArchipelException {
		throw notUsed("getActiveDeliverySchemeAndRouteStop");
	}

	@Override
	public List<Integer> getCustomerBillingDaysExceptDay(long customerId, int deliveryDay) throws ServerArchipelException {
		throw notUsed("getCustomerBillingDaysExceptDay");
	}
}
