/*
 * Persistence delegate type for WorkflowStepUrl, adding nothing to IPersistenceDelegate.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WorkflowStepUrl;
import obvatia.dal.IPersistenceDelegate;

public interface IPDWorkflowStepUrl extends IPersistenceDelegate<WorkflowStepUrl>
{
}
