/*
 * Holds the settings of a user group as a persistent object: on/off flags and levels for login,
 * passwords and features, the business units it covers, and its access records per dialog. Both
 * constructors call fillDefaultValues after super, which sets every flag to false, every number to
 * 0 and both lists to new empty ArrayLists. getUserGroupDialogAccessForDialogCode reads the dialog
 * access list that setAllUserGroupDialogAccess replaces, so lookups see whichever list was set
 * last.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of system users that share the same access rights on the dialogs.
 */
public class UserGroup extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String groupName;

	private String description;

	private boolean active;

	private String remark;

	/**
	 * A user of the group may work in one session at a time only.
	 */
	private boolean singleTask;

	private boolean contactManagerActive;

	private boolean enableLeaseBuyBack;

	private boolean allowChngCustPaymentTerm;

	private boolean authRightsContract;

	private boolean authRightsPricelist;

	/**
	 * Access to the dashboard and to the switchboards of wearers and clients: 0 none, 1 inquiry
	 * only, 2 inquiry and modify.
	 */
	private byte dashboard;

	/**
	 * Uses the same 0, 1, 2 scale as dashboard.
	 */
	private byte dashboardWearer;

	private byte dashboardClient;

	private boolean passwordRequired;

	private boolean multipleLoginAllowed;

	private boolean passwordChangeAllowed;

	private int passwordComplexity;

	/**
	 * Is 0 after fillDefaultValues; nothing in this class checks a password against it.
	 */
	private int minPasswordLength;

	/**
	 * The users of the group have no access to data up to the invoiced-till date.
	 */
	private boolean invoicedTillDate;

	/**
	 * The business units the users of the group have access to.
	 */
	private List<BusinessUnit> allBusinessUnits;

	/**
	 * The access of the group to each dialog.
	 */
	private ArrayList<UserGroupDialogAccess> allUserGroupDialogAccess;

	public UserGroup() {
		super();
		fillDefaultValues();
	}

	/**
	 * Passes an existing ID to PersistentObject; the field reset then runs exactly as in the
	 * no-argument constructor.
	 */
	public UserGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field declared here. Calling it on a loaded group also swaps both lists for new
	 * empty ones, so any references to the old lists held elsewhere keep their entries.
	 */
	@Override
	public void fillDefaultValues() {
		groupName = null;
		description = null;
		active = false;
		remark = null;
		singleTask = false;
		contactManagerActive = false;
		enableLeaseBuyBack = false;
		allowChngCustPaymentTerm = false;
		authRightsContract = false;
		authRightsPricelist = false;
		dashboard = 0;
		dashboardWearer = 0;
		dashboardClient = 0;
		passwordRequired = false;
		multipleLoginAllowed = false;
		passwordChangeAllowed = false;
		passwordComplexity = 0;
		minPasswordLength = 0;
		invoicedTillDate = false;
		// Each group gets its own lists, so adding to one group's list never changes another's.
		allBusinessUnits = new ArrayList<>();
		allUserGroupDialogAccess = new ArrayList<>();
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public boolean isSingleTask() {
		return singleTask;
	}

	public void setSingleTask(boolean singleTask) {
		this.singleTask = singleTask;
	}

	public boolean isContactManagerActive() {
		return contactManagerActive;
	}

	public void setContactManagerActive(boolean contactManagerActive) {
		this.contactManagerActive = contactManagerActive;
	}

	public boolean isEnableLeaseBuyBack() {
		return enableLeaseBuyBack;
	}

	public void setEnableLeaseBuyBack(boolean enableLeaseBuyBack) {
		this.enableLeaseBuyBack = enableLeaseBuyBack;
	}

	public boolean isAllowChngCustPaymentTerm() {
		return allowChngCustPaymentTerm;
	}

	public void setAllowChngCustPaymentTerm(boolean allowChngCustPaymentTerm) {
		this.allowChngCustPaymentTerm = allowChngCustPaymentTerm;
	}

	public boolean isAuthRightsContract() {
		return authRightsContract;
	}

	public void setAuthRightsContract(boolean authRightsContract) {
		this.authRightsContract = authRightsContract;
	}

	public boolean isAuthRightsPricelist() {
		return authRightsPricelist;
	}

	public void setAuthRightsPricelist(boolean authRightsPricelist) {
		this.authRightsPricelist = authRightsPricelist;
	}

	public byte getDashboard() {
		return dashboard;
	}

	public void setDashboard(byte dashboard) {
		this.dashboard = dashboard;
	}

	public byte getDashboardWearer() {
		return dashboardWearer;
	}

	public void setDashboardWearer(byte dashboardWearer) {
		this.dashboardWearer = dashboardWearer;
	}

	public byte getDashboardClient() {
		return dashboardClient;
	}

	public void setDashboardClient(byte dashboardClient) {
		this.dashboardClient = dashboardClient;
	}

	public boolean isPasswordRequired() {
		return passwordRequired;
	}

	public void setPasswordRequired(boolean passwordRequired) {
		this.passwordRequired = passwordRequired;
	}

	public boolean isMultipleLoginAllowed() {
		return multipleLoginAllowed;
	}

	public void setMultipleLoginAllowed(boolean multipleLoginAllowed) {
		this.multipleLoginAllowed = multipleLoginAllowed;
	}

	public boolean isPasswordChangeAllowed() {
		return passwordChangeAllowed;
	}

	public void setPasswordChangeAllowed(boolean passwordChangeAllowed) {
		this.passwordChangeAllowed = passwordChangeAllowed;
	}

	public int getPasswordComplexity() {
		return passwordComplexity;
	}

	public void setPasswordComplexity(int passwordComplexity) {
		this.passwordComplexity = passwordComplexity;
	}

	public int getMinPasswordLength() {
		return minPasswordLength;
	}

	public void setMinPasswordLength(int minPasswordLength) {
		this.minPasswordLength = minPasswordLength;
	}

	public boolean isInvoicedTillDate() {
		return invoicedTillDate;
	}

	public void setInvoicedTillDate(boolean invoicedTillDate) {
		this.invoicedTillDate = invoicedTillDate;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it change the group.
	 */
	public List<BusinessUnit> getAllBusinessUnits() {
		return allBusinessUnits;
	}

	/**
	 * Stores the reference as given, with no copy, so later changes to the caller's list show in
	 * the group.
	 */
	public void setAllBusinessUnits(List<BusinessUnit> allBusinessUnits) {
		this.allBusinessUnits = allBusinessUnits;
	}

	/**
	 * The list must not be null when getUserGroupDialogAccessForDialogCode runs, since that method
	 * iterates it directly.
	 */
	public void setAllUserGroupDialogAccess(ArrayList<UserGroupDialogAccess> allUserGroupDialogAccess) {
		this.allUserGroupDialogAccess = allUserGroupDialogAccess;
	}

	/**
	 * @return the access of the group to the dialog with the code, or null when it has none
	 */
	public UserGroupDialogAccess getUserGroupDialogAccessForDialogCode(String dialogCode) {
		// Scans in list order and returns the first entry whose dialog code matches. If two
		// entries share a code, the later one is never returned.
		for (UserGroupDialogAccess access : allUserGroupDialogAccess) {
			// Entries without a dialog are skipped, and dialogCode must be non-null because equals
			// is called on it. Example: with entries for codes "A" and "B", a lookup of "B" passes
			// the first entry and returns the second.
			if (access.getDialog() != null && dialogCode.equals(access.getDialog().getCode())) {
				return access;
			}
		}
		// This is also the result for an empty list.
		return null;
	}
}
