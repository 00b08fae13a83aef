package obvatia.dal.garment;

import obvatia.bl.garment.OOSRestriction;
import obvatia.dal.IPersistenceDelegate;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: Persistence delegate - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for OOSRestriction</i>
 * Persistence delegate for class OOSRestriction
 * <p>
 */
public interface IPDOOSRestriction extends IPersistenceDelegate<OOSRestriction> {
}
