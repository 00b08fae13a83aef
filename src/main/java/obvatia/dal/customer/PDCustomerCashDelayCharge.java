/*
 * Reads and writes a customer's cash delay charge rows through JDBC, acting as a child delegate of
 * the customer. The constructor passes the insert, update and delete statements to the parent
 * class and sets the load, remove-all and lock statements. create and store both bind through one
 * helper, and its parameter order has to match those statements. Every query goes through one
 * select helper: it appends optional criteria, binds its own values before the criteria values,
 * and builds each object with read. Beyond the inherited operations, the class finds the charge in
 * force on a date and deletes the charges that start after today.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerCashDelayCharge;
import obvatia.bl.garment.IPOPrice;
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the cash delay charges of the customers (table CUSTOMERCASHDELAYCHARGE), children of the
 * customer. The price in force on a date is the one with the latest start date on or before it.
 */
@Repository
public final class PDCustomerCashDelayCharge extends PDPOChild<CustomerCashDelayCharge> implements IPDCustomerCashDelayCharge {

	/**
	 * The insert, the select, read and TABLE_FIELDS all use this column order, so reordering it
	 * means changing createOrStore and read as well.
	 */
	private static final String COLUMNS = "CUSTOMERCASHDELAYCHARGE_ID, CUSTOMER_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CUSTOMERCASHDELAYCHARGE";

	public PDCustomerCashDelayCharge() {
		// getParams(6) must stay equal to the six columns of COLUMNS, or the insert fails when it
		// is prepared.
		super("insert into CUSTOMERCASHDELAYCHARGE (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update CUSTOMERCASHDELAYCHARGE set CUSTOMER_ID = ?, STARTDATE = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where CUSTOMERCASHDELAYCHARGE_ID = ?",
				"delete from CUSTOMERCASHDELAYCHARGE where CUSTOMERCASHDELAYCHARGE_ID = ?");
		LOAD = SELECT + " where CUSTOMERCASHDELAYCHARGE_ID = ?";
		REMOVE_ALL = "delete from CUSTOMERCASHDELAYCHARGE where CUSTOMER_ID = ?";
		// The for update clause locks the row while its audit columns are read, and the lock lasts
		// until the surrounding transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERCASHDELAYCHARGE where CUSTOMERCASHDELAYCHARGE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * On create the new ID goes first, matching the insert's column order; on store it goes last,
	 * for the update's where clause. Create binds ID, customer, start, price, user, timestamp at 1
	 * to 6; store binds customer through timestamp at 1 to 5 and the ID at 6. Store returns 0.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, CustomerCashDelayCharge po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The ID is set on the object before the insert runs, so the object keeps it even if
			// executeUpdate throws.
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERCASHDELAYCHARGE");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// The customer key comes from the caller's parentID, not from po.getCustomer().
		stmt.setLong(index++, parentID);
		stmt.setDate(index++, po.getStartDate());
		stmt.setDouble(index++, po.getPrice());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server clock at write time; the object's own timestamp is
		// ignored.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that touches no row means the ID is gone, and this is reported as
		// NO_DATA_FOUND. Inserts are not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerCashDelayCharge po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerCashDelayCharge po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		CustomerCashDelayCharge price = (CustomerCashDelayCharge) po;
		// Returns -1 when no customer is attached.
		return price.getCustomer() != null ? price.getCustomer().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * A price read from a row in the order of COLUMNS.
	 */
	private static CustomerCashDelayCharge read(ResultSet rs) throws SQLException {
		int index = 1;
		CustomerCashDelayCharge price = new CustomerCashDelayCharge(rs.getLong(index++));
		price.setCustomer(new Customer(rs.getLong(index++)));
		price.setStartDate(rs.getDate(index++));
		price.setPrice(rs.getDouble(index++));
		price.setSystemUserID(rs.getLong(index++));
		price.setTimestamp(rs.getTimestamp(index++));
		return price;
	}

	/**
	 * sql must already contain a where clause, because criteria are appended with and. values bind
	 * from position 1 and the criteria binds start right after them. orderBy is pasted into the
	 * SQL, so only constants may be passed.
	 */
	private ArrayList<CustomerCashDelayCharge> select(String sql, SelectionCriteria sc, String orderBy, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerCashDelayCharge> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by " + orderBy);
			int index = 1;
			for (Object value : values) {
				stmt.setObject(index++, value);
			}
			if (sqlWhere != null) {
				doBindVariables(index, stmt, sc);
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

	@Override
	public ArrayList<CustomerCashDelayCharge> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The 0=0 condition gives the criteria a where clause to join with and.
		return select(SELECT + " where 0=0", sc, "CUSTOMER_ID, STARTDATE");
	}

	@Override
	public List<CustomerCashDelayCharge> loadAll(long parentID) throws ServerArchipelException {
		// Returns the customer's rows, oldest start date first.
		return select(SELECT + " where CUSTOMER_ID = ?", null, "STARTDATE", parentID);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Turns criteria property names into columns; any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "CUSTOMERCASHDELAYCHARGE_ID";
		case "customerID":
		case "customer.ID":
			return "CUSTOMER_ID";
		case "startDate":
			return "STARTDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return the price of the customer in force on the date, null when none has started by then
	 */
	@Override
	public IPOPrice getActualPrice(long customerId, Date date) throws ServerArchipelException {
		// Sorting by start date descending puts the latest start on or before the date first. With
		// starts on day 1 and day 10 and a date of day 5, only day 1 qualifies. Every qualifying
		// row is loaded, but only the first is used.
		ArrayList<CustomerCashDelayCharge> list = select(SELECT + " where CUSTOMER_ID = ? and STARTDATE <= ?", null, "STARTDATE desc", customerId, date);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Removes the charges of the customer that start after today.
	 */
	@Override
	public void removeCustomerCashDelayChargeForFuture(long customerId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("delete from CUSTOMERCASHDELAYCHARGE where CUSTOMER_ID = ? and STARTDATE > ?");
			stmt.setLong(1, customerId);
			// Today comes from the server's default time zone. The condition is strict, so a
			// charge starting today is kept.
			stmt.setDate(2, Date.valueOf(LocalDate.now()));
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
