package obvatia.dal.billing;

import obvatia.bl.billing.States;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * A persistence delegate interface for States
 */
public interface IPDStates extends IPersistenceDelegate<States> {
	

	/**
	 * The method gets the state from the SC database.
	 * It is called with the abbreviation of the state.
	 * 
	 * @param code
	 * @return the state DOM object.
	 * @throws an ServerArchipelException in case none can be found
	 */
	public States getState(String code) throws ServerArchipelException;
	
	/**
	 * The method gets the state based on the TaxAuthority
	 * 
	 * @param taxAuthorityCode
	 * @throws ServerArchipelException
	 */
	public States getStateByTaxAuthority(String taxAuthorityCode) throws ServerArchipelException;
	
	
}
