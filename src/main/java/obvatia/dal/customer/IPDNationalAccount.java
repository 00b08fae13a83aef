/*
 * Declares the NationalAccount delegate, adding a call that turns a list of national account ids
 * into a list of customer ids.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.NationalAccount;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDNationalAccount extends IPersistenceDelegate<NationalAccount> {

	public List<Long> getCustomerIDsFromNationalAccountsList(
			List<Long> nationalAccountIDs) throws ServerArchipelException;

}
