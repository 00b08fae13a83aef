package obvatia.bl.scan.tubsorting;

import obvatia.bl.PersistentObject;
import obvatia.dal.scan.tubsorting.IPDSortingRule;
import obvatia.dal.scan.tubsorting.IPDSortingRuleComponent;
import obvatia.exceptions.ServerArchipelException;
import obvatia.spring.IABSInjectable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class SortingRuleCalculator implements IABSInjectable {
	private IPDSortingRule pdSortingRule;
	private IPDSortingRuleComponent pdSortingRuleComponent;
	private SortingRuleComponentValidator ruleComponentValidator;

	public SortingRuleCalculator() {

	}

	/**
	 * determines the sort rule with highest priority (lowest priority value) for
	 * the current unique item in input from all saved sort rule.
	 *
	 * @param uiTubSortingInfo
	 * @return Most suitable sort rule or an empty {@code Optional} when no sort rule can match
	 *         the current unique item. Suitable means highest priority. If
	 *         there are two rules with higher priority that match, the first found
	 *         will be used.
	 * @throws ServerArchipelException
	 */
	public Optional<SortingRule> determineHighestPrioSortRuleForUniqueItem(long plantID,
			UniqueItemTubSortingInfo uiTubSortingInfo)
			throws ServerArchipelException {

		// Rules are loaded without components; the components are fetched in one call and attached
		// below.
		List<SortingRule> sortingRules = pdSortingRule.getSortingRulesWithComponentsFromPlant(plantID);

		List<SortingRuleComponent> sortingRuleComponents = loadComponentsForRules(sortingRules);
		mapSortingRulesToComponents(sortingRules, sortingRuleComponents);

		List<SortingRule> foundSortRules = findRulesThatMatchUniqueItem(sortingRules, uiTubSortingInfo);

		// sort and take the first with highest priority
		Comparator<SortingRule> priorityComparator = (rule1, rule2) -> rule1.getPriority() - rule2.getPriority();
		return foundSortRules.stream().sorted(priorityComparator).findFirst();
	}

	private List<SortingRuleComponent> loadComponentsForRules(List<SortingRule> sortingRules)
			throws ServerArchipelException {
		List<SortingRuleComponent> sortingRuleComponents = new ArrayList<>();
		// Skips the component query when the plant has no rules.
		if (!sortingRules.isEmpty()) {
			List<Long> sortingRulesIDs = sortingRules.stream().map(PersistentObject::getID)
					.collect(Collectors.toList());
			sortingRuleComponents = pdSortingRuleComponent.getAllComponentsForSortingRules(sortingRulesIDs);
		}
		return sortingRuleComponents;
	}

	private void mapSortingRulesToComponents(List<SortingRule> sortingRules,
			List<SortingRuleComponent> sortingRuleComponents) {
		for (SortingRule rule : sortingRules) {
			// Components are matched on comp.getID() against the rule ID, and each match is
			// appended to the rule's existing component list.
			List<SortingRuleComponent> componentsForRule = sortingRuleComponents.stream()
					.filter(comp -> comp.getID() == rule.getID())
					.collect(Collectors.toList());
			rule.getSortingRuleComponentList().addAll(componentsForRule);
		}
	}

	private List<SortingRule> findRulesThatMatchUniqueItem(List<SortingRule> sortingRules,
			UniqueItemTubSortingInfo uiTubSortingInfo) {

		List<SortingRule> foundSortRules = new ArrayList<>();

		for (SortingRule rule : sortingRules) {
			// A rule with no components matches every unique item, because allMatch on an empty
			// stream is true.
			if (isUniqueItemValidatingAllComponents(uiTubSortingInfo, rule.getSortingRuleComponentList())) {
				foundSortRules.add(rule);
			}
		}

		return foundSortRules;
	}

	private boolean isUniqueItemValidatingAllComponents(UniqueItemTubSortingInfo uiTubSortingInfo,
			List<SortingRuleComponent> sortRuleComponents) {
		// all components should be validated, when one component fails -> the unique
		// item does not match this sort rule
		return sortRuleComponents.stream().allMatch(comp -> {
			return ruleComponentValidator.isUniqueItemValidatingComponent(uiTubSortingInfo, comp);
		});
	}

}
