/*
 * Declares ContractPriceList persistence as an IPDPOChild delegate, plus queries and bulk updates
 * around a contract's price lists. It covers lookups by contract and date range, creation of
 * general and budget-protection price lists, and per-customer compliancy checks. It also covers
 * date updates when a contract is extended, terminated or reactivated. Checks return booleans or
 * maps keyed by Long ids, and the name queries return string lists. Each method declared here
 * throws ServerArchipelException.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractPriceList;
import obvatia.bl.customer.GeneralBgProtectionPrice;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPDContractPriceList extends IPDPOChild<ContractPriceList> {

	/**
	 * Returns a raw ArrayList, so the compiler does not check the element type and callers cast
	 * each element themselves.
	 */
	public ArrayList getAllContractPriceLists(long contractID) throws ServerArchipelException;

	boolean isProductDefinedInCustomerContract(long productID,long theContractID) throws ServerArchipelException; 
	
	/**
	 * Returns nothing, so any loaded data reaches the caller through the ContractPriceList
	 * argument or the store. forceLoad is passed through as a flag.
	 */
	void loadContractPriceList(ContractPriceList theContractPriceList,boolean forceLoad) throws ServerArchipelException;
	
	/**
	 * Takes a second contract customer id alongside the contract id, which is passed as
	 * excludeContractCustID.
	 */
	ArrayList<ContractPriceList> getActiveContractCustomerForContractID(long theContractID, long excludeContractCustID) throws ServerArchipelException;
	
	/**
	 * The customer start and end dates are long values, unlike the java.sql.Date range used by
	 * getAvailableContractPriceLists.
	 */
	public void updateContractPriceListsForExtendedContract(Contract theContract, long customerStartDate, long customerEndDate) throws ServerArchipelException;
	
	/**
	 * Takes both a cancellation date and a customer end date as longs, plus a boolean for the
	 * terminated flag.
	 */
	public void updateContractPriceListsForTerminatedContract(Contract theContract,long cancellationDate,long customerEndDate,boolean setHasBeenTerminatedFlag) throws ServerArchipelException;

	ArrayList<ContractPriceList> getAvailableContractPriceLists(long contractID, Date startDate, Date endDate) throws ServerArchipelException;

	List<ContractPriceList> getAvailableContractPriceListsWherePriceListsAreNotOnCustomer(long customerID, long contractID, int priceTypeID) throws ServerArchipelException;
	/**
	 * Returns one ContractPriceList for a price type and contract, with priceListForEveryProduct
	 * passed as a boolean switch.
	 */
	ContractPriceList getGeneralPriceListForContract(int priceTypeID, Contract contract, boolean priceListForEveryProduct) throws ServerArchipelException;
	/**
	 * Receives the budget-protection prices and the general price lists together, and returns the
	 * resulting ContractPriceList whether it was created or updated.
	 */
	ContractPriceList createOrUpdateGeneralBgProtectionPriceListForContract(int priceTypeID, Contract contract,	List<GeneralBgProtectionPrice> listGBBP, List<GeneralPriceList> listGPL) throws ServerArchipelException;
	boolean hasCustomerAllPriceListsFromContract(List<Integer> priceTypes, long customerID, long contractID) throws ServerArchipelException;
	boolean hasCustomerAllDiscountListsFromContract(List<Integer> discounts, long customerID, long contractID) throws ServerArchipelException;
	List<Integer> getPriceTypeForCustomerPriceListAttached(List<Integer> discounts, long customerID) throws ServerArchipelException;
	List<Integer> getPriceTypeForCustomerDiscountListAttached(List<Integer> discounts, long customerID) throws ServerArchipelException;
	/**
	 * The four checks from here differ only in price kind (rent, wash, sales, replacement), and
	 * each is keyed by contract id and product id.
	 */
	boolean hasCustomerPriceForRent(long contractID,long productID)  throws ServerArchipelException; 
	boolean hasCustomerPriceForWash(long contractID,long productID) throws ServerArchipelException;
	boolean hasCustomerPriceForSales(long contractID,long productID) throws ServerArchipelException;
	boolean hasCustomerPriceForReplacement(long contractID,long productID) throws ServerArchipelException;
	
	/**
	 * Each of these four returns a map from a Long id to a Boolean flag for one price kind, scoped
	 * by customer and contract.
	 */
	Map<Long, Boolean> getContractProductWashPriceCompliancyStatus(long customerID, long contractID) throws ServerArchipelException;
	Map<Long, Boolean> getContractProductRentPriceCompliancyStatus(long customerID, long contractID) throws ServerArchipelException;
	Map<Long, Boolean> getContractProductReplacementPriceCompliancyStatus(long customerID, long contractID) throws ServerArchipelException;
	Map<Long, Boolean> getContractProductSalesPriceCompliancyStatus(long customerID, long contractID) throws ServerArchipelException;
	
	/**
	 * These return price list names as strings for a single product within a customer and
	 * contract.
	 */
	List<String> getContractProductWashPriceLists(long customerID, long contractID, long productID) throws ServerArchipelException;
	List<String> getContractProductRentPriceLists(long customerID, long contractID, long productID) throws ServerArchipelException;
	List<String> getContractProductReplacementPriceLists(long customerID, long contractID, long productID) throws ServerArchipelException;
	List<String> getContractProductSalesPriceLists(long customerID, long contractID, long productID) throws ServerArchipelException;

	/**
	 * These variants add a QM group id and take a customer id where the earlier checks took a
	 * contract id.
	 */
	boolean hasCustomerPriceForRentForContractProduct(long customerID, long productID, long qmGroupID)  throws ServerArchipelException;
	boolean hasCustomerPriceForWashForContractProduct(long customerID, long productID, long qmGroupID) throws ServerArchipelException;
	boolean hasCustomerPriceForSalesForContractProduct(long customerID, long productID, long qmGroupID) throws ServerArchipelException;
	boolean hasCustomerPriceForReplacementForContractProduct(long customerID, long productID, long qmGroupID) throws ServerArchipelException;
	boolean hasCustomerAllPriceListsFromContractForProduct(List<Integer> priceTypes, long customerID, long contractID, long productID, long qmGroupID) throws ServerArchipelException;

	/**
	 * The result nests two maps: the outer map is keyed by a Long id, and the inner Integer keys
	 * have the same type as the entries of priceTypes.
	 */
	Map<Long, Map<Integer, Boolean>> getProductBgProtectionPricingCompliancyStatus(long customerID, long contractID, List<Integer> priceTypes) throws ServerArchipelException;

	/**
	 * priceType is a long here, while the other methods in this interface take price types as int.
	 */
	boolean isCompliantForChargePercentages(long customerID, long priceType, boolean isRent, boolean isMaintenance) throws ServerArchipelException;
	public void updateEndDatesForReactivatedContract(Contract theContract,long reactivatedDate) throws ServerArchipelException;
	void updateEndDatesForPRPCForReactivatedContract(Contract theContract)throws ServerArchipelException;

	/**
	 * Takes a contract id and a contract customer id and returns an int result.
	 */
	int reactivateContractPriceListsForGeneralPriceListPerCustomer(long contractID,long contractCustID) throws ServerArchipelException;
	
 
	/**
	 * Returns List, whereas getAllContractPriceLists above returns a raw ArrayList for the same
	 * contract id key.
	 */
	List<ContractPriceList> getAllContractPriceListsForContractID(long contractID)  throws ServerArchipelException;
	void reactivateContractPriceListForContract(long contractID) throws ServerArchipelException;
}
