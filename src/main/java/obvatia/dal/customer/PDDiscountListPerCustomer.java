/*
 * Maps DISCOUNTLISTPERCUSTOMER rows to DiscountListPerCustomer objects and back, using the SQL
 * strings the constructor sets for the inherited PersistenceDelegate flow. create and store share
 * bindValues, so insert and update bind the same eight values in the same order. create takes a
 * new ID first and binds it at position 1, with the values from 2. store binds the values from 1
 * and the ID last, for its where clause. The read helper fills objects from column 2 on, because
 * column 1 is always the ID, and loadInfo and getCollection both rely on it.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DiscountListPerCustomer;
import obvatia.bl.customer.GeneralDiscountList;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.customer.DTOPriceRatification;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the discount lists of the customers (table DISCOUNTLISTPERCUSTOMER):
 * per customer and price type, the general discount list (none for the customer's own discounts)
 * at its priority and its active period.
 */
@Repository
public final class PDDiscountListPerCustomer extends PersistenceDelegate<DiscountListPerCustomer> implements IPDDiscountListPerCustomer {

	/**
	 * The column order is what read depends on: the ID comes first and the remaining eight columns
	 * follow in the order read consumes them.
	 */
	private static final String COLUMNS = "DLC.DISCOUNTLISTPERCUSTOMER_ID, DLC.CUSTOMER_ID, DLC.PRICETYPE, DLC.GENERALDISCOUNTLIST_ID, DLC.PRIORITY,"
			+ " DLC.DATEACTIVE, DLC.DATEINACTIVE, DLC.SYSTEMUSER_ID, DLC.TIMESTAMP";

