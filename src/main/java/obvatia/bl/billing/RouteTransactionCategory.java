package obvatia.bl.billing;

import obvatia.bl.PersistentObjectDesc;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of route transactions (ROUTETRANSACTIONCATEGORY), such as orders or invoice
 * adjustments, with its descriptions per language and its transaction types.
 */
public class RouteTransactionCategory extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * The code is null until set.
	 */
	private String code;

	private List<RouteTransactionType> allRouteTransactionTypes;

	public RouteTransactionCategory() {
		super();
		fillDefaultValues();
	}

	public RouteTransactionCategory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		// Starts as an empty list rather than null, so the types can be added to without a null
		// check.
		allRouteTransactionTypes = new ArrayList<>();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<RouteTransactionType> getAllRouteTransactionTypes() {
		return allRouteTransactionTypes;
	}

	/**
	 * Stores the given list itself, so later changes to that list show here, and passing null
	 * leaves the types null.
	 */
	public void setAllRouteTransactionTypes(List<RouteTransactionType> allRouteTransactionTypes) {
		this.allRouteTransactionTypes = allRouteTransactionTypes;
	}
}
