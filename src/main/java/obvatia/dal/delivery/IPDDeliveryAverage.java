/*
 * Persistence contract for DeliveryAverage objects, with one filtered query and one fill process
 * run per PlantProcess.
 */
package obvatia.dal.delivery;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.delivery.DeliveryAverage;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.SQLException;
import java.util.ArrayList;

public interface IPDDeliveryAverage extends IPersistenceDelegate<DeliveryAverage> {

    /**
     * The stop-code and country-code filters are passed as strings, and plants is a raw ArrayList
     * whose element type is not fixed.
     */
    public ArrayList<DeliveryAverage> getDeliveryAveragesForGenerateAverageDeliveryVariations(java.sql.Date date, long customerID, long productID, long sizeID, long routeID, long stopID, long plantID, final String countryCodes, final String humaneResidentStopCodes, final String humanePrivateStopCodes, final String privateStopCodes, final String residentStopCodes, final String orderStopCodes, final ArrayList plants) throws ServerArchipelException;

    /**
     * Declares SQLException as well as ServerArchipelException, so callers must handle both.
     */
    public void processFillDeliveryAverage(final PlantProcess plantProcess) throws SQLException, ServerArchipelException;

}
