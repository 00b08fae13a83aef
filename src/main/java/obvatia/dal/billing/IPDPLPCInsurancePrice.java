/*
 * Persistence delegate for insurance prices on a customer's product list. It lists prices per
 * ProductListPerCustomer, searches for a GenericPrice by product, customer, plant and invoice
 * date, and checks whether a price is defined for a plpc id.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.PLPCInsurancePrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDPLPCInsurancePrice extends IPersistenceDelegate<PLPCInsurancePrice>
{
  public ArrayList<PLPCInsurancePrice> getAllPLPCInsurancePrices(ProductListPerCustomer plpc) throws ServerArchipelException;
  public GenericPrice findPLPCInsurancePrice(long productId, long customerId, long plantId, Date invoiceDate, boolean isLwr, boolean haulageMustBeCharged) throws ServerArchipelException;
  /**
   * Invoice line variant of the search that adds an installment id and drops the two boolean
   * flags.
   */
  public GenericPrice findPLPCInsurancePriceForInvoiceLines(long productId, long customerId, long plantId, long installmentId, Date invoiceDate) throws ServerArchipelException;
  public boolean isPlpcInsurancePriceDefined(long plpcId) throws ServerArchipelException;
}
