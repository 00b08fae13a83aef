package obvatia.dal.contract;

import obvatia.bl.contract.ContractQM;
import obvatia.dal.IPDPOChild;

/**
 * The Interface IPDContractQM.
 * 
 * {@link ContractQM}
 */
public interface IPDContractQM extends IPDPOChild<ContractQM> {}
