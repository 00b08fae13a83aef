package obvatia.dal.billing.bm6;

import obvatia.bl.billing.bm6.ProductBM6DelDays;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence for the per-delivery-day children of product BM6 records.
 */
public interface IPDProductBM6DelDays extends IPDPOChild<ProductBM6DelDays> {

    /**
     * Create a completely new record for product BM6 delivery days or stores the modifications
     *
     * @param productBM6DelDays the product BM6 delivery days that must be stored or created
     * @throws ServerArchipelException
     */
    void createOrStoreProductBM6DelDays(ProductBM6DelDays productBM6DelDays) throws ServerArchipelException;
}
