package obvatia.dal.billing;

import obvatia.bl.billing.RouteControlBPPackDept;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Per-department bulk packing state for a route control.
 */
public interface IPDRouteControlBPPackDept extends IPersistenceDelegate<RouteControlBPPackDept> {

	void insertRouteControlBPPackDept(long routeControlID) throws ServerArchipelException;

	void updateBulkPackingStatus(long routeControlId, long departmentId, boolean packByStop) throws ServerArchipelException;

	/**
	 * Removes the row of the route control and plant department when it has no bulk packing lines;
	 * packByStop checks the bulk pack stop lines instead of the bulk packing lines.
	 */
	void deleteForInactiveRows(long routeControlID, long plantDepartmentID, boolean packByStop) throws ServerArchipelException;

	int getBulkPackingStatus(long routeControlId, long departmentId) throws ServerArchipelException;

	void completePacking(long routeControlId, long departmentId, boolean completedShort) throws ServerArchipelException;
	
	/**
	 * Returns one combined int status covering every plant department of the route control.
	 */
	int  getAllPlantDepartmentsPackStatus (long routeControlId) throws ServerArchipelException;

	void updatePackingStatusInProgress(long routeControlBulkPackID,long departmentId, boolean packByStop) throws ServerArchipelException;

	/**
	 * Returns the bulk packing status of each plant department of the route control.
	 */
	List<RouteControlBPPackDept> getAllBulkPackingStatusForRouteControl(long routeControlID) throws ServerArchipelException;

	boolean bulkPackingStarted(long routeControlId) throws ServerArchipelException;
}
