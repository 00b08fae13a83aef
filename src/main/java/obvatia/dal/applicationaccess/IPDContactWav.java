package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactWav;
import obvatia.dal.IPersistenceDelegate;

/**
 * @see ContactWav
 * upload data from file system.
 * Purpose of this table to generate callbacks.
 *
 * @see obvatia.bl.applicationaccess.ContactWav
 * @see obvatia.dal.IPersistenceDelegate
 */
public interface IPDContactWav extends IPersistenceDelegate<ContactWav> {
}
