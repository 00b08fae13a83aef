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
     * Inactive business units are left out unless the flag asks for them.
     */
    ArrayList loadAll(long stockRoomID, boolean justFirstRecord) throws ServerArchipelException;

    ArrayList loadAllForEmblems(long stockRoomID) throws ServerArchipelException;

    /**
     * preferredStockRoomId and the inactive flag adjust the emblem list the same way as loadAll does.
     */
    ArrayList loadAllForEmblems(long stockRoomID, long preferredStockRoomId, boolean useStockRoomPriority) throws ServerArchipelException;

    /**
     * The flags narrow the list to company POs, to backorder-capable links and to inactive
     * warehouses as the caller chooses.
     */
    ArrayList loadAllForReservation(long stockRoomID, boolean justFirstRecord, boolean onlyServiceEmblems,
                                    long prefferedStockRoomId, boolean useStockRoomPriority) throws ServerArchipelException;

    boolean existsStockRoomServicingBU(long stockRoomId, long processBUID) throws ServerArchipelException;

    StockRoomServicingBU loadSRBU(long stockroomId, long businessUnitId) throws ServerArchipelException;

    /**
     * Logistical days are derived from the link and the rent period given.
     */
    int getLogisticalDays(StockRoomServicingBU srbu, int dayNo) throws ServerArchipelException;

    StockRoom getDefaultStockroomServicingAndManagedBYBU() throws ServerArchipelException;

}
