/*
 * Maps sorting device messages to rows of LTXSORTINGDEVICEMESSAGE under their device. The
 * constructor passes insert, update and delete to the parent class and sets the lock and
 * bulk-delete queries. create and store fill the shared columns through bind, with the device ID
 * as parent. loadAll reads all messages of one device in ID order and sets the device from the
 * given parent ID, not from a column.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.LTXSortingDevice;
import obvatia.bl.pwb.LTXSortingDeviceMessage;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Delegate of the messages of the sorting devices (table LTXSORTINGDEVICEMESSAGE), stored with
 * their device.
 */
@Repository
public class PDLTXSortingDeviceMessage extends PDPOChild<LTXSortingDeviceMessage> implements IPDLTXSortingDeviceMessage {

	public PDLTXSortingDeviceMessage() {
		// Seven columns and seven placeholders; in the update the row ID comes last.
		super("insert into LTXSORTINGDEVICEMESSAGE (LTXSORTINGDEVICEMESSAGE_ID, LTXSORTINGDEVICE_ID, MESSAGETYPE, MESSAGE, STATUS, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(7) + ")",
				"update LTXSORTINGDEVICEMESSAGE set LTXSORTINGDEVICE_ID = ?, MESSAGETYPE = ?, MESSAGE = ?, STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
						+ "where LTXSORTINGDEVICEMESSAGE_ID = ?",
				"delete from LTXSORTINGDEVICEMESSAGE where LTXSORTINGDEVICEMESSAGE_ID = ?");
		// Deletes every message of one device in one statement.
		REMOVE_ALL = "delete from LTXSORTINGDEVICEMESSAGE where LTXSORTINGDEVICE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from LTXSORTINGDEVICEMESSAGE where LTXSORTINGDEVICEMESSAGE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, LTXSortingDeviceMessage po, long sysUserID) throws Exception {
		// The ID is on the object before the insert runs and is returned afterwards.
		po.setID(getTableNextID(Transaction.getConnection(), "LTXSORTINGDEVICEMESSAGE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, LTXSortingDeviceMessage po, long sysUserID) throws Exception {
		// bind fills 1 to 6 and returns 7, the where placeholder; zero updated rows raise
		// NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Starting at 2 it fills 2 to 7 and returns 8. Message type and status are written as plain
	 * ints.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, LTXSortingDeviceMessage po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, po.getMessageType());
		stmt.setString(index++, po.getMessage());
		stmt.setInt(index++, po.getStatus());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public List<LTXSortingDeviceMessage> loadAll(long parentID) throws ServerArchipelException {
		List<LTXSortingDeviceMessage> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The device column is not selected, so the positions shift: 2 is the type and 6 the
			// timestamp.
			stmt = Transaction.getConnection().prepareStatement("select LTXSORTINGDEVICEMESSAGE_ID, MESSAGETYPE, MESSAGE, STATUS, SYSTEMUSER_ID, TIMESTAMP "
					+ "from LTXSORTINGDEVICEMESSAGE where LTXSORTINGDEVICE_ID = ? order by LTXSORTINGDEVICEMESSAGE_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				LTXSortingDeviceMessage po = new LTXSortingDeviceMessage(rs.getLong(1));
				// Each loaded message gets its own device object carrying only the parent ID.
				po.setSortingDevice(new LTXSortingDevice(parentID));
				po.setMessageType(rs.getInt(2));
				po.setMessage(rs.getString(3));
				po.setStatus(rs.getInt(4));
				po.setSystemUserID(rs.getLong(5));
				po.setTimestamp(rs.getTimestamp(6));
				result.add(po);
			}
		} catch (SQLException ex) {
			// If handle returns instead of throwing, the rows read so far are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The message's device must be set; loadAll sets it.
		return ((LTXSortingDeviceMessage) po).getSortingDevice().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// A null message text shows up as the word null in the message.
		return "Sorting device message " + ((LTXSortingDeviceMessage) po).getMessage();
	}

	@Override
	public ArrayList<LTXSortingDeviceMessage> getCommandForMovingDevice(long deviceID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCommandForMovingDevice");
	}

	@Override
	public ArrayList<LTXSortingDeviceMessage> getCommandsForDevice(long deviceID, int status, ArrayList types) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCommandsForDevice");
	}
}
