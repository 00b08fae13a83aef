/*
 * Declares price lookups for CustomerImageCarePrice keyed by a ProductListPerCustomer. One method
 * returns all prices for it, and the other returns a single price for a given date.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.CustomerImageCarePrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDCustomerImageCarePrice extends IPersistenceDelegate<CustomerImageCarePrice>
{
  public ArrayList<CustomerImageCarePrice> getAllCustomerImageCarePrices(ProductListPerCustomer productListPerCustomer)
      throws ServerArchipelException;

  /**
   * The extra java.sql.Date argument selects one price, whereas the method above returns the whole
   * list.
   */
  CustomerImageCarePrice getCurrentCustomerImageCarePrice(ProductListPerCustomer productListPerCustomer, Date date)
      throws ServerArchipelException;
}
