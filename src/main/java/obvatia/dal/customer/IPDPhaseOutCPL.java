package obvatia.dal.customer;

import obvatia.bl.customer.PhaseOutCPL;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for PhaseOutCPL.
 */
public interface IPDPhaseOutCPL extends IPersistenceDelegate<PhaseOutCPL> {
    /**
     * Tells whether phase-out data exists for the product list per distribution point.
     */
    public boolean existsPhaseOutCPL(long plpdpID)throws ServerArchipelException;
}
