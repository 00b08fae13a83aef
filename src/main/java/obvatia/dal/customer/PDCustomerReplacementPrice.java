/*
 * Maps customer replacement prices between CustomerReplacementPrice objects and
 * CUSTOMERREPLACEMENTPRICE rows, keyed by customer, product and an optional size definition. The
 * constructor builds all SQL on the COLUMNS list. bindValues writes the seven non-key values for
 * both insert and update, and read fills an object from column 2 for both the single load and the
 * list query. The size definition is the one nullable reference: a null object is written as SQL
 * NULL, and a NULL column is read back as null.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerReplacementPrice;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the replacement prices of a customer (table
 * CUSTOMERREPLACEMENTPRICE).
 */
@Repository
public final class PDCustomerReplacementPrice extends PersistenceDelegate<CustomerReplacementPrice> implements IPDCustomerReplacementPrice {

	/**
	 * This column order is shared by CREATE, SELECT, bindValues and read, and the key must stay
	 * first.
	 */
	private static final String COLUMNS = "CUSTOMERREPLACEMENTPRICE_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, PRICE, STARTDATE, SYSTEMUSER_ID,"
			+ " TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CUSTOMERREPLACEMENTPRICE";

	public PDCustomerReplacementPrice() {
		CREATE = "insert into CUSTOMERREPLACEMENTPRICE (" + COLUMNS + ") values (" + getParams(8) + ")";
		LOAD = SELECT + " where CUSTOMERREPLACEMENTPRICE_ID = ?";
		// Parameters run customer, product, size definition, price, start date, user and
		// timestamp, then the key at 8.
		STORE = "update CUSTOMERREPLACEMENTPRICE set CUSTOMER_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, PRICE = ?, STARTDATE = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERREPLACEMENTPRICE_ID = ?";
		REMOVE = "delete from CUSTOMERREPLACEMENTPRICE where CUSTOMERREPLACEMENTPRICE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERREPLACEMENTPRICE where CUSTOMERREPLACEMENTPRICE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Unmapped names are returned as given, so they have to be column names already.
		switch (property) {
		case "ID":
			return "CUSTOMERREPLACEMENTPRICE_ID";
		case "customer.ID":
			return "CUSTOMER_ID";
		case "product.ID":
			return "PRODUCT_ID";
		case "sizeDefinition.ID":
			return "SIZEDEFINITION_ID";
		case "startDate":
			return "STARTDATE";
		default:
			return property;
		}
	}

	private int bindValues(PreparedStatement stmt, int index, CustomerReplacementPrice price, long sysUserID) throws SQLException {
		stmt.setLong(index++, price.getCustomer().getID());
		stmt.setLong(index++, price.getProduct().getID());
		// A missing size definition is bound as a NUMERIC NULL. The index still advances, so later
		// values keep their slots.
		if (price.getSizeDefinition() != null) {
			stmt.setLong(index++, price.getSizeDefinition().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setDouble(index++, price.getPrice());
		stmt.setDate(index++, price.getStartDate());
		stmt.setLong(index++, sysUserID);
		// Every insert and update stamps the current time, whatever timestamp the object holds.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, CustomerReplacementPrice price, long sysUserID) throws Exception {
		// The new key comes from getTableNextID on the transaction's connection. It is bound first
		// because CREATE lists the key column first.
		long id = getTableNextID(Transaction.getConnection(), "CUSTOMERREPLACEMENTPRICE");
		stmt.setLong(1, id);
		price.setID(id);
		bindValues(stmt, 2, price, sysUserID);
		stmt.execute();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CustomerReplacementPrice price, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, price, sysUserID);
		stmt.setLong(index, price.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private CustomerReplacementPrice read(ResultSet rs, CustomerReplacementPrice price) throws SQLException {
		int index = 2;
		price.setCustomer(new Customer(rs.getLong(index++)));
		price.setProduct(new Product(rs.getLong(index++)));
		// getLong returns 0 for a NULL column, so wasNull must be checked right after this read
		// and before the next one to tell NULL apart from a stored ID.
		long sizeID = rs.getLong(index++);
		price.setSizeDefinition(rs.wasNull() ? null : new SizeDefinition(sizeID));
		price.setPrice(rs.getDouble(index++));
		price.setStartDate(rs.getDate(index++));
		price.setSystemUserID(rs.getLong(index++));
		price.setTimestamp(rs.getTimestamp(index++));
		return price;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerReplacementPrice price) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, price.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, price);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<CustomerReplacementPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerReplacementPrice> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			// The sort includes SIZEDEFINITION_ID, so prices for one customer and product are
			// grouped by size before date.
			stmt = Transaction.getConnection().prepareStatement(
					SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, STARTDATE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The key in column 1 is read first to build the object, then read fills the rest.
				list.add(read(rs, new CustomerReplacementPrice(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}
}
