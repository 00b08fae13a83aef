/*
 * Persistence delegate for workflow steps. It loads all steps of a workflow id, with a flag for
 * the web wizard security setting.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WorkflowStep;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDWorkflowStep extends IPDPOChild<WorkflowStep>
{
	public ArrayList<WorkflowStep> loadAll(long workflowId, boolean useWebWizardSecuritySetting)
			throws ServerArchipelException;
}
