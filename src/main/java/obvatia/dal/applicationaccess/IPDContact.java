package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactDetailsForUpdate;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.contact.ContactWebDTO;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.billing.DTOContactNotesDates;
import obvatia.dto.ra.ContactDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @see Contact
 * <p/>
 * Persistence delegate interface specific for tables derived from {@link Contact}
 * <p/>
 * The <u>business description</u> of Contact class is called a contact,
 * this is the source for all follow-up tasks in Archipel ,
 * such as upselling (upselling) and cross selling activities for Dialog Utilization Management.
 * A set meaningful reasons i.e. Contact Causes are defined and can be configured per application
 * and per business unit. Administrators configure actions to create Contacts based on the contact cause
 * that has been set in a closed activity in Archipel. Possible activities are: interactions with customer for
 * instance: Customer Visit,  Contracts, Incidents, Deliveries, Customer Requests, Repayments, Credit Limits,
 * Invoices, Collections or Assets.
 * <p/>
 * As a best practice a Route is supposed to be scheduled,
 * in this case a contact should be assigned to a drivers as  a standard interaction for contacting
 * with customer where specific services need to be executed.
 */
public interface IPDContact extends IPersistenceDelegate<Contact> {
    /**
     * Gets the counters for pending contacts.
     *
     * @param systemUserIdx The user idx.
     * @return List of counters. [0] - createdPending, [1] - createdSolved, [2] - assignedPending, [3] - assignedSolved.
     * @throws ServerArchipelException
     *          If an error occurred while retrieving the data.
     */
    List<Integer> getCountersPendingContacts(long systemUserIdx) throws ServerArchipelException;

    /**
     * Cancels the STOP CAllNUMBER when the customer visit is cancelled.
     *
     * @param contactIdx The contact idx.
     * @throws ServerArchipelException
     */
    void updateContactForCancelStop(long contactIdx) throws ServerArchipelException;

    /**
     * Cancels the STOP CAllNUMBER when the customer visit is cancelled.
     *
     * @param listOfContactIds List of contacts.
     * @throws ServerArchipelException
     */
    void updateContactForCancelStop(ArrayList listOfContactIds) throws ServerArchipelException;

    /**
     * Update Contact table to reassign contacts.
     *
     * @param fromSystemUserID    Assigned user ID To Change.
     * @param toSystemUserID    Assigned user ID To Reassign.
     * @param customerID        The customer to filter on, when above 0.
     * @param contactCategoryID The contact category to filter on, when above 0.
     * @param isStatusNew          When true, contacts with status new are reassigned.
     * @param isStatusFollowUp         When true, contacts with status follow-up are reassigned.
     * @param isStatusInProgress            When true, contacts in progress are reassigned.
     * @param isPriorityHigh   When true, contacts with high priority are reassigned.
     * @param isPriorityMedium     when true contacts with medium priority are reassigned
     * @param isPriorityLow        when true contacts with low priority are reassigned
     * @param canCommit    when false the contacts are only reported, not changed
     * @param progressListener     progress bar listener
     * @param writer               file writer
     * @throws ServerArchipelException
     *          If an error occurred while updating the data.
     */
    void updateContactsForReassign(long fromSystemUserID, long toSystemUserID, long customerID, long contactCategoryID,
                                   boolean isStatusNew, boolean isStatusFollowUp, boolean isStatusInProgress, boolean isPriorityHigh, boolean isPriorityMedium, boolean isPriorityLow, boolean canCommit, ProxyCallbackProgressListener progressListener, FileWriter writer) throws ServerArchipelException;

    /**
     * Returns true if exists in table contacts a contact entry for a system user with pending status -> STATUS != 100 or -> LAST_STATUS != 100
     *
     * @param sysUSerIdx system user idx
     * @return true if exists
     * @throws ServerArchipelException
     */
    boolean hasSystemUserConnectedContacts(long sysUSerIdx) throws ServerArchipelException;

    /**
     * Creates a collection of Contact objects for CallNumber,that are active with criteria assigned to user
     *
     * @param systemUserID system user idx
     * @param userGroupID  user group idx
     * @param fullRights if all contacts of the group's business units are retrieved, not only the user's
     * @return Contacts collection
     */
    ArrayList<Contact> getContactForCallNumberAndSystemUser(long systemUserID, long userGroupID, boolean fullRights) throws ServerArchipelException;

    /**
     * Get contact by callnumberId and businessUnit.
     *
     * @param callnumberId The callnumber identifier.
     * @param businessUnitId     The business unit identifier.
     * @return Contact object.
     * @throws ServerArchipelException Exception thrown on error or NULL if the callnumber is not a contact.
     */
    Contact getContactForCallNumberAndBusinessUnit(long callnumberId, long businessUnitId) throws ServerArchipelException;

    /**
     * Update CONTACTS table, if replaced_person changed for an CallNumber
     *
     * @param replacedPersonId replaced Person idx
     * @param callnumberId   callNumberId for contacts to update
     * @throws ServerArchipelException
     */
    void updateContactForReplacedPerson(long replacedPersonId, long callnumberId) throws ServerArchipelException;

