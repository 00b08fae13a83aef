package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactFollowUpNote;
import obvatia.dal.IPDPOChild;
import obvatia.dto.ra.ContactFollowUpNoteDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * @see obvatia.bl.applicationaccess.ContactFollowUpNote
 * @see obvatia.dal.IPDPOChild
 */
public interface IPDContactFollowUpNote extends IPDPOChild<ContactFollowUpNote> {

    /**
     * Get FollowUps Notes for created and updated contacts.
     *
     * @param currentTime     latest time of update data.
     * @param sessionUserIdx  session user idx
     * @return contact follow up notes as DTOs
     * @throws ServerArchipelException
     */
    List<ContactFollowUpNoteDTO> getContactFollowUpNotesDTO(long sessionUserIdx, double currentTime) throws ServerArchipelException;

    /**
     * Add a new contact follow up note for Wearer Transfer
     *
     * @param contactFollowUpTransactionID Contact follow up note entry.
     * @param transactionStatus            Note for follow for this contact.
     * @throws ServerArchipelException
     *          Exception thrown on error.
     */
    void createFollowUpNoteForApprovedOrRejectedWearerTransferTransaction(long contactFollowUpTransactionID, int transactionStatus) throws ServerArchipelException;

    /**
     * Get new contact follow up notes.
     *
     * @param businessUnits
     *                              business Units.
     * @param sessionUserIdx
     *                              session user identifier.
     * @param applicationServerIdx
     *                              application server identifier.
     * @param currentTime
     *                              current time.
     * @return list of contact follow up notes.
     * @throws ServerArchipelException
     *                              if database error occur.
     */
    public List<ContactFollowUpNoteDTO> getNewContactFollowUpNotes(List<Long> businessUnits, long sessionUserIdx, long applicationServerIdx, double currentTime) throws ServerArchipelException;
}
