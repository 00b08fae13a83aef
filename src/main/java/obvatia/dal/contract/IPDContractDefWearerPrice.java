/*
 * Persistence delegate for ContractDefWearerPrice that resolves the actual IPOPrice for a contract
 * ID.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractDefWearerPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDContractDefWearerPrice extends IPDPOChild<ContractDefWearerPrice> {

    IPOPrice getActualPrice(long contractID) throws ServerArchipelException;
}
