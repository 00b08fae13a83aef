/*
 * Serves as the fallback finder: it neither copies delivery days nor retries by quantity 1. It
 * narrows both queries to the delivery days already on the requisition or DTO. Its null ordering
 * leaves the first matching row as the data layer returns it.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.product.DTOSupplierOrderingTerm;
import obvatia.util.OrderByCriteria;
import obvatia.util.SelectionCriteria;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class PurchaseRequisitionPriceFinderDefault extends
		PurchaseRequisitionPriceFinderCommon {

	public PurchaseRequisitionPriceFinderDefault() {
		super();
	}

	@PostConstruct
	@Override
	public void postConstruct(){
		setUpdateDeliveryDays(false);
		setSearchAlsoByVol1(false);
	}

	/**
	 * Adds an exact match on the requisition's current delivery days.
	 */
	protected SelectionCriteria getSelectionCriteria(PurchaseRequisition pReq){
		SelectionCriteria sc = super.getSelectionCriteria(pReq);
		sc.addCondition("DELIVERYDAYS", 1, 
				pReq.getSupplierdeliverydays(), 9);
		return sc;
	}
	
	protected SelectionCriteria getSelectionCriteria(DTOSupplierOrderingTerm dto, int aggregateQtySum){
		SelectionCriteria sc = super.getSelectionCriteria(dto, aggregateQtySum);
		sc.addCondition("DELIVERYDAYS", 1, 
				dto.getDeliveryTerm(), 9);
		return sc;
	}
	
	protected OrderByCriteria getOrderByCriteria(){
		return null;
	}

}
