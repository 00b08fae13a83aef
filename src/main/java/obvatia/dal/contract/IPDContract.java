package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCustomerGainLoss;
import obvatia.bl.contract.ContractDTO;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTOCode;
import obvatia.dto.plant.DTOEmployee;
import obvatia.dto.ra.RSContractsDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * PDContract persistence delegate interface
 */
public interface IPDContract extends IPersistenceDelegate<Contract> {

    /**
     * Update contract prices
     *
     * @param pp - plant process
     * @throws ServerArchipelException
     */
    public void updateContractPrices(PlantProcess pp) throws ServerArchipelException;

    /**
     * Batch process to extend contracts
     *
     * @param pp - plant process
     * @throws ServerArchipelException
     */
    public void automaticExtendContracts(PlantProcess pp) throws ServerArchipelException;

    /**
     * Method is used for loading data for contract customer(loads employee
     * information).
     *
     * @param po - contract customer
     * @throws ServerArchipelException
     */
    public void loadEmployeeData(PersistentObject po) throws ServerArchipelException;

    /**
     * Method returns contracts for commission extension
     *
     * @param processID - process id for which we retrieve data
     * @param extensionDate - extension date
     * @return - collection of contracts that requires commission extension
     * @throws ServerArchipelException
     */
    public ArrayList getContractsForCommissionExtension(long processID, Date extensionDate) throws ServerArchipelException;

    /**
     * Update contract for new person(person replacing old person on contract
     * fields)
     *
     * @param oldPersonID - old person id
     * @param newPersonID - new person id
     * @throws ServerArchipelException
     */
    public void updateContractForReplacedPerson(long oldPersonID, long newPersonID) throws ServerArchipelException;

    /**
     * Check if exists contracts for customer with provided scheduled end date
     *
     * @param customerID - customer for which we check if we have contracts with
     * provided scheduled end date
     * @param scheduledEndDate - scheduled end date for contract
     * @return - boolean value
     * @throws ServerArchipelException
     */
    public boolean existsContractsWithOldScheduledEndDate(long customerID, long scheduledEndDate) throws ServerArchipelException;

    /**
     * Check for existing contracts for customer with provided scheduledEndDate
     * and ACTIVE status
     *
     * @param customerID - customer for which we check if contracts exists
     * @param scheduledEndDate - scheduled end date for contract
     * @return - - boolean value
     * @throws ServerArchipelException
     */
    public boolean existsActiveContractsWithOldScheduledEndDate(long customerID, long scheduledEndDate) throws ServerArchipelException;

    /**
     * Update contracts for a new scheduled end date
     *
     * @param customerID - customer id for which we extend contracts
     * @param oldScheduledEndDate - old end date for contracts
     * @param newScheduledEndDate - new end date for contracts
     * @throws ServerArchipelException
     */
    public void updateContractsWithNewScheduledEndDate(long customerID, Date oldScheduledEndDate, Date newScheduledEndDate) throws ServerArchipelException;

    /**
     * Retrieve contract using contract criteria provided. Only Master agreement
     * type contracts are retrieved
     *
     * @param sc - selection criteria for contracts
     * @return - list of filtered contracts
     * @throws ServerArchipelException
     */
    public ArrayList<Contract> getCollectionForMasterAgreement(SelectionCriteria sc) throws ServerArchipelException;

    /**
     * Update extended contract (contract which is renewed or extended) with
     * information related to extension (status, date etc..)
     *
     * @param contractID - id of the contract to be extended
     * @param customerID - customer for which contract is extended
     * @param statusID - new status
     * @param sysUserID - system user who extends contract
     * @param extendedContractID - id of the new extension contract
     * @throws ServerArchipelException
     */
    public void updateExtendedContract(long contractID, long customerID, int statusID, long sysUserID, long extendedContractID)
            throws ServerArchipelException;

    /**
     * Update terminated contract with termination information
     *
     * @param contractID - id of the contract to be terminated
     * @param customerID - customer id for which contract is terminated
     * @param terminationID - id of the termination contract
     * @param sysUserID - system user id who terminated contracts
     * @param statusID - new status (for example terminated, end of amend)
     * @throws ServerArchipelException
     */
    public void updateTerminatedContract(long contractID, long customerID, long terminationID, long sysUserID, long statusID)
            throws ServerArchipelException;

    /**
     * Check if system user is in a specific group
     *
     * @param sysUserID - system user we are checking
     * @param groupID - group id for which we check membership
     * @return - value of true if user is in group otherwise false
     * @throws ServerArchipelException
     */
    public boolean isSystemUserInMaintenanceGroup(long sysUserID, long groupID) throws ServerArchipelException;

