/*
 * Reads and writes WORKORDERLINEPREPARATION, whose rows record, per work order line and per
 * receive-in-stock history record, how much was prepared, prepared for issue and filled. The
 * object's own ID is the receive-in-stock history ID and its parent is the line, so create, store,
 * remove and load all bind both keys, the line first. Quantities change through updateQtyPrepared,
 * which creates the row the first time and updates it afterwards, and through updateQtyFilled. The
 * sums and existence checks read the same table through the private select, selectInt and
 * executeUpdate helpers on the connection from Transaction.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderLinePreparation;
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
 * The persistence delegate of the quantities of the work order lines prepared from the receipts
 * into stock (WORKORDERLINEPREPARATION). A record is keyed by the work order line and the
 * receive-in-stock history record (the ID of the object); the quantity prepared for the issue is
 * kept apart from the quantity prepared for the line.
 */
@Repository
public final class PDWorkOrderLinePreparation extends PDPOChild<WorkOrderLinePreparation> implements IPDWorkOrderLinePreparation {

	/**
	 * The two key columns come first, matching readRow's indexes and the seven insert
	 * placeholders.
	 */
	private static final String COLUMNS = "WORKORDERLINE_ID, RECEIVEINSTOCKHISTORY_ID, QTYPREPARED, QTYPREPAREDFORISSUE, QTYFILLED, SYSTEMUSER_ID, TIMESTAMP";

