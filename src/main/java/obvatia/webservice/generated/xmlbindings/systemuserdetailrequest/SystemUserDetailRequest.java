/*
 * Binds the request that carries the details of one system user: user name, group, language, full
 * name, remark, a set of permission and login flags, a password expiry value and an optional
 * employee link. All fields are reference types, so null means the element was absent from the
 * request. Every field except the user name has an isSet method that reports this. Callers can use
 * these methods to tell an absent setting from a false or 0 value. The employee comes wrapped in a
 * JAXBElement that the ObjectFactory builds.
 */
package obvatia.webservice.generated.xmlbindings.systemuserdetailrequest;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the system user detail web service: a system user with the details to set. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"userName", "userGroupName", "languageCode", "fullName", "active", "remark", "contactMgrFullRights", "creditCardAuthorized", "showContactAtLogin", "passwordExpires", "changePasswordNextLogin", "mayChangeDeliveryWorkOrder", "mayChangeDeliverySalesNote", "mayChangeStockroomForWorkOrder", "mayChangeStockroomForMountingOrder", "mayChangePriorityForWorkOrder", "mayUndoStockReception", "weightOverride", "employee"})
@XmlRootElement(name = "SystemUserDetailRequest")
public class SystemUserDetailRequest {

	// UserName has no isSet method; a request without it leaves the field null, and getUserName
	// returns that null.
	@XmlElement(name = "UserName")
	protected String userName;
	@XmlElement(name = "UserGroupName")
	protected String userGroupName;
	@XmlElement(name = "LanguageCode")
	protected String languageCode;
	@XmlElement(name = "FullName")
	protected String fullName;
	// Boolean rather than boolean, so three states are kept: true, false and not sent. The same
	// holds for every Boolean field below.
	@XmlElement(name = "Active")
	protected Boolean active;
	@XmlElement(name = "Remark")
	protected String remark;
	@XmlElement(name = "ContactMgrFullRights")
	protected Boolean contactMgrFullRights;
	@XmlElement(name = "CreditCardAuthorized")
	protected Boolean creditCardAuthorized;
	@XmlElement(name = "ShowContactAtLogin")
	protected Boolean showContactAtLogin;
	// Short wrapper, so it is null when not sent and otherwise a number in the short range.
	@XmlElement(name = "PasswordExpires")
	protected Short passwordExpires;
	@XmlElement(name = "ChangePasswordNextLogin")
	protected Boolean changePasswordNextLogin;
	@XmlElement(name = "MayChangeDeliveryWorkOrder")
	protected Boolean mayChangeDeliveryWorkOrder;
	@XmlElement(name = "MayChangeDeliverySalesNote")
	protected Boolean mayChangeDeliverySalesNote;
	@XmlElement(name = "MayChangeStockroomForWorkOrder")
	protected Boolean mayChangeStockroomForWorkOrder;
	@XmlElement(name = "MayChangeStockroomForMountingOrder")
	protected Boolean mayChangeStockroomForMountingOrder;
	@XmlElement(name = "MayChangePriorityForWorkOrder")
	protected Boolean mayChangePriorityForWorkOrder;
	@XmlElement(name = "MayUndoStockReception")
	protected Boolean mayUndoStockReception;
	@XmlElement(name = "WeightOverride")
	protected Boolean weightOverride;
	// Referenced through the element declaration in ObjectFactory rather than bound directly.
	// Because required is false, the Employee element may be absent, which leaves this field null.
	@XmlElementRef(name = "Employee", type = JAXBElement.class, required = false)
	protected JAXBElement<SystemUserDetailRequest.Employee> employee;

	public String getUserName() {
		return userName;
	}

	// Setting null leaves UserName out when the object is marshalled.
	public void setUserName(String value) {
		this.userName = value;
	}

	public String getUserGroupName() {
		return userGroupName;
	}

	public void setUserGroupName(String value) {
		this.userGroupName = value;
	}

	// Each isSet method is a plain null check, so a value set to an empty string still counts as
	// set.
	public boolean isSetUserGroupName() {
		return userGroupName != null;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String value) {
		this.languageCode = value;
	}

	// The language code is free text here, and no format is checked.
	public boolean isSetLanguageCode() {
		return languageCode != null;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String value) {
		this.fullName = value;
	}

	public boolean isSetFullName() {
		return fullName != null;
	}

	// Returns the wrapper, which may be null. Unboxing it in a condition without checking
	// isSetActive first throws NullPointerException when Active was not sent.
	public Boolean isActive() {
		return active;
	}

	// Passing null clears the setting, after which isSetActive returns false.
	public void setActive(Boolean value) {
		this.active = value;
	}

	// True when Active was sent, whether its value was true or false.
	public boolean isSetActive() {
		return active != null;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String value) {
		this.remark = value;
	}

	public boolean isSetRemark() {
		return remark != null;
	}

	public Boolean isContactMgrFullRights() {
		return contactMgrFullRights;
	}

