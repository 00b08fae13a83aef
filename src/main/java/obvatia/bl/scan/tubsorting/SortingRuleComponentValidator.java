package obvatia.bl.scan.tubsorting;

import obvatia.spring.IABSInjectable;

import org.springframework.stereotype.Service;

/**
 * Helper class that decides if given unique item satisfies a specific sorting rule component.
 */
@Service
public class SortingRuleComponentValidator implements IABSInjectable {

	/**
	 * validates if given {@code uiTubSortingInfo} satisfies the given
	 * {@code component}.
	 *
	 * @param component component acting as condition on the given unique item.
	 * @return true when given unique item satisfies the given
	 *         sorting rule component.
	 */
	public boolean isUniqueItemValidatingComponent(UniqueItemTubSortingInfo uiTubSortingInfo,
			SortingRuleComponent component) {
		// Sort field 11 is the weight limit, which is checked separately by
		// SortTubCalculatorBasedOnWeight, so it never rules out an item here.
		if (component.getSortField() == 11) { // all components with weight are assumed to be true here. We only need to check on UI scan
			return true;
		}
		return isUniqueItemValidatingReferenceValue(uiTubSortingInfo, component);
	}

	private boolean isUniqueItemValidatingReferenceValue(UniqueItemTubSortingInfo uiTubSortingInfo,
			SortingRuleComponent component) {
		long componentReferenceID = component.getReferenceID();

		// Fields 1 to 10 each compare the component's reference ID with one ID of the unique item.
		switch (component.getSortField()) {
		case 1:
			return componentReferenceID == uiTubSortingInfo.getWashingProcessID();
		case 2:
			return componentReferenceID == uiTubSortingInfo.getCustomerMarketSegmentID();
		case 3:
			return componentReferenceID == uiTubSortingInfo.getCustomerDebtorID();
		case 4:
			return componentReferenceID == uiTubSortingInfo.getCustomerID();
		case 5:
			return componentReferenceID == uiTubSortingInfo.getDepartmentID();
		case 6:
			return componentReferenceID == uiTubSortingInfo.getDistributionPointID();
		case 7:
			return componentReferenceID == uiTubSortingInfo.getFinishingMethodID();
		case 8:
			return componentReferenceID == uiTubSortingInfo.getProductFabricID();
		case 9:
			return componentReferenceID == uiTubSortingInfo.getProductColorID();
		case 10:
			return componentReferenceID == uiTubSortingInfo.getProductGroupID();

		default:
			break;
		}

		// Any sort field outside 1 to 11 throws, which aborts matching of all rules instead of
		// just skipping this one.
		throw new IllegalArgumentException();
	}
}
