/*
 * Persists the extra information of a product list per customer, one row keyed by the parent's own
 * id, so the object's id and its parent id are the same value. create copies parentID into the
 * object, and load, loadAll, existsPLPCExtraInfo and getSpecificBulkPackingType all run LOAD with
 * that key. A missing row makes load throw NO_DATA_FOUND, while the other lookups answer with an
 * empty list, false or NO_SPECIFIC_BULK_PACKING_TYPE.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.PLPCExtraInfo;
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
 * The extra information of the products of the customers (PLPCEXTRAINFO), one row per product of
 * the customer, keyed by it.
 */
@Repository
public final class PDPLPCExtraInfo extends PDPOChild<PLPCExtraInfo> implements IPDPLPCExtraInfo {

	private static final String SELECT = "select PRODUCTLISTPERCUSTOMER_ID, SPECIFICBULKPACKINGTYPE, SYSTEMUSER_ID, TIMESTAMP from PLPCEXTRAINFO ";

	public PDPLPCExtraInfo() {
		// The update and the delete are keyed by PRODUCTLISTPERCUSTOMER_ID, the same column as
		// REMOVE_ALL, so removing one row and removing all rows of a parent delete the same rows.
		super("insert into PLPCEXTRAINFO (PRODUCTLISTPERCUSTOMER_ID, SPECIFICBULKPACKINGTYPE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(4) + ")",
				"update PLPCEXTRAINFO set SPECIFICBULKPACKINGTYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PRODUCTLISTPERCUSTOMER_ID = ?",
				"delete from PLPCEXTRAINFO where PRODUCTLISTPERCUSTOMER_ID = ?");
		LOAD = SELECT + "where PRODUCTLISTPERCUSTOMER_ID = ?";
		REMOVE_ALL = "delete from PLPCEXTRAINFO where PRODUCTLISTPERCUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLPCEXTRAINFO where PRODUCTLISTPERCUSTOMER_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, PLPCExtraInfo po, long sysUserID) throws Exception {
		// No sequence is used: the parent's id becomes the key of this row as well.
		po.setID(parentID);
		int index = 1;
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, po.getSpecificBulkPackingType());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return parentID;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PLPCExtraInfo po, long sysUserID) throws Exception {
		int index = 1;
		stmt.setInt(index++, po.getSpecificBulkPackingType());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// The key is bound fourth, after the three SET values, and is taken from parentID, not
		// from po.
		stmt.setLong(index++, parentID);
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Column 1, the key, is read by the callers for the constructor, so this starts at column 2.
	 */
	private static PLPCExtraInfo read(ResultSet rs, PLPCExtraInfo po) throws SQLException {
		po.setSpecificBulkPackingType(rs.getInt(2));
		po.setSystemUserID(rs.getLong(3));
		po.setTimestamp(rs.getTimestamp(4));
		return po;
	}

	@Override
	public void load(PLPCExtraInfo po) throws ServerArchipelException {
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

	/**
	 * Loads the extra information of the product of the customer; a product without any is
	 * reported by a NoDataFoundException but not logged.
	 */
	@Override
	public void loadWithNotWriteToLog(PLPCExtraInfo plpcextrainfo) throws ServerArchipelException {
		load(plpcextrainfo, false);
	}

	@Override
	public List<PLPCExtraInfo> loadAll(long parentID) throws ServerArchipelException {
		// LOAD serves as the query by parent because the key is the parent id; the list holds that
		// parent's row, or is empty when it has none.
		return select(LOAD, parentID);
	}

	private ArrayList<PLPCExtraInfo> select(String sql, long parentID) throws ServerArchipelException {
		ArrayList<PLPCExtraInfo> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PLPCExtraInfo(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<PLPCExtraInfo> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<PLPCExtraInfo> list = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// As in the other collections, "where 0=0" lets criteria be appended with " and", and
			// variables are bound only when criteria exist.
			String sql = SELECT + "where 0=0";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " and " + where;
			}
			stmt = con.prepareStatement(sql);
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PLPCExtraInfo(rs.getLong(1))));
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
		// Only this property has a column of its own; any other name is returned unchanged.
		if ("specificBulkPackingType".equals(property)) {
			return "SPECIFICBULKPACKINGTYPE";
		}
		return property;
	}

	@Override
	public boolean existsPLPCExtraInfo(long lPLPCId) throws ServerArchipelException {
		// Existence is decided by fetching the row through select, so a missing row gives false
		// instead of an exception.
		return !select(LOAD, lPLPCId).isEmpty();
	}

	/**
	 * The bulk packing type of the product of the customer, NO_SPECIFIC_BULK_PACKING_TYPE when it
	 * has none of its own.
	 */
	@Override
	public int getSpecificBulkPackingType(long lPLPCId) throws ServerArchipelException {
		List<PLPCExtraInfo> info = select(LOAD, lPLPCId);
		// Without a row the constant is returned; otherwise the stored type of the first row
		// found.
		return info.isEmpty() ? PLPCExtraInfo.NO_SPECIFIC_BULK_PACKING_TYPE : info.get(0).getSpecificBulkPackingType();
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The object's own id is its parent id, since create stored parentID as the key.
		return po.getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}
}
