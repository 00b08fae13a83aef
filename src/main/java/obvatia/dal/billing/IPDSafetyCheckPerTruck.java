package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SafetyCheckPerTruck;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * A persistence delegate interface for SafetyCheckPerTruck
 */
public interface IPDSafetyCheckPerTruck extends IPDPOChild<SafetyCheckPerTruck> {
	
	
	/**
	 * Create new Safety Check Per Truck
	 * 
	 * @param truckID
	 * @param check
	 * @throws ServerArchipelException
	 */
	public long createSafetyCheckPerTruck(long truckID, PersistentObject check) throws ServerArchipelException;
	
	
	/**
	 * Stores the Safety Check Per Truck
	 * 
	 * @param truckID
	 * @param check
	 * @throws ServerArchipelException
	 */
	public void storeSafetyCheckPerTruck(long truckID, PersistentObject check) throws ServerArchipelException;
	
	
	/**
	 * Removes the Safety Check Per Truck
	 * 
	 * @param truckID
	 * @param scID
	 * @throws ServerArchipelException
	 */
	public void removeSafetyCheckPerTruck(long truckID, long scID) throws ServerArchipelException;
	
}
