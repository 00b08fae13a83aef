package obvatia.dal.garment;

import obvatia.bl.garment.POSplitCriterionType;
import obvatia.dal.IPersistenceDelegate;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: Persistence delegate - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for POSplitCriterionType</i>
 * Persistence delegate for class POSplitCriterionType
 */
public interface IPDPOSplitCriterionType extends IPersistenceDelegate<POSplitCriterionType> {
}
