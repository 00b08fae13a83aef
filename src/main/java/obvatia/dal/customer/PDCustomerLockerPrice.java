/*
 * Stores a customer's locker prices as CUSTOMERLOCKERPRICE rows, each with its own ID, the owning
 * CUSTOMER_ID, a PRICETYPE and a start date. loadAll and getActualPrice read the prices for one
 * customer and type. create and store write one price each, through statements built from the SQL
 * given to the PDPOChild constructor. deleteAllPrices clears every price of one type, which the
 * locker management delegate calls when that charge flag is 0. New rows get their ID from
 * getTableNextID, and every write records the calling user and the current time.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLockerPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCustomerLockerPrice extends PDPOChild<CustomerLockerPrice> implements IPDCustomerLockerPrice {

	/**
	 * The single-row select is kept here because the PDPOChild constructor takes only the insert,
	 * update and delete strings.
	 */
	private static final String LOAD = getSQLSelectOneRecord();

	public PDCustomerLockerPrice() {
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
	}

	/**
	 * With no type given, loads type 1 prices, which the management delegate treats as rent.
	 */
	@Override
	public ArrayList loadAll(long parentID) throws ServerArchipelException {
		return loadAll(parentID, 1);
	}

	/**
	 * Returns every price of one customer and type, in no set order; an empty list means no such
	 * prices exist.
	 */
	@Override
	public ArrayList loadAll(long parentID, int type) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList al = null;

		try {
			stmtLoadAll = con.prepareStatement(getSQLSelectAll());
			stmtLoadAll.setLong(1, parentID);
			stmtLoadAll.setInt(2, type);
			rs = stmtLoadAll.executeQuery();
			al = new ArrayList();
			while (rs.next()) {
				long id = rs.getLong(1);
				int index = 1;
				// skip the ID column, already read as id, and create object
				index++;
				CustomerLockerPrice customerlockerprice = new CustomerLockerPrice(id);
				// Only the customer ID is set on the new Customer; none of its other fields are
				// loaded.
				customerlockerprice.setCustomer(new Customer(rs.getLong(index++)));
				customerlockerprice.setPricetype(rs.getInt(index++));
				customerlockerprice.setPrice(rs.getDouble(index++));
				customerlockerprice.setStartDate(rs.getDate(index++));
				customerlockerprice.setSystemUserID(rs.getLong(index++));
				customerlockerprice.setTimestamp(rs.getTimestamp(index++));
				al.add(customerlockerprice);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs);
				if (stmtLoadAll != null)
					stmtLoadAll.close();
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
		return al;
	}

	/**
	 * Reloads one price by its own ID into the given object. A missing row raises NO_DATA_FOUND,
	 * which goes to the handler like any other failure.
	 */
	@Override
	public void load(CustomerLockerPrice po) throws ServerArchipelException {
		int index = 1;
		CustomerLockerPrice customerlockerprice = po;

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {

			stmt = con.prepareStatement(LOAD);
			// set the primary key into the statement
			stmt.setLong(1, customerlockerprice.getID());
			index++;

			// load the record
			rs = stmt.executeQuery();

			// check if nothing found
			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			// load customerlockerprice details
			index = 2;
			customerlockerprice.setCustomer(new Customer(rs.getLong(index++)));
			customerlockerprice.setPricetype(rs.getInt(index++));
			customerlockerprice.setPrice(rs.getDouble(index++));
			customerlockerprice.setStartDate(rs.getDate(index++));
			customerlockerprice.setSystemUserID(rs.getLong(index++));
			customerlockerprice.setTimestamp(rs.getTimestamp(index++));
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// close database resources
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * On create, a fresh ID is taken from getTableNextID and written back into the object before
	 * binding, so the caller sees the new key; a failure there is wrapped in an SQLException with
	 * a localized message. The parent ID comes from the argument, not from the object's Customer.
	 * Insert positions run from the ID at 1 through the timestamp at 7; update positions run from
	 * the customer at 1 through the timestamp at 6, with the key at 7.
	 */
	public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID,
			boolean createOperation) throws SQLException {
		long id = 0;

		CustomerLockerPrice customerlockerprice = (CustomerLockerPrice) po;
		int index = 1;
		if (createOperation) {
			try {
				id = getTableNextID(Transaction.getConnection(), "CUSTOMERLOCKERPRICE");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			customerlockerprice.setID(id);
			// Set actual value of primary key to database statement
			stmt.setLong(1, customerlockerprice.getID());
			index++;
		}

		stmt.setLong(index++, parentID);
		stmt.setInt(index++, customerlockerprice.getPricetype());
		stmt.setDouble(index++, customerlockerprice.getPrice());
		stmt.setDate(index++, customerlockerprice.getStartDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!createOperation)
			stmt.setLong(index++, po.getID());
		int rows = stmt.executeUpdate();
		// check if nothing found to be updated
		if (!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		// Returns the new ID on create and 0 on store, since id is assigned only on the create
		// path.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, long parentID, CustomerLockerPrice po, long sysUserID)
			throws SQLException {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, CustomerLockerPrice po, long sysUserID)
			throws SQLException {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	/**
	 * The parent key is the ID of the price's Customer, so that Customer must be non-null.
	 */
	@Override
	public long getParentID(PersistentObject po) {
		CustomerLockerPrice customerlockerprice = (CustomerLockerPrice) po;
		return customerlockerprice.getCustomer().getID();
	}

	@Override
	public String getErrorMessage(PersistentObject po) {
		return "formatted message here";
	}

	/**
	 * Filters on both customer and type, in the bind order loadAll uses.
	 */
	private static String getSQLSelectAll() {
		return "select CUSTOMERLOCKERPRICE_ID, CUSTOMER_ID, PRICETYPE, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP "
				+ "from CUSTOMERLOCKERPRICE where CUSTOMER_ID = ? and PRICETYPE = ? ";
	}

	private static String getSQLSelectOneRecord() {
		return "select CUSTOMERLOCKERPRICE_ID, CUSTOMER_ID, PRICETYPE, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP "
				+ "from CUSTOMERLOCKERPRICE where CUSTOMERLOCKERPRICE_ID = ?";
	}

	private static String getSQLInsert() {
		return "insert into CUSTOMERLOCKERPRICE (CUSTOMERLOCKERPRICE_ID, CUSTOMER_ID, PRICETYPE, PRICE, STARTDATE, "
				+ "SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(7) + ")";
	}

	/**
	 * The update also rewrites CUSTOMER_ID, so a store sets the price's owner to the parent ID
	 * passed in.
	 */
	private static String getSQLUpdate() {
		return "update CUSTOMERLOCKERPRICE set CUSTOMER_ID = ?, PRICETYPE = ?, PRICE = ?, STARTDATE = ?, "
				+ "SYSTEMUSER_ID = ?, TIMESTAMP = ? " + " where CUSTOMERLOCKERPRICE_ID = ? ";
	}

	private static String getSQLDelete() {
		return "delete from CUSTOMERLOCKERPRICE where CUSTOMERLOCKERPRICE_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo() {
		return "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERLOCKERPRICE where CUSTOMERLOCKERPRICE_ID = ? for update ";
	}

	/**
	 * Finds the price in force on the given date. Rows of that customer and type that start on or
	 * before the date are sorted newest first, and only the first row is used. With prices
	 * starting 10 and 20 days before the date, the 10-day one wins, and a price starting the day
	 * after is ignored. Returns null when no row qualifies.
	 */
	@Override
	public IPOPrice getActualPrice(long parentID, java.sql.Date date, int type) throws ServerArchipelException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = Transaction.getConnection();
			stmt = null;
			rs = null;
			String sqlStatement = "SELECT CUSTOMERLOCKERPRICE_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP"
					+ " FROM  CustomerLockerPrice " + " where CUSTOMER_ID = ? and  STARTDATE <= ? and PRICETYPE = ? ORDER BY STARTDATE DESC ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, parentID);
			stmt.setDate(2, date);
			stmt.setInt(3, type);
			rs = stmt.executeQuery();
			if (rs.next()) {
				CustomerLockerPrice price = new CustomerLockerPrice();
				price.setID(rs.getLong(1));
				price.setCustomer(new Customer(parentID));
                price.setStartDate(rs.getDate(2));
				price.setPrice(rs.getDouble(3));
				price.setPricetype(type);
				price.setSystemUserID(rs.getLong(4));
				price.setTimestamp(rs.getTimestamp(5));
				return price;
			}
			return null;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

	/**
	 * Deletes every price of one customer and type; matching no rows is not an error.
	 */
	@Override
	public void deleteAllPrices(long customerID, int type) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;

		try {
			String sqlStatement = "delete from CUSTOMERLOCKERPRICE where CUSTOMER_ID = ? and PRICETYPE = ? ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, customerID);
			stmt.setInt(2, type);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
	}
}
