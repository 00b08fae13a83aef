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
	 * Links every uninvoiced line of the customer in the invoice business unit to invoiceHeaderID;
	 * the other overload also limits the dates.
	 */
	public void setLinesToInvoiced(long customerId, long invoiceBusinessUnitID, long invoiceHeaderID) throws ServerArchipelException;

	/**
	 * Same as the customerActivities overload without activities.
	 */
	public ArrayList getLinesToInvoiceForCustomer(long customerId, long invoiceBusinessUnitID, Date fromDate, Date tillDate) throws ServerArchipelException;

	public ArrayList getLinesToInvoiceForCustomer(long customerID, long invoiceBusinessUnitID, Date fromDate, Date tillDate, ArrayList customerActivities) throws ServerArchipelException;

	public Hashtable getQuantityToInvoiceForCustomer(long customerId, long invoiceBusinessUnitID) throws ServerArchipelException;

	/**
	 * Overload that links only the lines with a status-quo date from fromDate to
	 * invoicedTillDate.
	 */
	public void setLinesToInvoiced(long customerID, long invoiceBusinessUnitID, long invoiceHeaderID, Date fromDate, Date invoicedTillDate) throws ServerArchipelException;

	/**
	 * A non-empty customerActivities list keeps only the products of those activities.
	 */
	public ArrayList getLinesToInvoiceForCustomerStockChargeFeeType1(long customerId, long invoiceBusinessUnitID, Date fromDate, Date tillDate, ArrayList customerActivities) throws ServerArchipelException;

	public double getQuantityToInvoice() throws ServerArchipelException;

	

}