    /**
     * Extract active billing contract for customer
     *
     * @param customerID - customer for which id is extracted
     * @return - return billing contract active for customer
     * @throws ServerArchipelException
     */
    public Contract getActiveBillingOrAllInclusiveContractIDForCustomer(long customerID) throws ServerArchipelException;

    /**
     * Update contract for components products
     *
     * @param contractID - the contract id for which to update
     * @param value - the value to be set
     * @throws ServerArchipelException
     */
    public void updateContractForComponentsProducts(long contractID, boolean value) throws ServerArchipelException;

    /**
     * Extract rental/serialized contracts for rental agreement
     *
     * @param customerIDs - customer for which contracts are extracted
     * @param installDate - install date of the rental agreement
     * @param processID - process id
     * @return - return rental contracts information
     * @throws ServerArchipelException
     */
    public List<RSContractsDTO> getAllRSContractsForRA(List<Long> customerIDs, Date installDate, long processID) throws ServerArchipelException;

    /**
     * get All rental/serialized contracts for specified order plant to create
     * RA for RA schedule process
     */
    public List<RSContractsDTO> getRSContractsFromPlantForRA(Date ServiceDate, long plantID) throws ServerArchipelException;

    /**
     * Extract contract name using PLPC ID
     *
     * @param plpcID - PLPC for which we extract contract information
     * @return - contract name
     * @throws ServerArchipelException
     */
    public String getContractDescriptionFromProductPLPC_ID(long plpcID) throws ServerArchipelException;

    /**
     * Extract contract name using product contract ID
     *
     * @param productContractID - product contract for which we extract contract
     * information
     * @return - contract name
     * @throws ServerArchipelException
     */
    public String getContractDescriptionFromProductContractID(long productContractID) throws ServerArchipelException;

    /**
     * Get check emb posn, EmbClass, EmbColor, Max/min garment per
     * (comp,div,gen) changes to contract, of selected contract in contract
     * adjustment
     *
     * @param contractID - contract id for which compliancy data is extracted
     * @return - Array containing editable values for contract
     * @throws ServerArchipelException
     */
    public ArrayList<Boolean> getEditableValuesFromContractForContractAdjustmentOnRouteCheckIn(long contractID) throws ServerArchipelException;

    /**
     * * Get check emb posn, EmbClass, EmbColor, Max/min garment per
     * (comp,div,gen)changes to contract, of selected contract that PLPC belongs
     * to, in contract adjustment
     *
     * @param plpcID - PLPC id for which we check contract data
     * @return - Array containing editable values for contract
     * @throws ServerArchipelException
     */
    public ArrayList<Boolean> getEditableValuesFromPLPCForContractAdjustmentOnRouteCheckIn(long plpcID) throws ServerArchipelException;

    /**
     * Check Allow Contract Product Overrides of selected contract in contract
     * adjustment, for the contract that PLDP belongs to
     *
     * @param pldpID - PLDP id for which we check overrides
     * @return - array containing allow overrides control values
     * @throws ServerArchipelException
     */
    public ArrayList<Boolean> getEditableValuesFromPLDPForContractAdjustmentOnRouteCheckIn(long pldpID) throws ServerArchipelException;

    /**
     * Check if contract for PLPC allow not contract products
     *
     * @param plpcID - PLPC id for which we check not contract products
     * @return - boolean value(true if contract allows nc products otherwise
     * false)
     * @throws ServerArchipelException
     */
    public boolean isContractAllowNotContractProductsForPLPC(long plpcID) throws ServerArchipelException;

    /**
     * Retrieve category contract
     *
     * @param contractID - for which we retrieve category
     * @return - integer value of category
     * @throws ServerArchipelException
     */
    public int getContractCategory(long contractID) throws ServerArchipelException;

    /**
     * Get contract minimal information (contract from contract price list) this
     * changes should be enough to apply in BL
     *
     * @param contractID - we get specific lines for provided contractID
     * @return - contract information needed in BL
     * @throws ServerArchipelException
     */
    public ContractDTO getContractMinimalInfo(long contractID) throws ServerArchipelException;

    /**
     * Mark contract price list as ended
     *
     * @param contract - contract for which price list is ended
     * @throws ServerArchipelException
     */
    public void endContractPriceList(Contract contract) throws ServerArchipelException;

    /**
     * Extract general price list for contract and update general price list
     *
     * @param contract - contract which is marked as ended
     * @throws ServerArchipelException
     */
    public void updateGeneralPriceListWhenContractPriceListEnded(Contract contract) throws ServerArchipelException;

    /**
     * Mark contract customers as ended for a contract
     *
     * @param contract - for which we mark customer as ended
     * @throws ServerArchipelException
     */
    public void endContractCustomers(Contract contract) throws ServerArchipelException;

