/*
 * Reads and writes PLPCFIXEDWEARERS rows, each giving a number of wearers from a start date on for
 * one product list per customer entry, its parent. Unlike the plant link tables, each row has its
 * own generated ID, and the single-row statements key on it, while REMOVE_ALL and loadAll key on
 * the parent ID. create and store both call bindValues, which returns the next free parameter
 * index. read fills everything but the ID, which the caller passes into the constructor from
 * column 1.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.customer.PlpcFixedWearers;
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
 * The fixed numbers of wearers billed for the products of the customers (PLPCFIXEDWEARERS),
 * children of their product of the customer.
 */
@Repository
public final class PDPlpcFixedWearers extends PDPOChild<PlpcFixedWearers> implements IPDPlpcFixedWearers {

	/**
	 * Position 1 is the row ID, which the caller reads; read starts at position 2.
	 */
	private static final String SELECT = "select PLPCFIXEDWEARERS_ID, PRODUCTLISTPERCUSTOMER_ID, STARTDATE, NOOFWEARERS, SYSTEMUSER_ID, TIMESTAMP"
			+ " from PLPCFIXEDWEARERS ";

	public PDPlpcFixedWearers() {
		super("insert into PLPCFIXEDWEARERS (PLPCFIXEDWEARERS_ID, PRODUCTLISTPERCUSTOMER_ID, STARTDATE, NOOFWEARERS, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")",
				"update PLPCFIXEDWEARERS set PRODUCTLISTPERCUSTOMER_ID = ?, STARTDATE = ?, NOOFWEARERS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where PLPCFIXEDWEARERS_ID = ?",
				"delete from PLPCFIXEDWEARERS where PLPCFIXEDWEARERS_ID = ?");
		LOAD = SELECT + "where PLPCFIXEDWEARERS_ID = ?";
		REMOVE_ALL = "delete from PLPCFIXEDWEARERS where PRODUCTLISTPERCUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLPCFIXEDWEARERS where PLPCFIXEDWEARERS_ID = ? for update";
	}

	/**
	 * Takes the ID getTableNextID returns for PLPCFIXEDWEARERS and sets it and the parent on the
	 * object before binding, because bindValues reads the parent from the object. The ID goes to
	 * parameter 1 and the five values to 2 to 6. The object keeps the new ID even if the insert
	 * then fails.
	 */
	@Override
	protected long create(PreparedStatement stmt, long parentID, PlpcFixedWearers po, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "PLPCFIXEDWEARERS");
		po.setID(id);
		po.setProductListPerCustomerID(parentID);
		stmt.setLong(1, id);
		bindValues(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * Copies the parent onto the object first for the same reason as create. bindValues fills
	 * parameters 1 to 5 and returns 6, the ID in the where clause. When no row is updated,
	 * NO_DATA_FOUND is raised.
	 */
	@Override
	protected void store(PreparedStatement stmt, long parentID, PlpcFixedWearers po, long sysUserID) throws Exception {
		po.setProductListPerCustomerID(parentID);
		int index = bindValues(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds five values starting at the given index and returns the index after the last. A caller
	 * starting at 2 gets 7 back, one past the insert's six parameters.
	 */
	private static int bindValues(PreparedStatement stmt, int index, PlpcFixedWearers po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getProductListPerCustomerID());
		stmt.setDate(index++, po.getStartDate());
		stmt.setInt(index++, po.getNoOfWearers());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Returns the object it filled, so callers can add it to a list in one expression.
	 */
	private static PlpcFixedWearers read(ResultSet rs, PlpcFixedWearers po) throws SQLException {
		int index = 2;
		po.setProductListPerCustomerID(rs.getLong(index++));
		po.setStartDate(rs.getDate(index++));
		po.setNoOfWearers(rs.getInt(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * Needs only the ID on the object; a missing row raises NO_DATA_FOUND before read runs.
	 */
	@Override
	public void load(PlpcFixedWearers po) throws ServerArchipelException {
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
	public List<PlpcFixedWearers> loadAll(long parentID) throws ServerArchipelException {
		List<PlpcFixedWearers> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Ordered by start date, so the entries of one parent come back in time order.
			stmt = Transaction.getConnection().prepareStatement(SELECT + "where PRODUCTLISTPERCUSTOMER_ID = ? order by STARTDATE");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PlpcFixedWearers(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<PlpcFixedWearers> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<PlpcFixedWearers> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			// The order by is appended after the optional criteria clause, so that clause must not
			// carry its own ordering.
			stmt = con.prepareStatement(sql + " order by PRODUCTLISTPERCUSTOMER_ID, STARTDATE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PlpcFixedWearers(rs.getLong(1))));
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
		// The switch matches names exactly and case-sensitively, unlike the plant link tables; a
		// null property throws NullPointerException.
		switch (property) {
		case "productListPerCustomerID":
			return "PRODUCTLISTPERCUSTOMER_ID";
		case "startDate":
			return "STARTDATE";
		case "noOfWearers":
			return "NOOFWEARERS";
		default:
			return property;
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((PlpcFixedWearers) po).getProductListPerCustomerID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	@Override
	public ArrayList<CostCenterReport> getFixedWearerstoInvoicePerCostCenter(final long CostCenterID, List<Date> ListPlantIDs, Date invoiceDate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getFixedWearerstoInvoicePerCostCenter");
	}
}
