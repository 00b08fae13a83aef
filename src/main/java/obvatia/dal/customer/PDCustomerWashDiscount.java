/*
 * Persists wash discounts in CUSTOMERWASHDISCOUNT, each tied to a product-list-per-customer row
 * and carrying a discount, a start date, ratification data and creation audit fields. The
 * constructor sets the inherited SQL strings. create and store both go through createOrStore,
 * which differ only in where the ID binds and whether the creation fields are written. Reads from
 * LOAD and from the joined getCollection query share read, which depends on both having the same
 * eleven-column order. copyCustomerWashDiscount loads the discounts of one product list entry and
 * creates copies under another, collecting those a unique constraint rejects;
 * storeAllCustomerWashDiscounts updates a whole list on one prepared STORE statement.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerWashDiscount;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the wash discounts of the customers (table CUSTOMERWASHDISCOUNT), one
 * row per product list entry of the customer and start date.
 */
@Repository
public final class PDCustomerWashDiscount extends PersistenceDelegate<CustomerWashDiscount> implements IPDCustomerWashDiscount {

	public PDCustomerWashDiscount() {
		// CREATE lists eleven columns; STORE sets eight of them plus the key, so CREATIONUSER_ID
		// and CREATIONTIMESTAMP keep their insert values.
		CREATE = "insert into CUSTOMERWASHDISCOUNT (CUSTOMERWASHDISCOUNT_ID, PRODUCTLISTPERCUSTOMER_ID, DISCOUNT, STARTDATE, SYSTEMUSER_ID, TIMESTAMP,"
				+ " RATIFICATIONSTARTDATE, RATIFICATIONUSER_ID, RATIFICATIONTIMESTAMP, CREATIONUSER_ID, CREATIONTIMESTAMP) values (" + getParams(11) + ")";
		STORE = "update CUSTOMERWASHDISCOUNT set PRODUCTLISTPERCUSTOMER_ID = ?, DISCOUNT = ?, STARTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?,"
				+ " RATIFICATIONSTARTDATE = ?, RATIFICATIONUSER_ID = ?, RATIFICATIONTIMESTAMP = ? where CUSTOMERWASHDISCOUNT_ID = ?";
		// read expects the columns from index 2 on in exactly this order.
		LOAD = "select CUSTOMERWASHDISCOUNT_ID, PRODUCTLISTPERCUSTOMER_ID, DISCOUNT, STARTDATE, SYSTEMUSER_ID, TIMESTAMP, RATIFICATIONSTARTDATE,"
				+ " RATIFICATIONUSER_ID, RATIFICATIONTIMESTAMP, CREATIONUSER_ID, CREATIONTIMESTAMP from CUSTOMERWASHDISCOUNT where CUSTOMERWASHDISCOUNT_ID = ?";
		REMOVE = "delete from CUSTOMERWASHDISCOUNT where CUSTOMERWASHDISCOUNT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERWASHDISCOUNT where CUSTOMERWASHDISCOUNT_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// These names carry table qualifiers that only resolve inside getCollection's join of
		// CUSTOMERWASHDISCOUNT A with PRODUCTLISTPERCUSTOMER.
		if ("customer".equals(property)) {
			return "PRODUCTLISTPERCUSTOMER.CUSTOMER_ID";
		} else if ("productListPerCustomer".equals(property)) {
			return "A.PRODUCTLISTPERCUSTOMER_ID";
		} else if ("startDate".equals(property)) {
			return "A.STARTDATE";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * On create the new ID goes first and the creation user and time are set; on store the ID goes
	 * last and the creation stays as it was.
	 */
	private long createOrStore(PreparedStatement stmt, CustomerWashDiscount po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		// One timestamp serves TIMESTAMP and, on create, CREATIONTIMESTAMP, so the two are
		// identical on a new row.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERWASHDISCOUNT");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		// getProductListPerCustomer() must be set; it is dereferenced with no null check.
		stmt.setLong(index++, po.getProductListPerCustomer().getID());
		stmt.setDouble(index++, po.getDiscount());
		stmt.setDate(index++, po.getStartDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, now);
		stmt.setDate(index++, po.getRatificationStartDate());
		// A ratification user ID of 0 means none and is written as SQL NULL; read turns NULL back
		// into 0, because JDBC getLong returns 0 for NULL.
		if (po.getRatificationUserID() != 0) {
			stmt.setLong(index++, po.getRatificationUserID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setTimestamp(index++, po.getRatificationTimestamp());
		// Insert ends with the two creation columns and records them on po, giving 11 parameters;
		// update ends with the row ID for its where clause, giving 9.
		if (createOperation) {
			stmt.setLong(index++, sysUserID);
			stmt.setTimestamp(index++, now);
			po.setCreationUserID(sysUserID);
			po.setCreationTimestamp(now);
		} else {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row is reported as NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, CustomerWashDiscount po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CustomerWashDiscount po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Fills po from a row in the order of LOAD.
	 */
	private static void read(ResultSet rs, CustomerWashDiscount po) throws SQLException {
		// Column 1, the ID, is skipped because callers set it through the constructor or already
		// hold it.
		int index = 2;
		po.setProductListPerCustomer(new ProductListPerCustomer(rs.getLong(index++)));
		po.setDiscount(rs.getDouble(index++));
		po.setStartDate(rs.getDate(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		po.setRatificationStartDate(rs.getDate(index++));
		po.setRatificationUserID(rs.getLong(index++));
		po.setRatificationTimestamp(rs.getTimestamp(index++));
		po.setCreationUserID(rs.getLong(index++));
		po.setCreationTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerWashDiscount po) throws Exception {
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
	public void loadDetails(CustomerWashDiscount po) throws ServerArchipelException {
		// read creates the product list entry holding only its ID; that stub is passed to
		// genericLoad, and when no entry is set nothing is done.
		if (po.getProductListPerCustomer() != null) {
			genericLoad(po.getProductListPerCustomer());
		}
	}

	/**
	 * The discounts, per product list entry with the latest start date first.
	 */
	@Override
	public ArrayList<CustomerWashDiscount> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerWashDiscount> list = new ArrayList<>();
		try {
			// The join is needed so that criteria on the customer, mapped to
			// PRODUCTLISTPERCUSTOMER.CUSTOMER_ID, can be applied.
			String sql = "select A.CUSTOMERWASHDISCOUNT_ID, A.PRODUCTLISTPERCUSTOMER_ID, A.DISCOUNT, A.STARTDATE, A.SYSTEMUSER_ID, A.TIMESTAMP,"
					+ " A.RATIFICATIONSTARTDATE, A.RATIFICATIONUSER_ID, A.RATIFICATIONTIMESTAMP, A.CREATIONUSER_ID, A.CREATIONTIMESTAMP"
					+ " from CUSTOMERWASHDISCOUNT A, PRODUCTLISTPERCUSTOMER"
					+ " where A.PRODUCTLISTPERCUSTOMER_ID = PRODUCTLISTPERCUSTOMER.PRODUCTLISTPERCUSTOMER_ID";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			sql += " order by A.PRODUCTLISTPERCUSTOMER_ID, A.STARTDATE desc";
			stmt = Transaction.getConnection().prepareStatement(sql);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 goes into the constructor because read starts at column 2.
				CustomerWashDiscount discount = new CustomerWashDiscount(rs.getLong(1));
				read(rs, discount);
				list.add(discount);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Stores every discount of the list with one statement; an empty list stores nothing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void storeAllCustomerWashDiscounts(List collection) throws ServerArchipelException {
		// A null list also returns here, before any connection or system user is fetched.
		if (collection == null || collection.isEmpty()) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			// The system user is read once and shared by every row; each row still gets its own
			// bind-time timestamp.
			long sysUserID = getSysUserID();
			stmt = Transaction.getConnection().prepareStatement(STORE);
			for (CustomerWashDiscount discount : (List<CustomerWashDiscount>) collection) {
				// Each element goes through store, so an entry whose ID matches no row raises
				// NO_DATA_FOUND and stops the loop; rows updated before it are not undone here.
				store(stmt, discount, sysUserID);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, "Customer Wash Discounts");
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Copies the discounts of the product list entry copyFrom to the entry copyTo.
	 *
	 * @return the copies that existed already for copyTo and were not created
	 */
	@Override
	public List<CustomerWashDiscount> copyCustomerWashDiscount(long copyFrom, long copyTo) throws ServerArchipelException {
		List<CustomerWashDiscount> existing = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only the IDs are read first and the result set is drained into a list before
			// loadInfo and create issue further statements.
			stmt = Transaction.getConnection().prepareStatement("select CUSTOMERWASHDISCOUNT_ID from CUSTOMERWASHDISCOUNT where PRODUCTLISTPERCUSTOMER_ID = ?");
			stmt.setLong(1, copyFrom);
			rs = stmt.executeQuery();
			List<Long> ids = new ArrayList<>();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
			for (long id : ids) {
				CustomerWashDiscount discount = new CustomerWashDiscount(id);
				// Each discount is loaded in full, ratification and creation fields included; the
				// create path of createOrStore then overwrites the creation user and time.
				loadInfo(discount);
				// The source ID is replaced with -1 so the copy no longer refers to the original
				// row.
				discount.setID(-1);
				discount.setProductListPerCustomer(new ProductListPerCustomer(copyTo));
				try {
					// A unique-constraint failure means the target entry already holds such a
					// discount; the copy is collected and the loop moves to the next one.
					create(discount, false);
				} catch (UniqueConstrainedException e) {
					existing.add(discount);
				}
			}
		} catch (Exception e) {
			// Any other failure ends the whole copy; copies created before it are kept as far as
			// this method is concerned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return existing;
	}
}
