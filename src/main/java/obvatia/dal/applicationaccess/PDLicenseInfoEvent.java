/*
 * Reads and writes the activations of a licence info on application servers, one LICENSEINFOEVENT
 * row each. The constructor passes the insert, update and delete statements to the superclass and
 * sets three more, and create and store fill them through bind in the column order of COLUMNS.
 * Reads map rows in select, single values come from selectLong, and every write stamps the row
 * with the acting system user and the current time.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.LicenseInfoEvent;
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
 * The persistence delegate of the activations of a licence on the application servers
 * (LICENSEINFOEVENT), children of the licence info.
 */
@Repository
public class PDLicenseInfoEvent extends PDPOChild<LicenseInfoEvent> implements IPDLicenseInfoEvent {

	/**
	 * Shared by the insert, LOAD and select; select reads result columns by position 1 to 8 in
	 * this order, so a change here must be matched in bind and select.
	 */
	private static final String COLUMNS = "licenseinfoevent_id, licenseinfo_id, applicationserver_id, sequencenumber, connectiontype_id, activationtimestamp, systemuser_id, timestamp";

	public PDLicenseInfoEvent() {
		super("insert into LICENSEINFOEVENT (" + COLUMNS + ") values (" + getParams(8) + ")",
				"update LICENSEINFOEVENT set licenseinfo_id = ?, applicationserver_id = ?, sequencenumber = ?, connectiontype_id = ?, activationtimestamp = ?, systemuser_id = ?, timestamp = ? where licenseinfoevent_id = ?",
				"delete from LICENSEINFOEVENT where licenseinfoevent_id = ?");
		REMOVE_ALL = "delete from LICENSEINFOEVENT where licenseinfo_id = ?";
		LOAD = "select " + COLUMNS + " from LICENSEINFOEVENT where licenseinfoevent_id = ?";
		LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from LICENSEINFOEVENT where licenseinfoevent_id = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, LicenseInfoEvent po, long sysUserID) throws Exception {
		// The new ID is written back into po and bound at 1, so bind starts at 2 and fills
		// parameters 2 to 8 (its return value 9 is unused here).
		po.setID(getTableNextID(Transaction.getConnection(), "LICENSEINFOEVENT"));
		stmt.setLong(1, po.getID());
		// The given parent ID overrides any licenseinfo_id already on po; store does the same.
		po.setLicenseInfoID(parentID);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, LicenseInfoEvent po, long sysUserID) throws Exception {
		po.setLicenseInfoID(parentID);
		// bind starting at 1 fills parameters 1 to 7 and returns 8, the index of the where-clause
		// ID in the update.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the seven non-ID columns from index on and returns the next free index, index + 7.
	 */
	private int bind(PreparedStatement stmt, int index, LicenseInfoEvent po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getLicenseInfoID());
		stmt.setLong(index++, po.getApplicationServerID());
		stmt.setLong(index++, po.getSequenceNumber());
		stmt.setLong(index++, po.getConnectionTypeID());
		// A missing activation time becomes the current time, so this column is never bound as
		// null here.
		stmt.setTimestamp(index++, po.getActivationTimestamp() != null ? po.getActivationTimestamp() : new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((LicenseInfoEvent) po).getLicenseInfoID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "License info event " + po.getID();
	}

	@Override
	public void load(LicenseInfoEvent po) throws ServerArchipelException {
		List<LicenseInfoEvent> events = select("licenseinfoevent_id = ?", po.getID());
		if (events.isEmpty()) {
			// With no row the error goes to the handler; if handle returns, po keeps the values it
			// had.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return;
		}
		LicenseInfoEvent read = events.get(0);
		po.setLicenseInfoID(read.getLicenseInfoID());
		po.setApplicationServerID(read.getApplicationServerID());
		po.setSequenceNumber(read.getSequenceNumber());
		po.setConnectionTypeID(read.getConnectionTypeID());
		po.setActivationTimestamp(read.getActivationTimestamp());
		po.setSystemUserID(read.getSystemUserID());
		po.setTimestamp(read.getTimestamp());
	}

	@Override
	public List<LicenseInfoEvent> loadAll(long parentID) throws ServerArchipelException {
		return select("licenseinfo_id = ? order by activationtimestamp", parentID);
	}

	/**
	 * where is appended as given and params are bound in order with setObject, so the count of ?
	 * in where must equal params.length.
	 */
	private List<LicenseInfoEvent> select(String where, Object... params) throws ServerArchipelException {
		List<LicenseInfoEvent> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from LICENSEINFOEVENT where " + where);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				LicenseInfoEvent event = new LicenseInfoEvent(rs.getLong(1));
				event.setLicenseInfoID(rs.getLong(2));
				event.setApplicationServerID(rs.getLong(3));
				event.setSequenceNumber(rs.getLong(4));
				event.setConnectionTypeID(rs.getLong(5));
				event.setActivationTimestamp(rs.getTimestamp(6));
				event.setSystemUserID(rs.getLong(7));
				event.setTimestamp(rs.getTimestamp(8));
				result.add(event);
			}
		} catch (Exception e) {
			// If the handler returns after an error, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Returns column 1 of the first row only; ifNone comes back when there is no row, when that
	 * value is SQL NULL, or when the handler returns after an error.
	 */
	private long selectLong(String sql, long ifNone, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			if (rs.next()) {
				long value = rs.getLong(1);
				// getLong gives 0 for NULL, so wasNull tells a stored 0 from no value, e.g. max
				// over no rows.
				return rs.wasNull() ? ifNone : value;
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ifNone;
	}

	/**
	 * The highest sequence number of the events of the licence on the server, 0 when there are
	 * none.
	 */
	@Override
	public long getSequenceNumberForLicenseInfoAndApplicationServer(long licenseInfoId, long applicationServerId) throws ServerArchipelException {
		return selectLong("select max(sequencenumber) from LICENSEINFOEVENT where licenseinfo_id = ? and applicationserver_id = ?", 0, licenseInfoId,
				applicationServerId);
	}

	@Override
	public boolean existLicenseInfoEvent(long licenseInfoId, long applicationServerId, long connectionTypeId) throws ServerArchipelException {
		// count(*) always yields one row, so the default 0 applies only after an error.
		return selectLong("select count(*) from LICENSEINFOEVENT where licenseinfo_id = ? and applicationserver_id = ? and connectiontype_id = ?", 0,
				licenseInfoId, applicationServerId, connectionTypeId) > 0;
	}

	/**
	 * The licence activated last on the server, -1 when none was.
	 */
	@Override
	public long getLatestLicenseInfoID(long applicationServerId) throws ServerArchipelException {
		// Only the first row counts; on equal activation times the higher event ID wins, e.g.
		// events 7 and 9 at the same time give the licence of event 9.
		return selectLong("select licenseinfo_id from LICENSEINFOEVENT where applicationserver_id = ? order by activationtimestamp desc, licenseinfoevent_id desc",
				-1, applicationServerId);
	}
}
