/*
 * Declares accountability-history operations on top of
 * IPersistenceDelegate<WearerAccountabilityHist>. There is one query returning DeliveryDateDTO
 * entries for a list of wearers, and two void fills keyed by route control ID.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.WearerAccountabilityHist;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.DeliveryDateDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

public interface IPDWearerAccountabilityHist extends IPersistenceDelegate<WearerAccountabilityHist>
{
    public List<DeliveryDateDTO> getWearerAccoutabilityHistForRa(List<Long> wearerIDs, int raStartYear, Date date, double prepRate) throws ServerArchipelException;

    /**
     * This fill takes a start and end date, while the qty-out fill below takes only the route
     * control ID.
     */
    public void fillWearerAccountabilityQtyInForRouteControlID(long routeControlID, Date startDate, Date endDate) throws ServerArchipelException;

    public void fillWearerAccountabilityQtyOutForRouteControlID(long routeControlID) throws ServerArchipelException;
}
