package obvatia.dal;

import obvatia.bl.Main;
import obvatia.bl.POUpdateInfo;
import obvatia.bl.PersistentObject;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;
import obvatia.util.SessionCache;

import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.core.GenericTypeResolver;
import org.springframework.util.ClassUtils;

/**
 * Base of the persistence delegates: a delegate stores the objects of one business-object class
 * in its table. A subclass gives the statements CREATE, LOAD, STORE and REMOVE (and
 * LOCK_AND_GET_UPD_INFO, REMOVE_ALL where it has them) and binds them in
 * {@link #create(PreparedStatement, PersistentObject, long)},
 * {@link #store(PreparedStatement, PersistentObject, long)} and
 * {@link #loadInfo(PreparedStatement, PersistentObject)}; this class prepares and runs them in the
 * current transaction, calls the hooks before and after, and turns database errors into the
 * program's exceptions. Every delegate registers itself for its business-object class, so
 * {@link #getPersistenceDelegateByPO(Class)} finds it.
 */
public abstract class PersistenceDelegate<T extends PersistentObject> extends PersistenceDelegateHelper
		implements IPersistenceDelegate<T>, IPersistenceCollectionHelper, IDynamicSqlHelper {

	private static final String BUNDLE_NAME = "ServerMessages_Res";

	/**
	 * Oracle takes at most this many items in one IN list.
	 */
	private static final int MAX_IN_LIST_ITEMS = 1000;

	/**
	 * Maps each business-object class to the class of its delegate. Every delegate adds itself
	 * here when it is constructed.
	 */
	private static final Map<Class<?>, Class<?>> DELEGATES = new ConcurrentHashMap<>();

	/**
	 * The table and the key column of a LOAD statement, "select ... from TABLE ... where KEY = ?".
	 */
	private static final Pattern LOAD_STATEMENT = Pattern.compile("(?is)^\\s*select\\s.*?\\sfrom\\s+(\\w+)\\b.*?\\swhere\\s+(?:\\w+\\.)?(\\w+)\\s*=\\s*\\?.*$");

	/**
	 * Per-thread flags that default to true. The overloads that take a logging flag set them only
	 * for the length of the call and restore them in finally, so the setting never leaks to other
	 * calls on the thread, even when one throws.
	 */
	private static final ThreadLocal<Boolean> LOG_NO_DATA_FOUND = ThreadLocal.withInitial(() -> Boolean.TRUE);

	private static final ThreadLocal<Boolean> LOG_UNIQUE_CONSTRAINED = ThreadLocal.withInitial(() -> Boolean.TRUE);

	protected String CREATE;

	protected String LOAD;

	protected String STORE;

	protected String REMOVE;

	protected String REMOVE_ALL;

	protected String LOCK_AND_GET_UPD_INFO;

	protected String TABLE_FIELDS;

	/**
	 * The additional columns of the dynamic SQL of the delegate (see
	 * PersistenceDelegateHelper#getAdditionalColumnsByRowNumOverride), unless the session
	 * overrides them.
	 */
	protected Object[][] additionalColumnsByRowNum;

	/**
	 * The helper that builds the dynamic SQL and the where clauses of the delegate: the delegate
	 * itself.
	 */
	protected final PersistenceDelegateHelper persistenceDelegateHelper = this;

	protected AppServerCache appServerCache;

	protected final Logger logger = LogManager.getLogger(getClass());

	public PersistenceDelegate() {
		super(null);
		sourceClass = getClass();
		// Registered on construction, so a delegate can be found as soon as it has been created.
		register();
	}

	private void register() {
		// getUserClass gives the declared class behind a generated proxy subclass, so the type
		// argument resolves and the map holds the delegate's own class.
		Class<?> delegateClass = ClassUtils.getUserClass(getClass());
		Class<?> poClass = GenericTypeResolver.resolveTypeArgument(delegateClass, PersistenceDelegate.class);
		// A delegate whose class does not fix T resolves to null and is not registered.
		if (poClass == null) {
			return;
		}
		// putIfAbsent keeps the first delegate registered for a class.
		Class<?> known = DELEGATES.putIfAbsent(poClass, delegateClass);
		// Where two delegates store one class, the one named after the class serves it.
		if (known != null && !known.equals(delegateClass) && delegateClass.getSimpleName().equals("PD" + poClass.getSimpleName())) {
			DELEGATES.put(poClass, delegateClass);
		}
	}

	/**
	 * @return the delegate that stores objects of poClass (or of its nearest superclass that has
	 *         one), or null when there is none; raw, so that callers may take it as the delegate
	 *         type they need (IPDPOChild, PDPOChild...)
	 */
	@SuppressWarnings("rawtypes")
	public static IPersistenceDelegate getPersistenceDelegateByPO(Class<?> poClass) {
		// Walks up the superclasses, stopping before PersistentObject, so a subclass without a
		// delegate of its own uses the delegate of its nearest superclass.
		for (Class<?> c = poClass; c != null && !PersistentObject.class.equals(c); c = c.getSuperclass()) {
			Class<?> delegateClass = DELEGATES.get(c);
			if (delegateClass != null) {
				return (IPersistenceDelegate) Main.getBean(delegateClass);
			}
		}
		return null;
	}

	/**
	 * Reads who changed the record with the given ID of tableName last, and when. The key column
	 * is tableName + "_ID".
	 */
	public static POUpdateInfo getPOUpdateInfo(String tableName, long id) throws ServerArchipelException {
		return getPOUpdateInfo(tableName, tableName + "_ID", id);
	}

	public static POUpdateInfo getPOUpdateInfo(String tableName, String primaryKey, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The table and key names become part of the SQL text; only the ID is bound.
			stmt = Transaction.getConnection().prepareStatement("select SYSTEMUSER_ID, TIMESTAMP from " + tableName + " where " + primaryKey + " = ?");
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing record is raised as NO_DATA_FOUND and handled like any other SQL
				// error; null is returned when the handler does not throw.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			return new POUpdateInfo(rs.getLong(1), rs.getTimestamp(2));
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * @return n placeholders separated by commas, such as "?, ?, ?"
	 */
	public static String getParams(int n) {
		StringBuilder params = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// getParams(3) gives "?, ?, ?"; getParams(0) gives "".
			params.append(i == 0 ? "?" : ", ?");
		}
		return params.toString();
	}

	/**
	 * Binds the two row limits of a paged statement built by prepareDynamicSql, after the
	 * placeholders of the where clause: the last row first, then the first row.
	 */
	public static void doBindRowLoadVariables(PreparedStatement stmt, SelectionCriteria sc) throws SQLException {
		// A begin row of 0 or less means the statement is not paged, so there are no row limits to
		// bind.
		if (sc.getBeginRow() <= 0) {
			return;
		}
		// The row limits are the last two placeholders. With 5 parameters, begin row 21 and 10
		// rows, index 4 gets 30 and index 5 gets 21.
		int index = stmt.getParameterMetaData().getParameterCount() - 1;
		stmt.setLong(index, sc.getBeginRow() + sc.getNumberOfRows() - 1);
		stmt.setLong(index + 1, sc.getBeginRow());
	}

	// ---- what a delegate gives

	/**
	 * Binds CREATE for po and runs it; returns the new ID, which it also sets on po.
	 */
	public abstract long create(PreparedStatement stmt, T po, long sysUserID) throws Exception;

	/**
	 * Binds STORE for po and runs it.
	 */
	public abstract void store(PreparedStatement stmt, T po, long sysUserID) throws Exception;

	/**
	 * Binds the ID of po to LOAD, runs it and fills po from the row.
	 */
	public abstract void loadInfo(PreparedStatement stmt, T po) throws Exception;

	/**
	 * Loads the detail records of po; objects without details have nothing to load.
	 */
	@Override
	public void loadDetails(T po) throws ServerArchipelException {
	}

	protected void actionsBeforeCreatePO(T po) throws ServerArchipelException {
	}

	protected void actionsAfterCreatePO(T po) throws ServerArchipelException {
	}

	protected void actionsBeforeStorePO(T po) throws ServerArchipelException {
	}

	protected void actionsAfterStorePO(T po) throws ServerArchipelException {
	}

	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
	}

	protected void actionsAfterRemovePO(long id) throws ServerArchipelException {
	}

	/**
	 * The column of a property in the where clause; a delegate maps its own properties.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		return property;
	}

	@Override
	public String getDBColumnNameByIndex(int index) {
		return null;
	}

	// ---- create, load, store, remove

	@Override
	public long create(T ob) throws ServerArchipelException {
		PreparedStatement stmt = null;
		long id = 0;
		try {
			actionsBeforeCreatePO(ob);
			stmt = getPrepareStatement(Transaction.getConnection(), ob, true);
			id = create(stmt, ob, getSysUserID());
			// Only a positive ID is copied back, so an ID of 0 leaves the ID that create(stmt...)
			// set on the object.
			if (id > 0) {
				ob.setID(id);
			}
			ob.setSystemUserID(getSysUserID());
			actionsAfterCreatePO(ob);
		} catch (Exception ex) {
			handleCreateException(ex);
		} finally {
			DbUtils.close(stmt);
		}
		// Returns the ID the object holds, which also covers a delegate that returned 0.
		return ob.getID();
	}

	/**
	 * The statement CREATE for a create, STORE for a store.
	 */
	protected PreparedStatement getPrepareStatement(Connection conn, T obj, boolean createOperation) throws ServerArchipelException {
		try {
			return conn.prepareStatement(createOperation ? CREATE : STORE);
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		}
	}

	private void handleCreateException(Exception ex) throws ServerArchipelException {
		boolean uniqueViolation = ex instanceof SQLException
				&& (((SQLException) ex).getErrorCode() == ExceptionHandlerServer.DUP_VAL_ON_INDEX
						|| ((SQLException) ex).getErrorCode() == ExceptionHandlerServer.PRIMARY_KEY_VIOLATED);
		// The error is always reported. It is logged unless it is a unique or primary-key
		// violation while the flag is off, or the delegate marks it as not loggable.
		ExceptionHandlerServer.handle(ex, (isLogUniqueConstrainedException() || !uniqueViolation) && !isNotLoggableException(ex));
	}

	/**
	 * True for an error of a create or a store that is expected and reported without being logged;
	 * a delegate names its own.
	 */
	protected boolean isNotLoggableException(Exception ex) {
		return false;
	}

	/**
	 * Creates ob; with logUniqueConstrainedException false an object that exists already is not
	 * logged, only reported by a UniqueConstrainedException.
	 */
	@Override
	public long create(T ob, boolean logUniqueConstrainedException) throws ServerArchipelException {
		boolean before = LOG_UNIQUE_CONSTRAINED.get();
		LOG_UNIQUE_CONSTRAINED.set(logUniqueConstrainedException);
		try {
			return create(ob);
		} finally {
			LOG_UNIQUE_CONSTRAINED.set(before);
		}
	}

	@Override
	public long create(boolean logUniqueConstrainedException, T ob) throws ServerArchipelException {
		return create(ob, logUniqueConstrainedException);
	}

	@Override
	public long createInfo(T ob) throws ServerArchipelException {
		return create(ob);
	}

	protected boolean isLogUniqueConstrainedException() {
		return LOG_UNIQUE_CONSTRAINED.get();
	}

	protected boolean isLogNoDataFoundException() {
		return LOG_NO_DATA_FOUND.get();
	}

	@Override
	public void load(T ob) throws ServerArchipelException {
		// loadInfo runs first, because the details are found through the info just read.
		loadInfo(ob);
		loadDetails(ob);
	}

	/**
	 * Loads ob; with logNoDataFoundException false a missing record is not logged, only reported
	 * by a NoDataFoundException.
	 */
	@Override
	public void load(T ob, boolean logNoDataFoundException) throws ServerArchipelException {
		boolean before = LOG_NO_DATA_FOUND.get();
		LOG_NO_DATA_FOUND.set(logNoDataFoundException);
		try {
			load(ob);
		} finally {
			LOG_NO_DATA_FOUND.set(before);
		}
	}

	@Override
	public void loadInfo(T ob) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			loadInfo(stmt, ob);
		} catch (Exception ex) {
			// A missing record is logged only while the flag is on; any other error is always
			// logged.
			boolean noDataFound = ex instanceof SQLException && ((SQLException) ex).getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND;
			ExceptionHandlerServer.handle(ex, isLogNoDataFoundException() || !noDataFound);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void loadInfo(T ob, boolean logNoDataFoundException) throws ServerArchipelException {
		boolean before = LOG_NO_DATA_FOUND.get();
		LOG_NO_DATA_FOUND.set(logNoDataFoundException);
		try {
			loadInfo(ob);
		} finally {
			LOG_NO_DATA_FOUND.set(before);
		}
	}

	@Override
	public void loadInfo(T ob, boolean details, boolean LOBs) throws ServerArchipelException {
		if (details) {
			load(ob);
		} else {
			loadInfo(ob);
		}
	}

	protected void loadInfoFromPersistenceDelegate(T ob) throws ServerArchipelException {
		loadInfo(ob);
	}

	@Override
	public void store(T ob) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			actionsBeforeStorePO(ob);
			stmt = getPrepareStatement(Transaction.getConnection(), ob, false);
			store(stmt, ob, getSysUserID());
			ob.setSystemUserID(getSysUserID());
			actionsAfterStorePO(ob);
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex, !isNotLoggableException(ex));
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Stores ob; reset is passed by callers that store after a reset of the object and is stored
	 * the same way.
	 */
	@Override
	public void store(T ob, boolean reset) throws ServerArchipelException {
		store(ob);
	}

	@Override
	public void store(T ob, boolean reset, boolean storeDetails) throws ServerArchipelException {
		store(ob);
	}

	@Override
	public void storeInfo(T ob) throws ServerArchipelException {
		store(ob);
	}

	@Override
	public void remove(long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// The hook runs before the delete, so dependent rows (such as the conditions of a
			// selection) are gone before their parent.
			actionsBeforeRemovePO(id);
			stmt = Transaction.getConnection().prepareStatement(REMOVE);
			stmt.setLong(1, id);
			stmt.executeUpdate();
			actionsAfterRemovePO(id);
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void remove(long id, boolean deleteDetails) throws ServerArchipelException {
		remove(id);
	}

	@Override
	public void remove(long id, boolean deleteDetails, boolean withDetails) throws ServerArchipelException {
		remove(id);
	}

	@Override
	public POUpdateInfo lockAndGetUpdateInfo(T ob) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The "for update" keeps the row locked until the current transaction ends.
			stmt = Transaction.getConnection().prepareStatement(LOCK_AND_GET_UPD_INFO);
			stmt.setLong(1, ob.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			return new POUpdateInfo(rs.getLong(1), rs.getTimestamp(2));
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public POUpdateInfo lockAndGetUpdateInfo(T ob, String sys_user_locks_table_name) throws ServerArchipelException {
		return lockAndGetUpdateInfo(ob);
	}

	@Override
	public POUpdateInfo getPOUpdateInfo(long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Drops "for update" and everything after it, so the same statement reads without
			// locking. "... where X_ID = ? for update" becomes "... where X_ID = ?".
			stmt = Transaction.getConnection().prepareStatement(LOCK_AND_GET_UPD_INFO.replaceAll("(?i)\\s+for\\s+update.*$", ""));
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			return new POUpdateInfo(rs.getLong(1), rs.getTimestamp(2));
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The objects of the table of LOAD that the criteria select: their IDs are read with the where
	 * clause of sc, then each object with loadInfo. A delegate that reads its rows in one query
	 * overrides this.
	 */
	@Override
	public ArrayList<T> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// A missing LOAD or one that does not match the pattern means the delegate cannot read
		// collections. For "select A, B from ITEM where ITEM_ID = ?", group 1 is ITEM and group 2
		// is ITEM_ID.
		Matcher load = LOAD_STATEMENT.matcher(LOAD == null ? "" : LOAD);
		if (!load.matches()) {
			throw new ServerArchipelException(getClass().getSimpleName() + " reads no collections");
		}
		ArrayList<T> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement(
					"select " + load.group(2) + " from " + load.group(1) + (where != null ? " where " + where : "") + " order by " + load.group(2));
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// All IDs are collected first, in key order; then each object is loaded with its own
			// statement.
			List<Long> ids = new ArrayList<>();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
			Class<?> poClass = GenericTypeResolver.resolveTypeArgument(ClassUtils.getUserClass(getClass()), PersistenceDelegate.class);
			for (long id : ids) {
				@SuppressWarnings("unchecked")
				T po = (T) poClass.getDeclaredConstructor().newInstance();
				po.setID(id);
				loadInfo(po);
				result.add(po);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	// ---- where clauses

	public String getSQLWhere(SelectionCriteria sc) {
		return getSQLWhere(sc, this);
	}

	/**
	 * The conditions of sc joined to a statement that has a where clause already (" and ..."), or null
	 * without conditions.
	 */
	protected String getSQLWhereForOneColumnGeneric(SelectionCriteria sc) {
		String where = getSQLWhere(sc);
		return where != null ? " and " + where : null;
	}

	/**
	 * True when sc asks only for the number of rows.
	 */
	public static boolean isCountSelect(SelectionCriteria sc) {
		// A begin row of exactly 0 asks for the count; a negative begin row does not.
		return sc != null && sc.getBeginRow() == 0;
	}

	@Override
	public Object[][] getAdditionalColumnsByRowNumOverride() {
		Object[][] override = super.getAdditionalColumnsByRowNumOverride();
		// An override from the session wins over the delegate's own columns.
		return override != null ? override : additionalColumnsByRowNum;
	}

	@Override
	public int[][] getDuplicateColumnsByRowNumOverride() {
		return super.getDuplicateColumnsByRowNumOverride();
	}

	public boolean[] getVisibleAdditionalColumns(SelectionCriteria sc) {
		return getVisibleAdditionalColumns(sc, this);
	}

	/**
	 * "?, ?, ?" for an IN list of n items.
	 */
	protected static String addMarksInSQLStatement(int n) {
		return getParams(n);
	}

	/**
	 * The condition "column in (?, ...)" for n placeholders, split into IN lists of at most 1000
	 * items joined by OR, since Oracle takes no more in one list.
	 */
	protected static String prepareConditionsForSqlInSplitted(String column, int n) {
		StringBuilder sql = new StringBuilder("(");
		// "|| from == 0" together with max(1, ...) gives at least one list, so n = 0 still yields
		// "(column in (?))" with one placeholder. n = 2500 gives lists of 1000, 1000 and 500
		// joined by " or ".
		for (int from = 0; from < n || from == 0; from += MAX_IN_LIST_ITEMS) {
			if (from > 0) {
				sql.append(" or ");
			}
			sql.append(column).append(" in (").append(getParams(Math.max(1, Math.min(MAX_IN_LIST_ITEMS, n - from)))).append(")");
		}
		return sql.append(")").toString();
	}

	/**
	 * The same condition with the first n values written into the statement.
	 */
	protected static String prepareConditionsForSqlInSplitted(String column, List<?> values, int n) {
		StringBuilder sql = new StringBuilder("(");
		for (int from = 0; from < n; from += MAX_IN_LIST_ITEMS) {
			if (from > 0) {
				sql.append(" or ");
			}
			sql.append(column).append(" in (");
			for (int i = from; i < Math.min(n, from + MAX_IN_LIST_ITEMS); i++) {
				Object value = values.get(i);
				// Numbers are written as they are; any other value is quoted, with each single
				// quote doubled, so a'b becomes 'a''b'.
				sql.append(i == from ? "" : ", ").append(value instanceof Number ? value.toString() : "'" + String.valueOf(value).replace("'", "''") + "'");
			}
			sql.append(")");
		}
		// n = 0 gives "1 = 0", which matches no row. values must hold at least n items.
		return n == 0 ? "1 = 0" : sql.append(")").toString();
	}

	/**
	 * The condition "column not in (?, ...)" for n placeholders, in lists of at most
	 * maxItemsPerList joined by AND.
	 */
	public static String prepareConditionsForSqlNotInSplitted(String column, int n, int maxItemsPerList) {
		StringBuilder sql = new StringBuilder("(");
		// maxItemsPerList must be positive, since from advances by it.
		for (int from = 0; from < n; from += maxItemsPerList) {
			if (from > 0) {
				sql.append(" and ");
			}
			sql.append(column).append(" not in (").append(getParams(Math.min(maxItemsPerList, n - from))).append(")");
		}
		// n = 0 gives "1 = 1", which excludes nothing.
		return n == 0 ? "1 = 1" : sql.append(")").toString();
	}

	// ---- descriptions in the languages

	/**
	 * A subselect of the description of the record whose ID is idColumn, from the description
	 * table of table (table + "_DESC"), in the language given as the placeholder the caller binds.
	 */
	public static String getCFsDescriptionSubSelect(String idColumn, String table) {
		// For "T.ITEM_ID" and "ITEM" this gives "(select D.DESCRIPTION from ITEM_DESC D where
		// D.ITEM_ID = T.ITEM_ID and D.LANGUAGE_ID = ?)".
		return "(select D.DESCRIPTION from " + table + "_DESC D where D." + table + "_ID = " + idColumn + " and D.LANGUAGE_ID = ?)";
	}

	/**
	 * The same subselect in the given language.
	 */
	public static String getCFsDescriptionSubSelect(String idColumn, String table, String languageID) {
		return "(select D.DESCRIPTION from " + table + "_DESC D where D." + table + "_ID = " + idColumn + " and D.LANGUAGE_ID = "
				+ Long.parseLong(languageID.trim()) + ")";
	}

	/**
	 * The description for the web: in the language of the web user, else in the language of the
	 * plant; two placeholders that the caller binds in that order.
	 */
	public static String getCFsDescriptionSubSelectForWeb(String idColumn, String table) {
		return "nvl(" + getCFsDescriptionSubSelect(idColumn, table) + ", " + getCFsDescriptionSubSelect(idColumn, table) + ")";
	}

	/**
	 * The join of the description table of table (in the given language) to the record whose ID is
	 * idColumn, to be put after the tables of a from clause; the select list reads
	 * table_DESC.DESCRIPTION.
	 */
	public static String getCFsDescription(String idColumn, String table, long languageID) {
		// The outer join keeps records that have no description in that language; their
		// DESCRIPTION is null.
		return " left outer join " + table + "_DESC on " + table + "_DESC." + table + "_ID = " + idColumn + " and " + table + "_DESC.LANGUAGE_ID = "
				+ languageID + " ";
	}

	// ---- the business objects of other delegates

	protected <P extends PersistentObject> P genericLoadInfo(P po) throws ServerArchipelException {
		return po == null ? null : genericLoadInfo(po, po.getClass());
	}

	protected <P extends PersistentObject> P genericLoadInfo(P po, Class<?> poClass) throws ServerArchipelException {
		IPersistenceDelegate<P> pd = delegateFor(poClass);
		pd.loadInfo(po);
		return po;
	}

	/**
	 * Sets on po the ID of the record of its class (the table of the class name) whose CODE is
	 * code, and loads its info; the ID stays -1 when there is none. The callers keep their codes
	 * without the entity's code prefix, so the code is looked up as given.
	 */
	protected void genericLoadInfoByCode(PersistentObject po, String code, boolean useEntityCodePrefix) throws ServerArchipelException {
		genericLoadInfoByCode(po, code, useEntityCodePrefix, true);
	}

	protected void genericLoadInfoByCode(PersistentObject po, String code, boolean useEntityCodePrefix, boolean loadInfo) throws ServerArchipelException {
		// The ID is set to -1 first, so an empty code or no match leaves -1.
		po.setID(-1);
		if (code == null || code.isEmpty()) {
			return;
		}
		// The table is the simple class name in capitals, so SelectionCriteria reads
		// SELECTIONCRITERIA, with key SELECTIONCRITERIA_ID.
		String table = po.getClass().getSimpleName().toUpperCase();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + table + "_ID from " + table + " where CODE = ?");
			stmt.setString(1, code);
			rs = stmt.executeQuery();
			// When several records share the code, the first row returned is taken.
			if (rs.next()) {
				po.setID(rs.getLong(1));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		if (loadInfo && po.getID() > 0) {
			genericLoadInfo(po);
		}
	}

	protected <P extends PersistentObject> P genericLoad(P po) throws ServerArchipelException {
		return genericLoad(po, po.getClass());
	}

	/**
	 * Loads po through its delegate; with logNoDataFound false a missing record is only reported by
	 * a NoDataFoundException.
	 */
	protected <P extends PersistentObject> P genericLoad(P po, boolean logNoDataFound) throws ServerArchipelException {
		IPersistenceDelegate<P> pd = delegateFor(po.getClass());
		pd.load(po, logNoDataFound);
		return po;
	}

	protected <P extends PersistentObject> P genericLoad(P po, Class<?> poClass) throws ServerArchipelException {
		IPersistenceDelegate<P> pd = delegateFor(poClass);
		pd.load(po);
		return po;
	}

	protected <P extends PersistentObject> void genericLoadDetails(P po) throws ServerArchipelException {
		IPersistenceDelegate<P> pd = delegateFor(po.getClass());
		pd.loadDetails(po);
	}

	protected <P extends PersistentObject> long genericCreate(P po) throws ServerArchipelException {
		IPersistenceDelegate<P> pd = delegateFor(po.getClass());
		return pd.create(po);
	}

	protected <P extends PersistentObject> void genericStore(P po) throws ServerArchipelException {
		IPersistenceDelegate<P> pd = delegateFor(po.getClass());
		pd.store(po);
	}

	protected void genericRemove(long id, Class<?> poClass) throws ServerArchipelException {
		delegateFor(poClass).remove(id);
	}

	protected <P extends PersistentObject> ArrayList<P> genericGetAll(SelectionCriteria sc, Class<P> poClass) throws ServerArchipelException {
		IPersistenceDelegate<P> pd = delegateFor(poClass);
		return pd.getCollection(sc);
	}

	/**
	 * The children of the parent with the given ID, from the delegate of poClass.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected <P extends PersistentObject> List<P> genericLoadAll(long parentID, Class<P> poClass) throws ServerArchipelException {
		return ((IPDPOChild) delegateFor(poClass)).loadAll(parentID);
	}

	/**
	 * Replaces the children of the parent with the given ID by the list, through the delegate of
	 * their class.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void genericStoreAll(long parentID, List<? extends PersistentObject> children) throws ServerArchipelException {
		// The delegate is found through the class of the first child, so a null or empty list
		// returns without calling storeAll, and the stored children stay as they are.
		if (children == null || children.isEmpty()) {
			return;
		}
		((IPDPOChild) delegateFor(children.get(0).getClass())).storeAll(parentID, children);
	}

	private static <P extends PersistentObject> IPersistenceDelegate<P> delegateFor(Class<?> poClass) throws ServerArchipelException {
		IPersistenceDelegate<P> pd = getPersistenceDelegateByPO(poClass);
		if (pd == null) {
			throw new ServerArchipelException("No persistence delegate for " + poClass.getName());
		}
		return pd;
	}

	// ---- single values

	@Override
	public Object selectOneColumnGeneric(String sql) throws ServerArchipelException {
		return selectOneColumnGeneric(sql, null);
	}

	/**
	 * Runs sql, with the where clause of sc added, and returns the first column of the first row,
	 * or null without a row.
	 */
	@Override
	public Object selectOneColumnGeneric(String sql, SelectionCriteria sc) throws ServerArchipelException {
		return selectOneColumnGeneric(Transaction.getConnection(), sql, sc);
	}

	protected Object selectOneColumnGeneric(Connection con, String sql) throws ServerArchipelException {
		return selectOneColumnGeneric(con, sql, null);
	}

	protected Object selectOneColumnGeneric(Connection con, String sql, SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The conditions are appended with " and ", so sql must already have a where clause.
			String where = sc != null ? getSQLWhereForOneColumnGeneric(sc) : null;
			stmt = con.prepareStatement(where != null ? sql + where : sql);
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// Only the first column of the first row is read; any further rows are ignored.
			return rs.next() ? rs.getObject(1) : null;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public Object selectOneColumnGeneric(String sql, SelectionCriteria sc, Class type) throws ServerArchipelException {
		Object value = selectOneColumnGeneric(sql, sc);
		// Only numbers are converted, to Long, Integer or Double as asked; any other value, or
		// another type, is returned as read.
		if (value instanceof Number) {
			Number number = (Number) value;
			if (type == Long.class) {
				return number.longValue();
			} else if (type == Integer.class) {
				return number.intValue();
			} else if (type == Double.class) {
				return number.doubleValue();
			}
		}
		return value;
	}

	/**
	 * The next value of the sequence SEQ_ + tableName, the key of a new record of the table.
	 */
	protected long getTableNextID(Connection con, String tableName) throws SQLException {
		// For "SELECTIONCRITERIA" this reads SEQ_SELECTIONCRITERIA.NEXTVAL; the name is trimmed
		// first.
		try (PreparedStatement stmt = con.prepareStatement("select SEQ_" + tableName.trim() + ".NEXTVAL from DUAL"); ResultSet rs = stmt.executeQuery()) {
			rs.next();
			return rs.getLong(1);
		}
	}

	protected long getTableNextID(String tableName) throws SQLException {
		return getTableNextID(Transaction.getConnection(), tableName);
	}

	@Override
	public long getSequenceNextVal(String sequenceName) throws ServerArchipelException {
		return getSequenceNextVal(Transaction.getConnection(), sequenceName);
	}

	private static long getSequenceNextVal(Connection con, String sequenceName) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement("select " + sequenceName + ".NEXTVAL from DUAL");
			rs = stmt.executeQuery();
			rs.next();
			return rs.getLong(1);
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// 0 is returned when the handler does not throw.
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	// ---- updates of single columns

	/**
	 * Sets columnName to value in the record of tableName whose key (tableName + "_ID") is id.
	 */
	@Override
	public void updateColumn(String tableName, String columnName, long id, Object value) throws ServerArchipelException {
		executeUpdate("update " + tableName + " set " + columnName + " = ? where " + tableName + "_ID = ?", value, id);
	}

	/**
	 * Sets setColumnName to setColumnValue in the records whose whereColumnName is
	 * whereColumnValue.
	 */
	@Override
	public void updateColumn(String tableName, String whereColumnName, Object whereColumnValue, String setColumnName, Object setColumnValue,
			int setColumnType) throws ServerArchipelException {
		executeUpdate("update " + tableName + " set " + setColumnName + " = ? where " + whereColumnName + " = ?", setColumnValue, whereColumnValue);
	}

	/**
	 * Sets columnName to value in the record of tableName whose key (tableName + "_ID") is id.
	 */
	@Override
	public void updateColumn(String tableName, String columnName, long id, Object value, int columnType) throws ServerArchipelException {
		updateColumn(tableName, columnName, id, value);
	}

	@Override
	public void updateStatus(String tableName, long recordID, long newStatus) throws ServerArchipelException {
		executeUpdate("update " + tableName + " set STATUS = ? where " + tableName + "_ID = ?", newStatus, recordID);
	}

	@Override
	public void updateByAddingToColumn(String tableName, String whereColumnName, Object whereColumnValue, String setColumnName, Object setColumnValue)
			throws ServerArchipelException {
		// nvl counts a null column as 0, so adding 5 to null stores 5.
		executeUpdate("update " + tableName + " set " + setColumnName + " = nvl(" + setColumnName + ", 0) + ? where " + whereColumnName + " = ?",
				setColumnValue, whereColumnValue);
	}

	@Override
	public void removeRecords(String tableName, String columnName, Object columnValue) throws ServerArchipelException {
		executeUpdate("delete from " + tableName + " where " + columnName + " = ?", columnValue);
	}

	@Override
	public void removeRecords(String tableName, String whereColumnName, Object whereColumnValue, String updateColumnName, Object updateColumnValue)
			throws ServerArchipelException {
		executeUpdate("delete from " + tableName + " where " + whereColumnName + " = ? and " + updateColumnName + " = ?", whereColumnValue,
				updateColumnValue);
	}

	@Override
	public void removeRecords(String tableName, ArrayList columnValues, ArrayList columnNames) throws ServerArchipelException {
		// "1 = 1" lets each column be added with " and ". Names and values pair by position, and
		// with no names every row of the table is deleted.
		StringBuilder sql = new StringBuilder("delete from " + tableName + " where 1 = 1");
		for (Object column : columnNames) {
			sql.append(" and ").append(column).append(" = ?");
		}
		executeUpdate(sql.toString(), columnValues.toArray());
	}

	private void executeUpdate(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				if (values[i] == null) {
					// A null is bound as a VARCHAR null, whatever the type of the column.
					stmt.setNull(i + 1, Types.VARCHAR);
				} else {
					// Booleans are stored as "Y" or "N".
					stmt.setObject(i + 1, values[i] instanceof Boolean ? ((Boolean) values[i] ? "Y" : "N") : values[i]);
				}
			}
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	// ---- session

	@Override
	protected Session getSession() {
		return ServerSessionMgr.getCurrentSession();
	}

	protected long getSysUserID() {
		return ServerSessionMgr.getCurrentSysUserID();
	}

	protected ABSResourceBundle getResourceBundle() {
		Session session = getSession();
		return ABSResourceBundle.getBundle(BUNDLE_NAME, session != null ? session.getLocale() : Locale.getDefault());
	}

	protected ABSResourceBundle getResourceBundle(String bundleName) {
		Session session = getSession();
		return ABSResourceBundle.getBundle(bundleName, session != null ? session.getLocale() : Locale.getDefault());
	}

	/**
	 * Marks the columns of sc that the rows are ordered by, among the first maxCol columns.
	 */
	public boolean[] getOrdereredColumns(SelectionCriteria sc, int maxCol) {
		boolean[] result = new boolean[maxCol];
		for (Integer column : sc.getOrderedColumns()) {
			// Every ordered column index must lie between 0 and maxCol - 1, or the array index is
			// out of bounds.
			result[column] = true;
		}
		return result;
	}

	protected void setSessionVariable(String key, Object value) {
		SessionCache.setSessionVariable(getClass(), key, value);
	}

	protected Integer getSessionVariableIntegerType(String key, Integer defaultValue) {
		return SessionCache.getSessionVariableIntegerType(getClass(), key, defaultValue);
	}

	protected Short getSessionVariableShortType(String key, Short defaultValue) {
		return SessionCache.getSessionVariableShortType(getClass(), key, defaultValue);
	}

	protected Double getSessionVariableDoubleType(String key, double defaultValue) {
		return SessionCache.getSessionVariableDoubleType(getClass(), key, defaultValue);
	}

	// ---- values

	/**
	 * The text of a character stream (a CLOB column), or null for a null stream.
	 */
	protected StringBuilder saveReader(Reader reader) throws IOException {
		if (reader == null) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n = reader.read(buffer); n > 0; n = reader.read(buffer)) {
			text.append(buffer, 0, n);
		}
		return text;
	}

	protected String getStrFromReader(Reader reader) throws IOException {
		StringBuilder text = saveReader(reader);
		return text != null ? text.toString() : null;
	}

	/**
	 * The timestamp to the whole second.
	 */
	protected Timestamp removeMilliseconds(Timestamp timestamp) {
		if (timestamp == null) {
			return null;
		}
		// Truncates to the second: 1750 ms becomes 1000 ms.
		return new Timestamp(timestamp.getTime() / 1000 * 1000);
	}

	// ---- members of the interface that the delegates of this program give themselves

	/**
	 * The column list of the main table of the delegate of poClass (its TABLE_FIELDS).
	 */
	protected static String getGenericTableFields(Class<?> poClass) {
		return getPersistenceDelegateByPO(poClass).getTableFields();
	}

	@Override
	public String getTableFields() {
		return TABLE_FIELDS;
	}

	@Override
	public int getTableFieldsCount() {
		// "A, B, C" counts 3; a null TABLE_FIELDS counts 0.
		return TABLE_FIELDS == null ? 0 : TABLE_FIELDS.split(",").length;
	}

	@Override
	public String getTableFields(String prefix) {
		StringBuilder fields = new StringBuilder();
		// TABLE_FIELDS must be set. For "A, B" and prefix "T" the result is "T.A, T.B".
		for (String field : TABLE_FIELDS.split(",")) {
			fields.append(fields.length() == 0 ? "" : ", ").append(prefix).append(".").append(field.trim());
		}
		return fields.toString();
	}

	@Override
	public String getTableFields(String prefix, boolean is) {
		return getTableFields(prefix);
	}

	@Override
	public String getTableFields(boolean is) {
		return getTableFields();
	}

	@Override
	public int readDataIntoObject(ResultSet resultSet, T ob, int indexFrom) throws SQLException {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " reads no joined rows");
	}

	@Override
	public int readDataIntoObject(ResultSet resultSet, T ob, int indexFrom, boolean w) throws SQLException {
		return readDataIntoObject(resultSet, ob, indexFrom);
	}

	@Override
	public boolean checkLifeSpan(long id, Date startDate, Date endDate, ArrayList conFields, ArrayList conValues) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkLifeSpan");
	}

	@Override
	public void checkTimestamp(T ob) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkTimestamp");
	}

	@Override
	public void checkTimestamp(T ob, String table) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkTimestamp");
	}

	/**
	 * The objects of class className that the query links to the parent: sql selects, for the
	 * parent ID bound to its placeholder, the parent ID and the ID of each object; each object is
	 * read with its delegate.
	 */
	@Override
	public ArrayList loadRelatedChildren(String sql, long parentID, String className) throws ServerArchipelException {
		ArrayList<PersistentObject> children = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// className must name a PersistentObject class with a no-argument constructor and a
			// registered delegate.
			Class<?> childClass = Class.forName(className);
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			List<Long> ids = new ArrayList<>();
			while (rs.next()) {
				// The second column holds the child ID; the parent ID in the first column is not
				// read.
				ids.add(rs.getLong(2));
			}
			for (long id : ids) {
				PersistentObject child = (PersistentObject) childClass.getDeclaredConstructor().newInstance();
				child.setID(id);
				children.add(genericLoadInfo(child, childClass));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return children;
	}

	@Override
	public void updateRelatedChildren(String childTableName, String childRecordIDColumnName, long childRecordID, List ch) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRelatedChildren");
	}

	@Override
	public double getSumAmount(String tableName, String colName, SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumAmount");
	}

	@Override
	public long getUnique(T ob) throws ServerArchipelException {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no unique key lookup");
	}

	@Override
	public String getSequenceNextNumber(String sequence_name) throws SQLException {
		throw new UnsupportedOperationException("getSequenceNextNumber");
	}

	@Override
	public boolean existsSequence(String sequence_name) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsSequence");
	}
}
