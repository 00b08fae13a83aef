package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A user of the web portal and of the mobile applications (row of WEBUSER). The user belongs to a
 * plant, logs in with a login name and a password stored as a salted digest (the algorithm in
 * passwordEncryption, the user ID as salt), and sees the customers of its WEBUserCustomer records
 * and, per customer, the departments of its WEBUserDepartment records.
 */
public class WEBUser extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String loginName;
	private String fullName;
	private String emailAddress;
	/**
	 * The user ID is the salt, so a digest only matches under the ID it was made with.
	 */
	private String encryptedPassword;
	private String passwordEncryption;
	private Plant plant;
	private Language language;
	private boolean active;
	private boolean readOnly;
	private Timestamp lastInLogTimestamp;
	private Timestamp lastLogOutTimestamp;
	private long lastSelectedCustomerID;
	private String phoneID;
	private String staffPhoneID;
	private int failedLoginAttempts;
	private ArrayList<WEBUserCustomer> webUserCustomers;

	public WEBUser() {
		this(-1L);
	}

	public WEBUser(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A new user starts inactive and not read-only; it must be activated explicitly.
		loginName = null;
		fullName = null;
		emailAddress = null;
		encryptedPassword = null;
		passwordEncryption = null;
		plant = null;
		language = null;
		active = false;
		readOnly = false;
		lastInLogTimestamp = null;
		lastLogOutTimestamp = null;
		// -1 stands for no customer selected.
		lastSelectedCustomerID = -1;
		phoneID = null;
		staffPhoneID = null;
		failedLoginAttempts = 0;
		// The list is never null, here or after setWebUserCustomers.
		webUserCustomers = new ArrayList<>();
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	/**
	 * The digest of the password, see ABSEncryption.
	 */
	public String getEncryptedPassword() {
		return encryptedPassword;
	}

	public void setEncryptedPassword(String encryptedPassword) {
		this.encryptedPassword = encryptedPassword;
	}

	/**
	 * The algorithm of the password digest, a name ABSEncryptionFactory knows ("SHA512"...).
	 */
	public String getPasswordEncryption() {
		return passwordEncryption;
	}

	public void setPasswordEncryption(String passwordEncryption) {
		this.passwordEncryption = passwordEncryption;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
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

	/**
	 * A read-only user may look but not order or change anything.
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public Timestamp getLastInLogTimestamp() {
		return lastInLogTimestamp;
	}

	public void setLastinLogTimestamp(Timestamp lastInLogTimestamp) {
		this.lastInLogTimestamp = lastInLogTimestamp;
	}

	public Timestamp getLastLogOutTimestamp() {
		return lastLogOutTimestamp;
	}

	public void setLastLogOutTimestamp(Timestamp lastLogOutTimestamp) {
		this.lastLogOutTimestamp = lastLogOutTimestamp;
	}

	/**
	 * The customer the user worked for last, -1 for none.
	 */
	public long getLastSelectedCustomerID() {
		return lastSelectedCustomerID;
	}

	public void setLastSelectedCustomerID(long lastSelectedCustomerID) {
		this.lastSelectedCustomerID = lastSelectedCustomerID;
	}

	/**
	 * The device the user last logged in from with a mobile application.
	 */
	public String getPhoneID() {
		return phoneID;
	}

	public void setPhoneID(String phoneID) {
		this.phoneID = phoneID;
	}

	/**
	 * The device the user last logged in from with a staff application.
	 */
	public String getStaffPhoneID() {
		return staffPhoneID;
	}

	public void setStaffPhoneID(String staffPhoneID) {
		this.staffPhoneID = staffPhoneID;
	}

	/**
	 * Failed logins since the last good one; at the maximum of the plant the user is locked.
	 */
	public int getFailedLoginAttempts() {
		return failedLoginAttempts;
	}

	public void setFailedLoginAttempts(int failedLoginAttempts) {
		this.failedLoginAttempts = failedLoginAttempts;
	}

	/**
	 * The live list: adding to or removing from it changes this user's customers.
	 */
	public ArrayList<WEBUserCustomer> getWebUserCustomers() {
		return webUserCustomers;
	}

	public void setWebUserCustomers(List<WEBUserCustomer> webUserCustomers) {
		// The list is copied, so later changes to the caller's list do not reach this user. Null
		// gives an empty list.
		this.webUserCustomers = webUserCustomers != null ? new ArrayList<>(webUserCustomers) : new ArrayList<>();
	}

	@Override
	public String toString() {
		// Null until a login name is set.
		return loginName;
	}
}
