package obvatia.dal.contract;

import obvatia.bl.contract.ContractWearerFunction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * The Interface IPDContractWearerFunction.
 */
public interface IPDContractWearerFunction extends
		IPersistenceDelegate<ContractWearerFunction> {

	/**
	 * Gets the available contract wearer functions.
	 * 
	 * @param contractID
	 *            the contract id
	 * @return the available contract wearer functions
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<ContractWearerFunction> getAvailableContractWearerFunctions(
			long contractID) throws ServerArchipelException;

	/**
	 * Creates the contract wearer function cust.
	 * 
	 * @param wearerFunctionID
	 *            the wearer function id
	 * @param contractCustomerID
	 *            the contract customer id
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public void createContractWearerFunctionCust(long wearerFunctionID,
			long contractCustomerID) throws ServerArchipelException;

	/**
	 * Load prices.
	 * 
	 * @param cwf
	 *            the cwf
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public void loadPrices(ContractWearerFunction cwf)
			throws ServerArchipelException;

}
