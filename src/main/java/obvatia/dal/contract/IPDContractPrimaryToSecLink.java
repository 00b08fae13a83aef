/*
 * Declares lookups over ContractPrimaryToSecLink records. They fetch the primary Contract for a
 * secondary contract id, an end date as a long, and the ids of all secondary contracts of a
 * primary one.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractPrimaryToSecLink;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDContractPrimaryToSecLink extends IPersistenceDelegate<ContractPrimaryToSecLink> {

	Contract getPrimaryContract(long theSecondaryContractID) throws ServerArchipelException;
	
	/**
	 * queryForCategory is an int selector passed along with the contract id and a date given as a
	 * long.
	 */
	public long getRelatedEndDate(long valContractID,long valDate,int queryForCategory) throws ServerArchipelException;

	public ArrayList<Long> getAllSecondaryContracts(long primaryContractID) throws ServerArchipelException;
}
