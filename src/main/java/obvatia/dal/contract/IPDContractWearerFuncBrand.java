package obvatia.dal.contract;

import obvatia.bl.contract.ContractWearerFuncBrand;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * The Interface IPDContractWearerFuncBrand.
 */
public interface IPDContractWearerFuncBrand extends
		IPDPOChild<ContractWearerFuncBrand> {

	/**
	 * Gets the available contract wearer functions for brand.
	 * 
	 * @param brandID
	 *            the brand id
	 * @param contractID
	 *            the contract id
	 * @return the available contract wearer functions for brand
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<ContractWearerFuncBrand> getAvailableContractWearerFunctionsForBrand(
			long contractID, long brandID) throws ServerArchipelException;
}
