package obvatia.dal.customer;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.OveruseHistory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Persistence delegate for overuse history lines that are used in invoicing.
 */
public interface IPDOveruseHistory extends IPersistenceDelegate<OveruseHistory> {
    /*
     * - get all the overuse history lines to invoice for the given IDs
     * */
    HashMap<Long, OveruseHistory> getAllOveruseHistoryToInvoice(ArrayList<Long> overuseHistoryIDList) throws ServerArchipelException;

    /*
    * - updates the status of the lines if necessary
    * */
    void setLinesToInvoiced(ArrayList<OveruseHistory> arrOverUseHistoriesForHeader, InvoiceHeader header) throws ServerArchipelException;

	/**
	 * Tells whether overuse history exists for the PLPD id on createDate; the id is a boxed Long.
	 */
	boolean existsOveruseHistoryForPLPD(Long plpdID, Date createDate)
			throws ServerArchipelException;
}
