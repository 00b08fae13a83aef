/*
 * Uses the matching term with the fewest delivery days, by sorting ascending, keeping the base
 * flags for delivery days and the retry.
 */
package obvatia.dal.garment;

import obvatia.util.OrderByCriteria;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class PurchaseRequisitionPriceFinderPrio1 extends
		PurchaseRequisitionPriceFinderCommon {

	public PurchaseRequisitionPriceFinderPrio1() {
		super();
	}

	protected OrderByCriteria getOrderByCriteria(){
		OrderByCriteria c = new OrderByCriteria();
		c.addCondition("ASP.DELIVERYDAYS",
				"ASC"); 
		return c;
	}
}
