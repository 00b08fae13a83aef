package obvatia.bl.customer.rentbm1cpwmax;

import java.sql.Date;

/**
 * One line of the status quo of the wearer inventory that a rent by changes per week and maximum
 * inventory is invoiced from: the product of the customer, the wearer, the size and what the
 * wearer has of it on the status quo date.
 */
public class SQWearerInventoryForInvoiceDTO {

	private long customerID;
	private long productListPerCustomerID;
	private long wearerEmploymentID;
	private long sizeDefinitionID;
	/**
	 * Not the maximum inventory of the product in general, but the value for this wearer and size
	 * on statusQuoDate.
	 */
	private int maxInventory;
	private int circulatingInventory;
	private int changesPerWeek;
	private Date statusQuoDate;

	/**
	 * There is no constructor that sets defaults, so the IDs start at 0 and not at -1.
	 */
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

	public long getWearerEmploymentID() {
		return wearerEmploymentID;
	}

	public void setWearerEmploymentID(long wearerEmploymentID) {
		this.wearerEmploymentID = wearerEmploymentID;
	}

	public long getSizeDefinitionID() {
		return sizeDefinitionID;
	}

	public void setSizeDefinitionID(long sizeDefinitionID) {
		this.sizeDefinitionID = sizeDefinitionID;
	}

	public int getMaxInventory() {
		return maxInventory;
	}

	public void setMaxInventory(int maxInventory) {
		this.maxInventory = maxInventory;
	}

	public int getCirculatingInventory() {
		return circulatingInventory;
	}

	public void setCirculatingInventory(int circulatingInventory) {
		this.circulatingInventory = circulatingInventory;
	}

	public int getChangesPerWeek() {
		return changesPerWeek;
	}

	public void setChangesPerWeek(int changesPerWeek) {
		this.changesPerWeek = changesPerWeek;
	}

	public Date getStatusQuoDate() {
		return statusQuoDate;
	}

	public void setStatusQuoDate(Date statusQuoDate) {
		this.statusQuoDate = statusQuoDate;
	}

	/**
	 * The size, changes per week and maximum inventory of the line, which its rent price is looked
	 * up for.
	 */
	public RentBm1SizeChWeekMaxDTO getSizeChangesPerWeekAndMax() {
		// Builds a new key on every call. Customer, wearer, product and circulating inventory are
		// left out, so lines with the same size, changes per week and maximum share one price
		// lookup.
		return new RentBm1SizeChWeekMaxDTO(sizeDefinitionID, changesPerWeek, maxInventory);
	}
}
