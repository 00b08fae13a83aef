/*
 * Links one PurchaseRequest to one StockReservationPerGrade with an allocated quantity.
 * fillDefaultValues clears the two references to null and the quantity to 0.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * The part of a purchase request that is allocated to a stock reservation per grade.
 */
public class PurchaseRequestAllocation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private PurchaseRequest purchaseRequest;

	private StockReservationPerGrade stockReservationPerGrade;

	/**
	 * Stored as a long, while PurchaseRequest stores its quantity as an int. Nothing here checks
	 * whether the allocations of a request add up to its quantity or stay below it.
	 */
	private long qtyAllocated;

	/**
	 * Passes ID -1 to the ID constructor, as the other classes here do.
	 */
	public PurchaseRequestAllocation() {
		this(-1L);
	}

	public PurchaseRequestAllocation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		purchaseRequest = null;
		stockReservationPerGrade = null;
		qtyAllocated = 0;
	}

	public PurchaseRequest getPurchaseRequest() {
		return purchaseRequest;
	}

	public void setPurchaseRequest(PurchaseRequest purchaseRequest) {
		this.purchaseRequest = purchaseRequest;
	}

	public StockReservationPerGrade getStockReservationPerGrade() {
		return stockReservationPerGrade;
	}

	public void setStockReservationPerGrade(StockReservationPerGrade stockReservationPerGrade) {
		this.stockReservationPerGrade = stockReservationPerGrade;
	}

	public long getQtyAllocated() {
		return qtyAllocated;
	}

	public void setQtyAllocated(long qtyAllocated) {
		this.qtyAllocated = qtyAllocated;
	}
}
