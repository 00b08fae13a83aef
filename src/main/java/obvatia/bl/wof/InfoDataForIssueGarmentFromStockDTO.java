/*
 * Carries what one issue-garment-from-stock operation needs: wearer, business unit, delivery and
 * route data, two pricing flags, quality grade, the unique non-pool item, modification and emblem
 * lists, the work order line and three numeric fields. It only stores values and neither validates
 * nor derives anything. Object fields and lists start as null, the flags as false and the numeric
 * fields as 0 until their setters run.
 */
package obvatia.bl.wof;

import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Route;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dto.wof.request.WorkOrderLineEmblemInfoRequestDTO;
import obvatia.dto.wof.response.WorkOrderFulfillmentModificationDTO;

import java.sql.Date;
import java.util.List;

/**
 * DTO with all information required for issue garment from stock
 */
public class InfoDataForIssueGarmentFromStockDTO {

// *****************************************
// Data
// *****************************************
	private WearerInventory wearerInventory;
	private WearerEmployment wearerEmployment;
	private BusinessUnit processBusinessUnit;
	/**
	 * Typed as java.sql.Date, the JDBC date type, rather than a java.time type.
	 */
	private Date deliveryDate;
	private Route route;
	private Customer customerRelated;
	/**
	 * The two pricing flags are separate booleans, and nothing here stops both from being true.
	 */
	private boolean itemWillBeSold;
	private boolean itemFreeOfCharge;
	private QualityGrade qualityGrade;
	/**
	 * Typed to the non-pool unique item class, so only that kind of item can be stored.
	 */
	private UniqueItemNonPool uniqueItem;
	/**
	 * Lists are kept by reference: setModifications and setEmblems store the caller's own list, so
	 * later changes to that list show through the getters.
	 */
	private List<WorkOrderFulfillmentModificationDTO> modifications;
	private List<WorkOrderLineEmblemInfoRequestDTO> emblems;
	private WorkOrderLine workOrderLine;
	/**
	 * stopID and purchaseOrderLineID are plain longs, so an unset value reads as 0 rather than
	 * null.
	 */
	private long stopID;
	/**
	 * Stored as a raw int code, with no check that limits it to particular values.
	 */
	private int stockType;
	private long purchaseOrderLineID;

// Constructors
	public InfoDataForIssueGarmentFromStockDTO() {
	}

// *****************************************
// Getters and setters
// *****************************************
	public WearerInventory getWearerInventory() {
		return this.wearerInventory;
	}

	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}

	public WearerEmployment getWearerEmployment() {
		return this.wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public BusinessUnit getProcessBusinessUnit() {
		return this.processBusinessUnit;
	}

	public void setProcessBusinessUnit(BusinessUnit processBusinessUnit) {
		this.processBusinessUnit = processBusinessUnit;
	}

	public Date getDeliveryDate() {
		return this.deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public Route getRoute() {
		return this.route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public Customer getCustomerRelated() {
		return this.customerRelated;
	}

	public void setCustomerRelated(Customer customerRelated) {
		this.customerRelated = customerRelated;
	}

	public boolean isItemWillBeSold() {
		return this.itemWillBeSold;
	}

	public void setItemWillBeSold(boolean itemWillBeSold) {
		this.itemWillBeSold = itemWillBeSold;
	}

	public boolean isItemFreeOfCharge() {
		return this.itemFreeOfCharge;
	}

	public void setItemFreeOfCharge(boolean itemFreeOfCharge) {
		this.itemFreeOfCharge = itemFreeOfCharge;
	}

	public QualityGrade getQualityGrade() {
		return this.qualityGrade;
	}

	public void setQualityGrade(QualityGrade qualityGrade) {
		this.qualityGrade = qualityGrade;
	}

	/**
	 * @return the uniqueItem
	 */
	public UniqueItemNonPool getUniqueItem() {
		return this.uniqueItem;
	}

	/**
	 * @param uniqueItem the uniqueItem to set
	 */
	public void setUniqueItem(UniqueItemNonPool uniqueItem) {
		this.uniqueItem = uniqueItem;
	}

	/**
	 * @return the modifications
	 */
	public List<WorkOrderFulfillmentModificationDTO> getModifications() {
		return this.modifications;
	}

	/**
	 * @param modifications the modifications to set
	 */
	public void setModifications(List<WorkOrderFulfillmentModificationDTO> modifications) {
		// No copy is made, and passing null sets the field back to null.
		this.modifications = modifications;
	}

	/**
	 * @return the emblems
	 */
	public List<WorkOrderLineEmblemInfoRequestDTO> getEmblems() {
		return this.emblems;
	}

	/**
	 * @param emblems the emblems to set
	 */
	public void setEmblems(List<WorkOrderLineEmblemInfoRequestDTO> emblems) {
		this.emblems = emblems;
	}

	public WorkOrderLine getWorkOrderLine() {
		return this.workOrderLine;
	}

	public void setWorkOrderLine(WorkOrderLine workOrderLine) {
		this.workOrderLine = workOrderLine;
	}

	public long getStopID() {
		return this.stopID;
	}

	public void setStopID(long stopID) {
		this.stopID = stopID;
	}

	public int getStockType() {
		return this.stockType;
	}

	public void setStockType(int stockType) {
		this.stockType = stockType;
	}

	public long getPurchaseOrderLineID() {
		return this.purchaseOrderLineID;
	}

	public void setPurchaseOrderLineID(long purchaseOrderLineID) {
		this.purchaseOrderLineID = purchaseOrderLineID;
	}

}
