package obvatia.dal.customer;

import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.customer.CustomerProductTogDef;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.Map;

/**
 * Persistence delegate for per-customer product tog definitions.
 */
public interface IPDCustomerProductTogDef extends IPersistenceDelegate<CustomerProductTogDef> {
    /**
     * All four ids together identify the definition to delete.
     */
    public void deleteCustomerProductTog(long customerID, long productID, int togTypeID, long turnoverGroupID) throws ServerArchipelException;

    /**
     * Retrieves the customer specific product tog information for a certain
     * product and invoice line
     *
     * @param customerID customer id
     * @param productID product id
     * @param invoiceAmountDecimals the number of decimals of the invoice amount
     * @param invoiceLine The invoice line
     * @return HashMap containing all custom tog to be applied on a certain
     * product for current customer. key = togcode, value = values
     * @throws ServerArchipelException
     */
    public Map<String, Double> getCustomerProductTogForInvoiceLine(long customerID, long productID, int invoiceAmountDecimals, InvoiceLine invoiceLine) throws ServerArchipelException;
}
