/*
 * Persistence delegate type for WorkflowStepText, with no methods beyond IPDPOChild.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WorkflowStepText;
import obvatia.dal.IPDPOChild;

public interface IPDWorkflowStepText extends IPDPOChild<WorkflowStepText>
{
}
