package obvatia.bl.scan.tubsorting;

import java.io.Serializable;

/**
 * The answer of the tub sorting for a scanned item: the tub to put it in (null when no tub in use
 * fits), the sorting rule it matches (null for none) and whether the user must confirm the tub
 * because the item takes it above its weight limit, though within the tolerance.
 */
public class SortTubResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private final SortTub sortTub;

	private final SortingRule sortingRule;

	private final boolean userInputRequested;

	/**
	 * With this constructor the user is never asked to confirm the tub.
	 */
	public SortTubResponseDTO(SortTub sortTub, SortingRule sortingRule) {
		this(sortTub, sortingRule, false);
	}

	/**
	 * Both the tub and the rule may be null. Fields are final, so the answer can't change once
	 * built.
	 */
	public SortTubResponseDTO(SortTub sortTub, SortingRule sortingRule, boolean userInputRequested) {
		this.sortTub = sortTub;
		this.sortingRule = sortingRule;
		this.userInputRequested = userInputRequested;
	}

	public SortTub getSortTub() {
		return sortTub;
	}

	public SortingRule getSortingRule() {
		return sortingRule;
	}

	public boolean isUserInputRequested() {
		return userInputRequested;
	}
}
