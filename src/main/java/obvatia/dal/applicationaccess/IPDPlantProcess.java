/*
 * Persistence delegate for PlantProcess. It adds status checks for processes of the current plant
 * and many process runs, most keyed by a plant history id or a PlantProcess. It adds bulk status
 * handling for in-progress and failed processes, counts per contact person, and a financial export
 * to a BufferedWriter. Exceptions differ per method between SQLException, ServerArchipelException,
 * both or the broad Exception, so callers must handle what each declares.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.billing.InvoiceJob;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.io.BufferedWriter;
import java.sql.SQLException;
import java.util.ArrayList;

public interface IPDPlantProcess extends IPersistenceDelegate<PlantProcess>
{
	/**
	 * Takes the process id as long; the started variant below takes an int.
	 */
	public boolean isProcessActiveForCurrentPlant(long idPlantProcess) throws ServerArchipelException;
	public boolean isProcessActiveAndStartedForCurrentPlant(int idPlantProcess) throws ServerArchipelException;
	/**
	 * Declares the broad Exception.
	 */
	public void processDeliveryEfficiencyCheck(long plantHistoryId) throws Exception;
	/**
	 * Takes an invalid period id besides the plant history id.
	 */
	public void processFillSizeRatio(long plantHistoryId, long idInvalidPeriod) throws SQLException;
	/**
	 * Returns an int rather than void.
	 */
	public int processUpdateDeliveryDate(long plantHistoryId) throws SQLException;
	public boolean isProcessActivatedForCurrPlant() throws ServerArchipelException;
	/**
	 * Returns an int and declares SQLException.
	 */
	public int runCollectProcess(PlantProcess pp) throws SQLException;
	public void processImportPERLStockCounts(long plantHistoryId)  throws Exception;
	public void processDetermineSlowFastMovers(long plantHistoryId)  throws SQLException;
	/**
	 * Takes a start and an end period id besides the plant history id.
	 */
	public void processFillWeightBasedDeliveryHistory(long plantHistoryId, long periodIdStart, long periodIdEnd)  throws SQLException;
	/**
	 * Declares both ServerArchipelException and SQLException.
	 */
	public void processAutoCompleteCleanroomCharges(PlantProcess pp) throws ServerArchipelException, SQLException;
	public void processChargeToProductWeekly(PlantProcess pp) throws ServerArchipelException, SQLException;
	public void processChargeToProductDaily(PlantProcess pp) throws SQLException;
	public void processFillProdProcBufferSnapshot(PlantProcess pp) throws SQLException;
	public void processUpdateDeliveryVariationsLLG(long plantHistoryId) throws SQLException;
	public void processScrutiny(long plantHistoryId, long idInvalidPeriod) throws SQLException;
	public void processAddORDVToExistingPN(long plantHistoryId) throws SQLException;
	/**
	 * Returns the status as an int; the update near the end of this interface also passes statuses
	 * as ints.
	 */
	public int getPlantProcessStatus(long idPlantProcess) throws ServerArchipelException;
	public boolean isProcessDefinedPerPlant(long idProcess, long idPlant) throws ServerArchipelException;
	
	/**
	 * Overload of processScrutiny that takes an array of plant ids, a plant process id and a soc
	 * plant id. It returns a long. doTestOnly is passed through as a flag.
	 */
	public long processScrutiny(long[] plantIDs, long plantProcessID, long socPlantID, boolean doTestOnly) throws ServerArchipelException;
	
	public void processImportCustomersOnHoldFromGP(PlantProcess pp) throws SQLException;
	public void processImportSalesItemCostFromGP(PlantProcess pp) throws SQLException;
	public void processExportInvoicesToGP(PlantProcess pp) throws SQLException;
	public void processImportDirectSalesItemFromGP(PlantProcess pp) throws SQLException;

	public void processExportDispatchedSalesItemToGP(PlantProcess pp) throws SQLException;
	public void processGenerateDeliveryLot(PlantProcess pp) throws SQLException;
	/**
	 * Declares the broad Exception.
	 */
	public void runRevenueGrowthProcess(PlantProcess pp) throws Exception;
	
	public boolean isAnyProcessInProgress() throws ServerArchipelException;
	/**
	 * Takes no arguments and returns nothing.
	 */
	public void setToFailedProcessesInProgress() throws ServerArchipelException;
	
	/**
	 * Keyed by a contact person id, as the following two checks are.
	 */
	public int getCountFailedProcesses(long idContactPerson) throws ServerArchipelException;
	public int getCountScheduledInThePastProcesses(long idContactPerson) throws ServerArchipelException;
	public boolean checkForRegRefSQProcess(PlantProcess plantProcess, long idContactPerson) throws ServerArchipelException;
	/**
	 * Takes a ScheduledProcessLogFile, a BufferedWriter and a plant history id. It returns a raw
	 * ArrayList.
	 */
	public ArrayList exportHTSFinancial(ScheduledProcessLogFile logFile, BufferedWriter output, long plantHistoryId) throws ServerArchipelException;
	/**
	 * Takes a raw ArrayList named buffer, the same type exportHTSFinancial returns.
	 */
	public void updateTimestampForHTSFinancial(ArrayList buffer) throws ServerArchipelException;
	/**
	 * With onlyForCurrentPlant the check is narrowed to the current plant.
	 */
	public boolean checkExistSQProcessForInvoiceJob(InvoiceJob invoiceJob, boolean onlyForCurrentPlant) throws ServerArchipelException;
	public long getAbsProcessLogForPlantProcess(long idPlantProcessHistory) throws ServerArchipelException;
	/**
	 * Takes the expected old status and the new status as ints, in that order.
	 */
	public void updateStatusForPlantProcess(long plantProcessID, int oldStatus, int newStatus) throws ServerArchipelException;
	/**
	 * Takes a PersistentObject and a system user id.
	 */
	public void storePlantProcessInfo(PersistentObject serverClass, long sysUserID) throws ServerArchipelException;
}
