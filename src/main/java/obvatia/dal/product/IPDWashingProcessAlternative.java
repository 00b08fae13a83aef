package obvatia.dal.product;

import obvatia.bl.product.WashingProcessAlternative;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Child-record delegate for the alternatives of a washing process.
 */
public interface IPDWashingProcessAlternative
    extends IPDPOChild<WashingProcessAlternative>
{
    void removeAllAlternativePerWashingProcess(long p_washingProcessID)
    throws ServerArchipelException;

    /**
     * Tells whether the first process is the second or is recorded as an alternative of it.
     */
    boolean washingProcessMatchesAlternative(long washingProcessToCheck, long washingProcessForAlternatives)
    throws ServerArchipelException;
}
