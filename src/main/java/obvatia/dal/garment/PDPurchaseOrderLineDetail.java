/*
 * Maps the details of a purchase order line to and from PURCHASEORDERLINEDETAIL, and gives the
 * base class its insert, update, delete, load, remove-all and row-lock statements. createOrStore
 * binds the fields in the order of SELECT, with the ID first on insert and last on update, and
 * read fills a detail from a row after its ID. query serves the collection, the per-line load and
 * two lookups that find the detail linked to a back order execution through a link table. A detail
 * is read with only the ID of its line and loads no other objects.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.PurchaseOrderLineDetail;
import obvatia.bl.garment.PurchaseOrderLine;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the parts of the purchase order lines ordered for one need (table
 * PURCHASEORDERLINEDETAIL), children of the purchase order line. Back orders of work order lines
 * and of their emblems are linked to them (BACKORDERPURCHASEORDERWOL, BACKORDERPURCHASEORDERWOLE).
 */
@Repository
public final class PDPurchaseOrderLineDetail extends PDPOChild<PurchaseOrderLineDetail> implements IPDPurchaseOrderLineDetail {

	/**
	 * Column 1 is the detail ID, which the caller reads; read takes the six columns after it in
	 * this order.
	 */
	private static final String SELECT = "select PURCHASEORDERLINEDETAIL_ID, PURCHASEORDERLINE_ID, QUANTITYORDERED, QUANTITYRECEIVED, QUANTITYCANCELLED, SYSTEMUSER_ID, TIMESTAMP"
			+ " from PURCHASEORDERLINEDETAIL";

