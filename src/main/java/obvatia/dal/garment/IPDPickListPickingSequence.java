package obvatia.dal.garment;

import obvatia.bl.garment.PickListPickingSequence;
import obvatia.dal.IPDPOChild;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: PDPOChild - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for PickListPickingSequence</i>
 * Persistence delegate for class PickListPickingSequence
 */
public interface IPDPickListPickingSequence extends IPDPOChild<PickListPickingSequence> {
}
