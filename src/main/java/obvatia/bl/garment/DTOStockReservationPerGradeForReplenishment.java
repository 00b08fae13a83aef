/*
 * Holds one row of stock reservation data used for replenishment. It combines keys from a stock
 * definition per item and a stock reservation per grade with three quantities: reserved, on stock
 * and back order replenishment. Both constructors go through fillDefaultValues, so a fresh object
 * carries -1 in every ID field, false in customerOwned and 0 in the quantity fields. Callers then
 * fill it through the setters.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * <p>
 * DTO for StockDefinitionPerItem and StockReservationPerGrade
 * <ul>
 * <li>properties based on the entity {@link StockDefinitionPerItem}</li>
 * <li>properties based on the entity {@link StockReservationPerGrade}</li>
 * <ul>
 */
public class DTOStockReservationPerGradeForReplenishment extends PersistentObject {

	/**
	 * Here and in the other ID fields below, -1 marks an unset ID, as assigned by
	 * fillDefaultValues.
	 */
	private long stockDefinitionPerItemID;
	private long stockReservationPerGradeID;
	private long productID;
	private long sizeDefinitionID;
	private long customerID;
	private boolean customerOwned;
	private long minQtyNew;
	private long qualityGradeID;

	private long qtyReserved;
	private long qtyOnStock;
	private long qtyBackOrderReplenishment;

	/**
	 * Constructs this object
	 */
	public DTOStockReservationPerGradeForReplenishment() {
		// Delegates with -1 as the object ID, so an object built this way gets the same defaults
		// as one built with an explicit ID.
		this(-1);
	}

	/**
	 * Constructs this object
	 *
	 * @param id
	 *            object ID.
	 */
	public DTOStockReservationPerGradeForReplenishment(long id) {
		super(id);
		// Runs after super(id), so the defaults are set on every instance whichever constructor is
		// used.
		this.fillDefaultValues();
	}

	/**
	 * Fill this object with default values
	 */
	public void fillDefaultValues() {
		// qtyBackOrderReplenishment is not assigned here, so calling this again on a used object
		// leaves that field at its previous value; on a new object it is 0 from Java field
		// initialization.
		stockDefinitionPerItemID = -1;
		stockReservationPerGradeID = -1;
		productID = -1;
		sizeDefinitionID = -1;
		customerID = -1;
		customerOwned = false;
		minQtyNew = 0;
		qualityGradeID = -1;
		qtyReserved = 0;
		qtyOnStock = 0;
	}

	public long getStockDefinitionPerItemID() {
		return stockDefinitionPerItemID;
	}

	public void setStockDefinitionPerItemID(long stockDefinitionPerItemID) {
		this.stockDefinitionPerItemID = stockDefinitionPerItemID;
	}

	public long getStockReservationPerGradeID() {
		return stockReservationPerGradeID;
	}

	public void setStockReservationPerGradeID(long stockReservationPerGradeID) {
		this.stockReservationPerGradeID = stockReservationPerGradeID;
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

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public boolean isCustomerOwned() {
		return customerOwned;
	}

	public void setCustomerOwned(boolean customerOwned) {
		this.customerOwned = customerOwned;
	}

	public long getMinQtyNew() {
		return minQtyNew;
	}

	public void setMinQtyNew(long minQtyNew) {
		this.minQtyNew = minQtyNew;
	}

	public long getQualityGradeID() {
		return qualityGradeID;
	}

	public void setQualityGradeID(long qualityGradeID) {
		this.qualityGradeID = qualityGradeID;
	}

	public long getQtyReserved() {
		return qtyReserved;
	}

	public void setQtyReserved(long qtyReserved) {
		this.qtyReserved = qtyReserved;
	}

	public long getQtyOnStock() {
		return qtyOnStock;
	}

	public void setQtyOnStock(long qtyOnStock) {
		this.qtyOnStock = qtyOnStock;
	}

	public long getQtyBackOrderReplenishment() {
		return qtyBackOrderReplenishment;
	}

	public void setQtyBackOrderReplenishment(long qtyBackOrderReplenishment) {
		this.qtyBackOrderReplenishment = qtyBackOrderReplenishment;
	}


}
