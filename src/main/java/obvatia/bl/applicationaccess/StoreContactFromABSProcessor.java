package obvatia.bl.applicationaccess;

import obvatia.bl.ABSModules;
import obvatia.bl.MethodObject;
import obvatia.dal.applicationaccess.IPDContact;
import obvatia.dal.applicationaccess.IPDContactRASync;
import obvatia.dal.applicationaccess.IPDRouteAssistantSyncRequest;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.stereotype.Service;

/**
 * Stores a contact entered in the application. A changed contact is synchronised to the route
 * assistants again: its synchronisation records are removed and, with the route assistant
 * notifications module, the route controls of its stop get a synchronisation request.
 */
@Service
public class StoreContactFromABSProcessor implements MethodObject {

	private IPDContact pdContact;

	private IPDContactRASync pdContactRASync;

	private IPDRouteAssistantSyncRequest pdRouteAssistantSyncRequest;

	/**
	 * Creates the contact when it has no ID yet, else stores it.
	 */
	public void storeContact(Contact contact) throws ServerArchipelException {
		// An ID of zero or less means the contact is not stored yet. It is created, and the resync
		// steps are skipped.
		if (contact.getID() <= 0) {
			pdContact.create(contact);
			return;
		}
		pdContact.store(contact);
		// Runs only after store returns. An exception from store leaves the sync records in place
		// and creates no requests.
		pdContactRASync.removeRecords("CONTACTRASYNC", "CONTACT_ID", Long.valueOf(contact.getID()));
		if (hasModule(ABSModules.ROUTEASSISTANTFIREBASE)) {
			pdRouteAssistantSyncRequest.createSyncRequestsForContactUpdate(contact);
		}
	}
}
