package obvatia.dal.delivery;

import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.delivery.ExchangeCartSchedule;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * ExchangeCartSchedule is handled as a child object; schedules tie carts to delivery schemes per
 * day.
 */
public interface IPDExchangeCartSchedule extends IPDPOChild<ExchangeCartSchedule>{
    public List<ExchangeCartSchedule> getSchedulesForExchangeCart(long exchangeCartId)	throws ServerArchipelException;

    public List<DeliveryScheme> getDeliverySchemesForExchangeCartDay(long dayID,	long customerID)	throws ServerArchipelException;

    /**
     * Narrows to one scheme using cart, customer, day and schedule action together.
     */
    public DeliveryScheme getDeliveryScheme(long exchangeCartID, long customerID, long dayId, long action) throws ServerArchipelException;

    public List<ExchangeCartSchedule> getExchangeCartSchedulesCollection(long exchangeCartId,	long customerID)	throws ServerArchipelException;

    /**
     * True when the scheme is still used by a cart of the customer; check this before removing or
     * changing the scheme.
     */
    public boolean isDeliverySchemeInUseForExchangeCart(long schemeId,	long customerID)	throws ServerArchipelException;

    public List<ExchangeCartSchedule> getExchangeCartSchemesForDelivery(long exchangeCartID) throws ServerArchipelException;

}
