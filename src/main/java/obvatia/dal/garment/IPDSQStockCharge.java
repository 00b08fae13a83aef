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
	 * Parameter order here is (customerId, invoiceId, plantId). The other overload starts with
	 * plantId, so keep the two apart.
	 */
	public void setLinesToInvoiced(long customerId, long invoiceId, long plantId) throws ServerArchipelException;

	/**
	 * customerId comes first here. The excludedItemIds overload puts plantId first.
	 */
	public ArrayList getLinesToInvoiceForCustomer(long customerId, long plantId, Date lastInvoiceDate, Date tillDate) throws ServerArchipelException;

	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date lastInvoiceDate, Date tillDate, ArrayList excludedItemIds) throws ServerArchipelException;

	public Hashtable getQuantityToInvoiceForCustomer(long customerId, long invoiceBusinessUnitID) throws ServerArchipelException;

	/**
	 * Stock-specific overload that records both the next invoicing date and the date invoiced
	 * till.
	 */
	public void setLinesToInvoiced(long plantId, long customerId, long stockId, Date nextInvoicingDate, Date invoicedTillDate) throws ServerArchipelException;

	/**
	 * Filters on excludedCategoryIds instead of stock or item ids.
	 */
	public ArrayList getLinesToInvoiceForCustomerStockChargeFeeType1(long customerId, long plantId, Date fromDate, Date tillDate, ArrayList excludedCategoryIds) throws ServerArchipelException;

	public double getQuantityToInvoice() throws ServerArchipelException;

	

}
