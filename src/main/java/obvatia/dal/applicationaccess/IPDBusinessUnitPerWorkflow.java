package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.BusinessUnitPerWorkflow;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Perspective View.
 * Persistence Delegate Interface for BusinessUnitPerWorkflow.<br>
 * <u>Business description:</u>
 * BusinessUnitPerWorkflow is a list of business units for a given workflow.
 *
 * @see obvatia.bl.applicationaccess.BusinessUnitPerWorkflow
 * @see obvatia.dal.IPDPOChild
 */
public interface IPDBusinessUnitPerWorkflow extends IPDPOChild<BusinessUnitPerWorkflow> {

    /**
     * Delete a business unit from the list of business units defined for a certain workflow.
     * Used in Workflow Management.
     *
     * @param workflowId     Workflow.
     * @param businessUnitId Business Unit to be deleted.
     * @throws ServerArchipelException Thrown if an error has occurred.
     */
    void removeBusinessUnitPerWorkflow(long workflowId, long businessUnitId) throws ServerArchipelException;

    /**
     * Return the collection of Business Units for the given workflow.
     *
     * @param workflowId Workflow identifier.
     * @return Collection of BusinessUnitPerWorkflow found in the table for the given workflow.
     * @throws ServerArchipelException Exception thrown on error.
     */
    ArrayList<BusinessUnitPerWorkflow> getBusinessUnitPerWorkflow(long workflowId) throws ServerArchipelException;
}
