package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactFollowUpTeleservice;
import obvatia.dal.IPersistenceDelegate;

/**
 * @see obvatia.bl.applicationaccess.ContactFollowUpTeleservice
 */
public interface IPDContactFollowUpTeleservice extends IPersistenceDelegate<ContactFollowUpTeleservice>{

}