	/**
	 * The insert has 7 placeholders for the 7 columns. The update has 6 set placeholders and the
	 * ID as the 7th, which is the order createOrStore binds.
	 */
	public PDPurchaseOrderLineDetail() {
		super("insert into PURCHASEORDERLINEDETAIL (PURCHASEORDERLINEDETAIL_ID, PURCHASEORDERLINE_ID, QUANTITYORDERED, QUANTITYRECEIVED, QUANTITYCANCELLED, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(7) + ")",
				"update PURCHASEORDERLINEDETAIL set PURCHASEORDERLINE_ID = ?, QUANTITYORDERED = ?, QUANTITYRECEIVED = ?, QUANTITYCANCELLED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where PURCHASEORDERLINEDETAIL_ID = ?",
				"delete from PURCHASEORDERLINEDETAIL where PURCHASEORDERLINEDETAIL_ID = ?");
		LOAD = SELECT + " where PURCHASEORDERLINEDETAIL_ID = ?";
		// REMOVE_ALL deletes every detail of one line, by the parent line ID.
		REMOVE_ALL = "delete from PURCHASEORDERLINEDETAIL where PURCHASEORDERLINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PURCHASEORDERLINEDETAIL where PURCHASEORDERLINEDETAIL_ID = ? for update";
	}

	/**
	 * Both the line reference and its ID path map to PURCHASEORDERLINE_ID; other properties pass
	 * through unchanged.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "PURCHASEORDERLINEDETAIL_ID";
		case "purchaseOrderLine":
		case "purchaseOrderLine.ID":
			return "PURCHASEORDERLINE_ID";
		default:
			return property;
		}
	}

	/**
	 * On insert the ID comes from getTableNextID, is bound at position 1 and is set on the detail;
	 * on update the ID is bound last, at 7. The timestamp is always the current time, and an
	 * update that changes no row raises NO_DATA_FOUND. Returns the new ID on insert and 0 on
	 * update.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, PurchaseOrderLineDetail detail, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "PURCHASEORDERLINEDETAIL");
			stmt.setLong(index++, id);
			detail.setID(id);
		}
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, detail.getQuantityOrdered());
		stmt.setInt(index++, detail.getQuantityReceived());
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
	protected long create(PreparedStatement stmt, long parentID, PurchaseOrderLineDetail po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PurchaseOrderLineDetail po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	private PurchaseOrderLineDetail read(ResultSet rs, PurchaseOrderLineDetail detail) throws SQLException {
		// Starts at column 2 because the caller supplies the ID from column 1; the line gets only
		// its ID.
		int index = 2;
		detail.setPurchaseOrderLine(new PurchaseOrderLine(rs.getLong(index++)));
		detail.setQuantityOrdered(rs.getInt(index++));
		detail.setQuantityReceived(rs.getInt(index++));
		detail.setQuantityCancelled(rs.getInt(index++));
		detail.setSystemUserID(rs.getLong(index++));
		detail.setTimestamp(rs.getTimestamp(index++));
		return detail;
	}

	/**
	 * A missing row raises NO_DATA_FOUND, which goes with any other SQL error to
	 * ExceptionHandlerServer.handle.
	 */
	@Override
	public void load(PurchaseOrderLineDetail po) throws ServerArchipelException {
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
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Positional params are bound from index 1, and criteria variables only when the criteria
	 * produce a where clause; callers here pass one or the other.
	 */
	private ArrayList<PurchaseOrderLineDetail> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<PurchaseOrderLineDetail> list = new ArrayList<>();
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
				list.add(read(rs, new PurchaseOrderLineDetail(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<PurchaseOrderLineDetail> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by PURCHASEORDERLINE_ID, PURCHASEORDERLINEDETAIL_ID", sc);
	}

	/**
	 * The details of the purchase order line in the order they were made.
	 */
	@Override
	public List<PurchaseOrderLineDetail> loadAll(long parentID) throws ServerArchipelException {
		return query(SELECT + " where PURCHASEORDERLINE_ID = ? order by PURCHASEORDERLINEDETAIL_ID", null, parentID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		PurchaseOrderLineDetail detail = (PurchaseOrderLineDetail) po;
		return detail.getPurchaseOrderLine() != null ? detail.getPurchaseOrderLine().getID() : -1L;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		PurchaseOrderLineDetail detail = (PurchaseOrderLineDetail) po;
		return "PurchaseOrderLineDetail " + detail.getID();
	}

	/**
	 * The detail that the back order execution of a work order line is ordered on, or null.
	 */
	@Override
	public PurchaseOrderLineDetail getPOLDLinkedToBackOrderExecutionWOL(long backOrderExecutionWOLID) throws ServerArchipelException {
		// The IN subquery returns each linked detail once, even if several link rows point at it.
		// The sort by ID makes the lowest-ID detail the one returned when there are several.
		List<PurchaseOrderLineDetail> details = query(SELECT + " where PURCHASEORDERLINEDETAIL_ID in (select BOP.PURCHASEORDERLINEDETAIL_ID"
				+ " from BACKORDERPURCHASEORDERWOL BOP where BOP.BACKORDEREXECUTIONWOL_ID = ?) order by PURCHASEORDERLINEDETAIL_ID", null,
				backOrderExecutionWOLID);
		return details.isEmpty() ? null : details.get(0);
	}

	/**
	 * The detail that the back order execution of a work order line emblem is ordered on, or null.
	 */
	@Override
	public PurchaseOrderLineDetail getPOLDLinkedToBackOrderExecutionWOLE(long backOrderExecutionWOLEID) throws ServerArchipelException {
		// Same lookup, through the emblem link table.
		List<PurchaseOrderLineDetail> details = query(SELECT + " where PURCHASEORDERLINEDETAIL_ID in (select BOP.PURCHASEORDERLINEDETAIL_ID"
				+ " from BACKORDERPURCHASEORDERWOLE BOP where BOP.BACKORDEREXECUTIONWOLE_ID = ?) order by PURCHASEORDERLINEDETAIL_ID", null,
				backOrderExecutionWOLEID);
		return details.isEmpty() ? null : details.get(0);
	}

	@Override
	public List<PurchaseOrderLineDetail> getPolDetailForAdjustingOnWORepl(long workOrderLineReplacementId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLineDetail.getPolDetailForAdjustingOnWORepl");
	}

	@Override
	public boolean generatesAdjustmentOnWORepl(long workOrderReplacementId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDPurchaseOrderLineDetail.generatesAdjustmentOnWORepl");
	}
}
