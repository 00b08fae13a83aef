/*
 * Declares ContractProduct persistence plus the queries other contract features rely on. It covers
 * date updates when a contract is extended, terminated or reactivated, lookups by PLPC id, QM
 * group, customer and contract, and RA row fetches returning RS DTO lists. Compliancy queries
 * return DTOProductCompliancyStatus lists per contract and customer. Ids are long, and dates are
 * either long values or java.sql.Date depending on the method.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractDTO;
import obvatia.bl.contract.ContractPriceList;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.customer.GeneralSalesPrice;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.contract.DTOContractForContractProduct;
import obvatia.dto.contract.DTOCustomerContractCompliancy;
import obvatia.dto.contract.DTODeliveryCompliancyStatus;
import obvatia.dto.contract.DTOProductCompliancyStatus;
import obvatia.dto.ra.RSContractProdChngDTO;
import obvatia.dto.ra.RSContractProdDTO;
import obvatia.dto.ra.RSContractProdDelFDTO;
import obvatia.dto.ra.RSContractProdInsPDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPDContractProduct extends IPersistenceDelegate<ContractProduct> {
	/**
	 * Extension takes customer start and end dates as long values, and termination below takes one
	 * cancellation date.
	 */
	public void updateContractProductsForExtendedContract(Contract theContract, long customerStartDate, long customerEndDate) throws ServerArchipelException;
	public void updateContractProductsForTerminatedContract(Contract theContract,long cancellationDate) throws ServerArchipelException;
	/**
	 * Returns one DTOContractForContractProduct for a single contract product id.
	 */
	public DTOContractForContractProduct getAllContractInfoForContractProduct(long id) throws ServerArchipelException;
	public ArrayList<ContractProduct> getAvailableContractProducts(long plpcID) throws ServerArchipelException; 
	/**
	 * Maps each ContractProduct to a list of ContractProducts. The result is filtered by contract,
	 * a list of PLPC ids, an active flag and a product id.
	 */
	Map<ContractProduct, List<ContractProduct>> getContractProductsForCopyPLPC(long contractID, List<Long> plpcIDs, boolean active, long productID) throws ServerArchipelException;
	/**
	 * The RA fetches from here take id lists and a java.sql.Date, and return flat DTO lists.
	 */
	List<RSContractProdDTO> getAllRSContractProductsForRA(List<Long> qmGroupIDs, Date reconDate, long contractCustID) throws ServerArchipelException;
	List<RSContractProdChngDTO> getAllRSContractProdChngForRA(List<Long> contractProductIDs, Date reconciliationDate) throws ServerArchipelException;
	List<RSContractProdDelFDTO> getAllRSContractProdDelForRA(List<Long> contractProductIDs, Date reconciliationDate) throws ServerArchipelException;
	/**
	 * Takes three id lists and three boolean switches named imageCare, budgetProtection and
	 * liability alongside the date.
	 */
	List<RSContractProdInsPDTO> getRSContractProdInsuranceForImageCareOrBudgetProtection(List<Long> garmentIDs, List<Long> contractProductIDs, List<Long> qmGroupIDs, Date reconciliationDate, boolean imageCare, boolean budgetProtection, boolean liability) throws ServerArchipelException;
	/**
	 * The compliancy queries from here take a contract id and a customer id, though the parameter
	 * order differs between methods.
	 */
	List<DTOProductCompliancyStatus> getProductBillingCompliancyStatus(long contractID, long customerID)throws ServerArchipelException; 
	List<DTOCustomerContractCompliancy> getAllCustomersWithContractProducts(long contractID) throws ServerArchipelException;
	List<DTOProductCompliancyStatus> getProductLogisticsCompliancyStatus(long contractID, long customerID)	throws ServerArchipelException;
	List<DTOProductCompliancyStatus> getProductMiscellaneousCompliancyStatus(long contractID, long customerID) throws ServerArchipelException;
	long getContractIDForContractProduct(long contractProductID) throws ServerArchipelException;
	List<DTOProductCompliancyStatus> getAllContractProductsForCompliancyStatus(long customerID, long contractID) throws ServerArchipelException;
	int getContractCategory(long contractProductID) throws ServerArchipelException;
	List<DTOProductCompliancyStatus> getProductBgProtectionComponentCompliancyStatus(long contractid, long customerID) throws ServerArchipelException;
	/**
	 * Unlike its neighbours, this one takes a product id and a contract id rather than a customer
	 * id.
	 */
	List<DTOProductCompliancyStatus> getProductImageCareCompliancyStatus(long productID, long contractID)   throws ServerArchipelException;
	/**
	 * Shares its four-id signature with getContractProductForContractAndPLPC below, and both
	 * return a long id.
	 */
	long getContractProductForPLPC(long plpcID, long qmgroupID, long customerID, long contractID) throws ServerArchipelException;
	/**
	 * priceType is a long here, and the date is a java.sql.Date.
	 */
	public ContractPriceList getContractPriceListForContractAndPriceType(ContractProduct theContractProduct,Date theDate,long priceType) throws ServerArchipelException;
	GeneralSalesPrice getGeneralSalesPriceForContractProduct(ContractProduct theContractProduct, Date theDate) throws ServerArchipelException;
	/**
	 * The release update, isReleased and updateEndDate all act on a single contract product id.
	 */
	public void updateRelease(long contractProductID) throws ServerArchipelException;
	public boolean isProductNotDefinedForAllCustomers(ContractProduct theContractProduct) throws ServerArchipelException;	
	public ContractProduct getActiveContractForPLPC(long plpcID) throws ServerArchipelException;
	boolean isReleased(long contractProductID) throws ServerArchipelException;
	public void updateEndDate(long contractProductID)  throws ServerArchipelException;
	long getContractProductForContractAndPLPC(long plpcID, long qmgroupID, long customerID, long contractID) throws ServerArchipelException;  
	public boolean isContractProductNotUsed(ContractProduct theContractProduct) throws ServerArchipelException;
	/**
	 * Takes a ContractDTO rather than a Contract, a delete date as a long, and an incomplete flag.
	 */
	public void updateContractProductsEndDates (ContractDTO theContractDTO ,long contractProductDeleteDate, boolean incomplete)  throws ServerArchipelException;
	public void updateContractProductsForReactivatedContract(Contract theContract,long reactivationDate)throws ServerArchipelException;
   	/**
   	 * Returns DTODeliveryCompliancyStatus rather than DTOProductCompliancyStatus like the other
   	 * compliancy queries.
   	 */
   	public List<DTODeliveryCompliancyStatus> getProductDeliveryFrequencyCompliancyStatus(long contractID, long customerID) throws ServerArchipelException;
	public long getProductIDForContractProduct(long contractProductID) throws ServerArchipelException;


}
