/*
 * Child persistence contract for ContainersPerPNStop that adds nothing to IPDPOChild.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ContainersPerPNStop;
import obvatia.dal.IPDPOChild;

public interface IPDContainersPerPNStop extends IPDPOChild<ContainersPerPNStop>  {

}
