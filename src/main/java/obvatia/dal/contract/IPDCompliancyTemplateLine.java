package obvatia.dal.contract;

import obvatia.bl.contract.CompliancyTemplateLine;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 *
 * Interface for PDCompliancyTemplateLine
 */
public interface IPDCompliancyTemplateLine extends IPDPOChild<CompliancyTemplateLine> {

    /**
     * Get all Compliancy Template Lines with details (compliancy information)
     *
     * @param compliancyTemplateID - id of compliancy template
     * @return - Array list of compliancy template lines
     * @throws ServerArchipelException
     */
    public ArrayList<CompliancyTemplateLine> loadAllWithDetails(long compliancyTemplateID) throws ServerArchipelException;

    /**
     * Check if compliancy template line is restricted to maint user
     *
     * @param compliancyTemplateLineID - compliancy line id
     * @return - boolean value
     * @throws ServerArchipelException
     */
    public boolean isCompliancyTemplateLineRestrictedToMaintUser(long compliancyTemplateLineID) throws ServerArchipelException;
}
