package obvatia.dal.garment;

import obvatia.bl.garment.PickListLineAS;
import obvatia.dal.IPDPOChild;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: PDPOChild - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Default template for PickListLineAS class</i>
 * Persistence delegate class for table PT_PICK_LIST_LINE_AS
 */
public interface IPDPickListLineAS extends IPDPOChild<PickListLineAS>  {
}
