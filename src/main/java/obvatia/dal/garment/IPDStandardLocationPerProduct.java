/*
 * Declares persistence for StandardLocationPerProduct as an IPDPOChild. It covers boolean checks
 * on whether a location is a standard one, two overloads that also test activity, loading by plant
 * and product ids, and customer-related or customer-owned checks that take code strings. Every
 * method can throw ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.StandardLocationPerProduct;
import obvatia.bl.garment.StockQuantity;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDStandardLocationPerProduct extends IPDPOChild<StandardLocationPerProduct>{

	public boolean isLocationDefinedAsStandard(StockQuantity allocatedToStockQuant) throws ServerArchipelException;

	/**
	 * Passes the item as a UniqueItem with its QualityGrade, while the overload below passes
	 * product and size ids; both overloads share their first five parameters in the same order.
	 */
	public boolean isLocationDefinedAsStandardAndActive(long locationID, boolean customerRelatedStock, long relatedCustomerID, boolean customerOwnedStock, boolean generalStock,
			UniqueItem uniqueItem, 
			QualityGrade qualityGrade
	) throws ServerArchipelException ;

	/**
	 * Overload with product and size ids plus the customer and ownership of the stock definition
	 * (stockCustomerID, stockCustomerOwned).
	 */
	public boolean isLocationDefinedAsStandardAndActive(long locationID, boolean customerRelatedStock, long relatedCustomerID, boolean customerOwnedStock, boolean generalStock,
			long productID, long sizeID, QualityGrade qualityGrade, long stockCustomerID, boolean stockCustomerOwned
	) throws ServerArchipelException; 

	/**
	 * Receives the product ids as a primitive long array rather than a list.
	 */
	public ArrayList getAllForPlantAndProduct(long plantId, long[] longArray) throws ServerArchipelException;

	/**
	 * Adds a session StandardLocationPerProduct id and a loose-location-levels flag to the
	 * criteria and deep flag.
	 */
	public ArrayList getCollection(SelectionCriteria sc, boolean deep, long sessionStandardLocationPerProductId, boolean loadOnLooseLocationLevels) throws ServerArchipelException;

	/**
	 * This method and isCustomerRelatedOrCustomerOwnedForBUCode both take two strings; the second
	 * is a customer code here and a stock room code there, so only the method name tells them
	 * apart.
	 */
	public boolean isCustomerRelatedOrCustomerOwned(String locationPar, String customerCode) throws ServerArchipelException;
	
	/**
	 * Takes ids rather than codes, with the plant id last.
	 */
	public boolean isProductFromCustomerOwnedLocation(long productId, long customerId, long plantId) throws ServerArchipelException;

	public boolean isCustomerRelatedOrCustomerOwnedForBUCode(String locationPar, String stockRoom) throws ServerArchipelException;

}
