/*
 * Maps ShipmentListMatLine objects to SHIPMENTLISTMATLINE rows and back. It also runs the queries
 * and counters used when containers of a shipment list of mats are received. The constructor fills
 * the inherited CREATE, LOAD, STORE, REMOVE and LOCK_AND_GET_UPD_INFO statements, which the base
 * class prepares and passes to create, store and loadInfo. bind and read follow the column order
 * of COLUMNS, so a column added there must also be added to both, to the parameter count of CREATE
 * and to STORE. The receive counters change QUANTITYRECEIVED in SQL rather than through store, and
 * stamp the session user and the current time.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ContainerType;
import obvatia.bl.delivery.ShipmentListMat;
import obvatia.bl.delivery.ShipmentListMatLine;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.msl.reponse.ReceiveShipmentListMatLineDTO;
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
 * The persistence delegate of the lines of the shipment lists of mats (SHIPMENTLISTMATLINE).
 */
@Repository
public final class PDShipmentListMatLine extends PersistenceDelegate<ShipmentListMatLine> implements IPDShipmentListMatLine {

	/**
	 * The ID is column 1 and the seven data columns follow in positions 2 to 8; read takes its
	 * column numbers from this order.
	 */
	private static final String COLUMNS = "SHIPMENTLISTMATLINE_ID, SHIPMENTLISTMAT_ID, TYPE, CONTAINERTYPE_ID, QUANTITYSHIPPED, QUANTITYRECEIVED,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from SHIPMENTLISTMATLINE";

