/*
 * Persists the survey-type assignments of customers in CUSTOMERSURVEYTYPE as child rows of the
 * customer, each with its own generated CUSTOMERSURVEYTYPE_ID. The constructor passes the insert,
 * update and delete statements to PDPOChild and sets the load, remove-all and lock statements; the
 * overridden hooks create, store, getParentID and getErrorMessage supply the per-row work. create
 * and store share createOrStore, and every query builds objects through read, which gives each one
 * a Customer and a SurveyType holding only their IDs. load copies a freshly read object into the
 * caller's instance, and getCustomerSurveyTypeForSurveyType returns the earliest-due match or
 * null.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerSurveyType;
import obvatia.bl.customer.SurveyType;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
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

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the survey types of the customers (table CUSTOMERSURVEYTYPE),
 * children of the customer.
 */
@Repository
public final class PDCustomerSurveyType extends PDPOChild<CustomerSurveyType> implements IPDCustomerSurveyType {

	/**
	 * Nine columns in the order CREATE, LOAD, the queries and read all use; read(rs, 1) expects
	 * exactly this order.
	 */
	private static final String COLUMNS = "CUSTOMERSURVEYTYPE_ID, CUSTOMER_ID, SURVEYTYPE_ID, SURVEYINTERVAL, LASTSURVEYDATE, NEXTSURVEYDATE, ACTIVE,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerSurveyType() {
		super("insert into CUSTOMERSURVEYTYPE (" + COLUMNS + ") values (" + getParams(9) + ")",
				"update CUSTOMERSURVEYTYPE set CUSTOMER_ID = ?, SURVEYTYPE_ID = ?, SURVEYINTERVAL = ?, LASTSURVEYDATE = ?, NEXTSURVEYDATE = ?,"
						+ " ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERSURVEYTYPE_ID = ?",
				"delete from CUSTOMERSURVEYTYPE where CUSTOMERSURVEYTYPE_ID = ?");
		LOAD = "select " + COLUMNS + " from CUSTOMERSURVEYTYPE where CUSTOMERSURVEYTYPE_ID = ?";
		// Deletes every survey type of one customer, keyed by the parent ID instead of the row ID.
		REMOVE_ALL = "delete from CUSTOMERSURVEYTYPE where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERSURVEYTYPE where CUSTOMERSURVEYTYPE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	private long createOrStore(PreparedStatement stmt, long parentID, CustomerSurveyType po, long sysUserID, boolean createOperation) throws Exception {
		// Stays 0 on store, so only the create path returns a real ID.
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The next ID is drawn on the current transaction's connection and written to po
			// before the insert runs, so po carries it even if the insert then fails.
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERSURVEYTYPE");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		// The parent ID comes from the caller, not from po.getCustomer(), so the row is filed
		// under the parent being saved.
		stmt.setLong(index++, parentID);
		// getSurveyType() must be set; unlike the dates it has no null branch.
		stmt.setLong(index++, po.getSurveyType().getID());
		stmt.setInt(index++, po.getSurveyInterval());
		setDate(stmt, index++, po.getLastSurveyDate());
		setDate(stmt, index++, po.getNextSurveyDate());
		// ACTIVE is stored as the string Y or N; read treats any value other than Y as inactive.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			// On update the row ID binds ninth, after the eight set columns; on insert the same
			// count of nine is reached with the ID first.
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// Only an update that matches no row fails; the row count of an insert is not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	private static void setDate(PreparedStatement stmt, int index, Date date) throws SQLException {
		// A null date becomes an SQL NULL typed as DATE, so either survey date may be stored
		// empty.
		if (date == null) {
			stmt.setNull(index, Types.DATE);
		} else {
			stmt.setDate(index, date);
		}
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerSurveyType po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerSurveyType po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		CustomerSurveyType cst = (CustomerSurveyType) po;
		// A survey type without a customer yields -1 as its parent ID.
		return cst.getCustomer() != null ? cst.getCustomer().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * A record read from a row whose columns start at index in the order of COLUMNS.
	 */
	private static CustomerSurveyType read(ResultSet rs, int index) throws SQLException {
		// Customer and SurveyType are built from their IDs only; nothing else about them is loaded
		// here.
		CustomerSurveyType cst = new CustomerSurveyType(rs.getLong(index++));
		cst.setCustomer(new Customer(rs.getLong(index++)));
		cst.setSurveyType(new SurveyType(rs.getLong(index++)));
		cst.setSurveyInterval(rs.getInt(index++));
		cst.setLastSurveyDate(rs.getDate(index++));
		cst.setNextSurveyDate(rs.getDate(index++));
		// A NULL or any value other than Y reads as inactive.
		cst.setActive("Y".equals(rs.getString(index++)));
		cst.setSystemUserID(rs.getLong(index++));
		cst.setTimestamp(rs.getTimestamp(index++));
		return cst;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only the row ID and the customer can appear in selection criteria; customer.ID is
		// accepted as a second name for the customer key.
		if ("ID".equals(property)) {
			return "CUSTOMERSURVEYTYPE_ID";
		} else if ("customerID".equals(property) || "customer.ID".equals(property)) {
			return "CUSTOMER_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	@Override
	public ArrayList<CustomerSurveyType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerSurveyType> list = new ArrayList<>();
		try {
			String sql = "select " + COLUMNS + " from CUSTOMERSURVEYTYPE where 0=0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// The fixed order groups rows by customer and, within each customer, lists the
			// earliest next survey date first.
			sql += " order by CUSTOMER_ID, NEXTSURVEYDATE";
			stmt = Transaction.getConnection().prepareStatement(sql);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, 1));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CustomerSurveyType> loadAll(long parentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerSurveyType> list = new ArrayList<>();
		try {
			// Same row shape as getCollection, restricted to one parent and ordered by next survey
			// date.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CUSTOMERSURVEYTYPE where CUSTOMER_ID = ? order by NEXTSURVEYDATE");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, 1));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public void load(CustomerSurveyType po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row raises NO_DATA_FOUND, which the catch hands on together with
			// isLogNoDataFoundException(), so the handler is told whether to log a not-found case.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Reads into a new object and copies its fields across, so the caller keeps the same
			// instance with its own ID.
			CustomerSurveyType loaded = read(rs, 1);
			po.setCustomer(loaded.getCustomer());
			po.setSurveyType(loaded.getSurveyType());
			po.setSurveyInterval(loaded.getSurveyInterval());
			po.setLastSurveyDate(loaded.getLastSurveyDate());
			po.setNextSurveyDate(loaded.getNextSurveyDate());
			po.setActive(loaded.isActive());
			po.setSystemUserID(loaded.getSystemUserID());
			po.setTimestamp(loaded.getTimestamp());
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public boolean hasCustSurveyTypeforCustomer(long customerID, Date fromDate, boolean isContract) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasCustSurveyTypeforCustomer");
	}

	@Override
	public PersistentObject getContactPerson(long customerId, long contactID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContactPerson");
	}

	@Override
	public void updateCustomerSurveyTypeDate(long contractId, long surveyTypeId, long userID, Date lastModifieDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCustomerSurveyTypeDate");
	}

	@Override
	public CustomerSurveyType getCustomerSurveyTypeForSurveyType(long customerID, String surveyTypeCode, String dataSource, boolean showAllReference)
			throws ServerArchipelException {
		// Delegates with isContractTemplate set to false.
		return getCustomerSurveyTypeForSurveyType(customerID, surveyTypeCode, dataSource, showAllReference, false);
	}

	/**
	 * The survey type record of the customer of the survey type with the given code (any survey
	 * type of the customer when the code is null): the one due first. With showAllReferences
	 * inactive records count too. The records are held per customer only, so dataSource and
	 * isContractTemplate narrow nothing here.
	 *
	 * @return the record, or null when the customer has none
	 */
	@Override
	public CustomerSurveyType getCustomerSurveyTypeForSurveyType(long customerID, String surveyTypeCode, String dataSource, boolean showAllReferences,
			boolean isContractTemplate) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The same nine columns as COLUMNS under the CST alias, so read(rs, 1) can map the
			// row.
			StringBuilder sql = new StringBuilder("select CST.CUSTOMERSURVEYTYPE_ID, CST.CUSTOMER_ID, CST.SURVEYTYPE_ID, CST.SURVEYINTERVAL,"
					+ " CST.LASTSURVEYDATE, CST.NEXTSURVEYDATE, CST.ACTIVE, CST.SYSTEMUSER_ID, CST.TIMESTAMP"
					+ " from CUSTOMERSURVEYTYPE CST where CST.CUSTOMER_ID = ?");
			if (surveyTypeCode != null) {
				// The code is turned into an ID by a subquery on SURVEYTYPE and is bound as the
				// second parameter.
				sql.append(" and CST.SURVEYTYPE_ID = (select ST.SURVEYTYPE_ID from SURVEYTYPE ST where ST.CODE = ?)");
			}
			if (!showAllReferences) {
				sql.append(" and CST.ACTIVE = 'Y'");
			}
			// Ties on the next survey date are broken by row ID, so the choice is repeatable; for
			// example, two rows due on the same day with IDs 7 and 4 return 4.
			sql.append(" order by CST.NEXTSURVEYDATE, CST.CUSTOMERSURVEYTYPE_ID");
			stmt = Transaction.getConnection().prepareStatement(sql.toString());
			// Parameters bind in the order their clauses were appended: the customer first, then
			// the code only when that clause was added.
			int index = 1;
			stmt.setLong(index++, customerID);
			if (surveyTypeCode != null) {
				stmt.setString(index++, surveyTypeCode);
			}
			rs = stmt.executeQuery();
			// Only the first row of the ordered result is read.
			return rs.next() ? read(rs, 1) : null;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// Reached only if handle returns instead of rethrowing; the caller then gets null, the
			// same as for no match.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
