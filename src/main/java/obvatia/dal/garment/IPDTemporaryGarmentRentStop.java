package obvatia.dal.garment;

import obvatia.bl.garment.TemporaryGarmentRentStop;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Child delegate for periods in which rent on a garment is stopped for a while.
 */
public interface IPDTemporaryGarmentRentStop extends IPDPOChild<TemporaryGarmentRentStop> {

    /**
     * Check if the date is within any stop rent period for the garment, ie
     * defined in TemporaryGarmentRentStop
     * 
     * @param garmentID
     * @param deliveryDate
     * @return true, if it is in a stop rent period, otherwise false
     * @throws ServerArchipelException
     */
    public boolean isDateInStopPeriod(long garmentID, Date deliveryDate) throws ServerArchipelException;
}