	public void setContactMgrFullRights(Boolean value) {
		this.contactMgrFullRights = value;
	}

	public boolean isSetContactMgrFullRights() {
		return contactMgrFullRights != null;
	}

	public Boolean isCreditCardAuthorized() {
		return creditCardAuthorized;
	}

	public void setCreditCardAuthorized(Boolean value) {
		this.creditCardAuthorized = value;
	}

	public boolean isSetCreditCardAuthorized() {
		return creditCardAuthorized != null;
	}

	public Boolean isShowContactAtLogin() {
		return showContactAtLogin;
	}

	public void setShowContactAtLogin(Boolean value) {
		this.showContactAtLogin = value;
	}

	public boolean isSetShowContactAtLogin() {
		return showContactAtLogin != null;
	}

	// May be null, so check isSetPasswordExpires before unboxing.
	public Short getPasswordExpires() {
		return passwordExpires;
	}

	public void setPasswordExpires(Short value) {
		this.passwordExpires = value;
	}

	public boolean isSetPasswordExpires() {
		return passwordExpires != null;
	}

	public Boolean isChangePasswordNextLogin() {
		return changePasswordNextLogin;
	}

	public void setChangePasswordNextLogin(Boolean value) {
		this.changePasswordNextLogin = value;
	}

	public boolean isSetChangePasswordNextLogin() {
		return changePasswordNextLogin != null;
	}

	public Boolean isMayChangeDeliveryWorkOrder() {
		return mayChangeDeliveryWorkOrder;
	}

	public void setMayChangeDeliveryWorkOrder(Boolean value) {
		this.mayChangeDeliveryWorkOrder = value;
	}

	public boolean isSetMayChangeDeliveryWorkOrder() {
		return mayChangeDeliveryWorkOrder != null;
	}

	public Boolean isMayChangeDeliverySalesNote() {
		return mayChangeDeliverySalesNote;
	}

	public void setMayChangeDeliverySalesNote(Boolean value) {
		this.mayChangeDeliverySalesNote = value;
	}

	public boolean isSetMayChangeDeliverySalesNote() {
		return mayChangeDeliverySalesNote != null;
	}

	public Boolean isMayChangeStockroomForWorkOrder() {
		return mayChangeStockroomForWorkOrder;
	}

	public void setMayChangeStockroomForWorkOrder(Boolean value) {
		this.mayChangeStockroomForWorkOrder = value;
	}

	public boolean isSetMayChangeStockroomForWorkOrder() {
		return mayChangeStockroomForWorkOrder != null;
	}

	public Boolean isMayChangeStockroomForMountingOrder() {
		return mayChangeStockroomForMountingOrder;
	}

	public void setMayChangeStockroomForMountingOrder(Boolean value) {
		this.mayChangeStockroomForMountingOrder = value;
	}

	public boolean isSetMayChangeStockroomForMountingOrder() {
		return mayChangeStockroomForMountingOrder != null;
	}

	public Boolean isMayChangePriorityForWorkOrder() {
		return mayChangePriorityForWorkOrder;
	}

	public void setMayChangePriorityForWorkOrder(Boolean value) {
		this.mayChangePriorityForWorkOrder = value;
	}

	public boolean isSetMayChangePriorityForWorkOrder() {
		return mayChangePriorityForWorkOrder != null;
	}

	public Boolean isMayUndoStockReception() {
		return mayUndoStockReception;
	}

	public void setMayUndoStockReception(Boolean value) {
		this.mayUndoStockReception = value;
	}

	public boolean isSetMayUndoStockReception() {
		return mayUndoStockReception != null;
	}

	public Boolean isWeightOverride() {
		return weightOverride;
	}

	public void setWeightOverride(Boolean value) {
		this.weightOverride = value;
	}

	public boolean isSetWeightOverride() {
		return weightOverride != null;
	}

	// Returns the wrapper element, not the Employee itself; calling getValue on it gives the plant
	// code and employee number.
	public JAXBElement<SystemUserDetailRequest.Employee> getEmployee() {
		return employee;
	}

	// Pass a JAXBElement made by ObjectFactory.createSystemUserDetailRequestEmployee so that its
	// name and scope match the element declaration.
	public void setEmployee(JAXBElement<SystemUserDetailRequest.Employee> value) {
		this.employee = value;
	}

	// Checks only the wrapper; the Employee inside is not examined.
	public boolean isSetEmployee() {
		return employee != null;
	}

	/** The employee of the user by plant and employee number. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"plantCode", "employeeNumber"})
	public static class Employee {

		// Null when the Employee element has no PlantCode.
		@XmlElement(name = "PlantCode")
		protected String plantCode;
		// Primitive long, so a missing EmployeeNumber reads as 0.
		@XmlElement(name = "EmployeeNumber")
		protected long employeeNumber;

		public String getPlantCode() {
			return plantCode;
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
	}
}
