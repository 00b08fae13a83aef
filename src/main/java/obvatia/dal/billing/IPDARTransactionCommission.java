package obvatia.dal.billing;

import obvatia.bl.billing.ARTransactionCommission;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * This class is single part of the persistence
 * delagation composite pattern
 */
public interface IPDARTransactionCommission extends IPDPOChild<ARTransactionCommission> {

	/**
	 * True if a commission exists for this AR transaction, turnover group and employee combination.
	 */
	public boolean existsARTC(long arTransactionID, long turnoverGroupID, long employeeID) throws ServerArchipelException;
}