	public PDDiscountListPerCustomer() {
		// Nine placeholders: the ID at 1, then the eight values bindValues sets (customer, price
		// type, list, priority, two dates, user, time).
		CREATE = "insert into DISCOUNTLISTPERCUSTOMER (DISCOUNTLISTPERCUSTOMER_ID, CUSTOMER_ID, PRICETYPE, GENERALDISCOUNTLIST_ID, PRIORITY, DATEACTIVE,"
				+ " DATEINACTIVE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		// bindValues fills the eight set-columns from index 1 and returns 9, which is the
		// where-clause ID placeholder.
		STORE = "update DISCOUNTLISTPERCUSTOMER set CUSTOMER_ID = ?, PRICETYPE = ?, GENERALDISCOUNTLIST_ID = ?, PRIORITY = ?, DATEACTIVE = ?,"
				+ " DATEINACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DISCOUNTLISTPERCUSTOMER_ID = ?";
		LOAD = "select " + COLUMNS + " from DISCOUNTLISTPERCUSTOMER DLC where DLC.DISCOUNTLISTPERCUSTOMER_ID = ?";
		REMOVE = "delete from DISCOUNTLISTPERCUSTOMER where DISCOUNTLISTPERCUSTOMER_ID = ?";
		// The for update clause locks the selected row in the current transaction until it commits
		// or rolls back.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DISCOUNTLISTPERCUSTOMER where DISCOUNTLISTPERCUSTOMER_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps property names to DLC-aliased columns so they fit statements built on COLUMNS;
		// "customer" and "customerID" both give the customer column, and any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "DLC.DISCOUNTLISTPERCUSTOMER_ID";
		case "customer":
		case "customerID":
			return "DLC.CUSTOMER_ID";
		case "priceType":
			return "DLC.PRICETYPE";
		case "generalDiscountList":
			return "DLC.GENERALDISCOUNTLIST_ID";
		case "priority":
			return "DLC.PRIORITY";
		case "dateActive":
			return "DLC.DATEACTIVE";
		case "dateInactive":
			return "DLC.DATEINACTIVE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Binds customer, price type, general discount list, priority, dates, user and time of po from
	 * index on; returns the next index.
	 */
	private int bindValues(PreparedStatement stmt, int index, DiscountListPerCustomer po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCustomer().getID());
		stmt.setInt(index++, po.getPriceType());
		// A missing list or one with ID 0 or less is stored as NULL, and read turns NULL back into
		// null, so an unsaved list comes back as no list at all.
		if (po.getGeneralDiscountList() != null && po.getGeneralDiscountList().getID() > 0) {
			stmt.setLong(index++, po.getGeneralDiscountList().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, po.getPriority());
		stmt.setDate(index++, po.getDateActive());
		stmt.setDate(index++, po.getDateInactive());
		stmt.setLong(index++, sysUserID);
		// The stored time is the server clock at binding, not the timestamp the object carries.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, DiscountListPerCustomer po, long sysUserID) throws Exception {
		// The new ID is set on po before the insert executes, so po carries it as soon as it is
		// taken.
		long id = getTableNextID(Transaction.getConnection(), "DISCOUNTLISTPERCUSTOMER");
		po.setID(id);
		stmt.setLong(1, id);
		bindValues(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, DiscountListPerCustomer po, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// Zero updated rows means no row has this ID; the NO_DATA_FOUND code is passed as the
		// SQLException vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static DiscountListPerCustomer read(ResultSet rs, DiscountListPerCustomer po) throws SQLException {
		// Starts at 2 because column 1 holds the ID, which the caller has already put into po.
		int index = 2;
		po.setCustomer(new Customer(rs.getLong(index++)));
		po.setPriceType(rs.getInt(index++));
		long listID = rs.getLong(index++);
		// getLong returns 0 for a NULL column, so wasNull is what tells "no general list" apart
		// from ID 0.
		po.setGeneralDiscountList(rs.wasNull() ? null : new GeneralDiscountList(listID));
		po.setPriority(rs.getInt(index++));
		po.setDateActive(rs.getDate(index++));
		po.setDateInactive(rs.getDate(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, DiscountListPerCustomer po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// An ID with no row is reported the same way as a store that updates nothing.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<DiscountListPerCustomer> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return getCollection(sc, false);
	}

	/**
	 * The discount lists by customer, price type and priority; with filterOpened only those not
	 * ended before today.
	 */
	@Override
	public ArrayList<DiscountListPerCustomer> getCollection(SelectionCriteria sc, boolean filterOpened) throws ServerArchipelException {
		ArrayList<DiscountListPerCustomer> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// "0=0" lets every later condition be appended uniformly with " and ".
			String sql = "select " + COLUMNS + " from DISCOUNTLISTPERCUSTOMER DLC where 0=0";
			String where = sc != null ? getSQLWhere(sc) : null;
			if (where != null) {
				sql += " and " + where;
			}
			if (filterOpened) {
				// The date placeholder is appended after the criteria's conditions, so it is
				// always the last parameter.
				sql += " and (DLC.DATEINACTIVE is null or DLC.DATEINACTIVE >= ?)";
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by DLC.CUSTOMER_ID, DLC.PRICETYPE, DLC.PRIORITY");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			if (filterOpened) {
				// Binds the date at the final index; e.g. with two criteria placeholders the
				// parameter count is 3 and today goes there, so a list whose DATEINACTIVE is today
				// still counts as open.
				stmt.setDate(stmt.getParameterMetaData().getParameterCount(), Date.valueOf(LocalDate.now()));
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 becomes the object's ID; read fills the rest.
				list.add(read(rs, new DiscountListPerCustomer(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public List<DTOPriceRatification> getCustomerDiscountsForRatificationDialog(long customerId, int month) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerDiscountsForRatificationDialog");
	}

	@Override
	public void confirmRatification(List<DTOPriceRatification> checkedArticles) throws ServerArchipelException {
		throw new UnsupportedOperationException("confirmRatification");
	}

	@Override
	public void deleteForRatification(List<DTOPriceRatification> checkedArticles) throws ServerArchipelException {
		throw new UnsupportedOperationException("deleteForRatification");
	}
}
