/*
 * Child-persistence contract for ProductConversionSize. It adds a size lookup returning a long ID,
 * an info load filtered through a raw HashMap, and a lookup by product and size.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ProductConversionSize;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.HashMap;

public interface IPDProductConversionSize extends IPDPOChild<ProductConversionSize> {

	/**
	 * Returns a long size ID computed from plpc, wearer and product IDs.
	 */
	public long getSizeToConvertTo(long plpcID,
									long wearerID, long productID) throws ServerArchipelException;
	
	public ArrayList loadInfoForAllProdConversionSizes(HashMap filteringCriteria) throws ServerArchipelException;

	public ProductConversionSize getProductConversionSize(long productID, long sizeID) throws ServerArchipelException;

}
