package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A day of the week on which a customer is delivered goods of one type of merchandise (such as
 * linen), a row of the customer's delivery days.
 */
public class DeliveryDay extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private Day day;

	private int typeOfMerchandise;

	public DeliveryDay() {
		super();
		fillDefaultValues();
	}

	public DeliveryDay(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		day = null;
		typeOfMerchandise = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Day getDay() {
		return day;
	}

	public void setDay(Day day) {
		this.day = day;
	}

	public int getTypeOfMerchandise() {
		return typeOfMerchandise;
	}

	public void setTypeOfMerchandise(int typeOfMerchandise) {
		this.typeOfMerchandise = typeOfMerchandise;
	}

	@Override
	public String toString() {
		// A day not yet set prints as 0, which no day number uses, and a missing customer prints
		// as -1.
		return "delivery day " + (day != null ? day.getDayNumber() : 0) + " of customer " + (customer != null ? customer.getID() : -1);
	}
}
