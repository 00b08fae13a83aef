package obvatia.dal.scan;

import obvatia.bl.scan.CleanRoomBoxLocation;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence Delegate for CleanRoomBoxLocation
 * uses BoxLocation_ID as "key"
 */
public interface IPDCleanRoomBoxLocation extends IPersistenceDelegate<CleanRoomBoxLocation> {

	/**
	 * Get location id by container.
	 *           
	 * @param container The clean room box location container
	 * 
	 * @throws ServerArchipelException exception
	 * @return location id
	 */
    int getProductLocationForCleanRoom(CleanRoomBoxLocation container) throws ServerArchipelException;

    /**
	 * Move container to new location.
	 *           
	 * @param container The clean room box location container
	 * @param newLocationId The location id
	 * 
	 * @throws ServerArchipelException exception
	 * @return boolean
	 */
    boolean moveContainer(CleanRoomBoxLocation container, int newLocationId) throws ServerArchipelException;

    /**
	 * Release old location.
	 *           
	 * @param container The clean room box location container
	 * 
	 * @throws ServerArchipelException exception
	 * @return boolean
	 */
    boolean releaseLocation(CleanRoomBoxLocation container) throws ServerArchipelException;

    /**
	 * Get the number of products in the box.
	 *           
	 * @param container The clean room box location container
	 * 
	 * @throws ServerArchipelException exception
	 * @return amount of products
	 */
    int getNoProductsFromBox(CleanRoomBoxLocation container) throws ServerArchipelException;

    /**
	 * Check if the workstation is empty.
	 *           
	 * @param id The id of workstation
	 * 
	 * @throws ServerArchipelException exception
	 * @return true if the workstation is emty
	 */
    boolean existsCRBLLoadingForWorkstation(long id) throws ServerArchipelException;
    
    /**
	 * Checks if a Clean Room Box Location exists for this workstationID and container.
	 *           
	 * @param id The id of workstation
	 * @param containerId The id of container 
	 * 
	 * @throws ServerArchipelException exception
	 * @return true if a Clean Room Box Location exists
	 */
    boolean existsCRBLForWorkstationAndContainer(long id, long containerId) throws ServerArchipelException;
    
    /**
	 * Checks if a Clean Room Box Location exists for the same PN_ID and other BoxStatus.
	 *           
	 * @param cleanRoomBoxLocationId The id of the cleanRoomBoxLocation
	 * 
	 * @throws ServerArchipelException exception
	 * @return true if a Clean Room Box Location exists
	 */
	boolean existsCRBLForOtherPN(long cleanRoomBoxLocationId) throws ServerArchipelException;
}
