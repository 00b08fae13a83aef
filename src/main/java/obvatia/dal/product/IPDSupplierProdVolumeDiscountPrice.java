package obvatia.dal.product;

import obvatia.bl.product.SupplierProdVolumeDiscountPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Child delegate for a supplier product's volume discount prices.
 */
public interface IPDSupplierProdVolumeDiscountPrice extends IPDPOChild<SupplierProdVolumeDiscountPrice> {
	/**
	 * sortQuantity puts the largest quantity first; retrieveFirst keeps only the latest price that
	 * has started by the given date.
	 */
	public ArrayList<SupplierProdVolumeDiscountPrice> loadAll(long supplierProductId, Date b2bDate, boolean sortQuantity, boolean retrieveFirst) throws ServerArchipelException;
}
