/*
 * Maps customer repair prices between CustomerRepairPrice objects and rows of CUSTOMERREPAIRPRICE.
 * The constructor builds the insert, load, update, delete and row-lock SQL from one column list,
 * and every method binds or reads values in that list's order. create and store share bindValues,
 * which fills the seven non-key values from a given parameter index. loadInfo and getCollection
 * share read, which fills an object from column 2 on. Customer and repair type come back as
 * objects that hold only their IDs.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerRepairPrice;
import obvatia.bl.scan.RepairType;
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
 * The PersistenceDelegate for the repair prices of a customer (table CUSTOMERREPAIRPRICE).
 */
@Repository
public final class PDCustomerRepairPrice extends PersistenceDelegate<CustomerRepairPrice> implements IPDCustomerRepairPrice {

	/**
	 * The key is column 1, and the rest follow in the order bindValues binds them and read reads
	 * them, so reordering this list means changing both methods.
	 */
	private static final String COLUMNS = "CUSTOMERREPAIRPRICE_ID, CUSTOMER_ID, REPAIRTYPE_ID, PRICE, PRICEPERMINUTE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CUSTOMERREPAIRPRICE";

	public PDCustomerRepairPrice() {
		// The count passed to getParams matches the eight names in COLUMNS.
		CREATE = "insert into CUSTOMERREPAIRPRICE (" + COLUMNS + ") values (" + getParams(8) + ")";
		LOAD = SELECT + " where CUSTOMERREPAIRPRICE_ID = ?";
		// The key sits last here, so store binds the seven values from parameter 1 and the ID at
		// 8.
		STORE = "update CUSTOMERREPAIRPRICE set CUSTOMER_ID = ?, REPAIRTYPE_ID = ?, PRICE = ?, PRICEPERMINUTE = ?, STARTDATE = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERREPAIRPRICE_ID = ?";
		REMOVE = "delete from CUSTOMERREPAIRPRICE where CUSTOMERREPAIRPRICE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERREPAIRPRICE where CUSTOMERREPAIRPRICE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CUSTOMERREPAIRPRICE_ID";
		case "customer.ID":
			return "CUSTOMER_ID";
		case "repairType.ID":
			return "REPAIRTYPE_ID";
		case "startDate":
			return "STARTDATE";
		default:
			return property;
		}
	}

	/**
	 * Returns the next free parameter index. Starting at 2 in create it returns 9, and starting at
	 * 1 in store it returns 8, the slot for the WHERE key. Customer and repair type must be
	 * non-null because their IDs are read directly. TIMESTAMP gets the current time, not the
	 * object's timestamp.
	 */
	private int bindValues(PreparedStatement stmt, int index, CustomerRepairPrice price, long sysUserID) throws SQLException {
		stmt.setLong(index++, price.getCustomer().getID());
		stmt.setLong(index++, price.getRepairType().getID());
		stmt.setDouble(index++, price.getPrice());
		stmt.setDouble(index++, price.getPricePerMinute());
		stmt.setDate(index++, price.getStartDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, CustomerRepairPrice price, long sysUserID) throws Exception {
		// The ID is set on price before the insert runs, so the caller's object carries the key
		// bound at parameter 1.
		long id = getTableNextID(Transaction.getConnection(), "CUSTOMERREPAIRPRICE");
		stmt.setLong(1, id);
		price.setID(id);
		bindValues(stmt, 2, price, sysUserID);
		stmt.execute();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CustomerRepairPrice price, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, price, sysUserID);
		stmt.setLong(index, price.getID());
		// Zero updated rows means no row has this ID, which is reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private CustomerRepairPrice read(ResultSet rs, CustomerRepairPrice price) throws SQLException {
		// Starts at 2 because column 1 is the key, which the callers already put into the object.
		int index = 2;
		price.setCustomer(new Customer(rs.getLong(index++)));
		price.setRepairType(new RepairType(rs.getLong(index++)));
		price.setPrice(rs.getDouble(index++));
		price.setPricePerMinute(rs.getDouble(index++));
		price.setStartDate(rs.getDate(index++));
		price.setSystemUserID(rs.getLong(index++));
		price.setTimestamp(rs.getTimestamp(index++));
		return price;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerRepairPrice price) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, price.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, price);
		} finally {
			// Only the result set is closed here, since the statement was passed in by the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<CustomerRepairPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerRepairPrice> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			// Rows are sorted by customer, then repair type, then start date, so each customer's
			// prices for a type appear in date order.
			stmt = Transaction.getConnection().prepareStatement(
					SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by CUSTOMER_ID, REPAIRTYPE_ID, STARTDATE");
			if (sqlWhere != null) {
				// Values are bound only when a WHERE clause was added; without one the SQL has
				// nothing to bind.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CustomerRepairPrice(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}
}