	public PDShipmentListMatLine() {
		// getParams(8) must match the eight names in COLUMNS, or the insert fails on a count
		// mismatch.
		CREATE = "insert into SHIPMENTLISTMATLINE (" + COLUMNS + ") values (" + getParams(8) + ")";
		LOAD = SELECT + " where SHIPMENTLISTMATLINE_ID = ?";
		// The seven data columns come in the same order bind writes them, and the ID is the eighth
		// parameter, set at the index bind returns.
		STORE = "update SHIPMENTLISTMATLINE set SHIPMENTLISTMAT_ID = ?, TYPE = ?, CONTAINERTYPE_ID = ?, QUANTITYSHIPPED = ?, QUANTITYRECEIVED = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where SHIPMENTLISTMATLINE_ID = ?";
		REMOVE = "delete from SHIPMENTLISTMATLINE where SHIPMENTLISTMATLINE_ID = ?";
		// Selects only the audit columns of one row with for update, so the row stays locked until
		// the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SHIPMENTLISTMATLINE where SHIPMENTLISTMATLINE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ShipmentListMatLine line, long sysUserID) throws Exception {
		// The new ID is taken before the insert and written back to the line, so the caller sees
		// it both on the object and as the return value.
		line.setID(getTableNextID(Transaction.getConnection(), "SHIPMENTLISTMATLINE"));
		stmt.setLong(1, line.getID());
		// bind fills parameters 2 to 8 after the ID in parameter 1.
		bind(stmt, 2, line, sysUserID);
		stmt.execute();
		return line.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ShipmentListMatLine line, long sysUserID) throws Exception {
		// Starting at 1, bind fills the seven data columns and returns 8, the position of the ID
		// in the where clause.
		int index = bind(stmt, 1, line, sysUserID);
		stmt.setLong(index, line.getID());
		// No updated row means the ID no longer exists; it is reported as an SQLException carrying
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next free index: from 2 it returns 9, from 1 it returns 8. The shipment list and
	 * the container type must be set, since getID is called on both. The user ID comes from the
	 * argument and the timestamp is the current time, not the line's own fields.
	 */
	private static int bind(PreparedStatement stmt, int index, ShipmentListMatLine line, long sysUserID) throws SQLException {
		stmt.setLong(index++, line.getShipmentListMat().getID());
		stmt.setInt(index++, line.getType());
		stmt.setLong(index++, line.getContainerType().getID());
		stmt.setInt(index++, line.getQuantityShipped());
		stmt.setInt(index++, line.getQuantityReceived());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ShipmentListMatLine line) throws Exception {
		// Only the result set is closed here; the statement belongs to the caller that prepared
		// it.
		ResultSet rs = null;
		try {
			stmt.setLong(1, line.getID());
			rs = stmt.executeQuery();
			// A missing row is turned into NO_DATA_FOUND instead of leaving the line unfilled.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, line);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Starts at column 2 because the caller has already given the line its ID. The shipment list
	 * and the container type are created holding only their IDs.
	 */
	private static void read(ResultSet rs, ShipmentListMatLine line) throws SQLException {
		line.setShipmentListMat(new ShipmentListMat(rs.getLong(2)));
		line.setType(rs.getInt(3));
		line.setContainerType(new ContainerType(rs.getLong(4)));
		line.setQuantityShipped(rs.getInt(5));
		line.setQuantityReceived(rs.getInt(6));
		line.setSystemUserID(rs.getLong(7));
		line.setTimestamp(rs.getTimestamp(8));
	}

	/**
	 * The lines that the query selects, its columns being COLUMNS, for the values bound in order.
	 */
	private ArrayList<ShipmentListMatLine> select(String sql, Object... values) throws ServerArchipelException {
		ArrayList<ShipmentListMatLine> lines = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// JDBC parameters are 1-based, so value i goes to position i + 1.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ShipmentListMatLine line = new ShipmentListMatLine(rs.getLong(1));
				read(rs, line);
				lines.add(line);
			}
		} catch (SQLException ex) {
			// If the handler returns instead of throwing, the lines read so far are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lines;
	}

	@Override
	public ArrayList<ShipmentListMatLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<ShipmentListMatLine> lines = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Without a where clause every line is selected; the result is always in ID order.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by SHIPMENTLISTMATLINE_ID");
			if (where != null) {
				// Variables are bound only when getSQLWhere produced a clause to hold them.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ShipmentListMatLine line = new ShipmentListMatLine(rs.getLong(1));
				read(rs, line);
				lines.add(line);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lines;
	}

	@Override
	public List<ShipmentListMatLine> getAllShipmentListMatLineNotReceived(long shipmentListMatId) throws ServerArchipelException {
		// Keeps only lines with fewer containers received than shipped: shipped 5 and received 3
		// is kept, shipped 5 and received 5 is not.
		return select(SELECT + " where SHIPMENTLISTMAT_ID = ? and QUANTITYRECEIVED < QUANTITYSHIPPED order by SHIPMENTLISTMATLINE_ID", shipmentListMatId);
	}

	@Override
	public ShipmentListMatLine getReceiveShipmentListMatLines(long shipmentListMatId, long containerTypeId) throws ServerArchipelException {
		// When several lines share the list and the container type, the one with the lowest ID is
		// returned; when there is none, null is returned.
		List<ShipmentListMatLine> lines = select(SELECT + " where SHIPMENTLISTMAT_ID = ? and CONTAINERTYPE_ID = ? order by SHIPMENTLISTMATLINE_ID",
				shipmentListMatId, containerTypeId);
		return lines.isEmpty() ? null : lines.get(0);
	}

	@Override
	public boolean hasShipmentListMatLines(long shipmentListMatId, int type) throws ServerArchipelException {
		// Full rows are read only to test whether any exist; the order does not matter, so none is
		// given.
		return !select(SELECT + " where SHIPMENTLISTMAT_ID = ? and TYPE = ?", shipmentListMatId, type).isEmpty();
	}

	/**
	 * Counts one more container of the line as received.
	 */
	@Override
	public void updateMatShipmentListLineForReceive(long shipmentListMatLineId) throws ServerArchipelException {
		// The increment is done in SQL on the current row value, not on a copy read in Java.
		// Nothing caps it at QUANTITYSHIPPED.
		updateReceived(shipmentListMatLineId, "QUANTITYRECEIVED + 1");
	}

	/**
	 * Takes back the receipt of one container of the line.
	 */
	@Override
	public void updateMatShipmentListLineForUndoReceive(long shipmentListMatLineId) throws ServerArchipelException {
		// greatest keeps the count from going below zero: 3 becomes 2, and 0 stays 0.
		updateReceived(shipmentListMatLineId, "greatest(QUANTITYRECEIVED - 1, 0)");
	}

	private void updateReceived(long lineID, String received) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// The received text is put straight into the SQL; it only ever comes from the two
			// fixed expressions above.
			stmt = Transaction.getConnection().prepareStatement("update SHIPMENTLISTMATLINE set QUANTITYRECEIVED = " + received
					+ ", SYSTEMUSER_ID = ?, TIMESTAMP = ? where SHIPMENTLISTMATLINE_ID = ?");
			// The audit columns take the session user and the current time, like bind does.
			stmt.setLong(1, getSysUserID());
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(3, lineID);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * The number of containers of the line that are still to be received.
	 */
	@Override
	public int getTotalNumberToReceive(long shipmentListMatLineId) throws ServerArchipelException {
		// Reuses the single-row LOAD query through select. A missing line gives 0.
		List<ShipmentListMatLine> lines = select(LOAD, shipmentListMatLineId);
		// Math.max clamps the result at zero: shipped 4 and received 1 gives 3; shipped 4 and
		// received 6 gives 0.
		return lines.isEmpty() ? 0 : Math.max(lines.get(0).getQuantityShipped() - lines.get(0).getQuantityReceived(), 0);
	}

	@Override
	public void removeShipmentListMatLine(long shipmentListMatLineId, long containerTypeId) throws ServerArchipelException {
		removeRecords("SHIPMENTLISTMATLINE", "SHIPMENTLISTMATLINE_ID", shipmentListMatLineId, "CONTAINERTYPE_ID", containerTypeId);
	}

	/**
	 * The lines of the list with their container type and the numbers shipped and received.
	 */
	@Override
	public List<ReceiveShipmentListMatLineDTO> getShipmentListMatLinesForReceiveOneByOne(long shipmentListMatId) throws ServerArchipelException {
		List<ReceiveShipmentListMatLineDTO> lines = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The left joins keep a line even when its container type or its description is
			// missing. nvl falls back to the container type code when there is no description in
			// the language, and gives null when both are missing.
			stmt = Transaction.getConnection().prepareStatement("select L.SHIPMENTLISTMATLINE_ID, L.CONTAINERTYPE_ID, nvl(CTD.DESCRIPTION, CT.CODE),"
					+ " L.QUANTITYSHIPPED, L.QUANTITYRECEIVED from SHIPMENTLISTMATLINE L left join CONTAINERTYPE CT on CT.CONTAINERTYPE_ID = L.CONTAINERTYPE_ID"
					+ " left join CONTAINERTYPE_DESC CTD on CTD.CONTAINERTYPE_ID = L.CONTAINERTYPE_ID and CTD.LANGUAGE_ID = ?"
					+ " where L.SHIPMENTLISTMAT_ID = ? order by L.SHIPMENTLISTMATLINE_ID");
			// The language is parameter 1 because it sits in the join condition, not in the where
			// clause. That way, a missing description does not drop the line.
			stmt.setLong(1, getSession().getCurrentLanguage().getID());
			stmt.setLong(2, shipmentListMatId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ReceiveShipmentListMatLineDTO line = new ReceiveShipmentListMatLineDTO();
				line.setShipmentListMatLineId(rs.getLong(1));
				line.setContainerTypeId(rs.getLong(2));
				line.setContainerType(rs.getString(3));
				line.setQuantityShipped(rs.getInt(4));
				line.setQuantityReceived(rs.getInt(5));
				lines.add(line);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lines;
	}
}
