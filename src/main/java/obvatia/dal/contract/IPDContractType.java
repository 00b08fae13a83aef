package obvatia.dal.contract;

import obvatia.bl.contract.ContractType;
import obvatia.dal.IPersistenceDelegate;

/**
 * The Interface IPDContractType.
 * 
 * {@link ContractType}
 */
public interface IPDContractType extends IPersistenceDelegate<ContractType> {}
