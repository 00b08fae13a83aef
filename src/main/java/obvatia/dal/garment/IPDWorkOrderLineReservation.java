package obvatia.dal.garment;

import obvatia.bl.garment.WorkOrderLineReservation;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Persistence contract for work order line reservations; the methods declaring
 * ServerArchipelException report failures through it, while loadInfoWithCheck throws SQLException
 * directly.
 */
public interface IPDWorkOrderLineReservation extends IPersistenceDelegate<WorkOrderLineReservation> {

    /**
     * Deletes the reservations of one work order line of the stock type for one stock reservation
     * per grade; the overload below also narrows it to one sequence number.
     */
    public void removeWorkOrderLineReservation(long workOrderLineID, int stocktype, long stockReservationID) throws ServerArchipelException;

    public void removeWorkOrderLineReservation(long workOrderLineID, int stocktype, long stockReservationID, long seqNr) throws ServerArchipelException;

    public void loadInfoWithCheck(WorkOrderLineReservation workOrderLineReservation) throws SQLException;

    /**
     * Returns the reservations of the line as a typed list, locked; with summarizeQtyNonUnique one
     * row per reservation with its non unique stock summed, else one row per stock quantity.
     */
    public ArrayList<WorkOrderLineReservation> lockAllWorkOrderlineReservation(long workOrderLineID, boolean summarizeQtyNonUnique) throws ServerArchipelException;

    public boolean existsWorkOrderlineReservation(long workOrderLineID) throws ServerArchipelException;

    public boolean existsWorkOrderlineReservationForAlternativeSize(long sizeDefID, long pID, int stockType, long workOrderLineID) throws ServerArchipelException;

    public boolean existsWorkOrderlineReservation(SelectionCriteria selectionCriteria) throws ServerArchipelException;

    /**
     * Gives the next sequence number still free for a reservation on the given work order line.
     */
    public long getLastFreeSequence(long woloID) throws ServerArchipelException;

    public long getQtyReservedForSRPG(long srpgID, SelectionCriteria selectionCriteria) throws ServerArchipelException;

    /**
     * Retrieves the WorkOrderlineReservations making relation with StockRoom, StockRoomLocation and StockReservationPerGrade
     */
    public ArrayList getWorkOrderlineReservationsGrade(long workLineID) throws ServerArchipelException;

    public int getQuantityReservedPerWOL(long workOrderLineID) throws ServerArchipelException;

    public boolean existWorkOrderlineReservationWithQty(long workOrderID) throws ServerArchipelException;
    
    public boolean existsWorkOrderlineReservationForWorkOrder(long woID) throws ServerArchipelException;
    
    /**
     * Unlike the other methods here, this one declares no checked exception.
     */
    public void deleteWorkOrderLineReservationForStockReservationPerGradeId(long stockReservationPerGradeId);

    /**
     * Groups the reservations by work order line ID, so one call serves many lines.
     */
    public Map<Long, List<WorkOrderLineReservation>> getWolReservationsForWorkOrderLines(List<Long> workOrderLineIDList) throws ServerArchipelException;

    public void updateWorkOrderLinesReservationQtyInBatch(List<WorkOrderLineReservation> wolrLines)throws ServerArchipelException;

    public void deleteWorkOrderLinesReservationInBatch(List<WorkOrderLineReservation> wolrLines)throws ServerArchipelException;
    
}