    /**
     * Get contacts created for session user for linked data Receive and update.
     *
     * @param businessUnitIds business unit ids.
     * @param systemUserID    system user id.
     * @param currentTime     the date for last update.
     * @return List of created contacts.
     * @throws ServerArchipelException
     */
    List<ContactDTO> getContactsForRA(List<Long> businessUnitIds, long systemUserID, double currentTime) throws ServerArchipelException;

    /**
     * Creates automatically a contact for a work order which is out of stock
     *
     * @param workOrderId
     * @param plantId
     * @param createdBy
     * @param businessUnitId
     * @throws ServerArchipelException
     */
    void createWoOOSContact(long workOrderId, long plantId, long createdBy, long businessUnitId) throws ServerArchipelException;

    /**
     * Retrieves date and time of contacts that will be marked as closed for a plant identified by the id given as argument.
     * This method is needed in IFMS synchronization, in a single query we insert values for both "MKDAT" and "MKZET"
     *
     * @param plantId plant id.
     * @return List containing date and time of the contacts that will be marked as closed to be later inserted in "VIABEM" table.
     * @throws ServerArchipelException Any exception that may be fired while processing the query.
     */
    List<ContactDetailsForUpdate> getContactsThatWillBeMarkedAsClosed(long plantId) throws ServerArchipelException;

    /**
     * Processes the auto close contact by executing an SQL update query that sets the status of the contact to 100
     * and stores last user and last follow-up values. In additions to this, a date and time value is provided as argument
     * for the query in order to have a synchronized value for both last_follow_up and last_follow_up_date.
     *
     * @param contactDetails Contact details containing the id of the contact, the user that will be marked as last user and the date and time.
     * @throws ServerArchipelException Any exception that may be fired while processing the query.
     */
    void processAutoCloseContact(ContactDetailsForUpdate contactDetails) throws ServerArchipelException;

    /**
     * Load all linked contacts.
     *
     * @param contactIdx Contact id to search linked contacts
     * @return List
     * @throws ServerArchipelException {@link ServerArchipelException}
     */
    List<Contact> getLinkedContacts(long contactIdx) throws ServerArchipelException;

    /**
     * Get the already created counters for contact manager for pending contacts created by the current user in BackOffice
     *
     * @return key - CONTACT_CATEGORY_IDX, value - count according to solved flag
     * @throws ServerArchipelException Exception thrown on error.
     */
    Map<Integer, Integer> getCountersForContactManagerPendingContactsCreatedByCurrentUser() throws ServerArchipelException;

    /**
     * Get the already created counters for contact manager for pending contacts last updated by the current user in BackOffice
     *
     * @return key - CONTACT_CATEGORY_IDX, value - count according to solved flag
     * @throws ServerArchipelException Exception thrown on error.
     */
    Map<Integer, Integer> getCountersForContactManagerPendingContactsLastUpdatedByCurrentUser()
            throws ServerArchipelException;

    /**
     * Retrieve the number of overdue follow up contacts that are assigned to the current user.
     *
     * @return Number of overdue follow up contacts assigned to current user
     * @throws ServerArchipelException Exception thrown on error.
     */
    int getNoOfOverdueFollowUpByCurrentUser() throws ServerArchipelException;

    /**
     * Retrieve the number of overdue follow up contacts that are created by current user.
     *
     * @return Number of overdue follow up contacts created by current user
     * @throws ServerArchipelException Exception thrown on error if any SQL Exception occurs
     */
    int getNoOfOverdueFollowUpCreatedByCurrentUser() throws ServerArchipelException;

    /**
     * Given the contact identifier, it will disconnect all contacts linked to this contact
     * and then will delete the contact.
     *
     * @param contactId the contact id to delete
     * @throws ServerArchipelException Exception thrown on error if any SQL Exception occurs
     */
    void disconnectLinkedContactsAndDeleteContact(long contactId) throws ServerArchipelException;

    /**
     * Given the contact identifier, it will disconnect from the linked contacts.
     * It does not delete the contact.
     *
     * @param contactId the contact idx to disconnect from the linked contacts
     * @throws ServerArchipelException Exception thrown on error if any SQL Exception occurs
     */
    void removeAllLinkedContacts(long contactId) throws ServerArchipelException;

    /**
     * Retrieves the contacts for a given route and route stop and user, for a predefined selection criteria.
     *
     * @param routeId       Contact route identifier
     * @param routeStopCode Contact route stop code
     * @param selectionCriteria           Selection criteria value
     * @return The list of Contacts instances.
     * @throws ServerArchipelException If any exception is thrown during the process.
     */
    List<Contact> getContactsForRouteCheckIn(long routeId, String routeStopCode, SelectionCriteria selectionCriteria) throws ServerArchipelException;

