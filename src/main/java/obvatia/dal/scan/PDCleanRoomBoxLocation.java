/*
 * Persists CLEANROOMBOXLOCATION rows, which tie a box location number to a workstation, container
 * and packing note with a status and product count. create and store share bind, and read serves
 * loadInfo and select. Beyond plain persistence, moveContainer rewrites only the location, user
 * and time of one row through the update helper. Two existence checks go through exists, one of
 * them comparing a row with other rows of its packing note. Every helper gets its statement from
 * the transaction's connection.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.scan.CleanRoomBoxLocation;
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
 * The persistence delegate of the clean room box locations (table CLEANROOMBOXLOCATION).
 */
@Repository
public class PDCleanRoomBoxLocation extends PersistenceDelegate<CleanRoomBoxLocation> implements IPDCleanRoomBoxLocation {

	/**
	 * The column order fixes the indexes read uses: 1 is the ID, and 2 to 9 are the fields.
	 */
	private static final String SELECT = "select CLEANROOMBOXLOCATION_ID, BOXLOCATION_ID, WORKSTATION_ID, CONTAINER_ID, PN_ID, BOXSTATUS, NOOFPRODUCTS, SYSTEMUSER_ID, TIMESTAMP"
			+ " from CLEANROOMBOXLOCATION";

	public PDCleanRoomBoxLocation() {
		CREATE = "insert into CLEANROOMBOXLOCATION (CLEANROOMBOXLOCATION_ID, BOXLOCATION_ID, WORKSTATION_ID, CONTAINER_ID, PN_ID, BOXSTATUS, NOOFPRODUCTS, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(9) + ")";
		STORE = "update CLEANROOMBOXLOCATION set BOXLOCATION_ID = ?, WORKSTATION_ID = ?, CONTAINER_ID = ?, PN_ID = ?, BOXSTATUS = ?, NOOFPRODUCTS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLEANROOMBOXLOCATION_ID = ?";
		REMOVE = "delete from CLEANROOMBOXLOCATION where CLEANROOMBOXLOCATION_ID = ?";
		LOAD = SELECT + " where CLEANROOMBOXLOCATION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CLEANROOMBOXLOCATION where CLEANROOMBOXLOCATION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CleanRoomBoxLocation po, long sysUserID) throws Exception {
		// The new ID comes from getTableNextID for CLEANROOMBOXLOCATION and is set on the object
		// before binding.
		po.setID(getTableNextID(Transaction.getConnection(), "CLEANROOMBOXLOCATION"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, CleanRoomBoxLocation po, long sysUserID) throws Exception {
		// bind fills 1 to 8 and returns 9, the index of the WHERE CLEANROOMBOXLOCATION_ID
		// parameter. No row updated is reported as NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, CleanRoomBoxLocation po, long sysUserID) throws SQLException {
		// BOXLOCATION_ID is bound as a plain int, so 0 is written as 0. The container and packing
		// note IDs go through setID and become NULL when 0 or less. Starting at 2 it returns 10.
		stmt.setInt(index++, po.getBoxLocationID());
		setID(stmt, index++, po.getWorkstation());
		setID(stmt, index++, po.getContainerID());
		setID(stmt, index++, po.getPackingNoteID());
		stmt.setInt(index++, po.getBoxStatus());
		stmt.setInt(index++, po.getNoOfProducts());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		setID(stmt, index, po != null ? po.getID() : -1);
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	/**
	 * A NULL reads as -1 rather than 0. Binding -1 again writes NULL, so a NULL survives a load
	 * followed by a store.
	 */
	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CleanRoomBoxLocation po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static CleanRoomBoxLocation read(ResultSet rs, CleanRoomBoxLocation po) throws SQLException {
		// Read with getInt, so a NULL location loads as 0.
		po.setBoxLocationID(rs.getInt(2));
		po.setWorkstation(rs.getLong(3) > 0 ? new Workstation(rs.getLong(3)) : null);
		// The container and packing note load as -1 when NULL, while the workstation loads as
		// null.
		po.setContainerID(getID(rs, 4));
		po.setPackingNoteID(getID(rs, 5));
		po.setBoxStatus(rs.getInt(6));
		po.setNoOfProducts(rs.getInt(7));
		po.setSystemUserID(rs.getLong(8));
		po.setTimestamp(rs.getTimestamp(9));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<CleanRoomBoxLocation> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<CleanRoomBoxLocation> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new CleanRoomBoxLocation(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<CleanRoomBoxLocation> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		return select(SELECT + (where != null ? " where " + where : "") + " order by BOXLOCATION_ID", where != null ? sc : null);
	}

	@Override
	public boolean moveContainer(CleanRoomBoxLocation container, int newLocationId) throws ServerArchipelException {
		// Only the location, user and time columns change; the rest of the row stays as it is. The
		// user comes from getSysUserID. If no row is updated, because the ID is unknown or the
		// update helper handled an SQLException, the method returns false and the object keeps its
		// old location.
		if (update("update CLEANROOMBOXLOCATION set BOXLOCATION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CLEANROOMBOXLOCATION_ID = ?",
				newLocationId, getSysUserID(), new Timestamp(System.currentTimeMillis()), container.getID()) == 0) {
			return false;
		}
		// The object is changed only after the row was written, so the two stay in step.
		container.setBoxLocationID(newLocationId);
		return true;
	}

	@Override
	public boolean existsCRBLForWorkstationAndContainer(long id, long containerId) throws ServerArchipelException {
		// The workstation ID is bound at 1 and the container ID at 2; both must match the same
		// row.
		return exists("select 1 from CLEANROOMBOXLOCATION where WORKSTATION_ID = ? and CONTAINER_ID = ?", id, containerId);
	}

	/**
	 * True when another box location holds the packing note of the given one in another status.
	 */
	@Override
	public boolean existsCRBLForOtherPN(long cleanRoomBoxLocationId) throws ServerArchipelException {
		// O is the given row, and C is any row with the same PN_ID but a different BOXSTATUS, so C
		// is never O itself. A NULL PN_ID never matches, and an unknown ID gives false.
		return exists("select 1 from CLEANROOMBOXLOCATION C, CLEANROOMBOXLOCATION O where O.CLEANROOMBOXLOCATION_ID = ? and C.PN_ID = O.PN_ID"
				+ " and C.BOXSTATUS <> O.BOXSTATUS", cleanRoomBoxLocationId);
	}

	/**
	 * True when sql finds a row, with the values bound in order.
	 */
	private boolean exists(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			// Only the existence of a first row is checked; no column is read.
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Runs the update or delete sql with the values bound in order; returns the number of rows.
	 */
	private int update(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			// The count is the number of rows the statement changed; moveContainer treats 0 as
			// failure.
			return stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only if handle returns instead of throwing, in which case the caller sees 0
			// rows.
			return 0;
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public int getProductLocationForCleanRoom(CleanRoomBoxLocation container) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductLocationForCleanRoom");
	}

	@Override
	public boolean releaseLocation(CleanRoomBoxLocation container) throws ServerArchipelException {
		throw new UnsupportedOperationException("releaseLocation");
	}

	@Override
	public int getNoProductsFromBox(CleanRoomBoxLocation container) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoProductsFromBox");
	}

	@Override
	public boolean existsCRBLLoadingForWorkstation(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsCRBLLoadingForWorkstation");
	}
}
