/*
 * Reads and writes contact categories in CONTACTCATEGORY, with their per-language descriptions
 * kept in CONTACTCATEGORY_DESC by the injected description helper. The constructor fills the
 * inherited SQL templates, whose prepared statements reach create, store and loadInfo. bind sets
 * the four shared columns in the same order for the insert and the update. Descriptions are
 * written after the main row, and saving a default category clears every other default flag. The
 * listing methods all build on SELECT, bind the language first and turn rows into objects through
 * read; the language comes from the web user, else the session, else -1.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactCategory;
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
 * The persistence delegate of the contact categories (CONTACTCATEGORY) with their descriptions
 * (CONTACTCATEGORY_DESC); one category at most is the default.
 */
@Repository
public class PDContactCategory extends PersistenceDelegate<ContactCategory> implements IPDContactCategory {

	/**
	 * The categories with their description in the language given as the first placeholder.
	 */
	private static final String SELECT = "select C.CONTACTCATEGORY_ID, C.CODE, C.DEFAULTCONTACTCATEGORY, C.SYSTEMUSER_ID, C.TIMESTAMP, D.DESCRIPTION"
			+ " from CONTACTCATEGORY C left outer join CONTACTCATEGORY_DESC D on D.CONTACTCATEGORY_ID = C.CONTACTCATEGORY_ID and D.LANGUAGE_ID = ?";

