/*
 * Binds IPDPOChild to PlantsPerRSContract and declares no further methods.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PlantsPerRSContract;
import obvatia.dal.IPDPOChild;

public interface IPDPlantsPerRSContract extends IPDPOChild<PlantsPerRSContract> {
	
}
