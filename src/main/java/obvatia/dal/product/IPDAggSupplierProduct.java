/*
 * Persistence contract for aggregated supplier products, with queries by product size and for
 * purchase order lines, plus several existence checks.
 */
package obvatia.dal.product;

import obvatia.bl.product.AggSupplierProduct;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.product.DTOSupplierPerProductSizes;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDAggSupplierProduct extends IPersistenceDelegate<AggSupplierProduct> {

	public boolean existSupplierProductsForSupplierModel(long supplierModelID) throws ServerArchipelException;

	/**
	 * The two overloads differ only in the last argument: one restricts to a supplier, the other
	 * to external suppliers.
	 */
	public ArrayList<DTOSupplierPerProductSizes> getAllAggSupplierProductsForProductSize(long productID,
					long sizeDefinitionID, Date referenceDate, boolean checkDate, long supplierID)
					throws ServerArchipelException;

	public ArrayList<DTOSupplierPerProductSizes> getAllAggSupplierProductsForProductSize(long productID,
					long sizeDefinitionID, Date referenceDate, boolean checkDate, boolean forExternalSuppliers)
					throws ServerArchipelException;

	/**
	 * Filtering comes from the passed SelectionCriteria rather than from fixed arguments.
	 */
	public ArrayList<AggSupplierProduct> getAggSupplierProductCollectionForPurchaseOrderLine(
					SelectionCriteria selectionCriteria) throws ServerArchipelException;

	/**
	 * This check and the next ask, for one supplier product, whether ordering terms or price terms
	 * are linked to any of its sizes.
	 */
	public boolean hasOrderingTermsLinkedToSupplierProductSizes(long supplierProductID) throws ServerArchipelException;

	public boolean hasPriceTermsLinkedToSupplierProductSizes(long supplierProductID) throws ServerArchipelException;

	public boolean existsActiveSuppProdWithModificationsForSupplier(long supplierID) throws ServerArchipelException;

}
