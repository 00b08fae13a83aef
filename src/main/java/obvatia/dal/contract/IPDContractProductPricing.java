/*
 * Declares ContractProductPricing persistence as an IPDPOChild delegate. It adds one query mapping
 * Long ids to arrays of boxed Double charge values for a contract and customer, so array entries
 * can be null.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractProductPricing;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.Map;

public interface IPDContractProductPricing extends IPDPOChild<ContractProductPricing>{

	Map<Long, Double[]> getContractProductChargeValuesForCompliancy(long contractID, long customerID) throws ServerArchipelException;   
}
