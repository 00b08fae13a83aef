/*
 * Default finder that, unlike its parent, does retry with quantity 1 when no term matches;
 * delivery days are still not copied.
 */
package obvatia.dal.garment;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class PurchaseRequisitionPriceFinderDefaultSearchAlsoByVol1 extends
		PurchaseRequisitionPriceFinderDefault {
	
	@PostConstruct
	@Override
	public void postConstruct(){
		setUpdateDeliveryDays(false);
		setSearchAlsoByVol1(true);
	}
	
}
