package obvatia.dal.contract;

import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.contract.ContractSpecialCharge;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * The Interface IPDContractSpecialCharge.
 */
public interface IPDContractSpecialCharge extends IPersistenceDelegate<ContractSpecialCharge> {

    /**
     * Store contract special charges.
     * 
     * @param contractID
     *            the contract id
     * @param specialCharges
     *            the special charges
     * @return the list
     * @throws ServerArchipelException
     *             the server archipel exception
     */
    List storeContractSpecialCharges(long contractID, List<SpecialCharge> specialCharges)
            throws ServerArchipelException;

    /**
     * Removes the contract special charge childs.
     * 
     * @param newContractID
     *            the new contract id
     * @param parentContractID
     *            the parent contract id
     * @throws ServerArchipelException
     *             the server archipel exception
     */
    void removeContractSpecialChargeChilds(long newContractID, long parentContractID)
            throws ServerArchipelException;

    /**
     * Creates the contract special charge cust.
     * 
     * @param csc
     *            the csc
     * @param contractCustomerID
     *            the contract customer id
     * @throws ServerArchipelException
     *             the server archipel exception
     */
    void createContractSpecialChargeCust(ContractSpecialCharge csc, long contractCustomerID)
            throws ServerArchipelException;

    /**
     * Load all contract special charges for customer.
     * 
     * @param customerID
     *            the customer id
     * @return the list
     * @throws ServerArchipelException
     *             the server archipel exception
     */
    List<ContractSpecialCharge> loadAllContractSpecialChargesForCustomer(long customerID)
            throws ServerArchipelException;

    /**
     * Convert to contract special charge.
     * 
     * @param list
     *            the list
     * @param contractID
     *            the contract id
     * @return the list
     * @throws ServerArchipelException
     *             the server archipel exception
     */
    List convertToContractSpecialCharge(List list, long contractID)
            throws ServerArchipelException;

    /**
     * Exist sp charge on active contract customers.
     * 
     * @param spChargeID
     *            the sp charge id
     * @param customerID
     *            the customer id
     * @return true, if successful
     * @throws ServerArchipelException
     *             the server archipel exception
     */
    boolean existSPChargeOnActiveContractCustomers(long spChargeID, long customerID)
            throws ServerArchipelException;

    /**
     * Removes the contract customer special charges.
     * 
     * @param contractID
     *            the contract id
     * @param customerID
     *            the customer id
     * @throws ServerArchipelException
     *             the server archipel exception
     */
    void removeContractCustomerSpecialCharges(long contractID, long customerID)
            throws ServerArchipelException;
}
