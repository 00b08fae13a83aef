/*
 * Persistence contract for average-price stock values. Most queries are keyed by stock room,
 * business unit, product type, product, size and grade, some through IDs and some through codes,
 * with an optional SelectionCriteria. The only writing method, updateAvgPrices, applies a new
 * price in a given Currency with a comment and a user ID.
 */
package obvatia.dal.garment;

import obvatia.bl.customer.Currency;
import obvatia.bl.garment.StockValueAvgpp;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDStockValueAvgpp extends IPersistenceDelegate<StockValueAvgpp> {

    ArrayList getAllStockValueAvgppGeneral(long stockRoomID, long businessUnitID, long product_type_id,
        SelectionCriteria criteria) throws ServerArchipelException;

    ArrayList getAllStockValueAvgppDetails(long stockRoomID, long product_type_id,
        long product_id, long size_id, long grade_id,
        boolean showZeroStock, java.sql.Date entryDateFrom,
        java.sql.Date entryDateTo, SelectionCriteria criteria) throws ServerArchipelException;

    ArrayList getActualStockValueAvgpp(long sto_roo_id,
        long pro_typ_id, long pro_id, long siz_id, long gra_id) throws ServerArchipelException;

    /**
     * This query takes codes as strings and a qty, while the queries above take only IDs.
     */
    ArrayList getAllStockroomsStockValueAvgpp(long businessUnitID, long productID,
        int qty, boolean showZeroStock,  boolean includeGarmentType, String sizeCode, String gradeCode, String colorCode, String stockRoomCode) throws ServerArchipelException;

    /**
     * Returns an ArrayList even though it writes, and it needs the full set of filters that the
     * stock room query above uses.
     */
    ArrayList updateAvgPrices(boolean selected, boolean includeGarmentType, long businessUnitID, String sizeCode, String gradeCode, String colorCode, String stockRoomCode, int qty, long productID, 
        double newPrice, Currency currency, String comment, long userID) throws ServerArchipelException;

}
