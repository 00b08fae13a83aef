/*
 * Reads and writes seasons and the weeks of the year each season covers, keeping the SEASONWEEK
 * rows of a season in step with its SEASON row. Writes go through the create, store and remove
 * steps of the parent class, using the three statements given to its constructor. After every
 * create or store, one of four hooks calls storeWeeks, which deletes the weeks and inserts them
 * again; removal deletes the weeks before the season. Most reads go through the generic query
 * helper, which binds its arguments in order and maps each row with read or readWeek. Statements
 * are prepared on the connection Transaction.getConnection returns, except in
 * loadAllSeasonWeeksAsInts, which runs the caller's statement.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Season;
import obvatia.bl.customer.SeasonType;
import obvatia.bl.customer.SeasonWeek;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the seasons (table SEASON), the children of the season types, with the weeks of
 * the year each covers (table SEASONWEEK).
 */
@Repository
public final class PDSeason extends PDPOChild<Season> implements IPDSeason {

	/**
	 * The order of these columns is the order read takes them in, so a column added here must be
	 * added to read at the same position.
	 */
	private static final String COLUMNS = "S.SEASON_ID, S.SEASONTYPE_ID, S.CODE, S.DESCRIPTION, S.SYSTEMUSER_ID, S.TIMESTAMP";

	/**
	 * Ends with the alias S so that callers can append a where clause or, as
	 * getSeasonForSeasonTypeAndWeek does, a further comma-joined table.
	 */
	private static final String SELECT = "select " + COLUMNS + " from SEASON S";

	/**
	 * Column order matches the order readWeek reads them in.
	 */
	private static final String WEEK_SELECT = "select SEASONWEEK_ID, SEASON_ID, WEEK, SYSTEMUSER_ID, TIMESTAMP from SEASONWEEK";

	/**
	 * Row mapper for query; unlike java.util.function.Function it may throw SQLException, so the
	 * method references to read and readWeek and the lambda in getAvailableWeeksForSeasonType all
	 * fit it.
	 */
	private interface RowReader<R> {
		R read(ResultSet rs) throws SQLException;
	}

