/*
 * Declares child persistence operations for CustomerInvoiceAppendix, keyed mostly by customer ID.
 * It covers removal, batch store, an existence check and two list loaders.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.CustomerInvoiceAppendix;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDCustomerInvoiceAppendix extends IPDPOChild<CustomerInvoiceAppendix>
{
	public void removeCustomerInvoiceAppendix(long customerID, long invoiceAppendixID) throws ServerArchipelException;

	/**
	 * Takes an appendix type ID and a raw List, so nothing at compile time checks the element
	 * type.
	 */
	public void storeCustomerInvoiceAppendix(long invoiceAppendixTypeID, List customerInvoiceAppendix) throws ServerArchipelException;

	/**
	 * The appendix type is an int here, while removal above takes a long appendix ID.
	 */
	public boolean checkAppendixExistsForCustomer(long customerID, int appendixType) throws ServerArchipelException;

	public ArrayList getAllAppendixesForStralforsExport(long customerID) throws ServerArchipelException;

	/**
	 * The boolean selects the manual-invoice variant of the load; the result is a raw ArrayList.
	 */
	public ArrayList loadAllCustomerInvoiceAppendixes(long customerID, boolean forManualInvoice) throws ServerArchipelException;


}
