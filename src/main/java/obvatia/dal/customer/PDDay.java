/*
 * Persists days in DAY, with their per-language codes and descriptions in DAY_DESC. Create and
 * store write only the DAY row; the after-create and after-store hooks then rewrite the DAY_DESC
 * rows through storeCodesAndDescriptions, which first clears them by calling
 * actionsBeforeRemovePO. Loading reads the DAY rows first. It then fills codes and descriptions
 * from DAY_DESC into those same objects, through a map keyed by day ID. Two interface lookups only
 * throw UnsupportedOperationException.
 */
package obvatia.dal.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Language;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the days of the week (table DAY: DAY_ID, DAYNUMBER); the name and
 * short code of a day per language are kept in DAY_DESC (DAY_ID, LANGUAGE_ID, CODE, DESCRIPTION).
 */
@Repository
public final class PDDay extends PersistenceDelegate<Day> implements IPDDay {

	/**
	 * Every statement uses the column order DAY_ID, DAYNUMBER, SYSTEMUSER_ID, TIMESTAMP, which
	 * loadInfo and getCollection read by index.
	 */
	public PDDay() {
		CREATE = "insert into DAY (DAY_ID, DAYNUMBER, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(4) + ")";
		STORE = "update DAY set DAYNUMBER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DAY_ID = ?";
		LOAD = "select DAY_ID, DAYNUMBER, SYSTEMUSER_ID, TIMESTAMP from DAY where DAY_ID = ?";
		REMOVE = "delete from DAY where DAY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DAY where DAY_ID = ? for update";
		TABLE_FIELDS = "DAY_ID, DAYNUMBER, SYSTEMUSER_ID, TIMESTAMP";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only ID and dayNumber can be used in criteria; any other property throws.
		if ("ID".equals(property)) {
			return "DAY_ID";
		} else if ("dayNumber".equals(property)) {
			return "DAYNUMBER";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * A day keeps the ID it is given (its day number) when it has one; otherwise it takes the next
	 * value of SEQ_DAY.
	 */
	@Override
	public long create(PreparedStatement stmt, Day po, long sysUserID) throws Exception {
		// An ID of 0 or less counts as none; for example, a day with ID 3 is inserted as 3. setID
		// is needed so that the after-create hook writes the DAY_DESC rows under the same ID.
		long id = po.getID() > 0 ? po.getID() : getTableNextID(Transaction.getConnection(), "DAY");
		po.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setByte(index++, po.getDayNumber());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// The insert's row count is not checked.
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Day po, long sysUserID) throws Exception {
		int index = 1;
		stmt.setByte(index++, po.getDayNumber());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, po.getID());
		// An update that matches no row raises NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected void actionsAfterCreatePO(Day po) throws ServerArchipelException {
		// DAY_DESC rows carry the day's ID, so they are written only after the DAY row has its ID.
		storeCodesAndDescriptions(po);
	}

	@Override
	protected void actionsAfterStorePO(Day po) throws ServerArchipelException {
		storeCodesAndDescriptions(po);
	}

	/**
	 * Deletes all DAY_DESC rows of the day; storeCodesAndDescriptions also calls it to clear them
	 * before inserting again.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("delete from DAY_DESC where DAY_ID = ?");
			stmt.setLong(1, id);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Replaces the rows of the day in DAY_DESC by its codes and descriptions, one row per language;
	 * those flagged 'D' are left out.
	 */
	private void storeCodesAndDescriptions(Day po) throws ServerArchipelException {
		// Slot 0 holds the code and slot 1 the description. For example, a description for
		// language 1 plus codes for languages 1 and 2 give 1 -> [code, description] and 2 ->
		// [code, null], so a language with only a code gets a null DESCRIPTION. LinkedHashMap
		// keeps languages in first-seen order.
		Map<Long, String[]> perLanguage = new LinkedHashMap<>();
		for (DescriptionObject description : po.getAllDescriptions()) {
			// Entries without a language are skipped; a later entry for the same language
			// overwrites the earlier text in its slot.
			if (description.getDbFlag() != 'D' && description.getLanguage() != null) {
				perLanguage.computeIfAbsent(description.getLanguage().getID(), k -> new String[2])[1] = description.getDescription();
			}
		}
		for (DescriptionObject code : po.getAllCodes()) {
			if (code.getDbFlag() != 'D' && code.getLanguage() != null) {
				perLanguage.computeIfAbsent(code.getLanguage().getID(), k -> new String[2])[0] = code.getDescription();
			}
		}
		PreparedStatement stmt = null;
		try {
			// Clearing first makes a repeated store replace the rows rather than duplicate them;
			// an empty map leaves the day with no DAY_DESC rows.
			actionsBeforeRemovePO(po.getID());
			stmt = Transaction.getConnection().prepareStatement(
					"insert into DAY_DESC (DAY_ID, LANGUAGE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")");
			// All rows written in one call share this timestamp.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			for (Map.Entry<Long, String[]> entry : perLanguage.entrySet()) {
				int index = 1;
				stmt.setLong(index++, po.getID());
				stmt.setLong(index++, entry.getKey());
				stmt.setString(index++, entry.getValue()[0]);
				stmt.setString(index++, entry.getValue()[1]);
				// The hooks receive no user ID, so it comes from getSysUserID.
				stmt.setLong(index++, getSysUserID());
				stmt.setTimestamp(index++, now);
				stmt.executeUpdate();
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Day po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Indexes follow LOAD's column order; column 1 is the ID already in po.
			po.setDayNumber(rs.getByte(2));
			po.setSystemUserID(rs.getLong(3));
			po.setTimestamp(rs.getTimestamp(4));
		} finally {
			DbUtils.close(rs);
		}
		// A one-entry map lets the single-day load reuse the loader that getCollection uses.
		Map<Long, Day> days = new HashMap<>();
		days.put(po.getID(), po);
		loadCodesAndDescriptions(days, po.getID());
	}

