/*
 * Binds IPersistenceDelegate to ClientDeliveryNoteTax and adds one void deleteAll keyed by a
 * delivery note ID.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.ClientDeliveryNoteTax;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDClientDeliveryNoteTax
        extends IPersistenceDelegate<ClientDeliveryNoteTax> {

    void deleteAll(long clientDeliveryNoteID)
            throws ServerArchipelException;

}
