/*
 * Declares the persistence contract for FinishingMethod objects. It adds to the generic
 * IPersistenceDelegate operations a set of lookups keyed by plant, product, size, customer,
 * contract and language ids, plus two loaders that fill a passed PersistentObject in place. Every
 * method can throw ServerArchipelException, so callers handle data-access failures through that
 * one checked type. Results come in three shapes: single ids or strings, lists of FinishingMethod,
 * and either FinishingMethodDTO lists or a raw ArrayList whose element type the signature leaves
 * open.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.SQStockCharge;
import obvatia.bl.product.FinishingMethod;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.ra.FinishingMethodDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface IPDFinishingMethod extends IPersistenceDelegate<FinishingMethod> {

public String getDescription(long id, long languageId)throws ServerArchipelException;

	public long getFinishingMethodStarID() throws ServerArchipelException; 
	
	/**
	 * Returns nothing, so the loaded values are written into obj itself and the caller reads them
	 * from the object it passed in.
	 */
	public void loadSortAddress(PersistentObject obj)	throws ServerArchipelException;

	public void loadProductSizeFMDefined(FinishingMethod fm, long pId, long psId, long plantId) throws ServerArchipelException;
	
	public ArrayList<FinishingMethod> getAllFinishingMethodsForPwbWeb(long plantId, long productId, WebLanguagesDTO sessionLanguage) throws ServerArchipelException;

	public long getFinishingMethodMinID()
			throws ServerArchipelException;

	public List<FinishingMethod> getFinishingMethodsPerProduct(long productId, long languageId, WebLanguagesDTO language) throws ServerArchipelException;
	
	public ArrayList<FinishingMethod> getFinishingMethodsFromCPL(long plantId, long customerId, long productId, long productSizeId, Date date, long languageId) throws ServerArchipelException;
	
	public ArrayList<FinishingMethodDTO> getAllFinishingMethodsForRA() throws ServerArchipelException;
	
	public void loadFinishingMethodCodeAndDesc(PersistentObject obj)
			throws ServerArchipelException;

	/**
	 * Raw ArrayList: the signature does not fix the element type, so callers must cast each
	 * element themselves.
	 */
	public ArrayList getAllFinishingMethodsForConversion(long PlantId, String stID, long languageId) throws ServerArchipelException;

	public ArrayList<FinishingMethod> getAllFMsForProduct(long productId, long languageId, long plantId, WebLanguagesDTO sessionLangPortal, Date date) throws ServerArchipelException;

	public String getFMColor(long finishingMethodId) throws ServerArchipelException;

	public long getFinishingMethodIDForStockReplenishment() throws ServerArchipelException;

	public long getFinishingMethodIDForPOLProduct(long polProductId) throws ServerArchipelException;
	
	public List<FinishingMethod> getFinishingMethodsForPLPC(long plantId, WebLanguagesDTO sessionLangPortal) throws ServerArchipelException;

	public ArrayList<FinishingMethod> getAvailableFinishingMethodsForContractProduct(long contractSPId, long productId) throws ServerArchipelException;
	
	public List<FinishingMethod> getFinishingMethodsWithNoRentBM1CPWMax(long productId, long contractId, long plantId) throws ServerArchipelException;
	
	/**
	 * Both inputs are Sets, so duplicate product ids or finishing-method ids collapse before the
	 * query sees them.
	 */
	public List<FinishingMethod> getCommonFinishingMethodsForMultipleProductsExcludingAlreadyFMs(Set<Long> productIds, Set<Long> fmIds) throws ServerArchipelException;

	/**
	 * Both the stock charge and the warehouse fade date are passed in alongside the customer ID.
	 */
	public FinishingMethod getFinishingMethodCodeDescriptionInfo(long customerID, SQStockCharge sq, Date warehouseFadeDate) throws ServerArchipelException;
	
	public long getFinishingMethodIdByDescription(String description, WebLanguagesDTO language) throws ServerArchipelException;
}
