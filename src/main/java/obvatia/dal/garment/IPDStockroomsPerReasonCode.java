/*
 * Persistence contract linking stockrooms to reason codes as a child delegate, with lookups by
 * reason code ID.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockroomsPerReasonCode;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDStockroomsPerReasonCode extends IPDPOChild<StockroomsPerReasonCode> {

    public ArrayList<StockroomsPerReasonCode> loadAllWithBU(long reasonCodeId) throws ServerArchipelException ;

    public boolean isStockroomUsed(long stockroomId, long reasonCodeId) throws ServerArchipelException ;

    /**
     * Returns a StockRoom entity rather than an ID.
     */
    public StockRoom getDefaultStockRoomForReasonCode(long reasonCodeId) throws ServerArchipelException ;

}
