package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ContactResolution;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * @see obvatia.bl.applicationaccess.ContactResolution
 * <p/>
 * Persistence delegate interface for reading data from
 * {@link ContactResolution} table
 * To be implemented by a database specific delegate
 */
public interface IPDContactResolution extends IPersistenceDelegate<ContactResolution>{

     /**
     * Gets the default contact resolution.<br>
     * @return The default value defined in the table.
     */
    ContactResolution getDefaultContactResolution() throws ServerArchipelException;
}
