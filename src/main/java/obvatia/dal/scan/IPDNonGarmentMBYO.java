/*
 * Declares persistence for NonGarmentMBYO lines on top of IPersistenceDelegate. It covers reading
 * lines by customer with a cutoff date or by wearer inventory with a sequence, updating a batch of
 * lines, and changing lines per wearer inventory by date. Every date is a java.sql.Date, so
 * callers holding java.util.Date values convert them first.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.NonGarmentMBYO;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDNonGarmentMBYO extends IPersistenceDelegate<NonGarmentMBYO>{

	public void updateMBYOInvoiceLine (ArrayList<NonGarmentMBYO> mbyos) throws ServerArchipelException;
	public List<NonGarmentMBYO> getLinesToInvoice (long customerId, Date untilDate) throws ServerArchipelException;
	public NonGarmentMBYO getNonGarmentMBYO(long wearerInventoryId, long sequence) throws ServerArchipelException;
	public boolean existsInvoicedNonGarmentMBYO(long wearerInventoryId) throws ServerArchipelException;
	public void removeForPLPC(long wearerInventoryId, Date endDate) throws ServerArchipelException;
	public void updateForPLPC(long wearerInventoryId, Date endDate, Date invoiceDate, boolean isFixedPLPC) throws ServerArchipelException;
}
