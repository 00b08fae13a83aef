/*
 * Declares persistence for PackingNoteLineDetails through IPersistenceDelegate and adds one int
 * lookup keyed by a single long.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.PackingNoteLineDetails;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDPackingNoteLineDetails extends IPersistenceDelegate<PackingNoteLineDetails> {
	
	int getQuantity(long packingNoteLineID) throws ServerArchipelException;
	
}
