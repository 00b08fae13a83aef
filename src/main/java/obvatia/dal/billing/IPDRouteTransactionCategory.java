package obvatia.dal.billing;

import obvatia.bl.billing.RouteTransactionCategory;
import obvatia.dal.IPersistenceDelegate;

/**
 * A persistence delegate interface for RouteTransactionCategory
 */
public interface IPDRouteTransactionCategory extends IPersistenceDelegate<RouteTransactionCategory> {
	

}
