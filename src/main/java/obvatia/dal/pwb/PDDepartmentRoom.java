/*
 * Maps the rows of DEPARTMENTROOM to DepartmentRoom objects owned by a department, giving the
 * PDPOChild base the SQL text, parameter binding and row reading it works with. A room has a text
 * room number and an optional distribution point. Inserts draw a new table ID and record the
 * department. Updates bind the department first and the room ID last. A shared binder writes the
 * remaining columns with the acting user and current time. Loading by department returns the rooms
 * ordered by room number.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.pwb.DepartmentRoom;
import obvatia.bl.pwb.DepartmentRoomWeb;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the rooms of the departments (table DEPARTMENTROOM); the parent is
 * the department.
 */
@Repository
public class PDDepartmentRoom extends PDPOChild<DepartmentRoom> implements IPDDepartmentRoom {

	/**
	 * The order is positional for read, which uses indexes 1 to 6, and for create, which binds 1
	 * to 6, so both and the getParams count must follow any change.
	 */
	private static final String COLUMNS = "DEPARTMENTROOM_ID, DEPARTMENT_ID, ROOMNUMBER, DISTRIBUTIONPOINT_ID, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Passes insert, update and delete-by-ID statements to the superclass; the update begins with
	 * DEPARTMENT_ID and ends with the key, which is the order store binds in.
	 */
	public PDDepartmentRoom() {
		super("insert into DEPARTMENTROOM (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update DEPARTMENTROOM set DEPARTMENT_ID = ?, ROOMNUMBER = ?,"
				+ " DISTRIBUTIONPOINT_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DEPARTMENTROOM_ID = ?",
				"delete from DEPARTMENTROOM where DEPARTMENTROOM_ID = ?");
		// Removes every room of one department, selected by DEPARTMENT_ID.
		REMOVE_ALL = "delete from DEPARTMENTROOM where DEPARTMENT_ID = ?";
		LOAD = "select " + COLUMNS + " from DEPARTMENTROOM where DEPARTMENTROOM_ID = ?";
		// The for update select locks the room row until the transaction ends and returns its last
		// user and timestamp.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DEPARTMENTROOM where DEPARTMENTROOM_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, DepartmentRoom po, long sysUserID) throws Exception {
		// The room ID is taken from getTableNextID on the transaction's connection before the
		// insert.
		long id = getTableNextID(Transaction.getConnection(), "DEPARTMENTROOM");
		po.setID(id);
		// ID and department ID are set on the object before executeUpdate, so the object holds
		// them even if the insert fails; parameters 1 and 2 take them and bind fills 3 to 6.
		po.setDepartmentID(parentID);
		stmt.setLong(1, id);
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, DepartmentRoom po, long sysUserID) throws Exception {
		// Department ID is parameter 1; bind fills 2 to 5 and returns 6, the position of the
		// where-clause room ID.
		stmt.setLong(1, parentID);
		stmt.setLong(bind(stmt, 2, po, sysUserID), po.getID());
		// An update that touches no row means the room ID does not exist, which is reported as an
		// SQLException with vendor code NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds room number, distribution point, user and current time from index on and returns the
	 * next index, so a start of 3 returns 7 and a start of 2 returns 6.
	 */
	private static int bind(PreparedStatement stmt, int index, DepartmentRoom po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getRoomNumber());
		setID(stmt, index++, po.getDistributionPoint());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds NULL of type NUMERIC when there is no distribution point, otherwise its ID.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	private static DepartmentRoom read(ResultSet rs, DepartmentRoom po) throws SQLException {
		po.setID(rs.getLong(1));
		po.setDepartmentID(rs.getLong(2));
		po.setRoomNumber(rs.getString(3));
		// getLong returns 0 for NULL, so wasNull decides whether the room has no distribution
		// point or one with the read ID; the point is rebuilt from its ID alone.
		long id = rs.getLong(4);
		po.setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(id));
		po.setSystemUserID(rs.getLong(5));
		po.setTimestamp(rs.getTimestamp(6));
		return po;
	}

	@Override
	public void load(DepartmentRoom po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Fills the given object in place from the row with its ID; a missing row raises
			// NO_DATA_FOUND, and every failure goes to ExceptionHandlerServer.handle with the
			// isLogNoDataFoundException flag.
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
			// Closes the result set and statement on success and on failure alike.
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public ArrayList<DepartmentRoom> loadAll(long parentID) throws ServerArchipelException {
		ArrayList<DepartmentRoom> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Rooms come back in the database's ordering of ROOMNUMBER; a department without rooms
			// gives an empty list, and this catch takes SQLException alone.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from DEPARTMENTROOM where DEPARTMENT_ID = ? order by ROOMNUMBER");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new DepartmentRoom()));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The cast requires a DepartmentRoom and throws ClassCastException for other objects.
		return ((DepartmentRoom) po).getDepartmentID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "DepartmentRoom " + po.getID();
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both "distributionPoint" and "distributionPoint.ID" give DISTRIBUTIONPOINT_ID; unlisted
		// properties are returned unchanged.
		switch (property) {
		case "ID":
			return "DEPARTMENTROOM_ID";
		case "departmentID":
			return "DEPARTMENT_ID";
		case "roomNumber":
			return "ROOMNUMBER";
		case "distributionPoint":
		case "distributionPoint.ID":
			return "DISTRIBUTIONPOINT_ID";
		default:
			return property;
		}
	}

	@Override
	public DepartmentRoom getDepartmentByNumber(long _departmentID, String _departmentRoomNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDDepartmentRoom.getDepartmentByNumber");
	}

	@Override
	public ArrayList<DepartmentRoomWeb> getDepartmentRoomsForWeb(long _departmentID, long _customerID, int _orderBy, boolean _onlyResidentUnits) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDDepartmentRoom.getDepartmentRoomsForWeb");
	}

	@Override
	public boolean existsClientResident(long _primaryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDDepartmentRoom.existsClientResident");
	}

	@Override
	public ArrayList<DepartmentRoom> getDepartmentRoomsByDepartment(long _departmentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDDepartmentRoom.getDepartmentRoomsByDepartment");
	}

	@Override
	public DepartmentRoom getDepartmentRoomDetails(long _roomID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDDepartmentRoom.getDepartmentRoomDetails");
	}
}
