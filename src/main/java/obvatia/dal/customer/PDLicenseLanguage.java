/*
 * Persists LICENSE_LANGUAGES rows as Language objects and keeps them in an ID-keyed cache, in the
 * same way PDLanguage does for LANGUAGES. Its queries select the ID, code, description, user and
 * time in the order PDLanguage.read expects, so that shared mapper fills every object. Create,
 * store and remove empty the cache, and on a miss getLanguageCode refills it from getCollection.
 * Two further look-ups check whether a code exists and build a map from code to ID.
 */
package obvatia.dal.customer;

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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the licence languages (LICENSE_LANGUAGES): the languages in which
 * the licence describes the dialogs. They are kept in a cache by their ID, filled on the first
 * look-up; reset empties it.
 */
@Repository
public class PDLicenseLanguage extends PersistenceDelegate<Language> implements IPDLicenseLanguage {

	/**
	 * The column order must stay that of PDLanguage.read, which reads by position starting at 1.
	 */
	private static final String SELECT_LANGUAGE = "select LL.LICENSE_LANGUAGE_ID, LL.CODE, LL.DESCRIPTION, LL.SYSTEMUSER_ID, LL.TIMESTAMP"
			+ " from LICENSE_LANGUAGES LL";

	/**
	 * Holds every licence language by ID; reset empties it and refreshLicenseLanguageCache refills
	 * it.
	 */
	private final Map<Long, Language> languagesByID = new ConcurrentHashMap<>();

	public PDLicenseLanguage() {
		CREATE = "insert into LICENSE_LANGUAGES (LICENSE_LANGUAGE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = SELECT_LANGUAGE + " where LL.LICENSE_LANGUAGE_ID = ?";
		STORE = "update LICENSE_LANGUAGES set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where LICENSE_LANGUAGE_ID = ?";
		REMOVE = "delete from LICENSE_LANGUAGES where LICENSE_LANGUAGE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from LICENSE_LANGUAGES where LICENSE_LANGUAGE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, Language po, long sysUserID) throws Exception {
		// The ID is set on the object before the insert, so the caller holds it when create
		// returns.
		long id = getTableNextID(Transaction.getConnection(), "LICENSE_LANGUAGES");
		po.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Language po, long sysUserID) throws Exception {
		int index = 1;
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// The ID is the fifth placeholder, after the four SET values.
		stmt.setLong(index++, po.getID());
		if (stmt.executeUpdate() == 0) {
			// Zero updated rows means that no licence language has this ID; NO_DATA_FOUND is
			// passed as the vendor code.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected void actionsAfterCreatePO(Language po) throws ServerArchipelException {
		// Emptying the cache after each change makes the next getLanguageCode reload the table.
		reset();
	}

	@Override
	protected void actionsAfterStorePO(Language po) throws ServerArchipelException {
		reset();
	}

	@Override
	protected void actionsAfterRemovePO(long id) throws ServerArchipelException {
		reset();
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Language po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// PDLanguage.read fills the object, which depends on LOAD listing its columns in that
			// method's order.
			PDLanguage.read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<Language> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Language> languages = new ArrayList<>();
		try {
			String sql = SELECT_LANGUAGE + " where 0 = 0";
			// A null criteria selects every row, which is how both refreshLicenseLanguageCache and
			// getLicenseLanguagesIDs read the whole table.
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by LL.CODE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				languages.add(PDLanguage.read(rs, new Language()));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return languages;
	}

	@Override
	public ArrayList<Language> loadCollection(SelectionCriteria sc) throws ServerArchipelException {
		return getCollection(sc);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The property is lower-cased first, so any case maps. Both "id" and "license_language_id"
		// give the key column, and a null property throws NullPointerException.
		switch (property.toLowerCase()) {
		case "code":
			return "LL.CODE";
		case "description":
			return "LL.DESCRIPTION";
		case "license_language_id":
		case "id":
			return "LL.LICENSE_LANGUAGE_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	// ---- the cache

	@Override
	public void reset() {
		languagesByID.clear();
	}

	@Override
	public void refreshLicenseLanguageCache() throws ServerArchipelException {
		// The full list is read before the cache is cleared, so if getCollection throws, the old
		// entries remain.
		Map<Long, Language> languages = new ConcurrentHashMap<>();
		for (Language language : getCollection(null)) {
			languages.put(language.getID(), language);
		}
		languagesByID.clear();
		languagesByID.putAll(languages);
	}

	/**
	 * @return the licence language with the ID, from the cache, or null when there is none
	 */
	@Override
	public Language getLanguageCode(long lLanguageId) throws ServerArchipelException {
		// An ID missing from the cache triggers a full reload, so an ID absent from the table
		// reloads on every call and then yields null.
		if (languagesByID.isEmpty() || !languagesByID.containsKey(lLanguageId)) {
			refreshLicenseLanguageCache();
		}
		return languagesByID.get(lLanguageId);
	}

	/**
	 * Whether a licence language with the code of l exists.
	 */
	@Override
	public boolean existsLicenseLanguage(Language l) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// select 1 is enough because only existence matters. The match is on the code alone,
			// so once l is stored, its own row counts.
			stmt = Transaction.getConnection().prepareStatement("select 1 from LICENSE_LANGUAGES where CODE = ?");
			stmt.setString(1, l.getCode());
			rs = stmt.executeQuery();
			return rs.next();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// A handled SQL failure reports false, the same result as no match.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The IDs of the licence languages by their code; empty when they can't be read (the failure
	 * is logged).
	 */
	@Override
	public Map<String, Long> getLicenseLanguagesIDs() {
		Map<String, Long> ids = new HashMap<>();
		try {
			for (Language language : getCollection(null)) {
				// If two rows share a code, the row read later in CODE order overwrites the ID
				// stored for that code.
				ids.put(language.getCode(), language.getID());
			}
		} catch (ServerArchipelException ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error reading the licence languages!");
		}
		return ids;
	}
}
