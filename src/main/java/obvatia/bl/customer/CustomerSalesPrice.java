package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The price at which a product in a size is sold to a customer, valid from its start date until
 * the next price of the same product and size starts. A price per size billing group holds the
 * group instead of a single size.
 */
public class CustomerSalesPrice extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long customerID;

	private long productID;

	private long sizeDefinitionID;

	private long sizeBillingGroupID;

	private Date startDate;

	private double price;

	public CustomerSalesPrice() {
		super();
		fillDefaultValues();
	}

	public CustomerSalesPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerID = -1;
		productID = -1;
		// Size and size billing group both start at -1, not set. A price holds one of the two.
		sizeDefinitionID = -1;
		sizeBillingGroupID = -1;
		startDate = null;
		price = 0;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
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

	public long getSizeBillingGroupID() {
		return sizeBillingGroupID;
	}

	public void setSizeBillingGroupID(long sizeBillingGroupID) {
		this.sizeBillingGroupID = sizeBillingGroupID;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		// With prices for the same product and size from the 1st and the 15th, the 10th takes the
		// first. A price of another size does not end it.
		this.startDate = startDate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	@Override
	public String toString() {
		return "customer " + customerID + ", product " + productID + ", size " + sizeDefinitionID + ", from " + startDate + ": " + price;
	}
}
