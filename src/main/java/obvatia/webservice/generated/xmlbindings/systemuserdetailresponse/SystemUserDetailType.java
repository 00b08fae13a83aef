/*
 * Maps one SystemUser element of the user detail response to a Java object and back through JAXB
 * field access, so the unmarshaller fills the protected fields directly and the accessors serve
 * only Java callers. The propOrder list fixes the order in which the thirty child elements are
 * written on marshalling, and each name in it must match a declared field or building the JAXB
 * context fails. Primitive fields fall back to false or zero when their element is absent and are
 * always written out, while the String, calendar and BigInteger fields stay null when absent.
 */
package obvatia.webservice.generated.xmlbindings.systemuserdetailresponse;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** A system user with all its details. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"userName", "fullName", "userGroupName", "languageCode", "active", "remark", "contactMgrFullRights", "creditCardAuthorized", "showContactAtLogin", "passwordExpires", "changePasswordNextLogin", "mayChangeDeliveryWorkOrder", "mayChangeDeliverySalesNote", "mayChangeStockroomForWorkOrder", "mayChangeStockroomForMountingOrder", "mayChangePriorityForWorkOrder", "mayUndoStockReception", "weightOverride", "plantCode", "employeeNumber", "password", "sysadmin", "lastLoginTimestamp", "passWordChangeTimestamp", "lockedOut", "lastLoginAtWorkstationCode", "lastLoginAtAppServerName", "lastIncorrectLoginTimestamp", "incorrectLoginsSincePWChange", "loggedIn"})
public class SystemUserDetailType {

	// Element names are capitalized in the XML while the fields are camel case; the name attribute
	// on each field links the two, so renaming a field keeps the wire format, but its propOrder
	// entry must be renamed with it.
	@XmlElement(name = "UserName")
	protected String userName;
	@XmlElement(name = "FullName")
	protected String fullName;
	@XmlElement(name = "UserGroupName")
	protected String userGroupName;
	@XmlElement(name = "LanguageCode")
	protected String languageCode;
	// A primitive boolean cannot tell an absent element from false, so an incoming document that
	// omits Active leaves this at false.
	@XmlElement(name = "Active")
	protected boolean active;
	@XmlElement(name = "Remark")
	protected String remark;
	@XmlElement(name = "ContactMgrFullRights")
	protected boolean contactMgrFullRights;
	@XmlElement(name = "CreditCardAuthorized")
	protected boolean creditCardAuthorized;
	@XmlElement(name = "ShowContactAtLogin")
	protected boolean showContactAtLogin;
	// Held as a short, so the element must carry a whole number from -32768 to 32767.
	@XmlElement(name = "PasswordExpires")
	protected short passwordExpires;
	@XmlElement(name = "ChangePasswordNextLogin")
	protected boolean changePasswordNextLogin;
	@XmlElement(name = "MayChangeDeliveryWorkOrder")
	protected boolean mayChangeDeliveryWorkOrder;
	@XmlElement(name = "MayChangeDeliverySalesNote")
	protected boolean mayChangeDeliverySalesNote;
	@XmlElement(name = "MayChangeStockroomForWorkOrder")
	protected boolean mayChangeStockroomForWorkOrder;
	@XmlElement(name = "MayChangeStockroomForMountingOrder")
	protected boolean mayChangeStockroomForMountingOrder;
	@XmlElement(name = "MayChangePriorityForWorkOrder")
	protected boolean mayChangePriorityForWorkOrder;
	@XmlElement(name = "MayUndoStockReception")
	protected boolean mayUndoStockReception;
	@XmlElement(name = "WeightOverride")
	protected boolean weightOverride;
	@XmlElement(name = "PlantCode")
	protected String plantCode;
	// A long, so an absent EmployeeNumber reads as 0, not null.
	@XmlElement(name = "EmployeeNumber")
	protected long employeeNumber;
	@XmlElement(name = "Password")
	protected String password;
	@XmlElement(name = "Sysadmin")
	protected boolean sysadmin;
	// The three timestamps keep the XML date-time form, including any time zone offset, and stay
	// null when their element is missing.
	@XmlElement(name = "LastLoginTimestamp")
	protected XMLGregorianCalendar lastLoginTimestamp;
	// The XML name spells PassWord with a capital W, unlike the Password element above; an
	// incoming document must use this exact spelling for the value to bind.
	@XmlElement(name = "PassWordChangeTimestamp")
	protected XMLGregorianCalendar passWordChangeTimestamp;
	@XmlElement(name = "LockedOut")
	protected boolean lockedOut;
	@XmlElement(name = "LastLoginAtWorkstationCode")
	protected String lastLoginAtWorkstationCode;
	@XmlElement(name = "LastLoginAtAppServerName")
	protected String lastLoginAtAppServerName;
	@XmlElement(name = "LastIncorrectLoginTimestamp")
	protected XMLGregorianCalendar lastIncorrectLoginTimestamp;
	// BigInteger takes a whole number of any size from the document, unlike the fixed-width
	// employee number.
	@XmlElement(name = "IncorrectLoginsSincePWChange")
	protected BigInteger incorrectLoginsSincePWChange;
	// LoggedIn is bound as a number rather than as a flag like the other status fields, so callers
	// read it as a BigInteger that may be null.
	@XmlElement(name = "LoggedIn")
	protected BigInteger loggedIn;

