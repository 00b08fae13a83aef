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
     * Moves the flag at position fromPos of the set to position toPos.
     */
    void switchPositionOfFlag(long setID, short fromPos, short toPos) throws ServerArchipelException;
}
