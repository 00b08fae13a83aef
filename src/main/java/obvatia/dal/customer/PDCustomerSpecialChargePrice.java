/*
 * Maps customer special charge prices between CustomerSpecialChargePrice objects and
 * CUSTOMERSPECIALCHARGEPRICE rows. Each row holds a price, a percentage and minimum and maximum
 * amounts for one customer and special charge from a start date. create and store share
 * createOrStore, which places the key at parameter 1 for the insert and at the end for the update,
 * and loadInfo and getCollection share read. existsCustomerSpecialChargePrice uses a count query
 * to say whether a customer has any such price.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerSpecialChargePrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the special charge prices of the customers (table
 * CUSTOMERSPECIALCHARGEPRICE).
 */
@Repository
public final class PDCustomerSpecialChargePrice extends PersistenceDelegate<CustomerSpecialChargePrice> implements IPDCustomerSpecialChargePrice {

	/**
	 * Ten columns with the key first, and read takes the nine after it in this same order.
	 */
	private static final String COLUMNS = "CUSTOMERSPECIALCHARGEPRICE_ID, CUSTOMER_ID, SPECIALCHARGE_ID, STARTDATE, PRICE, PERCENTAGE,"
			+ " MINIMUMAMOUNT, MAXIMUMAMOUNT, SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerSpecialChargePrice() {
		CREATE = "insert into CUSTOMERSPECIALCHARGEPRICE (" + COLUMNS + ") values (" + getParams(10) + ")";
		STORE = "update CUSTOMERSPECIALCHARGEPRICE set CUSTOMER_ID = ?, SPECIALCHARGE_ID = ?, STARTDATE = ?, PRICE = ?, PERCENTAGE = ?,"
				+ " MINIMUMAMOUNT = ?, MAXIMUMAMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERSPECIALCHARGEPRICE_ID = ?";
		LOAD = "select " + COLUMNS + " from CUSTOMERSPECIALCHARGEPRICE where CUSTOMERSPECIALCHARGEPRICE_ID = ?";
		REMOVE = "delete from CUSTOMERSPECIALCHARGEPRICE where CUSTOMERSPECIALCHARGEPRICE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERSPECIALCHARGEPRICE where CUSTOMERSPECIALCHARGEPRICE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only ID, customer, special charge, start date and price can be used in criteria.
		// Percentage or the amounts throw IllegalArgumentException.
		if ("ID".equals(property)) {
			return "CUSTOMERSPECIALCHARGEPRICE_ID";
		} else if ("customerID".equals(property) || "customer.ID".equals(property)) {
			return "CUSTOMER_ID";
		} else if ("specialChargeID".equals(property) || "specialCharge.ID".equals(property)) {
			return "SPECIALCHARGE_ID";
		} else if ("startDate".equals(property)) {
			return "STARTDATE";
		} else if ("price".equals(property)) {
			return "PRICE";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * An insert binds the key at 1 and the nine values at 2 to 10. An update binds the values at 1
	 * to 9 and the key at 10 for the WHERE. The returned ID is 0 for an update.
	 */
	private long createOrStore(PreparedStatement stmt, CustomerSpecialChargePrice po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERSPECIALCHARGEPRICE");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		stmt.setLong(index++, po.getCustomerID());
		stmt.setLong(index++, po.getSpecialChargeID());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDouble(index++, po.getPrice());
		// Percentage, minimum and maximum are bound with setDouble, so these columns are never
		// written as NULL.
		stmt.setDouble(index++, po.getPercentage());
		stmt.setDouble(index++, po.getMinimumAmount());
		stmt.setDouble(index++, po.getMaximumAmount());
		stmt.setLong(index++, sysUserID);
		// The timestamp is the time of this write, not the value on po.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// A zero row count is checked only for updates, where it means the ID is gone.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * Fills po from the row, in the order of COLUMNS.
	 */
	private static void read(ResultSet rs, CustomerSpecialChargePrice po) throws SQLException {
		// Starts after the key in column 1, which the caller puts into po.
		int index = 2;
		po.setCustomerID(rs.getLong(index++));
		po.setSpecialChargeID(rs.getLong(index++));
		po.setStartDate(rs.getDate(index++));
		po.setPrice(rs.getDouble(index++));
		po.setPercentage(rs.getDouble(index++));
		po.setMinimumAmount(rs.getDouble(index++));
		po.setMaximumAmount(rs.getDouble(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public long create(PreparedStatement stmt, CustomerSpecialChargePrice po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CustomerSpecialChargePrice po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerSpecialChargePrice po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<CustomerSpecialChargePrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerSpecialChargePrice> list = new ArrayList<>();
		try {
			// The 0=0 condition keeps the SQL valid both with and without an appended filter.
			String sql = "select " + COLUMNS + " from CUSTOMERSPECIALCHARGEPRICE where 0=0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// Prices are grouped by customer and special charge, and each group is sorted by start
			// date.
			sql += " order by CUSTOMER_ID, SPECIALCHARGE_ID, STARTDATE";
			stmt = Transaction.getConnection().prepareStatement(sql);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				CustomerSpecialChargePrice price = new CustomerSpecialChargePrice(rs.getLong(1));
				read(rs, price);
				list.add(price);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public boolean existsCustomerSpecialChargePrice(long customerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// count(1) without grouping returns one row, so only its value matters.
			stmt = Transaction.getConnection().prepareStatement("select count(1) from CUSTOMERSPECIALCHARGEPRICE where CUSTOMER_ID = ?");
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			// Returns true as soon as the customer has at least one special charge price, for any
			// start date.
			return rs.next() && rs.getLong(1) > 0;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// Returns false when ExceptionHandlerServer.handle returns instead of throwing.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
