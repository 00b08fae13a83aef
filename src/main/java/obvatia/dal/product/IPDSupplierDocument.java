package obvatia.dal.product;

import obvatia.bl.product.SupplierDocument;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Delegate for documents stored against a supplier.
 */
public interface IPDSupplierDocument extends IPersistenceDelegate<SupplierDocument> {
	public int countSupplierDocument(long productID) throws ServerArchipelException;
	/**
	 * Returns the stored PDF content as a byte array for the current document of the supplier.
	 */
	public byte[] getSizePdfFile(long supplierID)throws ServerArchipelException;
}
