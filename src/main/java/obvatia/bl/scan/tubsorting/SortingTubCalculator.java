package obvatia.bl.scan.tubsorting;

import obvatia.bl.MethodObject;
import obvatia.dal.scan.tubsorting.IPDSortTub;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class SortingTubCalculator implements MethodObject {
	private SortingRuleCalculator sortingRuleCalculator;
	private SortTubCalculatorBasedOnWeight tubCalculatorBasedOnWeight;
	private IPDSortTub pdSortTub;

	public SortingTubCalculator() {
	}

	public SortTubResponseDTO determineTubInUseForUniqueItem(UniqueItemTubSortingInfo uiTubSortingInfo, long plantID)
			throws ServerArchipelException {

		// Every in-use tub of the current workstation is loaded once and searched both with and
		// without a rule.
		List<SortTub> tubsInUse = getAllSortTubsForCurrentWorkstation(getCurrentWorkstation().getID());
		Optional<SortingRule> sortingRuleOptional = sortingRuleCalculator
				.determineHighestPrioSortRuleForUniqueItem(plantID, uiTubSortingInfo);
		if (sortingRuleOptional.isEmpty()) {
			// With no matching rule, only a tub without a rule and with status 2 is taken; the
			// response then carries neither tub nor rule when none is found.
			Optional<SortTub> tubWithoutRule = findTubInUseForNoSortRule(tubsInUse);
			return new SortTubResponseDTO(tubWithoutRule.orElse(null), null);
		}

		return determineTubResponseForGivenRule(tubsInUse, sortingRuleOptional.get(), uiTubSortingInfo.getWeight());
	}

	private Optional<SortTub> findTubInUseForNoSortRule(List<SortTub> tubsInUse) {
		// status 2: tub in use
		return tubsInUse.stream()
				.filter(tub -> tub.getSortingRule() == null && tub.getStatus() == 2)
				.findFirst();
	}

	private List<SortTub> getAllSortTubsForCurrentWorkstation(long workstationID) throws ServerArchipelException {
		return pdSortTub.getSortTubsInUseForWorkstation(workstationID);
	}

	private SortTubResponseDTO determineTubResponseForGivenRule(List<SortTub> tubsInUse,
			SortingRule mostSuitableSortRule, double lastUIScannedWeight)
			throws ServerArchipelException {

		// Tubs are matched on rule ID only, since the tub's own rule object may lack components.
		Predicate<SortTub> isTubLinkedToThisRule = tub -> (tub.getSortingRule() != null
				&& tub.getSortingRule().getID() == mostSuitableSortRule.getID());

		List<SortTub> tubsLinkedToRule = tubsInUse.stream()
				.filter(isTubLinkedToThisRule)
				.collect(Collectors.toList());

		if (tubsLinkedToRule.isEmpty()) {
			// no tub in use is linked to this sort rule, only the rule is returned
			return new SortTubResponseDTO(null, mostSuitableSortRule);
		}

		// Must run before the weight calculation, which reads the weight component from the tub's
		// rule, not from the rule passed here.
		copyRuleInfoOnTubs(tubsLinkedToRule, mostSuitableSortRule);

		return tubCalculatorBasedOnWeight.determineSortTubResponse(tubsLinkedToRule, lastUIScannedWeight);
	}

	private void copyRuleInfoOnTubs(List<SortTub> tubsLinkedToRule, SortingRule sourceSortingRule) {
		// all provided tubs are linked to the same rule, so they have to be filled with rule component data.
		// This is done to provide weight limit and description to user when he has to make a choice
		for (SortTub tub : tubsLinkedToRule) {
			// All linked tubs share the same component list object as the source rule, so changing
			// it through one tub changes them all.
			tub.getSortingRule().setSortingRuleComponentList(sourceSortingRule.getSortingRuleComponentList());
			tub.getSortingRule().setDescription(sourceSortingRule.getDescription());
		}
	}
}
