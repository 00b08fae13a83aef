/*
 * Declares ExchangeCart persistence on IPersistenceDelegate. It adds lookups by container,
 * distribution point, day and SelectionCriteria, plus checks that relate a cart to a container.
 * Four lookups return a List of ExchangeCart; the others return long ids, booleans, a DTONumber,
 * per-customer DTOs or clean-return entries. Every method declares ServerArchipelException.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.scan.MultiReadExchangeCartCleanReturn;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTONumber;
import obvatia.dto.delivery.DTOCustomerPerExchangeCarts;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.List;

public interface IPDExchangeCart	extends IPersistenceDelegate<ExchangeCart> {
	public List<ExchangeCart> getCollectionForExchangeCart(SelectionCriteria sc) throws ServerArchipelException;
	/**
	 * Both this check and getExchangeCartId below are keyed by container id alone: this one
	 * answers existence, and the other returns the cart id as a long.
	 */
	public boolean alreadyExistsExchangeCartForContainer(long lngContainerId) throws ServerArchipelException;
	public long getExchangeCartId(long containerId)	throws ServerArchipelException;
	public List<ExchangeCart> getExchangeCartsForCustomer(long distributionPointId)	throws ServerArchipelException;
	public List<ExchangeCart> getExchangeCartsForCustomerAndDay(SelectionCriteria sc, long deliveryDayId)	throws ServerArchipelException;
	public List<DTOCustomerPerExchangeCarts>  getCustomersForDate(SelectionCriteria sc, long churchId, String countType) throws ServerArchipelException;
	/**
	 * Takes churchId, a java.sql.Date and an int fact, and returns a DTONumber rather than a plain
	 * number.
	 */
	public DTONumber getCountedInAndScannedInExchangeCartsForDistrPoint(long churchId,	Date inMoveDate, int fact)	throws ServerArchipelException;
	public List<MultiReadExchangeCartCleanReturn> getProductsForExchangeCartCleanReturn(long exchangeCartId)	throws ServerArchipelException;
	/**
	 * This check and the next are separate booleans that take the same exchangeCartId and
	 * containerId; neither is declared as the negation of the other.
	 */
	public boolean isExchangeCartNotReplacedWithContainer(long exchangeCartId, long containerId)	throws ServerArchipelException;
	public boolean isExchangeCartSwappedForContainer(long exchangeCartId, long containerId)	throws ServerArchipelException;
	public long getReplacementForExchangeCart(long exchangeCartId) throws ServerArchipelException;
	public List<ExchangeCart> getExchangeCartsForCustomerAndDayCleanReturn(SelectionCriteria sc)  throws ServerArchipelException;

}
