package obvatia.dal.ors;

import obvatia.bl.ors.SterilizationRun;
import obvatia.bl.ors.UniqueORPackSterile;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * represents the IPersistenceDelegate interface for the SterilizationRun scan class
 *  
 */
public interface IPDSterilizationRun extends IPersistenceDelegate<SterilizationRun>{

    /**
     * checks if the charge number is unique.
     * 
     * @param chargeNumber the charge number
     * @return true/false
     * @throws ServerArchipelException
     */
    public boolean isChargeNumberUnique(String chargeNumber) throws ServerArchipelException;

    /**
     * updates used in sterilization run for recall packs
     * 
     * @param sterilizationRun
     * @throws ServerArchipelException
     */
    public void updateSterilizationRunForRecallPacks(SterilizationRun sterilizationRun)throws ServerArchipelException;


    /**
     * updates used in sterilization run reprint recall reprot
     * 
     * @param id the sterilization run id
     * @throws ServerArchipelException
     */
    public void updateSterilizationRunReprintRecallReport(long id)throws ServerArchipelException;


    /**
     * updates the status for rejected or approved for sterilization run packs
     * 
     * @param idSterilizationRun the sterilization run id
     * @param idRejectReason the reject reason id
     * @throws ServerArchipelException
     */
    public void updateStatusSRForRejection(long idSterilizationRun, long idRejectReason)throws ServerArchipelException;

	/**
	 * The status here is an int, matching what getSRStatus returns. The rejection status in the
	 * next method is a long, so the two values are not interchangeable without a conversion.
	 */
	public void updateStatus(long idSterilizationRun, int iStatus) throws ServerArchipelException;
	/**
	 * Sets the rejection status and the reject reason code in one call. The three adjacent long
	 * parameters can be swapped without a compile error.
	 */
	public void updateRejectionStatusReasonCodeAndEmployee(long sterilizationRunID, long rejectionStatus, long rejectReasonCodeID) throws ServerArchipelException;
	/**
	 * The cool-down time is passed as an int.
	 */
	public void updateCoolDownTime(long sterilizationRunID, int iCoolDownTime) throws ServerArchipelException;
	
	/**
	 * The sterilization and approval employees are set by separate calls, so each can be updated
	 * on its own.
	 */
	public void updateSterilizationEmp(long sterilizationRunID, long sterilizationEmpID) throws ServerArchipelException;
	public void updateApprovalEmp(long sterilizationRunID, long approvalEmpID) throws ServerArchipelException;
	
	/**
	 * Takes the previous charge number as a String next to the new run id, so the callee gets both
	 * the old and the new link.
	 */
	public void updatePackForSterilizationRun(UniqueORPackSterile items, long sterilizationID, String oldChargeNo) throws ServerArchipelException;
	
	/**
	 * Lookup is by sterilizer code, a String, not by the sterilizer's id.
	 */
	public SterilizationRun findSterilizationRunCleanRoomChargeForSterilizer(String sterilizerCode) throws ServerArchipelException;
	
	public SterilizationRun getSterilizationRunForDock(long dockID) throws ServerArchipelException;
	
	/**
	 * Returns the status as an int, the same type updateStatus accepts.
	 */
	public int getSRStatus(long sterilizationRunID) throws ServerArchipelException;
	
	/**
	 * Looks a run up by charge code together with sterilizer and customer ids.
	 */
	public SterilizationRun getSterilizationRunForSterilizerScan(String chargeCode, long sterilizerID, long customerID)throws ServerArchipelException;
	
	public String getChargeNumberForUniqueItem(long uniqueItemID) throws ServerArchipelException;
	
	/**
	 * Replaces the charge number stored on an existing run.
	 */
	public void updateChargeNumber(long sterilizationRunID, String chargeNumber) throws ServerArchipelException;
	
	public int getNumberOfCarts(long sterilizationRunID) throws ServerArchipelException;
	
	public SterilizationRun findSterilizationRunForCleanroomBatch(long cleanRoomBatchID) throws ServerArchipelException;
	
	/**
	 * The charge-number lookup here is scoped to a business unit. isChargeNumberUnique takes only
	 * the charge number.
	 */
	public SterilizationRun findSterilizationRunForChargeNumberAndBU(long businessUnitID, String chargeNumber) throws ServerArchipelException;

}
