package obvatia.dal.enhancedcleanroom;

import obvatia.bl.enhancedcleanroom.CleanroomBatchPackingNote;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Persistence of the links of packing notes to the cleanroom batches they were packed from.
 */
public interface IPDCleanroomBatchPackingNote extends IPersistenceDelegate<CleanroomBatchPackingNote> {

	/**
	 * The batches (with the customer of the packing note and its delivery date) whose packing notes
	 * still in process (status 10 or 20) hold the container.
	 */
	List<DTOEnhancedCleanroomBatch> getOtherBatchesLinkedToContainer(long containerID) throws ServerArchipelException;

	/**
	 * Sets the status of the batch and whether packing notes were made from it on cleanroomBatch and
	 * returns it.
	 */
	DTOEnhancedCleanroomBatch getStatusAndHasPackingNotes(DTOEnhancedCleanroomBatch cleanroomBatch) throws ServerArchipelException;
}
