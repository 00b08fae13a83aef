package obvatia.dal.delivery;

import obvatia.bl.delivery.Truck;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.TruckDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for trucks, their stock locations and the barcodes scanned at loading.
 */
public interface IPDTruck extends IPersistenceDelegate<Truck> {
	public long getStockRoomLocationFromTruck(long truckID) throws ServerArchipelException;
	/**
	 * Takes a barcode String and a stop id rather than a truck id; the mileage is a double.
	 */
	public void updateTruckMileage(String barcodeString, long stopID, double mileage) throws ServerArchipelException;
	public ArrayList<Truck> getTruckStockLocations(long customerID) throws ServerArchipelException;
	/**
	 * Returns the truck capacity for a route control as a long.
	 */
	public long getTruckCapacityForRouteControl(long routeControlID) throws ServerArchipelException;
	/**
	 * Retrieves the truck identification barcode for the route control passed as a parameter.
	 * 
	 * @param routeControlID
	 * @return String representing the barcode registered for the <b>currently assigned truck</b> of the route control
	 * @throws ServerArchipelException
	 */
	public String getTruckIdentificationBarcode(long routeControlID) throws ServerArchipelException;
	/**
	 * Used to check if the barcode used at loading time is valid. At loading a barcode at truck level is scanned. This barcode is checked against the
	 * truckidentification code for the Truck associated with the Route Control. If found the barcode is recorded against the route control
	 * 
	 * @param routeControlID
	 * @param barcode
	 * @throws ServerArchipelException
	 */
	public boolean checkBarcodeForTruckOnRouteControl(long routeControlID, String barcode) throws ServerArchipelException;
	
	/**
	 * The throwExceptionIfNotFound flag selects whether an unknown id code throws an exception.
	 */
	public Truck getTruckByIdCode(String truckIdCode, boolean throwExceptionIfNotFound) throws ServerArchipelException;
	
	/**
	 * Used to retrieve the actual Truck used for the Route Control, and to update to that truck the barcode, marking in the future the Trucks that were
	 * used to run this Route Control.
	 * Due to the variable number of trucks used by one route control on a given day the code will retrieve the first Truck that does not have the barcode 
	 * registered against itself. The identification code is entered in the Think Route to scan at loading.
	 *  
	 * @param routeControlID
	 * @param barcode
	 * @throws ServerArchipelException
	 */
	public void setBarcodeForTruckOnRouteControl(long routeControlID, String barcode) throws ServerArchipelException;
	/**
	 * Retrieves StockRoom loaded into Truck for current RouteControl
	 * @param routeControlID
	 * @return ID of the StockRoom receiving the loading request
	 * @throws ServerArchipelException
	 */
	public long getStockRoomFromTruck(long routeControlID) throws ServerArchipelException;
	
	/**
	 * used by RA to get the list of active trucks
	 * @param bussinessUnit 
	 * @throws ServerArchipelException
	 */
	public List<TruckDTO> getActiveTrucksforRA(long bussinessUnit)throws ServerArchipelException;
	
	/**
	 * This method will get the truck assigned to RC
	 * @param routeControlId get truck for this RC
	 * @return the truck
	 * @throws ServerArchipelException
	 */
	public Truck getTruckForRouteControl(long routeControlId)throws ServerArchipelException;
}
