package obvatia.dal.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Persistence delegate for the products of the customers' product lists (PRODUCTLISTPERCUSTOMER):
 * the line of a product (size, finishing method) of a customer active on a day, the lines to
 * invoice with their prices, and what the order forms, the deliveries and the scanning need of
 * them. A size or finishing method of -1 means any; the line of the exact size wins over the one of
 * the star size.
 */
public interface IPDProductListPerCustomer extends IPersistenceDelegate<ProductListPerCustomer> {

	/**
	 * The line of the product of the customer active on the day, whatever its size and finishing
	 * method; null when there is none.
	 */
	public ProductListPerCustomer getProductListPerCustomer(Date date, long customerID, long productID) throws ServerArchipelException;

	/**
	 * The line of the product, size and finishing method of the customer active on the day; null
	 * when there is none.
	 */
	public ProductListPerCustomer getProductListPerCustomer(Date date, long customerID, long productID, long sizeDefinitionID, long finishingMethodID)
			throws ServerArchipelException;

	/**
	 * As above, limited to the lines of the billing method (-1 any).
	 */
	public ProductListPerCustomer getProductListPerCustomer(Date date, long customerID, long productID, long sizeDefinitionID, long finishingMethodID,
			int billingMethod) throws ServerArchipelException;

	/**
	 * As above; with checkStarSize the line of the star size is taken when the size has none, and
	 * with checkOnSoilCountMethod only lines counted by soil count method count.
	 */
	public ProductListPerCustomer getProductListPerCustomer(Date date, long customerID, long productID, long sizeDefinitionID, long finishingMethodID,
			int billingMethod, boolean checkStarSize, boolean checkOnSoilCountMethod) throws ServerArchipelException;

	/**
	 * The line of the product, size and finishing method of the unique item for its customer
	 * active on the day.
	 */
	public ProductListPerCustomer getProductListPerCustomerForUniqueItem(Date date, UniqueItem uniqueItem, int billingMethod, boolean checkStarSize,
			boolean checkOnSoilCountMethod) throws ServerArchipelException;

	/**
	 * The line with its ID, product, size, finishing method and customer only.
	 */
	public ProductListPerCustomer loadPLPCminInfo(long plpcID) throws ServerArchipelException;

	/**
	 * Sets the prices of the line current on the day (wash, rent, replacement...) on it, the rent
	 * price for the delivery frequency (-1 none) among them; returns the line.
	 */
	public ProductListPerCustomer getAllPricesForPlpc(ProductListPerCustomer plpc, Date date, int frequency) throws ServerArchipelException;

	/**
	 * The lines of the customer to invoice on the invoice date, with their prices and their texts
	 * in the language.
	 */
	public ArrayList<ProductListPerCustomer> getPLPCToInvoice(Customer customer, Date invoiceDate, long languageID) throws ServerArchipelException;

	/**
	 * The customer's own code and descriptions of the product, size and finishing method active on
	 * the day; empty when it has none.
	 */
	public ArrayList<String> getCustomDescriptions(Date date, long customerID, long productID, long sizeDefinitionID, long finishingMethodID)
			throws ServerArchipelException;

	/**
	 * The lines of the customer for the order form, with their texts in the language.
	 */
	public ArrayList getAllProductsForASCIIOrderForm(long customerID, long languageID) throws ServerArchipelException;

	/**
	 * Whether items of the product, size and finishing method of the customer are coded uniquely
	 * on the day.
	 */
	public boolean isPLPCCodeUniquely(Date date, long customerID, long productID, long sizeDefinitionID, long finishingMethodID)
			throws ServerArchipelException;

	/**
	 * Whether the customer's line of the product, size and finishing method is billed by billing
	 * method 6.
	 */
	public boolean isProductBM6(long productID, long sizeDefinitionID, long finishingMethodID, long customerID) throws ServerArchipelException;

	/**
	 * The standard delivery line of the line with the lowest delivery frequency on the day.
	 */
	public StandardDeliveryLine getMinFrequencyPerPLPC(long plpcID, Date date) throws ServerArchipelException;

	/**
	 * The delivery days of the line in the delivery scheme.
	 */
	public ArrayList<Day> loadDeliveryDaysPerDeliveryScheme(long plpcID, long deliverySchemeID, long customerID) throws ServerArchipelException;

	/**
	 * Whether the exchange carts of the product, size and finishing method of the customer are
	 * charged by chipping rate.
	 */
	public boolean useChippingRateExchangeCart(long customerID, long productID, long sizeDefinitionID, long finishingMethodID)
			throws ServerArchipelException;
}
