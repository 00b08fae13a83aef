/*
 * Stores the links between a stock count schedule and its mobile devices as rows of
 * STOCKCOUNTSCHEDULEMOBILEDEVICE, each with its own ID and the ID of the schedule that owns it.
 * The constructor hands the insert, update and delete statements to PDPOChild and sets LOAD and
 * REMOVE_ALL. create and store fill their statements through the shared bind, so both use one
 * column order. loadAll reads every link of a schedule back, holding only the IDs of schedule and
 * device.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.StockCountSchedule;
import obvatia.bl.delivery.StockCountScheduleMobileDevice;
import obvatia.bl.garment.MobileDevice;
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

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the mobile devices of the stock count schedules
 * (STOCKCOUNTSCHEDULEMOBILEDEVICE), the children of their schedule.
 */
@Repository
public final class PDStockCountScheduleMobileDevice extends PDPOChild<StockCountScheduleMobileDevice> implements IPDStockCountScheduleMobileDevice {

	/**
	 * The insert binds its parameters in this column order: create sets the ID at 1 and bind fills
	 * 2 to 5, so changing one order without the other shifts the values into the wrong columns.
	 */
	private static final String COLUMNS = "STOCKCOUNTSCHEDULEMOBILEDEV_ID, STOCKCOUNTSCHEDULE_ID, MOBILEDEVICE_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDStockCountScheduleMobileDevice() {
		super("insert into STOCKCOUNTSCHEDULEMOBILEDEVICE (" + COLUMNS + ") values (" + getParams(5) + ")",
				"update STOCKCOUNTSCHEDULEMOBILEDEVICE set STOCKCOUNTSCHEDULE_ID = ?, MOBILEDEVICE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where STOCKCOUNTSCHEDULEMOBILEDEV_ID = ?",
				"delete from STOCKCOUNTSCHEDULEMOBILEDEVICE where STOCKCOUNTSCHEDULEMOBILEDEV_ID = ?");
		// The one parameter is the schedule ID; rows come back in device-ID order.
		LOAD = "select " + COLUMNS + " from STOCKCOUNTSCHEDULEMOBILEDEVICE where STOCKCOUNTSCHEDULE_ID = ? order by MOBILEDEVICE_ID";
		REMOVE_ALL = "delete from STOCKCOUNTSCHEDULEMOBILEDEVICE where STOCKCOUNTSCHEDULE_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, StockCountScheduleMobileDevice device, long sysUserID) throws Exception {
		// The ID is put on the device before it is bound, so the caller's object carries its new
		// key after the insert.
		device.setID(getTableNextID(Transaction.getConnection(), "STOCKCOUNTSCHEDULEMOBILEDEV"));
		stmt.setLong(1, device.getID());
		bind(stmt, 2, parentID, device, sysUserID);
		stmt.execute();
		return device.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, StockCountScheduleMobileDevice device, long sysUserID) throws Exception {
		// In the update the four shared columns come first, so bind starting at 1 returns 5, the
		// position of the ID in the where clause; no row updated is reported as NO_DATA_FOUND.
		int index = bind(stmt, 1, parentID, device, sysUserID);
		stmt.setLong(index, device.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next free parameter index: from 2 it returns 6, from 1 it returns 5. The
	 * timestamp is the current time, not the one held by the device.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, StockCountScheduleMobileDevice device, long sysUserID)
			throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, device.getMobileDevice().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public ArrayList<StockCountScheduleMobileDevice> loadAll(long stockCountScheduleID) throws ServerArchipelException {
		ArrayList<StockCountScheduleMobileDevice> devices = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, stockCountScheduleID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Schedule and device are built from their IDs only; any other field must be
				// loaded separately.
				StockCountScheduleMobileDevice device = new StockCountScheduleMobileDevice(rs.getLong(1));
				device.setStockCountSchedule(new StockCountSchedule(rs.getLong(2)));
				device.setMobileDevice(new MobileDevice(rs.getLong(3)));
				device.setSystemUserID(rs.getLong(4));
				device.setTimestamp(rs.getTimestamp(5));
				devices.add(device);
			}
		} catch (SQLException ex) {
			// If handle returns instead of throwing, the list holds the rows read before the
			// failure.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return devices;
	}

	@Override
	public ArrayList getAllStockCountScheduleDevices(long stockCountScheduleId) throws ServerArchipelException {
		// Gives the same list as loadAll, as a raw ArrayList.
		return loadAll(stockCountScheduleId);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((StockCountScheduleMobileDevice) po).getStockCountSchedule().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}
}
