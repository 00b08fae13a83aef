package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.GenericRentPrice;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.spring.IABSInjectable;

import java.sql.Date;
import java.util.List;

/**
 * Finds the prices in force for a customer: the price lists of the customer (per price type, by
 * priority) and in them the price of a product line. Price types: 1 wash, 2 rent, 3 replacement,
 * 4 sales, 8 emblem template, 9 insurance.
 * <p>
 * A price is in force on a date when it is the newest price of its key that starts on or before
 * that date; with {@code beforeDate} the newest one that starts before the date (the price in
 * force the day before).
 */
public interface IPricesPDHelper extends IABSInjectable {

	/**
	 * @return the price lists of the customer for the price type that are active on the date
	 *         (DATEACTIVE up to DATEINACTIVE), by priority, the first to be tried first
	 */
	<T extends PriceListPerCustomer> List<T> getAllActivePriceLists(Customer customer, int priceType, Date date, Class<T> priceListClass)
			throws ServerArchipelException;

	/**
	 * Looks for the price of the product line in the price lists, by priority: in a general price
	 * list the price of the product in the size (else in the size "*") and finishing method (else
	 * in the finishing method "*"), in a customer's own list the customer's price. Supports the
	 * rent (2) and replacement (3) prices.
	 *
	 * @return the price of the first list that has one, with that list's priority and general price
	 *         list; null when none has a price
	 */
	GenericPrice findPriceForPriceLists(int priceType, List<PriceListPerCustomer> priceLists, ProductListPerCustomer plpc, Date date,
			boolean beforeDate) throws ServerArchipelException;

	/**
	 * The price of the product line of its customer, looked up in the price lists of the customer
	 * for the price type that are active on the date (see findPriceForPriceLists).
	 */
	GenericPrice findPrice(int priceType, ProductListPerCustomer plpc, Date date, boolean beforeDate) throws ServerArchipelException;

	/**
	 * The price of an emblem template (price type 8).
	 *
	 * @return the price of the template in force on the date, null without one
	 */
	GenericPrice findPrice(int priceType, EmblemTemplate emblemTemplate, Date date, boolean beforeDate) throws ServerArchipelException;

	/**
	 * The insurance price of a product in a size with a finishing method for the customer: with
	 * image care the customer's image care price of the product in the size, otherwise the price of
	 * the customer's insurance price lists (price type 9) by priority, or the insurance price of
	 * the customer's product line when the customer has no insurance price list.
	 *
	 * @return the price in force on the date, null without one
	 */
	GenericPrice findInsurancePrice(long customerID, long productID, long sizeDefinitionID, long finishingMethodID, Date date, boolean imageCare)
			throws ServerArchipelException;

	/**
	 * The rent prices per invoice frequency (type of rent 8) of the product line for the invoice
	 * frequency that are in force from startDate up to endDate: the price in force on startDate
	 * and those that start after it up to endDate, by start date.
	 *
	 * @param generalPrices     look in the general price lists
	 * @param customerPrices    look in the customer's own prices (the lists without general price list)
	 * @param beforeStartDate   begin with the price in force the day before startDate
	 * @param firstListOnly     stop at the first price list (by priority) that has prices
	 * @param prices            the list the prices are added to; null for a new list
	 * @return the list with the prices added
	 */
	List<GenericRentPrice> findInvFreqRelatedPrice(List<PriceListPerCustomer> priceLists, ProductListPerCustomer plpc, Date startDate, Date endDate,
			int invoiceFrequencyNumber, boolean generalPrices, boolean customerPrices, boolean beforeStartDate, boolean firstListOnly,
			List<GenericRentPrice> prices) throws ServerArchipelException;
}
