package obvatia.dal.product;

import obvatia.bl.product.AggSupplierProductSize;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDAggSupplierProductSize extends IPDPOChild<AggSupplierProductSize> {

	/**
	 * Get the active supplierproduct who is available (can lay in back order) and who
	 * has the cheapest price.
	 * 
	 * @param productSizeID
	 * @param supplierID
	 * @return the ID of the AggSupplierProductSize
	 * @throws ServerArchipelException
	 */
	public long getAggSupplierProductSizeForBackOrderWOL(long productSizeID, long supplierID)
					throws ServerArchipelException;

	/**
	 * Variant of the WOL lookup above, taking the same product size and supplier.
	 */
	public long getAggSupplierProductSizeForBackOrderWOLE(long productSizeID, long supplierID)
					throws ServerArchipelException;

	public ArrayList<AggSupplierProductSize> getAggSupplierProductSizeCollectionForPurchaseOrderLine(
					SelectionCriteria selectionCriteria) throws ServerArchipelException;

	/**
	 * Returns a single long identifier, although the name is plural.
	 */
	public long getAggSupplierProductSizesForSupplier(long supplierID, long productID, long sizeID)
					throws ServerArchipelException;

	/**
	 * referenceDate is passed as a long rather than a Date.
	 */
	public List<AggSupplierProductSize> getAggSupplierProductSizesForManualPREQ(long customerID, long sizeID,
					long referenceDate) throws ServerArchipelException;

	/**
	 * Get the active supplierproduct's that have alternative sizes and who is available (can lay in
	 * back order).
	 * 
	 * @param selectionCriteria
	 * @throws ServerArchipelException
	 */
	public ArrayList<AggSupplierProductSize> getAllAggSupplierProductSizes(SelectionCriteria selectionCriteria)
					throws ServerArchipelException;
}
