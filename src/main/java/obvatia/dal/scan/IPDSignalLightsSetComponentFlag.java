/*
 * Child persistence contract for SignalLightsSetComponentFlag, adding nothing to IPDPOChild.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.SignalLightsSetComponentFlag;
import obvatia.dal.IPDPOChild;

public interface IPDSignalLightsSetComponentFlag extends IPDPOChild<SignalLightsSetComponentFlag>
{
}
