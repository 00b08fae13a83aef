/*
 * Declares DeliveryTerm persistence on IPersistenceDelegate, adding one lookup for the one-off
 * ordering term.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.DeliveryTerm;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDDeliveryTerm extends IPersistenceDelegate<DeliveryTerm> {
	DeliveryTerm getDeliveryTermForOneOffOrdering() throws ServerArchipelException;
}
