package obvatia.dal.contract;

import obvatia.bl.contract.ContractAmendment;
import obvatia.dal.IPersistenceDelegate;

/**
 *
 * Interface for PDContractAmendment
 */
public interface IPDContractAmendment extends IPersistenceDelegate<ContractAmendment> {
    
}
