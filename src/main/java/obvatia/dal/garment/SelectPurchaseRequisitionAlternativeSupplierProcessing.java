package obvatia.dal.garment;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.product.AggSupplierOrderingTerms;
import obvatia.bl.product.AggSupplierProductSize;
import obvatia.dal.product.IPDAggSupplierProductSize;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Fills what a purchase requisition takes from its supplier product size once another supplier
 * product size was chosen for it: the product size itself, its ordering terms with the delivery
 * days, and the price term with the purchase price.
 */
@Service
@Scope("prototype")
public class SelectPurchaseRequisitionAlternativeSupplierProcessing implements MethodObject {

	private IPDAggSupplierProductSize pdAggSupplierProductSize;

	/**
	 * Reads the supplier product size of the requisition, takes the ordering terms in force for it
	 * (and their delivery days) and the price term the price finder of the plant chooses.
	 */
	public void fillSuplierProductSizeInfo(PurchaseRequisition purchaseRequisition) throws ServerArchipelException {
		AggSupplierProductSize supplierProductSize = purchaseRequisition.getAggSupplierProductSize();
		// The supplier product size is loaded first because the ordering terms are looked up from
		// it.
		pdAggSupplierProductSize.load(supplierProductSize);

		AggSupplierOrderingTerms orderingTerms = Main.getBean(PurchaseOrderProcessing.class).getAggSupplierOrderingTerm(supplierProductSize);
		purchaseRequisition.setSupplierOrderingTerms(orderingTerms);
		// Without ordering terms or a delivery day, the delivery days of the requisition are left
		// as they were.
		if (orderingTerms != null && orderingTerms.getDeliveryDay() != null) {
			purchaseRequisition.setSupplierdeliverydays(orderingTerms.getDeliveryDay().getDays());
		}

		// The price term and price of the previous supplier are cleared first, so they do not
		// remain when the price finder sets none.
		purchaseRequisition.setSupplierPriceTerms(null);
		purchaseRequisition.setPurchasePrice(0);
		PurchaseRequisitionPriceFinderFactory.getPriceFinder().fillPrice(purchaseRequisition);
	}
}
