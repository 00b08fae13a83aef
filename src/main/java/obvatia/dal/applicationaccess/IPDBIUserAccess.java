package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.BIUserAccess;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Perspective View.
 * Persistence Delegate Interface for BIUserAccess.<br>
 * <u>Business description:</u>
 * BIUserAcess is the class for access define for business intelligence module.
 *
 * @see obvatia.bl.applicationaccess.BIUserAccess
 * @see obvatia.dal.IPersistenceDelegate
 */
public interface IPDBIUserAccess extends IPersistenceDelegate<BIUserAccess>{

    /**
     * Checks if exists record in BI_USER_ACCESS for a SYSTEM_USER_ID
     * @param systemUserId idx
     * @return true if exists otherwise false
     * @throws ServerArchipelException exception
     */
    boolean existsRecordForSystemUser(long systemUserId) throws ServerArchipelException;

    /**
     * Try to remove all BIUserAccess entries with systemUserId.
     * @param systemUserId
     * @throws ServerArchipelException
     */
    void removeAllBIUserAccessRecords(long systemUserId) throws ServerArchipelException;

    /**
     * Find BIUserAcess for given User Name.
     * @param userName
     * @return BIUserAccess object
     * @throws ServerArchipelException
     */
    BIUserAccess findBIUser(String userName) throws ServerArchipelException;
}
