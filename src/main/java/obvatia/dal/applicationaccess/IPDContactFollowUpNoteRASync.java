package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactFollowUpNoteRASync;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.ContactFollowUpNoteDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * @see obvatia.bl.applicationaccess.ContactFollowUpNoteRASync
 */
public interface IPDContactFollowUpNoteRASync extends IPersistenceDelegate<ContactFollowUpNoteRASync>{

    /**
     * Add new contacts records to Contacts_NFU_RAdata table.
     *
     * @param contactFollowUpNotesDTOList list of contact follow up note dto to add
     * @param routeControlID                 route control id.
     * @param mobileDeviceID              mobile device id.
     * @throws ServerArchipelException
     */
    public void addNewContactFollowUpNotesRASync(List<ContactFollowUpNoteDTO> contactFollowUpNotesDTOList, Long routeControlID, Long mobileDeviceID) throws ServerArchipelException;

    /**
     * Deletes the contact follow up notes RA sync records for the given contact.
     *
     * @param systemUserContactId
     * @throws ServerArchipelException
     */
    void deleteContactFollowUpNotesRASyncForContact(long systemUserContactId) throws ServerArchipelException;
}
