package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * Base of the prices: a price valid from its start date until the next price of the same kind
 * starts. A price taken from a general price list knows that list; the priority is the one of the
 * price list that the price was found in for a customer (a lower number wins), so that a price of a
 * customer-specific list can be weighed against it.
 */
public abstract class GenericPrice extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private double price;

	private Date startDate;

	/**
	 * A lower number wins. 0 until the price is found in a list for a customer.
	 */
	private int priority;

	private GeneralPriceList generalPriceList;

	/**
	 * Fills no defaults. Subclasses call fillDefaultValues, and their versions must chain to this
	 * one or the fields below stay unset.
	 */
	public GenericPrice() {
		super();
	}

	public GenericPrice(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		price = 0;
		startDate = null;
		priority = 0;
		generalPriceList = null;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public GeneralPriceList getGeneralPriceList() {
		return generalPriceList;
	}

	public void setGeneralPriceList(GeneralPriceList generalPriceList) {
		this.generalPriceList = generalPriceList;
	}
}
