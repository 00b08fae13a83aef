/*
 * Holds one delivered share of a clean count, with every reference kept as a raw long ID rather
 * than a linked object. fillDefaultValues, called by both constructors, sets those IDs to -1, the
 * amount to 0 and both flags to false.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The part of a clean count that is delivered to a customer at a stop of a route on a date
 * (CLEANCOUNTDELIVERY): the product and size, the amount, whether the count is final, and the
 * packing note it was put on once processed.
 */
public class CleanCountDelivery extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long cleanCountID;

	private long customerID;

	private long routeID;

	private long stopID;

	/**
	 * productID and sizeDefinitionID together name the item delivered; both start at -1.
	 */
	private long productID;

	private long sizeDefinitionID;

	private Date deliveryDate;

	/**
	 * Stored without range checks, so zero or negative amounts are kept as given.
	 */
	private int amount;

	/**
	 * Named isFinal, so the accessors are isFinal and setFinal; final itself is a reserved word
	 * and cannot be a field name.
	 */
	private boolean isFinal;

	/**
	 * Starts false; the class does not tie it to packingNoteID, so a processed row can still hold
	 * -1 there unless the caller sets both.
	 */
	private boolean processed;

	private long packingNoteID;

	public CleanCountDelivery() {
		super();
		fillDefaultValues();
	}

	public CleanCountDelivery(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		cleanCountID = -1;
		customerID = -1;
		routeID = -1;
		stopID = -1;
		productID = -1;
		sizeDefinitionID = -1;
		deliveryDate = null;
		amount = 0;
		isFinal = false;
		processed = false;
		packingNoteID = -1;
	}

	public long getCleanCountID() {
		return cleanCountID;
	}

	public void setCleanCountID(long cleanCountID) {
		this.cleanCountID = cleanCountID;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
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

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public boolean isFinal() {
		return isFinal;
	}

	public void setFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	public long getPackingNoteID() {
		return packingNoteID;
	}

	public void setPackingNoteID(long packingNoteID) {
		this.packingNoteID = packingNoteID;
	}
}
