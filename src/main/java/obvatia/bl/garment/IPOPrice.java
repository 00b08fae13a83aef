package obvatia.bl.garment;

import java.sql.Date;

/**
 * A price that is valid from a start date on (prices of customers, wearers, products, label
 * layouts ...): the invoice generation reads the price valid on a date, and the anniversary price
 * update writes a raised price with a new start date.
 */
public interface IPOPrice {

	double getPrice();

	/**
	 * Price and start date are set separately, so a raised price needs both setters called.
	 */
	void setPrice(double price);

	void setStartDate(Date startDate);
}
