/*
 * Finds the supplier price term that applies to a purchase requisition or a supplier ordering-term
 * DTO, and copies its purchase price (and optionally its delivery days) onto that object. A filter
 * is built from the price-terms level (supplier product size, supplier product or supplier model),
 * the prewash and code-uniquely flags, and the order quantity. That filter goes to
 * pdAggSupplierPriceTerms with the subclass's ordering, and the first row returned wins. When
 * nothing matches and searchAlsoByVol1 is set, the default finder is asked again with quantity 1.
 * Both flags are set in postConstruct, which subclasses override.
 */
package obvatia.dal.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.product.AggSupplierPriceTerms;
import obvatia.bl.product.AggSupplierProduct;
import obvatia.bl.product.AggSupplierProductSize;
import obvatia.bl.product.DTOSupplierOrderingTerm;
import obvatia.dal.product.IPDAggSupplierPriceTerms;
import obvatia.dal.product.IPDAggSupplierProduct;
import obvatia.dal.product.IPDAggSupplierProductSize;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.OrderByCriteria;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public abstract class PurchaseRequisitionPriceFinderCommon implements
		MethodObject, IPurchaseRequisitionPriceFinder {

	private IPDAggSupplierPriceTerms pdAggSupplierPriceTerms;
	private IPDAggSupplierProductSize pdAggSupplierProductSize;
	private IPDAggSupplierProduct pdAggSupplierProduct;
	
	/**
	 * When false, a found term's delivery days are not copied onto the requisition or DTO.
	 */
	private boolean updateDeliveryDays;
	/**
	 * Enables the quantity-1 retry through the default finder when this finder's lookup finds
	 * nothing.
	 */
	private boolean searchAlsoByVol1;
	
	public PurchaseRequisitionPriceFinderCommon() {
	}

	@PostConstruct
	public void postConstruct(){
		setUpdateDeliveryDays(true);
		setSearchAlsoByVol1(true);
	}
	
	/**
	 * The price-term owner depends on the size's price-terms level. Level 3 filters by the size's
	 * own ID. Level 2 filters by the supplier product ID if that product is also level 2, and
	 * otherwise by its supplier model ID. Any other level filters by the supplier model ID. For
	 * example, size level 2 with product level 1 gives a SUPPLIERMODEL filter.
	 */
	protected SelectionCriteria getSelectionCriteria(PurchaseRequisition pReq){
		AggSupplierProductSize aggSuppProdSize= pReq.getAggSupplierProductSize();
		long priceTermsParentID = 0;
		SelectionCriteria sc= new SelectionCriteria();
		switch (aggSuppProdSize.getPriceTermsLevel()) {
			case 3:		
				priceTermsParentID= aggSuppProdSize.getID();
				sc.addCondition("AGGSUPPLIERPRODUCTSIZE", 1, 
						priceTermsParentID, 9);
				break;
			case 2:
				AggSupplierProduct aggSuppProduct=aggSuppProdSize.getAggSupplierProduct();
				if(aggSuppProduct.getPriceTermsLevel() == 2){
					priceTermsParentID= aggSuppProdSize.getAggSupplierProduct().getID();
					sc.addCondition("AGGSUPPLIERPRODUCT", 1, 
							priceTermsParentID, 9);
				}else{
					priceTermsParentID= aggSuppProdSize.getAggSupplierProduct().getSupplierModel().getID();
					sc.addCondition("SUPPLIERMODEL", 1, 
							priceTermsParentID, 9);			
				}
				break;
			default:
				priceTermsParentID= aggSuppProdSize.getAggSupplierProduct().getSupplierModel().getID();
				sc.addCondition("SUPPLIERMODEL", 1, 
						priceTermsParentID, 9);			
				break;
		}
		sc.addCondition("PREWASH", 1, 
				pReq.getPreWashBySupplier(), 9);
		sc.addCondition("CODEUNIQUELY", 1, 
				pReq.getCodeUniquelyBySupplier(), 9);
		sc.addCondition("ORDERQUANTITY", 1, 
				pReq.getQtyToOrder(), 9);
		sc.addCondition("ORDERQUANTITYFORPURCHASING", 1, 
				true, 9);
		sc.addCondition("onlyActive", 1, 
				true, 9);
	
		return sc;
	}
	
	/**
	 * Does nothing when no term is set. Recalc-needed becomes 0 only when ordering terms exist at
	 * level 3, and 2 otherwise, including when there are no ordering terms.
	 */
	protected void setAdditionalPriceTermInfo(PurchaseRequisition pReq){
		AggSupplierPriceTerms priceTerms=pReq.getSupplierPriceTerms();
		if(priceTerms != null){
			pReq.setPurchasePrice(priceTerms.getPurchasePrice());
			if(updateDeliveryDays){
				pReq.setSupplierdeliverydays(priceTerms.getDeliveryDay().getDays());
			}

			if (pReq.getSupplierOrderingTerms() != null && pReq.getSupplierOrderingTerms().getOrderTermsLevel() == 3) {
				pReq.setRecalcNeeded(0);
			} else {
				pReq.setRecalcNeeded(2);
			}	
		}
	}
	
	/**
	 * The first row, or null on a null or empty result, is stored even when null, so any earlier
	 * term is replaced. A null term then triggers the quantity-1 fallback, which may set one.
	 */
	public void fillPrice(PurchaseRequisition pReq) throws ServerArchipelException{
		ArrayList<AggSupplierPriceTerms> priceTermsList= pdAggSupplierPriceTerms.
			getCollection(getSelectionCriteria(pReq),getOrderByCriteria());
		AggSupplierPriceTerms priceTerms = priceTermsList != null &&
			!priceTermsList.isEmpty() ? priceTermsList.get(0) : null;
		pReq.setSupplierPriceTerms(priceTerms);
		setAdditionalPriceTermInfo(pReq);
		if(pReq.getSupplierPriceTerms() == null){
			fillPriceAdditionalByDefaultPrio(pReq);
		}
	}

	/**
	 * Filters by aggregateQtySum instead of the requisition's quantity and writes to the aggregate
	 * price and delivery-term fields. When nothing is found and the fallback is off, the DTO keeps
	 * its values.
	 */
	public void fillPrice(DTOSupplierOrderingTerm dto, int aggregateQtySum)
		throws ServerArchipelException {
		ArrayList<AggSupplierPriceTerms> priceTermsList= pdAggSupplierPriceTerms.
			getCollection(getSelectionCriteria(dto, aggregateQtySum),getOrderByCriteria());
		AggSupplierPriceTerms priceTerms = priceTermsList != null &&
			!priceTermsList.isEmpty() ? priceTermsList.get(0) : null;
		if(priceTerms != null){
			dto.setAggPurchasePrice(priceTerms.getPurchasePrice());  
			if(updateDeliveryDays){
				dto.setAggDeliveryTerm(priceTerms.getDeliveryDay().getDays());
			}
		}
		if(priceTerms == null){
			fillPriceAdditionalByDefaultPrio(dto);
		}
	}
	
	/**
	 * Unlike the requisition variant, level 2 is used directly without checking the product's own
	 * level.
	 */
	protected SelectionCriteria getSelectionCriteria(DTOSupplierOrderingTerm dto, int aggregateQtySum){
		long id = -1;
		SelectionCriteria sc= new SelectionCriteria();
		switch (dto.getAggSupplierPriceTermLevel()) {
			case 2: 
				id = dto.getSupplierProductID();
				sc.addCondition("AGGSUPPLIERPRODUCT", 1, 
						id, 9);
				break;
			case 3:
				id = dto.getSupplierProductSizeID();
				sc.addCondition("AGGSUPPLIERPRODUCTSIZE", 1, 
						id, 9);
				break;
			default:
				id = dto.getSupplierModelID();
				sc.addCondition("SUPPLIERMODEL", 1, 
						id, 9);
				break;
			}
		sc.addCondition("PREWASH", 1, 
				dto.getPreWash(), 9);
		sc.addCondition("CODEUNIQUELY", 1, 
				dto.getCodeUniquely(), 9);
		sc.addCondition("ORDERQUANTITY", 1, 
				aggregateQtySum, 9);
		sc.addCondition("ORDERQUANTITYFORPURCHASING", 1, 
				true, 9);
		sc.addCondition("onlyActive", 1, 
				true, 9);
		return sc;
	}
	
	/**
	 * Prices a combined quantity without keeping the term found. For example, with qty 10 and
	 * aggregate 50, the term for 50 sets the aggregate price (0 if none), then qty returns to 10.
	 * The original term is restored and its values recopied, undoing what fillPrice wrote; if that
	 * term is null, fillPrice's values stay.
	 */
	public void recalculatePrice(int aggregateQtySum, PurchaseRequisition pReq) throws ServerArchipelException {
		AggSupplierPriceTerms priceTerms = pReq.getSupplierPriceTerms();
		// save old qty to order - during the update after the update the 
		// aggregateQtySum will be set as qty to order so the information about the
		// old value will be lost
		int qtyToOrder = pReq.getQtyToOrder();

		// set the aggregate qty sum as the qty to order
		// so the price find will work with this qty
		pReq.setQtyToOrder(aggregateQtySum);

		// reload the supplier product size informations
		// to have the correct suppliermodel id when the aggsupplierproductsize is set 
		loadAggSupplierProductSizeInfo(pReq);

		// recalculate PurchaseRequisition prices
		fillPrice(pReq);
		if (pReq.getSupplierPriceTerms() != null) {
			pReq.setAggregatePrice(pReq.getSupplierPriceTerms().getPurchasePrice());
		} else {
			pReq.setAggregatePrice(0);
		}
		//reset original qty to order
		pReq.setQtyToOrder(qtyToOrder);

		// reset the price term to it's original value
		pReq.setSupplierPriceTerms(priceTerms);
		//trigger additional info, so the deliverydays will come from the original price term
		setAdditionalPriceTermInfo(pReq);
	}

	/**
	 * An ID above 0 means the size exists and is reloaded itself; otherwise only its supplier
	 * product's info is loaded.
	 */
	private void loadAggSupplierProductSizeInfo(PurchaseRequisition pReq)
			throws ServerArchipelException {
		AggSupplierProductSize aggSuppProdSize = pReq.getAggSupplierProductSize();
		if (aggSuppProdSize.getID() > 0) {
			pdAggSupplierProductSize.load(aggSuppProdSize);
		} else {
			pdAggSupplierProduct.loadInfo(aggSuppProdSize.getAggSupplierProduct());
		}
	}
	
	/**
	 * Defines which matching term comes first and is therefore used.
	 */
	protected abstract OrderByCriteria getOrderByCriteria();
	
	/**
	 * if no price term is found by prio get the default one 
	 * @param pReq
	 * @throws ServerArchipelException
	 */
	protected void fillPriceAdditionalByDefaultPrio(
			PurchaseRequisition pReq) throws ServerArchipelException {
		if(!searchAlsoByVol1){
			return;
		}
		// The finder returned here sets searchAlsoByVol1 to false, so the retry goes only one
		// level deep.
		IPurchaseRequisitionPriceFinder defaultFinder = 
			PurchaseRequisitionPriceFinderFactory.getDefaultPriceFinder();
		// The quantity is forced to 1 only for the retry and restored afterwards; the default
		// finder also filters by the requisition's delivery days.
		int qty = pReq.getQtyToOrder();
		pReq.setQtyToOrder(1);
		defaultFinder.fillPrice(pReq);
		pReq.setQtyToOrder(qty);
	}
	
	/**
	 * if no price term is found by prio get the default one 
	 * @param dto
	 * @throws ServerArchipelException
	 */
	protected void fillPriceAdditionalByDefaultPrio(DTOSupplierOrderingTerm dto) throws ServerArchipelException {
		if(!searchAlsoByVol1){
			return;
		}
		IPurchaseRequisitionPriceFinder defaultFinder = 
			PurchaseRequisitionPriceFinderFactory.getDefaultPriceFinder();
		// Quantity 1 is passed as the aggregate sum, so the DTO's own quantities are untouched.
		defaultFinder.fillPrice(dto, 1);
	}
	
	protected boolean isUpdateDeliveryDays() {
		return updateDeliveryDays;
	}

	protected void setUpdateDeliveryDays(boolean updateDeliveryDays) {
		this.updateDeliveryDays = updateDeliveryDays;
	}

	/**
	 * Queries a default term directly by level, owner ID, delivery days and ordered quantity; the
	 * price is set only when a term is found, with no fallback or delivery-day copy.
	 */
	public void fillDefaultPrice(DTOSupplierOrderingTerm dto, int level, long id)
	throws ServerArchipelException {	
		AggSupplierPriceTerms supplierPriceTerm = pdAggSupplierPriceTerms.
			getDefaultPriceTermForPurchaseRequisition(level, id, 
					dto.getDeliveryDays(), dto.getQtyOrdered());
			if (supplierPriceTerm != null) {
				dto.setPurchasePrice(supplierPriceTerm.getPurchasePrice());
			}
	}

	protected boolean isSearchAlsoByVol1() {
		return searchAlsoByVol1;
	}

	protected void setSearchAlsoByVol1(boolean searchAlsoByVol1) {
		this.searchAlsoByVol1 = searchAlsoByVol1;
	}
	
}
