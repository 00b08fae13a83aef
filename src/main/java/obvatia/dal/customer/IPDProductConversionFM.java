/*
 * Child-persistence contract for ProductConversionFM adding one update of finishing-method IDs on
 * a product conversion.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ProductConversionFM;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDProductConversionFM extends IPDPOChild<ProductConversionFM> {
	/**
	 * Returns an int. It takes the conversion ID, the old source and destination finishing-method
	 * IDs, then the new one.
	 */
	public int updateFinishingMethodID(long productConversionId, long oldSourceFinMethodId, long oldDestinationFinMethodId, long newFinMethodId)
				throws ServerArchipelException;
}