    /**
     * Mark contract amendment as ended for a contract
     *
     * @param contract - for which we check active amendments
     * @throws ServerArchipelException
     */
    public void endContractAmendments(Contract contract) throws ServerArchipelException;

    /**
     * Mark price list per customer entry as ended
     *
     * @param contract - contract information for price list is needed
     * @throws ServerArchipelException
     */
    public void endPriceListPerCustomers(Contract contract) throws ServerArchipelException;

    /**
     * * Load all sales leads for contractID
     *
     * @param id - contract id for which we sales leads are loaded
     * @return - list of sales leads for contract
     * @throws ServerArchipelException
     */
    public ArrayList<DTOEmployee> getSalesLeadsForContract(long id) throws ServerArchipelException;

    /**
     * Delete sales leads from contract
     *
     * @param contractID - contract id for which we delete sales leads
     * @throws ServerArchipelException
     */
    public void deleteSalesLeads(long contractID) throws ServerArchipelException;

    /**
     * Add sales leads to contract
     *
     * @param contractID - contract for which sales leads are added
     * @param salesLeads - list of sales leads to add to contract
     * @throws ServerArchipelException
     */
    public void addSalesLeads(long contractID, List<DTOEmployee> salesLeads) throws ServerArchipelException;

    /**
     * Get customer purchase order type for a given customer
     *
     * @param customerID - for which we extract purchase order type
     * @return - integer value which purchase order type
     * @throws ServerArchipelException
     */
    public int getPurchaseOrderTypeForCustomer(long customerID) throws ServerArchipelException;

    /**
     * Check if contract uses surcharge pricing
     *
     * @param contractID - contract we check surcharge pricing
     * @return - boolean value
     * @throws ServerArchipelException
     */
    public boolean isContractUsingSurchargePricing(long contractID) throws ServerArchipelException;

    /**
     * Check if contract allow not contract products
     *
     * @param contractID - contract id for which we check not contraqct prodcuts
     * @return - contract allow not contract products
     * @throws ServerArchipelException
     */
    public boolean isContractAllowNonContractProducts(long contractID) throws ServerArchipelException;

    /**
     * Check if contract allow not contract embroidery templates
     *
     * @param contractID - contract for which we check not contract embroidery
     * templates
     * @return - boolean value (true if not contract embroidery templates are
     * not allowed)
     * @throws ServerArchipelException
     */
    public boolean isContractNotAllowNonContractEmbTemp(long contractID) throws ServerArchipelException;

    /**
     * Set contract for not contract embroidery templates flag
     *
     * @param contractID - contract for which embroidery template flag is set
     * @param value - value to be set
     * @throws ServerArchipelException
     */
    public void updateContractForEmblemTemplate(long contractID, boolean value) throws ServerArchipelException;

    /**
     * Get Contract compliancy attribute rule for Embroidery template
     *
     * @param contractID - contract id for which compliancy embroidery template
     * if checked
     * @return - int value of the compliancy attribute rule
     * @throws ServerArchipelException
     */
    public int getCompliancyAttributeRuleForContractEmblemTemplate(long contractID) throws ServerArchipelException;

    /**
     * Check if contract does not allow wearer functions
     *
     * @param contractID - contract for which we see wearer functions
     * @return - boolean value
     * @throws ServerArchipelException
     */
    public boolean isContractNotAllowNonContractWearerFunc(long contractID) throws ServerArchipelException;

    /**
     * Set contract for not contract wearer functions flag
     *
     * @param contractID - id of the contract for which we set flag
     * @param value - value of the flag to be set
     * @throws ServerArchipelException
     */
    public void updateContractForWearerFunctions(long contractID, boolean value) throws ServerArchipelException;

    /**
     * Check if comment is from contract compliancy
     *
     * @param contractID - contract we check compliancy
     * @param compliancyID - compliancy we check
     * @param commentType - comment type in which we see compliancy
     * @return - boolean value
     * @throws ServerArchipelException
     */
    public boolean isCommentFromContractCompliancyRuleBased(long contractID, long compliancyID, int commentType)
            throws ServerArchipelException;

    /**
     * Check if other customer for contracts has same install date for contract
     *
     * @param customerID - customer for which other customer are selected
     * @param installDate - install date used in selection
     * @return - boolean value (true if found customer, otherwise false)
     * @throws ServerArchipelException
     */
    public boolean hasOtherCustomersWithInstallDate(long customerID, long installDate) throws ServerArchipelException;

    /**
     * Set contract dates from quick edit cycle on install
     *
     * @param contract - contract with updated information
     * @param customerID - customer id for given contract
     * @param lockInUtilFlag - update lock in until
     * @param commPeriodFlag - update commission end
     * @throws ServerArchipelException
     */
    public void updateContractDates(ContractDTO contract, long customerID, boolean lockInUtilFlag, boolean commPeriodFlag)
            throws ServerArchipelException;

