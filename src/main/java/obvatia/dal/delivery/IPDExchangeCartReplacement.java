/*
 * Declares ExchangeCartReplacement persistence on IPersistenceDelegate. It adds lookups of a
 * replacement by cart or by replacement container, plus a removal call.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ExchangeCartReplacement;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDExchangeCartReplacement	extends IPersistenceDelegate<ExchangeCartReplacement> {
	/**
	 * Both this lookup and getExchangeCartReplacementID take an int replacement selector: this one
	 * is keyed by cart id, the other by replacement container id.
	 */
	public long getExchangeCartReplacement(long exchangeCartId, int selectedReplacement) throws ServerArchipelException;
	/**
	 * Removal is keyed by the replacement container and the replacement type, not by the cart.
	 */
	public void removeExchangeCartReplacement(long replacementContainerId, int replacementType) throws ServerArchipelException;
	public long  getContainerReplacementForExchangeCart(long exchangeCartId, long containerId, int replacementType) throws ServerArchipelException;
	/**
	 * Returns the replacing container as a String, whereas the other lookups here return long ids.
	 */
	public String getContainerReplacingExchangeCart(long exchangeCartId) throws ServerArchipelException;
	public long getExchangeCartReplacementID(long replacementContainerId, int selectedReplacement)	throws ServerArchipelException;

}
