/*
 * Declares persistence for SQMaxItemInCirculation through IPersistenceDelegate, plus two
 * getLinesToInvoiceForCustomer overloads that both return a raw ArrayList.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.SQMaxItemInCirculation;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDSQMaxItemInCirculation extends IPersistenceDelegate<SQMaxItemInCirculation> {
	/**
	 * Takes the lines from fromDate to toDate, both included. Both are java.sql.Date.
	 */
	public ArrayList getLinesToInvoiceForCustomer(long customerID, long invoiceBusinessUnitID, Date fromDate, Date toDate) throws ServerArchipelException;

	/**
	 * Both overloads start with two longs, but the other takes the customer id first and the
	 * invoice business unit id second, while this one takes the plant id first and the customer id
	 * second.
	 */
	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date lastInvoicedDate, Date tillDate, ArrayList excludedStockIds) throws ServerArchipelException;

}
