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
     * Retrieves the contract attributes that are not yet lines of a given compliancy template
     *
     * @param compliancyTemplateID - compliancy template whose attributes are left out
     * @return - ArrayList of contract attributes not in the given template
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
