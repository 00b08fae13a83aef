package obvatia.dal.product;

import obvatia.bl.garment.IPOPrice;
import obvatia.bl.product.SupplierProductPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Child delegate for supplier product prices.
 */
public interface IPDSupplierProductPrice extends IPDPOChild<SupplierProductPrice> {
	/**
	 * Returns the price in effect on the given date.
	 */
	public IPOPrice getActualPrice(long sp, Date date) throws ServerArchipelException ;
	/**
	 * Gives the purchase price of the supplier product for the product and size definition.
	 */
	public double getPurchasePriceForSQExtension(long productID, long sizeDefID) throws ServerArchipelException ;
}
