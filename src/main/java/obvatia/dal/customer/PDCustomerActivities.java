/*
 * Maps CustomerActivities objects to CUSTOMERACTIVITIES rows, each linking a customer and an
 * activity to processing, invoicing and internal processing business units, an invoice frequency
 * and a cut-off date. Reads use SELECT, which joins the customer number and the activity and
 * business unit codes, and read decodes each row in COLUMNS order; entity lists go through select,
 * and single-value lookups and checks through selectLong and exists. createOrStore writes both
 * inserts and updates, taking a new ID on insert and binding absent references as NULL through
 * setID. Errors go to ExceptionHandlerServer; when it returns, methods give an empty list, -1 or
 * null.
 */
package obvatia.dal.customer;

import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.Activity;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTONumberBoolean;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the activities of the customers (table CUSTOMERACTIVITIES). A
 * customer activity is read with the number of its customer and the codes of its activity and
 * business units. A customer, an activity and a processing business unit identify a record, so
 * a customer activity without an ID is loaded by those three.
 * <p>
 * The product of a customer belongs to the activity of its product group
 * (PRODUCT.PRODUCTGROUP_ID, PRODUCTGROUP.ACTIVITY_ID); a weighing category has an activity of its
 * own (WEIGHINGCATEGORY.ACTIVITY_ID). Business units looked up that a customer does not have are
 * returned as -1.
 */
@Repository
public final class PDCustomerActivities extends PersistenceDelegate<CustomerActivities> implements IPDCustomerActivities {

	/**
	 * Seventeen columns whose positions read relies on; each business unit code follows its ID so
	 * readBusinessUnit can read the pair at index and index + 1.
	 */
	private static final String COLUMNS = "CA.CUSTOMERACTIVITIES_ID, CA.CUSTOMER_ID, C.CUSTOMERNUMBER, CA.ACTIVITY_ID, A.CODE,"
			+ " CA.PROCESSBUSINESSUNIT_ID, PBU.CODE, CA.INVOICEBUSINESSUNIT_ID, IBU.CODE, CA.INTERNALPROCESSINGBU_ID, CA.INVOICEFREQUENCY_ID,"
			+ " CA.CUTOFFDATE, CA.FINALINVOICECREATED, CA.SEPARATEINVOICE, CA.INCLUDENOTACTIVITYRELCHARGES, CA.SYSTEMUSER_ID, CA.TIMESTAMP";

	/**
	 * Outer joins keep a customer activity whose customer, activity or business unit is missing or
	 * NULL; the joined number or code then reads as 0 or null.
	 */
	private static final String SELECT = "select " + COLUMNS + " from CUSTOMERACTIVITIES CA"
			+ " left outer join CUSTOMER C on C.CUSTOMER_ID = CA.CUSTOMER_ID"
			+ " left outer join ACTIVITY A on A.ACTIVITY_ID = CA.ACTIVITY_ID"
			+ " left outer join BUSINESSUNIT PBU on PBU.BUSINESSUNIT_ID = CA.PROCESSBUSINESSUNIT_ID"
			+ " left outer join BUSINESSUNIT IBU on IBU.BUSINESSUNIT_ID = CA.INVOICEBUSINESSUNIT_ID";

	/**
	 * The alternate key used by loadInfo when the object has no ID; its three placeholders are
	 * customer, activity and processing business unit in that order.
	 */
	private static final String LOAD_BY_KEY = SELECT + " where CA.CUSTOMER_ID = ? and CA.ACTIVITY_ID = ? and CA.PROCESSBUSINESSUNIT_ID = ?";

	/**
	 * A scalar subquery with one placeholder, placed right after "CA.ACTIVITY_ID = " so the
	 * weighing category's ID is bound where the activity would be.
	 */
	private static final String ACTIVITY_OF_WEIGHING_CATEGORY = "(select WC.ACTIVITY_ID from WEIGHINGCATEGORY WC where WC.WEIGHINGCATEGORY_ID = ?)";

	/**
	 * Reaches the activity from the product through its product group; one placeholder for the
	 * product ID.
	 */
	private static final String ACTIVITY_OF_PRODUCT = "(select PG.ACTIVITY_ID from PRODUCT PR, PRODUCTGROUP PG"
			+ " where PR.PRODUCT_ID = ? and PG.PRODUCTGROUP_ID = PR.PRODUCTGROUP_ID)";

