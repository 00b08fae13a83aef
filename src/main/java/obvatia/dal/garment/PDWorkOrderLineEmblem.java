/*
 * Reads and writes the emblem rows of work order lines in WORKORDERLINEEMBLEM, together with their
 * names in WORKORDERLINEEMBLEMNAME, as a child delegate built on PDPOChild. The constructor gives
 * the base class its insert, update and delete statements and sets the LOAD and lock queries.
 * create and store fill those statements through bind, and readColumns maps a row back in the same
 * column order as COLUMNS. Names follow their emblem: they are stored after each create or store
 * and deleted before the emblem row is removed. The list readers run one query through select and
 * then load each emblem's template line and names in turn, all on the connection from Transaction.
 */
package obvatia.dal.garment;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderLineEmblem;
import obvatia.bl.garment.WorkOrderLineEmblemName;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.wof.response.WorkOrderFulfillmentEmblemDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the emblems of the work order lines (WORKORDERLINEEMBLEM); the
 * emblems are the children of the work order line and are read with their emblem template line and
 * the names to be embroidered.
 */
@Repository
public final class PDWorkOrderLineEmblem extends PDPOChild<WorkOrderLineEmblem> implements IPDWorkOrderLineEmblem {

	/**
	 * The column order here is the order of the insert placeholders and of the indexes in bind and
	 * readColumns, so a column added in one place must be added in all three; the 8 columns match
	 * getParams(8).
	 */
	private static final String COLUMNS = "WORKORDERLINEEMBLEM_ID, WORKORDERLINE_ID, EMBLEMTEMPLATELINE_ID, QTYREQUESTED, QTYISSUED, SALESPRICE,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	public PDWorkOrderLineEmblem() {
		// The update lists the same columns without the ID and puts the ID last in the where
		// clause, so bind starting at 1 fills placeholders 1 to 7 and store binds the ID at 8.
		super("insert into WORKORDERLINEEMBLEM (" + COLUMNS + ") values (" + getParams(8) + ")",
				"update WORKORDERLINEEMBLEM set WORKORDERLINE_ID = ?, EMBLEMTEMPLATELINE_ID = ?, QTYREQUESTED = ?, QTYISSUED = ?, SALESPRICE = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where WORKORDERLINEEMBLEM_ID = ?",
				"delete from WORKORDERLINEEMBLEM where WORKORDERLINEEMBLEM_ID = ?");
		// LOAD and LOCK_AND_GET_UPD_INFO are base class fields set here; the lock query reads the
		// user and timestamp that bind writes, selecting the row for update.
		LOAD = "select " + COLUMNS + " from WORKORDERLINEEMBLEM where WORKORDERLINEEMBLEM_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WORKORDERLINEEMBLEM where WORKORDERLINEEMBLEM_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, WorkOrderLineEmblem emblem, long sysUserID) throws Exception {
		// The new ID comes from getTableNextID and is set on the emblem before binding, so the
		// object already carries it when actionsAfterCreate stores the names under it.
		long id = getTableNextID(Transaction.getConnection(), "WORKORDERLINEEMBLEM");
		emblem.setID(id);
		stmt.setLong(1, id);
		// After the ID at 1, bind fills placeholders 2 to 8.
		bind(stmt, 2, parentID, emblem, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, WorkOrderLineEmblem emblem, long sysUserID) throws Exception {
		// Here bind fills 1 to 7 and returns 8, the index of the ID in the where clause.
		int index = bind(stmt, 1, parentID, emblem, sysUserID);
		stmt.setLong(index, emblem.getID());
		// No updated row means the ID is not in the table; the NO_DATA_FOUND vendor code lets
		// callers tell this from other SQL errors.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the seven columns after the ID, starting at index, and returns the next free index. A
	 * positive parent ID from the caller wins; otherwise the line's own ID is used, which needs
	 * getWorkOrderLine() to be non-null. A missing template line is written as SQL NULL, and the
	 * timestamp is always the current time, not the object's.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, WorkOrderLineEmblem emblem, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID > 0 ? parentID : emblem.getWorkOrderLine().getID());
		if (emblem.getEmblemTemplateLine() != null) {
			stmt.setLong(index++, emblem.getEmblemTemplateLine().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, emblem.getQtyRequested());
		stmt.setInt(index++, emblem.getQtyIssued());
		stmt.setDouble(index++, emblem.getSalesPrice());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Reads the columns after the ID, so index starts at 2; column 1 is the ID, which the caller
	 * already has. The work order line and template line are set as objects holding only their
	 * IDs.
	 */
	private static void readColumns(ResultSet rs, WorkOrderLineEmblem emblem) throws SQLException {
		int index = 2;
		emblem.setWorkOrderLine(new WorkOrderLine(rs.getLong(index++)));
		long id = rs.getLong(index++);
		// getLong returns 0 for a NULL column, so wasNull, checked right after it, is what tells a
		// missing template line from ID 0.
		emblem.setEmblemTemplateLine(rs.wasNull() ? null : new EmblemTemplateLine(id));
		emblem.setQtyRequested(rs.getInt(index++));
		emblem.setQtyIssued(rs.getInt(index++));
		emblem.setSalesPrice(rs.getDouble(index++));
		emblem.setSystemUserID(rs.getLong(index++));
		emblem.setTimestamp(rs.getTimestamp(index));
	}

	/**
	 * Reads the record with LOAD (the children of a parent are also read one by one).
	 */
	@Override
	public void loadInfo(WorkOrderLineEmblem emblem) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			loadInfo(stmt, emblem);
		} catch (Exception e) {
			// A no-data-found error is recognised by the vendor code set in loadInfo(stmt,
			// emblem); the flag passed to handle is false only for that error when
			// isLogNoDataFoundException() is false.
			boolean noDataFound = e instanceof SQLException && ((SQLException) e).getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND;
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException() || !noDataFound);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void load(WorkOrderLineEmblem emblem) throws ServerArchipelException {
		// The row must be read first, because loadDetails uses the template line ID that loadInfo
		// sets.
		loadInfo(emblem);
		loadDetails(emblem);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WorkOrderLineEmblem emblem) throws Exception {
		ResultSet rs = null;
		try {
			// Only the emblem's ID is bound, so the same prepared LOAD statement serves any
			// emblem.
			stmt.setLong(1, emblem.getID());
			rs = stmt.executeQuery();
			// A missing row becomes an SQLException with the NO_DATA_FOUND code, which the outer
			// loadInfo recognises.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readColumns(rs, emblem);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(WorkOrderLineEmblem emblem) throws ServerArchipelException {
		loadTemplateLineAndNames(emblem);
	}

	private void loadTemplateLineAndNames(WorkOrderLineEmblem emblem) throws ServerArchipelException {
		// The template line from readColumns holds only its ID; it is replaced by the fully loaded
		// one, and stays null when the row has none.
		if (emblem.getEmblemTemplateLine() != null) {
			emblem.setEmblemTemplateLine(genericLoadInfo(emblem.getEmblemTemplateLine()));
		}
		// Names are read by the emblem's ID each time, so this list replaces whatever names the
		// object held.
		emblem.setEmblemNames(genericLoadAll(emblem.getID(), WorkOrderLineEmblemName.class));
	}

	@Override
	protected void actionsAfterCreate(WorkOrderLineEmblem emblem) throws ServerArchipelException {
		// The after-create and after-store hooks here and below all write the names once the
		// emblem row exists and has its ID.
		storeNames(emblem);
	}

	@Override
	protected void actionsAfterStore(WorkOrderLineEmblem emblem) throws ServerArchipelException {
		storeNames(emblem);
	}

	@Override
	protected void actionsAfterCreatePO(WorkOrderLineEmblem emblem) throws ServerArchipelException {
		storeNames(emblem);
	}

	@Override
	protected void actionsAfterStorePO(WorkOrderLineEmblem emblem) throws ServerArchipelException {
		storeNames(emblem);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The emblem's names are deleted by its ID, the same step remove takes ahead of the emblem
		// row.
		removeNames(id);
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, WorkOrderLineEmblem emblem) throws Exception {
		// Names go first so no name row is left with the ID of an emblem that no longer exists.
		removeNames(emblem.getID());
		super.remove(stmt, parentID, emblem);
	}

	private void storeNames(WorkOrderLineEmblem emblem) throws ServerArchipelException {
		// A null list means the names were never set and leaves the stored names as they are; an
		// empty list is still passed to storeAll.
		if (emblem.getEmblemNames() == null) {
			return;
		}
		for (WorkOrderLineEmblemName name : emblem.getEmblemNames()) {
			// Each name gets the emblem's ID, which for a new emblem is only assigned in create.
			name.setWorkOrderLineEmblemId(emblem.getID());
		}
		Main.getBean(IPDWorkOrderLineEmblemName.class).storeAll(emblem.getID(), emblem.getEmblemNames());
	}

	private void removeNames(long emblemID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			// Deletes every name of the emblem; matching no rows is not treated as an error.
			stmt = con.prepareStatement("delete from WORKORDERLINEEMBLEMNAME where WORKORDERLINEEMBLEM_ID = ?");
			stmt.setLong(1, emblemID);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList<WorkOrderLineEmblem> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// where 0=0 lets the optional criteria be appended with " and ". The criteria are passed
		// for binding only when they produced a clause, and -1L tells select to bind no single
		// parameter.
		return select("select " + COLUMNS + " from WORKORDERLINEEMBLEM where 0=0" + (sqlWhere != null ? " and " + sqlWhere : "")
				+ " order by WORKORDERLINEEMBLEM_ID", sqlWhere != null ? sc : null, -1L);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps the three property names known here to their columns; any other property throws
		// IllegalArgumentException.
		switch (property) {
		case "id":
			return "WORKORDERLINEEMBLEM_ID";
		case "workOrderLine":
			return "WORKORDERLINE_ID";
		case "emblemTemplateLine":
			return "EMBLEMTEMPLATELINE_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The emblems of the work order line, each with its emblem template line and names.
	 */
	@Override
	public ArrayList<WorkOrderLineEmblem> loadAll(long workOrderLineID) throws ServerArchipelException {
		// select has closed its statement before the loop, so template lines and names are then
		// read with separate queries for each emblem.
		ArrayList<WorkOrderLineEmblem> emblems = select("select " + COLUMNS + " from WORKORDERLINEEMBLEM where WORKORDERLINE_ID = ?"
				+ " order by WORKORDERLINEEMBLEM_ID", null, workOrderLineID);
		for (WorkOrderLineEmblem emblem : emblems) {
			loadTemplateLineAndNames(emblem);
		}
		return emblems;
	}

	/**
	 * The emblems of all lines of the work order, each with its emblem template line and names.
	 */
	@Override
	public List<WorkOrderLineEmblem> loadAllWO(long workOrderID) throws ServerArchipelException {
		// The subquery picks the lines of the work order; ordering by line and then emblem keeps
		// each line's emblems together.
		ArrayList<WorkOrderLineEmblem> emblems = select("select " + COLUMNS + " from WORKORDERLINEEMBLEM where WORKORDERLINE_ID in"
				+ " (select WOL.WORKORDERLINE_ID from WORKORDERLINE WOL where WOL.WORKORDER_ID = ?) order by WORKORDERLINE_ID, WORKORDERLINEEMBLEM_ID",
				null, workOrderID);
		for (WorkOrderLineEmblem emblem : emblems) {
			loadTemplateLineAndNames(emblem);
		}
		return emblems;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		WorkOrderLineEmblem emblem = (WorkOrderLineEmblem) po;
		// -1L stands for an emblem with no work order line.
		return emblem.getWorkOrderLine() != null ? emblem.getWorkOrderLine().getID() : -1L;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		WorkOrderLineEmblem emblem = (WorkOrderLineEmblem) po;
		return getResourceBundle().getString("WorkOrderLine") + " " + getParentID(emblem) + " / " + emblem.getID();
	}

	/**
	 * True when the line has an emblem whose template line is embroidered directly on the
	 * garment (emblem type 2, the name).
	 */
	@Override
	public boolean existsEmblemsDirectEmbroidery(long workOrderLineID) throws ServerArchipelException {
		// The join keeps only emblems that have a template line, since a NULL
		// EMBLEMTEMPLATELINE_ID matches no row; any matching row gives true.
		return exists("select 1 from WORKORDERLINEEMBLEM WOLE, EMBLEMTEMPLATELINE ETL where WOLE.WORKORDERLINE_ID = ?"
				+ " and ETL.EMBLEMTEMPLATELINE_ID = WOLE.EMBLEMTEMPLATELINE_ID and ETL.EMBLEMTYPE = 2", workOrderLineID);
	}

	@Override
	public boolean existEmblemsForWorkOrderLine(long workOrderLineID) throws ServerArchipelException {
		return exists("select 1 from WORKORDERLINEEMBLEM where WORKORDERLINE_ID = ?", workOrderLineID);
	}

	/**
	 * The quantity requested of the emblems of the line that is not issued yet.
	 */
	@Override
	public long getBackOrderQtyForWOLE(long workOrderLineID) throws ServerArchipelException {
		// Each emblem adds only what is still open, never a negative amount: requested 10 with 4
		// issued adds 6, and requested 2 with 5 issued adds 0, so the total is 6 rather than 3.
		// nvl turns the null sum of a line without emblems into 0.
		return selectLong("select nvl(sum(greatest(QTYREQUESTED - QTYISSUED, 0)), 0) from WORKORDERLINEEMBLEM where WORKORDERLINE_ID = ?", workOrderLineID);
	}

	@Override
	public int getOrderedQuantity(long workOrderLineEmblemID) throws ServerArchipelException {
		// max over the one keyed row is null when the ID is absent, and nvl turns that into 0, so
		// the query always returns one row; the result is narrowed to int.
		return (int) selectLong("select nvl(max(QTYREQUESTED), 0) from WORKORDERLINEEMBLEM where WORKORDERLINEEMBLEM_ID = ?", workOrderLineEmblemID);
	}

	/**
	 * The work order with its origin and processing stock room; null when it does not exist.
	 */
	@Override
	public WorkOrder getWorkOrderOriginAndStockRoom(long workOrderID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement("select ORIGIN, PROCESSINGSTOCKROOM_ID from WORKORDER where WORKORDER_ID = ?");
			stmt.setLong(1, workOrderID);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			WorkOrder wo = new WorkOrder(workOrderID);
			// getInt reads a NULL ORIGIN as 0, while the stock room is checked with wasNull so
			// that a missing one stays null instead of becoming room 0.
			wo.setOrigin(rs.getInt(1));
			long stockRoomID = rs.getLong(2);
			wo.setProcessingStockRoom(rs.wasNull() ? null : new StockRoom(stockRoomID));
			return wo;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached only when handle returns after an error, so null then also stands for a failed
		// read.
		return null;
	}

	/**
	 * Creates the emblems of the lines (which have their IDs already) with their names.
	 */
	@Override
	public void createAllLines(List<WorkOrderLine> lines) throws ServerArchipelException {
		for (WorkOrderLine line : lines) {
			// Lines without an emblem list are skipped.
			if (line.getAllEmblems() == null) {
				continue;
			}
			for (WorkOrderLineEmblem emblem : line.getAllEmblems()) {
				// Each emblem is pointed at its line before create, so the parent ID lookup and
				// bind both find the line's ID.
				emblem.setWorkOrderLine(line);
				create(emblem);
			}
		}
	}

	/**
	 * Adds the issued quantity to all emblems of each line.
	 */
	@Override
	public void updateWorkOrderLineEmbQtyIssuedInBatch(Map<WorkOrderLine, Integer> workOrderLineEmbToBeUpdated) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			// The update adds rather than sets: each entry adds its quantity to QTYISSUED of every
			// emblem of that line, so an entry of 3 for a line with two emblems raises both by 3.
			stmt = con.prepareStatement("update WORKORDERLINEEMBLEM set QTYISSUED = QTYISSUED + ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WORKORDERLINE_ID = ?");
			// One timestamp serves the whole batch, so every row touched in this call carries the
			// same time.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			for (Map.Entry<WorkOrderLine, Integer> entry : workOrderLineEmbToBeUpdated.entrySet()) {
				stmt.setInt(1, entry.getValue());
				stmt.setLong(2, getSysUserID());
				stmt.setTimestamp(3, now);
				stmt.setLong(4, entry.getKey().getID());
				stmt.addBatch();
			}
			// Each map entry is one batched update, and all of them are sent together here.
			stmt.executeBatch();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public Map<Long, List<WorkOrderFulfillmentEmblemDTO>> getWorkOrderLineEmblems(List<Long> workOrderLineIds) {
		throw new UnsupportedOperationException("PDWorkOrderLineEmblem.getWorkOrderLineEmblems");
	}

	/**
	 * Runs a query that returns COLUMNS in order and builds one emblem per row. Criteria, when
	 * given, take precedence over param, and param is bound at 1 only when it is zero or more, so
	 * -1L binds nothing. If handle returns after an error, the rows read so far are returned.
	 */
	private ArrayList<WorkOrderLineEmblem> select(String sqlStatement, SelectionCriteria sc, long param) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WorkOrderLineEmblem> list = new ArrayList<>();
		try {
			stmt = con.prepareStatement(sqlStatement);
			if (sc != null) {
				doBindVariables(stmt, sc);
			} else if (param >= 0) {
				stmt.setLong(1, param);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				WorkOrderLineEmblem emblem = new WorkOrderLineEmblem(rs.getLong(1));
				readColumns(rs, emblem);
				list.add(emblem);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * True when the query yields at least one row; false also when handle returns after an error.
	 */
	private boolean exists(String sqlStatement, long param) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, param);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return false;
	}

	/**
	 * Returns the first column of the first row, or 0 when there is no row or when handle returns
	 * after an error.
	 */
	private long selectLong(String sqlStatement, long param) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, param);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getLong(1) : 0L;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return 0L;
	}
}
