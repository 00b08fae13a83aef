/*
 * Persistence delegate for ContractEmbTemp that loads emblem templates in full or in part and
 * links them to customers. It also gathers compliancy data as lists of maps from String to
 * ContractPair. That gathering runs as a chain: collectCompliancyEntityEmblemTemplate builds the
 * first list from a template and its original contract, each later collector takes a list and
 * returns one, and updateCompliancyEntityEmblemTemplate consumes the result.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractCompliancyHelper.ContractPair;
import obvatia.bl.contract.ContractEmbTemp;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPDContractEmbTemp extends IPersistenceDelegate<ContractEmbTemp> {

    /**
     * Three separate flags travel with the selection: background running, complete loading and use
     * of customer prices.
     */
    ArrayList<ContractEmbTemp> getCollection(SelectionCriteria selection, boolean runInBackground, boolean complete, boolean useCustomerPrices) throws ServerArchipelException;

    /**
     * These three loaders take an existing ContractEmbTemp instead of returning a new one, so the
     * caller supplies the object to fill.
     */
    void loadLines(ContractEmbTemp o) throws ServerArchipelException;

    void loadPrices(ContractEmbTemp o) throws ServerArchipelException;

    void loadMinimalDetails(ContractEmbTemp o) throws ServerArchipelException;

    ArrayList<ContractEmbTemp> getAvailableContractEmblemTemplates(long originalContractID) throws ServerArchipelException;

    void createContractEmbTempCust(long embroideryTemplateID, long customerID) throws ServerArchipelException;

    List<Map<String, ContractPair>> collectCompliancyEntityEmblemTemplate(long emblemTemplateID, long originalContractID) throws ServerArchipelException;

    /**
     * The four collectors from here to collectCompliancyEntityEmbroideryColor all take and return
     * the same list type, so they can run in sequence on one list.
     */
    List<Map<String, ContractPair>> collectCompliancyEntityEmblemTemplatePrice(List<Map<String, ContractPair>> compliancy) throws ServerArchipelException;

    List<Map<String, ContractPair>> collectCompliancyEntityEmblemTemplateLine(List<Map<String, ContractPair>> compliancy) throws ServerArchipelException;

    List<Map<String, ContractPair>> collectCompliancyEntityEmblemTemplateLinePrice(List<Map<String, ContractPair>> compliancy) throws ServerArchipelException;

    List<Map<String, ContractPair>> collectCompliancyEntityEmbroideryColor(List<Map<String, ContractPair>> compliancy) throws ServerArchipelException;

    /**
     * Returns a boolean after handling the collected compliancy list.
     */
    boolean updateCompliancyEntityEmblemTemplate(List<Map<String, ContractPair>> compliancy) throws ServerArchipelException;

    void removeContractCustomerEmblemTemplates(long contractID, long customerID) throws ServerArchipelException;

    boolean existsEmblemTemplateUsingWorkOrder(long emblemTemplateID, boolean isOriginal) throws ServerArchipelException;
}
