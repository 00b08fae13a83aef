/*
 * Persistence contract for aggregated supplier ordering terms, adding supplier-level and
 * requisition-level queries to the child-object operations of IPDPOChild.
 */
package obvatia.dal.product;

import obvatia.bl.product.AggSupplierOrderingTerms;
import obvatia.bl.product.DTOSupplierOrderingTerm;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDAggSupplierOrderingTerms extends IPDPOChild<AggSupplierOrderingTerms> {

	public int getTransportChargePercentage(long supplierID) throws ServerArchipelException;

	/**
	 * The three requisition queries share one signature and differ only in the term level they
	 * read: model, product or product size.
	 */
	public ArrayList<DTOSupplierOrderingTerm> getSupplierModelOrderingTermsForPurchaseRequisition(long supplierID,
					long purchasePrequisitionID) throws ServerArchipelException;

	public ArrayList<DTOSupplierOrderingTerm> getSupplierProductOrderingTermsForPurchaseRequisition(long supplierID,
					long purchasePrequisitionID) throws ServerArchipelException;

	public ArrayList<DTOSupplierOrderingTerm> getSupplierProductSizeOrderingTermsForPurchaseRequisition(long supplierID,
					long purchasePrequisitionID) throws ServerArchipelException;
	
	public boolean existsSupplierOrderingTermsForDelDay(long supplierID) throws ServerArchipelException;
	
	/**
	 * The parent is identified by a level type code and the parent's ID.
	 */
	public boolean existActiveOrderingTermsForLevelParent(int parentType, long parentID) throws ServerArchipelException;
	

}
