package obvatia.dal.billing.bm6;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.billing.bm6.FactorsBM6;
import obvatia.bl.billing.bm6.ProductGroupBM6;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence for product group BM6 records, factor lookups per level and the scheduled
 * recalculation.
 */
public interface IPDProductGroupBM6 extends IPersistenceDelegate<ProductGroupBM6> {

    /**
     * Create a completely new record for PG BM6 or stores the modifications
     *
     * @param productGroupBM6 the product group bm6 record that must be stored or created
     * @throws ServerArchipelException
     */
    void createOrStoreProductGroupBM6(ProductGroupBM6 productGroupBM6) throws ServerArchipelException;

    /**
     * Returns the factors BM6 for the given level
     *
     * @param level the level which MUST NOT be null
     * @param contractProductGroupID the pg id
     * @param plantID the plantID which is only needed if plant level is requested
     * @param customerID the customerID which is only needed if customer level is requested
     * @return the factors BM6 for the level
     * @throws ServerArchipelException
     */
    FactorsBM6 getFactorsBM6Levels(FactorsBM6.BM6Levels level, Long contractProductGroupID, Long plantID, Long customerID) throws ServerArchipelException;

    /**
     * Return the factors Billing Method 6 for the product group
     *
     * @param level level which we want to extract data
     * @param contractProductGroupID the pg id
     * @param plantID plant id if necessary
     * @param customerID customer id if necessary
     * @param userGroup user group flag
     * @return the factors BM6 for the level
     * @throws ServerArchipelException
     */
    FactorsBM6 getFactorsBM6Levels(FactorsBM6.BM6Levels level, Long contractProductGroupID, Long plantID, Long customerID, boolean userGroup) throws ServerArchipelException;

    /**
     * Checks whether the product group is set for BM6
     *
     * @param productGroupBM6ID the ID of the productGroupBM6
     * @return true if the getIsSelectedBM6 is SELECTED
     * @throws ServerArchipelException
     */
    boolean isProductGroupSetForBM6(final long productGroupBM6ID) throws ServerArchipelException;

    /**
     * Process the recalculation of BM6 when starting from the scheduled job.
     *
     * @param plantProcess the scheduled plant process
     * @param outputFile the log file of the scheduled process
     * @throws ServerArchipelException
     */
    void processScheduledRecalculation(PlantProcess plantProcess, ScheduledProcessLogFile outputFile) throws ServerArchipelException;
}
