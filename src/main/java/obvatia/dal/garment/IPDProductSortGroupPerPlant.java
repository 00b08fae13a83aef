package obvatia.dal.garment;

import obvatia.bl.garment.ProductSortGroupPerPlant;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: Persistence delegate - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for ProductSortGroupPerPlant</i>
 * Persistence delegate for class ProductSortGroupPerPlant
 */
public interface IPDProductSortGroupPerPlant extends IPersistenceDelegate<ProductSortGroupPerPlant> {

    /**
     * what: get the maximum sequence for Product Sort Group per plant
     * @param plantID
     * @return
     * @throws ServerArchipelException
     */
    int getMaxSequencePerPlant(long plantID) throws ServerArchipelException;
}
