package obvatia.dal.contract;

import obvatia.bl.contract.ContractStdInventory;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * The Interface IPDContractStdInventory.
 */
public interface IPDContractStdInventory extends IPDPOChild<ContractStdInventory> {

    /**
     * Load prices.
     * 
     * @param csi
     *            the csi
     * @throws ServerArchipelException
     *             the server archipel exception
     */
    void loadPrices(ContractStdInventory csi) throws ServerArchipelException;

    /**
     * Exists plpc.
     * 
     * @param productID
     *            the product id
     * @param csi
     *            the csi
     * @return true, if successful
     * @throws ServerArchipelException
     *             the server archipel exception
     */
    boolean existsPLPC(long productID, ContractStdInventory csi)
            throws ServerArchipelException;

    /**
     * Removes the contract customer standard inventory.
     *
     * @param contractID the contract id
     * @param contractCustomerID the contract customer id
     * @throws ServerArchipelException the server archipel exception
     */
    void removeContractCustomerStandardInventory(long contractID,
            long contractCustomerID) throws ServerArchipelException;
}
