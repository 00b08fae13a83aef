package obvatia.dal.scan;

import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.scan.OutOfStockHistory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Persistence contract for out-of-stock history of stock reservations.
 */
public interface IPDOutOfStockHistory extends IPersistenceDelegate<OutOfStockHistory> {
    //returns the max out of stock date for a reservation
    public Date getMaxOutOfStockDate(StockReservationPerGrade srpg) throws ServerArchipelException;
}
