/*
 * Maps system users to SYSTEMUSER rows and looks them up by the hash of their name. create and
 * store share createOrStore, which binds the ID first on create and last on store, and writes the
 * name's hash beside the name each time. Loads join the user group, language, workstation and
 * application server, so read can fill those objects with their ID and code or name. The look-ups
 * are built on select and selectFirst; findSysUser by hash underlies the login, name, language and
 * REST look-ups.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.session.AuthenticationMgr;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.SystemUserResource;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the system users (table SYSTEMUSER, keyed by SYSTEMUSER_ID; the user
 * who last changed a row is in UPDATEDBYSYSTEMUSER_ID). Besides the user name, each row holds the
 * hash of the name ({@link AuthenticationMgr#getUsernameHash}), written whenever a user is stored,
 * by which users are looked up at login; the password is stored encrypted with ABSCripto. The login
 * state (last login, incorrect logins, logged in) is kept by the login, not by create and store.
 */
@Repository
public class PDSysUserProfile extends PersistenceDelegate<SysUserProfile> implements IPDSysUserProfile {

	/**
	 * Thirty-six columns in the order read consumes them, each joined ID followed by its code or
	 * name. The outer joins keep users that have no group, language, last workstation or last
	 * server.
	 */
	private static final String SELECT_USER = "select SU.SYSTEMUSER_ID, SU.USERNAME, SU.FULLNAME, SU.USERGROUP_ID, UG.GROUPNAME, SU.LANGUAGE_ID, L.CODE,"
			+ " SU.ACTIVE, SU.REMARK, SU.PASSWORD, SU.SYSADMIN, SU.LOCKEDOUT, SU.CONTACTMGRFULLRIGHTS, SU.CREDITCARDAUTHORISED, SU.SHOWCONTACTATLOGIN,"
			+ " SU.PASSWORDEXPIRES, SU.CHANGEPASSWORDNEXTLOGIN, SU.MAYCHANGEDELIVERYWO, SU.MAYCHANGEDELIVERYSN, SU.MAYCHANGESTOCKROOMFORWO,"
			+ " SU.MAYCHANGESTOCKROOMFORMO, SU.MAYCHANGEPRIORITYFORWO, SU.MAYUNDOSTOCKRECEPTION, SU.WEIGHTOVERRIDE, SU.LASTLOGINTIMESTAMP,"
			+ " SU.PASSWORDCHANGETIMESTAMP, SU.LASTINCORRECTLOGINTIMESTAMP, SU.LASTLOGINWORKSTATION_ID, W.CODE, SU.LASTLOGINAPPSERVER_ID, A.SERVERNAME,"
			+ " SU.EMPLOYEE_ID, SU.INCORRECTLOGINSSINCEPWCHANGE, SU.LOGGEDIN, SU.UPDATEDBYSYSTEMUSER_ID, SU.TIMESTAMP"
			+ " from SYSTEMUSER SU"
			+ " left outer join USERGROUP UG on UG.USERGROUP_ID = SU.USERGROUP_ID"
			+ " left outer join LANGUAGES L on L.LANGUAGE_ID = SU.LANGUAGE_ID"
			+ " left outer join WORKSTATION W on W.WORKSTATION_ID = SU.LASTLOGINWORKSTATION_ID"
			+ " left outer join APPLICATIONSERVER A on A.APPLICATIONSERVER_ID = SU.LASTLOGINAPPSERVER_ID";

	/**
	 * Twenty-five columns, in the order createOrStore binds them after the optional ID. The
	 * login-state columns are not in the list, so create and store never write them.
	 */
	private static final String DATA_COLUMNS = "USERNAME, USERNAMEHASH, FULLNAME, USERGROUP_ID, LANGUAGE_ID, ACTIVE, REMARK, PASSWORD, SYSADMIN, LOCKEDOUT,"
			+ " CONTACTMGRFULLRIGHTS, CREDITCARDAUTHORISED, SHOWCONTACTATLOGIN, PASSWORDEXPIRES, CHANGEPASSWORDNEXTLOGIN, MAYCHANGEDELIVERYWO,"
			+ " MAYCHANGEDELIVERYSN, MAYCHANGESTOCKROOMFORWO, MAYCHANGESTOCKROOMFORMO, MAYCHANGEPRIORITYFORWO, MAYUNDOSTOCKRECEPTION, WEIGHTOVERRIDE, EMPLOYEE_ID,"
			+ " UPDATEDBYSYSTEMUSER_ID, TIMESTAMP";

