/*
 * Declares the persistence delegate for SalesArea records with two per-customer lookups.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.SalesArea;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDSalesArea extends
                              IPersistenceDelegate<SalesArea>
{
	public SalesArea getSalesAreaCodeForCustomer(long customerID)
		throws ServerArchipelException;
	
	/**
	 * Unlike the method above, whose result is a whole SalesArea, this returns only a String code,
	 * for a bill-to customer.
	 */
	public String getSalesAreaCodeForBillToCustomer(long customerID)
    	throws ServerArchipelException;
}
