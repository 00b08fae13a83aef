package obvatia.dal.customer;

import obvatia.bl.contract.ContractPriceList;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dal.PersistenceDelegateHelper;
import obvatia.dto.contract.DTOContractPriceList;
import obvatia.dto.customer.DTOPriceRatification;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * General pricelists
 *
 */
public interface IPDGeneralPriceList extends IPersistenceDelegate<GeneralPriceList> {

	/**
	 * Actions after CO edit is executed
	 */
	public void actionsAfterCreatePO(final GeneralPriceList priceList) throws ServerArchipelException;
	/**
	 * Actions after CO is updated
	 * @param priceList
	 * @throws ServerArchipelException 
	 */
	public void actionsAfterStorePO(final GeneralPriceList priceList) throws ServerArchipelException;
	
	/**
	 * Returns the price index codes that match the selection criteria.
	 */
	public List<String> getPriceIndexCodes(SelectionCriteria selection) throws ServerArchipelException;
	
	public ArrayList getCollectionForCombo_MAManagement(SelectionCriteria selection) throws ServerArchipelException;
	
	public ContractPriceList getContractPriceList(long contractId, long priceListId) throws ServerArchipelException;
	
	public List<GeneralPriceList> loadBothPricelists(SelectionCriteria selection, long customerId) throws ServerArchipelException;

	/**
	 * Lists general price lists for the contract combo; currentPriceListId is passed so the
	 * current list can be taken into account.
	 */
	public ArrayList getAllGeneralPriceListsForContractPriceListCombo(int priceType, long customerId, long currentPriceListId) throws ServerArchipelException;
	
	/**
	 * Inactivates a contract price list for the customer in favor of newPriceListID from the given
	 * date; booValue is passed through as given.
	 */
	public void inactivateContractPriceList(final long lastCPLIndex, final long customerId, final long newPriceListID, final Date date, final boolean booValue) throws ServerArchipelException;

	 /**
	  * Returns the highest numeric code for a type as a String, not a number.
	  */
	 public String getMaxNumericCodeForType(int type) throws ServerArchipelException;
	 
	 public ArrayList getCollectionForGrid(String searchTerm, SelectionCriteria selection) throws ServerArchipelException;
	 
	 public void fillGenericPriceForMasterAccManagement(GeneralPriceList po, long linkedPriceList) throws ServerArchipelException;
	 
	 /**
	  * Returns a Boolean object rather than a primitive boolean, so callers should not unbox the
	  * result without checking it.
	  */
	 public Boolean existsCodeAndPriceTypeCombination(String existingCode, int existingPriceType) throws ServerArchipelException;
	 
	 /**
	  * Checks whether a <code>lineForInfoDesk</code> is linked in any contract price list with the given <code>reference general price list</code>
	  * @param lineForInfoDesk
	  * @param generalPriceListReference
	  * @return <code>true</code> if there is at least one active contract price list
	  * @throws ServerArchipelException
	  */
	 public boolean isLineLinkedToGeneralPriceList(long lineForInfoDesk, long generalPriceListReference) throws ServerArchipelException;
	 
	 /**
	  * Overloads of notAllowedPriceListsDefined; resultNeeded sets whether the result list is
	  * wanted.
	  */
	 public ArrayList notAllowedPriceListsDefined(SelectionCriteria selection) throws ServerArchipelException;
	 
	 public ArrayList notAllowedPriceListsDefined(SelectionCriteria selection, boolean resultNeeded) throws ServerArchipelException;
	 
	 /**
	  * Updates per chain starting from the given id, for a currency and a valid-from date.
	  */
	 public void updatePerChain(long from, String currencyCode, Date validFrom) throws ServerArchipelException;

	 public boolean arePricesDefinedForPriceList(long priceListKey, int priceType) throws ServerArchipelException;
	 
	 /**
	  * returns the id of the 1st non temp PC for the customers with id 1x or 2x
	  * @return
	  * @throws ServerArchipelException
	  */
	public long getDefaultGeneralPriceList() throws ServerArchipelException;
	
	/**
	 * True if a general price list with volume pricing exists for the given price list, contract
	 * and customer.
	 */
	public boolean hasGeneralPriceListWithVolumePricing(long priceList, long contractId, long customerId) throws ServerArchipelException;
	
	public List<DTOPriceRatification> getGeneralPricesForRatificationDialog(int paymentType, long customerId, long contractId) throws ServerArchipelException;

	public void confirmRatification(List<DTOPriceRatification> dtoDiscountsList) throws ServerArchipelException;

	public void deleteForRatification(final List<DTOPriceRatification> dtoDiscountsList) throws ServerArchipelException;

	public ArrayList<GeneralPriceList> getAllGeneralPriceListForCombo(long customerId, int priceListType) throws ServerArchipelException;
	
	/**
	 * The external price methods throw SQLException, not ServerArchipelException, so callers need
	 * different error handling.
	 */
	public void externalUpdatePrices(long customerId, long selectedPriceListID) throws SQLException;
	
	/**
	 * Narrower update that limits the external price update to one product, product list, package
	 * type and size.
	 */
	public void externalUpdatePrices(long customerId, long selectedPriceListID, long productId, long plpc, long packageType, long sizePointer, long startPrices) throws SQLException;

	public void importExternalPrices(long customerId) throws SQLException;
	
	/**
	 * Exposes the underlying PersistenceDelegateHelper.
	 */
	public PersistenceDelegateHelper getPersistenceDelegate();
	
	/**
	 * Check if there is a default price for the chosen currency, that belongs to a general PC or to a contract with status Active
	 * 
	 * @param priceListType
	 * @param customerKey
	 * @param selectedCurrencyId
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean hasDefaultPriceForSelectedCurrency(int priceListType, long customerKey, long selectedCurrencyId) throws ServerArchipelException;
	
	/**
	 * Builds the contract price list DTO for the given sales price type and contract.
	 */
	public DTOContractPriceList getDTOContractPriceList(int priceTypeSales, long contractId) throws ServerArchipelException;
}
