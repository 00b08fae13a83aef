/*
 * Holds one route transaction type as a plain persistent bean: both constructors call
 * fillDefaultValues after the superclass constructor, so a new instance has no category, no
 * factory description and is inactive until the setters fill it.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObjectDesc;

/**
 * A type of route transaction (ROUTETRANSACTIONTYPE) within its category, with its factory
 * description and the descriptions per language.
 */
public class RouteTransactionType extends PersistentObjectDesc implements IPOChild {

	private static final long serialVersionUID = 1L;

	private RouteTransactionCategory routeTransactionCategory;

	private String factoryDescription;

	private boolean active;

	public RouteTransactionType() {
		super();
		fillDefaultValues();
	}

	public RouteTransactionType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Clears only the fields declared in this class and does not call super.fillDefaultValues, so
	 * state held by the superclass is left to the superclass.
	 */
	@Override
	public void fillDefaultValues() {
		routeTransactionCategory = null;
		factoryDescription = null;
		active = false;
	}

	public RouteTransactionCategory getRouteTransactionCategory() {
		return routeTransactionCategory;
	}

	public void setRouteTransactionCategory(RouteTransactionCategory routeTransactionCategory) {
		this.routeTransactionCategory = routeTransactionCategory;
	}

	public String getFactoryDescription() {
		return factoryDescription;
	}

	public void setFactoryDescription(String factoryDescription) {
		this.factoryDescription = factoryDescription;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