	public PDSysUserProfile() {
		// Twenty-six placeholders: SYSTEMUSER_ID, then the 25 data columns.
		CREATE = "insert into SYSTEMUSER (SYSTEMUSER_ID, " + DATA_COLUMNS + ") values (" + getParams(26) + ")";
		LOAD = SELECT_USER + " where SU.SYSTEMUSER_ID = ?";
		// replace turns each "," into " = ?,", so "USERNAME, USERNAMEHASH" becomes "USERNAME = ?,
		// USERNAMEHASH", and the appended " = ?" completes the last column. This gives 25
		// placeholders, with the ID as the 26th; DATA_COLUMNS must hold no commas other than the
		// separators.
		STORE = "update SYSTEMUSER set " + DATA_COLUMNS.replace(",", " = ?,") + " = ? where SYSTEMUSER_ID = ?";
		REMOVE = "delete from SYSTEMUSER where SYSTEMUSER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select UPDATEDBYSYSTEMUSER_ID, TIMESTAMP from SYSTEMUSER where SYSTEMUSER_ID = ? for update";
		TABLE_FIELDS = "SYSTEMUSER_ID, " + DATA_COLUMNS;
	}

	/**
	 * On create, the new ID goes to index 1, the data runs from 2 to 26, and the ID is returned.
	 * On store, the data runs from 1 to 25, the ID goes to 26, and 0 is returned.
	 */
	private long createOrStore(PreparedStatement stmt, SysUserProfile po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "SYSTEMUSER");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setString(index++, po.getName());
		// The hash is recomputed from the name on every create and store, so a renamed user is
		// found by the new name's hash; a null name gets a null hash.
		stmt.setString(index++, po.getName() == null ? null : AuthenticationMgr.getUsernameHash(po.getName()));
		stmt.setString(index++, po.getFullName());
		// -1 for a missing group, language or employee makes setID write SQL NULL.
		setID(stmt, index++, po.getUserGroup() == null ? -1 : po.getUserGroup().getID());
		setID(stmt, index++, po.getLanguage() == null ? -1 : po.getLanguage().getID());
		stmt.setString(index++, yn(po.isActive()));
		stmt.setString(index++, po.getRemark());
		stmt.setString(index++, po.getPassword());
		stmt.setString(index++, yn(po.isSysadmin()));
		stmt.setString(index++, yn(po.isLockedOut()));
		stmt.setString(index++, yn(po.isContactManagerFullRights()));
		stmt.setString(index++, yn(po.isCreditCardAuthorised()));
		stmt.setString(index++, yn(po.isShowContactAtLogin()));
		stmt.setShort(index++, po.getPasswordExpires());
		stmt.setString(index++, yn(po.isChangePasswordNexLogin()));
		stmt.setString(index++, yn(po.isMayChangeDeliveryWO()));
		stmt.setString(index++, yn(po.isMayChangeDeliverySN()));
		stmt.setString(index++, yn(po.isMayChangeStockroomForWO()));
		stmt.setString(index++, yn(po.isMayChangeStockroomForMO()));
		stmt.setString(index++, yn(po.isMayChangePriorityForWO()));
		stmt.setString(index++, yn(po.isMayUndoStockReception()));
		stmt.setInt(index++, po.getWeightOverride());
		setID(stmt, index++, po.getEmployee() == null ? -1 : po.getEmployee().getID());
		// The caller's user ID goes to UPDATEDBYSYSTEMUSER_ID, and the timestamp is the current
		// time.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		// Only store treats zero updated rows as a missing user; create does not check the count.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	private static String yn(boolean flag) {
		return flag ? "Y" : "N";
	}

	/**
	 * Any ID of 0 or less becomes SQL NULL, so both -1 and 0 stand for no reference.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public long create(PreparedStatement stmt, SysUserProfile po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, SysUserProfile po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SysUserProfile po) throws Exception {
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
	 * Loads the user group of the user with its settings (loadInfo gives only its name).
	 */
	@Override
	public void loadDetails(SysUserProfile po) throws ServerArchipelException {
		// A user without a group skips the load.
		if (po.getUserGroup() != null) {
			genericLoadInfo(po.getUserGroup());
		}
	}

	private static SysUserProfile read(ResultSet rs, SysUserProfile po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setName(rs.getString(index++));
		po.setFullName(rs.getString(index++));
		long userGroupID = rs.getLong(index++);
		String groupName = rs.getString(index++);
		// getLong gives 0 for NULL, so an ID of 0 or less means no group, and the joined name is
		// then ignored; the language, workstation, server and employee are handled the same way
		// below.
		if (userGroupID > 0) {
			UserGroup userGroup = new UserGroup(userGroupID);
			userGroup.setGroupName(groupName);
			po.setUserGroup(userGroup);
		} else {
			po.setUserGroup(null);
		}
		long languageID = rs.getLong(index++);
		String languageCode = rs.getString(index++);
		if (languageID > 0) {
			Language language = new Language(languageID);
			language.setCode(languageCode);
			po.setLanguage(language);
		} else {
			po.setLanguage(null);
		}
		po.setActive("Y".equals(rs.getString(index++)));
		po.setRemark(rs.getString(index++));
		po.setPassword(rs.getString(index++));
		po.setSysadmin("Y".equals(rs.getString(index++)));
		po.setLockedOut("Y".equals(rs.getString(index++)));
		po.setContactManagerFullRights("Y".equals(rs.getString(index++)));
		po.setCreditCardAuthorised("Y".equals(rs.getString(index++)));
		po.setShowContactAtLogin("Y".equals(rs.getString(index++)));
		po.setPasswordExpires(rs.getShort(index++));
		po.setChangePasswordNexLogin("Y".equals(rs.getString(index++)));
		po.setMayChangeDeliveryWO("Y".equals(rs.getString(index++)));
		po.setMayChangeDeliverySN("Y".equals(rs.getString(index++)));
		po.setMayChangeStockroomForWO("Y".equals(rs.getString(index++)));
		po.setMayChangeStockroomForMO("Y".equals(rs.getString(index++)));
		po.setMayChangePriorityForWO("Y".equals(rs.getString(index++)));
		po.setMayUndoStockReception("Y".equals(rs.getString(index++)));
		po.setWeightOverride(rs.getInt(index++));
		// The login timestamps and counters are read here, although createOrStore never writes
		// them.
		po.setLastLoginTimeStamp(rs.getTimestamp(index++));
		po.setPasswordChangeTimeStamp(rs.getTimestamp(index++));
		po.setLastIncorrectLoginTimeStamp(rs.getTimestamp(index++));
		long workstationID = rs.getLong(index++);
		String workstationCode = rs.getString(index++);
		Workstation workstation = null;
		if (workstationID > 0) {
			workstation = new Workstation(workstationID);
			workstation.setCode(workstationCode);
		}
		po.setLastLoginWorkStation(workstation);
		long appServerID = rs.getLong(index++);
		String serverName = rs.getString(index++);
		ApplicationServer appServer = null;
		if (appServerID > 0) {
			appServer = new ApplicationServer(appServerID);
			appServer.setServerName(serverName);
		}
		po.setLastLoginAppServer(appServer);
		long employeeID = rs.getLong(index++);
		po.setEmployee(employeeID > 0 ? new Employee(employeeID) : null);
		po.setIncorrectLoginsSincePwChange(rs.getInt(index++));
		po.setLoggedIn(rs.getInt(index++));
		// UPDATEDBYSYSTEMUSER_ID becomes the object's system user ID, the same column
		// LOCK_AND_GET_UPD_INFO selects.
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<SysUserProfile> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		return select(SELECT_USER, sc, " order by SU.USERNAME");
	}

	/**
	 * The users the statement selects (SELECT_USER with conditions), read as loadInfo reads them;
	 * the values of sc or, without sc, the given values are bound.
	 */
	private ArrayList<SysUserProfile> select(String sql, SelectionCriteria sc, String orderBy, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SysUserProfile> list = new ArrayList<>();
		try {
			String sqlWhere = sc == null ? null : getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " where " + sqlWhere;
			}
			// orderBy comes after any where clause, so it must start with a space, as " order by
			// ..." does here.
			stmt = Transaction.getConnection().prepareStatement(sql + orderBy);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new SysUserProfile()));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * The first user the statement selects with its user group loaded, or null when it selects none.
	 */
	private SysUserProfile selectFirst(String sql, Object... values) throws ServerArchipelException {
		// Ordering by SYSTEMUSER_ID makes "first" the match with the lowest ID, for example when
		// two users share a name hash.
		List<SysUserProfile> users = select(sql, null, " order by SU.SYSTEMUSER_ID", values);
		if (users.isEmpty()) {
			return null;
		}
		// Only the returned user gets its user group loaded.
		loadDetails(users.get(0));
		return users.get(0);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Every column is qualified with SU, the alias SELECT_USER gives SYSTEMUSER; unknown
		// properties throw instead of being passed through.
		switch (property) {
		case "ID":
			return "SU.SYSTEMUSER_ID";
		case "name":
			return "SU.USERNAME";
		case "fullName":
			return "SU.FULLNAME";
		case "userGroup":
			return "SU.USERGROUP_ID";
		case "active":
			return "SU.ACTIVE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	// ---- look-ups

	/**
	 * @return the user whose name has the hash, or null when there is none
	 */
	@Override
	public SysUserProfile findSysUser(String pUsernameHash) throws ServerArchipelException {
		// The match is on USERNAMEHASH, not on USERNAME.
		return selectFirst(SELECT_USER + " where SU.USERNAMEHASH = ?", pUsernameHash);
	}

	/**
	 * @return the user whose name has the hash, with what a login checks (active, locked out,
	 *         password), or null when there is none
	 */
	@Override
	public SysUserProfile getSysUserDetailsForAuthentication(String pUsernameHash) throws ServerArchipelException {
		return findSysUser(pUsernameHash);
	}

	/**
	 * @return the user of the name (in any case), or null when there is none
	 */
	@Override
	public SysUserProfile getSysUserProfileByUsername(String pUserName) throws ServerArchipelException {
		// A null name returns null without a query; any other name is hashed the way createOrStore
		// hashes it when it writes USERNAMEHASH.
		return pUserName == null ? null : findSysUser(AuthenticationMgr.getUsernameHash(pUserName));
	}

	/**
	 * @return the language of the user of the name (in any case), or null when the user is unknown
	 *         or has none
	 */
	@Override
	public Language getLanguageFromSystemUser(String pUserName) throws ServerArchipelException {
		SysUserProfile user = getSysUserProfileByUsername(pUserName);
		return user == null ? null : user.getLanguage();
	}

	/**
	 * @return the user with the lowest ID, or null when there are no users
	 */
	@Override
	public SysUserProfile getMinSystemUser() throws ServerArchipelException {
		// The subquery yields a single ID, so at most one row matches; on an empty table min is
		// NULL, nothing matches, and null is returned.
		return selectFirst(SELECT_USER + " where SU.SYSTEMUSER_ID = (select min(SYSTEMUSER_ID) from SYSTEMUSER)");
	}

	/**
	 * @return the user name of the user, or null when there is no user with the ID
	 */
	@Override
	public String getUserNameByID(long pSysUserID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("ID", 1, pSysUserID, 9);
		// The statement uses the SU alias that the column names from getDBColumnByProperty assume;
		// "where 1 = 1" is there for the criteria's conditions to follow.
		return (String) selectOneColumnGeneric("select SU.USERNAME from SYSTEMUSER SU where 1 = 1", sc);
	}

	/**
	 * The active user who follows up a contact a web user makes for the customer and activity at
	 * the business unit: the user of the customer's sales employee, when the customer has the
	 * activity at that business unit.
	 *
	 * @return that user, or null when there is none
	 */
	@Override
	public SysUserProfile getFollowUpUserForWebContact(long businessUnitID, long activityID, long customerID) throws ServerArchipelException {
		// The join picks the user whose employee is the customer's SALESEMPLOYEE1_ID. The values
		// bind in order: the customer, the activity, then the business unit twice, once for the
		// process column and once for the invoice column. If several active users share that
		// employee, the lowest ID wins.
		return selectFirst(SELECT_USER + " join CUSTOMER C on C.SALESEMPLOYEE1_ID = SU.EMPLOYEE_ID"
				+ " where C.CUSTOMER_ID = ? and SU.ACTIVE = 'Y'"
				+ " and exists (select 1 from CUSTOMERACTIVITIES CA where CA.CUSTOMER_ID = C.CUSTOMER_ID and CA.ACTIVITY_ID = ?"
				+ " and (CA.PROCESSBUSINESSUNIT_ID = ? or CA.INVOICEBUSINESSUNIT_ID = ?))", customerID, activityID, businessUnitID, businessUnitID);
	}

	/**
	 * @return the user whose name has the hash, as the login of the REST apps returns it, or null
	 *         when there is none
	 */
	@Override
	public SystemUserResource getSystemUserForRestAppsLogin(String pUserNameHash) throws ServerArchipelException {
		SysUserProfile user = findSysUser(pUserNameHash);
		if (user == null) {
			return null;
		}
		SystemUserResource resource = new SystemUserResource();
		resource.setId(user.getID());
		resource.setUserName(user.getName());
		resource.setFullName(user.getFullName());
		// -1 stands for no language in the resource.
		resource.setLanguageID(user.getLanguage() == null ? -1 : user.getLanguage().getID());
		return resource;
	}

	// ---- members that nothing calls yet

	@Override
	public SysUserProfile findSysUser(String pGlobalUsername, String pGlobalPassword) throws ServerArchipelException {
		throw new UnsupportedOperationException("findSysUser");
	}

	@Override
	public boolean isSingleTaskSysUser(long pSysUserId, long pUserId) throws ServerArchipelException {
		throw new UnsupportedOperationException("isSingleTaskSysUser");
	}

	@Override
	public BusinessUnit firstBusinessUnit() throws ServerArchipelException {
		throw new UnsupportedOperationException("firstBusinessUnit");
	}

	@Override
	public SysUserProfile getABSSysUser() throws ServerArchipelException {
		throw new UnsupportedOperationException("getABSSysUser");
	}

	@Override
	public void updateUserForLogOut(long pSystemUserId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUserForLogOut");
	}

	@Override
	public int getNumberOfUsersWithNoPasswordSetForUserGroup(long pUserGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfUsersWithNoPasswordSetForUserGroup");
	}

	@Override
	public ArrayList getPlantsForUserGroup(long pUserGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantsForUserGroup");
	}

	@Override
	public void updateUsersForChangePasswordNextLogin(long pUserGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUsersForChangePasswordNextLogin");
	}

	@Override
	public long findSysUserForEmployee(long pEmployeeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("findSysUserForEmployee");
	}

	@Override
	public void updateUsersForChangePasswordForWebService(long pUserGroupID, String pExpiryTime, Boolean pChangePWOnFirstLogin, Boolean pBlankPassword)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUsersForChangePasswordForWebService");
	}

	@Override
	public long getEmployeeByID(long pSysUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getEmployeeByID");
	}

	@Override
	public String getUserNameByID(long pSysUserID, boolean pGetGlobal) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUserNameByID");
	}

	@Override
	public void updateLanguageFromSystemUser(String pUserName) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateLanguageFromSystemUser");
	}

	@Override
	public SysUserProfile getSystemUserByEmployee(long pEmployeeID, boolean pActiveSystemUser) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSystemUserByEmployee");
	}

	@Override
	public List<String> getAllABSUsersThatDontHaveDomainUsers() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllABSUsersThatDontHaveDomainUsers");
	}

	@Override
	public Set<String> getDomainUsersThatHaveABSUsers(Set<String> pDomainUsers) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDomainUsersThatHaveABSUsers");
	}

	@Override
	public int getNumberOfUsersForUserGroup(long pUserGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfUsersForUserGroup");
	}

	@Override
	public void updateSystemUserAndTimestamp(long pSystemUserId, long pEmployeeID, Timestamp pLastPasswordChange) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSystemUserAndTimestamp");
	}

	@Override
	public SysUserProfile getRouteMangerSystemUserForRouteControl(long pRouteControlID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteMangerSystemUserForRouteControl");
	}

	@Override
	public void updateIncorrectLogins(long pSystemUserID, int pLoginsincePwChange) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateIncorrectLogins");
	}

	@Override
	public ArrayList<SysUserProfile> getSystemUsersMinimalInfo(SelectionCriteria pSelection) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSystemUsersMinimalInfo");
	}

	@Override
	public List<SysUserProfile> getSystemUserList() throws ServerArchipelException {
		throw new UnsupportedOperationException("getSystemUserList");
	}

	@Override
	public int getIncorrectLoginsSincePwChange(String username) throws ServerArchipelException {
		throw new UnsupportedOperationException("getIncorrectLoginsSincePwChange");
	}

	@Override
	public void increaseIncorrectLoginsSincePwChange(String UsernameHash) throws ServerArchipelException {
		throw new UnsupportedOperationException("increaseIncorrectLoginsSincePwChange");
	}

	@Override
	public void updateSystemUserLogoutTimestamp(long systemUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateSystemUserLogoutTimestamp");
	}
}
