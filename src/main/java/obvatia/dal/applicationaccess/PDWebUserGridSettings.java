/*
 * Maps WEBUSERGRIDSETTINGS rows, each holding a web user's grid settings text for one page name.
 * The constructor sets the SQL fields of PersistenceDelegate. create and store bind the same
 * columns through bind, and read fills an object from a SELECT row. getByWebUserIDAndPage is the
 * lookup by web user and page.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WebUserGridSettings;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the grid settings that web users save per page (WEBUSERGRIDSETTINGS).
 */
@Repository
public class PDWebUserGridSettings extends PersistenceDelegate<WebUserGridSettings> implements IPDWebUserGridSettings {

	/**
	 * Its column order is the order read expects.
	 */
	private static final String SELECT = "select WEBUSERGRIDSETTINGS_ID, WEBUSER_ID, PAGENAME, SETTINGS, SYSTEMUSER_ID, TIMESTAMP from WEBUSERGRIDSETTINGS";

	public PDWebUserGridSettings() {
		CREATE = "insert into WEBUSERGRIDSETTINGS (WEBUSERGRIDSETTINGS_ID, WEBUSER_ID, PAGENAME, SETTINGS, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		LOAD = SELECT + " where WEBUSERGRIDSETTINGS_ID = ?";
		STORE = "update WEBUSERGRIDSETTINGS set WEBUSER_ID = ?, PAGENAME = ?, SETTINGS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEBUSERGRIDSETTINGS_ID = ?";
		REMOVE = "delete from WEBUSERGRIDSETTINGS where WEBUSERGRIDSETTINGS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEBUSERGRIDSETTINGS where WEBUSERGRIDSETTINGS_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, WebUserGridSettings settings, long sysUserID) throws Exception {
		// The new ID is set on the object before the insert, so the caller sees it afterwards.
		long id = getTableNextID(Transaction.getConnection(), "WEBUSERGRIDSETTINGS");
		settings.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, settings, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, WebUserGridSettings settings, long sysUserID) throws Exception {
		int index = bind(stmt, 1, settings, sysUserID);
		stmt.setLong(index, settings.getID());
		// Zero updated rows means the ID has no row, reported as an SQLException with
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Fills web user, page, settings, user and timestamp from index onward and returns the next
	 * index; from 1 it returns 6, where store binds the ID.
	 */
	private static int bind(PreparedStatement stmt, int index, WebUserGridSettings settings, long sysUserID) throws SQLException {
		stmt.setLong(index++, settings.getWebUserID());
		stmt.setString(index++, settings.getPageName());
		// The settings text is stored as given, without parsing.
		stmt.setString(index++, settings.getSettings());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WebUserGridSettings settings) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, settings.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, settings);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static WebUserGridSettings read(ResultSet rs, WebUserGridSettings settings) throws SQLException {
		int index = 1;
		settings.setID(rs.getLong(index++));
		settings.setWebUserID(rs.getLong(index++));
		settings.setPageName(rs.getString(index++));
		settings.setSettings(rs.getString(index++));
		settings.setSystemUserID(rs.getLong(index++));
		settings.setTimestamp(rs.getTimestamp(index++));
		return settings;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case; SETTINGS has no mapping here, so a lookup by it throws like any
		// other unknown name.
		switch (property.toLowerCase()) {
		case "webuserid":
		case "webuser_id":
			return "WEBUSER_ID";
		case "pagename":
			return "PAGENAME";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The settings the web user saved for the page, or null when there are none.
	 */
	@Override
	public WebUserGridSettings getByWebUserIDAndPage(long webUserID, String pageName) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where WEBUSER_ID = ? and PAGENAME = ?");
			stmt.setLong(1, webUserID);
			stmt.setString(2, pageName);
			rs = stmt.executeQuery();
			// Only the first matching row is read; if several rows share the web user and page,
			// which one comes first is up to the database.
			return rs.next() ? read(rs, new WebUserGridSettings()) : null;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// Reached only if handle returns instead of throwing.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
