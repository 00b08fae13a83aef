package obvatia.dal;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.Language;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Reads and writes the descriptions per language of the records of one table, kept in its
 * description table (such as PRODUCT_DESC for PRODUCT: the record's key column, LANGUAGE_ID,
 * DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP). Each delegate gets an instance of its own and names its
 * description table with initialize.
 */
@Component
@Scope("prototype")
public class DescriptionObjectPDHelper {

	private String table;

	private String keyColumn;

	/**
	 * @param descriptionTable
	 *            the description table, whose name is the table's name with "_DESC" after it
	 */
	public void initialize(String descriptionTable) {
		// Upper-cased, so that a lower-case name still cuts "_DESC" off and gives an upper-case
		// key column.
		this.table = descriptionTable.toUpperCase();
		// The key column comes from the table name, e.g. "PRODUCT_DESC" gives "PRODUCT_ID". A name
		// not ending in "_DESC" gives a wrong column, and one shorter than five characters throws
		// StringIndexOutOfBoundsException.
		this.keyColumn = table.substring(0, table.length() - "_DESC".length()) + "_ID";
	}

	/**
	 * The descriptions of the record in all languages.
	 */
	public ArrayList<DescriptionObject> loadDescriptions(long id) {
		ArrayList<DescriptionObject> descriptions = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Table and column are joined into the SQL text because JDBC parameters bind only
			// values. Without initialize the text reads "from null".
			stmt = Transaction.getConnection().prepareStatement("select LANGUAGE_ID, DESCRIPTION from " + table + " where " + keyColumn + " = ?");
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each loaded description carries flag 'X'. storeDescriptions acts only on 'D',
				// 'I' and 'U', so passing loaded descriptions back unchanged writes nothing.
				descriptions.add(new DescriptionObject('X', new Language(rs.getLong(1)), rs.getString(2)));
			}
		} catch (SQLException ex) {
			handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return descriptions;
	}

	/**
	 * The descriptions of the record in every language.
	 */
	public List<DescriptionObject> loadCodesAndDescriptions(long id) throws ServerArchipelException {
		return loadDescriptions(id);
	}

	/**
	 * The description of the record in the language, or null.
	 */
	public String getDescription(long id, long languageID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select DESCRIPTION from " + table + " where " + keyColumn + " = ? and LANGUAGE_ID = ?");
			stmt.setLong(1, id);
			stmt.setLong(2, languageID);
			rs = stmt.executeQuery();
			// Only the first matching row is read.
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException ex) {
			// null is returned only when the handler returns without throwing.
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Writes the descriptions as the user of the current session.
	 */
	public void storeDescriptions(long id, List<DescriptionObject> descriptions) {
		storeDescriptions(id, ServerSessionMgr.getCurrentSysUserID(), descriptions);
	}

	/**
	 * Writes the descriptions, each cut to at most maxDescriptionSize characters.
	 */
	public void storeDescriptions(long id, long sysUserID, List<DescriptionObject> descriptions, int maxDescriptionSize) {
		if (descriptions != null) {
			for (DescriptionObject description : descriptions) {
				String text = description.getDescription();
				// A null text is left as it is. The text is cut in place on the caller's objects;
				// e.g. maxDescriptionSize 3 turns "ABCDE" into "ABC".
				if (text != null && text.length() > maxDescriptionSize) {
					description.setDescription(text.substring(0, maxDescriptionSize));
				}
			}
		}
		// A null list passes through and writes nothing.
		storeDescriptions(id, sysUserID, descriptions);
	}

	/**
	 * Writes the descriptions of the record by their flag: 'D' deletes the description of its
	 * language, 'I' and 'U' write it (updating the one there is, else inserting it); others are left
	 * as they are.
	 */
	public void storeDescriptions(long id, long sysUserID, List<DescriptionObject> descriptions) {
		if (descriptions == null) {
			return;
		}
		PreparedStatement delete = null;
		PreparedStatement update = null;
		PreparedStatement insert = null;
		try {
			for (DescriptionObject description : descriptions) {
				char flag = description.getDbFlag();
				if (flag == 'D') {
					// Each statement is prepared the first time it is needed and reused for the
					// rest of the list.
					if (delete == null) {
						delete = Transaction.getConnection().prepareStatement("delete from " + table + " where " + keyColumn + " = ? and LANGUAGE_ID = ?");
					}
					delete.setLong(1, id);
					delete.setLong(2, description.getLanguage().getID());
					delete.executeUpdate();
				} else if (flag == 'I' || flag == 'U') {
					// One timestamp serves both the update and the insert that may follow it.
					Timestamp now = new Timestamp(System.currentTimeMillis());
					if (update == null) {
						update = Transaction.getConnection().prepareStatement("update " + table
								+ " set DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where " + keyColumn + " = ? and LANGUAGE_ID = ?");
					}
					update.setString(1, description.getDescription());
					update.setLong(2, sysUserID);
					update.setTimestamp(3, now);
					update.setLong(4, id);
					update.setLong(5, description.getLanguage().getID());
					// The update is tried first, so an 'I' for a language already stored
					// overwrites it rather than adding a second row. A 'U' with no row to update
					// is inserted instead.
					if (update.executeUpdate() == 0) {
						if (insert == null) {
							insert = Transaction.getConnection().prepareStatement("insert into " + table + " (" + keyColumn
									+ ", LANGUAGE_ID, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?, ?)");
						}
						insert.setLong(1, id);
						insert.setLong(2, description.getLanguage().getID());
						insert.setString(3, description.getDescription());
						insert.setLong(4, sysUserID);
						insert.setTimestamp(5, now);
						insert.executeUpdate();
					}
				}
			}
		} catch (SQLException ex) {
			// A failure stops the loop at that description. Those before it have already been
			// written in the current transaction.
			handle(ex);
		} finally {
			// Each statement is closed on its own; any of them may still be null.
			DbUtils.close(delete);
			DbUtils.close(update);
			DbUtils.close(insert);
		}
	}

	/**
	 * Passes the error to the handler and throws the ServerArchipelException it gives without
	 * declaring it: the delegates call these methods from methods that declare only SQLException as
	 * well as from ones that declare ServerArchipelException.
	 */
	private static void handle(SQLException ex) {
		try {
			ExceptionHandlerServer.handle(ex);
		} catch (ServerArchipelException handled) {
			// The type argument RuntimeException means the call needs no throws clause. At run
			// time the ServerArchipelException itself is thrown, as the cast is erased.
			DescriptionObjectPDHelper.<RuntimeException> throwUnchecked(handled);
		}
	}

	@SuppressWarnings("unchecked")
	private static <E extends Exception> void throwUnchecked(Exception ex) throws E {
		// The cast is unchecked and erased, so it never fails; ex is thrown with its own class.
		throw (E) ex;
	}
}
