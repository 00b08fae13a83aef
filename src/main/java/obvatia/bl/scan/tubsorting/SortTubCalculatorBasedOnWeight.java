package obvatia.bl.scan.tubsorting;

import obvatia.bl.MethodObject;
import obvatia.bl.scan.WeightLimit;
import obvatia.exceptions.ServerArchipelException;
import obvatia.spring.IABSInjectable;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import org.springframework.stereotype.Service;

/**
 * Chooses among the in-use tubs already linked to one rule, using that rule's weight limit and the
 * BATCHTOLERANCERULE setting.
 */
@Service
public class SortTubCalculatorBasedOnWeight implements MethodObject, IABSInjectable {

	public SortTubCalculatorBasedOnWeight() {
	}

	/**
	 * Precondition: tubsLinkedToRule is non-empty and every tub carries the same rule with its
	 * components filled in; an empty list makes get(0) throw.
	 */
	public SortTubResponseDTO determineSortTubResponse(List<SortTub> tubsLinkedToRule, double lastScannedUIWeight)
			throws ServerArchipelException {
		// all tubs are linked to the same rule, choose one of the tubsLinkedToRule
		// tubsLinkedToRule can contain multiple tubs for the same rule
		SortingRule rule = tubsLinkedToRule.get(0).getSortingRule();
		// weight limit defined on the same rule where tubs are linked to
		WeightLimit imposedWeightLimitByRule = findWeightLimitDefinedOnRule(rule);

		if (!imposedWeightLimitByRule.isWeightDefined()) {
			// without a weight limit on the rule the weight is not relevant,
			// so the first tub linked to the rule is used
			return new SortTubResponseDTO(tubsLinkedToRule.get(0), rule);
		}

		// Read only when the rule has a weight limit; values other than 0, 1 or 2 make the tub
		// search throw IllegalArgumentException.
		int systemSettingBatchToleranceRule = getIntSettingValue("BATCHTOLERANCERULE");
		Optional<SortTub> optionalTub = findTubBasedOnWeight(tubsLinkedToRule, imposedWeightLimitByRule,
				lastScannedUIWeight, systemSettingBatchToleranceRule);

		// when user input is wanted, user input is required only when all of the
		// following conditions are satisfied
		// 1. BatchToleranceRule is equal to 1 (0 and 2 never goes to user input)
		// 2. a sorttub is found that fulfills following conditions:
		// a) not below maximum
		// b) below maximum + tolerance
		boolean isUserInputRequested = systemSettingBatchToleranceRule == 1
				&& isTubBetween(optionalTub, imposedWeightLimitByRule, lastScannedUIWeight);

		// The tub may be null when no tub keeps the scanned weight within the chosen limit; the
		// rule is always returned.
		return new SortTubResponseDTO(optionalTub.orElse(null), rule, isUserInputRequested);
	}

	private WeightLimit findWeightLimitDefinedOnRule(SortingRule rule) {
		// Only the first component with sort field 11 counts; with none, the returned limit
		// reports no weight defined.
		return rule.getSortingRuleComponentList().stream().filter(comp -> comp.getSortField() == 11) // for weight field
				.map(comp -> new WeightLimit(comp.getWeightLimit().doubleValue(), comp.getTolerance().doubleValue()))
				.findFirst().orElse(new WeightLimit(0.0));
	}

	private Optional<SortTub> findTubBasedOnWeight(List<SortTub> tubsLinkedToRule, WeightLimit imposedWeightLimitByRule,
			double lastScannedUIWeight, int systemSettingBatchToleranceRule) {
		Predicate<SortTub> weightCondition = determineConditionBasedOnBatchToleranceSetting(imposedWeightLimitByRule,
				lastScannedUIWeight, systemSettingBatchToleranceRule);

		// The first tub in list order that passes wins, so the order of the in-use list decides
		// between several fitting tubs.
		return tubsLinkedToRule.stream().filter(weightCondition).findFirst();
	}

	private Predicate<SortTub> determineConditionBasedOnBatchToleranceSetting(WeightLimit imposedWeightLimitByRule,
			double lastScannedUIWeight, int systemSettingBatchToleranceRule) {
		// Setting 0 and 1 accept up to maximum plus tolerance, setting 2 only up to the bare
		// maximum.
		if (systemSettingBatchToleranceRule == 0 || systemSettingBatchToleranceRule == 1) {
			return isTubBelowOrEqualToWeightLimitAndTolerance(imposedWeightLimitByRule, lastScannedUIWeight);
		} else if (systemSettingBatchToleranceRule == 2) {
			return isTubBelowOrEqualToWeightLimit(imposedWeightLimitByRule, lastScannedUIWeight);
		}

		throw new IllegalArgumentException("System setting BATCHTOLERANCERULE should have value 0, 1 or 2!");
	}

	/**
	 * True only for a present tub whose total is above the maximum but still within maximum plus
	 * tolerance, e.g. limit 10 with tolerance 2, tub 8 and item 3 gives 11.
	 */
	private boolean isTubBetween(Optional<SortTub> tub, WeightLimit imposedWeightLimitByRule,
			double lastScannedUIWeight) {
		Predicate<SortTub> isTubBelowOrEqualToWeightLimit = isTubBelowOrEqualToWeightLimit(imposedWeightLimitByRule,
				lastScannedUIWeight);
		Predicate<SortTub> isTubBelowOrEqualToLimitWithTolerance = isTubBelowOrEqualToWeightLimitAndTolerance(
				imposedWeightLimitByRule, lastScannedUIWeight);

		return tub.isPresent() && isTubBelowOrEqualToWeightLimit.negate().and(isTubBelowOrEqualToLimitWithTolerance)
				.test(tub.get());
	}

	private Predicate<SortTub> isTubBelowOrEqualToWeightLimit(WeightLimit imposedWeightLimitByRule,
			double lastScannedUIWeight) {
		// Compares the tub weight after adding the scanned item, not the current tub weight alone.
		return tub -> (tub.getWeight() + lastScannedUIWeight) <= imposedWeightLimitByRule.getWeight();
	}

	private Predicate<SortTub> isTubBelowOrEqualToWeightLimitAndTolerance(WeightLimit imposedWeightLimitByRule,
			double lastScannedUIWeight) {
		return tub -> (tub.getWeight() + lastScannedUIWeight) <= imposedWeightLimitByRule
				.getMaximumWeightWithTolerance();
	}

}
