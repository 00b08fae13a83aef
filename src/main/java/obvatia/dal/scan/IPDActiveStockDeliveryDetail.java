package obvatia.dal.scan;

import obvatia.bl.scan.ActiveStockDeliveryDetail;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence Delegate for ActiveStockDeliveryDetail
 */

public interface IPDActiveStockDeliveryDetail extends IPDPOChild<ActiveStockDeliveryDetail> {
    /**
     * This function will return all the active stock delivery details filtering them by procedure.
     *
     * @param activeStockDeliveryId id for ActiveStockDelivery parent object
     * @param emergencyOnly         TRUE ifthe procedure associated with the ActiveStockDelivery is emergency
     *                              FALSE otherwise
     * @return ArrayList containing the result
     * @throws ServerArchipelException exception
     */
    ArrayList<ActiveStockDeliveryDetail> loadAll(long activeStockDeliveryId, boolean emergencyOnly) throws ServerArchipelException;

    /**
     * @param activeStockDeliveryId id for ActiveStockDeliveryId object
     * @return number of details for the active stock delivery with id activeStockDeliveryId associated with an emergency
     * alternative process
     * @throws ServerArchipelException exception
     */
    int getNoOfEmergencyDetails(long activeStockDeliveryId) throws ServerArchipelException;


    /**
     * remove a line from active stock delivery given the ID of it
     *
     * @param uniqueItemCode        uniqueItem's code to be deleted
     * @param activeStockDeliveryId Id of the corresponding active stock delivery
     * @throws ServerArchipelException exception
     */
    void removeActiveStockDetail(
            String uniqueItemCode,
            long activeStockDeliveryId
    ) throws ServerArchipelException;

}
