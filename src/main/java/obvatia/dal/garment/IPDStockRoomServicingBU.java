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

    void removeStockRoomServicingBU(long stockRoomID, long businessUnitID) throws ServerArchipelException;

    ArrayList loadAllBU(long stockRoomID) throws ServerArchipelException;

    /**
     * Inactive business units are left out unless the flag asks for them.
     */
    ArrayList loadAll(long stockRoomID, boolean includeInactiveBusinessUnits) throws ServerArchipelException;

    ArrayList loadAllForEmblems(long stockRoomID) throws ServerArchipelException;

    /**
     * defaultBU and the inactive flag adjust the emblem list the same way as loadAll does.
     */
    ArrayList loadAllForEmblems(long stockRoomID, long defaultBU, boolean includeInactiveBusinessUnits) throws ServerArchipelException;

    /**
     * The flags narrow the list to company POs, to backorder-capable links and to inactive
     * warehouses as the caller chooses.
     */
    ArrayList loadAllForReservation(long stockRoomID, boolean companyPOsOnly, boolean allowBackorder,
                                    long supplierClientID, boolean inactiveWarehouses) throws ServerArchipelException;

    boolean existsStockRoomServicingBU(long stockRoomId, long businessUnitId) throws ServerArchipelException;

    StockRoomServicingBU loadSRBU(long stockroomId, long businessUnitId) throws ServerArchipelException;

    /**
     * Logistical days are derived from the link and the rent period given.
     */
    int getLogisticalDays(StockRoomServicingBU SRSBU, int rentPeriod) throws ServerArchipelException;

    StockRoom getDefaultStockroomServicingAndManagedBYBU() throws ServerArchipelException;

}
