/*
 * Persists LANGUAGES rows as Language objects and answers language look-ups by ID, code, customer,
 * plant and business unit. Writes go through create and store with the inherited SQL strings. Each
 * create, store or remove empties the in-memory map languagesByID, so the next getLanguageCode
 * reloads every language from the table. The static read maps the five selected columns onto a
 * Language and is shared with PDLicenseLanguage, whose queries list their columns in the same
 * order. The single-row look-ups all run through selectLanguage, which keeps only the first row.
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the languages of the customer (LANGUAGES). The languages are also
 * kept in a cache by their ID, filled on the first look-up; reset empties it.
 */
@Repository
public class PDLanguage extends PersistenceDelegate<Language> implements IPDLanguage {

	/**
	 * Every query built on this string yields the ID, code, description, user and time in the
	 * positions read expects; the joins add tables after LANGUAGES L but no columns.
	 */
	private static final String SELECT_LANGUAGE = "select L.LANGUAGE_ID, L.CODE, L.DESCRIPTION, L.SYSTEMUSER_ID, L.TIMESTAMP from LANGUAGES L";

	/**
	 * Holds every language by ID. It is a ConcurrentHashMap, so look-ups, refreshes and resets may
	 * run on different threads at the same time.
	 */
	private final Map<Long, Language> languagesByID = new ConcurrentHashMap<>();

