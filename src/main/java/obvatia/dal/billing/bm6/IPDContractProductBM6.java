package obvatia.dal.billing.bm6;

import obvatia.bl.billing.bm6.ContractProductBM6;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.contract.DTOCustomerContractCompliancy;
import obvatia.dto.contract.DTOProductCompliancyStatus;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Persistence operations for contract product BM6 records and their compliancy reports.
 */
public interface IPDContractProductBM6 extends IPersistenceDelegate<ContractProductBM6> {

    /**
     * Create a completely new record for contract product BM6 or stores the modifications
     *
     * @param contractProductBM6 the cp record that must be stored or created
     * @throws ServerArchipelException
     */
    void createOrStoreContractProductBM6(ContractProductBM6 contractProductBM6) throws ServerArchipelException;

    /**
     * Checks for a BM6 record by contract product ID, not by BM6 record ID.
     */
    boolean existsCPBM6(final long contractProductID) throws ServerArchipelException;

    /**
     * Checks whether the contract product is set for BM6
     *
     * @param contractProductBM6ID the ID of the contract product bm6
     * @return true if the getIsSelectedBM6 is SELECTED
     * @throws ServerArchipelException
     */
    boolean isContractProductBM6(final long contractProductBM6ID) throws ServerArchipelException;

    /**
     * Get the contract product billing method 6 compliancy report
     *
     * @param customerId the id of the customer to check compliance
     * @return list of DTO Customer Contract contract compliancy which contains the customer contract product BM6 Compliancy details
     * @throws ServerArchipelException
     */
    List<DTOCustomerContractCompliancy> getCustomerContractProductBillingMethod6Compliancy(long customerId) throws ServerArchipelException;

    /**
     * Get all the customers where only BM6 can be made on the particular product
     *
     * @return list of IDs from customer where the BM6 can be made
     * @throws ServerArchipelException
     */
    List<Long> getOnlyBM6Customers(List<Long> customerIds, long productID) throws ServerArchipelException;

    /**
     * Get the one off and inventory percentage settings for every product group this product is part of
     *
     * @param productID product id which to check
     * @param customerID customer id which to check
     */
    List<DTOProductCompliancyStatus> getProductBM6CompliancyStatus(final long productID, long customerID) throws ServerArchipelException;
}
