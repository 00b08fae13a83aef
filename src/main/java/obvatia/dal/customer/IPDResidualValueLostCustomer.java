/*
 * Declares the persistence delegate for ResidualValueLostCustomer records, adding a per-customer
 * delete and a per-customer residual value returned as a double.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ResidualValueLostCustomer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDResidualValueLostCustomer extends
                                              IPersistenceDelegate<ResidualValueLostCustomer>
{
	public void deleteRecordsForCustomer(long customerID)
		throws ServerArchipelException;
		
	/**
	 * decimals sets how many decimal places the returned double is given.
	 */
	public double getCustomerResidualValue(long customerID, int decimals)
		throws ServerArchipelException;
}
