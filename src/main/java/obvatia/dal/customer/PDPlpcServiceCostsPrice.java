/*
 * Reads and writes PLPCSERVICECOSTSPRICE rows, each a price of one price type from a start date on
 * for one product list per customer entry, and finds the price in force on a date. Each row has
 * its own generated ID for the single-row statements, while REMOVE_ALL, loadAll and getActualPrice
 * key on the parent ID. create and store both call bindValues. read fills all but the ID, which
 * callers take from column 1, and loadAll goes through the private select helper.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.PlpcServiceCostsPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The service costs prices of the products of the customers (PLPCSERVICECOSTSPRICE), children of
 * their product of the customer, and the price in force on a date.
 */
@Repository
public final class PDPlpcServiceCostsPrice extends PDPOChild<PlpcServiceCostsPrice> implements IPDPlpcServiceCostsPrice {

	/**
	 * Position 1 is the row ID; read begins at 2.
	 */
	private static final String SELECT = "select PLPCSERVICECOSTSPRICE_ID, PRODUCTLISTPERCUSTOMER_ID, STARTDATE, PRICETYPE, PRICE, SYSTEMUSER_ID, TIMESTAMP"
			+ " from PLPCSERVICECOSTSPRICE ";

	public PDPlpcServiceCostsPrice() {
		super("insert into PLPCSERVICECOSTSPRICE (PLPCSERVICECOSTSPRICE_ID, PRODUCTLISTPERCUSTOMER_ID, STARTDATE, PRICETYPE, PRICE, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(7) + ")",
				"update PLPCSERVICECOSTSPRICE set PRODUCTLISTPERCUSTOMER_ID = ?, STARTDATE = ?, PRICETYPE = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where PLPCSERVICECOSTSPRICE_ID = ?",
				"delete from PLPCSERVICECOSTSPRICE where PLPCSERVICECOSTSPRICE_ID = ?");
		LOAD = SELECT + "where PLPCSERVICECOSTSPRICE_ID = ?";
		REMOVE_ALL = "delete from PLPCSERVICECOSTSPRICE where PRODUCTLISTPERCUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLPCSERVICECOSTSPRICE where PLPCSERVICECOSTSPRICE_ID = ? for update";
	}

	/**
	 * Takes the ID getTableNextID returns for PLPCSERVICECOSTSPRICE and sets it and the parent on
	 * the object. It then binds the ID at 1 and the six values at 2 to 7. The object keeps the new
	 * ID even if the insert fails.
	 */
	@Override
	protected long create(PreparedStatement stmt, long parentID, PlpcServiceCostsPrice po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "PLPCSERVICECOSTSPRICE");
		po.setID(id);
		po.setProductListPerCustomerID(parentID);
		stmt.setLong(1, id);
		bindValues(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * bindValues fills parameters 1 to 6 and returns 7, where the row ID of the where clause goes.
	 * Unlike create, the parent ID is bound from the argument but not copied onto the object. When
	 * no row is updated, NO_DATA_FOUND is raised.
	 */
	@Override
	protected void store(PreparedStatement stmt, long parentID, PlpcServiceCostsPrice po, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, parentID, po, sysUserID);
		stmt.setLong(index, po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the parent argument rather than the object's parent, then the object's values, and
	 * returns the index after the last; starting at 1, that is 7.
	 */
	private static int bindValues(PreparedStatement stmt, int index, long parentID, PlpcServiceCostsPrice po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setDate(index++, po.getStartDate());
		stmt.setInt(index++, po.getPriceType());
		stmt.setDouble(index++, po.getPrice());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Returns the filled object so it can be added to a list or returned directly.
	 */
	private static PlpcServiceCostsPrice read(ResultSet rs, PlpcServiceCostsPrice po) throws SQLException {
		int index = 2;
		po.setProductListPerCustomerID(rs.getLong(index++));
		po.setStartDate(rs.getDate(index++));
		po.setPriceType(rs.getInt(index++));
		po.setPrice(rs.getDouble(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public void load(PlpcServiceCostsPrice po) throws ServerArchipelException {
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
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public List<PlpcServiceCostsPrice> loadAll(long parentID) throws ServerArchipelException {
		// Ordered by price type, then start date, so each type's prices are grouped in time order.
		return select(SELECT + "where PRODUCTLISTPERCUSTOMER_ID = ? order by PRICETYPE, STARTDATE", parentID);
	}

	/**
	 * Expects SQL with exactly one parameter, the parent ID; only SQLException is caught here.
	 */
	private List<PlpcServiceCostsPrice> select(String sql, long parentID) throws ServerArchipelException {
		List<PlpcServiceCostsPrice> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PlpcServiceCostsPrice(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<PlpcServiceCostsPrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<PlpcServiceCostsPrice> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			// The ordering is appended after the optional criteria clause.
			stmt = con.prepareStatement(sql + " order by PRODUCTLISTPERCUSTOMER_ID, PRICETYPE, STARTDATE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PlpcServiceCostsPrice(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Names are matched exactly and case-sensitively; names without a case, such as price,
		// pass through unchanged.
		switch (property) {
		case "productListPerCustomerID":
			return "PRODUCTLISTPERCUSTOMER_ID";
		case "startDate":
			return "STARTDATE";
		case "priceType":
			return "PRICETYPE";
		default:
			return property;
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((PlpcServiceCostsPrice) po).getProductListPerCustomerID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	@Override
	public IPOPrice getActualPrice(long serviceCostsID, Date date) throws ServerArchipelException {
		// Delegates with -1, so the latest started price of any type wins.
		return getActualPrice(serviceCostsID, date, -1);
	}

	/**
	 * The price of the product of the customer with the latest start date on or before the date,
	 * of the price type (of any type for a negative one), or null when none has started.
	 */
	@Override
	public IPOPrice getActualPrice(final long serviceCostsID, Date date, final int priceType) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Newest start dates come first, so only the first row is read. The serviceCostsID
			// argument is matched against PRODUCTLISTPERCUSTOMER_ID. The price type filter is
			// added only for a type of 0 or more, and parameter 3 is bound only then, so text and
			// bindings agree. Example: with prices of one type starting on days 10 and 40, asking
			// for day 30 gives the day 10 price, and asking for day 5 finds none and returns null.
			// Rows sharing the latest start date come in no fixed order.
			stmt = Transaction.getConnection().prepareStatement(SELECT + "where PRODUCTLISTPERCUSTOMER_ID = ? and STARTDATE <= ?"
					+ (priceType > -1 ? " and PRICETYPE = ?" : "") + " order by STARTDATE desc");
			stmt.setLong(1, serviceCostsID);
			stmt.setDate(2, date);
			if (priceType > -1) {
				stmt.setInt(3, priceType);
			}
			rs = stmt.executeQuery();
			if (rs.next()) {
				return read(rs, new PlpcServiceCostsPrice(rs.getLong(1)));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}
}
