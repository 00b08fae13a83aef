package obvatia.bl.cleanroom;

import obvatia.bl.IGenericManager;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dto.ors.DTOCleanroomBatchPacking;
import obvatia.dto.ors.DTOCleanroomPackInstructionsInUse;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * The operations of the cleanroom manager: packing instruction categories, where they are used and
 * the packing instructions of a scanned cleanroom batch.
 */
public interface ICleanroomMgr extends IGenericManager {

	/**
	 * Where the category is used, within the current business unit only; showOnlyActive narrows
	 * the result to active ones.
	 */
	List<DTOCleanroomPackInstructionsInUse> getCustomersForCleanroomPackInstructionsInUseCurrentBU(long cleanroomPackInstructionsCategoryID,
			boolean showOnlyActive) throws ServerArchipelException;

	/**
	 * Tells whether any packing instruction category exists at all.
	 */
	boolean isAnyCategoryDefined() throws ServerArchipelException;

	/**
	 * The packing instructions of the batch that idCode (a UID or a batch number) names; the result
	 * ID tells whether it was found (1) or why not.
	 */
	DTOCleanroomBatchPacking getCleanroomBatchPackingInstructions(String idCode, long businessUnitId);

	BusinessUnit getBusinessUnitByCode(String buCode) throws ServerArchipelException;
}
