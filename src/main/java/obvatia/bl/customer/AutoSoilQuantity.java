package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * The quantity of an article of a customer's product list that is soiled automatically on one
 * delivery day of the customer (auto-soil): the pieces counted as returned dirty without being
 * scanned.
 */
public class AutoSoilQuantity extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long customerID;

	private long productListPerCustomerID;

	private long customerDeliveryDayID;

	private int quantity;

	public AutoSoilQuantity() {
		super();
		fillDefaultValues();
	}

	public AutoSoilQuantity(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The three IDs start at -1 and the quantity at 0, so a new object refers to no customer,
		// product list line or delivery day.
		customerID = -1;
		productListPerCustomerID = -1;
		customerDeliveryDayID = -1;
		quantity = 0;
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

	public long getCustomerDeliveryDayID() {
		return customerDeliveryDayID;
	}

	public void setCustomerDeliveryDayID(long customerDeliveryDayID) {
		this.customerDeliveryDayID = customerDeliveryDayID;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	@Override
	public String toString() {
		// A new object prints "auto-soil quantity 0 of product list line -1 on delivery day -1".
		// The customer ID is not part of the text.
		return "auto-soil quantity " + quantity + " of product list line " + productListPerCustomerID + " on delivery day " + customerDeliveryDayID;
	}
}
