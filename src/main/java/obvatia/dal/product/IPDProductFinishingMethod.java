package obvatia.dal.product;

import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.ProductFinishingMethod;
import obvatia.dal.IPDPOChild;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for the link between a product and a finishing method, managed as child
 * records. Most queries are keyed by productID together with a finishing-method ID. Some overloads
 * name the same idea differently, as finMethodID or prodFMID, so check which ID a method expects
 * before passing one.
 */
public interface IPDProductFinishingMethod extends IPDPOChild<ProductFinishingMethod> {

	/**
	 * This method removes a product finishing method from the database.
	 * It searches for a line identified by the expected product and expected finishing method and removes the line. 
	 * @param productID : the ID of the product. 
	 * @param finishingMethodID : the ID of the finishing method.
	 * @throws ServerArchipelException
	 */
	public void removeProductFinishingMethod(long productID, long finishingMethodID) throws ServerArchipelException;
	
	/**
	 * Loads special charges tied to a product and finishing method combination. The int argument
	 * further filters the result. The four-argument overload further down adds an onlyActive flag.
	 */
	public ArrayList loadRelatedSpecialCharges(long productID, long finishingMethodID, int searchAllExecutors) throws ServerArchipelException;

	/**
	 * Replaces the special charges of a product and finishing method pair. The connection string
	 * and user are passed in explicitly rather than taken from the delegate's own connection. The
	 * list is raw, so its element type is not checked here.
	 */
	public void updateRelatedSpecialCharges(String connectStr, String connectUsr, long productID, long finMethodID, List relatedSpecialCharges) throws ServerArchipelException;
	
	/**
	 * Loads every finishing method of the product. When includeInactiveStatus is false, inactive
	 * entries are left out; when true, they are returned as well.
	 */
	public ArrayList<ProductFinishingMethod> loadAll(long productID, boolean includeInactiveStatus) throws ServerArchipelException;
	
	/**
	 * Loads all product finishing methods from specified product, depending on the current QUALITYGRADE and MARKET of the product.
	 * 
	 * @param productID
	 * @param synchronizeWithCurrentGrade - if true, only those methods will be loaded which are linked to current qualitygrade of the product
	 * @param synchronizeWithCurrentMarket - if true, only those methods will be loaded which have the same market as each product qualitygrade
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<ProductFinishingMethod> loadAll(long productID, boolean synchronizeWithCurrentGrade, boolean synchronizeWithCurrentMarket) throws ServerArchipelException;
	
	/**
	 * Loads all product finishing methods from specified product, depending on the current QUALITYGRADE and MARKET of the product.
	 * 
	 * @param productID
	 * @param synchronizeWithCurrentGrade - if true, only those methods will be loaded which are linked to current qualitygrade of the product
	 * @param synchronizeWithCurrentMarket - if true, only those methods will be loaded which have the same market as each product qualitygrade
	 * @param limitToTouchScreenFinishingMethods - optional, limits the loading to finishing methods which are used on touchscreens
	 * @param parentProductID - optional
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<ProductFinishingMethod> loadAll(long productID, boolean synchronizeWithCurrentGrade, boolean synchronizeWithCurrentMarket, 
			long limitToTouchScreenFinishingMethods, long parentProductID) throws ServerArchipelException;

	/**
	 * Links a special charge to a product and finishing method pair. This method declares plain
	 * Exception, so callers must catch more broadly than for the other methods here.
	 */
	public void insertProductFinishingMethodCharge(long productID, long finishingMethodID, long specialChargeID) throws Exception;

	/**
	 * Returns the number of expiration days configured for the product and finishing method pair.
	 */
	public int getExpirationDays(long productID, long finMethodID) throws ServerArchipelException;

	/**
	 * Tells whether a finishing method, given as prodFMID, is defined for the product and product
	 * size during product conversion.
	 */
	public boolean isFinMethodDefinedForProductConversion(long productID, long prodFMID, long prodSizeID)throws ServerArchipelException;
	
	/**
	 * Returns one finishing method of the product, the first one found. Which one counts as first
	 * is set by the implementation's ordering.
	 */
	public FinishingMethod getFirstFinMethod(long productID) throws ServerArchipelException;
	/**
	 * Same name and signature shape as IPDProduct.existsFinMethodSize, but here it tells whether the
	 * finishing method is one of the product.
	 */
	public boolean existsFinMethodSize(long productID, long finishingMethodID) throws ServerArchipelException;

	/**
	 * Overload that adds an onlyActive flag to the three-argument loadRelatedSpecialCharges above.
	 */
	public ArrayList loadRelatedSpecialCharges(long productID, long finishingMethodID, int type, boolean onlyActive) throws ServerArchipelException;

	/**
	 * This method retrieves the qtyDelivered for a specialCharge from deliveryNoteID 
	 * @param specialChargeID
	 * @param deliveryNoteID
	 * @return
	 * @throws ServerArchipelException
	 */
	public int getQtyDeliveredForSpecialChargeFromDeliveryNote(long specialChargeID, long deliveryNoteID) throws ServerArchipelException;

	/**
	 * 
	 * @param productID
	 * @param customerID
	 * @param plantID
	 * @param languages
	 * @param languageID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<ProductFinishingMethod> getFinishingMethodsForWeb(long productID, long customerID, long plantID, WebLanguagesDTO languages, long languageID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param productID
	 * @return List<ProductFinishingMethod>
	 * @throws ServerArchipelException
	 */
	public List<ProductFinishingMethod> getAllProductFinishingMethods(long productID) throws ServerArchipelException;
	
	/**
	 * This method retrieves all the ProductFinishingMethods which can be used with a given customer's plpcs. PLPCs which
	 * do not have a set ProductFinishingMethod, does not restrict the selection of ProductFinishingMethods. 
	 * @param customerID: The customer whose Finishing Methods are searched for. 
	 * 
	 * @return A List of ProductFinishingMethod objects. 
	 * @throws ServerArchipelException
	 */
	public List<ProductFinishingMethod> getAvailableProductFMPerCustomer(long customerID) throws ServerArchipelException;
	
}
