/*
 * Declares persistence for CustomerCreditCardHist records plus a yes/no check on whether a
 * customer id has any history.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerCreditCardHist;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDCustomerCreditCardHist extends
		IPersistenceDelegate<CustomerCreditCardHist> {

	public boolean hasCreditCardHistory(long customerId) throws ServerArchipelException;
}
