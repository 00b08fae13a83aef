package obvatia.dal.garment;

import obvatia.bl.garment.SQStockCharge;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Persistence delegate for SQStockCharge rows.
 */
public interface IPDSQStockCharge extends IPersistenceDelegate<SQStockCharge> {

	/**
	 * Parameter order here is (customerId, invoiceId, invoiceHeaderID). The other overload starts with
	 * invoiceHeaderID, so keep the two apart.
	 */
	public void setLinesToInvoiced(long customerId, long invoiceId, long invoiceHeaderID) throws ServerArchipelException;

	/**
	 * customerId comes first here. The excludedItemIds overload puts invoiceBusinessUnitID first.
	 */
	public ArrayList getLinesToInvoiceForCustomer(long customerId, long invoiceBusinessUnitID, Date lastInvoiceDate, Date tillDate) throws ServerArchipelException;

	public ArrayList getLinesToInvoiceForCustomer(long customerID, long invoiceBusinessUnitID, Date lastInvoiceDate, Date tillDate, ArrayList customerActivities) throws ServerArchipelException;

	public Hashtable getQuantityToInvoiceForCustomer(long customerId, long invoiceBusinessUnitID) throws ServerArchipelException;

	/**
	 * Stock-specific overload that records both the next invoicing date and the date invoiced
	 * till.
	 */
	public void setLinesToInvoiced(long customerID, long invoiceBusinessUnitID, long invoiceHeaderID, Date nextInvoicingDate, Date invoicedTillDate) throws ServerArchipelException;

	/**
	 * Filters on customerActivities instead of stock or item ids.
	 */
	public ArrayList getLinesToInvoiceForCustomerStockChargeFeeType1(long customerId, long invoiceBusinessUnitID, Date fromDate, Date tillDate, ArrayList customerActivities) throws ServerArchipelException;

	public double getQuantityToInvoice() throws ServerArchipelException;

	

}
