package obvatia.dal.garment;

import obvatia.bl.garment.PickListStockTransaction;
import obvatia.dal.IPDPOChild;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: PDPOChild - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for PickListStockTransaction</i>
 * Persistence delegate for class PickListStockTransaction
 */
public interface IPDPickListStockTransaction extends IPDPOChild<PickListStockTransaction> {
}
