/*
 * Records a delivered quantity as a persistent row of IDs with plain accessors. Every reference to
 * a customer, department, distribution point, product, size, finishing method, route, stop, plant
 * and packing note is kept as a long ID rather than an object. So a row needs no other object
 * loaded, and anything else about those references must be fetched separately by ID. Both
 * constructors reset the fields through fillDefaultValues.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The quantity of a product, size and finishing method delivered to a distribution point of a
 * department of a customer on a date, on a route and stop, with the packing note it was delivered
 * with (DELIVERYHISTORY).
 */
public class DeliveryHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A java.sql.Date, meant to hold a day without a time of day; null until set.
	 */
	private Date deliveryDate;

	private long customerID;

	private long departmentID;

	private long distributionPointID;

	private long productID;

	private long sizeDefinitionID;

	private long finishingMethodID;

	private long routeID;

	private long stopID;

	private long plantID;

	/**
	 * ID of the packing note the quantity went out with; -1 until set, like each ID here.
	 */
	private long packingNoteID;

	/**
	 * The quantity is a whole number held as an int; it is 0 until set, and its sign is not
	 * checked here.
	 */
	private int quantity;

	public DeliveryHistory() {
		super();
		fillDefaultValues();
	}

	public DeliveryHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		deliveryDate = null;
		customerID = -1;
		departmentID = -1;
		distributionPointID = -1;
		productID = -1;
		sizeDefinitionID = -1;
		finishingMethodID = -1;
		routeID = -1;
		stopID = -1;
		plantID = -1;
		packingNoteID = -1;
		quantity = 0;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(long departmentID) {
		this.departmentID = departmentID;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public long getSizeDefinitionID() {
		return sizeDefinitionID;
	}

	public void setSizeDefinitionID(long sizeDefinitionID) {
		this.sizeDefinitionID = sizeDefinitionID;
	}

	public long getFinishingMethodID() {
		return finishingMethodID;
	}

	public void setFinishingMethodID(long finishingMethodID) {
		this.finishingMethodID = finishingMethodID;
	}

	public long getRouteID() {
		return routeID;
	}

	public void setRouteID(long routeID) {
		this.routeID = routeID;
	}

	public long getStopID() {
		return stopID;
	}

	public void setStopID(long stopID) {
		this.stopID = stopID;
	}

	public long getPlantID() {
		return plantID;
	}

	public void setPlantID(long plantID) {
		this.plantID = plantID;
	}

	public long getPackingNoteID() {
		return packingNoteID;
	}

	public void setPackingNoteID(long packingNoteID) {
		this.packingNoteID = packingNoteID;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
