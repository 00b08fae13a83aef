package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.UserInstructionType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Persistence delegate for user instruction types.
 */
public interface IPDUserInstructionType extends IPersistenceDelegate<UserInstructionType>
{
	/**
	 * Returns the instruction types available to the cleanroom batch step dialog for the given
	 * clean room step.
	 */
	public List<UserInstructionType> getInstructionTypesForCleanRoomBatchStepDialog(long cleanRoomStepID)
			throws ServerArchipelException;
}
