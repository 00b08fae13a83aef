/*
 * Stores customer statement handling prices as child rows of a customer through PDPOChild, which
 * receives the insert, update and delete SQL in the constructor. create and store take the parent
 * ID from the caller and write it to CUSTOMER_ID, and getParentID supplies that ID from the
 * object's customer. read builds a new object from column 1, so getCollection, loadAll, load and
 * getActualPrice all share it. load then copies the values into the object it was given.
 * getActualPrice picks the price in force on a date.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerStmtHandlingPrice;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the statement handling prices of the customers (table
 * CUSTOMERSTMTHANDLINGPRICE), children of the customer.
 */
@Repository
public final class PDCustomerStmtHandlingPrice extends PDPOChild<CustomerStmtHandlingPrice> implements IPDCustomerStmtHandlingPrice {

	/**
	 * Six columns with the key first, and read consumes them in this order from index 1.
	 */
	private static final String COLUMNS = "CUSTOMERSTMTHANDLINGPRICE_ID, CUSTOMER_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerStmtHandlingPrice() {
		super("insert into CUSTOMERSTMTHANDLINGPRICE (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update CUSTOMERSTMTHANDLINGPRICE set CUSTOMER_ID = ?, STARTDATE = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where CUSTOMERSTMTHANDLINGPRICE_ID = ?",
				"delete from CUSTOMERSTMTHANDLINGPRICE where CUSTOMERSTMTHANDLINGPRICE_ID = ?");
		LOAD = "select " + COLUMNS + " from CUSTOMERSTMTHANDLINGPRICE where CUSTOMERSTMTHANDLINGPRICE_ID = ?";
		// Deletes every price of one customer at once, with the customer ID as the parameter.
		REMOVE_ALL = "delete from CUSTOMERSTMTHANDLINGPRICE where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERSTMTHANDLINGPRICE where CUSTOMERSTMTHANDLINGPRICE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * The parent ID, not po's customer, is written to CUSTOMER_ID. An insert uses parameters 1 to
	 * 6 with the key first, and an update uses 1 to 5 for the values and 6 for the key. Returns 0
	 * for an update.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, CustomerStmtHandlingPrice po, long sysUserID, boolean createOperation)
			throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERSTMTHANDLINGPRICE");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		stmt.setLong(index++, parentID);
		stmt.setDate(index++, po.getStartDate());
		stmt.setDouble(index++, po.getPrice());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// Zero rows on an update means no row has this ID.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerStmtHandlingPrice po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerStmtHandlingPrice po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		CustomerStmtHandlingPrice price = (CustomerStmtHandlingPrice) po;
		// A price without a customer gives -1.
		return price.getCustomer() != null ? price.getCustomer().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// The object's own toString text serves as the error message.
		return po.toString();
	}

	/**
	 * A price read from a row in the order of COLUMNS.
	 */
	private static CustomerStmtHandlingPrice read(ResultSet rs) throws SQLException {
		// Index 1 here, unlike the other price readers, because this method creates the object
		// from the key itself.
		int index = 1;
		CustomerStmtHandlingPrice price = new CustomerStmtHandlingPrice(rs.getLong(index++));
		price.setCustomer(new Customer(rs.getLong(index++)));
		price.setStartDate(rs.getDate(index++));
		price.setPrice(rs.getDouble(index++));
		price.setSystemUserID(rs.getLong(index++));
		price.setTimestamp(rs.getTimestamp(index++));
		return price;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only the key and customer are accepted. Criteria on start date or price throw
		// IllegalArgumentException.
		if ("ID".equals(property)) {
			return "CUSTOMERSTMTHANDLINGPRICE_ID";
		} else if ("customerID".equals(property) || "customer.ID".equals(property)) {
			return "CUSTOMER_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	@Override
	public ArrayList<CustomerStmtHandlingPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerStmtHandlingPrice> list = new ArrayList<>();
		try {
			String sql = "select " + COLUMNS + " from CUSTOMERSTMTHANDLINGPRICE where 0=0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			sql += " order by CUSTOMER_ID, STARTDATE";
			stmt = Transaction.getConnection().prepareStatement(sql);
			if (sqlWhere != null) {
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

	@Override
	public ArrayList<CustomerStmtHandlingPrice> loadAll(long parentID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerStmtHandlingPrice> list = new ArrayList<>();
		try {
			// Filters on the customer directly instead of through criteria, and sorts by start
			// date, oldest first.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CUSTOMERSTMTHANDLINGPRICE where CUSTOMER_ID = ? order by STARTDATE");
			stmt.setLong(1, parentID);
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
	public void load(CustomerStmtHandlingPrice po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// The row is read into a separate object and its values are copied over, so the
			// caller's instance keeps its own ID and identity.
			CustomerStmtHandlingPrice loaded = read(rs);
			po.setCustomer(loaded.getCustomer());
			po.setStartDate(loaded.getStartDate());
			po.setPrice(loaded.getPrice());
			po.setSystemUserID(loaded.getSystemUserID());
			po.setTimestamp(loaded.getTimestamp());
		} catch (Exception e) {
			// Missing rows and other errors go to ExceptionHandlerServer along with the
			// isLogNoDataFoundException flag.
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The price of the customer in force on the date: the one with the latest start date on or
	 * before it; null when none has started.
	 */
	@Override
	public IPOPrice getActualPrice(long customerID, Date onDate) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Sorted newest first so the first row is the answer. Example: with starts 10 and 20
			// days before onDate, the one 10 days before is returned, and one starting the day
			// after onDate is excluded.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CUSTOMERSTMTHANDLINGPRICE"
					+ " where CUSTOMER_ID = ? and STARTDATE <= ? order by STARTDATE desc");
			stmt.setLong(1, customerID);
			// A start date equal to onDate counts as in force, since the test is <=.
			stmt.setDate(2, onDate);
			rs = stmt.executeQuery();
			return rs.next() ? read(rs) : null;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