	public PDSeason() {
		// The insert, update and delete passed up are bound by create, store and remove; the order
		// of the ? in each must match the setter order there, e.g. the update takes SEASON_ID
		// last, after five values.
		super("insert into SEASON (SEASON_ID, SEASONTYPE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")",
				"update SEASON set SEASONTYPE_ID = ?, CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SEASON_ID = ?",
				"delete from SEASON where SEASON_ID = ?");
		// Shared by load and loadSeasonMinInfo, which pass the season ID as its only parameter.
		LOAD = SELECT + " where S.SEASON_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SEASON where SEASON_ID = ? for update";
	}

	private static Season read(ResultSet rs) throws SQLException {
		int index = 1;
		// The season type carries only its ID here.
		Season season = new Season(rs.getLong(index++));
		season.setSeasonType(new SeasonType(rs.getLong(index++)));
		season.setCode(rs.getString(index++));
		season.setDescription(rs.getString(index++));
		season.setSystemUserID(rs.getLong(index++));
		season.setTimestamp(rs.getTimestamp(index++));
		return season;
	}

	private static SeasonWeek readWeek(ResultSet rs) throws SQLException {
		int index = 1;
		SeasonWeek seasonWeek = new SeasonWeek(rs.getLong(index++));
		// Only the season ID is set on the linked Season; storeWeeks replaces it with the full
		// season object when writing.
		seasonWeek.setSeason(new Season(rs.getLong(index++)));
		seasonWeek.setWeek(rs.getInt(index++));
		seasonWeek.setSystemUserID(rs.getLong(index++));
		seasonWeek.setTimestamp(rs.getTimestamp(index++));
		return seasonWeek;
	}

	/**
	 * Binds values with setObject at positions 1, 2, ... in the given order, so the varargs must
	 * follow the order of the ? in sql. An empty result gives an empty list, never null. If
	 * ExceptionHandlerServer.handle returns instead of throwing, the rows read before the failure
	 * are returned.
	 */
	private <R> ArrayList<R> query(String sql, RowReader<R> reader, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<R> list = new ArrayList<R>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(reader.read(rs));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// Closes the result set and statement on both paths; the connection is not closed
			// here.
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, Season season, long sysUserID) throws Exception {
		// The new ID is drawn and written back to the season before the insert, because
		// storeWeeks, which runs after create, needs it for SEASONWEEK.SEASON_ID.
		long id = getTableNextID(Transaction.getConnection(), "SEASON");
		season.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setLong(index++, parentID);
		stmt.setString(index++, season.getCode());
		stmt.setString(index++, season.getDescription());
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP is the server clock at the moment of writing, not the value the season object
		// holds.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, Season season, long sysUserID) throws Exception {
		int index = 1;
		stmt.setLong(index++, parentID);
		stmt.setString(index++, season.getCode());
		stmt.setString(index++, season.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// The ID is bound last because it feeds the where clause of the update.
		stmt.setLong(index++, season.getID());
		// No row updated means no SEASON row has this ID; this is raised as a NO_DATA_FOUND
		// SQLException.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected void actionsAfterCreate(Season season) throws ServerArchipelException {
		// All four after-hooks call storeWeeks, so the weeks are rewritten whichever path creates
		// or stores the season.
		storeWeeks(season);
	}

	@Override
	protected void actionsAfterStore(Season season) throws ServerArchipelException {
		storeWeeks(season);
	}

	@Override
	protected void actionsAfterCreatePO(Season season) throws ServerArchipelException {
		storeWeeks(season);
	}

	@Override
	protected void actionsAfterStorePO(Season season) throws ServerArchipelException {
		storeWeeks(season);
	}

	/**
	 * Replaces the weeks of the season by its list, when that is loaded.
	 */
	private void storeWeeks(Season season) throws ServerArchipelException {
		// A null list means the weeks were not loaded, so the stored rows stay; an empty list, by
		// contrast, deletes every week of the season.
		if (season.getAllSeasonWeeks() == null) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			Connection con = Transaction.getConnection();
			// Deleting first keeps the inserts below from adding a week twice; the new rows get
			// new IDs, so the old SEASONWEEK IDs are not kept.
			removeWeeks(season.getID());
			stmt = con.prepareStatement("insert into SEASONWEEK (SEASONWEEK_ID, SEASON_ID, WEEK, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?, ?)");
			for (SeasonWeek seasonWeek : season.getAllSeasonWeeks()) {
				// Each week gets its own fresh ID and is linked to this season object, so the list
				// in memory matches the rows just written.
				seasonWeek.setID(getTableNextID(con, "SEASONWEEK"));
				seasonWeek.setSeason(season);
				stmt.setLong(1, seasonWeek.getID());
				stmt.setLong(2, season.getID());
				stmt.setInt(3, seasonWeek.getWeek());
				stmt.setLong(4, getSysUserID());
				stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
				stmt.executeUpdate();
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// Only the insert statement is closed here; removeWeeks closes its own statement.
			DbUtils.close(stmt);
		}
	}

	/**
	 * Deletes all SEASONWEEK rows of the season; deleting zero rows is not an error.
	 */
	private void removeWeeks(long seasonID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("delete from SEASONWEEK where SEASON_ID = ?");
			stmt.setLong(1, seasonID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, Season season) throws Exception {
		// The weeks go first, so no SEASONWEEK row is left pointing at the deleted SEASON_ID.
		removeWeeks(season.getID());
		super.remove(stmt, parentID, season);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The same week removal, for the path that removes a season by its ID alone.
		removeWeeks(id);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		SeasonType seasonType = ((Season) po).getSeasonType();
		// -1 stands for a season that has no season type.
		return seasonType != null ? seasonType.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		Season season = (Season) po;
		// The code identifies the season in error messages.
		return "Season " + season.getCode();
	}

	/**
	 * @return the seasons of the season type with their weeks
	 */
	@Override
	public List<Season> loadAll(long seasonTypeID) throws ServerArchipelException {
		// Sorted by code; each season then costs one more query for its weeks, so n seasons take n
		// + 1 queries.
		ArrayList<Season> seasons = query(SELECT + " where S.SEASONTYPE_ID = ? order by S.CODE", PDSeason::read, seasonTypeID);
		for (Season season : seasons) {
			season.setAllSeasonWeeks(loadAllSeasonWeeks(season.getID()));
		}
		return seasons;
	}

	@Override
	public void load(Season season) throws ServerArchipelException {
		// Reads into a temporary Season and copies the fields over, so the caller's object keeps
		// its identity.
		ArrayList<Season> found = query(LOAD, PDSeason::read, season.getID());
		if (found.isEmpty()) {
			// A missing row is reported through the handler with the delegate's logging flag; if
			// the handler returns, the season is left as it was.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		Season row = found.get(0);
		season.setSeasonType(row.getSeasonType());
		season.setCode(row.getCode());
		season.setDescription(row.getDescription());
		season.setSystemUserID(row.getSystemUserID());
		season.setTimestamp(row.getTimestamp());
		// The weeks are reloaded, replacing any list the season already held.
		season.setAllSeasonWeeks(loadAllSeasonWeeks(season.getID()));
	}

	@Override
	public void loadSeasonMinInfo(PersistentObject season) throws ServerArchipelException {
		// Same query as load, but only the type, code and description are copied: no weeks, user
		// or timestamp.
		ArrayList<Season> found = query(LOAD, PDSeason::read, season.getID());
		if (found.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		Season target = (Season) season;
		target.setSeasonType(found.get(0).getSeasonType());
		target.setCode(found.get(0).getCode());
		target.setDescription(found.get(0).getDescription());
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps bean properties to qualified columns for getSQLWhere; any other name passes through
		// unchanged and must then be a valid column expression itself.
		if ("seasonType".equals(property)) {
			return "S.SEASONTYPE_ID";
		} else if ("code".equals(property)) {
			return "S.CODE";
		}
		return property;
	}

	@Override
	public ArrayList<Season> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Season> al = new ArrayList<Season>();
		try {
			// 0=0 lets the criteria be appended with and, whether or not there are any.
			String sqlStatement = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " and " + sqlWhere;
			}
			stmt = con.prepareStatement(sqlStatement + " order by S.CODE");
			// Variables are bound only when a where clause was added, since otherwise the
			// statement has no ?.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				al.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public ArrayList<SeasonWeek> loadAllSeasonWeeks(long seasonID) throws ServerArchipelException {
		// The weeks come sorted in ascending order.
		return query(WEEK_SELECT + " where SEASON_ID = ? order by WEEK", PDSeason::readWeek, seasonID);
	}

	/**
	 * @return the weeks of the season, as Integers, read with the caller's statement, which takes
	 *         the season ID as its one parameter and gives the week in its first column
	 */
	@Override
	public ArrayList loadAllSeasonWeeksAsInts(PreparedStatement ps, long seasonID) throws ServerArchipelException {
		ArrayList<Integer> weeks = new ArrayList<Integer>();
		ResultSet rs = null;
		try {
			// The caller owns ps: only the result set is closed here, so the statement can be run
			// again for another season.
			ps.setLong(1, seasonID);
			rs = ps.executeQuery();
			while (rs.next()) {
				weeks.add(rs.getInt(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs);
		}
		return weeks;
	}

	/**
	 * @return the weeks of the year (1 to 53) that no other season of the season type covers
	 */
	@Override
	public ArrayList getAvailableWeeksForSeasonType(long seasonTypeID, long seasonID) throws ServerArchipelException {
		// Collects the weeks of the other seasons of the type. The season itself is excluded by
		// its ID, so its own weeks stay on offer while it is being edited.
		ArrayList<Integer> used = query("select SW.WEEK from SEASONWEEK SW, SEASON S where S.SEASON_ID = SW.SEASON_ID"
				+ " and S.SEASONTYPE_ID = ? and S.SEASON_ID <> ?", rs -> rs.getInt(1), seasonTypeID, seasonID);
		ArrayList<Integer> available = new ArrayList<Integer>();
		// Example: if the other seasons cover weeks 10 and 11, the result is weeks 1 to 9 and 12
		// to 53, which is 51 weeks. Each contains call scans the used list from the start.
		for (int week = 1; week <= 53; week++) {
			if (!used.contains(week)) {
				available.add(week);
			}
		}
		return available;
	}

	@Override
	public boolean isWeekDefinedForSeasonType(long seasonTypeID, int week) throws ServerArchipelException {
		return getSeasonForSeasonTypeAndWeek(seasonTypeID, week) != null;
	}

	/**
	 * @return the season of the season type that covers the week, or null
	 */
	@Override
	public Season getSeasonForSeasonTypeAndWeek(long seasonTypeID, int week) throws ServerArchipelException {
		// The comma after SELECT adds SEASONWEEK to the from list, and the where clause joins it.
		// There is no order by, so if several seasons of the type cover the week, the first row
		// the database returns is taken.
		ArrayList<Season> found = query(SELECT + ", SEASONWEEK SW where SW.SEASON_ID = S.SEASON_ID and S.SEASONTYPE_ID = ? and SW.WEEK = ?",
				PDSeason::read, seasonTypeID, week);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * @return the ID of the season of the season type that covers the current week, -1 when none
	 */
	@Override
	public long getCurrentSeasonFromSeasonType(long seasonTypeID) throws ServerArchipelException {
		// The week number is the one ABSDateUtils gives for the truncated current date, so that
		// class's week numbering decides which season is current.
		Season season = getSeasonForSeasonTypeAndWeek(seasonTypeID, ABSDateUtils.getWeekNumber(ABSDateUtils.getTruncSysdate()));
		return season != null ? season.getID() : -1;
	}

	/**
	 * The seasons the customer may take the product in the size and finishing method in: those of
	 * the customer's standard delivery lines of it that have not ended.
	 */
	@Override
	public List<Season> getSeasonsForProductSizeFM(long customerID, long productID, long sizeID, long finishingMethodID)
			throws ServerArchipelException {
		// distinct is needed because one season can be bound to several delivery lines of the
		// customer. The joins run from the season through the delivery line and the distribution
		// point's product list to the department and its customer. DATEINACTIVE >= trunc(sysdate)
		// keeps lines that end today; DATEACTIVE is not checked, so lines that start later count
		// too.
		return query("select distinct " + COLUMNS + " from SEASON S"
				+ "  join STANDARDDELIVERYLINE SDL on SDL.SEASON_ID = S.SEASON_ID"
				+ "  join PRODUCTLISTPERDISTRIBPOINT PLPDP on PLPDP.PRODUCTLISTPERDISTRIBPOINT_ID = SDL.PRODUCTLISTPERDISTRIBPOINT_ID"
				+ "  join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = PLPDP.DISTRIBUTIONPOINT_ID"
				+ "  join DEPARTMENT DEP on DEP.DEPARTMENT_ID = DIP.DEPARTMENT_ID"
				+ " where DEP.CUSTOMER_ID = ? and PLPDP.PRODUCT_ID = ? and PLPDP.SIZEDEFINITION_ID = ? and PLPDP.FINISHINGMETHOD_ID = ?"
				+ "   and SDL.DATEINACTIVE >= trunc(sysdate)"
				+ " order by S.CODE", PDSeason::read, customerID, productID, sizeID, finishingMethodID);
	}

	@Override
	public List<Season> getSeasonsForProductSizeFM(long productID, long productSizesID, long productSizesAndFinishingID,
			long customerPricePerSeasonID, boolean checkJobOrders) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSeasonsForProductSizeFM with job orders");
	}

	@Override
	public List<Season> getSeasonsForProductSizeFM(long productID, long productSizesID, long productSizesAndFinishingID,
			long customerPricePerSeasonID, boolean currentYear, boolean checkJobOrders) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSeasonsForProductSizeFM with job orders");
	}

	@Override
	public List<Season> getSeasonsForPLPC(long productID, long productSizesID, long productSizesAndFinishingID, long customerPricePerSeasonID,
			boolean checkJobOrders, boolean currentYear) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSeasonsForPLPC");
	}
}
