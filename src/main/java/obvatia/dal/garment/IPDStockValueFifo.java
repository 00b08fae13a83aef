/*
 * Persistence contract for FIFO stock values. It holds general and detailed listings, actual stock
 * value keyed by stock room, product, size and grade codes, a quantity and a colour, and an update
 * with the same keys. It also gives reservation-per-grade quantities, an average price per
 * reservation-per-grade ID and a delete by that ID.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StockValueFifo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDStockValueFifo extends IPersistenceDelegate<StockValueFifo> {

    ArrayList getAllStockValueFifoGeneral(long stockRoomID, long businessUnitID, long productTypeID,
        SelectionCriteria criteria) throws ServerArchipelException;

    ArrayList getAllStockValueFifoDetails(long product_id, long stockRoomID, long gradeID, long sizeID,
        boolean showZeroStock, SelectionCriteria criteria) throws ServerArchipelException;

    ArrayList getActualStockValue(long stockroomID, long productID, String sizeCode, String gradeCode, int qty, long colorID)
      throws ServerArchipelException;

    /**
     * Takes the same keys as getActualStockValue plus an expected quantity, and returns nothing.
     */
    void updateActualStockValue(long stockroomID, long productID, String sizeCode, String gradeCode, int expectedQty, long colorID)
        throws ServerArchipelException;

    ArrayList getStockReservationsPerGradeQty(long productID, long stockroomID, String sizeCode, String gradeCode, int expectedQty, long colorID)
        throws ServerArchipelException;

    double getAveragePricePerSRPG(long srp_g_id) throws ServerArchipelException;

    /**
     * Unlike the other methods in this interface, it declares no checked exception.
     */
    void deleteStockValueFifoForStockReservationPerGradeId(long stockReservationPerGradeId);

}
