package obvatia.dal.cleanroom;

import obvatia.bl.cleanroom.CleanroomPackInstrCat;
import obvatia.bl.cleanroom.CleanroomPackInstruction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ors.DTOCleanroomPackInstructionsInUse;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Persistence of the cleanroom packing instruction categories and their instructions.
 */
public interface IPDCleanroomPackInstrCat extends IPersistenceDelegate<CleanroomPackInstrCat> {

	/**
	 * The instructions of the active categories linked to the product list lines of the customers of
	 * the batch; with a productID above 0 only of the lines of that product.
	 */
	List<CleanroomPackInstruction> getPackingInstructions(long cleanroomBatchID, long productID) throws ServerArchipelException;

	/**
	 * The customers of the current business unit whose product list lines use the category, one
	 * entry per line; with showOnlyActive only active customers and lines active today.
	 */
	List<DTOCleanroomPackInstructionsInUse> getCustomersForCleanroomPackInstructionsInUseCurrentBU(long cleanroomPackInstructionsCategoryID,
			boolean showOnlyActive) throws ServerArchipelException;

	/**
	 * Whether the table holds at least one category, active or not; the query stops at the first
	 * row it finds, so the answer does not depend on how many categories exist.
	 */
	boolean isAnyCategoryDefined() throws ServerArchipelException;
}
