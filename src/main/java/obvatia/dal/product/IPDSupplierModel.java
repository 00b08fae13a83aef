/*
 * Declares data-access operations for SupplierModel: a criteria-based list for purchase order
 * lines and two checks for terms linked to supplier products.
 */
package obvatia.dal.product;

import obvatia.bl.product.SupplierModel;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDSupplierModel extends IPersistenceDelegate<SupplierModel> {
	public ArrayList<SupplierModel> getSupplierModelCollectionForPurchaseOrderLine(SelectionCriteria criteria) throws ServerArchipelException ;

	/**
	 * This check and hasOrderingTermsLinkedToSupplierProducts take the same supplier model id and
	 * each answer with one boolean.
	 */
	public boolean hasPriceTermsLinkedToSupplierProducts(long supplierModelId) throws ServerArchipelException;
	public boolean hasOrderingTermsLinkedToSupplierProducts(long supplierModelId) throws ServerArchipelException;

}
