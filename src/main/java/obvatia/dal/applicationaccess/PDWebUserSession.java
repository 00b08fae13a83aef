/*
 * Maps WEBUSERSESSION rows, which pair a row ID with the web session ID string. The constructor
 * sets the SQL fields of PersistenceDelegate, and create and store bind the columns directly
 * instead of through a shared helper. read fills an object from a SELECT row.
 * getFirstWebuserSessionForCustomer links sessions to WEBPORTALEVENT rows through SESSIONNUMBER.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WebUserSession;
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
 * The persistence delegate of the sessions of web users (WEBUSERSESSION); the web portal events
 * of a session carry its ID as their session number.
 */
@Repository
public class PDWebUserSession extends PersistenceDelegate<WebUserSession> implements IPDWebUserSession {

	/**
	 * Its column order is the order read expects.
	 */
	private static final String SELECT = "select WEBUSERSESSION_ID, WEBSESSIONID, SYSTEMUSER_ID, TIMESTAMP from WEBUSERSESSION";

	public PDWebUserSession() {
		CREATE = "insert into WEBUSERSESSION (WEBUSERSESSION_ID, WEBSESSIONID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(4) + ")";
		LOAD = SELECT + " where WEBUSERSESSION_ID = ?";
		STORE = "update WEBUSERSESSION set WEBSESSIONID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEBUSERSESSION_ID = ?";
		REMOVE = "delete from WEBUSERSESSION where WEBUSERSESSION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEBUSERSESSION where WEBUSERSESSION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, WebUserSession session, long sysUserID) throws Exception {
		// The new ID is set on the session before the insert, so the caller sees it afterwards.
		long id = getTableNextID(Transaction.getConnection(), "WEBUSERSESSION");
		session.setID(id);
		stmt.setLong(1, id);
		stmt.setString(2, session.getWebSessionID());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, WebUserSession session, long sysUserID) throws Exception {
		stmt.setString(1, session.getWebSessionID());
		stmt.setLong(2, sysUserID);
		stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(4, session.getID());
		// Zero updated rows means the ID has no row, reported as an SQLException with
		// NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WebUserSession session) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, session.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, session);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static WebUserSession read(ResultSet rs, WebUserSession session) throws SQLException {
		session.setID(rs.getLong(1));
		session.setWebSessionID(rs.getString(2));
		session.setSystemUserID(rs.getLong(3));
		session.setTimestamp(rs.getTimestamp(4));
		return session;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case, and both id and webusersession_id map to the key column.
		switch (property.toLowerCase()) {
		case "websessionid":
			return "WEBSESSIONID";
		case "webusersession_id":
		case "id":
			return "WEBUSERSESSION_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The earliest session with a web portal event of the customer, or null when there is none.
	 */
	@Override
	public WebUserSession getFirstWebuserSessionForCustomer(long customerId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// "First" means the lowest SESSIONNUMBER among the customer's events; with no events
			// min yields NULL, the equality matches no row, and the method returns null.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where WEBUSERSESSION_ID = (select min(WPE.SESSIONNUMBER)"
					+ " from WEBPORTALEVENT WPE where WPE.CUSTOMER_LINK_ID = ?)");
			stmt.setLong(1, customerId);
			rs = stmt.executeQuery();
			return rs.next() ? read(rs, new WebUserSession()) : null;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// Reached only if handle returns instead of throwing.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
