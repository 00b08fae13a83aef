package obvatia.dal.contract;

import obvatia.bl.contract.ContractDefWearInvPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Child persistence delegate for default wearer inventory prices.
 */
public interface IPDContractDefWearInvPrice extends IPDPOChild<ContractDefWearInvPrice> {

    /**
     * Resolves the price that currently applies for the contract standard inventory.
     */
    IPOPrice getActualPrice(long contractStdInventoryID) throws ServerArchipelException;

}
