/*
 * Stores and loads WEBUSER rows through the statements the PersistenceDelegate base runs. create
 * and store bind a user's columns, loadInfo reads one row, and the hooks after create and store
 * and before remove pass the user's WEBUSERCUSTOMER children to pdWEBUserCustomer. store never
 * writes the password. create writes whatever digest the object already holds, while
 * updatePassword computes and writes a new one along with its algorithm. The login helpers find a
 * user by login name ignoring case, check the password with the user's own algorithm, and keep
 * failed attempts, login and logout times and device IDs in single-column updates. Most look-ups
 * pass exceptions to ExceptionHandlerServer and, if it returns, give null, -1 or an empty list.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.customer.WEBUserCustomer;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ga.GAWebUserDTO;
import obvatia.dto.ga.GAWebUserDepartmentDTO;
import obvatia.dto.la.LAWebUserDTO;
import obvatia.dto.la.LAWebUserDepartmentDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSEncryption;
import obvatia.util.ABSEncryptionFactory;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the web users (WEBUSER). The customers of a user are its
 * WEBUSERCUSTOMER children (PDWEBUserCustomer), stored and loaded with it; the departments it sees
 * per customer are in WEBUSERDEPARTMENT. Passwords are stored as salted digests (ABSEncryption,
 * the user ID as salt) with the name of their algorithm.
 */
@Repository
public class PDWEBUser extends PersistenceDelegate<WEBUser> implements IPDWEBUser {

	/**
	 * The digest a password gets when the user has none yet.
	 */
	static final String DEFAULT_PASSWORD_ENCRYPTION = "SHA512";

	/**
	 * read takes these 18 columns by position, ID first, so their order must match it. Every
	 * select in this class uses the list with alias W.
	 */
	private static final String COLUMNS = "W.WEBUSER_ID, W.LOGINNAME, W.FULLNAME, W.EMAILADDRESS, W.PASSWORD, W.PASSWORDENCRYPTION, "
			+ "W.PLANT_ID, W.LANGUAGE_ID, W.ACTIVE, W.READONLY, W.LASTINLOGTIMESTAMP, W.LASTLOGOUTTIMESTAMP, "
			+ "W.LASTSELECTEDCUSTOMER_ID, W.PHONEID, W.STAFFPHONEID, W.FAILEDLOGINATTEMPTS, W.SYSTEMUSER_ID, W.TIMESTAMP";

	/**
	 * Handles the WEBUSERCUSTOMER rows and the department links. It is used by loadDetails,
	 * storeCustomers, actionsBeforeRemovePO and the department look-ups.
	 */
	private IPDWEBUserCustomer pdWEBUserCustomer;

