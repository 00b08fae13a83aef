/*
 * Declares persistence for UniqueItemMBYO rows. It reads lines to invoice, grouped by
 * WearerInventory, and writes invoice lines back. It also deletes or updates rows in bulk per
 * wearer inventory, replacement work order or reason code.
 */
package obvatia.dal.scan;

import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.UniqueItemMBYO;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Map;

public interface IPDUniqueItemMBYO extends IPersistenceDelegate<UniqueItemMBYO> {

    /**
     * Looks up one garment id at one action time and returns a map from each WearerInventory to
     * its own list of lines.
     */
    Map<WearerInventory, ArrayList<UniqueItemMBYO>> getLinesToInvoice(long garmentId, Date actionTime) throws ServerArchipelException;

    void updateMBYOInvoiceLine(ArrayList<UniqueItemMBYO> pois) throws ServerArchipelException;

    void deleteAllMBYOforWinv(long wearerInventoryId, Date scanDateTime) throws ServerArchipelException;

    void updateAllMBYOforWinv(long wearerInventoryId, Date scanDateTime, Date currentDateTime, boolean now) throws ServerArchipelException;

    /**
     * The first argument is the row id, and two booleans choose phantom inactivation and whether
     * returnedDate is written.
     */
    void updateMBYO(long MBYO, Date chargeableFrom, Date returnedDate, boolean inativePhantom, boolean updateReturnedDate) throws ServerArchipelException;

    void deleteAllMBYOforReplacementWorkOrder(long workOrderId) throws ServerArchipelException;

    void updateReasonCode(long workOrderChargeActionReplacementReasonActionId, long newReplacementReasonActionId) throws ServerArchipelException;

    void updateChargeAfterDate(long wearerInventoryId) throws ServerArchipelException;

}
