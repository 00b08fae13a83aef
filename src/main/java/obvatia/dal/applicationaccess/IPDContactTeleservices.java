package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactTeleservices;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * @see obvatia.bl.applicationaccess.ContactTeleservices
 */
public interface IPDContactTeleservices extends IPersistenceDelegate<ContactTeleservices>{

    /**
     * Returns true if exists entry in table ab_contact_teleservices
     * for CONTACT_IDX.
     *
     * @param contactIdx contact idx
     * @return true if exists
     * @throws ServerArchipelException
     */
    boolean existsContactTeleservices(long contactIdx) throws ServerArchipelException;
}