	public PDLanguage() {
		CREATE = "insert into LANGUAGES (LANGUAGE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = SELECT_LANGUAGE + " where L.LANGUAGE_ID = ?";
		STORE = "update LANGUAGES set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where LANGUAGE_ID = ?";
		REMOVE = "delete from LANGUAGES where LANGUAGE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from LANGUAGES where LANGUAGE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, Language po, long sysUserID) throws Exception {
		// The ID is set on the object before the insert, so the caller holds it when create
		// returns.
		long id = getTableNextID(Transaction.getConnection(), "LANGUAGES");
		po.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		// The user and the current time are stored on each write; LOCK_AND_GET_UPD_INFO reads this
		// pair back.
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
		// The ID is the fifth placeholder, in the where clause after the four SET values.
		stmt.setLong(index++, po.getID());
		if (stmt.executeUpdate() == 0) {
			// Zero updated rows means that no language has this ID; NO_DATA_FOUND is passed as the
			// vendor code.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected void actionsAfterCreatePO(Language po) throws ServerArchipelException {
		// Emptying the cache after each change makes the next getLanguageCode reload the table
		// instead of returning the old entries.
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
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Static and package-visible so that PDLicenseLanguage can reuse it. It starts at index 1
	 * because the ID is read here too, and it returns the same object so that a call can feed
	 * straight into a list.
	 */
	static Language read(ResultSet rs, Language language) throws SQLException {
		int index = 1;
		language.setID(rs.getLong(index++));
		language.setCode(rs.getString(index++));
		language.setDescription(rs.getString(index++));
		language.setSystemUserID(rs.getLong(index++));
		language.setTimestamp(rs.getTimestamp(index++));
		return language;
	}

	@Override
	public ArrayList<Language> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Language> languages = new ArrayList<>();
		try {
			String sql = SELECT_LANGUAGE + " where 0 = 0";
			// A null criteria skips getSQLWhere and selects every language, which is how
			// refreshLanguageCache reads the whole table.
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by L.CODE");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row gets a new Language, and read sets its ID from column 1.
				languages.add(read(rs, new Language()));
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
		// The property is lower-cased first, so "Code" and "CODE" both map. "id" and "language_id"
		// both give the key column, and a null property throws NullPointerException from
		// toLowerCase.
		switch (property.toLowerCase()) {
		case "code":
			return "L.CODE";
		case "description":
			return "L.DESCRIPTION";
		case "useforsystemuser":
			return "L.USEFORSYSTEMUSER";
		case "language_id":
		case "id":
			return "L.LANGUAGE_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The first language of the query with one parameter, the given value; null when there is
	 * none.
	 */
	private Language selectLanguage(String sql, Object value) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// setObject lets one helper take both the String codes and the long customer ID.
			stmt.setObject(1, value);
			rs = stmt.executeQuery();
			// Only the first row is read, so the ordering of each look-up decides which language
			// is returned when several match.
			return rs.next() ? read(rs, new Language()) : null;
		} catch (SQLException ex) {
			// A handled SQL failure returns null, the same result as no match.
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	// ---- the cache

	@Override
	public void reset() {
		languagesByID.clear();
	}

	@Override
	public void refreshLanguageCache() throws ServerArchipelException {
		// The full list is read before the cache is touched, so if getCollection throws, the old
		// entries stay in place.
		Map<Long, Language> languages = new ConcurrentHashMap<>();
		for (Language language : getCollection(null)) {
			languages.put(language.getID(), language);
		}
		languagesByID.clear();
		languagesByID.putAll(languages);
	}

	/**
	 * @return the language with the ID, from the cache, or null when there is none
	 */
	@Override
	public Language getLanguageCode(long lLanguageId) throws ServerArchipelException {
		// Any ID missing from the cache triggers a full reload. An ID absent from the table
		// therefore reloads on every call and then yields null: asking twice for 42 when no row 42
		// exists runs the query twice.
		if (languagesByID.isEmpty() || !languagesByID.containsKey(lLanguageId)) {
			refreshLanguageCache();
		}
		return languagesByID.get(lLanguageId);
	}

	// ---- look-ups

	@Override
	public Language getLanguageForCode(String code) throws ServerArchipelException {
		// Ordering by LANGUAGE_ID makes the lowest ID win when several languages share the code.
		return selectLanguage(SELECT_LANGUAGE + " where L.CODE = ? order by L.LANGUAGE_ID", code);
	}

	/**
	 * The language of the menu, whose code the database settings give.
	 */
	@Override
	public Language getDefaultLanguageForMenu(String menuName) throws ServerArchipelException {
		// Looks up the language whose code equals the given menu name, through getLanguageForCode.
		return getLanguageForCode(menuName);
	}

	@Override
	public Language getLanguageForCustomer(long customerId) throws ServerArchipelException {
		// Joins on CUSTOMER.LANGUAGE_ID; the result is null when the customer doesn't exist or has
		// no matching language.
		return selectLanguage(SELECT_LANGUAGE + ", CUSTOMER C where C.CUSTOMER_ID = ? and L.LANGUAGE_ID = C.LANGUAGE_ID", customerId);
	}

	@Override
	public Language getLanguageForPlantCode(String plantCode) throws ServerArchipelException {
		return selectLanguage(SELECT_LANGUAGE + ", PLANT P where P.CODE = ? and L.LANGUAGE_ID = P.LANGUAGE_ID", plantCode);
	}

	/**
	 * The language of the plant of the business unit.
	 */
	@Override
	public Language getLanguageForBusinessUnitCode(String buCode) throws ServerArchipelException {
		// Follows the business unit to its plant and the plant to its language by joining the
		// three tables on their IDs.
		return selectLanguage(SELECT_LANGUAGE + ", PLANT P, BUSINESSUNIT BU where BU.CODE = ? and P.PLANT_ID = BU.PLANT_ID and L.LANGUAGE_ID = P.LANGUAGE_ID",
				buCode);
	}

	// ---- members that nothing calls yet

	@Override
	public ArrayList<Language> getAllLanguagesForCode(String code, String subCode) throws ServerArchipelException {
		// Each of these three members throws UnsupportedOperationException whenever it is called.
		throw new UnsupportedOperationException("getAllLanguagesForCode");
	}

	@Override
	public Map<Long, Language> getLicenseLanguageIDToLanguage() throws ServerArchipelException {
		throw new UnsupportedOperationException("getLicenseLanguageIDToLanguage");
	}

	@Override
	public void refreshLicenseLanguageIDToLanguage() throws ServerArchipelException {
		throw new UnsupportedOperationException("refreshLicenseLanguageIDToLanguage");
	}
}
