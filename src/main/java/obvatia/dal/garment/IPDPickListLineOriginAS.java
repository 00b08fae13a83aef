package obvatia.dal.garment;

import obvatia.bl.garment.PickListLineOriginAS;
import obvatia.dal.IPersistenceDelegate;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: Persistence delegate - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for PickListLineOriginAS</i>
 * Persistence delegate for class PickListLineOriginAS
 */
public interface IPDPickListLineOriginAS extends IPersistenceDelegate<PickListLineOriginAS> {
}
