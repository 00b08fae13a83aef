package obvatia.dal.delivery;

import obvatia.bl.delivery.ExchangeCartCycle;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

/**
 * Persistence delegate for ExchangeCartCycle, tracking products and weight per cart cycle.
 */
public interface IPDExchangeCartCycle extends IPersistenceDelegate<ExchangeCartCycle> {
	public List<ExchangeCartCycle> getProductsLinkedToExchangeCart(long exchangeCartId)	throws ServerArchipelException;
	public double getCalculatedWeight(long exchangeCartId) throws ServerArchipelException;
	public List<ExchangeCartCycle> getCyclesForExchangeCart(long exchangeCartId, Date date)	throws ServerArchipelException;
	/**
	 * Sets the par of the open cycles of the cart for one product, size and finishing method.
	 */
	public void updateExchangeCartCycleForScannedProducts(long productID,long sizeDefinitionID, long finishingMethodID, long exchangeCartId,int par) throws ServerArchipelException;
	/**
	 * Returns an id as a long instead of a boolean, so callers can reuse the matching cycle.
	 */
	public long existExchangeCartCycle(ExchangeCartCycle exchangeCartCycle)	throws ServerArchipelException;
	/**
	 * Stores the quantity to be delivered from the cycle and its delivery date.
	 */
	public void updateExchangeCartCycleForPNL(long exchangeCartCycleID,long toBeDeliveredQty, Date deliveryDate) throws ServerArchipelException;
	public void updateExchangeCartCycleForCancelledPackingNote(long packingNoteId)	throws ServerArchipelException;
}
