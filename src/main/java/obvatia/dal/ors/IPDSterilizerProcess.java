/*
 * Narrows the generic persistence delegate to SterilizerProcess objects and adds no methods.
 */
package obvatia.dal.ors;

import obvatia.bl.ors.SterilizerProcess;
import obvatia.dal.IPersistenceDelegate;

public interface IPDSterilizerProcess extends IPersistenceDelegate<SterilizerProcess> {

}
