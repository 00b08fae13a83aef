/*
 * Binds one UserGroup element: name, description and remark, a set of on/off switches, password
 * settings, three access levels of type DashboardType and a list of business unit codes. JAXB
 * reads and writes the fields directly, so the getters and setters serve only Java callers.
 * Elements go on the wire in propOrder, not in field order. Business units travel as repeated
 * BusinessUnits elements, each holding one code.
 */
package obvatia.webservice.generated.xmlbindings.usergroupresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** A user group with its settings and business units. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"groupName", "description", "active", "remark", "singleTask", "contactManagerActive", "enableLeaseBuyBack", "allowChangeCustomerPaymentTerm", "dashBoard", "authRightsContract", "authRightsPriceList", "passWordRequired", "multipleLoginAllowedCheck", "passWordChangeAllowedFromMenu", "passWordComplexity", "minPassWordLength", "noAccessInvoicedTillDate", "switchBoardWearers", "switchBoardClients", "businessUnits"})
public class UserGroupType {

	@XmlElement(name = "GroupName")
	protected String groupName;
	@XmlElement(name = "Description")
	protected String description;
	// Primitive switches such as this one are always written on marshal, as true or false. They
	// read as false when the element is missing, so a missing element and false cannot be told
	// apart.
	@XmlElement(name = "Active")
	protected boolean active;
	@XmlElement(name = "Remark")
	protected String remark;
	@XmlElement(name = "SingleTask")
	protected boolean singleTask;
	@XmlElement(name = "ContactManagerActive")
	protected boolean contactManagerActive;
	@XmlElement(name = "EnableLeaseBuyBack")
	protected boolean enableLeaseBuyBack;
	@XmlElement(name = "AllowChangeCustomerPaymentTerm")
	protected boolean allowChangeCustomerPaymentTerm;
	// Holds one of three access levels, mapped through the enum's XML value names; for example the
	// text InquiryOnly becomes INQUIRY_ONLY. A null value leaves the element out.
	@XmlElement(name = "DashBoard")
	protected DashboardType dashBoard;
	@XmlElement(name = "AuthRightsContract")
	protected boolean authRightsContract;
	@XmlElement(name = "AuthRightsPriceList")
	protected boolean authRightsPriceList;
	// Kept as an int, not as a switch; like the other primitives, it is written as 0 when never
	// set.
	@XmlElement(name = "PassWordRequired")
	protected int passWordRequired;
	@XmlElement(name = "MultipleLoginAllowedCheck")
	protected boolean multipleLoginAllowedCheck;
	@XmlElement(name = "PassWordChangeAllowedFromMenu")
	protected boolean passWordChangeAllowedFromMenu;
	@XmlElement(name = "PassWordComplexity")
	protected String passWordComplexity;
	@XmlElement(name = "MinPassWordLength")
	protected int minPassWordLength;
	@XmlElement(name = "NoAccessInvoicedTillDate")
	protected boolean noAccessInvoicedTillDate;
	// SwitchBoardWearers and SwitchBoardClients use the same three-level access type as DashBoard.
	@XmlElement(name = "SwitchBoardWearers")
	protected DashboardType switchBoardWearers;
	@XmlElement(name = "SwitchBoardClients")
	protected DashboardType switchBoardClients;
	// Each list entry becomes one BusinessUnits element wrapping a single BusinessUnitCode, so a
	// group with codes A and B produces two BusinessUnits elements.
	@XmlElement(name = "BusinessUnits")
	protected List<BusinessUnits> businessUnits;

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

	public boolean isSingleTask() {
		return singleTask;
	}

	public void setSingleTask(boolean value) {
		this.singleTask = value;
	}

	public boolean isContactManagerActive() {
		return contactManagerActive;
	}

	public void setContactManagerActive(boolean value) {
		this.contactManagerActive = value;
	}

	public boolean isEnableLeaseBuyBack() {
		return enableLeaseBuyBack;
	}

	public void setEnableLeaseBuyBack(boolean value) {
		this.enableLeaseBuyBack = value;
	}

	public void setAllowChangeCustomerPaymentTerm(boolean value) {
		this.allowChangeCustomerPaymentTerm = value;
	}

	public void setDashBoard(DashboardType value) {
		this.dashBoard = value;
	}

	public boolean isAuthRightsContract() {
		return authRightsContract;
	}

	public void setAuthRightsContract(boolean value) {
		this.authRightsContract = value;
	}

	public void setAuthRightsPriceList(boolean value) {
		this.authRightsPriceList = value;
	}

	public void setPassWordRequired(int value) {
		this.passWordRequired = value;
	}

	public void setMultipleLoginAllowedCheck(boolean value) {
		this.multipleLoginAllowedCheck = value;
	}

	public void setPassWordChangeAllowedFromMenu(boolean value) {
		this.passWordChangeAllowedFromMenu = value;
	}

	public void setPassWordComplexity(String value) {
		this.passWordComplexity = value;
	}

	public void setMinPassWordLength(int value) {
		this.minPassWordLength = value;
	}

	public void setNoAccessInvoicedTillDate(boolean value) {
		this.noAccessInvoicedTillDate = value;
	}

	public void setSwitchBoardWearers(DashboardType value) {
		this.switchBoardWearers = value;
	}

	public void setSwitchBoardClients(DashboardType value) {
		this.switchBoardClients = value;
	}

	// Creates the list lazily and returns the live list. There is no setter, so entries are added
	// to the returned list, and an empty list writes no BusinessUnits element.
	public List<BusinessUnits> getBusinessUnits() {
		if (businessUnits == null) {
			businessUnits = new ArrayList<>();
		}
		return businessUnits;
	}

	/** A business unit of the group by code. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"businessUnitCode"})
	public static class BusinessUnits {

		// The only element of a business unit entry. A null code drops the BusinessUnitCode
		// element and leaves an empty BusinessUnits element.
		@XmlElement(name = "BusinessUnitCode")
		protected String businessUnitCode;

		public void setBusinessUnitCode(String value) {
			this.businessUnitCode = value;
		}
	}
}
