package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A delivery term (DELIVERYTERM): the number of days within which an order is delivered, with the
 * prices charged for it from their start dates; one term can be the one of one-off orders.
 */
public class DeliveryTerm extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private int numberOfDays;

	private boolean oneOffOrdering;

	private List<DeliveryTermPrice> prices;

	public DeliveryTerm() {
		super();
		fillDefaultValues();
	}

	/**
	 * Both constructors reset every field, so a term made from an ID holds no code, days or prices
	 * until loaded or set.
	 */
	public DeliveryTerm(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		numberOfDays = 0;
		oneOffOrdering = false;
		// Starts as an empty list, never null, so a new or reset term can be looped over without a
		// check. setPrices keeps the given list itself, so later changes to that list show here.
		prices = new ArrayList<>();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getNumberOfDays() {
		return numberOfDays;
	}

	public void setNumberOfDays(int numberOfDays) {
		this.numberOfDays = numberOfDays;
	}

	public boolean isOneOffOrdering() {
		return oneOffOrdering;
	}

	public void setOneOffOrdering(boolean oneOffOrdering) {
		this.oneOffOrdering = oneOffOrdering;
	}

	public List<DeliveryTermPrice> getPrices() {
		return prices;
	}

	public void setPrices(List<DeliveryTermPrice> prices) {
		this.prices = prices;
	}
}
