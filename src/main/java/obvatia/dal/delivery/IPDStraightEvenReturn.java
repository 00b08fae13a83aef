/*
 * Persistence contract for StraightEvenReturn records. It updates records when stops, packing
 * notes, route controls or business units change. It answers whether outstanding records exist at
 * several levels of detail, and it lists deliveries and pick-ups for a route control. Most list
 * parameters and results are raw ArrayList, so the implementation fixes their element types. Every
 * method declared here except mixArrayListsSC may throw ServerArchipelException.
 */
package obvatia.dal.delivery;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.delivery.StraightEvenReturn;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDStraightEvenReturn extends IPersistenceDelegate<StraightEvenReturn> {
	/**
	 * The first stop-update variant takes a schedule ID, a route control ID, a delivery point and
	 * a customer. The next one uses sbsd_id and sbsd_route_id instead and narrows further by plant
	 * and department codes.
	 */
	public void updateRecordsForStop(long scheduleID, Date date, long routeControlID,
			DeliveryPoint deliveryPoint, long customerID) throws ServerArchipelException;
	public void updateRecordsForStopPerPlantDepartment(long sbsd_id, Date date, long sbsd_route_id,
			DeliveryPoint deliveryPoint, long customerID, String plantCode, String departmentCode) throws ServerArchipelException;
	/**
	 * Three update hooks keyed by a single long: a deleted stop here, then a deleted packing note
	 * and a cancelled packing note below.
	 */
	public void updateRecordsForDeletedStop(long stopID) throws ServerArchipelException;
	public boolean checkForOutstandingRecords(long customerID) throws ServerArchipelException;
	public void updateRecordsForDeletedPackingNote(long pnID) throws ServerArchipelException;
	
	public void updateRecordsForCancelPackingNote(long pnID) throws ServerArchipelException;
	/**
	 * Overload chain: each version adds one flag, first includeQtyZero, then onlyNotClosed. The
	 * shorter forms leave those choices to the implementation.
	 */
	public ArrayList getAllDeliveriesAndPickUps(RouteControl routeControl, long customerID, long userID) throws ServerArchipelException;
	public ArrayList getAllDeliveriesAndPickUps(RouteControl routeControl, long customerID, long userID, boolean includeQtyZero) throws ServerArchipelException;
	public ArrayList getAllDeliveriesAndPickUps(RouteControl routeControl, long customerID, long userID, boolean includeQtyZero, boolean onlyNotClosed) throws ServerArchipelException;
	/**
	 * setOfSEReplacement is a raw list with no declared element type, so callers must supply what
	 * the implementation expects.
	 */
	public void updateAllDeliveriesAndPickUps(RouteControl routeControl, ArrayList setOfSEReplacement) throws ServerArchipelException;

	/**
	 * Takes a stop date range plus seven long IDs and a business unit code. Because most arguments
	 * are plain longs, a swapped argument still compiles.
	 */
	public ArrayList cleanUpPickUpQuantities(Date stopFromDate, Date stopToDate, long routeControlID, long stopID, long deliveryPointID, long customerID, long departmentID, long reuseItemID, String businessUnitCode) throws ServerArchipelException;
	/**
	 * Three overloads narrow the same existence check: delivery point only, then adding route
	 * control, then adding stop, customer, department and reuse item.
	 */
	public boolean existsOutstandingStraightEvenReturns(long deliveryPointID) throws ServerArchipelException;
	public boolean existsOutstandingStraightEvenReturns(long deliveryPointID, long routeControlID) throws ServerArchipelException;
	public boolean existsOutstandingStraightEvenReturns(long deliveryPointID, long routeControlID, long stopID, long customerID, long departmentID, long reuseItemID) throws ServerArchipelException;
	
	public void updateRecordsForMoveStop(long oldStopId, long newProjectedStopId) throws ServerArchipelException;
	public void updateRecordsForCancelStop(long stopId) throws ServerArchipelException;
	/**
	 * Overload of the cancel-stop update that takes a raw list of stop IDs instead of one long.
	 */
	public void updateRecordsForCancelStop(ArrayList stopIds) throws ServerArchipelException;
	public void updateRecordsForChangeBU(long oldBusinessUnitID, long newBusinessUnitID, long customerID) throws ServerArchipelException;

	public void updateAllPNLs(ArrayList packingNoteLineChanges) throws ServerArchipelException;

	public void updateOutstandingStraightEvenReturns(long customerID, long reuseItemID, long departmentID, long routeControlID, long stopID, long deliveryPointID, long quantity, Date date) throws ServerArchipelException;
	
	public boolean existsRecordsInYearlyStop(long customerID, Date date,
			DeliveryPoint deliveryPoint) throws ServerArchipelException;

	/**
	 * Returns a long quantity for one customer, department, reuse item, route control, stop and
	 * pick-up date.
	 */
	public long getQtyToPick(long customerID, long departmentID, long reuseItemID, long routeControlID, long stopID, Date pickUpDate) throws ServerArchipelException;

	/**
	 * Mixes long IDs with an int deliveryDay and a java.sql.Date return date.
	 */
	public ArrayList getAllDeliveriesAndPickUpsForRAImport(long customerID, long departmentID, long reuseItemID, long routeControlID, long stopID, Date returnDate, int deliveryDay) throws ServerArchipelException;

	/**
	 * The only method in this interface without a throws clause; it takes and returns raw lists.
	 */
	public ArrayList mixArrayListsSC(ArrayList arrayList1, ArrayList arrayList2);

	public boolean existsStraightEvenReturnsForRouteControl(long routeControlID) throws ServerArchipelException;

	/**
	 * Returns a billing Stop object rather than a StraightEvenReturn.
	 */
	public Stop getStopMinInfo(long stopID) throws ServerArchipelException;
	
	/**
	 * Takes no arguments; the scope of the returned raw list is set by the implementation.
	 */
	public ArrayList getOutstandingSERLinkedToInvoicedPNL() throws ServerArchipelException;
	
	public void updateStraightEvenReturnForUndeliverableStop(long packingNoteLineId) throws ServerArchipelException;
}