    /**
     * Get data for the contact identified by the given contact identifier.
     *
     * @param contactId The contact identifier.
     * @return Contact instance, or null if no record found.
     * @throws ServerArchipelException Exception thrown on error.
     */
    Contact getContactDetailsForRouteCheckIn(long contactId) throws ServerArchipelException;

    /**
     * Updates the status of a Contact.
     *
     * @param contact Contact instance.
     * @throws ServerArchipelException Exception thrown on error.
     */
    void updateContactStatusForRouteCheckIn(Contact contact) throws ServerArchipelException;

    /**
     * Gets CountForContactsTab
     *
     * @param routeControlID
     * @param routeStopCode
     * @return CountForContactsTab
     * @throws ServerArchipelException
     */
    List<Contact> getCountForContactsTab(long routeControlID, String routeStopCode) throws ServerArchipelException;

    /**
     * Check if the specified (systemUserID, routeID, routeControlID) is listed in the RouteCheckInUser
     * table as a manager or driver.
     * @param routeID The id of the route, as filter.
     * @param routeControlID The id of the route control, as filter.
     * @param systemUserID The id of the system user as <b>UserIdx</b>.
     * @return True if user has this access, else False
     * @throws ServerArchipelException Exception thrown on error.
     */
    boolean isRouteCheckInUserManagerOrDriver(long routeID, long routeControlID, long systemUserID) throws ServerArchipelException;

	/**
	 * Update contact either by last user or by follow up set by user
	 * @param contact Open contact
	 * @throws ServerArchipelException
	 */
	void updateContactSetFollowUpBy(Contact contact)			
			throws ServerArchipelException;

    /**
     * Get contact first follow up by, creation date and contact resolution
     *
     * @param contactId contact Identifier.
     * @return obvatia.dto.billing.DTOContactNotesDates containing follow up by, creation date and contact resolution.
     * @throws ServerArchipelException
     *          Exception thrown on error.
     */
    DTOContactNotesDates getDTOContactNotesDates(long contactId) throws ServerArchipelException;

    /**
     * Reactivate contact for Wearer Transfer
     *
     * @param contactId Contact identifier.
     * @throws ServerArchipelException Exception thrown on error
     */
    void updateWearerContactForRejectedWearerTransferTransaction(long contactId) throws ServerArchipelException;

    /**
     * Get Route Stop Code for ContactID
     *
     * @param contactId Contact identifier.
     * @return The getRouteStopCodeForContactID.
     * @throws ServerArchipelException
     *          If an error occured while retrieving  getRouteStopCodeForContactID.
     */
    String getRouteStopCodeForContactID(long contactId) throws ServerArchipelException;

    /**
     * Get new contacts for RA for delivery note web.
     *
     * @param businessUnits filter business Units
     * @param currentTime   current user time
     * @param userIdx       current user Idx
     * @return List of created/updated contacts for current user.
     * @throws ServerArchipelException
     *          If an error occured while retrieving the data
     */
    List<ContactDTO> getNewContacts(List<Long> businessUnits, double currentTime, long userIdx) throws ServerArchipelException;

    /**
     * Return Contact objects for contact tree included in teleservices.
     *
     * @param taskID teleservices task identifier.
     * @return Contact linked to taskID or null.
     * @throws ServerArchipelException exception.
     */
    Contact getContactForTeleservices(long taskID) throws ServerArchipelException;

    /**
     * Update status for Contact based on given parameters.
     *
     * @param contact               the contact to be updated
     * @param workAsSystemUser
     * @throws ServerArchipelException the exception for this method.
     */
    void updateContactStatusAndUser(Contact contact, SysUserProfile workAsSystemUser) throws ServerArchipelException;

    /**
     * Loads list of contacts for web.
     *
     * @param webUserIdx
     * @param customerID
     * @param webLanguages
     * @return Contact collection.
     * @throws ServerArchipelException
     */
    List<ContactWebDTO> getContactsForWeb(long customerID, long webUserIdx, WebLanguagesDTO webLanguages) throws ServerArchipelException;

    /**
     * Returns ids for contacts from provided ones that are closed.
     *
     * @param plantIdx       Plant idx.
     * @param contactIdxList Contact ids to be checked.
     * @return Ids of the closed contacts.
     * @throws ServerArchipelException Server access exception.
     */
    List<Long> getClosedContactsIDs(int plantIdx, List<Long> contactIdxList) throws ServerArchipelException;

    /**
	 * Process closing of web contacts that are in a closed state for more then given number of days.
	 * 
	 * @param contactID
	 * @param webUserID
	 */
	void closeWebContact(long contactID, long webUserID) throws ServerArchipelException;

	/**
	 * Returns the ids of the active children of the given customer delivery scheme.
	 *
	 * @param deliverySchemeIdx
	 * @return List of ids
	 * @throws ServerArchipelException
	 */
	List<Long> getActiveCustomerDeliverySchemeChildren(long deliverySchemeIdx) throws ServerArchipelException;

}
