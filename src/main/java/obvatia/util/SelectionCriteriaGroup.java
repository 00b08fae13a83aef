package obvatia.util;

/**
 * Several selection criteria joined by one boolean operator (9 AND, 10 OR); each one's WHERE
 * clause is put in brackets.
 */
public class SelectionCriteriaGroup extends SelectionCriteria {

	private static final long serialVersionUID = 1L;

	private final SelectionCriteria[] allSelectionCriteria;

	private final int booleanOperator;

	/**
	 * The group's own condition list starts empty; the conditions are in the criteria it joins.
	 */
	public SelectionCriteriaGroup(int booleanOperator, SelectionCriteria... allSelectionCriteria) {
		this.booleanOperator = booleanOperator;
		// The array is kept as given, not copied. With no criteria passed it is empty.
		this.allSelectionCriteria = allSelectionCriteria;
	}

	public SelectionCriteria[] getAllSelectionCriteria() {
		return allSelectionCriteria;
	}

	public int getBooleanOperator() {
		return booleanOperator;
	}
}
