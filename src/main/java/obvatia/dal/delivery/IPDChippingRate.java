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
     * Returns the year and week of the business unit's latest chipping rate.
     */
    public DTONumber2 getWeekAndYear(long bu) throws ServerArchipelException;

    /**
     * The rate is keyed by business unit, year, week, product, size and finishing method.
     */
    public int getChippingRate(long bu, int year, int week, long productID, long sizeID, long fm) throws ServerArchipelException;
}
