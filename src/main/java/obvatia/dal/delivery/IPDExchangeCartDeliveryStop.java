/*
 * Declares ExchangeCartDeliveryStop persistence as an IPDPOChild, adding one boolean check of
 * stops for an exchange cart on a date.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ExchangeCartDeliveryStop;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

public interface IPDExchangeCartDeliveryStop extends IPDPOChild<ExchangeCartDeliveryStop> {
    public boolean existDeliveryStopsForExchangeCart(long exchangeCartId, Date date) throws ServerArchipelException;
}
