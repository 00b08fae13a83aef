/*
 * Represents one product line of a packing note as a mutable bean on PersistentResource
 * parameterised with PackingNoteLine, pairing nested product, size definition and finishing method
 * resources with quantity counters. Each counter is an int set on its own, so no rule here links
 * them.
 */
package obvatia.rest.entities;

import obvatia.bl.delivery.PackingNoteLine;

public class PackingNoteLineResource extends PersistentResource<PackingNoteLine> {

	private ProductResource product;

	private SizeDefinitionResource sizeDefinition;

	private FinishingMethodResource finishingMethod;
	
	/**
	 * toBeDeliveredAmount, deliveredAmount, scannedQty and bundleQty are all unchecked; for
	 * example, setting deliveredAmount to 12 with toBeDeliveredAmount at 10 is accepted, and so
	 * are negative values.
	 */
	private int toBeDeliveredAmount;

	private int deliveredAmount;

	private int scannedQty;
	
	private int bundleQty;

	public ProductResource getProduct() {
		return product;
	}

	public void setProduct(ProductResource product) {
		this.product = product;
	}

	public SizeDefinitionResource getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinitionResource sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public FinishingMethodResource getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethodResource finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public int getToBeDeliveredAmount() {
		return toBeDeliveredAmount;
	}

	public void setToBeDeliveredAmount(int toBeDeliveredAmount) {
		this.toBeDeliveredAmount = toBeDeliveredAmount;
	}

	public int getDeliveredAmount() {
		return deliveredAmount;
	}

	public void setDeliveredAmount(int deliveredAmount) {
		this.deliveredAmount = deliveredAmount;
	}

	public int getScannedQty() {
		return scannedQty;
	}

	public void setScannedQty(int scannedQty) {
		this.scannedQty = scannedQty;
	}

	public int getBundleQty() {
		return bundleQty;
	}

	public void setBundleQty(int bundleQty) {
		this.bundleQty = bundleQty;
	}

}
