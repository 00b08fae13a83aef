/*
 * Declares child-record data access for sorting rule components, adding batch loading for several
 * rules at once, deletion by sort field and copying from one rule to another.
 */
package obvatia.dal.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortingRuleComponent;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDSortingRuleComponent extends IPDPOChild<SortingRuleComponent> {

	List<SortingRuleComponent> getAllComponentsForSortingRules(List<Long> sortingRulesIDs) throws ServerArchipelException;

	/**
	 * The sort fields are given as Integer codes, together with a single rule ID.
	 */
	void deleteForSortRuleIDAndSortFieldsList(long sortingRuleID, List<Integer> sortFieldsList) throws ServerArchipelException;

	void copySortingRuleComponents(long sourceSortingRuleID, long destinationSortingRuleID) throws ServerArchipelException;
}
