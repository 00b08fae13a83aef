package obvatia.dal.billing;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilTicket;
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
 * The persistence delegate of the soil counts (SOILCOUNT); the lines of a count (SOILCOUNTLINE)
 * are its details.
 */
@Repository
public class PDSoilCount extends PersistenceDelegate<SoilCount> implements IPDSoilCount {

	private static final String COLUMNS = "SOILCOUNT_ID, ROUTECONTROL_ID, SOILTICKET_ID, STATUS, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Handles every read and write of the lines. The hooks and loadDetails call it directly, so
	 * they need it to be set.
	 */
	private IPDSoilCountLine pdSoilCountLine;

	public PDSoilCount() {
		// The six placeholders match the six names in COLUMNS.
		CREATE = "insert into SOILCOUNT (" + COLUMNS + ") values (" + getParams(6) + ")";
		LOAD = "select " + COLUMNS + " from SOILCOUNT where SOILCOUNT_ID = ?";
		STORE = "update SOILCOUNT set ROUTECONTROL_ID = ?, SOILTICKET_ID = ?, STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SOILCOUNT_ID = ?";
		REMOVE = "delete from SOILCOUNT where SOILCOUNT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SOILCOUNT where SOILCOUNT_ID = ? for update";
	}

	/**
	 * Draws the next SOILCOUNT ID and sets it on the count first, so the after-create hook can
	 * store the lines under that ID. Placeholder 1 takes the ID and bind fills 2 to 6.
	 */
	@Override
	public long create(PreparedStatement stmt, SoilCount count, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "SOILCOUNT");
		count.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, count, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * bind returns 6, the where placeholder for SOILCOUNT_ID after the five set columns. An update
	 * of zero rows raises NO_DATA_FOUND.
	 */
	@Override
	public void store(PreparedStatement stmt, SoilCount count, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, count, sysUserID), count.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * A missing route control or soil ticket is written as NUMERIC NULL, and readRow turns that
	 * NULL back into a null reference.
	 */
	private int bind(PreparedStatement stmt, int index, SoilCount count, long sysUserID) throws SQLException {
		if (count.getRouteControl() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, count.getRouteControl().getID());
		}
		if (count.getSoilTicket() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, count.getSoilTicket().getID());
		}
		stmt.setInt(index++, count.getStatus());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * The lines are written with the count's ID as their parent, which create has already
	 * assigned.
	 */
	@Override
	protected void actionsAfterCreatePO(SoilCount count) throws ServerArchipelException {
		pdSoilCountLine.storeAll(count.getID(), count.getSoilCountLines(), false);
	}

	@Override
	protected void actionsAfterStorePO(SoilCount count) throws ServerArchipelException {
		pdSoilCountLine.storeAll(count.getID(), count.getSoilCountLines(), false);
	}

	/**
	 * Deleting the lines before the header leaves no line pointing at a count that is gone.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		pdSoilCountLine.removeAll(id);
	}

	/**
	 * Reads only the header columns into the count and closes the result set, but not the caller's
	 * statement. The lines stay as they were until loadDetails is called.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, SoilCount count) throws Exception {
		stmt.setLong(1, count.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, count);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Replaces the count's line list with the stored lines, in SOILCOUNTLINE_ID order.
	 */
	@Override
	public void loadDetails(SoilCount count) throws ServerArchipelException {
		count.setSoilCountLines(pdSoilCountLine.loadAll(count.getID()));
	}

	@Override
	public ArrayList<SoilCount> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SoilCount> result = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			// Without criteria every count is returned, ordered by SOILCOUNT_ID. The counts come
			// back without their lines.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from SOILCOUNT" + (sqlWhere != null ? " where " + sqlWhere : "")
					+ " order by SOILCOUNT_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				SoilCount count = new SoilCount();
				readRow(rs, count);
				result.add(count);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private void readRow(ResultSet rs, SoilCount count) throws SQLException {
		count.setID(rs.getLong(1));
		long id = rs.getLong(2);
		// wasNull is checked after each getLong because NULL reads as 0.
		count.setRouteControl(rs.wasNull() ? null : new RouteControl(id));
		id = rs.getLong(3);
		count.setSoilTicket(rs.wasNull() ? null : new SoilTicket(id));
		count.setStatus(rs.getInt(4));
		count.setSystemUserID(rs.getLong(5));
		count.setTimestamp(rs.getTimestamp(6));
	}

	/**
	 * Unlisted property names are returned unchanged.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "SOILCOUNT_ID";
		case "routeControl":
			return "ROUTECONTROL_ID";
		case "soilTicket":
			return "SOILTICKET_ID";
		case "status":
			return "STATUS";
		default:
			return property;
		}
	}

	/**
	 * The soil count of the soil ticket on the route control, with its lines; created when there is
	 * none yet.
	 */
	@Override
	public SoilCount getOrCreateSoilCountForBagTagScan(long soilTicketID, long routeControlID) throws ServerArchipelException {
		// Filters on both the soil ticket and the route control, so a count matches only when both
		// IDs match.
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("soilTicket", 1, Long.valueOf(soilTicketID), 9);
		sc.addCondition("routeControl", 1, Long.valueOf(routeControlID), 9);
		ArrayList<SoilCount> counts = getCollection(sc);
		// When several counts match, only the first by SOILCOUNT_ID is used, and its lines are
		// loaded before it is returned.
		if (!counts.isEmpty()) {
			loadDetails(counts.get(0));
			return counts.get(0);
		}
		// Otherwise a new count is created that holds only the two references, and it gets its ID
		// from create before being returned.
		SoilCount count = new SoilCount();
		count.setSoilTicket(new SoilTicket(soilTicketID));
		count.setRouteControl(new RouteControl(routeControlID));
		create(count);
		return count;
	}

	@Override
	public SoilCount getSoilLinesSizeRatio(SoilCount routeControlSoilCount, long sizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSoilLinesSizeRatio");
	}

	@Override
	public SoilCount getSoilLinesOrderedBySizeRatio(SoilCount soilCount) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSoilLinesOrderedBySizeRatio");
	}

	@Override
	public ArrayList getSizeRatioLines(SoilCount soilCount, long ratioID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSizeRatioLines");
	}
}
