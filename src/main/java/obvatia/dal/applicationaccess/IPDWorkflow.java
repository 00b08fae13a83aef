package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Workflow;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for workflows.
 */
public interface IPDWorkflow extends IPersistenceDelegate<Workflow>
{
	/**
	 * Returns the highest display sequence, presumably used to place a new workflow last.
	 */
	public int getMaxDisplaySequenceForWorkflow() throws ServerArchipelException;

	public Workflow getWorkflowForWizardMenu(long workflowId) throws ServerArchipelException;

	/**
	 * The toolbar list holds the active workflows of both the business unit and the user group.
	 */
	public ArrayList<Workflow> getAllWorkflowsForToolbar(long businessUnitID, long userGroupID)
			throws ServerArchipelException;
}
