package obvatia.dal.garment;

import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomServicingBU;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Child delegate that links a stockroom to the business units it serves.
 */
public interface IPDStockRoomServicingBU extends IPDPOChild<StockRoomServicingBU> {

    void removeStockRoomServicingBU(long businessUnitID, long stockRoomID) throws ServerArchipelException;

    ArrayList loadAllBU(long stockRoomID) throws ServerArchipelException;

    /**
     * The stock rooms that serve businessUnitID; with justFirstRecord only the first one is returned.
     */
    ArrayList loadAll(long businessUnitID, boolean justFirstRecord) throws ServerArchipelException;

    ArrayList loadAllForEmblems(long businessUnitID) throws ServerArchipelException;

    /**
     * With useStockRoomPriority the preferred stock room is moved to the front; without it only the
     * preferred stock room is returned.
     */
    ArrayList loadAllForEmblems(long businessUnitID, long preferredStockRoomId, boolean useStockRoomPriority) throws ServerArchipelException;

    /**
     * justFirstRecord keeps only the first stock room and onlyServiceEmblems only service emblem
     * stock rooms; the preferred stock room is handled as in loadAllForEmblems.
     */
    ArrayList loadAllForReservation(long businessUnitID, boolean justFirstRecord, boolean onlyServiceEmblems,
                                    long prefferedStockRoomId, boolean useStockRoomPriority) throws ServerArchipelException;

    boolean existsStockRoomServicingBU(long stockRoomId, long processBUID) throws ServerArchipelException;

    StockRoomServicingBU loadSRBU(long stockroomId, long businessUnitId) throws ServerArchipelException;

    /**
     * Returns the logistical days of the link for day dayNo (1 to 7), else 0.
     */
    int getLogisticalDays(StockRoomServicingBU srbu, int dayNo) throws ServerArchipelException;

    StockRoom getDefaultStockroomServicingAndManagedBYBU() throws ServerArchipelException;

}
