/*
 * Carries the data of one customer contact as a plain bean. Both constructors call
 * fillDefaultValues, which starts it at status 1 and priority 2, with the call number and linked
 * contact at -1, every date, user, link and text null, and the route flags off. For each stage
 * (creation, follow-up, in progress, closing) it keeps a timestamp, a user profile reference and a
 * separate user name; creation can also be recorded against a web user. The setters store values
 * as given, so status, priority and the dates are not checked against each other here.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Timestamp;

/**
 * A contact (CONTACT): a call, request or complaint of a customer that the laundry follows up,
 * numbered per business unit. It is created by a user (or a web user of the customer), followed
 * up, taken in progress and closed by users at the given dates, and may be shown to the driver on
 * a stop of a route.
 */
public class Contact extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at -1 from fillDefaultValues; the number within the business unit is set from outside
	 * through setCallNumber.
	 */
	private long callNumber;

	/**
	 * Defaults to 1, so a freshly built object reads as a new contact before anything is stored.
	 */
	private int status;

	/**
	 * Defaults to 2, the middle of the three priorities.
	 */
	private int priority;

	/**
	 * The five timestamps all start null and are set independently; nothing here requires the
	 * follow-up, in-progress, close or completed date to come after the new date.
	 */
	private Timestamp newDate;

	private Timestamp followUpDate;

	private Timestamp inProgressDate;

	private Timestamp closeDate;

	private Timestamp completedDate;

	/**
	 * Each stage keeps a profile reference and a name string side by side; setting one leaves the
	 * other unchanged.
	 */
	private SysUserProfile createdByUser;

	private String createdByUserName;

	/**
	 * A web user as creator is held apart from createdByUser, and both may be null.
	 */
	private WEBUser createdByWebUser;

	private SysUserProfile followUpByUser;

	private String followUpByUserName;

	private SysUserProfile inProgressByUser;

	private String inProgressByUserName;

	private SysUserProfile closedByUser;

	private String closedByUserName;

	/**
	 * The customer and department links both start null; the class does not check that the
	 * department belongs to the customer.
	 */
	private CustomerLink customerLink;

	private DepartmentLink departmentLink;

	private BusinessUnit businessUnit;

	/**
	 * As with the users, a contact person reference and a free-text name are kept separately, both
	 * null by default.
	 */
	private ContactPerson contactPerson;

	private String contactPersonName;

	private ContactCategory contactCategory;

	private ContactCause contactCause;

	private ContactResolution contactResolution;

	private String title;

	private String contactNotes;

	private String followUpNotes;

	/**
	 * The attachment is held only as a string; this class neither opens nor checks it.
	 */
	private String attachment;

	private String contactPhone;

	private String contactEmail;

	/**
	 * Both route flags start false, so a new contact is not shown on the route assistant or
	 * followed up by route until one is set.
	 */
	private boolean showOnRouteAssistant;

	private boolean followUpByRoute;

	/**
	 * An int starting at 0, stored as given with no range check.
	 */
	private int blockDepartureOnStop;

	/**
	 * Null by default; the route flags above are not checked against whether a stop is set.
	 */
	private Stop stop;

	/**
	 * Kept as a bare ID rather than a Contact reference, so a link holds only the number of the
	 * other contact.
	 */
	private long linkedContactID;

	public Contact() {
		super();
		fillDefaultValues();
	}

	public Contact(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Because both constructors call this, an object made with only an ID also gets these
	 * defaults. Fields that need a "none" value use -1, status and priority get their starting
	 * values, and references and texts use null.
	 */
	@Override
	public void fillDefaultValues() {
		callNumber = -1;
		status = 1;
		priority = 2;
		newDate = null;
		followUpDate = null;
		inProgressDate = null;
		closeDate = null;
		completedDate = null;
		createdByUser = null;
		createdByUserName = null;
		createdByWebUser = null;
		followUpByUser = null;
		followUpByUserName = null;
		inProgressByUser = null;
		inProgressByUserName = null;
		closedByUser = null;
		closedByUserName = null;
		customerLink = null;
		departmentLink = null;
		businessUnit = null;
		contactPerson = null;
		contactPersonName = null;
		contactCategory = null;
		contactCause = null;
		contactResolution = null;
		title = null;
		contactNotes = null;
		followUpNotes = null;
		attachment = null;
		contactPhone = null;
		contactEmail = null;
		showOnRouteAssistant = false;
		followUpByRoute = false;
		blockDepartureOnStop = 0;
		stop = null;
		linkedContactID = -1;
	}

	/**
	 * @return the number of the contact within its business unit
	 */
	public long getCallNumber() {
		return callNumber;
	}

	public void setCallNumber(long callNumber) {
		this.callNumber = callNumber;
	}

	/**
	 * @return 1 new, 2 follow-up needed, 3 in progress, 6 closed
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Accepts any int; values other than 1, 2, 3 and 6 are not rejected here.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return 1 low, 2 medium, 3 high
	 */
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		// Accepts any int; nothing limits it to 1 through 3.
		this.priority = priority;
	}

	public Timestamp getNewDate() {
		return newDate;
	}

	public void setNewDate(Timestamp newDate) {
		this.newDate = newDate;
	}

	public Timestamp getFollowUpDate() {
		return followUpDate;
	}

	public void setFollowUpDate(Timestamp followUpDate) {
		this.followUpDate = followUpDate;
	}

	public Timestamp getInProgressDate() {
		return inProgressDate;
	}

	public void setInProgressDate(Timestamp inProgressDate) {
		this.inProgressDate = inProgressDate;
	}

	public Timestamp getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(Timestamp closeDate) {
		this.closeDate = closeDate;
	}

	public Timestamp getCompletedDate() {
		return completedDate;
	}

	public void setCompletedDate(Timestamp completedDate) {
		this.completedDate = completedDate;
	}

	public SysUserProfile getCreatedByUser() {
		return createdByUser;
	}

	public void setCreatedByUser(SysUserProfile createdByUser) {
		this.createdByUser = createdByUser;
	}

	public String getCreatedByUserName() {
		return createdByUserName;
	}

	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}

	public WEBUser getCreatedByWebUser() {
		return createdByWebUser;
	}

	public void setCreatedByWebUser(WEBUser createdByWebUser) {
		this.createdByWebUser = createdByWebUser;
	}

	public SysUserProfile getFollowUpByUser() {
		return followUpByUser;
	}

	public void setFollowUpByUser(SysUserProfile followUpByUser) {
		this.followUpByUser = followUpByUser;
	}

	public String getFollowUpByUserName() {
		return followUpByUserName;
	}

	public void setFollowUpByUserName(String followUpByUserName) {
		this.followUpByUserName = followUpByUserName;
	}

	public SysUserProfile getInProgressByUser() {
		return inProgressByUser;
	}

	public void setInProgressByUser(SysUserProfile inProgressByUser) {
		this.inProgressByUser = inProgressByUser;
	}

	public String getInProgressByUserName() {
		return inProgressByUserName;
	}

	public void setInProgressByUserName(String inProgressByUserName) {
		this.inProgressByUserName = inProgressByUserName;
	}

	public SysUserProfile getClosedByUser() {
		return closedByUser;
	}

	public void setClosedByUser(SysUserProfile closedByUser) {
		this.closedByUser = closedByUser;
	}

	public String getClosedByUserName() {
		return closedByUserName;
	}

	public void setClosedByUserName(String closedByUserName) {
		this.closedByUserName = closedByUserName;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	public DepartmentLink getDepartmentLink() {
		return departmentLink;
	}

	public void setDepartmentLink(DepartmentLink departmentLink) {
		this.departmentLink = departmentLink;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public ContactPerson getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(ContactPerson contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getContactPersonName() {
		return contactPersonName;
	}

	public void setContactPersonName(String contactPersonName) {
		this.contactPersonName = contactPersonName;
	}

	public ContactCategory getContactCategory() {
		return contactCategory;
	}

	public void setContactCategory(ContactCategory contactCategory) {
		this.contactCategory = contactCategory;
	}

	public ContactCause getContactCause() {
		return contactCause;
	}

	public void setContactCause(ContactCause contactCause) {
		this.contactCause = contactCause;
	}

	public ContactResolution getContactResolution() {
		return contactResolution;
	}

	public void setContactResolution(ContactResolution contactResolution) {
		this.contactResolution = contactResolution;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContactNotes() {
		return contactNotes;
	}

	public void setContactNotes(String contactNotes) {
		this.contactNotes = contactNotes;
	}

	public String getFollowUpNotes() {
		return followUpNotes;
	}

	public void setFollowUpNotes(String followUpNotes) {
		this.followUpNotes = followUpNotes;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public boolean isShowOnRouteAssistant() {
		return showOnRouteAssistant;
	}

	public void setShowOnRouteAssistant(boolean showOnRouteAssistant) {
		this.showOnRouteAssistant = showOnRouteAssistant;
	}

	public boolean isFollowUpByRoute() {
		return followUpByRoute;
	}

	public void setFollowUpByRoute(boolean followUpByRoute) {
		this.followUpByRoute = followUpByRoute;
	}

	/**
	 * @return whether the driver may leave the stop before the contact is handled (the setting CONTACTBLOCKSTOPDEPART)
	 */
	public int getBlockDepartureOnStop() {
		return blockDepartureOnStop;
	}

	public void setBlockDepartureOnStop(int blockDepartureOnStop) {
		// Stores the value unchanged; the int is not reduced to 0 or 1.
		this.blockDepartureOnStop = blockDepartureOnStop;
	}

	/**
	 * @return the stop of a route on which the contact is to be handled
	 */
	public Stop getStop() {
		return stop;
	}

	public void setStop(Stop stop) {
		this.stop = stop;
	}

	/**
	 * @return the contact this one is linked to, -1 for none
	 */
	public long getLinkedContactID() {
		return linkedContactID;
	}

	public void setLinkedContactID(long linkedContactID) {
		// Passing -1 clears the link, the same value fillDefaultValues sets.
		this.linkedContactID = linkedContactID;
	}
}
