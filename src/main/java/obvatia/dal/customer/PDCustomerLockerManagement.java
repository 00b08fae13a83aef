/*
 * Maps one CUSTOMERLOCKERMANAGEMENT row per customer, keyed by CUSTOMER_ID, to a
 * CustomerLockerManagement object and back. The constructor hands the inherited persistence base
 * its insert, update, delete, single-row select and row-locking select. create, store and loadInfo
 * receive already prepared statements and bind or read columns in the order of those SQL strings.
 * After each create or store, the rent and service price lists are written through
 * genericStoreAll. After a store, the customer's price rows of any type whose charge flag is 0 are
 * also deleted.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLockerManagement;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCustomerLockerManagement extends PersistenceDelegate<CustomerLockerManagement>
		implements IPDCustomerLockerManagement {

	// customer locker price PDP
	private IPDCustomerLockerPrice pdCustomerLockerPrice;

	/**
	 * The SQL is built once per instance; the parameter positions in each string must match the
	 * bind order in createOrStore and the read order in loadInfo.
	 */
	public PDCustomerLockerManagement() {
		this.CREATE = getSQLInsert();
		this.STORE = getSQLUpdate();
		this.REMOVE = getSQLDelete();
		this.LOAD = getSQLSelectOneRecord();
		this.LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	// cascade store all customer locker prices
	@Override
	protected void actionsAfterCreatePO(CustomerLockerManagement po) throws ServerArchipelException {
		// Prices are written after the parent row exists, each keyed by the customer ID returned
		// by getID.
		CustomerLockerManagement clm = po;
		genericStoreAll(clm.getID(), clm.getAllRentPrices());
		genericStoreAll(clm.getID(), clm.getAllServicePrices());
	}

	// cascade store all customer locker prices
	@Override
	protected void actionsAfterStorePO(CustomerLockerManagement po) throws ServerArchipelException {
		CustomerLockerManagement clm = po;
		genericStoreAll(clm.getID(), clm.getAllRentPrices());
		genericStoreAll(clm.getID(), clm.getAllServicePrices());

		// also delete the rent (1) or service (2) prices of that customer when they are not charged
		if (clm.getChargeRent() == 0)
			pdCustomerLockerPrice.deleteAllPrices(clm.getID(), 1);

		if (clm.getChargeService() == 0)
			pdCustomerLockerPrice.deleteAllPrices(clm.getID(), 2);
	}

	/**
	 * Returns every row, narrowed by the WHERE fragment built from sc when there is one; each row
	 * becomes a new object whose ID is the customer ID from column 1.
	 */
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;

		try {
			String sqlStatement = getSQLSelectAll();
			final String sqlWhere = getSQLWhere(sc);
			// The base query ends in 'where 0=0', so a fragment can always be appended with AND;
			// with no fragment the whole table is returned.
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			stmt = con.prepareStatement(sqlStatement);

			// The base query has no placeholders, so binding from sc is needed only when a
			// fragment was appended.
			if (sqlWhere != null)
				doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			// The fetch size serves only as a starting capacity; the list grows as rows are added,
			// and a value of 0 also works.
			al = new ArrayList(rs.getFetchSize());

			while (rs.next()) {
				long id = rs.getLong(1);
				int index = 1;
				// skip the customerID column, already read as id, and create object
				index++;
				CustomerLockerManagement customerlockermanagement = new CustomerLockerManagement(id);

				// Flag columns hold 'Y' for true; any other value, including NULL, reads as false.
				customerlockermanagement.setUseLockerObligated("Y".equals(rs.getString(index++)));
				customerlockermanagement.setChargeRent(rs.getInt(index++));
				customerlockermanagement.setChargeService(rs.getInt(index++));
				customerlockermanagement.setFixedNumberBank(rs.getInt(index++));
				customerlockermanagement.setSystemUserID(rs.getLong(index++));
				customerlockermanagement.setTimestamp(rs.getTimestamp(index++));
				customerlockermanagement.setShowLockerOnRouteList("Y".equals(rs.getString(index++)));
				al.add(customerlockermanagement);
			}
		} catch (Exception e) {
			// Failures go to the shared handler, and the finally block closes the result set and
			// statement whether or not the handler rethrows.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return al;
	}

	/**
	 * Fills the given object from the single-row select. The statement belongs to the caller, so
	 * only the result set is closed here. A missing row raises an SQLException carrying the
	 * NO_DATA_FOUND code instead of leaving the object unchanged.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, CustomerLockerManagement po) throws Exception {
		ResultSet rs = null;

		try {
			int index = 1;
			CustomerLockerManagement customerlockermanagement = po;
			// set load statement details
			stmt.setLong(1, customerlockermanagement.getID()); // pk

			// load the record
			rs = stmt.executeQuery();

			// check if nothing found
			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			// load customerlockermanagement details
			index = 2;
			// From column 2 on, in select order: obligation flag, rent charge, service charge,
			// fixed bank number, user, timestamp, route-list flag.
			customerlockermanagement.setUseLockerObligated("Y".equals(rs.getString(index++)));
			customerlockermanagement.setChargeRent(rs.getInt(index++));
			customerlockermanagement.setChargeService(rs.getInt(index++));
			customerlockermanagement.setFixedNumberBank(rs.getInt(index++));
			customerlockermanagement.setSystemUserID(rs.getLong(index++));
			customerlockermanagement.setTimestamp(rs.getTimestamp(index++));
			customerlockermanagement.setShowLockerOnRouteList("Y".equals(rs.getString(index++)));
		} finally {
			// close database resources
			DbUtils.close(rs);
		}
	}

	/**
	 * Tries to fetch a customer locker management entry based on the given customer
	 * ID.
	 */
	@Override
	public CustomerLockerManagement loadIfExists(long customerID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement = null;

		CustomerLockerManagement customerlockermanagement = null;

		try {
			sqlStatement = "select CUSTOMER_ID, USELOCKEROBLIGATED, CHARGERENT, CHARGESERVICE, FIXEDNUMBERBANK, SYSTEMUSER_ID, TIMESTAMP, "
					+ "SHOWLOCKERONROUTELIST from CUSTOMERLOCKERMANAGEMENT WHERE CUSTOMER_ID = ? ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();

			// Unlike loadInfo, a missing row is not an error here: the method returns null, so
			// callers must check before use.
			if (rs.next()) {
				customerlockermanagement = new CustomerLockerManagement(customerID);

				// Column 1 holds the customer ID that was passed in, so reading starts at column
				// 2.
				int index = 2;

				customerlockermanagement.setUseLockerObligated("Y".equals(rs.getString(index++)));
				customerlockermanagement.setChargeRent(rs.getInt(index++));
				customerlockermanagement.setChargeService(rs.getInt(index++));
				customerlockermanagement.setFixedNumberBank(rs.getInt(index++));
				customerlockermanagement.setSystemUserID(rs.getLong(index++));
				customerlockermanagement.setTimestamp(rs.getTimestamp(index++));
				customerlockermanagement.setShowLockerOnRouteList("Y".equals(rs.getString(index++)));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return customerlockermanagement;
	}

	@Override
	public void loadDetails(CustomerLockerManagement po) throws ServerArchipelException {
		CustomerLockerManagement customerlockermanagement = po;
	}

	/**
	 * Binds the object's fields to either the insert or the update statement and executes it. The
	 * insert takes the customer ID at position 1 and the seven fields at positions 2 to 8. The
	 * update takes the fields at 1 to 7 and the key at 8 for its WHERE clause. The stored user is
	 * the sysUserID argument, not the object's, and the stored timestamp is the current time.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
			throws Exception {

		long id = 0;
		int index = 1;

		CustomerLockerManagement customerlockermanagement = (CustomerLockerManagement) po;

		if (createOperation) {
			// Set actual value of primary key to database statement
			stmt.setLong(1, customerlockermanagement.getID());
			index++;
		}

		stmt.setString(index++, customerlockermanagement.isUseLockerObligated() ? "Y" : "N");
		stmt.setInt(index++, customerlockermanagement.getChargeRent());
		stmt.setInt(index++, customerlockermanagement.getChargeService());
		stmt.setInt(index++, customerlockermanagement.getFixedNumberBank());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setString(index++, customerlockermanagement.isShowLockerOnRouteList() ? "Y" : "N");

		if (!createOperation)
			stmt.setLong(index++, po.getID());
		// An update that matches no row is reported as NO_DATA_FOUND; an insert is not checked
		// this way.
		int rows = stmt.executeUpdate();

		// check if nothing found to be updated
		if (!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

		// No key is generated here because the customer ID is the key, so both paths return it
		// unchanged.
		return customerlockermanagement.getID();

	}

	@Override
	public long create(PreparedStatement stmt, CustomerLockerManagement po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CustomerLockerManagement po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * getCollection reads columns in this order; inserting a column in the middle shifts every
	 * index after it.
	 */
	private static String getSQLSelectAll() {
		return "select CUSTOMER_ID, USELOCKEROBLIGATED, CHARGERENT, CHARGESERVICE, FIXEDNUMBERBANK, SYSTEMUSER_ID, "
				+ "TIMESTAMP, SHOWLOCKERONROUTELIST from CUSTOMERLOCKERMANAGEMENT where 0=0";
	}

	private static String getSQLSelectOneRecord() {
		return "select CUSTOMER_ID, USELOCKEROBLIGATED, CHARGERENT, CHARGESERVICE, FIXEDNUMBERBANK, SYSTEMUSER_ID, "
				+ "TIMESTAMP, SHOWLOCKERONROUTELIST from CUSTOMERLOCKERMANAGEMENT where CUSTOMER_ID = ?";
	}

	/**
	 * The count passed to getParams equals the eight listed columns, in the order createOrStore
	 * binds them.
	 */
	private static String getSQLInsert() {
		return "insert into CUSTOMERLOCKERMANAGEMENT (CUSTOMER_ID, USELOCKEROBLIGATED, CHARGERENT, CHARGESERVICE, "
				+ "FIXEDNUMBERBANK, SYSTEMUSER_ID, TIMESTAMP, SHOWLOCKERONROUTELIST ) values ( " + getParams(8)
				+ " )";
	}

	private static String getSQLUpdate() {
		return "update CUSTOMERLOCKERMANAGEMENT set USELOCKEROBLIGATED = ?, CHARGERENT = ?, CHARGESERVICE = ?, "
				+ "FIXEDNUMBERBANK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, SHOWLOCKERONROUTELIST = ? "
				+ " where CUSTOMER_ID = ? ";
	}

	private static String getSQLDelete() {
		return "delete from CUSTOMERLOCKERMANAGEMENT where CUSTOMER_ID = ? ";
	}

	/**
	 * Locks the customer's row until the transaction ends and reads the user and timestamp columns
	 * that createOrStore writes on every save.
	 */
	private static String getLockAndGetUpdateInfo() {
		return "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERLOCKERMANAGEMENT where CUSTOMER_ID = ? for update ";
	}

}