	/**
	 * Reads the codes and descriptions of the days in the map (of the one day dayID, or of all days
	 * when dayID is 0 or less) from DAY_DESC into them.
	 */
	private void loadCodesAndDescriptions(Map<Long, Day> days, long dayID) throws SQLException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// With dayID > 0 the query gets a where clause with one parameter; otherwise it reads
			// all of DAY_DESC.
			stmt = Transaction.getConnection().prepareStatement("select DAY_ID, LANGUAGE_ID, CODE, DESCRIPTION from DAY_DESC"
					+ (dayID > 0 ? " where DAY_ID = ?" : "") + " order by DAY_ID, LANGUAGE_ID");
			if (dayID > 0) {
				stmt.setLong(1, dayID);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Rows of days not in the map, such as days filtered out by criteria, are skipped.
				Day day = days.get(rs.getLong(1));
				if (day == null) {
					continue;
				}
				// Each DAY_DESC row yields both a code and a description for its language, each
				// flagged 'X'; a null column gives an object with null text.
				Language language = new Language(rs.getLong(2));
				day.addCode(new DescriptionObject('X', language, rs.getString(3)));
				day.addDescription(new DescriptionObject('X', language, rs.getString(4)));
			}
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The days, in the order of their day numbers, each with its codes and descriptions in all
	 * languages.
	 */
	@Override
	public ArrayList<Day> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Day> list = new ArrayList<>();
		try {
			String sql = "select DAY_ID, DAYNUMBER, SYSTEMUSER_ID, TIMESTAMP from DAY where 0=0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			sql += " order by DAYNUMBER";
			stmt = Transaction.getConnection().prepareStatement(sql);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// The map lets loadCodesAndDescriptions attach the texts to the same objects that are
			// in list.
			Map<Long, Day> days = new HashMap<>();
			while (rs.next()) {
				Day day = new Day(rs.getLong(1));
				day.setDayNumber(rs.getByte(2));
				day.setSystemUserID(rs.getLong(3));
				day.setTimestamp(rs.getTimestamp(4));
				list.add(day);
				days.put(day.getID(), day);
			}
			// Reads all of DAY_DESC even when criteria narrowed the days; the map check drops the
			// rest.
			loadCodesAndDescriptions(days, 0);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<Day> getAllDaysFullInfo() throws ServerArchipelException {
		// Null criteria select every day.
		return getCollection(null);
	}

	/**
	 * @return the ID of the day with the day number, 0 when there is none
	 */
	@Override
	public long getID(byte dayCode) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select DAY_ID from DAY where DAYNUMBER = ?");
			stmt.setByte(1, dayCode);
			rs = stmt.executeQuery();
			// Returns the ID from the first row found, or 0 when no day has that number.
			return rs.next() ? rs.getLong(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public List<Day> getDeliveryDaysForOrderDeadLine(long deliveryOrderDeadLineID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDeliveryDaysForOrderDeadLine");
	}

	@Override
	public List<Day> getDaysForPlantOperatingHours(long plantOperatingHoursID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDaysForPlantOperatingHours");
	}

	/**
	 * @return the name of the day in the language of the session, or null
	 */
	@Override
	public String getDayDescription(long dayID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select DESCRIPTION from DAY_DESC where DAY_ID = ? and LANGUAGE_ID = ?");
			stmt.setLong(1, dayID);
			// The language is the current language of the session.
			stmt.setLong(2, getSession().getCurrentLanguage().getID());
			rs = stmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
