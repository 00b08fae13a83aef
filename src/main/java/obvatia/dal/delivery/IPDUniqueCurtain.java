/*
 * Persistence contract for UniqueCurtain records. A curtain is looked up by a String primary ID,
 * either as its long ID or as the whole object. That long ID then drives scan registration,
 * rewash-or-repair processing and outscans, and scanned curtains can be counted per customer.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.UniqueCurtain;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDUniqueCurtain extends IPersistenceDelegate<UniqueCurtain>{

	public long getCurtainIDByPrimaryID(String primaryID) throws ServerArchipelException;

	public UniqueCurtain getCurtain(String primaryID) throws ServerArchipelException;

	public void registerUniqueCurtainScan(long uniqueCurtainID) throws ServerArchipelException;

	/**
	 * A single boolean rewash selects between the two branches the name joins.
	 */
	public void processRewashRepair(long uniqueCurtainID, boolean rewash) throws ServerArchipelException;
	
	public void processOutscan(long uniqueCurtainID, long customerID) throws ServerArchipelException;
	
	public int getNumberOfScannedCurtainsPerCustomer(long customerId) throws ServerArchipelException;

}
