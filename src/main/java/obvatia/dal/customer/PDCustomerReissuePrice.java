/*
 * Persists customer reissue prices in CUSTOMERREISSUEPRICE as children of a customer. PDPOChild
 * receives the create, store and remove SQL; the constructor adds the load, remove-by-customer and
 * lock statements. Writes go through createOrStore, which binds the given parent ID as
 * CUSTOMER_ID. All reads go through query and read, which follow the COLUMNS order. getActualPrice
 * returns the price with the latest start date not after the given date.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerReissuePrice;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the reissue prices of a customer (table CUSTOMERREISSUEPRICE).
 */
@Repository
public final class PDCustomerReissuePrice extends PDPOChild<CustomerReissuePrice> implements IPDCustomerReissuePrice {

	/**
	 * Six columns with the ID first; createOrStore, read, CREATE, STORE and getParams(6) all rely
	 * on this order.
	 */
	private static final String COLUMNS = "CUSTOMERREISSUEPRICE_ID, CUSTOMER_ID, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CUSTOMERREISSUEPRICE";

	public PDCustomerReissuePrice() {
		super(/* CREATE */ "insert into CUSTOMERREISSUEPRICE (" + COLUMNS + ") values (" + getParams(6) + ")",
				/* STORE */ "update CUSTOMERREISSUEPRICE set CUSTOMER_ID = ?, PRICE = ?, STARTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where CUSTOMERREISSUEPRICE_ID = ?",
				/* REMOVE */ "delete from CUSTOMERREISSUEPRICE where CUSTOMERREISSUEPRICE_ID = ?");
		LOAD = SELECT + " where CUSTOMERREISSUEPRICE_ID = ?";
		// Removes every reissue price of one customer in a single statement.
		REMOVE_ALL = "delete from CUSTOMERREISSUEPRICE where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERREISSUEPRICE where CUSTOMERREISSUEPRICE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CUSTOMERREISSUEPRICE_ID";
		case "customer.ID":
			return "CUSTOMER_ID";
		case "startDate":
			return "STARTDATE";
		default:
			return property;
		}
	}

	/**
	 * On create, slot 1 holds a new ID and the five values fill 2 to 6, matching getParams(6). On
	 * store, the values fill 1 to 5 and the ID fills 6, the WHERE clause of STORE. It returns 0 on
	 * store.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, CustomerReissuePrice po, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERREISSUEPRICE");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		// The customer column is taken from parentID, not from the price object.
		stmt.setLong(index++, parentID);
		stmt.setDouble(index++, po.getPrice());
		stmt.setDate(index++, po.getStartDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that touches no row signals an ID that no longer exists.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerReissuePrice po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerReissuePrice po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// Accepts only CustomerReissuePrice objects and uses the ID of their customer as the
		// parent key.
		return ((CustomerReissuePrice) po).getCustomer().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	private CustomerReissuePrice read(ResultSet rs, CustomerReissuePrice price) throws SQLException {
		// The ID in column 1 is already on the object, so the fields start at column 2.
		int index = 2;
		price.setCustomer(new Customer(rs.getLong(index++)));
		price.setPrice(rs.getDouble(index++));
		price.setStartDate(rs.getDate(index++));
		price.setSystemUserID(rs.getLong(index++));
		price.setTimestamp(rs.getTimestamp(index++));
		return price;
	}

	@Override
	public void load(CustomerReissuePrice po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			// Every exception, including NO_DATA_FOUND, is passed to the central handler.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private ArrayList<CustomerReissuePrice> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerReissuePrice> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Positional parameters come first; criteria variables are bound only when a WHERE
			// clause was built.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CustomerReissuePrice(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CustomerReissuePrice> loadAll(long customerID) throws ServerArchipelException {
		// One customer's prices from oldest to newest start date.
		return query(SELECT + " where CUSTOMER_ID = ? order by STARTDATE", null, customerID);
	}

	@Override
	public ArrayList<CustomerReissuePrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by CUSTOMER_ID, STARTDATE", sc);
	}

	/**
	 * The reissue price in force for the customer on the date: the one with the latest start date up
	 * to it, or null.
	 */
	@Override
	public CustomerReissuePrice getActualPrice(long customerID, Date onDate) throws ServerArchipelException {
		// The comparison includes equality: if onDate is exactly the later price's start day, both
		// prices qualify, and descending order returns the later one, which is therefore in force
		// from its own start day.
		ArrayList<CustomerReissuePrice> prices = query(SELECT + " where CUSTOMER_ID = ? and STARTDATE <= ? order by STARTDATE desc", null, customerID,
				onDate);
		return prices.isEmpty() ? null : prices.get(0);
	}
}
