/*
 * Maps PeakUsers objects to rows of PEAKUSERS, one row per server name, port and period date, and
 * reads them back for daily and historical views. The constructor fills the inherited SQL strings.
 * The overridden create, store and loadInfo are handed statements built from those strings, and
 * they share bind for the seven non-key columns and read for columns 2 to 8. The query methods
 * build their own statements on the transaction's connection through select, which appends a where
 * fragment to the common column list, and they compare period dates with today().
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.PeakUsers;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the peak numbers of users per application server and day
 * (PEAKUSERS).
 */
@Repository
public class PDPeakUsers extends PersistenceDelegate<PeakUsers> implements IPDPeakUsers {

	/**
	 * Column order here fixes every positional index below: the key is 1, and 2 to 8 follow the
	 * order in which bind writes and read reads.
	 */
	private static final String COLUMNS = "peakusers_id, servername, serverport, perioddate, peakusers, licenses, systemuser_id, timestamp";

	public PDPeakUsers() {
		// create binds the key at 1 and bind fills 2 to 8, matching the order of COLUMNS.
		CREATE = "insert into PEAKUSERS (" + COLUMNS + ") values (" + getParams(8) + ")";
		LOAD = "select " + COLUMNS + " from PEAKUSERS where peakusers_id = ?";
		// The key is the last placeholder, so store binds it at the index that bind returns.
		STORE = "update PEAKUSERS set servername = ?, serverport = ?, perioddate = ?, peakusers = ?, licenses = ?, systemuser_id = ?, timestamp = ? where peakusers_id = ?";
		REMOVE = "delete from PEAKUSERS where peakusers_id = ?";
		LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from PEAKUSERS where peakusers_id = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, PeakUsers po, long sysUserID) throws Exception {
		// The key comes from the inherited sequence lookup and is set on the object before
		// binding, so the caller can read it once create returns.
		po.setID(getTableNextID(Transaction.getConnection(), "PEAKUSERS"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, PeakUsers po, long sysUserID) throws Exception {
		// Starting at 1, bind fills placeholders 1 to 7 and returns 8, the position of
		// peakusers_id in STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No updated row means no row has this key; this is raised as an SQLException carrying
		// NO_DATA_FOUND as its vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes the seven non-key values from index on and returns the next free index. The user
	 * comes from the argument and the timestamp from the clock, never from the object, so every
	 * write stamps the current time.
	 */
	private int bind(PreparedStatement stmt, int index, PeakUsers po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getServerName());
		stmt.setInt(index++, po.getServerPort());
		stmt.setDate(index++, po.getPeriodDate());
		stmt.setInt(index++, po.getPeakUsers());
		stmt.setInt(index++, po.getLicenses());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PeakUsers po) throws Exception {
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

	/**
	 * Fills po from columns 2 to 8 and leaves its ID alone; the caller sets that, either from the
	 * loaded key or from column 1.
	 */
	private PeakUsers read(ResultSet rs, PeakUsers po) throws SQLException {
		po.setServerName(rs.getString(2));
		po.setServerPort(rs.getInt(3));
		po.setPeriodDate(rs.getDate(4));
		po.setPeakUsers(rs.getInt(5));
		po.setLicenses(rs.getInt(6));
		po.setSystemUserID(rs.getLong(7));
		po.setTimestamp(rs.getTimestamp(8));
		return po;
	}

	private ArrayList<PeakUsers> select(String where, Object... params) throws ServerArchipelException {
		ArrayList<PeakUsers> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// where is placed in the SQL text as is and may carry an order by; its values are
			// bound as parameters by position.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from PEAKUSERS where " + where);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new PeakUsers(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * The current date in the JVM's default time zone, without a time of day.
	 */
	private static Date today() {
		return Date.valueOf(LocalDate.now());
	}

	/**
	 * The days of the application server from dateFrom on.
	 */
	@Override
	public ArrayList getPeakUsers(String serverName, int serverPort, Date dateFrom) throws ServerArchipelException {
		return select("servername = ? and serverport = ? and perioddate >= ? order by perioddate", serverName, serverPort, dateFrom);
	}

	/**
	 * Today of the application server; a new object for today when nothing was recorded yet.
	 */
	@Override
	public PeakUsers getCurrentPeakUsers(String serverName, int serverPort) throws ServerArchipelException {
		// There is no order by here, so with more than one row for today, which row comes first is
		// not fixed.
		ArrayList<PeakUsers> today = select("servername = ? and serverport = ? and perioddate = ?", serverName, serverPort, today());
		if (!today.isEmpty()) {
			return today.get(0);
		}
		// The new object has no ID and is not written here; it only carries the server and today's
		// date.
		PeakUsers peakUsers = new PeakUsers();
		peakUsers.setServerName(serverName);
		peakUsers.setServerPort(serverPort);
		peakUsers.setPeriodDate(today());
		return peakUsers;
	}

	/**
	 * Today of every application server.
	 */
	@Override
	public ArrayList getActualPeakUsers() throws ServerArchipelException {
		return select("perioddate = ? order by servername, serverport", today());
	}

	/**
	 * The days of every application server from dateStart on, newest first.
	 */
	@Override
	public ArrayList getHistoryPeakUsers(Date dateStart) throws ServerArchipelException {
		return select("perioddate >= ? order by perioddate desc, servername, serverport", dateStart);
	}

	@Override
	public void storeLicenses(long plantId, long licenses) throws ServerArchipelException {
		throw new UnsupportedOperationException("storeLicenses");
	}

	@Override
	public void storeUsers(long plantId, long users) throws ServerArchipelException {
		throw new UnsupportedOperationException("storeUsers");
	}

	@Override
	public int checkLogin(boolean p_doPersist) throws Exception {
		throw new UnsupportedOperationException("checkLogin");
	}

	@Override
	public ArrayList getCollectionForLogin() throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForLogin");
	}

	@Override
	public void addPeakUsersTotalsRow() {
		throw new UnsupportedOperationException("addPeakUsersTotalsRow");
	}

	@Override
	public void updateTotalPeakUsers() throws ServerArchipelException {
		throw new UnsupportedOperationException("updateTotalPeakUsers");
	}

	/**
	 * The figures of the licence screen over all application servers: the user licences recorded
	 * today, the peak users of today and the highest peak users of a day so far.
	 */
	@Override
	public ArrayList<Integer> getDataForLicenseScreen() throws ServerArchipelException {
		ArrayList<Integer> data = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// One aggregate row with three values: licences summed over today's rows, peak users
			// summed over today's rows, and the largest per-day sum of peak users over the whole
			// table, with nvl turning an empty sum into 0. For example, two servers today with 20
			// licences each and 10 and 15 peak users, plus an earlier day totalling 30, give 40,
			// 25 and 30.
			stmt = Transaction.getConnection().prepareStatement("select nvl(sum(case when perioddate = ? then licenses end), 0),"
					+ " nvl(sum(case when perioddate = ? then peakusers end), 0),"
					+ " nvl((select max(S.total) from (select sum(P.peakusers) total from PEAKUSERS P group by P.perioddate) S), 0) from PEAKUSERS");
			stmt.setDate(1, today());
			stmt.setDate(2, today());
			rs = stmt.executeQuery();
			// Without a group by, the query returns one row even on an empty table, so a
			// successful query adds three values in the order above.
			if (rs.next()) {
				for (int i = 1; i <= 3; i++) {
					data.add(rs.getInt(i));
				}
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return data;
	}
}
