/*
 * Carries the terms and prices of one supplier model, product or product size as a plain
 * serializable value object, with no constructor, ID or logic of its own. The three IDs start at
 * -1L through their initializers, while every other field takes Java's default of 0 or 0.0 until a
 * setter is called. Each price and delivery term comes twice, as the value found alone and as an
 * aggregated value, and both are set from outside.
 */
package obvatia.bl.product;

import java.io.Serializable;

/**
 * The ordering and price terms that apply to the purchase requisitions of a supplier product
 * (size), with the quantity ordered and the prices found for it, alone and aggregated.
 */
public class DTOSupplierOrderingTerm implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The three IDs default to -1L rather than 0, so an ID left unset reads as -1L, not 0.
	 */
	private long supplierModelID = -1L;

	private long supplierProductID = -1L;

	private long supplierProductSizeID = -1L;

	private int aggSupplierPriceTermLevel;

	private int preWash;

	private int codeUniquely;

	private int deliveryDays;

	private int deliveryTerm;

	/**
	 * An int count that starts at 0; nothing here checks it against any minimum or multiple from
	 * the terms.
	 */
	private int qtyOrdered;

	/**
	 * Prices are doubles, so sums over many terms carry binary rounding; purchasePrice and
	 * aggPurchasePrice are set separately, and nothing here derives one from the other.
	 */
	private double purchasePrice;

	private double aggPurchasePrice;

	private int aggDeliveryTerm;

	public long getSupplierModelID() {
		return supplierModelID;
	}

	public void setSupplierModelID(long supplierModelID) {
		this.supplierModelID = supplierModelID;
	}

	public long getSupplierProductID() {
		return supplierProductID;
	}

	public void setSupplierProductID(long supplierProductID) {
		this.supplierProductID = supplierProductID;
	}

	public long getSupplierProductSizeID() {
		return supplierProductSizeID;
	}

	public void setSupplierProductSizeID(long supplierProductSizeID) {
		this.supplierProductSizeID = supplierProductSizeID;
	}

	public int getAggSupplierPriceTermLevel() {
		return aggSupplierPriceTermLevel;
	}

	public void setAggSupplierPriceTermLevel(int aggSupplierPriceTermLevel) {
		this.aggSupplierPriceTermLevel = aggSupplierPriceTermLevel;
	}

	public int getPreWash() {
		return preWash;
	}

	public void setPreWash(int preWash) {
		this.preWash = preWash;
	}

	public int getCodeUniquely() {
		return codeUniquely;
	}

	public void setCodeUniquely(int codeUniquely) {
		this.codeUniquely = codeUniquely;
	}

	public int getDeliveryDays() {
		return deliveryDays;
	}

	public void setDeliveryDays(int deliveryDays) {
		this.deliveryDays = deliveryDays;
	}

	public int getDeliveryTerm() {
		return deliveryTerm;
	}

	public void setDeliveryTerm(int deliveryTerm) {
		this.deliveryTerm = deliveryTerm;
	}

	public int getQtyOrdered() {
		return qtyOrdered;
	}

	public void setQtyOrdered(int qtyOrdered) {
		this.qtyOrdered = qtyOrdered;
	}

	public double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public double getAggPurchasePrice() {
		return aggPurchasePrice;
	}

	public void setAggPurchasePrice(double aggPurchasePrice) {
		this.aggPurchasePrice = aggPurchasePrice;
	}

	public int getAggDeliveryTerm() {
		return aggDeliveryTerm;
	}

	public void setAggDeliveryTerm(int aggDeliveryTerm) {
		this.aggDeliveryTerm = aggDeliveryTerm;
	}
}