	public PDWEBUser() {
		// Eighteen insert columns match the eighteen placeholders from getParams.
		CREATE = "insert into WEBUSER (WEBUSER_ID, LOGINNAME, FULLNAME, EMAILADDRESS, PASSWORD, PASSWORDENCRYPTION, PLANT_ID, "
				+ "LANGUAGE_ID, ACTIVE, READONLY, LASTINLOGTIMESTAMP, LASTLOGOUTTIMESTAMP, LASTSELECTEDCUSTOMER_ID, PHONEID, "
				+ "STAFFPHONEID, FAILEDLOGINATTEMPTS, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(18) + ")";
		LOAD = "select " + COLUMNS + " from WEBUSER W where W.WEBUSER_ID = ?";
		// The password has its own statements (updatePassword), so a store never overwrites it.
		STORE = "update WEBUSER set LOGINNAME = ?, FULLNAME = ?, EMAILADDRESS = ?, PLANT_ID = ?, LANGUAGE_ID = ?, ACTIVE = ?, "
				+ "READONLY = ?, LASTINLOGTIMESTAMP = ?, LASTLOGOUTTIMESTAMP = ?, LASTSELECTEDCUSTOMER_ID = ?, PHONEID = ?, "
				+ "STAFFPHONEID = ?, FAILEDLOGINATTEMPTS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEBUSER_ID = ?";
		REMOVE = "delete from WEBUSER where WEBUSER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEBUSER where WEBUSER_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, WEBUser webUser, long sysUserID) throws Exception {
		// The ID is set on webUser first, so storeCustomers, which reads webUser.getID(), stores
		// the customers under it.
		long id = getTableNextID(Transaction.getConnection(), "WEBUSER");
		webUser.setID(id);
		// A missing algorithm name is filled in on the object before binding, so the stored
		// PASSWORDENCRYPTION and the object agree. The password column receives
		// getEncryptedPassword unchanged; no digest is computed here.
		if (webUser.getPasswordEncryption() == null) {
			webUser.setPasswordEncryption(DEFAULT_PASSWORD_ENCRYPTION);
		}
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setString(index++, webUser.getLoginName());
		stmt.setString(index++, webUser.getFullName());
		stmt.setString(index++, webUser.getEmailAddress());
		stmt.setString(index++, webUser.getEncryptedPassword());
		stmt.setString(index++, webUser.getPasswordEncryption());
		// Positions: 1 is the ID, 2 to 6 run from login name to algorithm, 7 to 16 come from
		// bindInfo, 17 is the system user and 18 the time.
		index = bindInfo(stmt, index, webUser);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, WEBUser webUser, long sysUserID) throws Exception {
		// Positions: 1 to 3 are the names and e-mail, 4 to 13 come from bindInfo, 14 is the system
		// user, 15 the time, and 16 the ID in the where clause. The two password columns are
		// skipped, as in STORE.
		int index = 1;
		stmt.setString(index++, webUser.getLoginName());
		stmt.setString(index++, webUser.getFullName());
		stmt.setString(index++, webUser.getEmailAddress());
		index = bindInfo(stmt, index, webUser);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index, webUser.getID());
		// Zero updated rows means the user is gone; it is reported with the NO_DATA_FOUND code
		// that loadInfo also uses.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the columns from PLANT_ID to FAILEDLOGINATTEMPTS, which CREATE and STORE share.
	 */
	private int bindInfo(PreparedStatement stmt, int index, WEBUser webUser) throws SQLException {
		// A missing plant or language becomes -1, which setID writes as NULL.
		setID(stmt, index++, webUser.getPlant() != null ? webUser.getPlant().getID() : -1);
		setID(stmt, index++, webUser.getLanguage() != null ? webUser.getLanguage().getID() : -1);
		stmt.setString(index++, webUser.isActive() ? "Y" : "N");
		stmt.setString(index++, webUser.isReadOnly() ? "Y" : "N");
		stmt.setTimestamp(index++, webUser.getLastInLogTimestamp());
		stmt.setTimestamp(index++, webUser.getLastLogOutTimestamp());
		setID(stmt, index++, webUser.getLastSelectedCustomerID());
		stmt.setString(index++, webUser.getPhoneID());
		stmt.setString(index++, webUser.getStaffPhoneID());
		stmt.setInt(index++, webUser.getFailedLoginAttempts());
		return index;
	}

	/**
	 * IDs of zero or less are written as NULL, and read turns NULL back into null or -1. A last
	 * selected customer of -1 therefore comes back as -1 after a store and load.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WEBUser webUser) throws Exception {
		ResultSet rs = null;
		try {
			// stmt is LOAD as prepared by the caller, which also closes it; only the result set is
			// closed here.
			stmt.setLong(1, webUser.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, webUser);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills webUser from a row of COLUMNS.
	 */
	private static void read(ResultSet rs, WEBUser webUser) throws SQLException {
		// Starts at 2 because column 1, the ID, was already used to build webUser.
		int index = 2;
		webUser.setLoginName(rs.getString(index++));
		webUser.setFullName(rs.getString(index++));
		webUser.setEmailAddress(rs.getString(index++));
		webUser.setEncryptedPassword(rs.getString(index++));
		webUser.setPasswordEncryption(rs.getString(index++));
		long plantID = rs.getLong(index++);
		// wasNull must directly follow the getLong of the same column, since getLong returns 0 for
		// NULL. The plant and language get only their IDs.
		webUser.setPlant(rs.wasNull() ? null : new Plant(plantID));
		long languageID = rs.getLong(index++);
		webUser.setLanguage(rs.wasNull() ? null : new Language(languageID));
		webUser.setActive("Y".equals(rs.getString(index++)));
		webUser.setReadOnly("Y".equals(rs.getString(index++)));
		webUser.setLastinLogTimestamp(rs.getTimestamp(index++));
		webUser.setLastLogOutTimestamp(rs.getTimestamp(index++));
		long customerID = rs.getLong(index++);
		webUser.setLastSelectedCustomerID(rs.wasNull() ? -1 : customerID);
		webUser.setPhoneID(rs.getString(index++));
		webUser.setStaffPhoneID(rs.getString(index++));
		webUser.setFailedLoginAttempts(rs.getInt(index++));
		webUser.setSystemUserID(rs.getLong(index++));
		webUser.setTimestamp(rs.getTimestamp(index));
	}

	@Override
	public void loadDetails(WEBUser webUser) throws ServerArchipelException {
		// Replaces the user's customer list with all WEBUSERCUSTOMER rows of the user.
		webUser.setWebUserCustomers(pdWEBUserCustomer.loadAll(webUser.getID()));
	}

	@Override
	protected void actionsAfterCreatePO(WEBUser webUser) throws ServerArchipelException {
		storeCustomers(webUser);
	}

	@Override
	protected void actionsAfterStorePO(WEBUser webUser) throws ServerArchipelException {
		storeCustomers(webUser);
	}

	/**
	 * Removes the customers of the user flagged 'D', creates the new ones and stores the others; a
	 * user stored without its customers loaded keeps those in the database.
	 */
	private void storeCustomers(WEBUser webUser) throws ServerArchipelException {
		// Customers flagged D that were never stored (ID not positive) are simply left out. All
		// the others are passed to storeAll with the user ID as parent.
		List<WEBUserCustomer> kept = new ArrayList<>();
		for (WEBUserCustomer webUserCustomer : webUser.getWebUserCustomers()) {
			if (webUserCustomer.getDbFlag() != 'D') {
				kept.add(webUserCustomer);
			} else if (webUserCustomer.getID() > 0) {
				pdWEBUserCustomer.remove(webUserCustomer);
			}
		}
		pdWEBUserCustomer.storeAll(webUser.getID(), kept, false);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The customer rows of the user are deleted before the user's own row is removed.
		pdWEBUserCustomer.removeAll(id);
	}

	@Override
	public ArrayList<WEBUser> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WEBUser> webUsers = new ArrayList<>();
		try {
			// Unlike the stop classes there is no 0=0: the where keyword is added only when the
			// criteria yield a clause, and variables are bound only then.
			String sqlStatement = "select " + COLUMNS + " from WEBUSER W";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement += " where " + sqlWhere;
			}
			sqlStatement += " order by W.LOGINNAME";
			stmt = Transaction.getConnection().prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				WEBUser webUser = new WEBUser(rs.getLong(1));
				read(rs, webUser);
				webUsers.add(webUser);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return webUsers;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these six properties map to columns of alias W; any other name, such as password,
		// throws IllegalArgumentException.
		switch (property) {
		case "id":
			return "W.WEBUSER_ID";
		case "loginName":
			return "W.LOGINNAME";
		case "fullName":
			return "W.FULLNAME";
		case "emailAddress":
			return "W.EMAILADDRESS";
		case "plant":
			return "W.PLANT_ID";
		case "active":
			return "W.ACTIVE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The user with the login name (the case is ignored), or null when there is none.
	 */
	@Override
	public WEBUser getWEBUserByLoginName(String loginName) throws ServerArchipelException {
		if (loginName == null) {
			return null;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The input is trimmed and both sides are upper-cased, so " abc " matches a stored
			// ABC. A stored name with surrounding spaces never matches. If several names match
			// ignoring case, the first row returned is used, in no fixed order.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from WEBUSER W where upper(W.LOGINNAME) = ?");
			stmt.setString(1, loginName.trim().toUpperCase());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			WEBUser webUser = new WEBUser(rs.getLong(1));
			read(rs, webUser);
			return webUser;
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The user who logs in to the SITag mobile application, found by the login name; null when
	 * there is none.
	 */
	@Override
	public WEBUser getWebUserSILogin(String loginName) throws ServerArchipelException {
		// The same look-up, with no check of the active flag.
		return getWEBUserByLoginName(loginName);
	}

	/**
	 * Keeps the device the user logged in from: the staff device when staff, else the device of
	 * the customer application. With update only a device already registered is replaced, so a user
	 * that never registered one keeps none.
	 */
	@Override
	public void updatePhoneId(long webUserID, String deviceID, boolean update, boolean staff) throws ServerArchipelException {
		// The column is one of two fixed names, and it is the only text concatenated into the
		// statement besides the optional condition.
		String column = staff ? "STAFFPHONEID" : "PHONEID";
		PreparedStatement stmt = null;
		try {
			// With update, the "is not null" condition leaves users without a device unchanged,
			// and zero updated rows is not reported. TIMESTAMP is refreshed; SYSTEMUSER_ID is left
			// as it is.
			stmt = Transaction.getConnection().prepareStatement("update WEBUSER set " + column + " = ?, TIMESTAMP = ? where WEBUSER_ID = ?"
					+ (update ? " and " + column + " is not null" : ""));
			stmt.setString(1, deviceID);
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(3, webUserID);
			stmt.executeUpdate();
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public long getWEBUserPlantID(long webUserID) throws ServerArchipelException {
		Plant plant = getWEBUserPlant(webUserID);
		// -1 when the user has no plant or does not exist.
		return plant != null ? plant.getID() : -1;
	}

	/**
	 * The plant of the user with its code and name; null when the user has none.
	 */
	@Override
	public Plant getWEBUserPlant(long webUserID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The inner join yields no row when PLANT_ID is NULL or the user is missing, and both
			// cases give null.
			stmt = Transaction.getConnection().prepareStatement(
					"select P.PLANT_ID, P.CODE, P.NAME from WEBUSER W join PLANT P on P.PLANT_ID = W.PLANT_ID where W.WEBUSER_ID = ?");
			stmt.setLong(1, webUserID);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			Plant plant = new Plant(rs.getLong(1));
			plant.setCode(rs.getString(2));
			plant.setName(rs.getString(3));
			return plant;
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Whether the user is limited to some departments of the customer.
	 */
	@Override
	public boolean existsDepartmentsForWEBUserAndCustomer(long webUserID, long customerID) throws ServerArchipelException {
		return pdWEBUserCustomer.hasWEBUserDepartments(webUserID, customerID);
	}

	@Override
	public boolean existsDepartmentsForWEBUserAndCustomer(long webUserID, long customerID, long customerSystemUserID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("existsDepartmentsForWEBUserAndCustomer by customer system user");
	}

	/**
	 * The departments of the customer the user is limited to, loaded; empty when the user sees the
	 * whole customer.
	 */
	@Override
	public ArrayList<Department> getAllDepartmentsForWEBUserAndCustomer(long webUserID, long customerID) throws ServerArchipelException {
		ArrayList<Department> departments = new ArrayList<>();
		// All customer links of the user are loaded and only those for customerID are kept. Each
		// department is then loaded by genericLoadInfo with its own query.
		for (WEBUserCustomer webUserCustomer : pdWEBUserCustomer.loadAll(webUserID)) {
			if (webUserCustomer.getCustomer() == null || webUserCustomer.getCustomer().getID() != customerID) {
				continue;
			}
			for (Long departmentID : pdWEBUserCustomer.getIDsOfDepartmentsForWebUserAndCustomer(webUserCustomer.getID(), customerID)) {
				departments.add(genericLoadInfo(new Department(departmentID)));
			}
		}
		return departments;
	}

	/**
	 * Sets the language of the user, loaded, on webUser; a user without a language gets none.
	 */
	@Override
	public void loadLanguagePerWebUser(WEBUser webUser) throws ServerArchipelException {
		// selectLanguageID gives -1 for a missing user and 0 for a NULL LANGUAGE_ID, since getLong
		// reads NULL as 0. Both fail the > 0 test and clear the language.
		long languageID = selectLanguageID(webUser.getID());
		webUser.setLanguage(languageID > 0 ? getLanguage(languageID) : null);
	}

	private long selectLanguageID(long webUserID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select LANGUAGE_ID from WEBUSER where WEBUSER_ID = ?");
			stmt.setLong(1, webUserID);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getLong(1) : -1;
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public Language getLanguage(long languageID) throws ServerArchipelException {
		return genericLoadInfo(new Language(languageID));
	}

	@Override
	public WEBUser getWebUserLanguages(long webUserID) throws ServerArchipelException {
		WEBUser webUser = new WEBUser(webUserID);
		// The user's row is loaded first, and its language is then loaded in full by a further
		// query.
		loadInfo(webUser);
		loadLanguagePerWebUser(webUser);
		return webUser;
	}

	/**
	 * Stores the password as the digest of the user's algorithm, salted with the user ID.
	 */
	@Override
	public void updatePassword(long webUserID, String passwordCleartxt) throws ServerArchipelException {
		WEBUser webUser = new WEBUser(webUserID);
		// The user is loaded only to learn its algorithm. The digest is computed with the user ID
		// before the update, and the algorithm name is written alongside it so verify later uses
		// the same one.
		loadInfo(webUser);
		String encryption = webUser.getPasswordEncryption() != null ? webUser.getPasswordEncryption() : DEFAULT_PASSWORD_ENCRYPTION;
		String encrypted = new ABSEncryptionFactory().getABSEncryption(encryption).encrypt(passwordCleartxt, webUserID);
		PreparedStatement stmt = null;
		try {
			// Setting a password also resets FAILEDLOGINATTEMPTS to 0, which ends a lock reported
			// by isWebUserLocked; zero updated rows is not reported.
			stmt = Transaction.getConnection().prepareStatement(
					"update WEBUSER set PASSWORD = ?, PASSWORDENCRYPTION = ?, FAILEDLOGINATTEMPTS = 0, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEBUSER_ID = ?");
			stmt.setString(1, encrypted);
			stmt.setString(2, encryption);
			stmt.setLong(3, getSysUserID());
			stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(5, webUserID);
			stmt.executeUpdate();
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void changePassword(long id, String newPassword) throws ServerArchipelException {
		// Writes the new password without checking the old one; checkOldPassword is the separate
		// check.
		updatePassword(id, newPassword);
	}

	@Override
	public boolean checkOldPassword(long id, String oldPassword) throws ServerArchipelException {
		WEBUser webUser = new WEBUser(id);
		loadInfo(webUser);
		return verify(webUser, oldPassword);
	}

	private static boolean verify(WEBUser webUser, String passwordCleartext) throws ServerArchipelException {
		// A user without a stored password, or a null input, fails without calling the factory.
		if (webUser.getEncryptedPassword() == null || passwordCleartext == null) {
			return false;
		}
		// Verification uses the algorithm stored for this user, not DEFAULT_PASSWORD_ENCRYPTION.
		ABSEncryption encryption = new ABSEncryptionFactory().getABSEncryption(webUser.getPasswordEncryption());
		return encryption.verify(passwordCleartext, webUser.getEncryptedPassword(), webUser.getID());
	}

	/**
	 * Whether an active user with the login name has the password; false on any error.
	 */
	@Override
	public boolean checkCredentialsForAuthentication(String loginName, String passwordCleartxt) {
		try {
			WEBUser webUser = getWEBUserByLoginName(loginName);
			// An inactive user fails even with the right password. FAILEDLOGINATTEMPTS is not
			// touched here.
			return webUser != null && webUser.isActive() && verify(webUser, passwordCleartxt);
		} catch (ServerArchipelException ex) {
			// ServerArchipelException is only logged, so any error reads as a failed login.
			ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());
			return false;
		}
	}

	@Override
	public void changeEmailAddress(long id, String newEmailAddress) throws ServerArchipelException {
		updateColumn("WEBUSER", "EMAILADDRESS", id, newEmailAddress);
	}

	/**
	 * Notes the login (the time, and no logout since) or the logout of the user.
	 */
	@Override
	public void updateWebUserForLogInLogOff(long userID, boolean isLogIn) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			Timestamp now = new Timestamp(System.currentTimeMillis());
			// A login stamps the time, clears the logout time and resets the failed attempts; a
			// logout only stamps its time. Both statements take the time at 1 and the ID at 2, so
			// the binding below serves either. TIMESTAMP and SYSTEMUSER_ID stay as they were.
			if (isLogIn) {
				stmt = Transaction.getConnection().prepareStatement(
						"update WEBUSER set LASTINLOGTIMESTAMP = ?, LASTLOGOUTTIMESTAMP = null, FAILEDLOGINATTEMPTS = 0 where WEBUSER_ID = ?");
			} else {
				stmt = Transaction.getConnection().prepareStatement("update WEBUSER set LASTLOGOUTTIMESTAMP = ? where WEBUSER_ID = ?");
			}
			stmt.setTimestamp(1, now);
			stmt.setLong(2, userID);
			stmt.executeUpdate();
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void webUserCustomerSelected(long userID, long customerID) throws ServerArchipelException {
		updateColumn("WEBUSER", "LASTSELECTEDCUSTOMER_ID", userID, Long.valueOf(customerID));
	}

	/**
	 * Whether the user failed to log in maxLoginAttempts times in a row (0 never locks).
	 */
	@Override
	public boolean isWebUserLocked(long id, int maxLoginAttempts) throws ServerArchipelException {
		// A limit of zero or less turns locking off without reading the user.
		if (maxLoginAttempts <= 0) {
			return false;
		}
		WEBUser webUser = new WEBUser(id);
		loadInfo(webUser);
		// Compares the count read from the database. Example: with a limit of 3, a count of 3 or
		// more locks and 2 does not.
		return webUser.getFailedLoginAttempts() >= maxLoginAttempts;
	}

	/**
	 * Keeps the failed login attempts of the user.
	 */
	@Override
	public void updateSecurityInfo(WEBUser webUser) throws ServerArchipelException {
		// Writes only the count held on webUser; no increment is done here.
		updateColumn("WEBUSER", "FAILEDLOGINATTEMPTS", webUser.getID(), Integer.valueOf(webUser.getFailedLoginAttempts()));
	}

	/**
	 * The users that may work for the customer.
	 */
	@Override
	public List<WEBUser> getWebUsersPerCustomer(long custID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<WEBUser> webUsers = new ArrayList<>();
		try {
			// The exists subquery lists each user once, however many WEBUSERCUSTOMER rows link it
			// to the customer.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from WEBUSER W where exists (select 1 from WEBUSERCUSTOMER WC "
					+ "where WC.WEBUSER_ID = W.WEBUSER_ID and WC.CUSTOMER_ID = ?) order by W.LOGINNAME");
			stmt.setLong(1, custID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				WEBUser webUser = new WEBUser(rs.getLong(1));
				read(rs, webUser);
				webUsers.add(webUser);
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return webUsers;
	}

	@Override
	public WEBUser getWEBUserForABSWEBTEST() throws ServerArchipelException {
		throw new UnsupportedOperationException("getWEBUserForABSWEBTEST");
	}

	@Override
	public ArrayList<Customer> getAllCustomersForWEBPortalUser(long webUserID, boolean addAll) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllCustomersForWEBPortalUser");
	}

	@Override
	public void cleanUpWEBSessions(boolean cleanupSessionsForOtherSystemUsers) throws ServerArchipelException {
		throw new UnsupportedOperationException("cleanUpWEBSessions");
	}

	@Override
	public void cleanUpWEBSession(String currentJSessionID, boolean cleanupSessionsForOtherSystemUsers) throws ServerArchipelException {
		throw new UnsupportedOperationException("cleanUpWEBSession");
	}

	@Override
	public void insertOrUpdateWEBSession(String sessionID, long webUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("insertOrUpdateWEBSession");
	}

	@Override
	public long getSystemUserByWebUser(String webUserName) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSystemUserByWebUser");
	}

	@Override
	public void updatePasswordForConvertedWebUser(long webUserID, String passwordCleartext) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePasswordForConvertedWebUser");
	}

	@Override
	public void checkForConvertedPassword(String loginName, String passwordCleartxt) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkForConvertedPassword");
	}

	@Override
	public LAWebUserDTO getWebUserLALogin(String loginName) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebUserLALogin");
	}

	@Override
	public ArrayList<LAWebUserDepartmentDTO> getWebUserDepartments(long customerSystemUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebUserDepartments");
	}

	@Override
	public GAWebUserDTO getWebUserGALogin(String loginName) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebUserGALogin");
	}

	@Override
	public ArrayList<GAWebUserDepartmentDTO> getWebUserDepartmentsGA(long webUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebUserDepartmentsGA");
	}

	@Override
	public ArrayList getAllDepartmentsForWEBUserAndCustomerBudgetRelevant(long customerSystemUserID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDepartmentsForWEBUserAndCustomerBudgetRelevant");
	}

	@Override
	public List<WEBUser> getWebUsersThatUseItemDispense(long custID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebUsersThatUseItemDispense");
	}

	@Override
	public WEBUser getWebUserItemDispLogin(String loginName) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWebUserItemDispLogin");
	}

	@Override
	public List<DistributionPoint> getAllDistributionPointsForWebUser(List<Long> plantsID, List<Long> customersID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDistributionPointsForWebUser");
	}

	@Override
	public String getPlantTimezoneForWebUser(long customerSystemUserID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantTimezoneForWebUser");
	}
}
