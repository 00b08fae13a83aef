package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * Base of the price lists and discount lists of a customer: for a price type, the list the
 * customer's prices or discounts are taken from, at its priority (the lowest number is tried
 * first), from dateActive up to dateInactive.
 */
public class PriceDiscountListPerCustomer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;
	private int priceType;
	private int priority;
	private Date dateActive;
	private Date dateInactive;

	public PriceDiscountListPerCustomer() {
		// Both constructors end up here, so every new object gets its defaults.
		this(-1L);
	}

	public PriceDiscountListPerCustomer(long ID) {
		super(ID);
		// This call reaches a subclass override while the subclass is still being built, so a
		// subclass field given its own initializer would be reset to that initializer after this
		// call returns.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		priceType = 0;
		priority = 0;
		dateActive = null;
		dateInactive = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}
}
