/*
 * Declares data access for sorting rules: a check for rules linked to a plant, priority changes,
 * loading a plant's rules with their components, and a bulk delete that takes no arguments.
 */
package obvatia.dal.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortingRule;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDSortingRule extends IPersistenceDelegate<SortingRule> {

	boolean existsSortingRuleLinkedToPlant(long plantID) throws ServerArchipelException;

	void changePriority(long sortingRuleID, int priority) throws ServerArchipelException;

	List<SortingRule> getSortingRulesWithComponentsFromPlant(long currentPlantID) throws ServerArchipelException;

	void deleteAllSortingRulesFromCurrentPlant() throws ServerArchipelException;

}
