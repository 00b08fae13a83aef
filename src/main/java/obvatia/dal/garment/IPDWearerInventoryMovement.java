package obvatia.dal.garment;

import obvatia.bl.customer.rentbm1cpwmax.WearerInventoryMovementInfo;
import obvatia.bl.garment.WearerInventoryMovement;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

/**
 * Persistence contract for wearer inventory movements, which record changes tied to bill types and
 * rent stops.
 */
public interface IPDWearerInventoryMovement extends IPDPOChild<WearerInventoryMovement> {

    /**
     * Create wearer inventory movement object for non supply bag wearer inventory lines
     *
     * @param businessUnitIDs - business unit ids
     * @throws obvatia.exceptions.ServerArchipelException
     * @return number of wearer inventory movements recorded
     */
    public int createWearerInventoryMovementHistory(List<Long> businessUnitIDs) throws ServerArchipelException;

    /**
     * Collect wearerInventoryMovement info for given billType
     *
     * @param startDate - start date
     * @param billType - rental type
     * @return - list of wearerInventoryMovementInfo object
     * @throws ServerArchipelException
     */
    public List<WearerInventoryMovementInfo> getMovementsInMonthForCustomer(Date startDate, long billType) throws ServerArchipelException;

    /**
     * Update bill type for specific wearerInventoryIds
     *
     * @param wearerInventoryMovementIds - wearerInventoryMovement ids which needed to be updated
     * @param updateFrom - old rental type
     * @param updateTo - new rental type
     * @throws ServerArchipelException
     */
    public void updateWearerInventoryMovementBillType(List<Long> wearerInventoryMovementIds, int updateFrom, int updateTo) throws ServerArchipelException;

    /**
     * Reverses bill type for specific wearerInventoryMovements, from and to customer billtype
     *
     * @param date
     * @param billType
     */
    public void updateWearerInventoryMovementBillTypeWhenDeletingOrCreditingInvoice(Date date, long billType) throws ServerArchipelException;

    /**
     *
     * Insert movements for rent stop period
     *
     * @param wearerInventoryId
     * @param rentStopDateFrom
     * @param rentStopDateUntil
     * @throws obvatia.exceptions.ServerArchipelException
     */
    public void insertMovementsForTemporayRentStops(long wearerInventoryId, Date rentStopDateFrom, Date rentStopDateUntil, boolean shorterRentStopPeriod) throws ServerArchipelException;

    /**
     * Checks if there are any inconsistencies in movements objects regards rent stops
     *
     * @param wearerInventoryIds
     * @throws obvatia.exceptions.ServerArchipelException
     */
    public boolean existMissingRentStopMovementsForWearerInventoryList(List<Long> wearerInventoryIds) throws ServerArchipelException;

    /**
     * If movement is created when rentstop is created and not changed afterwards we have to regret this treatnent  of movements, otherwise rent stop
     * will not have any influence
     *
     * @param customerProductId
     * @throws obvatia.exceptions.ServerArchipelException
     */
    public boolean existMissingRentStopMovementsForWearerInventoryPLPC(long customerProductId) throws ServerArchipelException;

}
