/*
 * Mutable holder pairing a work order line emblem ID, a stock reservation per grade ID and a work
 * order line ID with three int quantities: emblem quantity requested, line quantity ordered and
 * reservation quantity.
 */
package obvatia.bl.issueworkordersinbatch;

public class DTOWoLineEmblemReservations{
    /**
     * The fields have package access rather than private, so code in this package can read and
     * write them directly without going through the accessors; with no constructor declared, each
     * starts at 0.
     */
    long workOrderLineEmblemID;
    long stockReservationPerGradeID;
    long workOrderLineID;

    int woLineEmblemQtyRequested;
    int woLineQtyOrdered;
    int reservationQty;

    public long getWorkOrderLineEmblemID() {
        return workOrderLineEmblemID;
    }

    public void setWorkOrderLineEmblemID(long workOrderLineEmblemID) {
        this.workOrderLineEmblemID = workOrderLineEmblemID;
    }

    public long getStockReservationPerGradeID() {
        return stockReservationPerGradeID;
    }

    public void setStockReservationPerGradeID(long stockReservationPerGradeID) {
        this.stockReservationPerGradeID = stockReservationPerGradeID;
    }

    public long getWorkOrderLineID() {
        return workOrderLineID;
    }

    public void setWorkOrderLineID(long workOrderLineID) {
        this.workOrderLineID = workOrderLineID;
    }

    public int getWoLineEmblemQtyRequested() {
        return woLineEmblemQtyRequested;
    }

    public void setWoLineEmblemQtyRequested(int woLineEmblemQtyRequested) {
        this.woLineEmblemQtyRequested = woLineEmblemQtyRequested;
    }

    public int getWoLineQtyOrdered() {
        return woLineQtyOrdered;
    }

    public void setWoLineQtyOrdered(int woLineQtyOrdered) {
        this.woLineQtyOrdered = woLineQtyOrdered;
    }

    public int getReservationQty() {
        return reservationQty;
    }

    public void setReservationQty(int reservationQty) {
        this.reservationQty = reservationQty;
    }
}
