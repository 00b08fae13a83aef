package obvatia.dal.billing.bm6;

import obvatia.bl.billing.bm6.ProductBM6;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence for product BM6 records.
 */
public interface IPDProductBM6 extends IPersistenceDelegate<ProductBM6> {

    /**
     * Create a completely new record for product BM6 or stores the modifications
     *
     * @param productBM6 the product record that must be stored or created
     * @throws ServerArchipelException
     */
    void createOrStoreProductBM6(ProductBM6 productBM6) throws ServerArchipelException;
}
