/*
 * Declares ContractProductAddBilling persistence plus two lookups by contract product id: whether
 * a residual value scheme exists, and that scheme's id as a long.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractProductAddBilling;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDContractProductAddBilling extends IPersistenceDelegate<ContractProductAddBilling> {

	public boolean existsResidualValueScheme(long contractProductID) throws ServerArchipelException;

	public long getResidualValueSchemeIDForContractProduct(long contractProductID) throws ServerArchipelException;

}
