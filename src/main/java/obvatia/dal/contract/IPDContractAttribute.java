package obvatia.dal.contract;

import obvatia.bl.contract.ContractAttribute;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Interface for PDContractAttribute
 */
public interface IPDContractAttribute extends IPersistenceDelegate<ContractAttribute> {

    /**
     * Retrieves all contract ArticleSelectionAttributes for a given contract Id
     *
     * @param compliancyTemplateID - compliancyTemplateID for which we extract contract attributes
     * @return - ArrayList of ArticlaSelectionAttributes for given contract
     * @throws ServerArchipelException
     */
    public ArrayList<ContractAttribute> getContractAttrCollection(long compliancyTemplateID) throws ServerArchipelException;

    /**
     * Extract a list of selected ArticleSelectionAttribute entries corresponding
     * to the specified contract ID
     *
     * @param contractID contract id for which we extracting attributes
     * @return a list of selected ArticleSelectionAttribute
     * @throws ServerArchipelException
     */
    public List<String> getContractAttributesForPricing(long contractID) throws ServerArchipelException;
}
