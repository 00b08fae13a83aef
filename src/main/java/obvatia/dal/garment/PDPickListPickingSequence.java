/*
 * Stores rows that give a stock room location a sequence number within a pick list, as children of
 * that pick list. All reads run through query, which binds positional parameters or selection
 * criteria and maps each row with read. All writes run through createOrStore. loadAll returns one
 * pick list's rows by sequence number, and getCollection orders by pick list and then sequence
 * number.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.PickList;
import obvatia.bl.garment.PickListPickingSequence;
import obvatia.bl.garment.StockRoomLocation;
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
 * The PersistenceDelegate for the order in which a pick list visits the stock room locations
 * (table PICKLISTPICKINGSEQUENCE), children of the pick list.
 */
@Repository
public final class PDPickListPickingSequence extends PDPOChild<PickListPickingSequence> implements IPDPickListPickingSequence {

	/**
	 * The select has no where clause; loadAll, getCollection and the constructor each append their
	 * own condition.
	 */
	private static final String SELECT = "select PICKLISTPICKINGSEQUENCE_ID, PICKLIST_ID, STOCKROOMLOCATION_ID, SEQUENCENUMBER, SYSTEMUSER_ID, TIMESTAMP"
			+ " from PICKLISTPICKINGSEQUENCE";

	public PDPickListPickingSequence() {
		super("insert into PICKLISTPICKINGSEQUENCE (PICKLISTPICKINGSEQUENCE_ID, PICKLIST_ID, STOCKROOMLOCATION_ID, SEQUENCENUMBER, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")",
				"update PICKLISTPICKINGSEQUENCE set PICKLIST_ID = ?, STOCKROOMLOCATION_ID = ?, SEQUENCENUMBER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where PICKLISTPICKINGSEQUENCE_ID = ?",
				"delete from PICKLISTPICKINGSEQUENCE where PICKLISTPICKINGSEQUENCE_ID = ?");
		LOAD = SELECT + " where PICKLISTPICKINGSEQUENCE_ID = ?";
		REMOVE_ALL = "delete from PICKLISTPICKINGSEQUENCE where PICKLIST_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PICKLISTPICKINGSEQUENCE where PICKLISTPICKINGSEQUENCE_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both "pickList" and "pickList.ID" map to one column, and so do the two stockRoomLocation
		// forms. Unknown properties pass through unchanged as column names, so a misspelled
		// property reaches the SQL as written.
		switch (property) {
		case "ID":
			return "PICKLISTPICKINGSEQUENCE_ID";
		case "pickList":
		case "pickList.ID":
			return "PICKLIST_ID";
		case "stockRoomLocation":
		case "stockRoomLocation.ID":
			return "STOCKROOMLOCATION_ID";
		case "sequenceNumber":
			return "SEQUENCENUMBER";
		default:
			return property;
		}
	}

	/**
	 * On create the ID is parameter 1 and the timestamp is 6. On store PICKLIST_ID is 1, the
	 * timestamp is 5 and the ID is 6.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, PickListPickingSequence sequence, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// Any failure here propagates as thrown, and the ID is bound before it is set on the
			// object.
			id = getTableNextID(Transaction.getConnection(), "PICKLISTPICKINGSEQUENCE");
			stmt.setLong(index++, id);
			sequence.setID(id);
		}
		stmt.setLong(index++, parentID);
		// The stock room location must be set, or this throws a NullPointerException.
		stmt.setLong(index++, sequence.getStockRoomLocation().getID());
		stmt.setInt(index++, sequence.getSequenceNumber());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, sequence.getID());
		}
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, PickListPickingSequence po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PickListPickingSequence po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	/**
	 * Columns 2 to 6 in the order of SELECT. The object is returned so query can add it to the
	 * list in one step.
	 */
	private PickListPickingSequence read(ResultSet rs, PickListPickingSequence sequence) throws SQLException {
		int index = 2;
		sequence.setPickList(new PickList(rs.getLong(index++)));
		sequence.setStockRoomLocation(new StockRoomLocation(rs.getLong(index++)));
		sequence.setSequenceNumber(rs.getInt(index++));
		sequence.setSystemUserID(rs.getLong(index++));
		sequence.setTimestamp(rs.getTimestamp(index++));
		return sequence;
	}

	@Override
	public void load(PickListPickingSequence po) throws ServerArchipelException {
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
	 * Explicit params are bound first, starting at position 1, and then the criteria. loadAll
	 * passes one parameter with null criteria, and getCollection passes criteria with no
	 * parameters, so the two never share placeholders.
	 */
	private ArrayList<PickListPickingSequence> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<PickListPickingSequence> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			// getSQLWhere is called again and must give the same answer as when the SQL was built,
			// or the binding will not match the placeholders.
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new PickListPickingSequence(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<PickListPickingSequence> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// Adds " where " only when a filter exists, because SELECT has no where clause to extend.
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by PICKLIST_ID, SEQUENCENUMBER", sc);
	}

	/**
	 * The locations of the pick list in the order they are visited.
	 */
	@Override
	public List<PickListPickingSequence> loadAll(long parentID) throws ServerArchipelException {
		// parentID is boxed to a Long and bound through setObject at position 1.
		return query(SELECT + " where PICKLIST_ID = ? order by SEQUENCENUMBER", null, parentID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		PickListPickingSequence sequence = (PickListPickingSequence) po;
		// Returns -1 when no pick list is set, instead of throwing.
		return sequence.getPickList() != null ? sequence.getPickList().getID() : -1L;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		PickListPickingSequence sequence = (PickListPickingSequence) po;
		// The message names the row by ID and sequence number, for example
		// "PickListPickingSequence 12 (3)".
		return "PickListPickingSequence " + sequence.getID() + " (" + sequence.getSequenceNumber() + ")";
	}
}
