package obvatia.bl.customer.rentbm1cpwmax;

import java.sql.Date;

/**
 * A movement of a wearer's inventory in the month being invoiced (an item issued to or taken from
 * the wearer), with the rental type (bill type) it was counted under, so that the bill type can be
 * changed for the movements invoiced.
 */
public class WearerInventoryMovementInfo {

	/**
	 * There is no constructor that sets defaults, so every ID starts at 0.
	 */
	private long wearerInventoryMovementID;
	private long wearerInventoryID;
	private long customerID;
	private long productListPerCustomerID;
	private Date movementDate;
	/**
	 * This is a long, whereas the price and event types elsewhere are ints. It holds the bill type
	 * the movement was counted under until it is changed through setBillType.
	 */
	private long billType;

	public long getWearerInventoryMovementID() {
		return wearerInventoryMovementID;
	}

	public void setWearerInventoryMovementID(long wearerInventoryMovementID) {
		this.wearerInventoryMovementID = wearerInventoryMovementID;
	}

	public long getWearerInventoryID() {
		return wearerInventoryID;
	}

	public void setWearerInventoryID(long wearerInventoryID) {
		this.wearerInventoryID = wearerInventoryID;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getProductListPerCustomerID() {
		return productListPerCustomerID;
	}

	public void setProductListPerCustomerID(long productListPerCustomerID) {
		this.productListPerCustomerID = productListPerCustomerID;
	}

	public Date getMovementDate() {
		return movementDate;
	}

	public void setMovementDate(Date movementDate) {
		this.movementDate = movementDate;
	}

	public long getBillType() {
		return billType;
	}

	public void setBillType(long billType) {
		this.billType = billType;
	}
}
