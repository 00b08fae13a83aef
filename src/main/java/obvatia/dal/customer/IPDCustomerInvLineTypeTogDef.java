package obvatia.dal.customer;

import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.customer.CustomerInvLineTypeTogDef;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.Map;

/**
 * Persistence delegate for per-customer tog definitions attached to invoice line types.
 */
public interface IPDCustomerInvLineTypeTogDef extends IPersistenceDelegate<CustomerInvLineTypeTogDef> {
    /**
     * The three ids together identify the definition to remove.
     */
    public void removeCustomerInvLineTypeTogDef(long customerID, long billingTypeID, long billingTypeTogID) throws ServerArchipelException;

    /**
     * Retrieves the customer specific invoice line type tog information for a
     * certain CustomerInvLineTypeDef and an Invoice Line.
     *
     * @param customerID customer id
     * @param invLine invline received as parameter
     * @param invLineType type of the invline is received as last argument
     * @return HashMap containing all custom tog to be applied on invline with
     * the passed invline type for current customer. key = togcode, value =
     * values
     */
    public Map<String, Double> getCustomerProductTogForInvoiceLine(long customerID, InvoiceLine invLine, int invLineType) throws ServerArchipelException;
}
