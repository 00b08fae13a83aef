package obvatia.dal.billing.bm6;

import obvatia.bl.billing.bm6.ProductGroupBM6DelDays;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence for the per-delivery-day children of product group BM6 records.
 */
public interface IPDProductGroupBM6DelDays extends IPDPOChild<ProductGroupBM6DelDays> {

    /**
     * Create a completely new record for PG BM6 DelDays or stores the modifications
     *
     * @param pgBM6DelDays the productGroup BM6 DelDays pair that must be stored or created
     * @throws ServerArchipelException
     */
    void createOrStorePGBM6DelDays(ProductGroupBM6DelDays pgBM6DelDays) throws ServerArchipelException;
}
