/*
 * Maps rows of SDORDERLINEDETAIL to SDOrderLineDetail objects for the PersistenceDelegate base.
 * Each row links a work order line to a purchase order line detail with a quantity and a cancelled
 * quantity. The base calls create, store and loadInfo with statements prepared from the SQL set in
 * the constructor. createOrStore binds the columns for both writes, and query with read turn
 * result rows into objects whose references are shells built from an ID.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.PurchaseOrderLineDetail;
import obvatia.bl.garment.SDOrderLineDetail;
import obvatia.bl.garment.WorkOrderLine;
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
 * The PersistenceDelegate for the parts of the lines of supplier delivery orders that come from
 * purchase order line details (table SDORDERLINEDETAIL).
 */
@Repository
public final class PDSDOrderLineDetail extends PersistenceDelegate<SDOrderLineDetail> implements IPDSDOrderLineDetail {

	/**
	 * read takes the key from column 1 and the other columns from column 2 on, in this order. This
	 * list, read, CREATE, STORE and createOrStore must change together.
	 */
	private static final String SELECT = "select SDORDERLINEDETAIL_ID, WORKORDERLINE_ID, PURCHASEORDERLINEDETAIL_ID, QUANTITY, QUANTITYCANCELLED,"
			+ " SYSTEMUSER_ID, TIMESTAMP from SDORDERLINEDETAIL";

	public PDSDOrderLineDetail() {
		CREATE = "insert into SDORDERLINEDETAIL (SDORDERLINEDETAIL_ID, WORKORDERLINE_ID, PURCHASEORDERLINEDETAIL_ID, "
				+ "QUANTITY, QUANTITYCANCELLED, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(7) + ")";
		// The key is last, so createOrStore binds it after the timestamp when storing.
		STORE = "update SDORDERLINEDETAIL set WORKORDERLINE_ID = ?, PURCHASEORDERLINEDETAIL_ID = ?, QUANTITY = ?, "
				+ "QUANTITYCANCELLED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SDORDERLINEDETAIL_ID = ?";
		LOAD = SELECT + " where SDORDERLINEDETAIL_ID = ?";
		REMOVE = "delete from SDORDERLINEDETAIL where SDORDERLINEDETAIL_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SDORDERLINEDETAIL where SDORDERLINEDETAIL_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "SDORDERLINEDETAIL_ID";
		case "workOrderLine":
		case "workOrderLine.ID":
			return "WORKORDERLINE_ID";
		case "purchaseOrderLineDetail":
		case "purchaseOrderLineDetail.ID":
			return "PURCHASEORDERLINEDETAIL_ID";
		case "quantity":
			return "QUANTITY";
		case "quantityCancelled":
			return "QUANTITYCANCELLED";
		default:
			return property;
		}
	}

	/**
	 * A null reference, or an ID of zero or less, is written as NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * SQL NULL reads as -1, which read maps to a null reference.
	 */
	private static long readID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1L : id;
	}

	/**
	 * On create, the new key is drawn from getTableNextID, set on detail and bound first, before
	 * the insert runs; on store, it is bound last. A store that changes no row raises
	 * NO_DATA_FOUND. Only create returns a key, while store gets 0. The user ID and the current
	 * time are written on both.
	 */
	private long createOrStore(PreparedStatement stmt, SDOrderLineDetail detail, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "SDORDERLINEDETAIL");
			stmt.setLong(index++, id);
			detail.setID(id);
		}
		setID(stmt, index++, detail.getWorkOrderLine());
		setID(stmt, index++, detail.getPurchaseOrderLineDetail());
		stmt.setInt(index++, detail.getQuantity());
		stmt.setInt(index++, detail.getQuantityCancelled());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, detail.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, SDOrderLineDetail po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, SDOrderLineDetail po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Column 1 is skipped because the caller has already set the key. A reference with a NULL or
	 * non-positive ID becomes null.
	 */
	private SDOrderLineDetail read(ResultSet rs, SDOrderLineDetail detail) throws SQLException {
		int index = 2;
		long id;
		id = readID(rs, index++);
		detail.setWorkOrderLine(id > 0 ? new WorkOrderLine(id) : null);
		id = readID(rs, index++);
		detail.setPurchaseOrderLineDetail(id > 0 ? new PurchaseOrderLineDetail(id) : null);
		detail.setQuantity(rs.getInt(index++));
		detail.setQuantityCancelled(rs.getInt(index++));
		detail.setSystemUserID(rs.getLong(index++));
		detail.setTimestamp(rs.getTimestamp(index++));
		return detail;
	}

	/**
	 * Uses the caller's LOAD statement and closes only the result set; a missing row gives
	 * NO_DATA_FOUND.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, SDOrderLineDetail po) throws Exception {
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
	 * Binds params from index 1, or else the criteria's variables when they produce a WHERE text.
	 * A SQLException is passed to ExceptionHandlerServer.handle, and if that returns, the rows
	 * read so far come back.
	 */
	private ArrayList<SDOrderLineDetail> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SDOrderLineDetail> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new SDOrderLineDetail(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<SDOrderLineDetail> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// Rows come grouped per work order line, in key order within each line. Without a filter
		// the whole table is returned.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by WORKORDERLINE_ID, SDORDERLINEDETAIL_ID", sc);
	}

	@Override
	public SDOrderLineDetail createSDOrderLineForPOLineDetail(long sdoId, PurchaseOrderLineDetail pold) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDSDOrderLineDetail.createSDOrderLineForPOLineDetail");
	}

	@Override
	public boolean existsMultipleSDODetails(long sdoId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDSDOrderLineDetail.existsMultipleSDODetails");
	}

	@Override
	public void updateCancelledQuantity(long sdoId, int quantity) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDSDOrderLineDetail.updateCancelledQuantity");
	}

	@Override
	public boolean existsSDODetails(long sdoId, PurchaseOrderLineDetail pold) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDSDOrderLineDetail.existsSDODetails");
	}
}
