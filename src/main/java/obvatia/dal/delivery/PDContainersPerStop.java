/*
 * Maps containers per stop to and from CONTAINERSPERSTOP rows and queries them by stop and
 * delivery note, including their links to packing notes. CREATE, STORE and LOAD use one column
 * list that bind and read follow position by position. The private select helper runs a where
 * clause against the table under the alias CPS, ordered by ID, and returns every matching row.
 * getNumberOfColliLinkedToPN totals colli through the link table instead of loading rows.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ContainersPerStop;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the containers per stop (CONTAINERSPERSTOP); their links to packing
 * notes are in CONTAINERSPERPNSTOP.
 */
@Repository
public final class PDContainersPerStop extends PersistenceDelegate<ContainersPerStop> implements IPDContainersPerStop {

	/**
	 * CONTAINERSPERSTOP_ID must stay first: create binds it at 1 and read starts at column 2.
	 */
	private static final String COLUMNS = "CONTAINERSPERSTOP_ID, STOP_ID, CONTAINER_ID, DELIVERYNOTE_ID, NUMBEROFCOLLI, SYSTEMUSER_ID, TIMESTAMP";

	public PDContainersPerStop() {
		CREATE = "insert into CONTAINERSPERSTOP (" + COLUMNS + ") values (" + getParams(7) + ")";
		STORE = "update CONTAINERSPERSTOP set STOP_ID = ?, CONTAINER_ID = ?, DELIVERYNOTE_ID = ?, NUMBEROFCOLLI = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where CONTAINERSPERSTOP_ID = ?";
		LOAD = "select " + COLUMNS + " from CONTAINERSPERSTOP where CONTAINERSPERSTOP_ID = ?";
		REMOVE = "delete from CONTAINERSPERSTOP where CONTAINERSPERSTOP_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTAINERSPERSTOP where CONTAINERSPERSTOP_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these four properties map to a column; NUMBEROFCOLLI has no property here, and any
		// unlisted name raises IllegalArgumentException.
		switch (property) {
		case "ID":
			return "CONTAINERSPERSTOP_ID";
		case "stopID":
			return "STOP_ID";
		case "containerID":
			return "CONTAINER_ID";
		case "deliveryNoteID":
			return "DELIVERYNOTE_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, ContainersPerStop po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "CONTAINERSPERSTOP"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ContainersPerStop po, long sysUserID) throws Exception {
		// bind fills positions 1 to 6 and returns 7, the key position in STORE's where clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the six non-key columns from index on and returns the next free index; the user and
	 * the current time are stamped on every write.
	 */
	private static int bind(PreparedStatement stmt, int index, ContainersPerStop po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getStopID());
		stmt.setLong(index++, po.getContainerID());
		// A delivery note ID of zero or less is stored as NULL, and read maps NULL back to -1.
		if (po.getDeliveryNoteID() > 0) {
			stmt.setLong(index++, po.getDeliveryNoteID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, po.getNumberOfColli());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContainersPerStop po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static void read(ResultSet rs, ContainersPerStop po) throws SQLException {
		po.setStopID(rs.getLong(2));
		po.setContainerID(rs.getLong(3));
		// The wasNull check must come right after getLong, which gives 0 for NULL.
		long id = rs.getLong(4);
		po.setDeliveryNoteID(rs.wasNull() ? -1 : id);
		po.setNumberOfColli(rs.getInt(5));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
	}

	private ArrayList<ContainersPerStop> select(String where, long... values) throws ServerArchipelException {
		ArrayList<ContainersPerStop> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The CPS alias lets where clauses from callers refer to this table, as the not-exists
			// subquery does.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CONTAINERSPERSTOP CPS where " + where + " order by CONTAINERSPERSTOP_ID");
			for (int i = 0; i < values.length; i++) {
				// Every value is bound as a long, in the order the placeholders appear in the
				// where text.
				stmt.setLong(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ContainersPerStop containersPerStop = new ContainersPerStop(rs.getLong(1));
				read(rs, containersPerStop);
				result.add(containersPerStop);
			}
		} catch (SQLException e) {
			// If handle returns, the rows read before the failure are returned, or an empty list
			// if none were.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList getAllContainersPerStopForGrid(long stopID) throws ServerArchipelException {
		return select("STOP_ID = ?", stopID);
	}

	/**
	 * The containers per stop of the stop and delivery note that no packing note is linked to.
	 */
	@Override
	public List<ContainersPerStop> getContainersPerStopNotLinkedToPN(long stopID, long deliveryNoteID) throws ServerArchipelException {
		// DELIVERYNOTE_ID = ? never matches a NULL column, so rows stored without a delivery note
		// are never returned here.
		return select("STOP_ID = ? and DELIVERYNOTE_ID = ? and not exists (select 1 from CONTAINERSPERPNSTOP PN"
				+ " where PN.CONTAINERSPERSTOP_ID = CPS.CONTAINERSPERSTOP_ID)", stopID, deliveryNoteID);
	}

	@Override
	public long getNumberOfColliLinkedToPN(long packingNoteID, long containerID, long deliveryNoteID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// sum over no rows is NULL, so nvl turns it into 0. A row linked to the packing note
			// twice is counted twice: colli 3 and 4, with the 4 linked twice, give 11.
			stmt = Transaction.getConnection().prepareStatement("select nvl(sum(CPS.NUMBEROFCOLLI), 0) from CONTAINERSPERSTOP CPS"
					+ " join CONTAINERSPERPNSTOP PN on PN.CONTAINERSPERSTOP_ID = CPS.CONTAINERSPERSTOP_ID"
					+ " where PN.PACKINGNOTE_ID = ? and CPS.CONTAINER_ID = ? and CPS.DELIVERYNOTE_ID = ?");
			stmt.setLong(1, packingNoteID);
			stmt.setLong(2, containerID);
			stmt.setLong(3, deliveryNoteID);
			rs = stmt.executeQuery();
			// The aggregate always returns one row, so the 0 branch is reached only if none comes
			// back.
			return rs.next() ? rs.getLong(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
