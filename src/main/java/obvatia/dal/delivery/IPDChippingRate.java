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

    public List<ChippingRate> collectDataForChippingPercentageFormula(long plantId, int formulaType) throws ServerArchipelException;

    /**
     * Turns a long date value into a week and year pair.
     */
    public DTONumber2 getWeekAndYear(long bu) throws ServerArchipelException;

    /**
     * The rate is keyed by customer, week, year, product, size and route.
     */
    public int getChippingRate(long bu, int year, int week, long productID, long sizeID, long fm) throws ServerArchipelException;
}