	/**
	 * Injected once and tied to the description table in postConstruct; every description read and
	 * write in this class goes through it.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDContactCategory(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// The column order in CREATE and STORE must match bind: the ID comes first in the insert
		// and last, in the where clause, in the update.
		CREATE = "insert into CONTACTCATEGORY (CONTACTCATEGORY_ID, CODE, DEFAULTCONTACTCATEGORY, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = "select CONTACTCATEGORY_ID, CODE, DEFAULTCONTACTCATEGORY, SYSTEMUSER_ID, TIMESTAMP from CONTACTCATEGORY where CONTACTCATEGORY_ID = ?";
		STORE = "update CONTACTCATEGORY set CODE = ?, DEFAULTCONTACTCATEGORY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTACTCATEGORY_ID = ?";
		REMOVE = "delete from CONTACTCATEGORY where CONTACTCATEGORY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTACTCATEGORY where CONTACTCATEGORY_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		// Spring calls this after injection, pointing the helper at CONTACTCATEGORY_DESC so
		// storeDescriptions and loadDescriptions act on category descriptions.
		pdDescriptionObject.initialize("CONTACTCATEGORY_DESC");
	}

	@Override
	public long create(PreparedStatement stmt, ContactCategory category, long sysUserID) throws Exception {
		// The new ID is taken on the transaction's connection and set on the object before the
		// insert, so the descriptions and the caller both see it. Example: with next ID 42,
		// parameter 1 gets 42 and bind fills parameters 2 to 5.
		long id = getTableNextID(Transaction.getConnection(), "CONTACTCATEGORY");
		category.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, category, sysUserID);
		stmt.executeUpdate();
		// Descriptions are written only after the category row exists, keyed by the new ID.
		pdDescriptionObject.storeDescriptions(id, sysUserID, category.getAllDescriptions());
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ContactCategory category, long sysUserID) throws Exception {
		// bind fills parameters 1 to 4 and returns 5, the index of the where-clause ID.
		int index = bind(stmt, 1, category, sysUserID);
		stmt.setLong(index, category.getID());
		// No updated row means the ID is gone; this is reported as a NO_DATA_FOUND SQLException,
		// and the descriptions are left untouched.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(category.getID(), sysUserID, category.getAllDescriptions());
	}

	/**
	 * Binds the code, the default flag as "Y" or "N", the acting user and the current time,
	 * starting at index. It returns the next free index so the caller can place the ID after them.
	 */
	private static int bind(PreparedStatement stmt, int index, ContactCategory category, long sysUserID) throws SQLException {
		stmt.setString(index++, category.getCode());
		stmt.setString(index++, category.isDefaultContactCategory() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The timestamp comes from the clock, not from the object, so each write is stamped with
		// its own time.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A new default category takes the flag from the one before.
	 */
	@Override
	protected void actionsAfterCreatePO(ContactCategory category) throws ServerArchipelException {
		actionsAfterStorePO(category);
	}

	@Override
	protected void actionsAfterStorePO(ContactCategory category) throws ServerArchipelException {
		// Only saving a default category changes other rows; saving a non-default one leaves any
		// existing default as it is.
		if (!category.isDefaultContactCategory()) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			// Clears the flag on every other default row, excluding this ID so the saved row keeps
			// its "Y". Example: if A is the default and B is saved as the default, A becomes "N",
			// stamped with the current user and time.
			stmt = Transaction.getConnection().prepareStatement("update CONTACTCATEGORY set DEFAULTCONTACTCATEGORY = 'N', SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where CONTACTCATEGORY_ID <> ? and DEFAULTCONTACTCATEGORY = 'Y'");
			stmt.setLong(1, getSysUserID());
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(3, category.getID());
			stmt.executeUpdate();
		} catch (SQLException ex) {
			// SQL errors go to the shared handler; the statement is closed in every case.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes the category's description rows by its ID, ahead of the category row.
		removeRecords("CONTACTCATEGORY_DESC", "CONTACTCATEGORY_ID", id);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContactCategory category) throws Exception {
		ResultSet rs = null;
		try {
			// Only the result set is closed here; the statement itself belongs to the caller.
			stmt.setLong(1, category.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			category.setCode(rs.getString(2));
			category.setDefaultContactCategory("Y".equals(rs.getString(3)));
			category.setSystemUserID(rs.getLong(4));
			category.setTimestamp(rs.getTimestamp(5));
		} finally {
			DbUtils.close(rs);
		}
		// The full description set is loaded after the result set is closed.
		category.setAllDescriptions(pdDescriptionObject.loadDescriptions(category.getID()));
		Session session = getSession();
		// The single description is replaced only when the session has a language and the category
		// has a description in it; otherwise it keeps its previous value.
		if (session != null && session.getCurrentLanguage() != null && category.getDescription(session.getCurrentLanguage()) != null) {
			category.setDescription(category.getDescription(session.getCurrentLanguage()).getDescription());
		}
	}

	@Override
	public ArrayList<ContactCategory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The criteria placeholders follow the language placeholder in SELECT, so they are bound
		// from index 2; without a where clause, only the language is bound.
		String where = getSQLWhere(sc);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContactCategory> categories = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by C.CODE");
			stmt.setLong(1, currentLanguageID());
			if (where != null) {
				doBindVariables(2, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				categories.add(read(rs));
			}
		} catch (SQLException ex) {
			// If the handler returns, the categories read so far are returned, possibly none.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return categories;
	}

	/**
	 * The categories with their description in the language of the code; with a null code, with
	 * all their descriptions.
	 */
	@Override
	public ArrayList<ContactCategory> getAllContactCategoriesForLanguageCode(String languageCode) throws ServerArchipelException {
		if (languageCode == null) {
			// With no code, -1 is bound as the language ID, then each category's full description
			// set is loaded with one helper call per category.
			ArrayList<ContactCategory> categories = query(SELECT + " order by C.CODE", -1L);
			for (ContactCategory category : categories) {
				category.setAllDescriptions(pdDescriptionObject.loadDescriptions(category.getID()));
			}
			return categories;
		}
		// Swaps the language placeholder for a subquery, so the language is matched by its code;
		// the code is the only bound value.
		return query(SELECT.replace("D.LANGUAGE_ID = ?", "D.LANGUAGE_ID = (select L.LANGUAGE_ID from LANGUAGES L where L.CODE = ?)") + " order by C.CODE",
				languageCode);
	}

	/**
	 * The category whose code, or description in some language, is the given text; without one,
	 * the category of the lowest code.
	 */
	@Override
	public ContactCategory getContactCategoryByDescriptionOrMinCategory(String code) throws ServerArchipelException {
		// Binds the session language, then the text twice: once for the exact code match and once
		// for the case-insensitive description match. Example: "phone" finds a category described
		// as "Phone" in any language; among several matches, the lowest code comes first.
		List<ContactCategory> found = query(SELECT + " where C.CODE = ? or exists (select 1 from CONTACTCATEGORY_DESC CD"
				+ " where CD.CONTACTCATEGORY_ID = C.CONTACTCATEGORY_ID and upper(CD.DESCRIPTION) = upper(?)) order by C.CODE", currentLanguageID(), code, code);
		if (found.isEmpty()) {
			// With no match, every category is read and the first by code is taken; null comes
			// back only when the table is empty.
			found = query(SELECT + " order by C.CODE", currentLanguageID());
		}
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The categories with their description in the language of the web user.
	 */
	@Override
	public List<ContactCategory> getContactCategoriesForWeb(WEBUser user) throws ServerArchipelException {
		Language language = user.getLanguage();
		// The user's own language wins; without one, the session language is used, else -1.
		return query(SELECT + " order by C.CODE", language != null ? language.getID() : currentLanguageID());
	}

	private long currentLanguageID() {
		Session session = getSession();
		return session != null && session.getCurrentLanguage() != null ? session.getCurrentLanguage().getID() : -1;
	}

	private ArrayList<ContactCategory> query(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContactCategory> categories = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Values go to placeholders 1, 2, 3 and on in order, so their count and order must
			// match the SQL.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				categories.add(read(rs));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return categories;
	}

	private static ContactCategory read(ResultSet rs) throws SQLException {
		// Columns follow the SELECT order. The flag is true only for "Y", so null reads as false.
		// The description is null when no row exists in the joined language.
		ContactCategory category = new ContactCategory(rs.getLong(1));
		category.setCode(rs.getString(2));
		category.setDefaultContactCategory("Y".equals(rs.getString(3)));
		category.setSystemUserID(rs.getLong(4));
		category.setTimestamp(rs.getTimestamp(5));
		category.setDescription(rs.getString(6));
		return category;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case, so "ID" and "ContactCategory_ID" both give the ID column; an
		// unknown name throws IllegalArgumentException.
		switch (property.toLowerCase()) {
		case "id":
		case "contactcategory_id":
			return "C.CONTACTCATEGORY_ID";
		case "code":
			return "C.CODE";
		case "defaultcontactcategory":
			return "C.DEFAULTCONTACTCATEGORY";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
