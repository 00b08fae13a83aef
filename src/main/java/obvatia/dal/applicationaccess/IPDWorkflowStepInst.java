/*
 * Persistence delegate type for WorkflowStepInst, with no methods beyond IPDPOChild.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WorkflowStepInst;
import obvatia.dal.IPDPOChild;

public interface IPDWorkflowStepInst extends IPDPOChild<WorkflowStepInst>
{
}
