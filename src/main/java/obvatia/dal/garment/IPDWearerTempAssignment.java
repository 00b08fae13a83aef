package obvatia.dal.garment;

import obvatia.bl.garment.WearerTempAssignment;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.id.ItemDispenseWearerAssignmentDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Timestamp;
import java.util.List;

/**
 * Persistence for temporary wearer assignments. Every lookup is keyed by wearer or assignment id
 * and a Timestamp.
 */
public interface IPDWearerTempAssignment extends IPersistenceDelegate<WearerTempAssignment>{

	/**
	 * Dispense DTOs for the given assignment ids.
	 */
	public List<ItemDispenseWearerAssignmentDTO> getAllWearerTempAssignment(List<Long> ids)
			throws ServerArchipelException;

	/**
	 * The lowest returned-soiled record above the clean point, from dateFrom onward.
	 */
	public WearerTempAssignment getLowestReturnedSoiledGreatherThanClean(long wearerId, Timestamp dateFrom)
			throws ServerArchipelException;

	/**
	 * The highest cleaned record below the soiled point, from dateFrom onward. It mirrors the
	 * method above.
	 */
	public WearerTempAssignment getHighestCleanedLowerThanSoiled(long wearerId, Timestamp dateFrom)
			throws ServerArchipelException;

	/**
	 * The clean-issue record for the wearer and size/finishing method at sysdate.
	 */
	public WearerTempAssignment getCleanIssueRecordForCertainDate(long wearerId, long prodSizeFMId, Timestamp sysdate)
			throws ServerArchipelException;

	/**
	 * Loads one assignment by its id.
	 */
	public WearerTempAssignment getWearerTempAssignment(long wearerTempAssignmentId)
			throws ServerArchipelException;

	/**
	 * Assignment details for the wearer's last user.
	 */
	public WearerTempAssignment getWearerTempAssignmentDetailsForLastUser(long wearerId)
			throws ServerArchipelException;

	/**
	 * Checks for a clean issue after the given returned-soiled time.
	 */
	public boolean isCleanIssueAlreadyDone(long wearerId, long prodSizeFMID,
			Timestamp dateFromReturnedSoiled) throws ServerArchipelException;

	/**
	 * Links a pool garment to the assignment and sets dateFrom.
	 */
	public void updateWearerTempAssignment(long wearerTempAssignmentId, long poolGarmentId, Timestamp dateFrom)
			throws ServerArchipelException;

	/**
	 * Removes the pool garment's link to any temporary assignment.
	 */
	public void disconnectPoolGarmentFromTemporaryAssignment(long poolGarmentId)
			throws ServerArchipelException;

	/**
	 * Check if reusable MDT from any other box has already been used in this wearerTempAssignmentId
	 * @param wearerTempAssignmentId
	 * @throws ServerArchipelException the server archipel exception
	 */
	public boolean alreadyAssigned(long wearerTempAssignmentId) throws ServerArchipelException;

	/**
	 * Indien wearer reeds aangemaakt op deze dag, dan steeds dezelfde wearerTempAssignmentId gebruiken
	 * @param wearerId
	 * @throws ServerArchipelException the server archipel exception
	 */
	public long getWearerTempAssignmentForSoilScan(long wearerId) throws ServerArchipelException;

	/**
	 * Stamps the return-from-wearer date on one assignment.
	 */
	public void updateReturnFromWearerDate(long wearerTempAssignmentId) throws ServerArchipelException;

}
