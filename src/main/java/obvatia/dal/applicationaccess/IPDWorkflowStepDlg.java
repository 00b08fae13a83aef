/*
 * Persistence delegate type for WorkflowStepDlg, adding nothing to IPersistenceDelegate.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WorkflowStepDlg;
import obvatia.dal.IPersistenceDelegate;

public interface IPDWorkflowStepDlg extends IPersistenceDelegate<WorkflowStepDlg>
{
}
