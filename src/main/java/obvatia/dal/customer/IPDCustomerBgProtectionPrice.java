/*
 * Declares the persistence contract for CustomerBgProtectionPrice objects. On top of the generic
 * IPersistenceDelegate operations it adds list queries by product list and customer, a price
 * lookup keyed by customer, product and department ids at a date, and two yes/no checks. Every
 * added method can throw ServerArchipelException.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerBgProtectionPrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDCustomerBgProtectionPrice extends
		IPersistenceDelegate<CustomerBgProtectionPrice> {

	public ArrayList<CustomerBgProtectionPrice> getAllCustomerBgProtectionPrices(
			ProductListPerCustomer aPrList, int customerId)
			throws ServerArchipelException;

	public ArrayList<CustomerBgProtectionPrice> getCollectionExtended(
			SelectionCriteria sc) throws ServerArchipelException;

	/**
	 * Takes a java.sql.Date, so a java.util.Date must be converted before calling. Returns the
	 * wider GenericPrice type rather than CustomerBgProtectionPrice.
	 */
	public GenericPrice findCustomerBgProtectionPrice(long customerId,
			long productId, long departmentId, Date date, boolean criteria1,
			boolean criteria2, int garmentTypeOrdering)
			throws ServerArchipelException;

	public boolean isCustomerBgProtectionDefined(long customerId)
			throws ServerArchipelException;

	public boolean isCustomerBgProtectionPriceDefined(long customerId,
			long productId, long departmentId) throws ServerArchipelException;

}
