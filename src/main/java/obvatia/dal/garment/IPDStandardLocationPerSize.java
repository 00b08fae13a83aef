/*
 * Declares persistence for StandardLocationPerSize as an IPDPOChild, plus one remove operation
 * that takes two long ids, a current one and a new one.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StandardLocationPerSize;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDStandardLocationPerSize extends IPDPOChild<StandardLocationPerSize> {

	public void removeStandardLocationPerSize(long stdLocPerSizeId, long newStdLocPerSizeId) throws ServerArchipelException;

}
