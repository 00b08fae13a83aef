/*
 * Holds the bulk packing state of one route control in one plant department as a plain record,
 * linking the two by reference. The constructors reset every field through fillDefaultValues.
 * Callers then set the status, the start and end times and the finishing user through the setters.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantDepartment;

import java.time.LocalDateTime;

/**
 * The bulk packing of a route control in one plant department (ROUTECONTROLBPPACKDEPT): its status,
 * start and end and the user who finished it.
 */
public class RouteControlBPPackDept extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private RouteControl routeControl;

	private PlantDepartment plantDepartment;

	private int bulkPackingStatus;

	private LocalDateTime bulkPackingStart;

	private LocalDateTime bulkPackingEnd;

	/**
	 * The user is kept as a plain long ID, unlike the route control and department, which are
	 * object references.
	 */
	private long bulkPackedSystemUserID;

	public RouteControlBPPackDept() {
		super();
		fillDefaultValues();
	}

	public RouteControlBPPackDept(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Sets the status to 0, both times to null and the user ID to -1 rather than 0. The ID held by
	 * the superclass is not touched.
	 */
	@Override
	public void fillDefaultValues() {
		routeControl = null;
		plantDepartment = null;
		bulkPackingStatus = 0;
		bulkPackingStart = null;
		bulkPackingEnd = null;
		bulkPackedSystemUserID = -1;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	public int getBulkPackingStatus() {
		return bulkPackingStatus;
	}

	public void setBulkPackingStatus(int bulkPackingStatus) {
		this.bulkPackingStatus = bulkPackingStatus;
	}

	public LocalDateTime getBulkPackingStart() {
		return bulkPackingStart;
	}

	public void setBulkPackingStart(LocalDateTime bulkPackingStart) {
		this.bulkPackingStart = bulkPackingStart;
	}

	public LocalDateTime getBulkPackingEnd() {
		return bulkPackingEnd;
	}

	public void setBulkPackingEnd(LocalDateTime bulkPackingEnd) {
		this.bulkPackingEnd = bulkPackingEnd;
	}

	public long getBulkPackedSystemUserID() {
		return bulkPackedSystemUserID;
	}

	public void setBulkPackedSystemUserID(long bulkPackedSystemUserID) {
		this.bulkPackedSystemUserID = bulkPackedSystemUserID;
	}
}
