/*
 * Turns rows imported from an external teleservice system into customer contacts, follow-up notes
 * and link records, and queues route-assistant sync requests for the contacts it touched. init
 * must run first, because it loads the system user, debug level and block-departure setting that
 * the other methods read from fields. The scheduled flow is processBringAndCleanTeleservicesData,
 * which imports and cleans the raw rows, then processTeleserviceDataIntoContact. That second step
 * reads unprocessed rows for the plant and sends each one through email confirmation and then
 * processContact. The PROCESSED column of each import row decides whether a later run picks it up
 * again.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.ABSModules;
import obvatia.bl.MethodObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLink;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDContact;
import obvatia.dal.applicationaccess.IPDContactCategory;
import obvatia.dal.applicationaccess.IPDContactCause;
import obvatia.dal.applicationaccess.IPDContactFollowUpNote;
import obvatia.dal.applicationaccess.IPDContactFollowUpTeleservice;
import obvatia.dal.applicationaccess.IPDContactRASync;
import obvatia.dal.applicationaccess.IPDContactTeleservices;
import obvatia.dal.applicationaccess.IPDRouteAssistantSyncRequest;
import obvatia.dal.applicationaccess.IPDSysUserProfile;
import obvatia.dal.applicationaccess.IPDTeleservicesExport;
import obvatia.dal.applicationaccess.IPDTeleservicesImport;
import obvatia.dal.customer.IPDCustomer;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class ContactTeleServicesProcessing implements MethodObject {
	/**
	 * Marker searched for in the upper-cased note text; the regex built from it captures the
	 * digits that follow it after at least one whitespace character.
	 */
	private static final String EMAILID_DETAIL_NOTE = "EMAILID";
	private static final String REGEX_MATCH_ALL_NUMBERS_AFTER_EMAILID = EMAILID_DETAIL_NOTE+"\\s+(\\d+)";
	/**
	 * Username looked up in init to find the system user that authors contacts, notes and status
	 * changes.
	 */
	private static final String ORACLE_TELESERVICES_NAME = "Oracle Teleservice" ;

	private IPDContact pdContact;
	private IPDContactCategory pdContactCategory;
	private IPDContactCause	pdContactCause;
	private IPDContactTeleservices pdContactTeleservices;
	private IPDCustomer pdCustomer;
	private IPDTeleservicesImport pdTeleservicesImport;
	private IPDTeleservicesExport pdTeleservicesExport;
	private IPDContactFollowUpNote pdContactFollowUpNote;
	private	IPDContactRASync pdContactRASync;
	private	IPDRouteAssistantSyncRequest pdRouteAssistantSyncRequest;
	private IPDSysUserProfile pdSysUserProfile;
	private IPDContactFollowUpTeleservice pdContactFollowUpTeleservice;
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	/**
	 * Set by init and read by every later step, so none of the processing methods work before init
	 * has run.
	 */
	private PlantProcess plantProcess;
	private ScheduledProcessLogFile processingLog;
	private SysUserProfile oracleTeleServicesSystemUser;
	/**
	 * Values above 1 turn on the extra log lines about processed imports and new link records.
	 */
	private int debugLevel;
	/**
	 * Plant setting copied onto both new and updated contacts through setBlockDepartureOnStop.
	 */
	private int contactBlockStopDepart;

	/**
	 * Stores the run context and caches the per-plant settings and the authoring user in fields,
	 * so later calls make no further settings or user lookups.
	 */
	public void init(PlantProcess plantProcess, ScheduledProcessLogFile processingLog) throws ServerArchipelException {
		this.plantProcess = plantProcess;
		this.processingLog = processingLog;

		oracleTeleServicesSystemUser = pdSysUserProfile.getSysUserProfileByUsername(ORACLE_TELESERVICES_NAME);
		//in case Oracle Teleservice doesn't exist we'll set a default user
		if(oracleTeleServicesSystemUser == null) {
			oracleTeleServicesSystemUser = pdSysUserProfile.getMinSystemUser();
		}
		debugLevel = systemSettingsAndModulesMgr.getIntSettingValue(plantProcess.getPlant(), "DEBUG_LEVEL");
		this.contactBlockStopDepart = systemSettingsAndModulesMgr.getIntSettingValue(plantProcess.getPlant(), "CONTACTBLOCKSTOPDEPART");
	}

	/**
	 * Runs in its own committed transaction, so imported and cleaned rows are kept even if the
	 * later contact processing fails.
	 */
	@AbsTransactional(propagation = AbsPropagation.REQUIRES_NEW, doCommit = true)
	public void processBringAndCleanTeleservicesData() throws ServerArchipelException {
		processingLog.addMessageLinePlusNewLine("Start teleservice import process");
		this.pdTeleservicesImport.processBringDataFromTeleservicesOracleIntoDB(plantProcess, processingLog);
		processingLog.addMessageLinePlusNewLine("End teleservice import process");

		processingLog.addMessageLinePlusNewLine("Start data cleaning process");
		this.pdTeleservicesImport.cleanTeleserviceEmailData();
		processingLog.addMessageLinePlusNewLine("End data cleaning process");
	}


	/**
	 * Selects only rows with PROCESSED = 0 for this plant's market-center code, so rows marked
	 * processed by an earlier run or by email confirmation are not read again.
	 */
	public void processTeleserviceDataIntoContact() throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("PROCESSED", 1, Long.valueOf(0), 9);
		sc.addCondition("MARKET_CENTER", 1, plantProcess.getPlant().getCode(), 9);

		List<TeleservicesImport> teleservicesImportList = this.pdTeleservicesImport.getCollection(sc);

		List<Contact> processedContactList = processTeleservicesImportDataIntoContact(teleservicesImportList);

		processingLog.addMessageLinePlusNewLine("Start creating RA Syncronisation Request for contacts");
		// Receives only contacts that kept a valid ID and were not in status 6, because the
		// filtering happens in processTeleservicesImportDataIntoContact.
		createRaSyncronisationRequest(processedContactList);
		processingLog.addMessageLinePlusNewLine("End creating RA Syncronisation Request for contacts");
	}

	/**
	 * Does nothing unless the ROUTEASSISTANTFIREBASE module is present; otherwise it creates one
	 * RouteAssistantSyncRequest per route control that the lookup reports as unsynced for the
	 * given contact IDs.
	 */
	private void createRaSyncronisationRequest(List<Contact> processedContactList) throws ServerArchipelException {
		if (systemSettingsAndModulesMgr.hasModule(ABSModules.ROUTEASSISTANTFIREBASE)) {
			List<Long> processedContactIds = processedContactList.stream().map(PersistentObject::getID).collect(Collectors.toList());

			List<Long> routeControlSyncRequestIDs = pdRouteAssistantSyncRequest.getRouteControlsThatWereNotSync(processedContactIds);

			// Only a repeat of the immediately preceding ID is skipped, so a list of 5, 5, 7
			// yields requests for 5 and 7; the start value of 0 means a route control ID of 0
			// would also be skipped.
			long oldRouteControlID = 0;
			for (Long routeControlID : routeControlSyncRequestIDs) {
				if (routeControlID == oldRouteControlID) {
					continue;
				}

				oldRouteControlID = routeControlID;

				processingLog.addMessageLinePlusNewLine("Creating RA Syncronisation Request for routeControlID: " + routeControlID);
				RouteAssistantSyncRequest raSyncRequest = new RouteAssistantSyncRequest();

				raSyncRequest.setRouteControl(new RouteControl(routeControlID));
				pdRouteAssistantSyncRequest.create(raSyncRequest);
			}
		}
	}

	/**
	 * Returns an empty list, without logging, for null or empty input; otherwise it returns the
	 * contacts that got a valid ID and are not in status 6.
	 */
	public List<Contact> processTeleservicesImportDataIntoContact(List<TeleservicesImport>teleservicesImportList) throws ServerArchipelException {
		if (teleservicesImportList != null && !teleservicesImportList.isEmpty()) {
			processingLog.addMessageLinePlusNewLine("Start Processing Teleservices Data into ABSSolute");

			List<Contact> contactList = new ArrayList<>();
			for (TeleservicesImport teleservicesImport : teleservicesImportList) {
				// Runs before contact processing because it may set the row's processed flag to 1
				// in memory, which the next check reads.
				confirmEmailReceived(teleservicesImport);

				//imports already marked as processed by the email confirmation are skipped
				if (teleservicesImport.getProcessed() == 0) {
					Contact contact = processContact(teleservicesImport);

					// A contact with ID -1 failed somewhere in processContact, so it is left out
					// of the route-assistant sync.
					if (contact.getID() != -1 && contact.getStatus()!=6) {
						contactList.add(contact);
					}
				}
			}
			processingLog.addMessageLinePlusNewLine("End Processing Teleservices Data into ABSSolute");
			return contactList;
		}
		return new ArrayList<>();
	}

	/**
	 * Each import row gets its own committed transaction, so one failing row does not roll back
	 * the rows handled before it.
	 */
	@AbsTransactional(propagation = AbsPropagation.REQUIRES_NEW, doCommit = true)
	public Contact processContact(TeleservicesImport teleservicesImport) throws ServerArchipelException {
		// Matches on the task ID, so a later row for the same task updates the existing contact
		// and adds a note instead of creating a second contact.
		Contact contact = this.pdContact.getContactForTeleservices(teleservicesImport.getTaskID());

		if (contact != null) {
			updateContact(teleservicesImport, contact);
			createContactFollowUpNote(teleservicesImport, contact);
		} else {
			contact = createNewContact(teleservicesImport);
			createNewContactTeleservices(teleservicesImport,contact);
		}

		// This reduces to "ID is valid or the customer link is null". A missing customer leaves ID
		// -1 and a null link, so the row is marked processed and not retried. A creation error
		// sets a link of -1, so the row stays at 0 and is picked up again on the next run.
		if (contact.getID() != -1 ||
				(contact.getID() == -1 && (contact.getCustomerLink() == null))) {
			this.pdTeleservicesImport.updateColumn("TELESERVICESIMPORT", "INCIDENT_ID",
					Long.valueOf(teleservicesImport.getIncidentID()),
					"PROCESSED", Integer.valueOf(1), 0);
		}

		return contact;
	}

	/**
	 * Errors are only logged and leave the contact ID unchanged, so a contact still counts as
	 * processed even if its note could not be written.
	 */
	private void createContactFollowUpNote(TeleservicesImport teleservicesImport, Contact contact)throws ServerArchipelException {
		if (contactFollowUpNoteAlreadyExists(teleservicesImport)) {
			processingLog.addMessageLinePlusNewLine("Contact Follow Up Note already exists for this call number " +
					contact.getCallNumber() + ", noteID " + teleservicesImport.getNoteID() + " and srNumber " + teleservicesImport.getSrNumber() + "!", 2);
			return;
		}

		//Create Contact Follow up if it doesn't exist
		try {
			ContactFollowUpNote contactFollowUpNote = new ContactFollowUpNote();
			contactFollowUpNote.setContact(contact);
			contactFollowUpNote.setCreationTimestamp(teleservicesImport.getTaskNoteCreationDate());
			contactFollowUpNote.setCreatedByUserName(this.oracleTeleServicesSystemUser.getName());
			contactFollowUpNote.setCreatedByUserFullName(this.oracleTeleServicesSystemUser.getFullName());
			contactFollowUpNote.setCreatedByUserID(this.oracleTeleServicesSystemUser.getID());
			// A null half of the note becomes a single space, so two null halves give a note of
			// two spaces.
			contactFollowUpNote.setNote(
					(teleservicesImport.getSrNoteDetails1Clean() == null ? " " : teleservicesImport.getSrNoteDetails1Clean()) +
					(teleservicesImport.getSrNoteDetails2Clean() == null ? " " : teleservicesImport.getSrNoteDetails2Clean()));
			contactFollowUpNote.setSystemUserName(this.oracleTeleServicesSystemUser.getName());
			contactFollowUpNote.setSystemUserID(this.oracleTeleServicesSystemUser.getID());
			contactFollowUpNote.setTimestamp(Timestamp.valueOf(LocalDateTime.now()));

			this.pdContactFollowUpNote.create(contactFollowUpNote);
			processingLog.addMessageLinePlusNewLine("Follow up message for call number " + contact.getCallNumber() +
					", note ID " + teleservicesImport.getNoteID() + " and srNumber " + teleservicesImport.getSrNumber() + " has been created! ");

			//create new ContactFollowUpNoteTeleservices
			ContactFollowUpTeleservice contactFollowUpTeleservices = new ContactFollowUpTeleservice(contactFollowUpNote.getID());
			contactFollowUpTeleservices.setNoteId(teleservicesImport.getNoteID());
			this.pdContactFollowUpTeleservice.create(contactFollowUpTeleservices);
			processingLog.addMessageLinePlusNewLine("ContactFollowUpTeleservice record created for note ID " + teleservicesImport.getNoteID());
		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e,e.getMessage());
			processingLog.addMessageLinePlusNewLine("Error while creating follow up note for call number " + contact.getCallNumber() +
					", noteID " + teleservicesImport.getNoteID() + " and srNumber " + teleservicesImport.getSrNumber() + "!\r\n" + e.getMessage(), 3);
		}

	}

	/**
	 * The note is counted as existing when the CONTACTFOLLOWUPTELESERVICE lookup by NOTE_ID
	 * returns a non-zero ID; any lookup exception counts as "not existing", so the note is
	 * created.
	 */
	private boolean contactFollowUpNoteAlreadyExists(TeleservicesImport teleservicesImport) {
		long contactFollowUpNoteID = 0;
		try {
		contactFollowUpNoteID = getIDByCode( "CONTACTFOLLOWUPTELESERVICE",
				"NOTE_ID", "CONTACTFOLLOWUPNOTE_ID", Long.valueOf(teleservicesImport.getNoteID()));
		} catch (Exception e) {
			contactFollowUpNoteID = 0;
		}

		return contactFollowUpNoteID!=0;
	}

	/**
	 * On any failure the contact ID is set to -1. processContact then leaves the row unprocessed
	 * unless the contact's customer link is null.
	 */
	private void updateContact(TeleservicesImport teleservicesImport, Contact contact) throws ServerArchipelException {
		boolean contactUpdated = false;

		try {
			//Update Contact
			contact.setPriority(3);
			contact.setBlockDepartureOnStop(this.contactBlockStopDepart);

			//Update Status if needed and user that did it
			if (ContactTeleservicesStatusMappingEnum.getAbsContactStatus(teleservicesImport.getStatusCode()) != contact.getStatus()) {
				contact.setStatus(ContactTeleservicesStatusMappingEnum.getAbsContactStatus(teleservicesImport.getStatusCode()));
				this.pdContact.updateContactStatusAndUser(contact, this.oracleTeleServicesSystemUser);
				contactUpdated = true;
			}

			//update follow up date if changed
			if (ABSDateUtils.compareTimestamps(teleservicesImport.getTaskSchEndDate(),contact.getFollowUpDate(),false)!=0) {
				pdContact.updateColumn("CONTACT", "FOLLOWUPDATE", contact.getID(),
						teleservicesImport.getTaskSchEndDate());
				contactUpdated = true;
			}

			if (contactUpdated) {
				//Remove existing records in ContactRASync so it can be synced again (status change or follow up date change)
				pdContactRASync.removeRecords( "CONTACTRASYNC", "CONTACT_ID", Long.valueOf(contact.getID()));
				processingLog.addMessageLinePlusNewLine("Contact updated callNumber= " + contact.getCallNumber() + ", Oracle TeleServices taskID = " + teleservicesImport.getTaskID() + " and srNumber = " + teleservicesImport.getSrNumber());
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e,e.getMessage());
			processingLog.addMessageLinePlusNewLine("Error while updating contact ID "+ contact.getID() + ", noteID " + teleservicesImport.getNoteID() + " and srNumber " + teleservicesImport.getSrNumber() + "!\r\n" + e.getMessage(), 3);
			contact.setID(-1);
		}
	}

	/**
	 * Scans both cleaned note halves for email IDs and confirms each one. A confirmed ID marks the
	 * import row processed, so processTeleservicesImportDataIntoContact skips turning that row
	 * into a contact.
	 */
	@AbsTransactional(propagation = AbsPropagation.REQUIRES_NEW, doCommit = true)
	public void confirmEmailReceived(TeleservicesImport teleservicesImport) throws ServerArchipelException {
		String srNoteDetailsClean = (teleservicesImport.getSrNoteDetails1Clean() == null ? " " : teleservicesImport.getSrNoteDetails1Clean()) +
				(teleservicesImport.getSrNoteDetails2Clean() == null ? " " : teleservicesImport.getSrNoteDetails2Clean());
		// Upper-casing lets the marker match whatever case the note uses; for example "re emailid
		// 123 and EMAILID  45" yields "123" and "45", while "EMAILID123" with no space yields
		// nothing.
		srNoteDetailsClean = srNoteDetailsClean.toUpperCase();

		if (srNoteDetailsClean.contains(EMAILID_DETAIL_NOTE)) {
			List<String> emailIDOcurrences = new ArrayList<>();

			Pattern pat = Pattern.compile(REGEX_MATCH_ALL_NUMBERS_AFTER_EMAILID);
			Matcher matcher = pat.matcher(srNoteDetailsClean);

			while(matcher.find()) {
				emailIDOcurrences.add(matcher.group(1));
			}

			for (String emailID : emailIDOcurrences) {
				if (emailID !=null && !emailID.isBlank()) {
					confirmEmailReceived(teleservicesImport,emailID);
				}
			}
		}
	}

	/**
	 * Any failure, including an ID that does not parse as a long, is only logged, and the import
	 * row then keeps its current processed flag.
	 */
	public void confirmEmailReceived(TeleservicesImport teleservicesImport, String emailID) throws ServerArchipelException {
		try {
			long teleservicesExportID = Long.parseLong(emailID.trim());

			//check the status of the original email;
			int status = (int)getIDByCode("TELESERVICESEXPORT", "TELESERVICESEXPORT_ID", "STATUS",Long.valueOf(teleservicesExportID));

			//status 2 when not yet confirmed, otherwise status 1
			if (status!=2) {
				this.pdTeleservicesExport.updateStatusAndProcessedTimestamp(teleservicesExportID, 2);
			} else {
				this.pdTeleservicesExport.updateStatusAndProcessedTimestamp(teleservicesExportID, 1);
			}

			processingLog.addMessageLinePlusNewLine("Confirm Email received for emailID " + emailID);

			// The in-memory flag is set as well as the column, because the caller checks the
			// object and does not re-read the row.
			teleservicesImport.setProcessed(1);
			this.pdTeleservicesImport.updateColumn("TELESERVICESIMPORT", "INCIDENT_ID",
					Long.valueOf(teleservicesImport.getIncidentID()),
					"PROCESSED", Integer.valueOf(1), 0);

			if (debugLevel>1) {
				processingLog.addMessageLinePlusNewLine("TeleserviesImport record " + teleservicesImport.getIncidentID() + "updated to processed!");
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e,e.getMessage());
			processingLog.addMessageLinePlusNewLine("Error while creating record for emailID " + emailID + " in export teleservices table!\r\n" + e.getMessage(), 3);
		}
	}

	/**
	 * Uses the same rule as contactFollowUpNoteAlreadyExists: a non-zero CONTACT_ID for the task
	 * counts as existing, and any lookup exception counts as not existing.
	 */
	private boolean contactTeleServicesAlreadyExists(TeleservicesImport teleservicesImport) {
		long contactID = 0;
		try {
		contactID = getIDByCode( "CONTACTTELESERVICES",
				"TASK_ID", "CONTACT_ID", Long.valueOf(teleservicesImport.getTaskID()));
		} catch (Exception e) {
			contactID = 0;
		}
		return contactID!=0;
	}

	private void createNewContactTeleservices(TeleservicesImport teleservicesImport, Contact contact) throws ServerArchipelException {
		// A -1 ID means createNewContact found no customer or failed, so there is no contact to
		// link.
		if (contact.getID() == -1) {
			return;
		}

		if (contactTeleServicesAlreadyExists(teleservicesImport)) {
			processingLog.addMessageLinePlusNewLine("ContactTeleServices record already exists for this call number " +
					contact.getCallNumber() + ", noteID " + teleservicesImport.getNoteID() + " and srNumber " + teleservicesImport.getSrNumber() + "!", 2);
			return;
		}

		try {
			ContactTeleservices contactTeleservices = new ContactTeleservices(contact.getID());
			contactTeleservices.setSrNumber(teleservicesImport.getSrNumber());
			contactTeleservices.setSubjectEmail(teleservicesImport.getSubject());
			contactTeleservices.setTaskId(teleservicesImport.getTaskID());

			this.pdContactTeleservices.create(contactTeleservices);

			if(this.debugLevel>1) {
				processingLog.addMessageLinePlusNewLine("New contactTeleservices info for taskID " + teleservicesImport.getTaskID() +
						" and srNumber " + teleservicesImport.getSrNumber() + " was added in the database!");
			}
		} catch (Exception e) {
			// The contact is dropped from the sync list, and because its customer link is set the
			// import row stays unprocessed.
			contact.setID(-1);
			ExceptionHandlerServer.handleWithLogOnly(e,e.getMessage());
			processingLog.addMessageLinePlusNewLine("Error while creating new contactTeleservices for taskID "+ teleservicesImport.getTaskID() +
					" and srNumber " + teleservicesImport.getSrNumber() + "!\r\n" + e.getMessage(), 3);
		}
	}

	/**
	 * Returns a contact with ID -1 when the customer is missing or an error occurs; the two cases
	 * differ only in whether the customer link is null.
	 */
	private Contact createNewContact(TeleservicesImport teleservicesImport) throws ServerArchipelException {
		Contact contact = new Contact(-1);

		try {
			Customer customer = this.pdCustomer.retrieveCustomerMinimalInfoForTeleservices(Long.valueOf(teleservicesImport.getCustomerID()));

			//if customer exists in ABS Solute continue
			if (customer != null) {
				// Call numbers come from a sequence named after the customer's default
				// business-unit code, so each business unit needs its own sequence.
				long callNumber = this.pdContact.getSequenceNextVal("SEQ_CONTACTMGR_" + customer.getDefaultBU().getCode());
				contact.setCallNumber(callNumber);
				contact.setCustomerLink(new CustomerLink(customer.getID()));
				contact.getCustomerLink().setCustomerNumber(customer.getNumber());
				contact.getCustomerLink().setName(customer.getName());
				contact.setNewDate(teleservicesImport.getTaskCreationDate());
				// Without a scheduled end date the follow-up date falls back to the maximum
				// timestamp, the same value used below for states not yet reached.
				contact.setFollowUpDate(teleservicesImport.getTaskSchEndDate()!=null?teleservicesImport.getTaskSchEndDate():ABSDateUtils.getABSMaxTimestamp());
				contact.setInProgressDate(ABSDateUtils.getABSMaxTimestamp());
				contact.setCloseDate(ABSDateUtils.getABSMaxTimestamp());
				contact.setStatus(1);
				contact.setContactPersonName(teleservicesImport.getSrContact());
				contact.setContactPerson(null);
				contact.setCreatedByUserName(this.oracleTeleServicesSystemUser.getName());
				contact.setCreatedByUser(this.oracleTeleServicesSystemUser);
				// Both category and cause are looked up by the problem code, with a fallback to
				// the minimum category or cause.
				contact.setContactCategory(this.pdContactCategory.getContactCategoryByDescriptionOrMinCategory(teleservicesImport.getProblemCode()));
				contact.setContactNotes(teleservicesImport.getSrNotes() == null ? " " : teleservicesImport.getSrNotes());
				contact.setBusinessUnit(customer.getDefaultBU());
				contact.setShowOnRouteAssistant(true);
				contact.setPriority(3);
				contact.setStop(null);
				contact.setContactCause(this.pdContactCause.getContactCauseByDescriptionOrMinCause(teleservicesImport.getProblemCode()));
				contact.setContactResolution(null);
				contact.setCompletedDate(ABSDateUtils.getABSMaxTimestamp());
				contact.setFollowUpByRoute(true);
				contact.setTitle(teleservicesImport.getSrSummary());
				contact.setContactPhone(teleservicesImport.getSrContactPhone());
				contact.setContactEmail(teleservicesImport.getSrContactEmail());
				contact.setBlockDepartureOnStop(this.contactBlockStopDepart);
				this.pdContact.create(contact);

				processingLog.addMessageLinePlusNewLine("A new contact for taskID " + teleservicesImport.getTaskID() + " and srNumber " + teleservicesImport.getSrNumber() + " has been created!");
			} else {
				processingLog.addMessageLinePlusNewLine("Customer number "+ teleservicesImport.getCustomerID() + " for taskID " +
						teleservicesImport.getTaskID() +"and srNumber " + teleservicesImport.getSrNumber() + " does not exists in the database!", 3);
				// A null link makes processContact mark the row processed, so a customer missing
				// from the database is not retried.
				contact.setCustomerLink(null);
			}
		} catch (Exception e) {
			contact.setID(-1);
			// A non-null link keeps the row unprocessed, so an error here is retried on the next run.
			if (contact.getCustomerLink() == null) {
				contact.setCustomerLink(new CustomerLink(-1));
			}
			ExceptionHandlerServer.handleWithLogOnly(e,e.getMessage());

			processingLog.addMessageLinePlusNewLine("Error while creating new contact for taskID "+ teleservicesImport.getTaskID() +
					" and srNumber " + teleservicesImport.getSrNumber() + "!\r\n" + e.getMessage(), 3);
		}

		return contact;
	}
}
