/*
 * Reads and writes the GPS fixes of stops in STOPGPSDATA, each row keyed by its own ID and tied to
 * a stop by STOP_ID. The constructor passes its insert, update and delete statements to the
 * superclass and sets a per-stop delete and a row-locking read. create and store fill their
 * statements through bind, which fixes the column order after the ID. loadAll, and loadStopGPSData
 * through it, rebuild a stop's fixes in time order, and getErrorMessage names the stop through
 * getParentID.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.Stop;
import obvatia.bl.billing.StopGPSData;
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
 * The persistence delegate of the GPS positions recorded at the stops (STOPGPSDATA), the children
 * of the stop.
 */
@Repository
public class PDStopGPSData extends PDPOChild<StopGPSData> implements IPDStopGPSData {

	/**
	 * Shared column order: loadAll reads result positions 1 to 8 in exactly this sequence, and the
	 * insert's values follow it too.
	 */
	private static final String COLUMNS = "STOPGPSDATA_ID, STOP_ID, GPSTYPE, LATITUDE, LONGITUDE, GPSTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP";

	public PDStopGPSData() {
		super("insert into STOPGPSDATA (" + COLUMNS + ") values (" + getParams(8) + ")",
				"update STOPGPSDATA set STOP_ID = ?, GPSTYPE = ?, LATITUDE = ?, LONGITUDE = ?, GPSTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where STOPGPSDATA_ID = ?",
				"delete from STOPGPSDATA where STOPGPSDATA_ID = ?");
		// Deletes every fix of one stop in a single statement, bound by the stop ID.
		REMOVE_ALL = "delete from STOPGPSDATA where STOP_ID = ?";
		// Locks the row with for update while reading who last wrote it and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOPGPSDATA where STOPGPSDATA_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long stopID, StopGPSData gpsData, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "STOPGPSDATA");
		gpsData.setID(id);
		stmt.setLong(1, id);
		// The new ID sits at position 1, so bind starts at 2 and fills positions 2 to 8.
		bind(stmt, 2, stopID, gpsData, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long stopID, StopGPSData gpsData, long sysUserID) throws Exception {
		// bind fills the seven set columns at positions 1 to 7 and returns 8, which is where the
		// ID of the where clause is bound.
		stmt.setLong(bind(stmt, 1, stopID, gpsData, sysUserID), gpsData.getID());
		// No updated row means no row has this ID; the SQLException carries NO_DATA_FOUND as its
		// vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private int bind(PreparedStatement stmt, int index, long stopID, StopGPSData gpsData, long sysUserID) throws SQLException {
		stmt.setLong(index++, stopID);
		stmt.setInt(index++, gpsData.getGpsType());
		stmt.setDouble(index++, gpsData.getLatitude());
		stmt.setDouble(index++, gpsData.getLongitude());
		stmt.setTimestamp(index++, gpsData.getGpsTimestamp());
		stmt.setLong(index++, sysUserID);
		// The row timestamp is always the server's current time when binding, never a value taken
		// from the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public ArrayList<StopGPSData> loadAll(long stopID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StopGPSData> result = new ArrayList<>();
		try {
			// Fixes with equal GPSTIMESTAMP fall back to ID order, so repeated loads list them the
			// same way.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from STOPGPSDATA where STOP_ID = ? order by GPSTIMESTAMP, STOPGPSDATA_ID");
			stmt.setLong(1, stopID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				StopGPSData gpsData = new StopGPSData(rs.getLong(1));
				// The stop built here carries only its ID, nothing else of the stop is loaded.
				gpsData.setStop(new Stop(rs.getLong(2)));
				gpsData.setGpsType(rs.getInt(3));
				gpsData.setLatitude(rs.getDouble(4));
				gpsData.setLongitude(rs.getDouble(5));
				gpsData.setGpsTimestamp(rs.getTimestamp(6));
				gpsData.setSystemUserID(rs.getLong(7));
				gpsData.setTimestamp(rs.getTimestamp(8));
				result.add(gpsData);
			}
		} catch (SQLException e) {
			// If handle returns instead of throwing, the fixes read before the failure are still
			// returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public List<StopGPSData> loadStopGPSData(long stopID) throws ServerArchipelException {
		return loadAll(stopID);
	}

	@Override
	public void loadStopGPSDataForStops(List<Stop> stops) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadStopGPSDataForStops");
	}

	@Override
	protected long getParentID(PersistentObject po) {
		StopGPSData gpsData = (StopGPSData) po;
		// A fix with no stop yields -1 instead of an ID.
		return gpsData.getStop() != null ? gpsData.getStop().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "GPS data " + po.getID() + " of stop " + getParentID(po);
	}
}
