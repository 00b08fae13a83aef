/*
 * Persistence contract for Chain objects that adds one business-unit-scoped lookup to the generic
 * delegate.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Chain;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDChain extends IPersistenceDelegate<Chain> {

    /**
     * Lookup failures surface as ServerArchipelException rather than an empty list.
     */
    public List<Chain> getChainsForDebtorsForBusinessUnit(long businessUnitId) throws ServerArchipelException;
}
