/*
 * Declares persistence for SQWearer via IPersistenceDelegate and one getLinesToInvoiceForCustomer
 * query that takes a customer id, an invoice business unit id and two java.sql.Date bounds and
 * returns a raw ArrayList.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.SQWearer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDSQWearer extends IPersistenceDelegate<SQWearer> {

	public ArrayList getLinesToInvoiceForCustomer(long customerID, long invoiceBusinessUnitID, Date fromDate, Date toDate) throws ServerArchipelException ;

}
