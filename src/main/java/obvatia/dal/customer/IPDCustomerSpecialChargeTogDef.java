package obvatia.dal.customer;

import obvatia.bl.customer.CustomerSpecialChargeTogDef;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Persistence delegate for special charge tog definitions, handled as child records.
 */
public interface IPDCustomerSpecialChargeTogDef extends IPDPOChild<CustomerSpecialChargeTogDef> {

    /**
     * Returns a raw list for one customer and special charge.
     */
    public ArrayList loadAll(long customerID, long specialChargeID) throws ServerArchipelException;

    /**
     * Result maps tog code to value; amount and the invoice line activities feed the calculation.
     */
    public Map<String, Double> getCustomerProductTogForInvoiceLine(long customerID, String specialChargeCode, double amount, int invoiceAmountDecimals, List invoiceLineActivities) throws ServerArchipelException;
}
