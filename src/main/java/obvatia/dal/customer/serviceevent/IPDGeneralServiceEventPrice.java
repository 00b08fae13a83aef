/*
 * Declares lookups of general price-list service event prices as a child type under IPDPOChild:
 * loading by price list with selection criteria, listing a customer's prices with an active-only
 * switch, and finding the prices active on a date, either for one event type or as a map per event
 * type.
 */
package obvatia.dal.customer.serviceevent;

import obvatia.bl.customer.serviceevent.GeneralServiceEventPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.List;
import java.util.Map;

public interface IPDGeneralServiceEventPrice extends IPDPOChild<GeneralServiceEventPrice> {

    List<GeneralServiceEventPrice> loadAll(long priceListID, SelectionCriteria crit) throws ServerArchipelException;

    List<GeneralServiceEventPrice> getGeneralServiceEventPricesForCustomer(long customerID, boolean showOnlyActive) throws ServerArchipelException;

    GeneralServiceEventPrice getActivePriceFromGeneralPriceList(long customerID, int eventType, Date date) throws ServerArchipelException;

    Map<Integer, GeneralServiceEventPrice> getAllActivePricesFromGeneralPriceListPerEventType(long customerID, Date startDate)
            throws ServerArchipelException;
}
