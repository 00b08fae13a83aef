/*
 * Declares the contact operations that callers reach through a manager type extending
 * IGenericManager, and every method throws the checked ServerArchipelException, so each caller
 * must catch or pass it on. Web-portal methods are keyed by a web user and a customer, route
 * check-in methods by a route control or a contact, and the link, note and counter methods by a
 * contact or system user ID passed as a primitive long.
 */
package obvatia.bl.contact;

import obvatia.bl.IGenericManager;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactCategory;
import obvatia.bl.applicationaccess.ContactCause;
import obvatia.bl.applicationaccess.ContactFollowUpNote;
import obvatia.bl.applicationaccess.ContactResolution;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.WEBUser;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.billing.DTOContactNotesDates;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;
import java.util.Map;

/**
 * The operations of the contact manager: contacts of the web portal and of the route check-in,
 * linked contacts, follow-up notes, counters of pending contacts and the notification mails.
 */
public interface IContactMgr extends IGenericManager {

	/**
	 * Both identifiers are primitive longs, so no null can reach the implementation, and with a
	 * void result the only sign of failure is the exception.
	 */
	void closeWebContact(long contactID, long webUserId) throws ServerArchipelException;

	boolean existsContactCauseVisibleOnWeb() throws ServerArchipelException;

	List<ContactCategory> getContactCategoriesForWeb(WEBUser webUser) throws ServerArchipelException;

	List<ContactCause> getContactCausesForWeb(WEBUser webUser) throws ServerArchipelException;

	ContactPerson getContactPersonForWebContact(long webUserID, long customerID) throws ServerArchipelException;

	/**
	 * Returns ContactWebDTO objects rather than Contact entities; the customer and creating web
	 * user IDs are the keys, and WebLanguagesDTO is the only language input.
	 */
	List<ContactWebDTO> getContactsForWeb(long customerID, long createdByWebUserID, WebLanguagesDTO languages) throws ServerArchipelException;

	List<CustomerActivities> getCustomerActivitiesForWebContact(WEBUser webUser, long customerID) throws ServerArchipelException;

	SysUserProfile getFollowUpUserForWebContact(long businessUnitID, long activityID, long customerID) throws ServerArchipelException;

	/**
	 * Takes a Contact and returns a Contact, and the interface does not say whether the argument
	 * itself is filled in, so callers should work with the returned object.
	 */
	Contact loadContactDetails(Contact contact) throws ServerArchipelException;

	List<ContactPerson> getAllContactPersonsPerCustomer(long customerID, boolean showActiveOnly, boolean loadWebUsers) throws ServerArchipelException;

	List<Contact> getLinkedContacts(long contactID) throws ServerArchipelException;

	String getRouteStopCodeForContactID(long contactID) throws ServerArchipelException;

	void removeAllLinkedContacts(long contactID) throws ServerArchipelException;

	/**
	 * Overdue follow-ups of the current user (1) and created by the current user (2), with the
	 * counters of the pending contacts the current user created or last updated.
	 */
	Map<Integer, Integer> getCountersForContactManagerPendingContacts() throws ServerArchipelException;

	boolean hasSystemUserConnectedContacts(long systemUserID) throws ServerArchipelException;

	void disconnectLinkedContactsAndDeleteContact(long contactID) throws ServerArchipelException;

	/**
	 * Unlike the map-returning counter method above, this takes the system user ID explicitly and
	 * returns its counters as a plain list of integers.
	 */
	List<Integer> getCounterPendingContacts(long systemUserID) throws ServerArchipelException;

	Contact getContactDetailsForRouteCheckIn(long contactID) throws ServerArchipelException;

	List<ContactFollowUpNote> getContactFollowUpNotes(long contactID) throws ServerArchipelException;

	void processAddFollowUpNoteInRouteCheckIn(Contact contact, ContactFollowUpNote newContactFollowUpNote) throws ServerArchipelException;

	boolean isRouteCheckInUserManagerOrDriver(long routeID, long routeControlID, long systemUserID) throws ServerArchipelException;

	void updateContactSetFollowUpBy(Contact contact) throws ServerArchipelException;

	DTOContactNotesDates getDTOContactNotesDates(long contactID) throws ServerArchipelException;

	void sendNotificationToLaundryEmployee(Contact contact) throws ServerArchipelException;

	void sendNotificationToLaundryEmployeeAfterDetailsLoad(Contact contact) throws ServerArchipelException;

	Contact getContactInfoForId(long contactId) throws ServerArchipelException;

	void storeContact(Contact contact) throws ServerArchipelException;

	void closeContactTeleservices(Contact contact, SysUserProfile sysUser) throws ServerArchipelException;

	/**
	 * Returns one ContactListsDTO for the route control ID and route code, with the given
	 * SelectionCriteria as a third input.
	 */
	ContactListsDTO getContactsForRouteCheckIn(long routeControlID, String routeCode, SelectionCriteria conditions) throws ServerArchipelException;

	ContactResolution getDefaultContactResolution() throws ServerArchipelException;
}
