package obvatia.dal.delivery;

import obvatia.bl.delivery.ReferenceWeighingDetails;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Child persistence contract for reference weighing details.
 */
public interface IPDReferenceWeighingDetails extends IPDPOChild<ReferenceWeighingDetails>{

	/**
	 * Returns the piece weight as a double for a product and size.
	 */
	double getPieceWeight(long productID, long sizeID) throws ServerArchipelException;
	
}