    /**
     * Check if customer has branded contract
     *
     * @param customerID - id of the customer for which we check contract
     * @return - return true if customer has branded contract
     * @throws ServerArchipelException
     */
    public boolean customerHasBrandedContract(long customerID) throws ServerArchipelException;

    /**
     * Check if customer is contract owner and if its contract is active
     *
     * @param customerID - customer id for which we check
     * @return - boolean value(true if is contract is active and owner
     * otherwise false)
     * @throws ServerArchipelException
     */
    public boolean isCustomerContractOwner(long customerID) throws ServerArchipelException;

    /**
     * Returns true if contract is branded, otherwise false
     *
     * @param contractID - contract id for which we see if it is branded
     * @return - check if contract is branded
     * @throws ServerArchipelException
     */
    public boolean isContractBranded(long contractID) throws ServerArchipelException;

    /**
     * Reactivate a terminated contract
     *
     * @param contract - contract which is reactivated
     * @param userID - user id who reactivated contract
     * @throws ServerArchipelException
     */
    public void reactivateTerminatedContract(Contract contract, long userID) throws ServerArchipelException;

    /**
     * Get contract by customer who has service order on requested date
     *
     * @param customerID - customer for which service order is found
     * @param serviceDate - date of the service order
     * @return - return contract for which service order exists on provided
     * service date
     * @throws ServerArchipelException
     */
    public DTOCode getContractByCustomerAndDate(long customerID, Date serviceDate) throws ServerArchipelException;

    /**
     * Check if contract allows non-contract special charges
     *
     * @param contractID - contract for which we check
     * @return - boolean value
     * @throws ServerArchipelException
     */
    public boolean isContractNotAllowingNonContractSpecialCharges(long contractID) throws ServerArchipelException;

    /**
     * Check if special charge pricing for customer can be updated
     *
     * @param contractHeaderID - contract header id
     * @param customerID - customer for which we check
     * @return - boolean value
     * @throws ServerArchipelException
     */
    public boolean canEditSpecialCharges(long contractHeaderID, long customerID) throws ServerArchipelException;

    /**
     * Extract contract for customer and special charge
     *
     * @param customerID - customer for which we check contract for special
     * charge
     * @param specialChargeID - special charge for which we check the contract
     * @return - contract ID for given customer and special charge
     * @throws ServerArchipelException
     */
    public long getContractForCustomerAndSpecialCharge(long customerID, long specialChargeID) throws ServerArchipelException;

    /**
     * Get all contracts (description and contract number) for a given customer
     *
     * @param customerID - customer id for which we see all contracts
     * @return - list of contracts(description and contract number)
     * @throws ServerArchipelException
     */
    public Map<String, String> getDescriptionAndCodeForContract(long customerID) throws ServerArchipelException;

    /**
     * Update contract for non contract special charges
     *
     * @param contractID - contract id for which we update
     * @param value - value to be set
     * @throws ServerArchipelException
     */
    public void updateContractForSpecialCharges(long contractID, boolean value) throws ServerArchipelException;

    /**
     * Check if contract attribute is enforced
     *
     * @param contractID - contract for which we check
     * @param attributeID - attribute which we check
     * @param compAttributeID - attribute from compliancy
     * @return - boolean value
     * @throws ServerArchipelException
     */
    public boolean isContractAttributeEnforced(long contractID, long attributeID, long compAttributeID) throws ServerArchipelException;

    /**
     * Get Contract ID which is considered primary contract
     *
     * @param customerID - customer id for which we see contract
     * @param interactionDate - interaction date for which we get contract
     * @return - contract ID considered primary for customer
     * @throws ServerArchipelException
     */
    public long getPrimaryContractForCustomerID(long customerID, Date interactionDate) throws ServerArchipelException;

    /**
     * Create contract customer gain loss from contract information
     *
     * @param contractID - contract id for which we create contract customer
     * gain loss
     * @return - contract customer gain loss containing info where is customer
     * gained or lost
     * @throws ServerArchipelException
     */
    public ContractCustomerGainLoss createContractCustomerGainLossFromContractInfo(long contractID) throws ServerArchipelException;

    /**
     * Call reset compliancy links procedure
     *
     * @param compliancyLinksProcName - procedure name
     * @return - value of the procedure
     * @throws ServerArchipelException
     */
    public int callResetCompliancyLinksProcedure(String compliancyLinksProcName) throws ServerArchipelException;

    /**
     * Retrieve all contract numbers for comboBoxContractNr
     *
     * @return - list of contracts
     * @throws ServerArchipelException
     */
    public List<ContractDTO> getAllContractsForContractPriceUpdateComboBox() throws ServerArchipelException;
}
