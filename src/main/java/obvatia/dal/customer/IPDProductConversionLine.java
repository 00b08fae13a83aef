/*
 * Child-persistence contract for ProductConversionLine, adding two lookups by plpc and product, an
 * existence check by source plpc, and a phase-product lookup.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ProductConversionLine;
import obvatia.bl.product.Product;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDProductConversionLine extends IPDPOChild<ProductConversionLine> {
	/**
	 * This overload yields one ProductConversionLine, while the wider one with wearer and price
	 * type returns a raw ArrayList.
	 */
	public ProductConversionLine getProductLineToConvertTo(
						long plpcID, long productID) throws ServerArchipelException;

	public ArrayList getProductLineToConvertTo(long plpcID, long wearerID, long productID, int priceType)
				throws ServerArchipelException;

	public boolean existsProductConversionForSourcePlpc(long plpcID)
				throws ServerArchipelException;
	
	/**
	 * The isPhaseOut flag is the only difference in arguments, and the result is a single Product.
	 */
	public Product getPhaseProductsForPLPC(long plpcID, boolean isPhaseOut)
				throws ServerArchipelException;
}
