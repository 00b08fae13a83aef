/*
 * Holds one inventory row for a customer at a status quo, placed by the customer's product list
 * entry, wearer employment and size. It carries the maximum inventory, circulating inventory and
 * changes per week. The fields are filled only through setters. Both constructors reset them
 * first, so references start null and counts start at zero.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.SizeDefinition;

/**
 * The wearer inventory of a customer at a status quo, as a rent by changes per week and maximum
 * inventory bills it: per product of the customer, wearer employment and size the maximum and
 * circulating inventory and the changes per week.
 */
public class SQWearerInventory extends PersistentObject {

	/**
	 * Fixed at 1L; changing it makes objects serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private StatusQuoHeader statusQuoHeader;

	private Customer customer;

	/**
	 * Refers to the customer's product list entry rather than to a product directly.
	 */
	private ProductListPerCustomer productListPerCustomer;

	private WearerEmployment wearerEmployment;

	private SizeDefinition sizeDefinition;

	/**
	 * These counts are int, narrower than the long counts of the other status quo rows. A long
	 * above Integer.MAX_VALUE cast into them would lose its high bits.
	 */
	private int maxInventory;

	/**
	 * Not checked against maxInventory; a circulating count above the maximum is stored as is.
	 */
	private int circulatingInventory;

	/**
	 * A plain count per week with no range check.
	 */
	private int changesPerWeek;

	public SQWearerInventory() {
		this(-1L);
	}

	public SQWearerInventory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		statusQuoHeader = null;
		customer = null;
		productListPerCustomer = null;
		wearerEmployment = null;
		sizeDefinition = null;
		maxInventory = 0;
		circulatingInventory = 0;
		changesPerWeek = 0;
	}

	public StatusQuoHeader getStatusQuoHeader() {
		return statusQuoHeader;
	}

	public void setStatusQuoHeader(StatusQuoHeader statusQuoHeader) {
		this.statusQuoHeader = statusQuoHeader;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	/**
	 * Stores the reference as given; customer is not changed to match it.
	 */
	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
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
}
