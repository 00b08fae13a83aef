/*
 * Persistence contract for aggregated supplier price terms: it loads collections by selection and
 * order criteria and offers lookups and existence checks keyed by supplier, purchase requisition
 * or parent level.
 */
package obvatia.dal.product;

import obvatia.bl.product.AggSupplierPriceTerms;
import obvatia.bl.wof.DTOAggPriceTerm;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.OrderByCriteria;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDAggSupplierPriceTerms extends IPDPOChild<AggSupplierPriceTerms> {

	public ArrayList<AggSupplierPriceTerms> getCollection(SelectionCriteria selectionCriteria,
					OrderByCriteria orderByCriteria) throws ServerArchipelException;

	public int getPriceLevel(long purchaseRequisitionID) throws ServerArchipelException;

	/**
	 * The volume-price checks differ in their extra filter: none, a check date, or a minimum
	 * quantity together with a level.
	 */
	public boolean isVolumePriceDefinedForPurchaseRequisition(int parentType, long parentID)
					throws ServerArchipelException;

	public boolean isVolumePriceDefinedForSupplierProductSize(int parentType, long parentID, Date checkDate)
					throws ServerArchipelException;

	/**
	 * Picks a term for a parent by period type, volume type and a quantity range; the default
	 * variant below takes no range.
	 */
	public AggSupplierPriceTerms getPriceTermForPurchaseRequisition(int parentType, long parentID, int typePeriod,
					int typeVolume, int minQty, int maxQty) throws ServerArchipelException;

	public AggSupplierPriceTerms getDefaultPriceTermForPurchaseRequisition(int parentType, long parentID,
					int typePeriod, int typeVolume) throws ServerArchipelException;

	public boolean existActivePriceTermsForLevelParent(int parentType, long parentID) throws ServerArchipelException;

	public boolean existsSupplierPriceTermsForDelDay(long supplierID) throws ServerArchipelException;

	public boolean isVolumePriceDefinedForPurchaseRequisitionQty(int level, long parentID, int minQty)
					throws ServerArchipelException;

	/**
	 * Returns a DTO rather than the persistent type, keyed by supplier, laundry product and
	 * requisition.
	 */
	public DTOAggPriceTerm getAggSuppProdPriceTermPerSuppAndLaundryProd(long supplierID, long laundryProductID,
					long pReqID) throws ServerArchipelException;
}
