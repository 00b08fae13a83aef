package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.AutomaticFlag;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for AutomaticFlag
 */
public interface IPDAutomaticFlag extends IPersistenceDelegate<AutomaticFlag> {
    /**
     * Check is there is any Flag item which is linked to a certain automatic flag
     *
     * @param flag_Id ID of flag
     * @return result
     * @throws ServerArchipelException exception
     */
    boolean existsItemsLinkedToFlag(long flag_Id) throws ServerArchipelException;

    /**
     * Get the Flag_ID linked to a certain AutomaticFlag
     *
     * @param automaticFlagId automatic flag id
     * @return flag id
     * @throws ServerArchipelException exception
     */
    long getFlagID_LinkedToAutomaticFlag(long automaticFlagId) throws ServerArchipelException;

    /**
     * Set flag id to -1 (not null) for a certain AutomaticFlag
     *
     * @param flgId flag id
     * @throws ServerArchipelException exception
     */
    void unlinkFlag_idFromAutomaticFlags(long flgId) throws ServerArchipelException;

    /**
     * Load the Automatic Flag object associated with the Flag id
     *
     * @param flagID flag id
     * @return flag object
     * @throws ServerArchipelException exception
     */
    PersistentObject getAutomaticFlagForFlagID(long flagID) throws ServerArchipelException;

    /**
     * check if there is an auto flag for a checkpoint scan
     *
     * @param checkpointType checkpoint type
     * @param id id
     * @return result
     * @throws ServerArchipelException exception
     */
    boolean hasAutoFlagForCheckpointScan(int checkpointType, long id) throws ServerArchipelException;

    /**
     * get the FlagID of a certain EventType
     *
     * @param id rag event type
     * @return the result flag id
     * @throws ServerArchipelException exception
     */
    long getFlagIDForEventType(int id) throws ServerArchipelException;

    /**
     * check if there is any automaticflag linked to auto flag for repair
     *
     * @return result
     * @throws ServerArchipelException exception
     */
    boolean existsAutoFlagForRepairWEB() throws ServerArchipelException;

    /**
     * check if there is a AutomaticFlag linked to a certain FLAG
     *
     * @param id flag id
     * @return result
     * @throws ServerArchipelException exception
     */
    boolean hasAutoFlagForRepairWEB(long id) throws ServerArchipelException;

    /**
     * Store in Automatic Flag table a link to Flag for FlagForRepair
     *
     * @param idForFlagForRepair flag for repair flag id
     * @param code code value
     * @throws ServerArchipelException exception
     */
    void storeAutoFlagForRepairWEB(long idForFlagForRepair, String code) throws ServerArchipelException;

    /**
     * Return an ordered array with all flags linked to AutomaticFlag, in order to
     * set the flag when creating a lost item
     * <ul>
     * <li>TIMELOSTITEM
     * <li>PUTAWAYLOSTITEM
     * <li>OUTSCANLOSTITEM
     * <li>FORGOTTENAUTOMATICFLAG
     * </ul>
     *
     * @return ordered Flag array
     * @throws ServerArchipelException exception
     */
    long[] getLostItemFlags() throws ServerArchipelException;

    /**
     * Get the Flag_ID linked to a certain AutomaticFlag
     *
     * @param automaticFlagId automatic flag id
     * @return flag id
     * @throws ServerArchipelException exception
     */
    long getFlagIDLinkedToAutomaticFlagForResidential(long automaticFlagId) throws ServerArchipelException;
}
