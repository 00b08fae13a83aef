package obvatia.dal.contract;

import obvatia.bl.contract.ContractBrand;
import obvatia.dal.IPDPOChild;

/**
 *
 * Interface for PDContractBrand
 */
public interface IPDContractBrand extends IPDPOChild<ContractBrand> {
    
}
