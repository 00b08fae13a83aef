/*
 * Business-layer facade for contacts: almost every method forwards to one of the persistence
 * objects in its fields and returns the result unchanged. Methods that write (closing, unlinking,
 * deleting, storing, status and follow-up updates) carry @AbsTransactional(doCommit = true), while
 * the rest rely on the class-level @AbsTransactional without it. A few methods combine steps: the
 * pending counters merge four queries into one map, route check-in updates the contact status
 * before adding a note, and notification sending loads details first and then hands the contact to
 * ContactNotificationEmailToLaundryEmployeeSender.
 */
package obvatia.bl.contact;

import obvatia.bl.GenericManager;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactCategory;
import obvatia.bl.applicationaccess.ContactCause;
import obvatia.bl.applicationaccess.ContactDetailsForUpdate;
import obvatia.bl.applicationaccess.ContactFollowUpNote;
import obvatia.bl.applicationaccess.ContactResolution;
import obvatia.bl.applicationaccess.StoreContactFromABSProcessor;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.WEBUser;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDContact;
import obvatia.dal.applicationaccess.IPDContactCategory;
import obvatia.dal.applicationaccess.IPDContactCause;
import obvatia.dal.applicationaccess.IPDContactFollowUpNote;
import obvatia.dal.applicationaccess.IPDContactResolution;
import obvatia.dal.applicationaccess.IPDSysUserProfile;
import obvatia.dal.customer.IPDContactPerson;
import obvatia.dal.customer.IPDCustomerActivities;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.billing.DTOContactNotesDates;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class ContactMgr extends GenericManager implements IContactMgr {

	/**
	 * Persistence objects this manager delegates to; no method here assigns them, so each must be
	 * set before any method that uses it is called.
	 */
	private IPDContact pdContact;
	private IPDContactCategory pdContactCategory;
	private IPDContactCause pdContactCause;
	private IPDContactPerson pdContactPerson;
	private IPDCustomerActivities pdCustomerActivities;
	private IPDContactFollowUpNote pdContactFollowUpNote;
	private IPDSysUserProfile pdSysUserProfile;
	private IPDContactResolution pdContactResolution;

	@Override
	@AbsTransactional(doCommit = true)
	public void closeWebContact(final long contactID, final long webUserId) throws ServerArchipelException {
		pdContact.closeWebContact(contactID, webUserId);
	}

	@Override
	public boolean existsContactCauseVisibleOnWeb() throws ServerArchipelException {
		return pdContactCause.existsContactCauseVisibleOnWeb();
	}

	@Override
	public List<ContactCategory> getContactCategoriesForWeb(final WEBUser webUser) throws ServerArchipelException {
		return pdContactCategory.getContactCategoriesForWeb(webUser);
	}

	@Override
	public List<ContactCause> getContactCausesForWeb(final WEBUser webUser) throws ServerArchipelException {
		return pdContactCause.getContactCausesForWeb(webUser);
	}

	@Override
	public ContactPerson getContactPersonForWebContact(final long webUserID, final long customerID)
			throws ServerArchipelException {
		return pdContactPerson.getContactPersonForWebContact(webUserID, customerID);
	}

	@Override
	public List<ContactWebDTO> getContactsForWeb(final long customerID, final long createdByWebUserID,
			final WebLanguagesDTO languages) throws ServerArchipelException {
		return pdContact.getContactsForWeb(customerID, createdByWebUserID, languages);
	}

	@Override
	public List<CustomerActivities> getCustomerActivitiesForWebContact(final WEBUser webUser, final long customerID)
			throws ServerArchipelException {
		return pdCustomerActivities.getCustomerActivitiesForWebContact(webUser, customerID);
	}

	@Override
	public SysUserProfile getFollowUpUserForWebContact(final long businessUnitID, final long activityID,
			final long customerID) throws ServerArchipelException {
		return pdSysUserProfile.getFollowUpUserForWebContact(businessUnitID, activityID, customerID);
	}

	@Override
	public Contact loadContactDetails(Contact contact) throws ServerArchipelException {
		// The return value of loadDetails is not used; the same contact instance passed in is
		// returned, so loaded details reach the caller only by filling that object.
		pdContact.loadDetails(contact);
		return contact;
	}

	@Override
	public List<ContactPerson> getAllContactPersonsPerCustomer(long customerID, boolean showActiveOnly,
			boolean loadWebUsers) throws ServerArchipelException {
		return pdContactPerson.getInfoCollection(customerID, -1, showActiveOnly, loadWebUsers);
	}

	@Override
	public List<Contact> getLinkedContacts(long contactID) throws ServerArchipelException {
		return pdContact.getLinkedContacts(contactID);
	}

	@Override
	public String getRouteStopCodeForContactID(long contactID) throws ServerArchipelException {
		return pdContact.getRouteStopCodeForContactID(contactID);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public void removeAllLinkedContacts(long contactID) throws ServerArchipelException {
		// Only the links are removed; the contact itself stays (disconnectLinkedContactsAndDeleteContact
		// deletes it).
		pdContact.removeAllLinkedContacts(contactID);
	}

	@Override
	public Map<Integer, Integer> getCountersForContactManagerPendingContacts() throws ServerArchipelException {
		// Keys 1 and 2 hold the two overdue follow-up counts; the two maps added afterwards are
		// merged in order, so a key they share with those or with each other ends up with the last
		// value written, the last-updated counters winning over the created ones.
		Map<Integer, Integer> counters = new HashMap<>();
		counters.put(1, pdContact.getNoOfOverdueFollowUpByCurrentUser());
		counters.put(2, pdContact.getNoOfOverdueFollowUpCreatedByCurrentUser());
		counters.putAll(pdContact.getCountersForContactManagerPendingContactsCreatedByCurrentUser());
		counters.putAll(pdContact.getCountersForContactManagerPendingContactsLastUpdatedByCurrentUser());
		return counters;
	}

	@Override
	public boolean hasSystemUserConnectedContacts(long systemUserID) throws ServerArchipelException {
		return pdContact.hasSystemUserConnectedContacts(systemUserID);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public void disconnectLinkedContactsAndDeleteContact(long contactID) throws ServerArchipelException {
		// Unlike removeAllLinkedContacts, this also deletes the contact, and both steps happen in
		// a single persistence call.
		pdContact.disconnectLinkedContactsAndDeleteContact(contactID);
	}

	@Override
	public List<Integer> getCounterPendingContacts(long systemUserID) throws ServerArchipelException {
		return pdContact.getCountersPendingContacts(systemUserID);
	}

	@Override
	public Contact getContactDetailsForRouteCheckIn(long contactID) throws ServerArchipelException {
		return pdContact.getContactDetailsForRouteCheckIn(contactID);
	}

	@Override
	public List<ContactFollowUpNote> getContactFollowUpNotes(final long contactID) throws ServerArchipelException {
		return pdContactFollowUpNote.loadAll(contactID);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public void processAddFollowUpNoteInRouteCheckIn(Contact contact, ContactFollowUpNote newContactFollowUpNote)
			throws ServerArchipelException {
		// The contact's status is written before the new follow-up note is created; both calls run
		// inside this one doCommit method.
		pdContact.updateContactStatusForRouteCheckIn(contact);
		pdContactFollowUpNote.create(newContactFollowUpNote);
	}
	
	@Override
	public boolean isRouteCheckInUserManagerOrDriver(long routeID, long routeControlID, long systemUserID)
			throws ServerArchipelException {
		return pdContact.isRouteCheckInUserManagerOrDriver(routeID, routeControlID, systemUserID);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public void updateContactSetFollowUpBy(Contact contact) throws ServerArchipelException {
		pdContact.updateContactSetFollowUpBy(contact);
	}

	@Override
	public DTOContactNotesDates getDTOContactNotesDates(final long contactID) throws ServerArchipelException {
		return pdContact.getDTOContactNotesDates(contactID);
	}

	@Override
	public void sendNotificationToLaundryEmployee(final Contact contact) throws ServerArchipelException {
		// The sender is fetched from Main on each call; it validates mail settings and throws
		// ServerArchipelException before sending if they are incomplete or if the follow-up user
		// has no employee email.
		Main.getBean(ContactNotificationEmailToLaundryEmployeeSender.class).sendWebNotificationMailToLaundryEmployee(contact);
	}
	
	@Override
	public void sendNotificationToLaundryEmployeeAfterDetailsLoad(Contact contact) throws ServerArchipelException {
		// Details are loaded first because the sender reads the contact's business unit and
		// follow-up user, and the mail text replacement reads the contact too.
		loadContactDetails(contact);
		sendNotificationToLaundryEmployee(contact);
	}

	@Override
	public Contact getContactInfoForId(long contactId) throws ServerArchipelException {
		// A fresh Contact holding only the ID is filled by loadInfo and returned; which fields get
		// filled is up to loadInfo.
		Contact contact = new Contact(contactId);
		pdContact.loadInfo(contact);
		return contact;
	}
	
	@AbsTransactional(doCommit = true)
	@Override
	public void storeContact(Contact contact) throws ServerArchipelException {
		// Storing is delegated to a StoreContactFromABSProcessor bean fetched per call, inside
		// this committing method.
		Main.getBean(StoreContactFromABSProcessor.class).storeContact(contact);
	}
	
	@AbsTransactional(doCommit = true)
	@Override
	public void closeContactTeleservices(Contact contact, SysUserProfile sysUser) throws ServerArchipelException {
		// Only the values processAutoCloseContact takes are copied into a ContactDetailsForUpdate;
		// sysUser must not be null because its ID and name are read directly.
		ContactDetailsForUpdate contactDetailsForUpdate = new ContactDetailsForUpdate();
		contactDetailsForUpdate.setContactID(contact.getID());
		contactDetailsForUpdate.setCallNumber(contact.getCallNumber());
		// Example: a contact with no resolution sends resolution ID 0, otherwise the resolution's
		// own ID is sent.
		contactDetailsForUpdate.setContactResolutionID(contact.getContactResolution() != null ? contact.getContactResolution().getID() : 0 );
		contactDetailsForUpdate.setSystemUserID(sysUser.getID());
		contactDetailsForUpdate.setSystemUserName(sysUser.getName());
		pdContact.processAutoCloseContact(contactDetailsForUpdate);
	}

	@Override
	public ContactListsDTO getContactsForRouteCheckIn(long routeControlID, String routeCode, SelectionCriteria conditions) throws ServerArchipelException {
		// Two separate queries fill the DTO: the list is filtered by conditions, but the
		// not-completed count uses only the route control ID and route code, so it ignores the
		// selection criteria.
		ContactListsDTO dto = new ContactListsDTO();
		dto.setContacts(pdContact.getContactsForRouteCheckIn(routeControlID, routeCode, conditions));
		dto.setNotCompletedContacts(pdContact.getCountForContactsTab(routeControlID, routeCode));
		return dto;
	}

	public List<Long> getActiveCustomerDeliverySchemeChildren(long masterCustomerID) throws ServerArchipelException {
		return pdContact.getActiveCustomerDeliverySchemeChildren(masterCustomerID);
	}

	@Override
	public ContactResolution getDefaultContactResolution() throws ServerArchipelException {
		return pdContactResolution.getDefaultContactResolution();
	}
}
