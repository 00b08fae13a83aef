/*
 * Declares the persistence contract for ReceiveInStockHistory: receive dates and lot checks,
 * quantity updates, Kardex shuttle export selection and marking, and check-in monitor queries that
 * return DTO lists. Every method reports failures as ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.ReceiveInStockHistory;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.plant.Plant;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.garment.DTOCheckinMonitorCorrections;
import obvatia.dto.garment.DTOCheckinMonitorLinkedWOLines;
import obvatia.dto.garment.DTOCheckinMonitorReplenishment;
import obvatia.dto.garment.DTOPurchaseOrderInformation;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDReceiveInStockHistory extends IPersistenceDelegate<ReceiveInStockHistory> {

    Date getMaxReceiveDate(StockReservationPerGrade stockReservation) throws ServerArchipelException;

    /**
     * Takes a whole Plant object rather than an id and returns a raw ArrayList, so callers cast
     * the elements.
     */
    ArrayList getRSHForPosExport(Plant plantOfTheAccount) throws ServerArchipelException;

    boolean isLotReceived(long productId, long plantId, long stockRoomId, String lotCode) throws ServerArchipelException;

    /**
     * Takes the old lot code and an int quantity after the history id. updateQuantity on
     * IPDPurchaseOrderLine has the same argument shape.
     */
    void updateQuantity(long receiveInStockHId, String oldLotCode, int includingLostQty) throws ServerArchipelException;

    boolean checkRowLocation(long stockroomId, long locationId) throws ServerArchipelException;

    public int getAvailableQtyForReceiveHistory(long stockId) throws ServerArchipelException;

    /**
     * Keyed by a long purchase order number, not a header id. updateForExportKardexShuttle takes
     * the same number, while existTransForExportKardexShuttle takes a plant id.
     */
    public ArrayList getCollectionForExportKardexShuttle(long purchaseOrderNumber) throws ServerArchipelException;

    public boolean existTransForExportKardexShuttle(long plantId) throws ServerArchipelException;

    void updateForExportKardexShuttle(long purchaseOrderNumber) throws ServerArchipelException;

    ArrayList<DTOPurchaseOrderInformation> getPurchaseOrderInformations(long accountId, long productId, long purchaseOrderHeaderId, long workOrderId) throws ServerArchipelException;

    ArrayList<DTOCheckinMonitorCorrections> getCheckinHistoryLines(long accountId, long productId, long purchaseOrderHeaderId, boolean characteristicsCannotBeEdited, boolean quantityIsValid, int typeId) throws ServerArchipelException;

    ArrayList<DTOCheckinMonitorLinkedWOLines> getCheckinWOLines(long productId, long debtorId, long workOrderId, int typeId) throws ServerArchipelException;

    ArrayList<DTOCheckinMonitorReplenishment> getCheckinPutAwayLines(long productId, long accountId) throws ServerArchipelException;

    /**
     * Takes a single history id and an int activityId. updateCheckedOutCompletelyForMoveStock
     * below instead works by stock room location and reservation.
     */
    void updateCheckedOutCompletely(long receiveInStockHistoryId, int activityId) throws ServerArchipelException;

    /**
     * Subtracts the quantity across history rows for the stock room location and stock reservation
     * per grade.
     */
    void updateCheckedOutCompletelyForMoveStock(long stockRoomLocationID, long stockReservationPerGradeID, int quantityToSubtract) throws ServerArchipelException;

    /**
     * Needs all three ids (purchase order line, stock reservation per grade and stock room
     * location) and returns a single ReceiveInStockHistory.
     */
    ReceiveInStockHistory getReceiveInStockHistoryForIssueSDO(long purchaseOrderLineID, long stockReservationPerGradeID, long stockRoomLocationID) throws ServerArchipelException;

    public long getAgeInWeeksForRecentRSH(long productIdTake) throws ServerArchipelException;
}