	public PDCustomerActivities() {
		// Thirteen columns of the table only; the joined numbers and codes in COLUMNS belong to
		// other tables and are not written.
		CREATE = "insert into CUSTOMERACTIVITIES (CUSTOMERACTIVITIES_ID, CUSTOMER_ID, ACTIVITY_ID, PROCESSBUSINESSUNIT_ID, INVOICEBUSINESSUNIT_ID,"
				+ " INTERNALPROCESSINGBU_ID, INVOICEFREQUENCY_ID, CUTOFFDATE, FINALINVOICECREATED, SEPARATEINVOICE, INCLUDENOTACTIVITYRELCHARGES,"
				+ " SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(13) + ")";
		// The key is the last placeholder, which is why createOrStore binds the ID after the
		// timestamp when storing.
		STORE = "update CUSTOMERACTIVITIES set CUSTOMER_ID = ?, ACTIVITY_ID = ?, PROCESSBUSINESSUNIT_ID = ?, INVOICEBUSINESSUNIT_ID = ?,"
				+ " INTERNALPROCESSINGBU_ID = ?, INVOICEFREQUENCY_ID = ?, CUTOFFDATE = ?, FINALINVOICECREATED = ?, SEPARATEINVOICE = ?,"
				+ " INCLUDENOTACTIVITYRELCHARGES = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERACTIVITIES_ID = ?";
		LOAD = SELECT + " where CA.CUSTOMERACTIVITIES_ID = ?";
		REMOVE = "delete from CUSTOMERACTIVITIES where CUSTOMERACTIVITIES_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERACTIVITIES where CUSTOMERACTIVITIES_ID = ? for update";
	}

	private long createOrStore(PreparedStatement stmt, CustomerActivities po, long sysUserID, boolean createOperation) throws Exception {
		// Stays 0 on store; only create returns a real new ID.
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The new ID comes from getTableNextID on the transaction's connection and is set on
			// the object, so the caller sees it after create.
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERACTIVITIES");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// Customer and activity are bound without a null check, so both must be set; the other
		// references may be absent.
		stmt.setLong(index++, po.getCustomer().getID());
		stmt.setLong(index++, po.getActivity().getID());
		// An absent business unit becomes -1, which setID binds as NULL; for example no invoice
		// unit writes INVOICEBUSINESSUNIT_ID as NULL.
		setID(stmt, index++, po.getProcessBusinessUnit() != null ? po.getProcessBusinessUnit().getID() : -1);
		setID(stmt, index++, po.getInvoiceBusinessUnit() != null ? po.getInvoiceBusinessUnit().getID() : -1);
		setID(stmt, index++, po.getInternalProcessingBusinessUnit() != null ? po.getInternalProcessingBusinessUnit().getID() : -1);
		setID(stmt, index++, po.getInvoiceFrequency() != null ? po.getInvoiceFrequency().getID() : -1);
		stmt.setDate(index++, po.getCutOffDate());
		// Flags are stored as "Y" or "N"; read treats any other value, NULL included, as false.
		stmt.setString(index++, po.isFinalInvoiceCreated() ? "Y" : "N");
		stmt.setString(index++, po.isSeparateInvoice() ? "Y" : "N");
		stmt.setString(index++, po.isIncludeNotActivityRelCharges() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update touching no row is raised with the NO_DATA_FOUND code; inserts are not checked
		// this way.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * Binds the ID, NULL for an ID of 0 or less.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// An ID of 0 is also bound as NULL, so a business unit object with ID 0 is stored as no
		// reference.
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public long create(PreparedStatement stmt, CustomerActivities po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CustomerActivities po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Loads the customer activity by its ID, or, without an ID, by its customer, activity and
	 * processing business unit.
	 */
	@Override
	public void loadInfo(CustomerActivities po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// The statement is chosen by the same ID test that loadInfo(stmt, po) uses, so the
			// placeholders bound there match the SQL prepared here.
			stmt = Transaction.getConnection().prepareStatement(po.getID() > 0 ? LOAD : LOAD_BY_KEY);
			loadInfo(stmt, po);
		} catch (Exception e) {
			// The flag given to the handler is false only for a missing record while
			// isLogNoDataFoundException is false; every other error passes true.
			boolean noDataFound = e instanceof SQLException && ((SQLException) e).getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND;
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException() || !noDataFound);
		} finally {
			// This method prepared the statement, so it closes it; the inner loadInfo closes only
			// the result set.
			DbUtils.close(stmt);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerActivities po) throws Exception {
		ResultSet rs = null;
		try {
			if (po.getID() > 0) {
				stmt.setLong(1, po.getID());
			} else {
				// A key with any part missing is reported as no data rather than failing with a
				// NullPointerException on the getID calls below.
				if (po.getCustomer() == null || po.getActivity() == null || po.getProcessBusinessUnit() == null) {
					throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
				}
				stmt.setLong(1, po.getCustomer().getID());
				stmt.setLong(2, po.getActivity().getID());
				stmt.setLong(3, po.getProcessBusinessUnit().getID());
			}
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Only the first row is read; LOAD_BY_KEY has no order by, so further matching rows
			// are ignored.
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills the customer activity from a row in the order of COLUMNS.
	 */
	private static CustomerActivities read(ResultSet rs, CustomerActivities po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		// The customer is built from its ID and number only; its other fields stay unset.
		Customer customer = new Customer(rs.getLong(index++));
		customer.setNumber(rs.getLong(index++));
		po.setCustomer(customer);
		Activity activity = new Activity(rs.getLong(index++));
		activity.setCode(rs.getString(index++));
		po.setActivity(activity);
		// readBusinessUnit reads two columns, so index moves by two: processing unit ID and code
		// at 6 and 7, invoicing unit at 8 and 9, internal unit at 10.
		po.setProcessBusinessUnit(readBusinessUnit(rs, index));
		index += 2;
		po.setInvoiceBusinessUnit(readBusinessUnit(rs, index));
		index += 2;
		long internalBU = rs.getLong(index++);
		// getLong returns 0 for SQL NULL, so wasNull decides between no unit and a unit object.
		po.setInternalProcessingBusinessUnit(rs.wasNull() ? null : new BusinessUnit(internalBU));
		long frequencyID = rs.getLong(index++);
		po.setInvoiceFrequency(rs.wasNull() ? null : new InvoiceFrequency(frequencyID));
		po.setCutOffDate(rs.getDate(index++));
		po.setFinalInvoiceCreated("Y".equals(rs.getString(index++)));
		po.setSeparateInvoice("Y".equals(rs.getString(index++)));
		po.setIncludeNotActivityRelCharges("Y".equals(rs.getString(index++)));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * The business unit whose ID and code are at index and index + 1, null without an ID.
	 */
	private static BusinessUnit readBusinessUnit(ResultSet rs, int index) throws SQLException {
		// getLong gives 0 for NULL, so wasNull rather than the value tells whether a unit is set.
		long id = rs.getLong(index);
		if (rs.wasNull()) {
			return null;
		}
		BusinessUnit businessUnit = new BusinessUnit(id);
		businessUnit.setCode(rs.getString(index + 1));
		return businessUnit;
	}

	/**
	 * The customer activities of the statement, with the where clause of sc added, by customer,
	 * activity code and processing business unit code.
	 */
	private ArrayList<CustomerActivities> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		// sql must already end in a where clause so " and " can follow; the fixed values are bound
		// first and the criteria after them, so with two values the criteria start at placeholder
		// 3.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerActivities> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CA.CUSTOMER_ID, A.CODE, PBU.CODE");
			int index = 1;
			// setObject leaves the SQL type to the driver, which lets callers pass long and Date
			// values alike.
			for (Object value : values) {
				stmt.setObject(index++, value);
			}
			if (sqlWhere != null) {
				// The criteria placeholders start after the fixed values, so the running index is
				// passed on.
				doBindVariables(index, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CustomerActivities()));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * The first column of the first row of the statement as a long, -1 without a row or value.
	 */
	private long selectLong(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Callers wrap their column in min(...), so the query gives one row;
			// getInvoiceBUForCustomer instead relies on taking the first of several ordered rows.
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			if (rs.next()) {
				long value = rs.getLong(1);
				// A NULL result, such as min over no matching rows, which still gives one row,
				// becomes -1 like an empty result.
				return rs.wasNull() ? -1 : value;
			}
			return -1;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Only SQLException is caught here; if the handler returns, the caller sees -1 as for
			// no value.
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private boolean exists(String sql, Object... values) throws ServerArchipelException {
		// The wrapper yields one row with 1 when the inner query has rows and no row otherwise,
		// which selectLong turns into -1, so only a match gives true.
		return selectLong("select 1 from DUAL where exists (" + sql + ")", values) == 1;
	}

	@Override
	public ArrayList<CustomerActivities> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The "0=0" condition gives select a where clause to append criteria to.
		return select(SELECT + " where 0=0", sc);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Each reference accepts a flat form and a dotted form, such as "customerID" and
		// "customer.ID"; unknown names raise IllegalArgumentException.
		switch (property) {
		case "ID":
			return "CA.CUSTOMERACTIVITIES_ID";
		case "customerID":
		case "customer.ID":
			return "CA.CUSTOMER_ID";
		case "activityID":
		case "activity.ID":
			return "CA.ACTIVITY_ID";
		case "processBusinessUnitID":
		case "processBusinessUnit.ID":
			return "CA.PROCESSBUSINESSUNIT_ID";
		case "invoiceBusinessUnitID":
		case "invoiceBusinessUnit.ID":
			return "CA.INVOICEBUSINESSUNIT_ID";
		case "invoiceFrequencyID":
		case "invoiceFrequency.ID":
			return "CA.INVOICEFREQUENCY_ID";
		case "cutOffDate":
			return "CA.CUTOFFDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	// ---- lists

	@Override
	public ArrayList getAllCustomerActivities(long customerID) throws ServerArchipelException {
		// Passes no criteria; the customer ID is the only bound value.
		return select(SELECT + " where CA.CUSTOMER_ID = ?", null, customerID);
	}

	/**
	 * The activities of the customer processed by a business unit of the plant.
	 */
	@Override
	public ArrayList getAllCustomerActivities(long customerID, long plantID) throws ServerArchipelException {
		// The plant is matched through the processing unit's PLANT_ID, so activities without a
		// processing unit are not returned.
		return select(SELECT + " where CA.CUSTOMER_ID = ? and PBU.PLANT_ID = ?", null, customerID, plantID);
	}

	@Override
	public ArrayList getAllActivitiesInvoicedByBU(long buID, long customerID) throws ServerArchipelException {
		// Passes Boolean.FALSE, so inactive activities are included.
		return getAllActivitiesInvoicedByBU(buID, customerID, Boolean.FALSE);
	}

	/**
	 * The activities of the customer that the business unit invoices; with activeonly only those
	 * whose activity is active.
	 */
	@Override
	public ArrayList getAllActivitiesInvoicedByBU(long buID, long customerID, Boolean activeonly) throws ServerArchipelException {
		// Boolean.TRUE.equals treats a null flag as false, so null returns inactive activities
		// too.
		return select(SELECT + " where CA.INVOICEBUSINESSUNIT_ID = ? and CA.CUSTOMER_ID = ?" + (Boolean.TRUE.equals(activeonly) ? " and A.ACTIVE = 'Y'" : ""),
				null, buID, customerID);
	}

	/**
	 * @return the customer activity of the customer with the lowest ID, null when it has none
	 */
	@Override
	public CustomerActivities getFirstCustomerActivities(long customerID) throws ServerArchipelException {
		// The subquery picks the lowest ID of the customer's records, so select returns one row
		// or, for a customer without activities, none.
		ArrayList<CustomerActivities> list = select(SELECT + " where CA.CUSTOMERACTIVITIES_ID = (select min(CA2.CUSTOMERACTIVITIES_ID)"
				+ " from CUSTOMERACTIVITIES CA2 where CA2.CUSTOMER_ID = ?)", null, customerID);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The activities of the customer whose activity is active, that a contact from the web can
	 * be about.
	 */
	@Override
	public List<CustomerActivities> getCustomerActivitiesForWebContact(WEBUser webUser, long customerId) throws ServerArchipelException {
		return select(SELECT + " where CA.CUSTOMER_ID = ? and A.ACTIVE = 'Y'", null, customerId);
	}

	/**
	 * The customers to take the wearer inventory of for rental billing method 1 with maximum
	 * changes per week at the status quo: the customers with an activity processed by the status
	 * quo's processing business unit that have a product list line with that billing
	 * (PRODUCTLISTPERCUSTOMER.BM1RENTCPWMAX) active on the status quo date.
	 */
	@Override
	public List<Long> loadCustomerIdsForBM1RentCPWMax(StatusQuoHeader execStatusHeader, ScheduledProcessLogFile scheduledProcessLogFile,
			ScheduledProcessLogFile errorForLoading) throws ServerArchipelException {
		List<Long> customerIDs = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A customer with several activities or product list lines would appear several times
			// without distinct. A line counts when DATEACTIVE is on or before the status quo date
			// and DATEINACTIVE after it: with the date 10, a line active 1 to 10 is excluded and
			// one active 10 to 20 included.
			stmt = Transaction.getConnection().prepareStatement("select distinct CA.CUSTOMER_ID"
					+ " from STATUSQUOHEADER SQH, CUSTOMERACTIVITIES CA, PRODUCTLISTPERCUSTOMER PLPC"
					+ " where SQH.STATUSQUOHEADER_ID = ?"
					+ " and CA.PROCESSBUSINESSUNIT_ID = SQH.PROCESSBUSINESSUNIT_ID"
					+ " and PLPC.CUSTOMER_ID = CA.CUSTOMER_ID"
					+ " and PLPC.BM1RENTCPWMAX > 0"
					+ " and PLPC.DATEACTIVE <= SQH.STATUSQUODATE and PLPC.DATEINACTIVE > SQH.STATUSQUODATE"
					+ " order by CA.CUSTOMER_ID");
			stmt.setLong(1, execStatusHeader.getID());
			rs = stmt.executeQuery();
			while (rs.next()) {
				customerIDs.add(rs.getLong(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return customerIDs;
	}

	// ---- business units

	/**
	 * @param customerID
	 *            the customer, as the callers pass it first
	 * @param productID
	 *            the product
	 * @return the business unit that processes the activity of the product for the customer
	 */
	@Override
	public long getProcessBUForProduct(long customerID, long productID) throws ServerArchipelException {
		// min chooses the lowest unit ID when several records match, for example units 12 and 7
		// give 7; no match gives -1. Customer is bound before product, matching the placeholders.
		return selectLong("select min(CA.PROCESSBUSINESSUNIT_ID) from CUSTOMERACTIVITIES CA where CA.CUSTOMER_ID = ? and CA.ACTIVITY_ID = "
				+ ACTIVITY_OF_PRODUCT, customerID, productID);
	}

	@Override
	public long getInvoiceBUForWeighingCategory(long customerID, long weighingCategoryID) throws ServerArchipelException {
		// Same lookup as for the processing unit but returning the invoicing unit of the weighing
		// category's activity.
		return selectLong("select min(CA.INVOICEBUSINESSUNIT_ID) from CUSTOMERACTIVITIES CA where CA.CUSTOMER_ID = ? and CA.ACTIVITY_ID = "
				+ ACTIVITY_OF_WEIGHING_CATEGORY, customerID, weighingCategoryID);
	}

	@Override
	public long getProcessBUForWeighingCategory(long customerID, long weighingCategoryID) throws ServerArchipelException {
		return selectLong("select min(CA.PROCESSBUSINESSUNIT_ID) from CUSTOMERACTIVITIES CA where CA.CUSTOMER_ID = ? and CA.ACTIVITY_ID = "
				+ ACTIVITY_OF_WEIGHING_CATEGORY, customerID, weighingCategoryID);
	}

	/**
	 * The internal processing business unit of the activity of the weighing category of the
	 * customer, processed by the business unit.
	 *
	 * @param processBusinessUnitID
	 *            the processing business unit, as the callers pass it first
	 * @param customerId
	 *            the customer
	 * @param weighingCategoryID
	 *            the weighing category
	 * @return the internal processing business unit, -1 when there is none
	 */
	@Override
	public long getInternalBUForWeighingCategory(long processBusinessUnitID, long customerId, long weighingCategoryID) throws ServerArchipelException {
		// Placeholders are processing unit, customer, then weighing category, in the order of the
		// parameters.
		return selectLong("select min(CA.INTERNALPROCESSINGBU_ID) from CUSTOMERACTIVITIES CA where CA.PROCESSBUSINESSUNIT_ID = ?"
				+ " and CA.CUSTOMER_ID = ? and CA.ACTIVITY_ID = " + ACTIVITY_OF_WEIGHING_CATEGORY, processBusinessUnitID, customerId, weighingCategoryID);
	}

	@Override
	public long getInvoiceBUForActivity(long customerID, long activityID) throws ServerArchipelException {
		return selectLong("select min(CA.INVOICEBUSINESSUNIT_ID) from CUSTOMERACTIVITIES CA where CA.CUSTOMER_ID = ? and CA.ACTIVITY_ID = ?",
				customerID, activityID);
	}

	/**
	 * @return the business unit that invoices the customer's first activity, -1 when it has none
	 */
	@Override
	public long getInvoiceBUForCustomer(long customerID) throws ServerArchipelException {
		// Has no min, so selectLong takes the first row of the ordering, the record with the
		// lowest ID; a NULL invoicing unit there gives -1.
		return selectLong("select CA.INVOICEBUSINESSUNIT_ID from CUSTOMERACTIVITIES CA where CA.CUSTOMER_ID = ? order by CA.CUSTOMERACTIVITIES_ID",
				customerID);
	}

	// ---- checks

	/**
	 * Whether the customer has the activity processed in the plant already.
	 *
	 * @param customerId
	 *            the customer
	 * @param activityId
	 *            the activity, as the callers pass it second
	 * @param processBusinessUnitId
	 *            the processing business unit of the new record
	 * @param plantId
	 *            the plant of that business unit
	 */
	@Override
	public boolean isDefinedCustomerActivityPerPlant(long customerId, long activityId, long processBusinessUnitId, long plantId)
			throws ServerArchipelException {
		// True when a record uses the same processing unit or any unit of the plant; the inner
		// join to BUSINESSUNIT leaves out records without a processing unit.
		return exists("select 1 from CUSTOMERACTIVITIES CA, BUSINESSUNIT BU where CA.CUSTOMER_ID = ? and CA.ACTIVITY_ID = ?"
				+ " and BU.BUSINESSUNIT_ID = CA.PROCESSBUSINESSUNIT_ID and (CA.PROCESSBUSINESSUNIT_ID = ? or BU.PLANT_ID = ?)",
				customerId, activityId, processBusinessUnitId, plantId);
	}

	/**
	 * An activity of a customer is invoiced by one business unit only: true when the customer has
	 * the activity invoiced by another business unit than the given one.
	 *
	 * @param customerId
	 *            the customer
	 * @param activityId
	 *            the activity, as the callers pass it second
	 * @param invoiceBusinessUnitId
	 *            the invoicing business unit of the record to check
	 * @param excludedCustomerActivityId
	 *            a customer activity left out of the check, -1 for none
	 */
	@Override
	public boolean isInvoicedIntoOneInvBU(long customerId, long activityId, long invoiceBusinessUnitId, long excludedCustomerActivityId)
			throws ServerArchipelException {
		// A record whose invoicing unit is NULL is not counted, since "<>" against NULL is never
		// true.
		return exists("select 1 from CUSTOMERACTIVITIES CA where CA.CUSTOMER_ID = ? and CA.ACTIVITY_ID = ? and CA.INVOICEBUSINESSUNIT_ID <> ?"
				+ " and CA.CUSTOMERACTIVITIES_ID <> ?", customerId, activityId, invoiceBusinessUnitId, excludedCustomerActivityId);
	}

	/**
	 * With invoicing per activity, the activities a business unit invoices for a customer with
	 * one frequency go on one invoice, so they must share their cut-off date: an activity can be
	 * added when no other open activity of that invoice has another cut-off date.
	 *
	 * @param customerID
	 *            the customer
	 * @param processBusinessUnitID
	 *            the processing business unit of the new activity, as the callers pass it second
	 * @param activityID
	 *            the activity
	 * @param invoiceBusinessUnitID
	 *            the invoicing business unit, as the callers pass it fourth
	 * @param invoiceFrequencyID
	 *            the invoice frequency, as the callers pass it fifth
	 * @param processingDate
	 *            the cut-off date of the new activity; without one any activity can be added
	 */
	@Override
	public boolean isActivitiyPerCustomerCombinable(long customerID, long processBusinessUnitID, long activityID, long invoiceBusinessUnitID,
			long invoiceFrequencyID, Date processingDate) throws ServerArchipelException {
		// Without a cut-off date no query is run.
		if (processingDate == null) {
			return true;
		}
		// NULL FINALINVOICECREATED counts as open, the record being edited (same activity and
		// processing unit) is left out, and records without a cut-off date are ignored. Example:
		// an open record with cut-off on the 15th and a new date of the 20th make the check find a
		// row, so the result is false.
		return !exists("select 1 from CUSTOMERACTIVITIES CA where CA.CUSTOMER_ID = ? and CA.INVOICEBUSINESSUNIT_ID = ? and CA.INVOICEFREQUENCY_ID = ?"
				+ " and nvl(CA.FINALINVOICECREATED, 'N') = 'N' and not (CA.ACTIVITY_ID = ? and CA.PROCESSBUSINESSUNIT_ID = ?)"
				+ " and CA.CUTOFFDATE is not null and CA.CUTOFFDATE <> ?",
				customerID, invoiceBusinessUnitID, invoiceFrequencyID, activityID, processBusinessUnitID, processingDate);
	}

	// ---- cut-off dates and frequencies

	/**
	 * @return the latest cut-off date of the activities of the customer, null when none has one
	 */
	@Override
	public Date getMaxCutOffDate(long customerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select max(CUTOFFDATE) from CUSTOMERACTIVITIES where CUSTOMER_ID = ?");
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			// max over no rows still returns one row holding NULL, so getDate gives null for a
			// customer without cut-off dates.
			return rs.next() ? rs.getDate(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void updateCutOffDateForCustomerActivities(Date newCutOff, long customerId) throws ServerArchipelException {
		// Sets the date on every activity of the customer at once, stamping the current user and
		// time.
		update("update CUSTOMERACTIVITIES set CUTOFFDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ?", newCutOff, customerId);
	}

	@Override
	public void updateInvoiceFrequencyForCustomer(long customerID, long invoiceFrequencyID) throws ServerArchipelException {
		// Replaces the frequency on every activity of the customer.
		update("update CUSTOMERACTIVITIES set INVOICEFREQUENCY_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ?", invoiceFrequencyID,
				customerID);
	}

	/**
	 * Runs an update that sets one column (the first placeholder) with the user and time of the
	 * change (the second and third), for the key in the fourth.
	 */
	private void update(String sql, Object value, long key) throws ServerArchipelException {
		// The connection belongs to the transaction and stays open; only the statement is closed
		// here.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			stmt = con.prepareStatement(sql);
			stmt.setObject(1, value);
			// The user is taken from getSysUserID rather than passed by the caller, so every
			// caller of update stamps the same way.
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, key);
			// The row count is not checked, so a customer without activities changes nothing and
			// raises no error.
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	// ---- members that nothing calls yet

	@Override
	public void removeCustomerActivities(long customerID, long productID, long activityID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeCustomerActivities");
	}

	@Override
	public ArrayList<Activity> getAllCustomerActivitiesForWeb(ArrayList<Long> customerId, WebLanguagesDTO language) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllCustomerActivitiesForWeb");
	}

	@Override
	public long getProcessBUForPWBProduct(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProcessBUForPWBProduct");
	}

	@Override
	public ArrayList getAllActivitiesInvoicedByBU(long buID, long customerID, Boolean activeonly, long exceptProductId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActivitiesInvoicedByBU");
	}

	@Override
	public ArrayList getAllActivitiesInvoicedByBU(long buID, long customerID, Boolean activeonly, long exceptProductId, long exceptActivityId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActivitiesInvoicedByBU");
	}

	@Override
	public ArrayList getAllActivitiesInvoicedByBU(long buID, long customerID, Boolean activeonly, long exceptProductId, long activityID, boolean exceptActivityId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActivitiesInvoicedByBU");
	}

	@Override
	public ArrayList<Activity> getAllActiveActivitiesPerCustomer(long customerID, WebLanguagesDTO language) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveActivitiesPerCustomer");
	}

	@Override
	public ArrayList getActivitiesNotProcessedByNewBU(long customerId, long newBuId, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActivitiesNotProcessedByNewBU");
	}

	@Override
	public ArrayList getActivitiesNotInvoicedYet(long customerId, long buId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActivitiesNotInvoicedYet");
	}

	@Override
	public void updateInvoiceBU(long customerId, long buId, long newBuId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInvoiceBU");
	}

	@Override
	public ArrayList updateProcessBU(long customerId, long buId, long newBuId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateProcessBU");
	}

	@Override
	public DTONumberBoolean updateInternalProcessBU(long customerId, long newBuId, boolean buId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInternalProcessBU");
	}

	@Override
	public long getInvoiceBUForProduct(long productID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceBUForProduct");
	}

	@Override
	public ArrayList getAllInvoiceBUForCustomer(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllInvoiceBUForCustomer");
	}

	@Override
	public long getProcessBUForPLPC(long plpcID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProcessBUForPLPC");
	}

	@Override
	public Date getLastCutOffDate(long customerID, boolean permitNotActivedProducts) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastCutOffDate");
	}

	@Override
	public long getInvoiceBUForCustProduct(long customerId, long productId, long activityId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceBUForCustProduct");
	}

	@Override
	public InvoiceFrequency getDefaultInvoiceFrequency(Connection conn, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDefaultInvoiceFrequency");
	}

	@Override
	public boolean addNotDefinedCustActiv(long customerId, long productId, long activityId) throws ServerArchipelException {
		throw new UnsupportedOperationException("addNotDefinedCustActiv");
	}

	@Override
	public boolean isDefinedCustomerActivity(long customerId, long productId, long activityId, long plantId, boolean active) throws ServerArchipelException {
		throw new UnsupportedOperationException("isDefinedCustomerActivity");
	}

	@Override
	public boolean isDefinedCustomerActivity(long customerId, long productId, long activityId, long plantId, long invoiceBuId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isDefinedCustomerActivity");
	}

	@Override
	public void updateCustomerActivities(ArrayList newValues, Date cutOffDate, long activityId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCustomerActivities");
	}

	@Override
	public long getInvoicedBUForPrintQueueResidentialLabels(long customerID, long printQueueID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoicedBUForPrintQueueResidentialLabels");
	}

	@Override
	public boolean isInvoicedByDifferentBU(long customerId, long buId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isInvoicedByDifferentBU");
	}

	@Override
	public CustomerActivities getCustomerActivityIncludeNotRelated(long customerActivityID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerActivityIncludeNotRelated");
	}

	@Override
	public ArrayList getAllCustomerActivitiesExtraInfo(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllCustomerActivitiesExtraInfo");
	}

	@Override
	public ArrayList getAllCustomerActivitiesExtraInfo(long customerID, long plantID, boolean activeOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllCustomerActivitiesExtraInfo");
	}

	@Override
	public boolean sameCutOffDate(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("sameCutOffDate");
	}

	@Override
	public BusinessUnit getInternalBUForProduct(long customerID, long productID, long activityID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInternalBUForProduct");
	}

	@Override
	public ArrayList<BusinessUnit> getInternalAndInvBUForProduct(long customerID, long productID, long activityID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInternalAndInvBUForProduct");
	}

	@Override
	public ArrayList getCutOffDateAndInvoicingBU(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCutOffDateAndInvoicingBU");
	}

	@Override
	public List<BusinessUnit> getAllBUForGeneralPoolItem(long itemID, long plantID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllBUForGeneralPoolItem");
	}

	@Override
	public Date getMinCutOffDateForPackingNote(List shoppingCartLineItemList, long CustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMinCutOffDateForPackingNote");
	}

	@Override
	public ArrayList getAllInternalRelatedBU(long customerID, long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllInternalRelatedBU");
	}

	@Override
	public BusinessUnit getInternalBUForProduct(long customerID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInternalBUForProduct");
	}

	@Override
	public ArrayList getAllProcessingBUForCustomerSoiledPLPC(Date date, long plpcid) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProcessingBUForCustomerSoiledPLPC");
	}

	@Override
	public BusinessUnit getProcessingBUFOrWebLabelPrinter(long customerID, long printerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProcessingBUFOrWebLabelPrinter");
	}

	@Override
	public PlantDepartment getCustProductPlantDepartForInternal(long customerID, long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustProductPlantDepartForInternal");
	}

	@Override
	public boolean hasCustomerActivitiesProcessedAndInternal(long customerId, long processBuId, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasCustomerActivitiesProcessedAndInternal");
	}

	@Override
	public long getPlantIDForProcessingBUForPLPC(long plpcId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantIDForProcessingBUForPLPC");
	}

	@Override
	public long getPlantIDForProcessingBUForCustomer(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantIDForProcessingBUForCustomer");
	}

	@Override
	public boolean doesAllBUinUsedHaveNewActivity(long customerId, long productId, long activityId) throws ServerArchipelException {
		throw new UnsupportedOperationException("doesAllBUinUsedHaveNewActivity");
	}

	@Override
	public void updateRentBusinessUnit(long customerId, long productId, long activityId, long rentBuId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRentBusinessUnit");
	}

	@Override
	public long getCustActivityBURentForCustomerAndProduct(long customerId, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustActivityBURentForCustomerAndProduct");
	}

	@Override
	public BusinessUnit getInternalProcessBUForPWBProduct(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInternalProcessBUForPWBProduct");
	}

	@Override
	public Date getCutOffDateForProduct(long customerId, long relForBaseId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCutOffDateForProduct");
	}

	@Override
	public ArrayList<Activity> getAllActiveActivitiesPerCustomers(ArrayList<Long> customerIds, WebLanguagesDTO webLanguages) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActiveActivitiesPerCustomers");
	}

	@Override
	public ArrayList<BusinessUnit> getCustomerActivitiesBUsForResidential(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerActivitiesBUsForResidential");
	}

	@Override
	public void createCustomerActivitiesForDestinationPLPC(ProductListPerCustomer destinationPLPC, long sourcePlpcId) throws SQLException {
		throw new UnsupportedOperationException("createCustomerActivitiesForDestinationPLPC");
	}

	@Override
	public boolean areThereCustomerActivitiesNotInvoced(long customerId, Date date) throws ServerArchipelException {
		throw new UnsupportedOperationException("areThereCustomerActivitiesNotInvoced");
	}

	@Override
	public ArrayList<CustomerActivities> getCustomerActivitiesNotInvoced(long customerId, Date cutOffDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerActivitiesNotInvoced");
	}

	@Override
	public long getMinimumCutOffDateForCurrentBusinessUnit() throws ServerArchipelException {
		throw new UnsupportedOperationException("getMinimumCutOffDateForCurrentBusinessUnit");
	}

	@Override
	public CustomerActivities getCustomerActivityForWeighingCategory(long customerId, long weighingCategoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerActivityForWeighingCategory");
	}

	@Override
	public boolean existsCAIncludeNotActivityRelCharges(long customerActivityId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsCAIncludeNotActivityRelCharges");
	}

	@Override
	public void setIncludeNotActivityRelCharges(long includeNotActivityRelatedCharges, long customerActivityID) throws ServerArchipelException {
		throw new UnsupportedOperationException("setIncludeNotActivityRelCharges");
	}

	@Override
	public boolean existsInvalidActivityForTransfer(long customerID, long customerActivityID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsInvalidActivityForTransfer");
	}

	@Override
	public List<BusinessUnit> getAllProcessingBUForCustomer(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProcessingBUForCustomer");
	}

	@Override
	public List<CustomerActivities> getCustomerActivitiesForUniqueCurtain(String customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerActivitiesForUniqueCurtain");
	}

	@Override
	public List<BusinessUnit> getProcessingBUForInternalCalcAndPlant(long internalCalcID, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProcessingBUForInternalCalcAndPlant");
	}

	@Override
	public boolean isCombinationAllowedForSameActivity(long customerId, long productId, long activityId, long plantId, long invoiceBUId, long processorId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isCombinationAllowedForSameActivity");
	}

	@Override
	public boolean isMultipleInternalBUAllowed(long customerId, long productId, long activityId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isMultipleInternalBUAllowed");
	}

	@Override
	public List<CustomerActivities> getAllCustomerActivitiesProcessedByPlantId(long customerId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllCustomerActivitiesProcessedByPlantId");
	}

	@Override
	public BusinessUnit getProcessingBUForCustomer(long customerID, boolean firstBU) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProcessingBUForCustomer");
	}

	@Override
	public List<Long> getProcessBUAndInternalBUForCustomerAndProduct(long customerId, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProcessBUAndInternalBUForCustomerAndProduct");
	}

	@Override
	public BusinessUnit getProcessBUInfoForCustomerAndProduct(long customerId, long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProcessBUInfoForCustomerAndProduct");
	}
}
