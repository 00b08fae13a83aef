/*
 * Mutable serializable holder for a supplier ID, currency ID, price and purchase order line ID,
 * filled through setters after construction.
 */
package obvatia.bl.issueworkordersinbatch;

import java.io.Serializable;

public class DTOPurchaseInfo implements Serializable {
	/**
	 * Java serialization compares this fixed serialVersionUID when reading a stored instance back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No constructor is declared, so each field reads as 0 until its setter runs.
	 */
	private long supplierId;
	private long currencyId;
	private double price;
	private long purchaseOrderLineId;

	public long getSupplierId() {
		return supplierId;
	}
	public void setSupplierId(long supplierId) {
		this.supplierId = supplierId;
	}
	public long getCurrencyId() {
		return currencyId;
	}
	public void setCurrencyId(long currencyId) {
		this.currencyId = currencyId;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public long getPurchaseOrderLineId() {
		return purchaseOrderLineId;
	}
	public void setPurchaseOrderLineId(long purchaseOrderLineId) {
		this.purchaseOrderLineId = purchaseOrderLineId;
	}
}
