/*
 * Ties a customer, a delivery scheme and a day together as one child record, with an active flag
 * and a billing-day flag. The no-argument constructor delegates to the ID constructor with -1, so
 * both paths run fillDefaultValues once.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A delivery scheme that a customer is delivered by on one day of the week, whether it is still
 * active and whether that day is a billing day of the customer.
 */
public class CustomerDeliveryScheme extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private DeliveryScheme deliveryScheme;

	private Day day;

	private boolean active;

	private boolean billingDay;

	public CustomerDeliveryScheme() {
		this(-1L);
	}

	public CustomerDeliveryScheme(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		deliveryScheme = null;
		day = null;
		// A new link starts active while the billing-day flag starts off, so a caller that wants
		// an inactive link has to switch it off explicitly.
		active = true;
		billingDay = false;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public DeliveryScheme getDeliveryScheme() {
		return deliveryScheme;
	}

	public void setDeliveryScheme(DeliveryScheme deliveryScheme) {
		this.deliveryScheme = deliveryScheme;
	}

	public Day getDay() {
		return day;
	}

	public void setDay(Day day) {
		this.day = day;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isBillingDay() {
		return billingDay;
	}

	public void setBillingDay(boolean billingDay) {
		this.billingDay = billingDay;
	}

	@Override
	public String toString() {
		// Any of the three references may be null and then prints as -1, so a half-built link can
		// still be logged.
		return "CustomerDeliveryScheme " + getID() + " (customer " + (customer != null ? customer.getID() : -1) + ", delivery scheme "
				+ (deliveryScheme != null ? deliveryScheme.getID() : -1) + ", day " + (day != null ? day.getID() : -1) + ")";
	}
}
