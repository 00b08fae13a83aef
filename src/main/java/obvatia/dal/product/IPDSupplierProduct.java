/*
 * Declares data-access operations for SupplierProduct. These include criteria-based collections,
 * purchasing lookups by id, product group, priority or workshop, price and term checks, and
 * transport cost. Most methods take long ids, while isProductDefinedForSize takes Product and
 * SizeDefinition objects. Every method declares ServerArchipelException.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.SupplierProduct;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDSupplierProduct extends IPersistenceDelegate<SupplierProduct> {
	/**
	 * The annotation silences the compiler's rawtypes warning for the raw ArrayList return, so
	 * element casts by callers go unchecked.
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList getSuppliersFromProductSupplier(SelectionCriteria criteria)	throws ServerArchipelException;

	/**
	 * Returns the general PersistentObject, so callers must cast it to the concrete type they
	 * expect.
	 */
	public PersistentObject getSupplierProductAndPriceForDate(long supplierProductId, long plantId, long sizeId, Date validDate) throws ServerArchipelException;

	public ArrayList<SupplierProduct> getCollectionForSupplierType(SelectionCriteria criteria) throws ServerArchipelException;

	public SupplierProduct getSupplierProductForSuppProdSize(long supplierModelId, long supplierProductId, long plantId)	throws ServerArchipelException;

	/**
	 * The overload on the next method adds supplier product and product group ids; this one
	 * selects by the workshop id alone.
	 */
	public SupplierProduct getSupplierProductForPurchasing(long workshopBUId)throws ServerArchipelException;

	public SupplierProduct getSupplierProductForPurchasing(long supplierProductId, long productGroupId, long workshopBUId) throws ServerArchipelException;

	/**
	 * Returns a boolean array instead of one flag, so callers read each answer by its position in
	 * the array.
	 */
	public boolean[] isBestPriceAndTerm(long productId, long sizeId, long workshopBUId, long productGroupId, double priceToCheck, long bestTermId) throws ServerArchipelException;

	/**
	 * The percentage is an int, so any fraction below one whole percent cannot be represented.
	 */
	public int getTransportCostPercentage(long supplierId, long productId, long sizeDefinitionId) throws ServerArchipelException;

	public SupplierProduct getSupplierProductForWeb(long suppProdId)throws ServerArchipelException;

	public ArrayList getCollectionForALTIntSupplier(SelectionCriteria criteria) throws ServerArchipelException;

	public SupplierProduct getSuppProdForPurchasingByPrio(long suppProdId, int priority)throws ServerArchipelException;

	public boolean isProductDefinedForSize(int productCategory, Product product, SizeDefinition sizeDefinition)throws ServerArchipelException;
}
