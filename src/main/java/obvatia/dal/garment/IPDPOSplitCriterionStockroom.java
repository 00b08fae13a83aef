package obvatia.dal.garment;

import obvatia.bl.garment.POSplitCriterionStockroom;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: PDPOChild - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for POSplitCriterionStockroom</i>
 * Persistence delegate for class POSplitCriterionStockroom
 */
public interface IPDPOSplitCriterionStockroom extends IPDPOChild<POSplitCriterionStockroom> {

    /**
     * what: remove a row from table POSplitCriterionStockroom with a given ID_Stockroom and ID_POSplitCriterion
     * @param ID_Stockroom
     * @param ID_POSplitCriterion
     * @throws ServerArchipelException
     */
    void removePoSplitCriterionStockroom(long ID_Stockroom, long ID_POSplitCriterion)throws ServerArchipelException;
}
