/*
 * Persists application server messages, each a typed text in one language, in
 * APPLICATIONSERVERMESSAGE. create, store and loadInfo fill statements whose placeholders follow
 * the CREATE, STORE and LOAD strings set in the constructor. create and store share bind, so both
 * write the same five columns in the same order and differ only in where the ID goes. A separate
 * lookup reads just the text by type and language, and getDBColumnByProperty maps property names
 * to column names.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ApplicationServerMessage;
import obvatia.bl.customer.Language;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the messages of the application server (APPLICATIONSERVERMESSAGE),
 * one per type and language.
 */
@Repository
public class PDApplicationServerMessage extends PersistenceDelegate<ApplicationServerMessage> implements IPDApplicationServerMessage {

	public PDApplicationServerMessage() {
		// Six placeholders: the ID first, then the five columns that bind fills.
		CREATE = "insert into APPLICATIONSERVERMESSAGE (APPLICATIONSERVERMESSAGE_ID, MESSAGETYPE, LANGUAGE_ID, MESSAGE, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(6) + ")";
		LOAD = "select APPLICATIONSERVERMESSAGE_ID, MESSAGETYPE, LANGUAGE_ID, MESSAGE, SYSTEMUSER_ID, TIMESTAMP from APPLICATIONSERVERMESSAGE"
				+ " where APPLICATIONSERVERMESSAGE_ID = ?";
		// The ID placeholder comes last, so store binds it at the index bind returns.
		STORE = "update APPLICATIONSERVERMESSAGE set MESSAGETYPE = ?, LANGUAGE_ID = ?, MESSAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where APPLICATIONSERVERMESSAGE_ID = ?";
		REMOVE = "delete from APPLICATIONSERVERMESSAGE where APPLICATIONSERVERMESSAGE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from APPLICATIONSERVERMESSAGE where APPLICATIONSERVERMESSAGE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ApplicationServerMessage msg, long sysUserID) throws Exception {
		// The new ID is also set on the message, so the caller's object carries it after the
		// insert.
		long id = getTableNextID(Transaction.getConnection(), "APPLICATIONSERVERMESSAGE");
		msg.setID(id);
		stmt.setLong(1, id);
		// Starting at 2 fills placeholders 2 to 6 of CREATE, after the ID.
		bind(stmt, 2, msg, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ApplicationServerMessage msg, long sysUserID) throws Exception {
		// Starting at 1 fills placeholders 1 to 5 and returns 6, the ID in the where clause of
		// STORE.
		int index = bind(stmt, 1, msg, sysUserID);
		stmt.setLong(index, msg.getID());
		// No row updated means the ID is not in the table, which is reported with the server's
		// not-found code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds type, language, text, writing user and current time from index on. It returns the
	 * index after the last one, so the caller can place the ID before or after these columns.
	 */
	private static int bind(PreparedStatement stmt, int index, ApplicationServerMessage msg, long sysUserID) throws SQLException {
		// A null type is stored as SQL NULL, otherwise as the enum constant's name, which loadInfo
		// turns back with valueOf.
		stmt.setString(index++, msg.getType() != null ? msg.getType().name() : null);
		if (msg.getLanguage() != null) {
			stmt.setLong(index++, msg.getLanguage().getID());
		} else {
			// A message without a language gets a NULL LANGUAGE_ID.
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, msg.getMessage());
		stmt.setLong(index++, sysUserID);
		// The time written is always the current time, not the one held on the message.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ApplicationServerMessage msg) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, msg.getID());
			rs = stmt.executeQuery();
			// An unknown ID raises the not-found error instead of leaving the message unfilled.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			String type = rs.getString(2);
			// valueOf throws IllegalArgumentException if the stored name matches no constant of
			// the enum.
			msg.setType(type != null ? ApplicationServerMessage.Type.valueOf(type) : null);
			long languageID = rs.getLong(3);
			// getLong returns 0 for a NULL column, so 0 or less gives no language. The language is
			// only an ID reference and is not loaded.
			msg.setLanguage(languageID > 0 ? new Language(languageID) : null);
			msg.setMessage(rs.getString(4));
			msg.setSystemUserID(rs.getLong(5));
			msg.setTimestamp(rs.getTimestamp(6));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * @return the text of the message of the type in the language, or null when there is none
	 */
	@Override
	public String getApplicationServerMessageByTypeAndLanguage(ApplicationServerMessage.Type serverMessageType, long languageIdx)
			throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// If several rows share a type and language, only the first is read.
			stmt = Transaction.getConnection().prepareStatement("select MESSAGE from APPLICATIONSERVERMESSAGE where MESSAGETYPE = ? and LANGUAGE_ID = ?");
			// name() needs a non-null type.
			stmt.setString(1, serverMessageType.name());
			stmt.setLong(2, languageIdx);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException ex) {
			// If the handler returns instead of throwing, the caller gets null, just as when no
			// message exists.
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case, so 'ID' and 'applicationServerMessage_ID' both give the key
		// column. The message text has no mapping and throws.
		switch (property.toLowerCase()) {
		case "id":
		case "applicationservermessage_id":
			return "APPLICATIONSERVERMESSAGE_ID";
		case "type":
		case "messagetype":
			return "MESSAGETYPE";
		case "language":
		case "language_id":
			return "LANGUAGE_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
