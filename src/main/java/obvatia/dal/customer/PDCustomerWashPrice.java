/*
 * Persists wash prices in CUSTOMERWASHPRICE, each a price of one price type, valid from a start
 * date, for one product-list-per-customer row. The constructor builds the inherited SQL strings
 * from COLUMNS, and create and store share createOrStore. Every read path puts column 1 into the
 * constructor and fills the rest through read. getCollection joins PRODUCTLISTPERCUSTOMER so that
 * criteria can filter by customer, and copyCustomerWashPrice reads all prices of one entry and
 * recreates them under another, returning those a unique constraint rejected.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerWashPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the wash prices of the customers (table CUSTOMERWASHPRICE), one row
 * per product list entry of the customer, price type and start date.
 */
@Repository
public final class PDCustomerWashPrice extends PersistenceDelegate<CustomerWashPrice> implements IPDCustomerWashPrice {

	/**
	 * Seven columns in the order that createOrStore, read, CREATE, LOAD and the copy query all
	 * use.
	 */
	private static final String COLUMNS = "CUSTOMERWASHPRICE_ID, PRODUCTLISTPERCUSTOMER_ID, PRICETYPE, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerWashPrice() {
		CREATE = "insert into CUSTOMERWASHPRICE (" + COLUMNS + ") values (" + getParams(7) + ")";
		STORE = "update CUSTOMERWASHPRICE set PRODUCTLISTPERCUSTOMER_ID = ?, PRICETYPE = ?, STARTDATE = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where CUSTOMERWASHPRICE_ID = ?";
		LOAD = "select " + COLUMNS + " from CUSTOMERWASHPRICE where CUSTOMERWASHPRICE_ID = ?";
		REMOVE = "delete from CUSTOMERWASHPRICE where CUSTOMERWASHPRICE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERWASHPRICE where CUSTOMERWASHPRICE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		if ("customer".equals(property)) {
			// B.CUSTOMER_ID and the A prefixes only resolve in getCollection's join; any other
			// query built from these names needs the same aliases.
			return "B.CUSTOMER_ID";
		} else if ("productListPerCustomer".equals(property)) {
			return "A.PRODUCTLISTPERCUSTOMER_ID";
		} else if ("priceType".equals(property)) {
			return "A.PRICETYPE";
		} else if ("startDate".equals(property)) {
			return "A.STARTDATE";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	private long createOrStore(PreparedStatement stmt, CustomerWashPrice po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The new ID is drawn before binding and set on po, so po and the returned value
			// agree.
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERWASHPRICE");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		// No null check: a price without a product list entry fails here.
		stmt.setLong(index++, po.getProductListPerCustomer().getID());
		stmt.setInt(index++, po.getPriceType());
		stmt.setDate(index++, po.getStartDate());
		stmt.setDouble(index++, po.getPrice());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			// Update binds six set values and then the ID, seven parameters in all; insert also
			// binds seven, with the ID first.
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, CustomerWashPrice po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CustomerWashPrice po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Fills po from a row in the order of COLUMNS.
	 */
	private static void read(ResultSet rs, CustomerWashPrice po) throws SQLException {
		// Starts at column 2; column 1 is the ID the caller already passed to the constructor.
		int index = 2;
		po.setProductListPerCustomer(new ProductListPerCustomer(rs.getLong(index++)));
		po.setPriceType(rs.getInt(index++));
		po.setStartDate(rs.getDate(index++));
		po.setPrice(rs.getDouble(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerWashPrice po) throws Exception {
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

	/**
	 * The prices, per product list entry and price type with the latest start date first.
	 */
	@Override
	public ArrayList<CustomerWashPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerWashPrice> list = new ArrayList<>();
		try {
			String sql = "select A.CUSTOMERWASHPRICE_ID, A.PRODUCTLISTPERCUSTOMER_ID, A.PRICETYPE, A.STARTDATE, A.PRICE, A.SYSTEMUSER_ID, A.TIMESTAMP"
					+ " from CUSTOMERWASHPRICE A, PRODUCTLISTPERCUSTOMER B where A.PRODUCTLISTPERCUSTOMER_ID = B.PRODUCTLISTPERCUSTOMER_ID";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			sql += " order by A.PRODUCTLISTPERCUSTOMER_ID, A.PRICETYPE, A.STARTDATE desc";
			stmt = Transaction.getConnection().prepareStatement(sql);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				CustomerWashPrice price = new CustomerWashPrice(rs.getLong(1));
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
	public boolean isOnlyCOGWashPrice(long customerID, long garmentTypeID, long valuationGroupID, long washID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isOnlyCOGWashPrice");
	}

	@Override
	public boolean isWashPriceType(long customerID, int priceType, long garmentTypeID, long valuationGroupID, long washID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isWashPriceType");
	}

	/**
	 * Copies the prices of the product list entry copyFrom to the entry copyTo.
	 *
	 * @return the copies that existed already for copyTo and were not created
	 */
	@Override
	public List<CustomerWashPrice> copyCustomerWashPrice(long copyFrom, long copyTo) throws ServerArchipelException {
		List<CustomerWashPrice> existing = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Unlike the discount copy, the full rows come from this single query, and the result
			// set is drained into a list before any create runs.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CUSTOMERWASHPRICE where PRODUCTLISTPERCUSTOMER_ID = ?");
			stmt.setLong(1, copyFrom);
			rs = stmt.executeQuery();
			List<CustomerWashPrice> prices = new ArrayList<>();
			while (rs.next()) {
				CustomerWashPrice price = new CustomerWashPrice(rs.getLong(1));
				read(rs, price);
				prices.add(price);
			}
			for (CustomerWashPrice price : prices) {
				// Only the ID and the product list entry change; price type, start date and price
				// are kept from the source.
				price.setID(-1);
				price.setProductListPerCustomer(new ProductListPerCustomer(copyTo));
				try {
					create(price, false);
				} catch (UniqueConstrainedException e) {
					// A price rejected by a unique constraint is collected and the loop continues.
					existing.add(price);
				}
			}
		} catch (Exception e) {
			// Any other failure stops the loop; prices created before it remain as far as this
			// method goes.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return existing;
	}
}
