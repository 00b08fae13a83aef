/*
 * Persistence delegate for ContractCustomer links, which attach a customer to a contract;
 * child-object handling comes from IPDPOChild. Most methods either look links up by contract or
 * customer ID, or pair a list getter with a boolean exists query for one target, such as a
 * product, wearer function, emblem template or special charge. Others apply bulk updates when a
 * contract is extended, terminated or reactivated, or return per-area compliancy rows as
 * DTOCustomerContractCompliancy lists. Dates arrive as java.sql.Date or as long values depending
 * on the method, so callers must match each signature.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.contract.ContractCustomerDTO;
import obvatia.bl.customer.Customer;
import obvatia.dal.IPDPOChild;
import obvatia.dto.DTOCode;
import obvatia.dto.contract.DTOContractCustomerForQuantityControl;
import obvatia.dto.contract.DTOCustomerContractCompliancy;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPDContractCustomer extends IPDPOChild<ContractCustomer> {

    /**
     * Returns an untyped ArrayList, so callers cast each element themselves.
     */
    ArrayList loadAll(long contractID, boolean b) throws ServerArchipelException;

    /**
     * Filters by SelectionCriteria plus mode, rootClass, the customer and the account performing
     * the action. The result is an untyped ArrayList.
     */
    ArrayList loadAllAvailableContracts(SelectionCriteria selection, int mode, String rootClass, long customerID, long accountIDHavingAction) throws ServerArchipelException;

    boolean hasDifferentMasterAccount(long customerID, long masterAccountID) throws ServerArchipelException;

    void putEndDateOnCustPriceLists(ContractCustomer o, boolean bReactivating) throws ServerArchipelException;

    /**
     * This is one of three methods that take a whole ContractCustomer and write it back. The
     * others are updateEndDateOnCustContract and updateContractCustomer.
     */
    void updatePO(ContractCustomer o) throws ServerArchipelException;

    void updateEndDateOnCustContract(ContractCustomer o) throws ServerArchipelException;

    /**
     * runInBackground travels with the query, as it does in IPDContractEmbTemp.getCollection.
     */
    ArrayList<ContractCustomer> getActiveContractCustomersForContractID(long contractID, boolean runInBackground) throws ServerArchipelException;

    /**
     * The end and termination dates in this method and the next are long values, while
     * getActiveContractCustomer and the overlap queries take java.sql.Date.
     */
    ArrayList<ContractCustomer> getContractCustomersForContractIDAndEndDate(long contractID, long endDate) throws ServerArchipelException;

    ArrayList<ContractCustomer> getContractCustomersForContractIDAndTerminationDate(long contractID, long terminationDate) throws ServerArchipelException;

    /**
     * Takes a List plus both the original and the extended contract IDs. The terminated
     * counterpart below takes an ArrayList and a long new end date instead.
     */
    void updateContractCustomersForExtendedContract(List<ContractCustomer> contractCustomers, long originalContractID, long extendedContractID) throws ServerArchipelException;

    void updateContractCustomersForTerminatedContract(ArrayList<ContractCustomer> contractCustomers, long newEndDate) throws ServerArchipelException;

    ArrayList<ContractCustomer> getContractCustomerForContractID(long contractID, boolean isActive) throws ServerArchipelException;

    ArrayList<ContractCustomer> getContractCustomerCollectionForCombo(long masterAccountID, long customerID, long contractTypeID) throws ServerArchipelException;

    boolean hasCustomerAlreadyBillingOrAllInclusiveContract(long customerID, long contractNumber, long contractType) throws ServerArchipelException;

    void updateContractCustomer(ContractCustomer contractCustomer) throws ServerArchipelException;

    /**
     * Returns a single ContractCustomer for the customer and the java.sql.Date, not a list.
     */
    ContractCustomer getActiveContractCustomer(long customerID, Date date) throws ServerArchipelException;

    ArrayList<ContractCustomer> getAllContractCustomerForProcessing(long contractID) throws ServerArchipelException;

    /**
     * Returns Contract objects rather than ContractCustomer links, filtered by customer, contract
     * type, location and an inactive contract object ID.
     */
    ArrayList<Contract> getAllActiveContractAs(long customerID, long contractTypeID, long locationID, long inactiveContractObjectID) throws ServerArchipelException;

    /**
     * Accepts an untyped ArrayList of contract customers to store under contractIDTo.
     */
    void storeContractCustomer(long contractIDTo, ArrayList contractCustomers) throws ServerArchipelException;

    /**
     * Reports progress through the ProxyCallbackProgressListener and returns a list of Contract
     * objects for the customer and endDate.
     */
    ArrayList<Contract> setContractsPerCustomerInactive(ProxyCallbackProgressListener progressListener, Customer customer, Date endDate) throws ServerArchipelException;

    boolean hasCustomerDefinedAnyContract(long customerID) throws ServerArchipelException;

    /**
     * The compliancy getters from here to getCustomerPricingCompliancyForContractProduct each
     * return DTOCustomerContractCompliancy rows for one contract, one method per area. This one
     * returns an ArrayList; the rest return List.
     */
    ArrayList<DTOCustomerContractCompliancy> getCustomerContractCompliancyList(long contractID) throws ServerArchipelException;

    List<DTOCustomerContractCompliancy> getCustomerContractProductBillingCompliancy(long contractID) throws ServerArchipelException;

    List<DTOCustomerContractCompliancy> getCustomerContractProductLogisticsCompliancy(long contractID) throws ServerArchipelException;

    List<DTOCustomerContractCompliancy> getCustomerContractProductMiscellaneousCompliancy(long contractID) throws ServerArchipelException;

    List<DTOCustomerContractCompliancy> getCustomerBudgetProtectionForContractProduct(long contractID) throws ServerArchipelException;

    /**
     * Takes its contract key as cId; the neighbouring getters call it contractID.
     */
    List<DTOCustomerContractCompliancy> getCustomerContractProductBudgetProtection(long cId) throws ServerArchipelException;

    List<DTOCustomerContractCompliancy> getCustomerContractProductPricingCompliancy(long contractID) throws ServerArchipelException;

    List<DTOCustomerContractCompliancy> getCustomerContractProductImageCare(long contractID) throws ServerArchipelException;

    List<DTOCustomerContractCompliancy> getCustomerContractProductDeliveryFrequencyCompliancy(long contractID)  throws ServerArchipelException;

    List<DTOCustomerContractCompliancy> getCustomerBillingCompliancyForContractProduct(long contractID) throws ServerArchipelException;

    List<DTOCustomerContractCompliancy> getCustomerMiscellaneousCompliancyForContractProduct(long contractID) throws ServerArchipelException;

    List<DTOCustomerContractCompliancy> getCustomerLogisticsCompliancyForContractProduct(long contractID) throws ServerArchipelException;

    List<DTOCustomerContractCompliancy> getCustomerImageCareCompliancyForContractProduct(long contractID) throws ServerArchipelException;

    List<DTOCustomerContractCompliancy> getCustomerAddBillingCompliancyForContractProduct(long contractID) throws ServerArchipelException;

    List<DTOCustomerContractCompliancy> getCustomerPricingCompliancyForContractProduct(long contractID) throws ServerArchipelException;

    /**
     * Pairs with existsAvailableContractCustomersForAddingProduct, which only answers whether any
     * exist. Its third flag is activeOnly rather than forCompliancy.
     */
    ArrayList<ContractCustomer>  getAvailableContractCustomersForAddingProduct(long contractID, long productID, boolean forCompliancy) throws ServerArchipelException;

    boolean existsAvailableContractCustomersForAddingProduct(long contractID, long productID, boolean activeOnly)  throws ServerArchipelException;

    boolean allowNonContractProductsForSpecificCustomer(long customerID) throws ServerArchipelException;

    boolean existCustomersLinkedToContract(long contractID) throws ServerArchipelException;

    /**
     * Narrows candidates by contract type, location, current contract, master account, the
     * lastFmString text, one excluded customer and the start date.
     */
    ArrayList<ContractCustomer> getAvailableCustomersForAddingToPrimaryContract(long contractTypeID, long locationID, long currentContractID, long masterAccountID, String lastFmString, long customerToExclude, Date startDate) throws ServerArchipelException;

    /**
     * Returns only the link's ID for the contract and customer pair; getContractCustomer returns
     * the full object for the same pair.
     */
    long getContractCustomerID(long contractID, long customerID) throws ServerArchipelException;

    void changeEndDateOnReactivatedContract(Contract contract, long longTime, List<Long> contractCustomerToChange) throws ServerArchipelException;

    ArrayList<ContractCustomer> getAvailableCustomersForAddingToSecondaryContract(long contractFromID, long contractToID, long masterAccountID, long locationID, String tfFilterText, long customerID) throws ServerArchipelException;

    /**
     * Takes processTime as a long. updateInstallDate, next, writes a long installation date for
     * one contract customer ID.
     */
    boolean existsActiveContractCustomerWithoutInstallDate(long processTime) throws ServerArchipelException;

    void updateInstallDate(long contractCustomerID, long installationDate) throws ServerArchipelException;

    boolean existContractsLinkedToCustomer(long customerID) throws ServerArchipelException;

    List<ContractCustomer> getAvailableContractCustomersForAddingWearerFunction(long contractID, long wearerFunctionID) throws ServerArchipelException;

    boolean existAvailableContractCustomersForAddingWearerFunction(long contractID, long wearerFunctionID) throws ServerArchipelException;

    /**
     * This read and updateContractCustomersForQuantityControl form a pair: the DTO list loaded
     * here can be edited and passed back to be written.
     */
    List<DTOContractCustomerForQuantityControl> getContractCustomersForQuantityControl(long contractID) throws ServerArchipelException;

    void updateContractCustomersForQuantityControl(List<DTOContractCustomerForQuantityControl> contractCustomerDTOs) throws ServerArchipelException;

    ContractCustomer getContractCustomer(long contractID, long customerID) throws ServerArchipelException;

    List<ContractCustomer> getAvailableContractCustomersForAddingEmblemTemplates(long contractID, long emblemTemplateID) throws ServerArchipelException;

    boolean existAvailableContractCustomersForAddingEmblemTemplate(long contractID, long emblemTemplateID) throws ServerArchipelException;

    boolean existAvailableContractCustomersForAddingSpecialCharge(long contractID, long specialCharge) throws ServerArchipelException;

    List<ContractCustomer> getAvailableContractCustomersForAddingSpecialCharges(long contractID, long specialChargeID) throws ServerArchipelException;

    List<DTOCustomerContractCompliancy> getCustomerDeliveryFrequencyForContractProduct(long contractID) throws ServerArchipelException;

    List<ContractCustomer> getContractCustomersForActivePLPC(long contractID, long productID, boolean isWorkOrder) throws ServerArchipelException;

    /**
     * Returns a map from Long keys to java.sql.Date values.
     */
    Map<Long, Date> getContractCustomerInstallDate(long prevVal, Date contractCustomerInstallDate) throws ServerArchipelException;

    List<Long> getContractCustomerIDsFromContractIDsList(List<Long> contractCustomerIDs) throws ServerArchipelException;

    /**
     * Returns a String contract code, not a boolean, for the given link and the startDate to
     * endDate range.
     */
    String getContractCodeForCustomersThatOverlapOnDifferentContracts(ContractCustomer contractCustomer, Date startDate, Date endDate) throws ServerArchipelException;

    List<ContractCustomerDTO> getOverlappingContractCustomersByContract(long contractID, Date endDate) throws ServerArchipelException;

    List<ContractCustomer> getContractCustomerForContractIDAndSameEndDate(long contractID, long endDate) throws ServerArchipelException;

    ArrayList<ContractCustomer> getActiveContractCustomersWithInfoForContractID(long contractID) throws ServerArchipelException;

    DTOCode getPrimaryContractInfoForCustomerID(long customerID, Date endDate) throws ServerArchipelException;

    List<ContractCustomerDTO> getContractCustomersWithDifferentContractUsage(long contractID, int primaryContractID) throws ServerArchipelException;

    boolean hasNonContractProductsOnContract(long contractID) throws ServerArchipelException;

    List<Long> getLastInactiveContractCustomer(long contractID) throws ServerArchipelException;

}
