package obvatia.dal.contract;

import obvatia.bl.contract.ContractAmendmentType;
import obvatia.dal.IPersistenceDelegate;

/**
 *
 * Interface for PDContractAmendmentType
 */
public interface IPDContractAmendmentType extends IPersistenceDelegate<ContractAmendmentType> {
    
}
