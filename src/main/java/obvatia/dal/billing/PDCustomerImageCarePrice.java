/*
 * Maps image care prices, keyed by customer, product and size definition with a start date,
 * between objects and rows, and finds the price in force on a date. All reads share the column
 * order of SELECT and the read helper, which fills every field but the ID.
 * getCurrentCustomerImageCarePrice loads all prices for a product list line newest first and walks
 * them until one has started.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.CustomerImageCarePrice;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the image care prices of the customers (CUSTOMERIMAGECAREPRICE).
 */
@Repository
public class PDCustomerImageCarePrice extends PersistenceDelegate<CustomerImageCarePrice> implements IPDCustomerImageCarePrice {

	/**
	 * No where clause here: LOAD and the list query add their own, and the column order must match
	 * the indexes used by read.
	 */
	private static final String SELECT = "select CUSTOMERIMAGECAREPRICE_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP"
			+ " from CUSTOMERIMAGECAREPRICE";

	public PDCustomerImageCarePrice() {
		CREATE = "insert into CUSTOMERIMAGECAREPRICE (CUSTOMERIMAGECAREPRICE_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(8) + ")";
		LOAD = SELECT + " where CUSTOMERIMAGECAREPRICE_ID = ?";
		STORE = "update CUSTOMERIMAGECAREPRICE set CUSTOMER_ID = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?, PRICE = ?, STARTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where CUSTOMERIMAGECAREPRICE_ID = ?";
		REMOVE = "delete from CUSTOMERIMAGECAREPRICE where CUSTOMERIMAGECAREPRICE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERIMAGECAREPRICE where CUSTOMERIMAGECAREPRICE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CustomerImageCarePrice po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "CUSTOMERIMAGECAREPRICE");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CustomerImageCarePrice po, long sysUserID) throws Exception {
		// bind fills seven columns from 1 and returns 8, the position of the ID in STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds seven non-key columns from index and returns the next one; customer, product and size
	 * definition must be set, since getID is called on each. The timestamp is always the current
	 * time.
	 */
	private static int bind(PreparedStatement stmt, int index, CustomerImageCarePrice po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCustomer().getID());
		stmt.setLong(index++, po.getProduct().getID());
		stmt.setLong(index++, po.getSizeDefinition().getID());
		stmt.setDouble(index++, po.getPrice());
		stmt.setDate(index++, po.getStartDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerImageCarePrice po) throws Exception {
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
	 * Skips column 1: the po of loadInfo already has its ID, and the list query builds each object
	 * from that column before calling this. Linked objects carry only their IDs.
	 */
	private static CustomerImageCarePrice read(ResultSet rs, CustomerImageCarePrice po) throws SQLException {
		po.setCustomer(new Customer(rs.getLong(2)));
		po.setProduct(new Product(rs.getLong(3)));
		po.setSizeDefinition(new SizeDefinition(rs.getLong(4)));
		po.setPrice(rs.getDouble(5));
		po.setStartDate(rs.getDate(6));
		po.setSystemUserID(rs.getLong(7));
		po.setTimestamp(rs.getTimestamp(8));
		return po;
	}

	/**
	 * @return the image care prices of the customer for the product and size of the product list
	 *         line, the latest start date first
	 */
	@Override
	public ArrayList<CustomerImageCarePrice> getAllCustomerImageCarePrices(ProductListPerCustomer productListPerCustomer) throws ServerArchipelException {
		ArrayList<CustomerImageCarePrice> prices = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection()
					.prepareStatement(SELECT + " where CUSTOMER_ID = ? and PRODUCT_ID = ? and SIZEDEFINITION_ID = ? order by STARTDATE desc");
			stmt.setLong(1, productListPerCustomer.getCustomer().getID());
			stmt.setLong(2, productListPerCustomer.getProduct().getID());
			stmt.setLong(3, productListPerCustomer.getSizeDefinition().getID());
			rs = stmt.executeQuery();
			while (rs.next()) {
				prices.add(read(rs, new CustomerImageCarePrice(rs.getLong(1))));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return prices;
	}

	/**
	 * @return the price in force on the date (the latest started on or before it), null when there
	 *         is none
	 */
	@Override
	public CustomerImageCarePrice getCurrentCustomerImageCarePrice(ProductListPerCustomer productListPerCustomer, Date date) throws ServerArchipelException {
		for (CustomerImageCarePrice price : getAllCustomerImageCarePrices(productListPerCustomer)) {
			// A null start date counts as started. Example: prices starting on days 30, 20 and 10
			// come back in that order; for a date of day 25 the day-30 price is after it and
			// skipped, and the day-20 price is returned. A start equal to the date also counts.
			if (price.getStartDate() == null || !price.getStartDate().after(date)) {
				return price;
			}
		}
		// Also reached when the list is empty, including after an SQL error the handler returned
		// from.
		return null;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "customer":
			return "CUSTOMER_ID";
		case "product":
			return "PRODUCT_ID";
		case "sizeDefinition":
			return "SIZEDEFINITION_ID";
		case "startDate":
			return "STARTDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
