package obvatia.dal.billing.bm6;

import obvatia.bl.billing.bm6.ContractProductBM6DelDays;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence for the per-delivery-day child records of a contract product BM6.
 */
public interface IPDContractProductBM6DelDays extends IPDPOChild<ContractProductBM6DelDays> {

    /**
     * Create a completely new record for contract product BM6 del days or stores the modifications
     *
     * @param contractProductBM6DelDays the contract product bm6 del days record that must be stored or created
     * @throws ServerArchipelException
     */
    void createOrStoreContractProductBM6DelDays(final ContractProductBM6DelDays contractProductBM6DelDays) throws ServerArchipelException;

    /**
     * Deletes all delivery day records of the given contract product BM6.
     */
    void deleteDeliveryDays(final long cpBm6ID) throws ServerArchipelException;
}
