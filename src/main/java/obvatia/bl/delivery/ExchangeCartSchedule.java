/*
 * A persistent child record that links an exchange cart to a day, a delivery scheme and an action
 * code. It has plain getters and setters. Both constructors reset every field through
 * fillDefaultValues, so a new schedule starts with no cart, day or scheme and action 0.
 */
package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.DeliveryScheme;

/**
 * A day and delivery scheme on which an exchange cart is handled; action 1 is a delivery.
 */
public class ExchangeCartSchedule extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private ExchangeCart exchangeCart;

	private long action;

	private Day day;

	private DeliveryScheme deliveryScheme;

	public ExchangeCartSchedule() {
		// The no-argument constructor passes -1 as the ID to the persistent base.
		this(-1L);
	}

	public ExchangeCartSchedule(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		exchangeCart = null;
		action = 0;
		day = null;
		deliveryScheme = null;
	}

	public ExchangeCart getExchangeCart() {
		return exchangeCart;
	}

	public void setExchangeCart(ExchangeCart exchangeCart) {
		this.exchangeCart = exchangeCart;
	}

	public long getAction() {
		return action;
	}

	public void setAction(long action) {
		this.action = action;
	}

	public Day getDay() {
		return day;
	}

	public void setDay(Day day) {
		this.day = day;
	}

	public DeliveryScheme getDeliveryScheme() {
		return deliveryScheme;
	}

	public void setDeliveryScheme(DeliveryScheme deliveryScheme) {
		this.deliveryScheme = deliveryScheme;
	}

	@Override
	public String toString() {
		// A missing cart or day prints as -1, so toString also works on a schedule that is not
		// filled yet.
		return "ExchangeCartSchedule " + getID() + " (exchange cart " + (exchangeCart != null ? exchangeCart.getID() : -1)
				+ ", day " + (day != null ? day.getID() : -1) + ", action " + action + ")";
	}
}
