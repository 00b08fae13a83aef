/*
 * Declares the PaymentTerms delegate, adding an int type lookup by customer billing info id.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PaymentTerms;
import obvatia.dal.IPersistenceDelegate;

public interface IPDPaymentTerms extends IPersistenceDelegate<PaymentTerms> {
    /**
     * Declares no ServerArchipelException, so implementations cannot throw it as a checked
     * exception.
     */
    public int getPaymentTermsTypeFromCustomerBillinInfo (long lCustomerBillingInfoId);
}
