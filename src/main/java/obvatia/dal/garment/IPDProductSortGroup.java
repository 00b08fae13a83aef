package obvatia.dal.garment;

import obvatia.bl.garment.ProductSortGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: Persistence delegate - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for ProductSortGroup</i>
 * Persistence delegate for class ProductSortGroup
 */
public interface IPDProductSortGroup extends IPersistenceDelegate<ProductSortGroup> {

    /**
     * what: get PO Product Sort Group description by its code
     * @param sortGroupCode
     * @return
     * @throws ServerArchipelException
     */
    String getDescriptionByCode(String sortGroupCode) throws ServerArchipelException;

}
