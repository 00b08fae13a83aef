package obvatia.dal.billing.bm6;

import obvatia.bl.billing.PLPCBM6DelDays;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence for per-delivery-day children of product list per customer BM6 records.
 */
public interface IPDPLPCBM6DelDays extends IPDPOChild<PLPCBM6DelDays> {

    /**
     * Delete all delivery day records for specified PLPC
     *
     * @param plpcID the plpc for which to delete delivery days records
     * @throws ServerArchipelException
     */
    void deleteDeliveryDays(final long plpcID) throws ServerArchipelException;

    /**
     * Checks whether a record exists for the given BM6 record and delivery day.
     */
    boolean existsPLPCBM6DelDaysRecord(final long plpcBM6ID, final int deliveryDay) throws ServerArchipelException;
}
