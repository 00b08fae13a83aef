/*
 * Persistence contract for PriceListPerCustomer records, extending IPersistenceDelegate with
 * lookups, existence checks, updates and removals. Many members key on a customer ID plus an int
 * or short price type. Others work from a price-list code or ID, a Contract, ContractPriceList and
 * ContractCustomer triple, or lists of DTOPriceRatification. The three MA operations take a
 * resource bundle, a scheduled-process log file and a progress listener alongside the record.
 * Every method declares ServerArchipelException.
 */
package obvatia.dal.customer;

import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.contract.ContractPriceList;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.customer.DTOPriceRatification;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDPriceListPerCustomer extends IPersistenceDelegate<PriceListPerCustomer> {
	
	/**
	 * Takes SelectionCriteria and an isNotInactive flag. The raw ArrayList result carries no
	 * element type, so callers cast.
	 */
	ArrayList getCollection(SelectionCriteria criteria, boolean isNotInactive) throws ServerArchipelException;
	
	public boolean existsCustomerSpecificPrice(long customerID, int priceType) throws ServerArchipelException;
	
	/**
	 * The three MA operations share one parameter order: ABSResourceBundle,
	 * ScheduledProcessLogFile and ProxyCallbackProgressListener, then the PriceListPerCustomer to
	 * act on.
	 */
	public void addPriceListOfMA(ABSResourceBundle languages, ScheduledProcessLogFile log, 
								 ProxyCallbackProgressListener listener, PriceListPerCustomer obj2Add) 
							 throws ServerArchipelException;
	
	public void deletePriceListOfMA(ABSResourceBundle languages, ScheduledProcessLogFile log, 
									 ProxyCallbackProgressListener listener, PriceListPerCustomer obj2Delete) 
								 throws ServerArchipelException;
	
	/**
	 * Receives the record both before and after the change as two separate arguments, old first
	 * and new second.
	 */
	public void updatePriceListOfMA(ABSResourceBundle languages, ScheduledProcessLogFile log, 
									 ProxyCallbackProgressListener listener, PriceListPerCustomer obj2UpdateOld, 
									 PriceListPerCustomer obj2UpdateNew) 
								 throws ServerArchipelException;
	
	/**
	 * Keyed by four longs (price-list code, customer number, product ID, size ID), so a swapped
	 * argument still compiles.
	 */
	public boolean isProductDefinedInPriceListPerCustomer(long plistCode, long customerNumber, long productID, long sizeID) throws ServerArchipelException ;
	
	/**
	 * Takes a java.sql.Date, as do the other date parameters in this contract.
	 */
	public void updatePriceListPerCustomerForContractPriceListStartDate(long contractPriceListID, Date newStartDate) throws ServerArchipelException;

	public ArrayList getPriceListsPerContractCustomer(SelectionCriteria criteria) throws ServerArchipelException;
	
	/**
	 * The two Combination checks share customerID and int priceType and differ only in the third
	 * key: an int priority here, a long price-list code below.
	 */
	public boolean existsCustAndPriceTypeAndPriorityCombination(long customerID, int priceType, int priority) throws ServerArchipelException;
	public boolean existsCustAndPriceTypeAndPriceListCodeCombination(long customerID, int priceType, long priceListCode) throws ServerArchipelException;
	/**
	 * Returns priority as an int, while getMinPriorityForCustomerAndPriceType and
	 * getAvailablePriorityForCustomerAndPriceType use short and addPriceListPerCustomer takes a
	 * long, so values cross between these types.
	 */
	public int getFirstPriorityNotUsed(long customerNumber, int priceType, boolean isActiveOrDetail) throws ServerArchipelException;
	public PriceListPerCustomer getPriceListPerCustomer(long customerID, int priceType, long priceListCode, Date date) throws ServerArchipelException;

	/**
	 * Interface members are implicitly public, so this and the other methods written without the
	 * modifier are as public as the rest.
	 */
	void updatePriceListPerCustomer(long customerID, String newPriceIndexCode, Date date) throws ServerArchipelException;
	
	public void disconnectPriceListFromContract(long customerID, int priceType) throws ServerArchipelException;
	
	public boolean isPriceListInUseByCustomers(long priceListCode, int priceType) throws ServerArchipelException;

	/**
	 * Takes the whole Customer object rather than an ID, as do customerHasPriceList and
	 * updatePriceListPerCustomerWithDates, and all three pair it with a general price-list code.
	 */
	void addPriceListPerCustomer(Customer customer,long gPLCode, long priority, long priceListCode) throws ServerArchipelException;// adds a pricelistPerCustomer for given (customerID,gPLCode)


	public boolean customerHasPriceList(Customer customer, long generalPriceListCode) throws ServerArchipelException;

	public void updatePriceListPerCustomerWithDates(Customer customer,long generalPriceListCode) throws ServerArchipelException;

	/**
	 * Returns DTOPriceRatification rows. confirmRatification and deleteForRatification take a List
	 * of the same DTO type, so a selection from this result can be passed to either.
	 */
	public List<DTOPriceRatification> getCustomerPricesForRatificationDialog(long plistID, int pricelistType, long selectedSizeID) 			
																				throws ServerArchipelException;
	public void confirmRatification(List<DTOPriceRatification> selectedForRatification)throws ServerArchipelException;

	public void deleteForRatification(List<DTOPriceRatification> selectedForRatification) throws ServerArchipelException;
	
	public ArrayList<PriceListPerCustomer> getAllPriceListsPerCustomersForBothExtendedAndTerminatedContract(Contract contractObj, ContractPriceList contractPriceListObj, ContractCustomer contractCustomerObj) 	
																				throws ServerArchipelException;
	
	/**
	 * Same query as the overload above with a trailing onlyLinkCreationFlag boolean.
	 */
	public ArrayList<PriceListPerCustomer> getAllPriceListsPerCustomersForBothExtendedAndTerminatedContract(Contract contractObj, ContractPriceList contractPriceListObj, ContractCustomer contractCustomerObj, boolean onlyLinkCreationFlag) 	
																			throws ServerArchipelException;
	
	/**
	 * The extended and terminated variants take identical arguments, a PriceListPerCustomer and a
	 * customer ID, so only the method name chooses between them.
	 */
	public void updatePriceListsPerCustomersForExtendedContract(PriceListPerCustomer plpcObj, long customerID)  
																				throws ServerArchipelException;

	public void updatePriceListsPerCustomersForTerminatedContract(PriceListPerCustomer plpcObj, long customerID)  
																				throws ServerArchipelException;
	
	/**
	 * Price type and priority are shorts here, unlike the int price type most members take, and
	 * the result is a short as well.
	 */
	public short getMinPriorityForCustomerAndPriceType(long customerID,short priceType,short i_SmallestPossiblePriority) throws ServerArchipelException;

	/**
	 * The removal and update variants for a ContractPriceList share one order: the price-list
	 * object, then customer ID, then contract ID, and the two longs can be swapped unnoticed.
	 */
	void removePriceListPerCustomerForCPLAndCustomer(ContractPriceList comboPricelistDOTo,
			long customerID, long contractID) throws ServerArchipelException ;

	void updatePriceListPerCustomerForCPLAndCustomer(ContractPriceList contractPriceListDO, long customerID,
			long contractID) throws ServerArchipelException;

	/**
	 * Takes no arguments and returns price types as boxed Integer values.
	 */
	public ArrayList<Integer> getAllPriceTypeAvailable() throws ServerArchipelException;
	
	/**
	 * This and the two methods below take a price-list ID and a customer ID, both long, in that
	 * order.
	 */
	public ArrayList<PriceListPerCustomer> populatePriceListsPerContractTable(long plistID, long customerID)  
			throws ServerArchipelException;
	
	public void updatePriceListsPerCustomersEndDate(long plistID, long selectedCustomeID)  
			throws ServerArchipelException;
	
	public ArrayList<PriceListPerCustomer> getPriceListPerCustomerForProcessing(long plistID, long customerID)  
			throws ServerArchipelException;

	public boolean existsCustAndPriceType(long customerID, int priceType) throws ServerArchipelException;
	/**
	 * Mixes short price type and priority with an int max and returns a short.
	 */
	public short getAvailablePriorityForCustomerAndPriceType(long customerID,short priceType,short priority, int max) throws ServerArchipelException;

	/**
	 * This is the one member keyed by a user-group ID.
	 */
	boolean hasAccessForUserGroup(long userGroupID, long priceListCode) throws ServerArchipelException;

	boolean existsCustomerSpecificInsurancePriceList(long customerID) throws ServerArchipelException;

	void removePriceListPerCustomerForContractCustomer(GeneralPriceList gpl, long customerID)
			throws ServerArchipelException;

	boolean existsCustomerSpecificPriceListPerCustomerForType(long plistID, int priceType)
			throws ServerArchipelException;

	public int getPriorityForActiveCustomerSpecificList(long customerID, int pricetype, Date validFromDate) throws ServerArchipelException;

	public String getPriceIndexCodeForCustomerAndPriceType(long customerID, int priceType) throws ServerArchipelException;

	/**
	 * Returns an int, whereas every other update method in this contract returns void.
	 */
	public int updateInactiveDateOldPriceListPerCustomer(long customerID) throws ServerArchipelException;

}
