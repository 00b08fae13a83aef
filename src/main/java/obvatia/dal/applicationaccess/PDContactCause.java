/*
 * Reads and writes contact causes in CONTACTCAUSE, with their per-language descriptions kept in
 * CONTACTCAUSE_DESC by the injected description helper. The constructor fills the inherited SQL
 * templates used by create, store and loadInfo. bind sets the code, the web flag, the user and the
 * time in one order for both the insert and the update. The listing methods build on SELECT, with
 * the language as its first placeholder, and map rows through read. Which causes the web gets
 * depends on whether the user is linked to customers, and existsContactCauseVisibleOnWeb tells
 * whether any cause is flagged for the web.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactCause;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.session.Session;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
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
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the contact causes (CONTACTCAUSE) with their descriptions
 * (CONTACTCAUSE_DESC); a cause may be offered on the web portal.
 */
@Repository
public class PDContactCause extends PersistenceDelegate<ContactCause> implements IPDContactCause {

	/**
	 * The causes with their description in the language given as the first placeholder.
	 */
	private static final String SELECT = "select C.CONTACTCAUSE_ID, C.CODE, C.VISIBLEONWEB, C.SYSTEMUSER_ID, C.TIMESTAMP, D.DESCRIPTION"
			+ " from CONTACTCAUSE C left outer join CONTACTCAUSE_DESC D on D.CONTACTCAUSE_ID = C.CONTACTCAUSE_ID and D.LANGUAGE_ID = ?";

