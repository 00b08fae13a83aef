/*
 * Persists the charge percentages of a product list per customer row, each holding a loss and an
 * SR charge percentage under its own PLPCCHARGEPERCENTAGE_ID. create takes a new id, stamps the
 * parent on the object and binds the values. store binds the same values followed by the id. read
 * maps a row of SELECT back onto an object, and load, loadAll and getCollection all reuse it.
 * getParentID ties each row to its parent through PRODUCTLISTPERCUSTOMER_ID.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.PLPCChargePercentage;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The charge percentages of the products of the customers (PLPCCHARGEPERCENTAGE), children of
 * their product of the customer.
 */
@Repository
public final class PDPLPCChargePercentage extends PDPOChild<PLPCChargePercentage> implements IPDPLPCChargePercentage {

	/**
	 * The trailing space lets callers append "where ..." directly, and the column order is the one
	 * read expects: column 1 is the id that callers pass to the constructor.
	 */
	private static final String SELECT = "select PLPCCHARGEPERCENTAGE_ID, PRODUCTLISTPERCUSTOMER_ID, LOSSCHARGEPERCENTAGE, SRCHARGEPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP"
			+ " from PLPCCHARGEPERCENTAGE ";

	/**
	 * The insert has six placeholders, the id first and then the five filled by bindValues; the
	 * update binds those five and takes the id as the sixth.
	 */
	public PDPLPCChargePercentage() {
		super("insert into PLPCCHARGEPERCENTAGE (PLPCCHARGEPERCENTAGE_ID, PRODUCTLISTPERCUSTOMER_ID, LOSSCHARGEPERCENTAGE, SRCHARGEPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")",
				"update PLPCCHARGEPERCENTAGE set PRODUCTLISTPERCUSTOMER_ID = ?, LOSSCHARGEPERCENTAGE = ?, SRCHARGEPERCENTAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where PLPCCHARGEPERCENTAGE_ID = ?",
				"delete from PLPCCHARGEPERCENTAGE where PLPCCHARGEPERCENTAGE_ID = ?");
		LOAD = SELECT + "where PLPCCHARGEPERCENTAGE_ID = ?";
		// Unlike LOAD and the delete passed above, this one is keyed by the parent, so it removes
		// every percentage of one product list per customer.
		REMOVE_ALL = "delete from PLPCCHARGEPERCENTAGE where PRODUCTLISTPERCUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLPCCHARGEPERCENTAGE where PLPCCHARGEPERCENTAGE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, PLPCChargePercentage po, long sysUserID) throws Exception {
		// The id is taken before the insert and written back into po, together with the parent, so
		// the caller's object carries the new key afterwards.
		long id = getTableNextID(Transaction.getConnection(), "PLPCCHARGEPERCENTAGE");
		po.setID(id);
		po.setProductListPerCustomerID(parentID);
		stmt.setLong(1, id);
		bindValues(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PLPCChargePercentage po, long sysUserID) throws Exception {
		// The parent comes from the argument, so the stored row follows parentID even if po held
		// another value.
		po.setProductListPerCustomerID(parentID);
		int index = bindValues(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// An update touching no row means the id does not exist, which is reported as
		// NO_DATA_FOUND instead of passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds five values from index and returns the next free index: starting at 1, as in store, it
	 * returns 6, where the id goes.
	 */
	private static int bindValues(PreparedStatement stmt, int index, PLPCChargePercentage po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getProductListPerCustomerID());
		stmt.setDouble(index++, po.getLossChargePercentage());
		stmt.setDouble(index++, po.getSrChargePercentage());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static PLPCChargePercentage read(ResultSet rs, PLPCChargePercentage po) throws SQLException {
		// Starts at 2 because column 1, the id, was already used to build the object.
		int index = 2;
		po.setProductListPerCustomerID(rs.getLong(index++));
		po.setLossChargePercentage(rs.getDouble(index++));
		po.setSrChargePercentage(rs.getDouble(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public void load(PLPCChargePercentage po) throws ServerArchipelException {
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
	public List<PLPCChargePercentage> loadAll(long parentID) throws ServerArchipelException {
		List<PLPCChargePercentage> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Ordering by id keeps the children of one parent in a stable order between calls.
			stmt = Transaction.getConnection().prepareStatement(SELECT + "where PRODUCTLISTPERCUSTOMER_ID = ? order by PLPCCHARGEPERCENTAGE_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PLPCChargePercentage(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<PLPCChargePercentage> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<PLPCChargePercentage> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// "where 0=0" lets optional criteria be appended with " and"; variables are bound only
			// when a where clause was added, so the placeholders always match.
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			stmt = con.prepareStatement(sql + " order by PRODUCTLISTPERCUSTOMER_ID, PLPCCHARGEPERCENTAGE_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PLPCChargePercentage(rs.getLong(1))));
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
		// Unknown property names pass through unchanged and are used as column names as they are.
		switch (property) {
		case "productListPerCustomerID":
			return "PRODUCTLISTPERCUSTOMER_ID";
		case "lossChargePercentage":
			return "LOSSCHARGEPERCENTAGE";
		case "srChargePercentage":
			return "SRCHARGEPERCENTAGE";
		default:
			return property;
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((PLPCChargePercentage) po).getProductListPerCustomerID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}
}
