/*
 * Persistence delegate for ContractCompliancy records that adds compliance-rule lookups, deletes
 * and bulk updates keyed by contract ID. The updates are split by attribute, combined ID, contract
 * products, emblem templates and wearer functions. Of these methods, only getCompliancy has a
 * body: it wraps the attribute-name lookup, turning its ServerArchipelException into an
 * SQLException and falling back to a caller-supplied rule.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractCompliancy;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.SQLException;
import java.util.HashMap;

public interface IPDContractCompliancy extends IPersistenceDelegate<ContractCompliancy> {

    void deleteContractCompliancyForContractIDAndContractAttributeID(long contractID, long contractAttributeID) throws ServerArchipelException;

    void updateContractCompliancyForContractIDAndCombinedWithID(long contractID, long combinedWithID, int compliancy) throws ServerArchipelException;

    HashMap<String, Integer> getComplianceRulesForContractAttribute(long contractID) throws ServerArchipelException;

    int getContractCompliancyForContractAttributeName(long contractID, String contractFieldName) throws ServerArchipelException;

    /**
     * Returns the stored compliancy for the named contract field, or cmplyRule when the lookup
     * yields the 999 marker.
     */
    default int getCompliancy(long contractID, int cmplyRule, String contractFieldName) throws SQLException {
        int compliancy = 999; // 999 should not be a valid value for compliancy
        try {
            compliancy = getContractCompliancyForContractAttributeName(contractID, contractFieldName);
        } catch (ServerArchipelException e) {
            // The cause is kept and NO_DATA_FOUND is passed as the vendor code, so JDBC-style
            // callers can tell a failed lookup apart from other SQL errors.
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND, e);
        }
        // If the lookup returns 2, the result is 2. If it returns 999, the result is cmplyRule, so
        // a caller passing 1 gets 1.
        return compliancy == 999 ? cmplyRule : compliancy;
    }

    boolean existContractProductCompliancyRuleForPLPC(long contractID) throws ServerArchipelException;

    void deleteContractCompliancyForContractIDAndContractAttributeName(long contractID, String contractFieldName) throws ServerArchipelException;

    HashMap<Integer, Integer> getCompliancyRulesForContractProductGroups(long contractID) throws ServerArchipelException;

    void updateCompliancyRuleForAllContractProducts(long contractID, int compliancyRule, String contractFieldName) throws ServerArchipelException;

    void updateCompliancyRuleForEmblemTemplates(long contractID, int compliancyRule) throws ServerArchipelException;

    void updateCompliancyRuleForWearerFunctions(long contractID, int compliancyRule) throws ServerArchipelException;

}
