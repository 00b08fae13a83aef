/*
 * Binds a user group update: a group name plus ten optional settings. Every setting uses a wrapper
 * type, so an omitted element stays null and is distinct from false or zero, and callers must
 * check for null before unboxing. The element names keep the PassWord spelling with a capital W,
 * and propOrder fixes the order in which all eleven elements are written.
 */
package obvatia.webservice.generated.xmlbindings.usergrouprequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the user group web service: a user group by name and the settings to set. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"groupName", "description", "remark", "active", "singleTask", "contactManagerActive", "multipleLoginAllowedCheck", "passWordChangeAllowedFromMenu", "passWordRequired", "minPassWordLength", "noAccessInvoicedTillDate"})
@XmlRootElement(name = "UserGroupRequest")
public class UserGroupRequest {

	@XmlElement(name = "GroupName")
	protected String groupName;
	@XmlElement(name = "Description")
	protected String description;
	@XmlElement(name = "Remark")
	protected String remark;
	@XmlElement(name = "Active")
	protected Boolean active;
	@XmlElement(name = "SingleTask")
	protected Boolean singleTask;
	@XmlElement(name = "ContactManagerActive")
	protected Boolean contactManagerActive;
	@XmlElement(name = "MultipleLoginAllowedCheck")
	protected Boolean multipleLoginAllowedCheck;
	@XmlElement(name = "PassWordChangeAllowedFromMenu")
	protected Boolean passWordChangeAllowedFromMenu;
	// An Integer rather than a Boolean, unlike its flag neighbours, so the document carries a
	// number here.
	@XmlElement(name = "PassWordRequired")
	protected Integer passWordRequired;
	// Null when absent; this class checks no lower or upper bound, so zero or negative values pass
	// through unchanged.
	@XmlElement(name = "MinPassWordLength")
	protected Integer minPassWordLength;
	@XmlElement(name = "NoAccessInvoicedTillDate")
	protected Boolean noAccessInvoicedTillDate;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String value) {
		this.groupName = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String value) {
		this.remark = value;
	}

	// Each Boolean getter from here on can return null; writing boolean b = request.isActive()
	// throws NullPointerException when Active was omitted.
	public Boolean isActive() {
		return active;
	}

	public void setActive(Boolean value) {
		this.active = value;
	}

	public Boolean isSingleTask() {
		return singleTask;
	}

	public void setSingleTask(Boolean value) {
		this.singleTask = value;
	}

	public Boolean isContactManagerActive() {
		return contactManagerActive;
	}

	public void setContactManagerActive(Boolean value) {
		this.contactManagerActive = value;
	}

	public Boolean isMultipleLoginAllowedCheck() {
		return multipleLoginAllowedCheck;
	}

	public void setMultipleLoginAllowedCheck(Boolean value) {
		this.multipleLoginAllowedCheck = value;
	}

	public Boolean isPassWordChangeAllowedFromMenu() {
		return passWordChangeAllowedFromMenu;
	}

	public void setPassWordChangeAllowedFromMenu(Boolean value) {
		this.passWordChangeAllowedFromMenu = value;
	}

	// Returns the boxed value, null if missing; unboxing it to int without a check fails the same
	// way as the flags.
	public Integer getPassWordRequired() {
		return passWordRequired;
	}

	public void setPassWordRequired(Integer value) {
		this.passWordRequired = value;
	}

	public Integer getMinPassWordLength() {
		return minPassWordLength;
	}

	public void setMinPassWordLength(Integer value) {
		this.minPassWordLength = value;
	}

	public Boolean isNoAccessInvoicedTillDate() {
		return noAccessInvoicedTillDate;
	}

	// Setting any field to null leaves its element out when the request is marshalled.
	public void setNoAccessInvoicedTillDate(Boolean value) {
		this.noAccessInvoicedTillDate = value;
	}
}
