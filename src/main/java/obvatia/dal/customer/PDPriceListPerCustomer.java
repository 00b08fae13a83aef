/*
 * Stores customer price lists in PRICELISTPERCUSTOMER through the PersistenceDelegate statements
 * set in the constructor. read and bindValues keep the column and placeholder order that loads,
 * queries, create and store share. Several exists queries and lookups tell whether a customer
 * already has a list of a price type, priority or general price list, or which list is active on a
 * date. The master-account methods take a list of an account and fetch the account's other
 * customers. They then insert, delete or update the matching row of each customer, reusing one
 * prepared statement across the loop. Progress goes to an optional log file and listener, and the
 * loop stops when the listener reports a cancel. The other interface methods throw
 * UnsupportedOperationException.
 */
package obvatia.dal.customer;

import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.contract.ContractPriceList;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.customer.DTOPriceRatification;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The price lists of the customers (PRICELISTPERCUSTOMER): per customer and price type, the
 * general price list (none for the customer's own prices) at its priority and its active period.
 * The price lists of a master account are passed on to the customers of the account.
 */
@Repository
public final class PDPriceListPerCustomer extends PersistenceDelegate<PriceListPerCustomer> implements IPDPriceListPerCustomer {

	/**
	 * read walks these columns in order from column 2. GPL.CODE and GPL.DESCRIPTION come from the
	 * outer join and are null when the row has no general price list.
	 */
	private static final String COLUMNS = "PLC.PRICELISTPERCUSTOMER_ID, PLC.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME, PLC.PRICETYPE, PLC.GENERALPRICELIST_ID,"
			+ " GPL.CODE, GPL.DESCRIPTION, PLC.PRIORITY, PLC.DATEACTIVE, PLC.DATEINACTIVE, PLC.SYSTEMUSER_ID, PLC.TIMESTAMP";

	/**
	 * The left outer join keeps rows with no general price list, that is, the customer's own
	 * prices. The inner join on CUSTOMER returns only rows whose customer exists.
	 */
	private static final String FROM = " from PRICELISTPERCUSTOMER PLC"
			+ " join CUSTOMER C on C.CUSTOMER_ID = PLC.CUSTOMER_ID"
			+ " left outer join GENERALPRICELIST GPL on GPL.GENERALPRICELIST_ID = PLC.GENERALPRICELIST_ID";

	/**
	 * CREATE has nine placeholders: the ID, then the eight values of bindValues. STORE has the
	 * same eight values first and the ID ninth, matching create and store.
	 */
	public PDPriceListPerCustomer() {
		CREATE = "insert into PRICELISTPERCUSTOMER (PRICELISTPERCUSTOMER_ID, CUSTOMER_ID, PRICETYPE, GENERALPRICELIST_ID, PRIORITY, DATEACTIVE, DATEINACTIVE,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		LOAD = "select " + COLUMNS + FROM + " where PLC.PRICELISTPERCUSTOMER_ID = ?";
		STORE = "update PRICELISTPERCUSTOMER set CUSTOMER_ID = ?, PRICETYPE = ?, GENERALPRICELIST_ID = ?, PRIORITY = ?, DATEACTIVE = ?, DATEINACTIVE = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where PRICELISTPERCUSTOMER_ID = ?";
		REMOVE = "delete from PRICELISTPERCUSTOMER where PRICELISTPERCUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRICELISTPERCUSTOMER where PRICELISTPERCUSTOMER_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, PriceListPerCustomer po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "PRICELISTPERCUSTOMER");
		po.setID(id);
		stmt.setLong(1, id);
		// bindValues fills placeholders 2 to 9 for the list's own customer.
		bindValues(stmt, 2, po, po.getCustomer().getID(), sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, PriceListPerCustomer po, long sysUserID) throws Exception {
		// bindValues fills placeholders 1 to 8 and returns 9, which takes the ID of the WHERE
		// clause.
		int index = bindValues(stmt, 1, po, po.getCustomer().getID(), sysUserID);
		stmt.setLong(index, po.getID());
		// No updated row raises the NO_DATA_FOUND SQLException, as for a missing row in loadInfo.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds customer, price type, general price list, priority, dates, user and time of po from
	 * index on, for the given customer; returns the next index.
	 */
	private static int bindValues(PreparedStatement stmt, int index, PriceListPerCustomer po, long customerID, long sysUserID) throws SQLException {
		// The customer ID is passed apart from po, so that addPriceListOfMA can write one list for
		// many customers.
		stmt.setLong(index++, customerID);
		stmt.setInt(index++, po.getPriceType());
		// A missing general price list is written as NULL. Other queries find these rows, the
		// customer's own prices, with "GENERALPRICELIST_ID is null".
		if (po.getGeneralPriceList() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getGeneralPriceList().getID());
		}
		stmt.setInt(index++, po.getPriority());
		setDate(stmt, index++, po.getDateActive());
		setDate(stmt, index++, po.getDateInactive());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// The index after the last bound value is returned: 9 when started at 1, or 10 when
		// started at 2.
		return index;
	}

	private static void setDate(PreparedStatement stmt, int index, Date date) throws SQLException {
		// A null date becomes SQL NULL typed as DATE, because setDate is not given null here.
		if (date == null) {
			stmt.setNull(index, Types.DATE);
		} else {
			stmt.setDate(index, date);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PriceListPerCustomer po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// An ID with no row raises NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills po from a row of COLUMNS.
	 */
	private static PriceListPerCustomer read(ResultSet rs, PriceListPerCustomer po) throws SQLException {
		// Starts at column 2, because column 1 (the ID) was read by the caller into the
		// constructor.
		int index = 2;
		Customer customer = new Customer(rs.getLong(index++));
		customer.setNumber(rs.getLong(index++));
		customer.setName(rs.getString(index++));
		po.setCustomer(customer);
		po.setPriceType(rs.getInt(index++));
		long generalPriceListID = rs.getLong(index++);
		// getLong returns 0 for NULL, so wasNull tells a missing general price list apart. Code
		// and description are then skipped. For example, index is 7 after reading column 6, and
		// adding 2 puts it at 9, the PRIORITY column.
		if (rs.wasNull()) {
			po.setGeneralPriceList(null);
			index += 2;
		} else {
			GeneralPriceList generalPriceList = new GeneralPriceList(generalPriceListID);
			generalPriceList.setCode(rs.getString(index++));
			generalPriceList.setDescription(rs.getString(index++));
			po.setGeneralPriceList(generalPriceList);
		}
		po.setPriority(rs.getInt(index++));
		po.setDateActive(rs.getDate(index++));
		po.setDateInactive(rs.getDate(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<PriceListPerCustomer> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The plain collection has no date filter.
		return getCollection(sc, false);
	}

	/**
	 * The price lists that match sc, by customer, price type and priority; with isNotInactive only
	 * those not ended before today.
	 */
	@Override
	public ArrayList<PriceListPerCustomer> getCollection(SelectionCriteria sc, boolean isNotInactive) throws ServerArchipelException {
		ArrayList<PriceListPerCustomer> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = "select " + COLUMNS + FROM + " where 0=0";
			// Here sc may be null, which means no criteria clause.
			String where = sc != null ? getSQLWhere(sc) : null;
			if (where != null) {
				sql += " and " + where;
			}
			if (isNotInactive) {
				// This placeholder comes after all criteria placeholders. A row whose DATEINACTIVE
				// is null does not satisfy the comparison and is left out.
				sql += " and PLC.DATEINACTIVE >= ?";
			}
			stmt = con.prepareStatement(sql + " order by C.CUSTOMERNUMBER, PLC.PRICETYPE, PLC.PRIORITY");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			if (isNotInactive) {
				// The date goes into the last placeholder, counted from the statement, because the
				// number of criteria placeholders is not known here. For example, with two
				// criteria values it is parameter 3.
				stmt.setDate(stmt.getParameterMetaData().getParameterCount(), today());
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 gives the ID for the new object, and read fills the rest.
				list.add(read(rs, new PriceListPerCustomer(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Several property names map to the same column. Any other name is used unchanged as the
		// column name.
		switch (property) {
		case "customer":
		case "customerID":
			return "PLC.CUSTOMER_ID";
		case "customerNumber":
			return "C.CUSTOMERNUMBER";
		case "priceType":
			return "PLC.PRICETYPE";
		case "generalPriceList":
		case "generalPriceListID":
			return "PLC.GENERALPRICELIST_ID";
		case "priority":
			return "PLC.PRIORITY";
		case "dateActive":
			return "PLC.DATEACTIVE";
		case "dateInactive":
			return "PLC.DATEINACTIVE";
		default:
			return property;
		}
	}

	private static Date today() {
		// The date is today's local date, with no time part, for comparison with DATE columns.
		return Date.valueOf(LocalDate.now());
	}

	/**
	 * True when the first column of the first row of sql, run with the values, is there.
	 */
	private boolean exists(String sql, Object... values) throws ServerArchipelException {
		// The values are bound in order with setObject, boxed as passed. Only the presence of a
		// row counts. After an SQLException has gone to the handler, the result is false.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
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

	@Override
	public boolean existsCustomerSpecificPrice(long customerID, int priceType) throws ServerArchipelException {
		// A customer's own prices are the rows with no general price list.
		return exists("select 1 from PRICELISTPERCUSTOMER where CUSTOMER_ID = ? and PRICETYPE = ? and GENERALPRICELIST_ID is null", customerID,
				priceType);
	}

	@Override
	public boolean existsCustAndPriceTypeAndPriorityCombination(long customerID, int priceType, int priority) throws ServerArchipelException {
		// Tells whether any list of this customer and price type already uses the priority.
		return exists("select 1 from PRICELISTPERCUSTOMER where CUSTOMER_ID = ? and PRICETYPE = ? and PRIORITY = ?", customerID, priceType, priority);
	}

	@Override
	public boolean existsCustAndPriceTypeAndPriceListCodeCombination(long customerID, int priceType, long priceListCode)
			throws ServerArchipelException {
		// priceListCode is compared with GENERALPRICELIST_ID.
		return exists("select 1 from PRICELISTPERCUSTOMER where CUSTOMER_ID = ? and PRICETYPE = ? and GENERALPRICELIST_ID = ?", customerID, priceType,
				priceListCode);
	}

	@Override
	public boolean existsCustAndPriceType(long customerID, int priceType) throws ServerArchipelException {
		return exists("select 1 from PRICELISTPERCUSTOMER where CUSTOMER_ID = ? and PRICETYPE = ?", customerID, priceType);
	}

	@Override
	public boolean isPriceListInUseByCustomers(long priceListCode, int priceType) throws ServerArchipelException {
		// Tells whether any customer has the general price list for the price type.
		return exists("select 1 from PRICELISTPERCUSTOMER where GENERALPRICELIST_ID = ? and PRICETYPE = ?", priceListCode, priceType);
	}

	/**
	 * The price list of the customer for the price type and general price list that is active on
	 * the date, or null.
	 */
	@Override
	public PriceListPerCustomer getPriceListPerCustomer(long customerID, int priceType, long priceListCode, Date date) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Both date placeholders take the same date, so a list is active from DATEACTIVE to
			// DATEINACTIVE with both days included. Ordering by priority makes the returned first
			// row the one with the lowest priority value. Any further rows are ignored.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + FROM
					+ " where PLC.CUSTOMER_ID = ? and PLC.PRICETYPE = ? and PLC.GENERALPRICELIST_ID = ? and PLC.DATEACTIVE <= ? and PLC.DATEINACTIVE >= ?"
					+ " order by PLC.PRIORITY");
			int index = 1;
			stmt.setLong(index++, customerID);
			stmt.setInt(index++, priceType);
			stmt.setLong(index++, priceListCode);
			stmt.setDate(index++, date);
			stmt.setDate(index++, date);
			rs = stmt.executeQuery();
			if (rs.next()) {
				return read(rs, new PriceListPerCustomer(rs.getLong(1)));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Null is returned when no row matches, and also after an SQLException has been handled.
		return null;
	}

	@Override
	public ArrayList<Integer> getAllPriceTypeAvailable() throws ServerArchipelException {
		ArrayList<Integer> priceTypes = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Gives each price type in use once, in ascending order.
			stmt = Transaction.getConnection().prepareStatement("select distinct PRICETYPE from PRICELISTPERCUSTOMER order by PRICETYPE");
			rs = stmt.executeQuery();
			while (rs.next()) {
				priceTypes.add(rs.getInt(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return priceTypes;
	}

	/**
	 * The priority of the customer's own price list of the price type that is active on the date;
	 * 0 when the customer has none.
	 */
	@Override
	public int getPriorityForActiveCustomerSpecificList(long customerID, int pricetype, Date validFromDate) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// min() always returns one row. With several active lists, the smallest priority is
			// returned. With none, min is NULL and getInt turns it into 0, the documented "none"
			// result.
			stmt = Transaction.getConnection().prepareStatement("select min(PRIORITY) from PRICELISTPERCUSTOMER"
					+ " where CUSTOMER_ID = ? and PRICETYPE = ? and GENERALPRICELIST_ID is null and DATEACTIVE <= ? and DATEINACTIVE >= ?");
			stmt.setLong(1, customerID);
			stmt.setInt(2, pricetype);
			stmt.setDate(3, validFromDate);
			stmt.setDate(4, validFromDate);
			rs = stmt.executeQuery();
			if (rs.next()) {
				return rs.getInt(1);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// This is reached only when an SQLException has been handled.
		return 0;
	}

	// ---- price lists of a master account, passed on to the customers of the account

	/**
	 * The customers whose master account is the customer of the list (not the account itself), by
	 * number.
	 */
	private List<Customer> getCustomersOfMasterAccount(long masterAccountID) throws ServerArchipelException {
		List<Customer> customers = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select CUSTOMER_ID, CUSTOMERNUMBER, NAME from CUSTOMER where MASTERACCOUNT_ID = ? and CUSTOMER_ID <> ? order by CUSTOMERNUMBER");
			stmt.setLong(1, masterAccountID);
			stmt.setLong(2, masterAccountID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				Customer customer = new Customer(rs.getLong(1));
				customer.setNumber(rs.getLong(2));
				customer.setName(rs.getString(3));
				customers.add(customer);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return customers;
	}

	/**
	 * The condition on the general price list of plpc: equal to it, or none for the customer's
	 * own prices.
	 */
	private static String generalPriceListCondition(PriceListPerCustomer plpc) {
		// The null case has no placeholder, because "= NULL" would never match. bindListKey
		// therefore binds a value only when there is a general price list.
		return plpc.getGeneralPriceList() == null ? "GENERALPRICELIST_ID is null" : "GENERALPRICELIST_ID = ?";
	}

	/**
	 * Binds customer, price type and (when there is one) general price list of plpc from index on;
	 * returns the next index.
	 */
	private static int bindListKey(PreparedStatement stmt, int index, long customerID, PriceListPerCustomer plpc) throws SQLException {
		// The SQL condition and this binding must come from the same plpc, so that the number of
		// placeholders matches.
		stmt.setLong(index++, customerID);
		stmt.setInt(index++, plpc.getPriceType());
		if (plpc.getGeneralPriceList() != null) {
			stmt.setLong(index++, plpc.getGeneralPriceList().getID());
		}
		return index;
	}

	private static String describe(ABSResourceBundle languages, Customer customer) {
		// The label comes from the resource bundle and is followed by the customer number and
		// name.
		return languages.getString("msgCustomerNumber") + " " + customer.getNumber() + " (" + customer.getName() + ")";
	}

	private static String describe(PriceListPerCustomer plpc) {
		// This text is built in English, not from the resource bundle.
		return "price type " + plpc.getPriceType() + ", "
				+ (plpc.getGeneralPriceList() == null ? "customer-specific prices" : "price list " + plpc.getGeneralPriceList().getCode()) + ", priority "
				+ plpc.getPriority();
	}

	private static void log(ScheduledProcessLogFile log, ProxyCallbackProgressListener listener, String message) throws ServerArchipelException {
		// Both the log file and the listener are optional, and a message goes to whichever is
		// given.
		if (log != null) {
			log.addMessageLine(message);
		}
		if (listener != null) {
			listener.setMessage(message);
		}
	}

	/**
	 * Gives every customer of the master account of obj2Add the same price list, unless the
	 * customer has it for the price type already or uses its priority for another list.
	 */
	@Override
	public void addPriceListOfMA(ABSResourceBundle languages, ScheduledProcessLogFile log, ProxyCallbackProgressListener listener,
			PriceListPerCustomer obj2Add) throws ServerArchipelException {
		// The customer of obj2Add is the master account whose customers receive the list.
		List<Customer> customers = getCustomersOfMasterAccount(obj2Add.getCustomer().getID());
		log(log, listener, "Add " + describe(obj2Add) + " of master account " + obj2Add.getCustomer().getNumber() + " to " + customers.size() + " customers");
		if (listener != null) {
			// The progress bar counts one unit per customer, whether or not a row is added for it.
			listener.setNoOfUnitsBar(customers.size());
		}
		PreparedStatement insert = null;
		// The exists query is built once for obj2Add and used for every customer.
		String existsSql = "select 1 from PRICELISTPERCUSTOMER where CUSTOMER_ID = ? and PRICETYPE = ? and " + generalPriceListCondition(obj2Add);
		int added = 0;
		try {
			// One insert statement is reused for all customers. The ID and the values are bound
			// again on each pass.
			insert = Transaction.getConnection().prepareStatement(CREATE);
			long sysUserID = getSysUserID();
			for (Customer customer : customers) {
				// On a cancel, the loop stops. Rows already inserted stay written, and the closing
				// count reports only those.
				if (listener != null && listener.isProcessCancelled()) {
					break;
				}
				// The checks run in this order: an existing row with the same price type and
				// general price list is reported first. Only after that is a priority clash with
				// another list of the type checked.
				if (existsListKey(existsSql, customer.getID(), obj2Add)) {
					log(log, listener, describe(languages, customer) + ": has this price list already");
				} else if (existsCustAndPriceTypeAndPriorityCombination(customer.getID(), obj2Add.getPriceType(), obj2Add.getPriority())) {
					log(log, listener, describe(languages, customer) + ": priority " + obj2Add.getPriority() + " is used by another price list");
				} else {
					// Each customer gets a new ID, and bindValues writes obj2Add's values for this
					// customer's ID from placeholder 2.
					insert.setLong(1, getTableNextID(Transaction.getConnection(), "PRICELISTPERCUSTOMER"));
					bindValues(insert, 2, obj2Add, customer.getID(), sysUserID);
					insert.executeUpdate();
					added++;
				}
				if (listener != null) {
					listener.incrementBar();
				}
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(insert);
		}
		log(log, listener, added + " price lists added");
	}

	/**
	 * Binds the customer, price type and, when present, general price list in the same order as
	 * generalPriceListCondition puts them in the SQL.
	 */
	private boolean existsListKey(String sql, long customerID, PriceListPerCustomer plpc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			bindListKey(stmt, 1, customerID, plpc);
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
	 * Removes the price list of obj2Delete (same price type and general price list) from every
	 * customer of its master account.
	 */
	@Override
	public void deletePriceListOfMA(ABSResourceBundle languages, ScheduledProcessLogFile log, ProxyCallbackProgressListener listener,
			PriceListPerCustomer obj2Delete) throws ServerArchipelException {
		List<Customer> customers = getCustomersOfMasterAccount(obj2Delete.getCustomer().getID());
		log(log, listener, "Delete " + describe(obj2Delete) + " of master account " + obj2Delete.getCustomer().getNumber() + " from " + customers.size()
				+ " customers");
		if (listener != null) {
			listener.setNoOfUnitsBar(customers.size());
		}
		PreparedStatement delete = null;
		int deleted = 0;
		try {
			delete = Transaction.getConnection().prepareStatement(
					"delete from PRICELISTPERCUSTOMER where CUSTOMER_ID = ? and PRICETYPE = ? and " + generalPriceListCondition(obj2Delete));
			for (Customer customer : customers) {
				if (listener != null && listener.isProcessCancelled()) {
					break;
				}
				bindListKey(delete, 1, customer.getID(), obj2Delete);
				int rows = delete.executeUpdate();
				// A customer without the list is only logged, and the loop goes on.
				if (rows == 0) {
					log(log, listener, describe(languages, customer) + ": has not this price list");
				}
				deleted += rows;
				if (listener != null) {
					listener.incrementBar();
				}
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(delete);
		}
		log(log, listener, deleted + " price lists deleted");
	}

	/**
	 * Changes, for every customer of the master account, the price list that matches
	 * obj2UpdateOld (price type and general price list) into obj2UpdateNew: price type, general
	 * price list, priority and active period. A customer whose new priority is taken by another of
	 * its lists keeps its list as it is.
	 */
	@Override
	public void updatePriceListOfMA(ABSResourceBundle languages, ScheduledProcessLogFile log, ProxyCallbackProgressListener listener,
			PriceListPerCustomer obj2UpdateOld, PriceListPerCustomer obj2UpdateNew) throws ServerArchipelException {
		// The customer of the new list is taken as the master account.
		List<Customer> customers = getCustomersOfMasterAccount(obj2UpdateNew.getCustomer().getID());
		log(log, listener, "Update " + describe(obj2UpdateOld) + " into " + describe(obj2UpdateNew) + " for " + customers.size() + " customers of master account "
				+ obj2UpdateNew.getCustomer().getNumber());
		if (listener != null) {
			listener.setNoOfUnitsBar(customers.size());
		}
		PreparedStatement update = null;
		// The NOT excludes the list being changed, so moving it to a priority it already holds
		// does not block it. When the old list has a general price list, "is not null" keeps SQL's
		// three-valued logic from hiding rows with NULL. For example, take an old list with
		// general price list 7 and a customer-specific row at the new priority.
		// "GENERALPRICELIST_ID = ?" alone would be unknown, NOT unknown stays unknown, and the row
		// would not count as taken. With the guard, the inner part is false and the row counts.
		String priorityTakenSql = "select 1 from PRICELISTPERCUSTOMER where CUSTOMER_ID = ? and PRICETYPE = ? and PRIORITY = ? and not (PRICETYPE = ? and "
				+ (obj2UpdateOld.getGeneralPriceList() == null ? "" : "GENERALPRICELIST_ID is not null and ") + generalPriceListCondition(obj2UpdateOld) + ")";
		int updated = 0;
		try {
			// Seven SET placeholders come first, then the key of the old list. That key is the
			// customer, the old price type and, when present, the old general price list.
			update = Transaction.getConnection().prepareStatement("update PRICELISTPERCUSTOMER set PRICETYPE = ?, GENERALPRICELIST_ID = ?, PRIORITY = ?,"
					+ " DATEACTIVE = ?, DATEINACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ? and PRICETYPE = ? and "
					+ generalPriceListCondition(obj2UpdateOld));
			long sysUserID = getSysUserID();
			for (Customer customer : customers) {
				if (listener != null && listener.isProcessCancelled()) {
					break;
				}
				// A customer whose new priority is taken keeps its list unchanged and still counts
				// on the progress bar.
				if (isPriorityTaken(priorityTakenSql, customer.getID(), obj2UpdateOld, obj2UpdateNew)) {
					log(log, listener, describe(languages, customer) + ": priority " + obj2UpdateNew.getPriority() + " is used by another price list");
				} else {
					int index = 1;
					update.setInt(index++, obj2UpdateNew.getPriceType());
					// A missing general price list is written as NULL, as bindValues does.
					if (obj2UpdateNew.getGeneralPriceList() == null) {
						update.setNull(index++, Types.NUMERIC);
					} else {
						update.setLong(index++, obj2UpdateNew.getGeneralPriceList().getID());
					}
					update.setInt(index++, obj2UpdateNew.getPriority());
					setDate(update, index++, obj2UpdateNew.getDateActive());
					setDate(update, index++, obj2UpdateNew.getDateInactive());
					update.setLong(index++, sysUserID);
					update.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
					// The key of the old list starts at placeholder 8, after the seven new values.
					bindListKey(update, index, customer.getID(), obj2UpdateOld);
					int rows = update.executeUpdate();
					if (rows == 0) {
						log(log, listener, describe(languages, customer) + ": has not this price list");
					}
					updated += rows;
				}
				if (listener != null) {
					listener.incrementBar();
				}
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(update);
		}
		log(log, listener, updated + " price lists updated");
	}

	private boolean isPriorityTaken(String sql, long customerID, PriceListPerCustomer oldList, PriceListPerCustomer newList) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			int index = 1;
			stmt.setLong(index++, customerID);
			// The order follows priorityTakenSql: customer, new price type, new priority, then the
			// old price type and the old general price list when there is one.
			stmt.setInt(index++, newList.getPriceType());
			stmt.setInt(index++, newList.getPriority());
			stmt.setInt(index++, oldList.getPriceType());
			if (oldList.getGeneralPriceList() != null) {
				stmt.setLong(index++, oldList.getGeneralPriceList().getID());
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

	// ---- not used by the program

	@Override
	public boolean isProductDefinedInPriceListPerCustomer(long plistCode, long customerNumber, long productID, long sizeID) throws ServerArchipelException {
		// Each method of this section throws an unchecked UnsupportedOperationException carrying
		// its own name, not a ServerArchipelException.
		throw new UnsupportedOperationException("isProductDefinedInPriceListPerCustomer");
	}

	@Override
	public void updatePriceListPerCustomerForContractPriceListStartDate(long contractPriceListID, Date newStartDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePriceListPerCustomerForContractPriceListStartDate");
	}

	@Override
	public ArrayList getPriceListsPerContractCustomer(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPriceListsPerContractCustomer");
	}

	@Override
	public int getFirstPriorityNotUsed(long customerNumber, int priceType, boolean isActiveOrDetail) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFirstPriorityNotUsed");
	}

	@Override
	public void updatePriceListPerCustomer(long customerID, String newPriceIndexCode, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePriceListPerCustomer");
	}

	@Override
	public void disconnectPriceListFromContract(long customerID, int priceType) throws ServerArchipelException {
		throw new UnsupportedOperationException("disconnectPriceListFromContract");
	}

	@Override
	public void addPriceListPerCustomer(Customer customer, long gPLCode, long priority, long priceListCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("addPriceListPerCustomer");
	}

	@Override
	public boolean customerHasPriceList(Customer customer, long generalPriceListCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("customerHasPriceList");
	}

	@Override
	public void updatePriceListPerCustomerWithDates(Customer customer, long generalPriceListCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePriceListPerCustomerWithDates");
	}

	@Override
	public List<DTOPriceRatification> getCustomerPricesForRatificationDialog(long plistID, int pricelistType, long selectedSizeID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerPricesForRatificationDialog");
	}

	@Override
	public void confirmRatification(List<DTOPriceRatification> selectedForRatification) throws ServerArchipelException {
		throw new UnsupportedOperationException("confirmRatification");
	}

	@Override
	public void deleteForRatification(List<DTOPriceRatification> selectedForRatification) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteForRatification");
	}

	@Override
	public ArrayList<PriceListPerCustomer> getAllPriceListsPerCustomersForBothExtendedAndTerminatedContract(Contract contractObj,
			ContractPriceList contractPriceListObj, ContractCustomer contractCustomerObj) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPriceListsPerCustomersForBothExtendedAndTerminatedContract");
	}

	@Override
	public ArrayList<PriceListPerCustomer> getAllPriceListsPerCustomersForBothExtendedAndTerminatedContract(Contract contractObj,
			ContractPriceList contractPriceListObj, ContractCustomer contractCustomerObj, boolean onlyLinkCreationFlag) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPriceListsPerCustomersForBothExtendedAndTerminatedContract");
	}

	@Override
	public void updatePriceListsPerCustomersForExtendedContract(PriceListPerCustomer plpcObj, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePriceListsPerCustomersForExtendedContract");
	}

	@Override
	public void updatePriceListsPerCustomersForTerminatedContract(PriceListPerCustomer plpcObj, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePriceListsPerCustomersForTerminatedContract");
	}

	@Override
	public short getMinPriorityForCustomerAndPriceType(long customerID, short priceType, short i_SmallestPossiblePriority) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMinPriorityForCustomerAndPriceType");
	}

	@Override
	public void removePriceListPerCustomerForCPLAndCustomer(ContractPriceList comboPricelistDOTo, long customerID, long contractID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("removePriceListPerCustomerForCPLAndCustomer");
	}

	@Override
	public void updatePriceListPerCustomerForCPLAndCustomer(ContractPriceList contractPriceListDO, long customerID, long contractID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePriceListPerCustomerForCPLAndCustomer");
	}

	@Override
	public ArrayList<PriceListPerCustomer> populatePriceListsPerContractTable(long plistID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("populatePriceListsPerContractTable");
	}

	@Override
	public void updatePriceListsPerCustomersEndDate(long plistID, long selectedCustomeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePriceListsPerCustomersEndDate");
	}

	@Override
	public ArrayList<PriceListPerCustomer> getPriceListPerCustomerForProcessing(long plistID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPriceListPerCustomerForProcessing");
	}

	@Override
	public short getAvailablePriorityForCustomerAndPriceType(long customerID, short priceType, short priority, int max) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailablePriorityForCustomerAndPriceType");
	}

	@Override
	public boolean hasAccessForUserGroup(long userGroupID, long priceListCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasAccessForUserGroup");
	}

	@Override
	public boolean existsCustomerSpecificInsurancePriceList(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsCustomerSpecificInsurancePriceList");
	}

	@Override
	public void removePriceListPerCustomerForContractCustomer(GeneralPriceList gpl, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removePriceListPerCustomerForContractCustomer");
	}

	@Override
	public boolean existsCustomerSpecificPriceListPerCustomerForType(long plistID, int priceType) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsCustomerSpecificPriceListPerCustomerForType");
	}

	@Override
	public String getPriceIndexCodeForCustomerAndPriceType(long customerID, int priceType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPriceIndexCodeForCustomerAndPriceType");
	}

	@Override
	public int updateInactiveDateOldPriceListPerCustomer(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInactiveDateOldPriceListPerCustomer");
	}
}
