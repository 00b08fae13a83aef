package obvatia.dal.contact;

import obvatia.bl.contact.ContactAttachment;
import obvatia.dal.IPersistenceDelegate;

/**
 *
 * Interface for PDContactAttachment
 */
public interface IPDContactAttachment extends IPersistenceDelegate<ContactAttachment>{
    
}
