package obvatia.dal.contract;

import obvatia.bl.contract.CompliancyGroupAttributes;
import obvatia.dal.IPDPOChild;
import obvatia.dto.contract.DTOCompliancyProductAttributes;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * Interface for PDCompliancyGroupAttributes
 */
public interface IPDCompliancyGroupAttributes extends IPDPOChild<CompliancyGroupAttributes> {

    /**
     * Get all records for compliancy group attributes for group
     *
     * @param groupCompliancyID - compliancy group id
     * @param attributeType - attribute type
     * @return - array list of compliancy group attributes
     * @throws ServerArchipelException
     */
    public ArrayList<CompliancyGroupAttributes> loadAllForAttributeGroup(long groupCompliancyID, int attributeType) throws ServerArchipelException;

    /**
     * Load compliancy attributes for contract
     *
     * @param contractID - contract for which attributes are loaded
     * @return - hash map with compliancy product attributes
     * @throws ServerArchipelException
     */
    public HashMap<Integer, DTOCompliancyProductAttributes> loadCompliancyAttributesForContract(long contractID)
            throws ServerArchipelException;
}