	public PDWorkOrderLinePreparation() {
		// The update sets only the quantities and audit columns, so store never changes either
		// key.
		super("insert into WORKORDERLINEPREPARATION (" + COLUMNS + ") values (" + getParams(7) + ")",
				"update WORKORDERLINEPREPARATION set QTYPREPARED = ?, QTYPREPAREDFORISSUE = ?, QTYFILLED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where WORKORDERLINE_ID = ? and RECEIVEINSTOCKHISTORY_ID = ?",
				"delete from WORKORDERLINEPREPARATION where WORKORDERLINE_ID = ? and RECEIVEINSTOCKHISTORY_ID = ?");
		LOAD = "select " + COLUMNS + " from WORKORDERLINEPREPARATION where WORKORDERLINE_ID = ? and RECEIVEINSTOCKHISTORY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WORKORDERLINEPREPARATION where WORKORDERLINE_ID = ? and RECEIVEINSTOCKHISTORY_ID = ?"
				+ " for update";
		// REMOVE_ALL deletes every preparation of a line by the line ID alone.
		REMOVE_ALL = "delete from WORKORDERLINEPREPARATION where WORKORDERLINE_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, WorkOrderLinePreparation preparation, long sysUserID) throws Exception {
		int index = 1;
		// The caller's parent ID is used as is, with no fallback to the object's own line.
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, preparation.getID());
		stmt.setInt(index++, preparation.getQtyPrepared());
		stmt.setInt(index++, preparation.getQtyPreparedForIssue());
		stmt.setInt(index++, preparation.getQtyFilled());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		// No ID is generated: the receive-in-stock history ID set on the object before create is
		// the key returned.
		return preparation.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, WorkOrderLinePreparation preparation, long sysUserID) throws Exception {
		int index = 1;
		stmt.setInt(index++, preparation.getQtyPrepared());
		stmt.setInt(index++, preparation.getQtyPreparedForIssue());
		stmt.setInt(index++, preparation.getQtyFilled());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// Both keys go last, line then history ID, in the order of the where clause.
		stmt.setLong(index++, parentID);
		stmt.setLong(index, preparation.getID());
		// No updated row means the key pair is not in the table, reported with the NO_DATA_FOUND
		// code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, WorkOrderLinePreparation preparation) throws Exception {
		// The delete needs both key columns; a delete that matches nothing is not reported.
		stmt.setLong(1, parentID);
		stmt.setLong(2, preparation.getID());
		stmt.executeUpdate();
	}

	/**
	 * Reads one row in COLUMNS order starting at 1, since here the line ID is the first column and
	 * the history ID, used as the object's ID, is the second.
	 */
	private static WorkOrderLinePreparation readRow(ResultSet rs) throws SQLException {
		int index = 1;
		WorkOrderLine wol = new WorkOrderLine(rs.getLong(index++));
		WorkOrderLinePreparation preparation = new WorkOrderLinePreparation(rs.getLong(index++));
		preparation.setWorkOrderLine(wol);
		preparation.setQtyPrepared(rs.getInt(index++));
		preparation.setQtyPreparedForIssue(rs.getInt(index++));
		preparation.setQtyFilled(rs.getInt(index++));
		preparation.setSystemUserID(rs.getLong(index++));
		preparation.setTimestamp(rs.getTimestamp(index));
		return preparation;
	}

	@Override
	public void load(WorkOrderLinePreparation preparation) throws ServerArchipelException {
		// Reads by both keys into a new object, then copies the quantities and audit fields onto
		// the one passed in, so the caller's reference stays the same.
		List<WorkOrderLinePreparation> found = select("select " + COLUMNS + " from WORKORDERLINEPREPARATION where WORKORDERLINE_ID = ?"
				+ " and RECEIVEINSTOCKHISTORY_ID = ?", null, getParentID(preparation), preparation.getID());
		if (found.isEmpty()) {
			// A missing row goes to handle as an SQLException with the NO_DATA_FOUND code; if
			// handle returns, the object is left unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return;
		}
		WorkOrderLinePreparation read = found.get(0);
		preparation.setQtyPrepared(read.getQtyPrepared());
		preparation.setQtyPreparedForIssue(read.getQtyPreparedForIssue());
		preparation.setQtyFilled(read.getQtyFilled());
		preparation.setSystemUserID(read.getSystemUserID());
		preparation.setTimestamp(read.getTimestamp());
	}

	@Override
	public ArrayList<WorkOrderLinePreparation> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// No positional parameters are passed here, so only the criteria are bound.
		return select("select " + COLUMNS + " from WORKORDERLINEPREPARATION where 0=0" + (sqlWhere != null ? " and " + sqlWhere : "")
				+ " order by WORKORDERLINE_ID, RECEIVEINSTOCKHISTORY_ID", sqlWhere != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		// Both "id" and "receiveInStockHistory" map to RECEIVEINSTOCKHISTORY_ID, because the
		// object's ID is that key.
		case "id":
		case "receiveInStockHistory":
			return "RECEIVEINSTOCKHISTORY_ID";
		case "workOrderLine":
			return "WORKORDERLINE_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public List<WorkOrderLinePreparation> loadAll(long workOrderLineID) throws ServerArchipelException {
		return select("select " + COLUMNS + " from WORKORDERLINEPREPARATION where WORKORDERLINE_ID = ? order by RECEIVEINSTOCKHISTORY_ID", null,
				workOrderLineID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		WorkOrderLinePreparation preparation = (WorkOrderLinePreparation) po;
		return preparation.getWorkOrderLine() != null ? preparation.getWorkOrderLine().getID() : -1L;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		WorkOrderLinePreparation preparation = (WorkOrderLinePreparation) po;
		return getResourceBundle().getString("WorkOrderLine") + " " + getParentID(preparation) + " / " + preparation.getID();
	}

	/**
	 * The quantity prepared for the line (or, with forIssue, for its issue).
	 */
	@Override
	public int getQuantityPrepared(boolean forIssue, long workOrderLineID) throws ServerArchipelException {
		// The flag picks the column from two fixed names; nvl makes a line with no rows give 0.
		return selectInt("select nvl(sum(" + (forIssue ? "QTYPREPAREDFORISSUE" : "QTYPREPARED") + "), 0) from WORKORDERLINEPREPARATION"
				+ " where WORKORDERLINE_ID = ?", workOrderLineID);
	}

	/**
	 * The quantity prepared for the line (or, with forIssue, for its issue) that is not filled yet.
	 */
	@Override
	public int getQuantityPreparedNotIssued(boolean forIssue, long workOrderLineID) throws ServerArchipelException {
		// Rows are clamped at zero before summing: prepared 5 with 2 filled adds 3, and prepared 3
		// with 4 filled adds 0, so the total is 3, not 2.
		return selectInt("select nvl(sum(greatest(" + (forIssue ? "QTYPREPAREDFORISSUE" : "QTYPREPARED") + " - QTYFILLED, 0)), 0)"
				+ " from WORKORDERLINEPREPARATION where WORKORDERLINE_ID = ?", workOrderLineID);
	}

	@Override
	public boolean existsWorkOrderLinePreparation(long workOrderLineID, long receiveInStockHistoryID) throws ServerArchipelException {
		// Reads whole rows only to see whether one exists for the key pair.
		return !select("select " + COLUMNS + " from WORKORDERLINEPREPARATION where WORKORDERLINE_ID = ? and RECEIVEINSTOCKHISTORY_ID = ?", null,
				workOrderLineID, receiveInStockHistoryID).isEmpty();
	}

	/**
	 * Sets (or, with addition, adds to) the quantity prepared for the line or for its issue from the
	 * receipt; the record is created when the line has none for the receipt.
	 */
	@Override
	public void updateQtyPrepared(long workOrderLineID, long receiveInStockHistoryID, int quantity, boolean addition, boolean forIssue)
			throws ServerArchipelException {
		// A new row starts with the given quantity whether or not addition is set, since there is
		// nothing to add to yet; the other prepared quantity stays as the new object holds it.
		if (!existsWorkOrderLinePreparation(workOrderLineID, receiveInStockHistoryID)) {
			WorkOrderLinePreparation preparation = new WorkOrderLinePreparation(receiveInStockHistoryID);
			preparation.setWorkOrderLine(new WorkOrderLine(workOrderLineID));
			if (forIssue) {
				preparation.setQtyPreparedForIssue(quantity);
			} else {
				preparation.setQtyPrepared(quantity);
			}
			create(preparation);
			return;
		}
		String column = forIssue ? "QTYPREPAREDFORISSUE" : "QTYPREPARED";
		// With addition the column grows by quantity, otherwise it is replaced: with QTYPREPARED
		// at 5 and quantity 3, addition gives 8 and no addition gives 3.
		executeUpdate("update WORKORDERLINEPREPARATION set " + column + " = " + (addition ? column + " + ?" : "?")
				+ ", SYSTEMUSER_ID = ?, TIMESTAMP = ? where WORKORDERLINE_ID = ? and RECEIVEINSTOCKHISTORY_ID = ?", quantity, getSysUserID(),
				new Timestamp(System.currentTimeMillis()), workOrderLineID, receiveInStockHistoryID);
	}

	/**
	 * The preparations of the line from the receipt that are not filled completely, in the order
	 * they were made.
	 */
	@Override
	public List<WorkOrderLinePreparation> getWorkOrderLinePreparationsForIssueSDO(long workOrderLineID, long receiveInStockHistoryID)
			throws ServerArchipelException {
		// Only rows whose QTYPREPARED is above QTYFILLED are returned.
		return select("select " + COLUMNS + " from WORKORDERLINEPREPARATION where WORKORDERLINE_ID = ? and RECEIVEINSTOCKHISTORY_ID = ?"
				+ " and QTYPREPARED > QTYFILLED order by TIMESTAMP", null, workOrderLineID, receiveInStockHistoryID);
	}

	@Override
	public void updateQtyFilled(long workOrderLineID, long receiveInStockHistoryID, int quantityFilled) throws ServerArchipelException {
		// Sets QTYFILLED to the given total rather than adding to it; when no row matches both
		// keys, nothing changes and no error is raised.
		executeUpdate("update WORKORDERLINEPREPARATION set QTYFILLED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WORKORDERLINE_ID = ?"
				+ " and RECEIVEINSTOCKHISTORY_ID = ?", quantityFilled, getSysUserID(), new Timestamp(System.currentTimeMillis()), workOrderLineID,
				receiveInStockHistoryID);
	}

	/**
	 * True when a line of the work order has a quantity prepared for the issue that is not filled.
	 */
	@Override
	public boolean existsWorkOrderLinePreparationToIssueForWorkOrder(long workOrderID) throws ServerArchipelException {
		// The join to WORKORDERLINE limits the rows to the work order's lines; count(1) always
		// returns one row, so the test is whether the count is above 0.
		return selectInt("select count(1) from WORKORDERLINEPREPARATION P, WORKORDERLINE WOL where WOL.WORKORDERLINE_ID = P.WORKORDERLINE_ID"
				+ " and WOL.WORKORDER_ID = ? and P.QTYPREPAREDFORISSUE > P.QTYFILLED", workOrderID) > 0;
	}

	/**
	 * Positional params are bound from index 1 in the order given, before any criteria; the
	 * callers here pass either params or criteria, never both. If handle returns after an error,
	 * the rows read so far are returned.
	 */
	private ArrayList<WorkOrderLinePreparation> select(String sqlStatement, SelectionCriteria sc, long... params) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WorkOrderLinePreparation> list = new ArrayList<>();
		try {
			stmt = con.prepareStatement(sqlStatement);
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			if (sc != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(readRow(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	private int selectInt(String sqlStatement, long param) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, param);
			rs = stmt.executeQuery();
			// Returns the first column of the first row, or 0 when there is no row.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return 0;
	}

	/**
	 * Binds params in order from index 1, Timestamp values through setTimestamp and others, such
	 * as the callers' Integer and Long values, through setObject. The number and order of params
	 * must match the statement's placeholders.
	 */
	private void executeUpdate(String sqlStatement, Object... params) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			stmt = con.prepareStatement(sqlStatement);
			for (int i = 0; i < params.length; i++) {
				if (params[i] instanceof Timestamp) {
					stmt.setTimestamp(i + 1, (Timestamp) params[i]);
				} else {
					stmt.setObject(i + 1, params[i]);
				}
			}
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