	// Each setter stores the value as given, with no check; a null String, calendar or BigInteger
	// leaves its element out when the object is marshalled.
	public void setUserName(String value) {
		this.userName = value;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String value) {
		this.fullName = value;
	}

	public void setUserGroupName(String value) {
		this.userGroupName = value;
	}

	public void setLanguageCode(String value) {
		this.languageCode = value;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean value) {
		this.active = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String value) {
		this.remark = value;
	}

	public void setContactMgrFullRights(boolean value) {
		this.contactMgrFullRights = value;
	}

	public void setCreditCardAuthorized(boolean value) {
		this.creditCardAuthorized = value;
	}

	public boolean isShowContactAtLogin() {
		return showContactAtLogin;
	}

	public void setShowContactAtLogin(boolean value) {
		this.showContactAtLogin = value;
	}

	// Returns the stored short as is; no unit or bound is applied here.
	public short getPasswordExpires() {
		return passwordExpires;
	}

	public void setPasswordExpires(short value) {
		this.passwordExpires = value;
	}

	public void setChangePasswordNextLogin(boolean value) {
		this.changePasswordNextLogin = value;
	}

	public void setMayChangeDeliveryWorkOrder(boolean value) {
		this.mayChangeDeliveryWorkOrder = value;
	}

	public void setMayChangeDeliverySalesNote(boolean value) {
		this.mayChangeDeliverySalesNote = value;
	}

	public void setMayChangeStockroomForWorkOrder(boolean value) {
		this.mayChangeStockroomForWorkOrder = value;
	}

	public void setMayChangeStockroomForMountingOrder(boolean value) {
		this.mayChangeStockroomForMountingOrder = value;
	}

	public void setMayChangePriorityForWorkOrder(boolean value) {
		this.mayChangePriorityForWorkOrder = value;
	}

	public boolean isMayUndoStockReception() {
		return mayUndoStockReception;
	}

	public void setMayUndoStockReception(boolean value) {
		this.mayUndoStockReception = value;
	}

	public void setWeightOverride(boolean value) {
		this.weightOverride = value;
	}

	public void setPlantCode(String value) {
		this.plantCode = value;
	}

	public long getEmployeeNumber() {
		return employeeNumber;
	}

	public void setEmployeeNumber(long value) {
		this.employeeNumber = value;
	}

	// Returns the text exactly as unmarshalled from the Password element, or null if it was
	// absent.
	public String getPassword() {
		return password;
	}

	public void setPassword(String value) {
		this.password = value;
	}

	public boolean isSysadmin() {
		return sysadmin;
	}

	public void setSysadmin(boolean value) {
		this.sysadmin = value;
	}

	public void setLastLoginTimestamp(XMLGregorianCalendar value) {
		this.lastLoginTimestamp = value;
	}

	public void setPassWordChangeTimestamp(XMLGregorianCalendar value) {
		this.passWordChangeTimestamp = value;
	}

	public boolean isLockedOut() {
		return lockedOut;
	}

	public void setLockedOut(boolean value) {
		this.lockedOut = value;
	}

	public void setLastLoginAtWorkstationCode(String value) {
		this.lastLoginAtWorkstationCode = value;
	}

	public void setLastLoginAtAppServerName(String value) {
		this.lastLoginAtAppServerName = value;
	}

	public void setLastIncorrectLoginTimestamp(XMLGregorianCalendar value) {
		this.lastIncorrectLoginTimestamp = value;
	}

	public void setIncorrectLoginsSincePWChange(BigInteger value) {
		this.incorrectLoginsSincePWChange = value;
	}

	// Returns null when the document had no LoggedIn element, so callers comparing it must check
	// for null first.
	public BigInteger getLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(BigInteger value) {
		this.loggedIn = value;
	}
}
