package obvatia.dal.delivery;

import obvatia.bl.delivery.ChippingRate;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTONumber2;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Persistence delegate for ChippingRate records.
 */
public interface IPDChippingRate extends IPersistenceDelegate<ChippingRate> {

    public List<ChippingRate> collectDataForChippingPercentageFormula(long customerID, int weekNumber) throws ServerArchipelException;

    /**
     * Turns a long date value into a week and year pair.
     */
    public DTONumber2 getWeekAndYear(long vendorWeekEndDate) throws ServerArchipelException;

    /**
     * The rate is keyed by customer, week, year, product, size and route.
     */
    public int getChippingRate(long customerID, int weekNumber, int year, long productID, long sizeID, long routeID) throws ServerArchipelException;
}