	/**
	 * Tied to CONTACTCAUSE_DESC in postConstruct; all description reads and writes here go through
	 * it.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDContactCause(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = "insert into CONTACTCAUSE (CONTACTCAUSE_ID, CODE, VISIBLEONWEB, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = "select CONTACTCAUSE_ID, CODE, VISIBLEONWEB, SYSTEMUSER_ID, TIMESTAMP from CONTACTCAUSE where CONTACTCAUSE_ID = ?";
		STORE = "update CONTACTCAUSE set CODE = ?, VISIBLEONWEB = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTACTCAUSE_ID = ?";
		REMOVE = "delete from CONTACTCAUSE where CONTACTCAUSE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTACTCAUSE where CONTACTCAUSE_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		// Spring calls this after injection, so the helper's storeDescriptions and
		// loadDescriptions act on cause descriptions.
		pdDescriptionObject.initialize("CONTACTCAUSE_DESC");
	}

	@Override
	public long create(PreparedStatement stmt, ContactCause cause, long sysUserID) throws Exception {
		// The new ID is set on the object before the insert; with ID 7, parameter 1 gets 7 and
		// bind fills 2 to 5, after which the descriptions are stored under 7.
		long id = getTableNextID(Transaction.getConnection(), "CONTACTCAUSE");
		cause.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, cause, sysUserID);
		stmt.executeUpdate();
		pdDescriptionObject.storeDescriptions(id, sysUserID, cause.getAllDescriptions());
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ContactCause cause, long sysUserID) throws Exception {
		// bind fills parameters 1 to 4 and returns 5 for the where-clause ID.
		int index = bind(stmt, 1, cause, sysUserID);
		stmt.setLong(index, cause.getID());
		// No updated row raises NO_DATA_FOUND before any description is written.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(cause.getID(), sysUserID, cause.getAllDescriptions());
	}

	/**
	 * Same column order as CREATE after its ID and as STORE before its ID; the web flag is stored
	 * as "Y" or "N".
	 */
	private static int bind(PreparedStatement stmt, int index, ContactCause cause, long sysUserID) throws SQLException {
		stmt.setString(index++, cause.getCode());
		stmt.setString(index++, cause.isVisibleOnWeb() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes the cause's description rows by its ID, ahead of the cause row.
		removeRecords("CONTACTCAUSE_DESC", "CONTACTCAUSE_ID", id);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContactCause cause) throws Exception {
		ResultSet rs = null;
		try {
			// Only the result set is closed below; the statement belongs to the caller.
			stmt.setLong(1, cause.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			cause.setCode(rs.getString(2));
			cause.setVisibleOnWeb("Y".equals(rs.getString(3)));
			cause.setSystemUserID(rs.getLong(4));
			cause.setTimestamp(rs.getTimestamp(5));
		} finally {
			DbUtils.close(rs);
		}
		// All descriptions are loaded after the result set is closed.
		cause.setAllDescriptions(pdDescriptionObject.loadDescriptions(cause.getID()));
		Session session = getSession();
		// The description is replaced only when the session language has one; otherwise it keeps
		// its previous value.
		if (session != null && session.getCurrentLanguage() != null && cause.getDescription(session.getCurrentLanguage()) != null) {
			cause.setDescription(cause.getDescription(session.getCurrentLanguage()).getDescription());
		}
	}

	@Override
	public ArrayList<ContactCause> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// Criteria placeholders are bound from index 2, after the language placeholder of SELECT.
		String where = getSQLWhere(sc);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContactCause> causes = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by C.CODE");
			stmt.setLong(1, currentLanguageID());
			if (where != null) {
				doBindVariables(2, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				causes.add(read(rs));
			}
		} catch (SQLException ex) {
			// If the handler returns, the causes read so far are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return causes;
	}

	/**
	 * The cause whose code, or description in some language, is the given text; without one,
	 * the cause of the lowest code.
	 */
	@Override
	public ContactCause getContactCauseByDescriptionOrMinCause(String code) throws ServerArchipelException {
		// Binds the session language, then the text for the exact code match and again for the
		// case-insensitive description match; the lowest matching code comes first.
		List<ContactCause> found = query(SELECT + " where C.CODE = ? or exists (select 1 from CONTACTCAUSE_DESC CD"
				+ " where CD.CONTACTCAUSE_ID = C.CONTACTCAUSE_ID and upper(CD.DESCRIPTION) = upper(?)) order by C.CODE", currentLanguageID(), code, code);
		if (found.isEmpty()) {
			// With no match, the lowest code overall is taken; null comes back only for an empty
			// table.
			found = query(SELECT + " order by C.CODE", currentLanguageID());
		}
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The causes that a user of customers (one linked to customers) may choose on the web portal,
	 * every cause for other web users; described in the language of the user.
	 */
	@Override
	public List<ContactCause> getContactCausesForWeb(WEBUser user) throws ServerArchipelException {
		Language language = user.getLanguage();
		// Only a non-null, non-empty customer list makes a customer user; null and empty both show
		// every cause.
		boolean customerUser = user.getWebUserCustomers() != null && !user.getWebUserCustomers().isEmpty();
		// Example: a user linked to two customers sees only causes with VISIBLEONWEB = 'Y', while
		// a user linked to none sees all of them, described in the user's language or else the
		// session's.
		return query(SELECT + (customerUser ? " where C.VISIBLEONWEB = 'Y'" : "") + " order by C.CODE",
				language != null ? language.getID() : currentLanguageID());
	}

	@Override
	public boolean existsContactCauseVisibleOnWeb() throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select 1 from CONTACTCAUSE where VISIBLEONWEB = ?");
			stmt.setString(1, "Y");
			rs = stmt.executeQuery();
			// True as soon as one flagged row exists; no further rows are read.
			return rs.next();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// If the handler returns, a failed query is reported as no visible cause.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private long currentLanguageID() {
		Session session = getSession();
		// Falls back to -1 when there is no session or it has no current language.
		return session != null && session.getCurrentLanguage() != null ? session.getCurrentLanguage().getID() : -1;
	}

	private ArrayList<ContactCause> query(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContactCause> causes = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Values go to placeholders in order, so their count must match the SQL.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				causes.add(read(rs));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return causes;
	}

	private static ContactCause read(ResultSet rs) throws SQLException {
		// Columns follow the SELECT order; only "Y" reads as visible, and the description is null
		// without a row in the joined language.
		ContactCause cause = new ContactCause(rs.getLong(1));
		cause.setCode(rs.getString(2));
		cause.setVisibleOnWeb("Y".equals(rs.getString(3)));
		cause.setSystemUserID(rs.getLong(4));
		cause.setTimestamp(rs.getTimestamp(5));
		cause.setDescription(rs.getString(6));
		return cause;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case; "ID" and "contactCause_ID" give the ID column, and an unknown
		// name throws IllegalArgumentException.
		switch (property.toLowerCase()) {
		case "id":
		case "contactcause_id":
			return "C.CONTACTCAUSE_ID";
		case "code":
			return "C.CODE";
		case "visibleonweb":
			return "C.VISIBLEONWEB";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
