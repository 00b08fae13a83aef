/*
 * Persistence delegate type for WorkflowStepRpt, adding nothing to IPersistenceDelegate.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WorkflowStepRpt;
import obvatia.dal.IPersistenceDelegate;

public interface IPDWorkflowStepRpt extends IPersistenceDelegate<WorkflowStepRpt>
{
}
