package obvatia.dal.scan;

import obvatia.bl.scan.SignalLightsSetComponent;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Child delegate for signal-light set components, with an extra flag reordering call.
 */
public interface IPDSignalLightsSetComponent extends IPDPOChild<SignalLightsSetComponent>
{
    /**
     * Swaps the positions of two flags of one component, given as two short index values.
     */
    void switchPositionOfFlag(long signalLightsSetComponentID, short fromPos, short toPos) throws ServerArchipelException;
}
