/*
 * Declares data-access operations for ProductSizePerSupProduct as a child delegate. Entries are
 * removed by product, size definition and supplier product id, or linked for a whole list of
 * SupplierProduct objects.
 */
package obvatia.dal.product;

import obvatia.bl.product.ProductSizePerSupProduct;
import obvatia.bl.product.SupplierProduct;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDProductSizePerSupProduct extends IPDPOChild<ProductSizePerSupProduct> {
	public void removeProductSizePerSupProduct(long productID, long sizeDefinitionID, long supplierProductID) throws ServerArchipelException;
	public void linkSuppliersToProductSize(long productId, long sizeDefinitionID, List<SupplierProduct> supplierProducts) throws ServerArchipelException ;
}
