/*
 * Declares persistence for CustomerCoverPageInfo with two existence checks, one keyed by customer
 * id and one by invoice id.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerCoverPageInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDCustomerCoverPageInfo extends IPersistenceDelegate<CustomerCoverPageInfo> {

	public boolean existsCustomerCoverPageInfo(long customerId)throws ServerArchipelException;
	public boolean existsInvoiceCoverPageInfo(long invoiceID) throws ServerArchipelException;
}
