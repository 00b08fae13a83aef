package obvatia.dal.garment;

import obvatia.bl.garment.WorkOrder;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTONumber;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for work orders.
 */
public interface IPDWorkOrder extends IPersistenceDelegate<WorkOrder> {

	/**
	 * The IDs of the work orders of the wearer employment that are neither completed nor cancelled
	 * and still have a quantity to fill for the product and size (and finishing method, when
	 * finishingMethodID is positive).
	 */
	public List<Long> existsNotCompletedWorkOrders(long wearerEmploymentID, long productID, long sizeDefinitionID, long finishingMethodID)
			throws ServerArchipelException;

	/**
	 * The work orders of the wearer employment that are neither completed nor cancelled.
	 */
	public ArrayList<WorkOrder> getOutstandingWOPerWearerEmployment(long wearerEmploymentID) throws ServerArchipelException;

	/**
	 * The outstanding work orders of the wearer employment that were validated (approved), which
	 * move with the employment to another wearer.
	 */
	public ArrayList<WorkOrder> getValidatedWorkOrders(long wearerEmploymentID) throws ServerArchipelException;

	/**
	 * The work orders with the IDs, with what the export of the pick lists to a lean lift needs
	 * (customer, department, wearer employment).
	 */
	public ArrayList getCollectionForLeanliftExport(long[] workOrderIDs) throws ServerArchipelException;

	/**
	 * The outstanding work orders of the customer for the delivery point (-1 for any) that can go
	 * with the route on the driving date.
	 */
	public ArrayList<WorkOrder> getAllOrdersToLinkToRouteStatusControl(long customerID, long deliveryPointID, long routeID, Date drivingDate)
			throws ServerArchipelException;

	/**
	 * The ID of the work order with the number of the business unit; -1 when there is none.
	 */
	public long findWOByNumberAndBusinessUnit(long workOrderNumber, long businessUnitID) throws ServerArchipelException;

	/**
	 * Loads the work order with its lines as an issue needs them.
	 */
	public void loadDetailsForIssue(WorkOrder workOrder) throws ServerArchipelException;

	/**
	 * The IDs of the work orders of the plant created up to the time whose pick orders are to be
	 * printed, each with the print method as its number.
	 */
	public ArrayList<DTONumber> getWorkOrdersForPrintPickOrdersProcess(long plantID, Timestamp maxCreationTimestamp) throws ServerArchipelException;

	/**
	 * Marks the work order as picked.
	 */
	public void updateWOPicked(long workOrderID) throws ServerArchipelException;

	/**
	 * Sets the status of the sales note after its lines were picked for the facility services:
	 * completed, or still open when it was shorted.
	 */
	public void updateWorkOrderStatusForFacilityServices(long workOrderID, boolean shorted) throws ServerArchipelException;
}
