package obvatia.dal.billing;

import obvatia.bl.billing.RouteTransactionType;
import obvatia.dal.IPDPOChild;

/**
 * A persistence delegate interface for RouteTransactionType
 */
public interface IPDRouteTransactionType extends IPDPOChild<RouteTransactionType> {
	

}
