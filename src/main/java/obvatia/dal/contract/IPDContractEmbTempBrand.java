/*
 * Persistence delegate for ContractEmbTempBrand child objects, listing a contract's available
 * emblem templates for one brand ID.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractEmbTempBrand;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDContractEmbTempBrand extends IPDPOChild<ContractEmbTempBrand> {

    ArrayList<ContractEmbTempBrand> getAvailableContractEmblemTemplatesForBrand(long contractID, long brandID) throws ServerArchipelException;
}
