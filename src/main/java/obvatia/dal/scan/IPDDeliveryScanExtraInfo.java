/*
 * Declares no operations beyond the generic IPersistenceDelegate contract for
 * DeliveryScanExtraInfo.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.DeliveryScanExtraInfo;
import obvatia.dal.IPersistenceDelegate;

public interface IPDDeliveryScanExtraInfo extends IPersistenceDelegate<DeliveryScanExtraInfo> {

}
