/*
 * Declares persistence for SQLease through IPersistenceDelegate. It has three
 * getLinesToInvoiceForCustomer overloads, each adding date bounds and then excluded stock ids, and
 * a setLinesToInvoiced operation that takes such lines together with an InvoiceHeader.
 */
package obvatia.dal.garment;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.garment.SQLease;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDSQLease extends IPersistenceDelegate<SQLease> {
	
	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId) throws ServerArchipelException;

	/**
	 * Takes a raw List, so the ArrayLists returned by the getLinesToInvoiceForCustomer overloads
	 * fit this parameter without conversion.
	 */
	public void setLinesToInvoiced(List linesToInvoice, InvoiceHeader invoiceHeader) throws ServerArchipelException;

	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date lastInvoicedDate, Date tillDate) throws ServerArchipelException;

	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date lastInvoicedDate, Date tillDate, ArrayList excludedStockIds) throws ServerArchipelException;


}
