/*
 * Declares persistence for NonUniqueItemMBYO lines on top of IPersistenceDelegate typed to that
 * class. The invoicing lookup groups lines per WearerInventory in a HashMap of ArrayLists, and the
 * invoice-line update takes an ArrayList of the same element type. The other methods delete,
 * update or test lines keyed by wearer inventory id with old and new dates, by replacement work
 * order number, or by item id.
 */
package obvatia.dal.scan;

import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.NonUniqueItemMBYO;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;

public interface IPDNonUniqueItemMBYO extends IPersistenceDelegate<NonUniqueItemMBYO>{

	public HashMap<WearerInventory, ArrayList<NonUniqueItemMBYO>> getLinesToInvoice(long customerId, Date untilDate) throws ServerArchipelException;
	public void updateMBYOInvoiceLine (ArrayList<NonUniqueItemMBYO> mbyos) throws ServerArchipelException;
	public void deleteAllMBYOforWinv(long wearerInventoryID, Date oldWearerInventoryDate) throws ServerArchipelException;
	public void updateAllMBYOforWinv(long wearerInventoryID, Date oldWdate, Date newWdate, boolean isFixedPLPC) throws ServerArchipelException;
	public void updateMBYO(long wearerInventoryID, Date oldWdate, Date newWdate, boolean oldFlag, boolean newFlag) throws ServerArchipelException;
	public void deleteAllMBYOforReplacementWorkOrder(long repWONumber) throws ServerArchipelException;

	public boolean hasMBYONotCharged(long wearerInventoryId) throws ServerArchipelException;

	public void updateChargeAfterDate(long nonUniqueItemId)throws ServerArchipelException;
}
