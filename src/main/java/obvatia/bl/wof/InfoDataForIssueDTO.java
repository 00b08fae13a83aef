/*
 * Groups the work order line, wearer employment, wearer inventory, reservation and preparation
 * objects needed to issue an item, so they can be passed around as one value. It holds no logic.
 * Each field is null until its setter runs, and the getters return the stored references without
 * copying them.
 */
package obvatia.bl.wof;

import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderLinePreparation;
import obvatia.bl.garment.WorkOrderLineReservation;

/**
 * DTO with all information required for issue of an item
 */
public class InfoDataForIssueDTO {

// *****************************************
// Data
// *****************************************
	private WorkOrderLine workOrderLine;
	private WearerEmployment wearerEmployment;
	private WearerInventory wearerInventory;
	/**
	 * Like every field here, this stays null until it is set, because the no-argument constructor
	 * fills nothing in.
	 */
	private WorkOrderLineReservation workOrderLineReservation;
	private WorkOrderLinePreparation workOrderLinePreparation;

// Constructors
	public InfoDataForIssueDTO() {
	}

// *****************************************
// Getters and setters
// *****************************************
	public WorkOrderLine getWorkOrderLine() {
		// Returns the same object that was set, so any change made through it is seen by every
		// holder of this DTO.
		return this.workOrderLine;
	}

	public void setWorkOrderLine(WorkOrderLine workOrderLine) {
		this.workOrderLine = workOrderLine;
	}

	public WearerEmployment getWearerEmployment() {
		return this.wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public WearerInventory getWearerInventory() {
		return this.wearerInventory;
	}

	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}

	public WorkOrderLineReservation getWorkOrderLineReservation() {
		return this.workOrderLineReservation;
	}

	public void setWorkOrderLineReservation(WorkOrderLineReservation workOrderLineReservation) {
		this.workOrderLineReservation = workOrderLineReservation;
	}

	public WorkOrderLinePreparation getWorkOrderLinePreparation() {
		return this.workOrderLinePreparation;
	}

	public void setWorkOrderLinePreparation(WorkOrderLinePreparation workOrderLinePreparation) {
		this.workOrderLinePreparation = workOrderLinePreparation;
	}

}
