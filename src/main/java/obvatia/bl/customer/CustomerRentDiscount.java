/*
 * Holds one dated rent discount as a plain record tied to a ProductListPerCustomer entry, together
 * with its audit data: the user IDs and timestamps of its creation and its ratification. The
 * constructors pass the ID to PersistentObject and then clear every field through
 * fillDefaultValues. No method here checks or derives a value, so callers must keep the dates and
 * user IDs consistent.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A discount on the rent of a product of a customer's product list, for a type of rent, valid from
 * its start date; who created it and who ratified it from which date.
 */
public class CustomerRentDiscount extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ProductListPerCustomer productListPerCustomer;

	private double discount;

	private Date startDate;

	private byte typeOfRent;

	/**
	 * Kept apart from startDate, so the date a ratification counts from can differ from the date
	 * the discount starts.
	 */
	private Date ratificationStartDate;

	private long ratificationUserID;

	private Timestamp ratificationTimestamp;

	private long creationUserID;

	private Timestamp creationTimestamp;

	public CustomerRentDiscount() {
		// Both constructors end with the same defaults; this one only supplies -1 as the ID.
		this(-1L);
	}

	public CustomerRentDiscount(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productListPerCustomer = null;
		discount = 0;
		startDate = null;
		// The type of rent starts at 0 and is a byte, so only values from -128 to 127 can be
		// stored.
		typeOfRent = 0;
		ratificationStartDate = null;
		// Both user IDs start at 0, which the getter's doc reads as not ratified for the
		// ratification user.
		ratificationUserID = 0;
		ratificationTimestamp = null;
		creationUserID = 0;
		creationTimestamp = null;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public byte getTypeOfRent() {
		return typeOfRent;
	}

	public void setTypeOfRent(byte typeOfRent) {
		this.typeOfRent = typeOfRent;
	}

	public Date getRatificationStartDate() {
		return ratificationStartDate;
	}

	public void setRatificationStartDate(Date ratificationStartDate) {
		this.ratificationStartDate = ratificationStartDate;
	}

	/**
	 * @return the user who ratified the discount, 0 when it is not ratified
	 */
	public long getRatificationUserID() {
		return ratificationUserID;
	}

	public void setRatificationUserID(long ratificationUserID) {
		this.ratificationUserID = ratificationUserID;
	}

	public Timestamp getRatificationTimestamp() {
		return ratificationTimestamp;
	}

	public void setRatificationTimestamp(Timestamp ratificationTimestamp) {
		this.ratificationTimestamp = ratificationTimestamp;
	}

	public long getCreationUserID() {
		return creationUserID;
	}

	public void setCreationUserID(long creationUserID) {
		this.creationUserID = creationUserID;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}
}
