/*
 * Uses the cheapest matching term, by sorting on purchase price ascending, keeping the base flags
 * for delivery-day copying and the quantity-1 retry.
 */
package obvatia.dal.garment;

import obvatia.util.OrderByCriteria;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class PurchaseRequisitionPriceFinderPrio2 extends
		PurchaseRequisitionPriceFinderCommon {


	public PurchaseRequisitionPriceFinderPrio2() {
		super();
	}

	protected OrderByCriteria getOrderByCriteria(){
		OrderByCriteria c = new OrderByCriteria();
		c.addCondition("ASP.PURCHASEPRICE",
				"ASC"); 
		return c;
	}
	
}
