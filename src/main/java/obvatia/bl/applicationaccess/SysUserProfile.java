/*
 * One system user as a persistent record: login name and full name, group, language and employee
 * links, the encrypted password with its ageing settings, login history, and a set of permission
 * flags. Both constructors run fillDefaultValues, which sets every reference to null, every flag
 * to false and every counter to zero. A new profile is therefore inactive, not locked out, not a
 * sysadmin, has no user group and grants none of the may-change rights until they are set. Outside
 * their setters, nothing in this class changes the login counters or timestamps.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Employee;

import java.sql.Timestamp;

/**
 * A system user of the program: the name it is shown by and its user group, which gives its
 * access rights. The sessions of the server's own work run as a system user marked as server
 * session, whose commits are not checked against access rights.
 */
public class SysUserProfile extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String name;

	private UserGroup userGroup;

	/**
	 * False by default, so a profile runs as a server session only when it is marked so
	 * explicitly.
	 */
	private boolean serverSession;

	private String fullName;

	private Language language;

	/**
	 * A new profile is inactive until setActive(true) is called.
	 */
	private boolean active;

	private String remark;

	/**
	 * The stored password: its {@link obvatia.util.ABSCripto} encryption, null when none is set.
	 */
	private String password;

	private boolean sysadmin;

	/**
	 * Only a flag. Nothing here sets it from incorrectLoginsSincePwChange.
	 */
	private boolean lockedOut;

	private boolean contactManagerFullRights;

	private boolean creditCardAuthorised;

	private boolean showContactAtLogin;

	/**
	 * The number of days a password stays valid.
	 */
	private short passwordExpires;

	/**
	 * isChangePasswordNexLogin and setChangePasswordNexLogin are named after this field's
	 * spelling. Renaming the field changes the property name they expose.
	 */
	private boolean changePasswordNexLogin;

	private boolean mayChangeDeliveryWO;

	private boolean mayChangeDeliverySN;

	private boolean mayChangeStockroomForWO;

	private boolean mayChangeStockroomForMO;

	private boolean mayChangePriorityForWO;

	private boolean mayUndoStockReception;

	/**
	 * 1 when the user may override the weight at the container shipping scan, else 0.
	 */
	private int weightOverride;

	/**
	 * This and the next two timestamps are null until set, for example on a profile that has never
	 * logged in.
	 */
	private Timestamp lastLoginTimeStamp;

	private Timestamp passwordChangeTimeStamp;

	private Timestamp lastIncorrectLoginTimeStamp;

	/**
	 * The workstation and application server of the last login. Both stay null until a login
	 * records them.
	 */
	private Workstation lastLoginWorkStation;

	private ApplicationServer lastLoginAppServer;

	/**
	 * Starts at 0. It is a plain field, so it counts only what callers set.
	 */
	private int incorrectLoginsSincePwChange;

	/**
	 * The number of sessions the user is logged in with.
	 */
	private int loggedIn;

	private Employee employee;

	public SysUserProfile() {
		super();
		fillDefaultValues();
	}

	public SysUserProfile(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		name = null;
		userGroup = null;
		serverSession = false;
		fullName = null;
		language = null;
		active = false;
		remark = null;
		password = null;
		sysadmin = false;
		lockedOut = false;
		contactManagerFullRights = false;
		creditCardAuthorised = false;
		showContactAtLogin = false;
		passwordExpires = 0;
		changePasswordNexLogin = false;
		mayChangeDeliveryWO = false;
		mayChangeDeliverySN = false;
		mayChangeStockroomForWO = false;
		mayChangeStockroomForMO = false;
		mayChangePriorityForWO = false;
		mayUndoStockReception = false;
		weightOverride = 0;
		lastLoginTimeStamp = null;
		passwordChangeTimeStamp = null;
		lastIncorrectLoginTimeStamp = null;
		lastLoginWorkStation = null;
		lastLoginAppServer = null;
		incorrectLoginsSincePwChange = 0;
		loggedIn = 0;
		// Every field is reset here. A new field added to the class needs a line here too, or it
		// keeps the Java default and escapes the reset when this method is called on an existing
		// profile.
		employee = null;
	}

	/**
	 * The ID of the system user, that the transactions of its sessions are opened for.
	 */
	public long getObjectID() {
		// No field of its own backs this; it returns the same value as getID.
		return getID();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the user group of the user, or null when the user has none (and so no access rights
	 *         set up)
	 */
	public UserGroup getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	public boolean isServerSession() {
		return serverSession;
	}

	public void setServerSession(boolean serverSession) {
		this.serverSession = serverSession;
	}

	/**
	 * @return the stored password, encrypted with {@link obvatia.util.ABSCripto}
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		// Stores the text unchanged and does no encryption. To keep the password field's rule, the
		// caller must pass the already encrypted form, or null.
		this.password = password;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isContactManagerFullRights() {
		return contactManagerFullRights;
	}

	public void setContactManagerFullRights(boolean contactManagerFullRights) {
		this.contactManagerFullRights = contactManagerFullRights;
	}

	public boolean isCreditCardAuthorised() {
		return creditCardAuthorised;
	}

	public void setCreditCardAuthorised(boolean creditCardAuthorised) {
		this.creditCardAuthorised = creditCardAuthorised;
	}

	public boolean isShowContactAtLogin() {
		return showContactAtLogin;
	}

	public void setShowContactAtLogin(boolean showContactAtLogin) {
		this.showContactAtLogin = showContactAtLogin;
	}

	public short getPasswordExpires() {
		return passwordExpires;
	}

	/**
	 * Takes a short, so an int number of days must be cast. A value above 32767 wraps to a
	 * negative number when cast.
	 */
	public void setPasswordExpires(short passwordExpires) {
		this.passwordExpires = passwordExpires;
	}

	public boolean isChangePasswordNexLogin() {
		return changePasswordNexLogin;
	}

	public void setChangePasswordNexLogin(boolean changePasswordNexLogin) {
		this.changePasswordNexLogin = changePasswordNexLogin;
	}

	public boolean isMayChangeDeliveryWO() {
		return mayChangeDeliveryWO;
	}

	public void setMayChangeDeliveryWO(boolean mayChangeDeliveryWO) {
		this.mayChangeDeliveryWO = mayChangeDeliveryWO;
	}

	public boolean isMayChangeDeliverySN() {
		return mayChangeDeliverySN;
	}

	public void setMayChangeDeliverySN(boolean mayChangeDeliverySN) {
		this.mayChangeDeliverySN = mayChangeDeliverySN;
	}

	public boolean isMayChangeStockroomForWO() {
		return mayChangeStockroomForWO;
	}

	public void setMayChangeStockroomForWO(boolean mayChangeStockroomForWO) {
		this.mayChangeStockroomForWO = mayChangeStockroomForWO;
	}

	public boolean isMayChangeStockroomForMO() {
		return mayChangeStockroomForMO;
	}

	public void setMayChangeStockroomForMO(boolean mayChangeStockroomForMO) {
		this.mayChangeStockroomForMO = mayChangeStockroomForMO;
	}

	public boolean isMayChangePriorityForWO() {
		return mayChangePriorityForWO;
	}

	public void setMayChangePriorityForWO(boolean mayChangePriorityForWO) {
		this.mayChangePriorityForWO = mayChangePriorityForWO;
	}

	public boolean isMayUndoStockReception() {
		return mayUndoStockReception;
	}

	public void setMayUndoStockReception(boolean mayUndoStockReception) {
		this.mayUndoStockReception = mayUndoStockReception;
	}

	public int getWeightOverride() {
		return weightOverride;
	}

	public void setWeightOverride(int weightOverride) {
		// Any int is accepted; the 0 or 1 rule rests with the caller.
		this.weightOverride = weightOverride;
	}

	public boolean isSysadmin() {
		return sysadmin;
	}

	public void setSysadmin(boolean sysadmin) {
		this.sysadmin = sysadmin;
	}

	public boolean isLockedOut() {
		return lockedOut;
	}

	public void setLockedOut(boolean lockedOut) {
		this.lockedOut = lockedOut;
	}

	public Timestamp getLastLoginTimeStamp() {
		return lastLoginTimeStamp;
	}

	public void setLastLoginTimeStamp(Timestamp lastLoginTimeStamp) {
		this.lastLoginTimeStamp = lastLoginTimeStamp;
	}

	public Timestamp getPasswordChangeTimeStamp() {
		return passwordChangeTimeStamp;
	}

	public void setPasswordChangeTimeStamp(Timestamp passwordChangeTimeStamp) {
		this.passwordChangeTimeStamp = passwordChangeTimeStamp;
	}

	public Timestamp getLastIncorrectLoginTimeStamp() {
		return lastIncorrectLoginTimeStamp;
	}

	public void setLastIncorrectLoginTimeStamp(Timestamp lastIncorrectLoginTimeStamp) {
		this.lastIncorrectLoginTimeStamp = lastIncorrectLoginTimeStamp;
	}

	public Workstation getLastLoginWorkStation() {
		return lastLoginWorkStation;
	}

	public void setLastLoginWorkStation(Workstation lastLoginWorkStation) {
		this.lastLoginWorkStation = lastLoginWorkStation;
	}

	public ApplicationServer getLastLoginAppServer() {
		return lastLoginAppServer;
	}

	public void setLastLoginAppServer(ApplicationServer lastLoginAppServer) {
		this.lastLoginAppServer = lastLoginAppServer;
	}

	public int getIncorrectLoginsSincePwChange() {
		return incorrectLoginsSincePwChange;
	}

	public void setIncorrectLoginsSincePwChange(int incorrectLoginsSincePwChange) {
		this.incorrectLoginsSincePwChange = incorrectLoginsSincePwChange;
	}

	public int getLoggedIn() {
		return loggedIn;
	}

	/**
	 * Overwrites the session count with the given value.
	 */
	public void setLoggedIn(int loggedIn) {
		this.loggedIn = loggedIn;
	}

	/**
	 * @return the employee the user is, or null
	 */
	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		// Null clears the link between the user and an employee.
		this.employee = employee;
	}
}
