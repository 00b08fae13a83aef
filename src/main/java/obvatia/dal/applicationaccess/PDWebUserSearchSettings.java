/*
 * Maps WEBUSERSEARCHSETTINGS rows, each holding one saved search value for a web user, page and
 * property. The constructor sets the SQL fields of PersistenceDelegate. create and store share
 * bind, and read fills an object from a SELECT row. select serves both lookups: with a property it
 * returns that property's rows, and with null it returns every property of the page, sorted by
 * property.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WebUserSearchSettings;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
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
 * The persistence delegate of the search values that web users save per page and property
 * (WEBUSERSEARCHSETTINGS).
 */
@Repository
public class PDWebUserSearchSettings extends PersistenceDelegate<WebUserSearchSettings> implements IPDWebUserSearchSettings {

	/**
	 * Its column order is the order read expects.
	 */
	private static final String SELECT = "select WEBUSERSEARCHSETTINGS_ID, WEBUSER_ID, PAGENAME, PROPERTY, VALUE, SYSTEMUSER_ID, TIMESTAMP from WEBUSERSEARCHSETTINGS";

	public PDWebUserSearchSettings() {
		CREATE = "insert into WEBUSERSEARCHSETTINGS (WEBUSERSEARCHSETTINGS_ID, WEBUSER_ID, PAGENAME, PROPERTY, VALUE, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(7) + ")";
		LOAD = SELECT + " where WEBUSERSEARCHSETTINGS_ID = ?";
		STORE = "update WEBUSERSEARCHSETTINGS set WEBUSER_ID = ?, PAGENAME = ?, PROPERTY = ?, VALUE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEBUSERSEARCHSETTINGS_ID = ?";
		REMOVE = "delete from WEBUSERSEARCHSETTINGS where WEBUSERSEARCHSETTINGS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEBUSERSEARCHSETTINGS where WEBUSERSEARCHSETTINGS_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, WebUserSearchSettings settings, long sysUserID) throws Exception {
		// The new ID is set on the object before the insert, so the caller sees it afterwards.
		long id = getTableNextID(Transaction.getConnection(), "WEBUSERSEARCHSETTINGS");
		settings.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, settings, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, WebUserSearchSettings settings, long sysUserID) throws Exception {
		int index = bind(stmt, 1, settings, sysUserID);
		stmt.setLong(index, settings.getID());
		// Zero updated rows means the ID has no row, reported as an SQLException with
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Fills web user, page, property, value, user and timestamp from index onward and returns the
	 * next index; from 1 it returns 7, where store binds the ID.
	 */
	private static int bind(PreparedStatement stmt, int index, WebUserSearchSettings settings, long sysUserID) throws SQLException {
		stmt.setLong(index++, settings.getWebUserID());
		stmt.setString(index++, settings.getPageName());
		stmt.setString(index++, settings.getProperty());
		stmt.setString(index++, settings.getValue());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WebUserSearchSettings settings) throws Exception {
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

	private static WebUserSearchSettings read(ResultSet rs, WebUserSearchSettings settings) throws SQLException {
		int index = 1;
		settings.setID(rs.getLong(index++));
		settings.setWebUserID(rs.getLong(index++));
		settings.setPageName(rs.getString(index++));
		settings.setProperty(rs.getString(index++));
		settings.setValue(rs.getString(index++));
		settings.setSystemUserID(rs.getLong(index++));
		settings.setTimestamp(rs.getTimestamp(index++));
		return settings;
	}

	/**
	 * A null property leaves out both the PROPERTY condition and its parameter, so the query has
	 * two placeholders instead of three; any page name is bound, including null.
	 */
	private ArrayList<WebUserSearchSettings> select(long webUserID, String pageName, String property) throws ServerArchipelException {
		ArrayList<WebUserSearchSettings> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					SELECT + " where WEBUSER_ID = ? and PAGENAME = ?" + (property != null ? " and PROPERTY = ?" : "") + " order by PROPERTY");
			stmt.setLong(1, webUserID);
			stmt.setString(2, pageName);
			// Must mirror the condition in the SQL, or the placeholder count and the bound
			// parameters would not match.
			if (property != null) {
				stmt.setString(3, property);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new WebUserSearchSettings()));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// If handle returns instead of throwing, the rows read so far are returned.
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case; VALUE has no mapping, so it throws like any other unknown name.
		switch (property.toLowerCase()) {
		case "webuserid":
		case "webuser_id":
			return "WEBUSER_ID";
		case "pagename":
			return "PAGENAME";
		case "property":
			return "PROPERTY";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The value the web user saved for the property of the page, or null when there is none.
	 */
	@Override
	public WebUserSearchSettings getByWebUserIDPageAndProperty(long webUserID, String pageName, String property) throws ServerArchipelException {
		ArrayList<WebUserSearchSettings> list = select(webUserID, pageName, property);
		// If several rows share the web user, page and property, the first row the database
		// returns is used.
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public ArrayList<WebUserSearchSettings> getSearchSettingsForPage(long webUserID, String pageName) throws ServerArchipelException {
		return select(webUserID, pageName, null);
	}
}
