/*
 * Declares persistence access for PackingNoteExchangeCart links. It fetches the exchange cart ID
 * for a packing note and checks whether a given note and cart pair exists.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.PackingNoteExchangeCart;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDPackingNoteExchangeCart extends IPersistenceDelegate<PackingNoteExchangeCart> {

     long getExchangeCartIdFromPackingNoteExchangeCart(long packingNoteID) throws ServerArchipelException;

    boolean existsPackingNoteExchangeCartForPN(long packingNoteID, long exchangeCartID) throws ServerArchipelException;
}
