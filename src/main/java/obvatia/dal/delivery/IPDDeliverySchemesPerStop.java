/*
 * Declares the persistence operations for DeliverySchemesPerStop records as a child delegate of
 * IPDPOChild. Besides the inherited operations, it adds lookups by route, route stop, day and
 * delivery line, and operations that move or remove a stop. Every method declares
 * ServerArchipelException, so callers handle any data-access failure through that one checked
 * type.
 */
package obvatia.dal.delivery;

import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.delivery.DeliverySchemesPerStop;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDDeliverySchemesPerStop	extends IPDPOChild<DeliverySchemesPerStop> {
	/**
	 * Returns one DeliveryScheme rather than a per-stop record, keyed by a day id, an int order
	 * size and a delivery line.
	 */
	public DeliveryScheme getMaxFreqDeliverySchemePerStopForDay(long dayId, int ordSize, long deliveryLineId)	throws ServerArchipelException;

	public ArrayList<DeliverySchemesPerStop> geAllDeliverySchemePerStop(long routeId, boolean sunday, boolean ignoreCustomerSundaySettings)	throws ServerArchipelException;

	public List<DeliverySchemesPerStop> geAllDeliverySchemePerRouteStop(long routeStopId)	throws ServerArchipelException;

	public void moveStop(long oldRouteStopId, long newRouteStopId, long newDeliveryLineId)	throws ServerArchipelException;

	public boolean existsRouteStops(long routeId, long customerId, long distrPointId, long deliverySchemeId, long deliveryLineId)	throws ServerArchipelException;

	public int getNumberOfRouteStops(long routeId, long deliveryLineId, long districtId, long deliverySchemeId)	throws ServerArchipelException;

	public ArrayList getRouteStopsForCustomer(long customerId, long distributionPointId, long deliveryLineid, long deliverySchemeId, Date lastDeliveryDate)	throws ServerArchipelException;

	public void removeOldStop(DeliverySchemesPerStop deliverySchemePerStop) throws ServerArchipelException;

	/**
	 * Returns a single DeliverySchemesPerStop, unlike the list-returning lookups above, and takes
	 * the monday and tuesday values as long ids.
	 */
	public DeliverySchemesPerStop getDeliverySchemeRouteStopForCustomerRouteStopNr(long customerRouteStopId, long monday, long tuesday, int ordSize)	throws ServerArchipelException;

	public List<DeliverySchemesPerStop> getAllDeliverySchemesPerStopForDay(long routeId, long day) throws ServerArchipelException;
}
