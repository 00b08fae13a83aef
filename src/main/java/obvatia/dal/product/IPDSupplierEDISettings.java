/*
 * Declares data-access operations for SupplierEDISettings with one extra lookup by supplier id.
 */
package obvatia.dal.product;

import obvatia.bl.product.SupplierEDISettings;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDSupplierEDISettings extends IPersistenceDelegate<SupplierEDISettings> {
	public SupplierEDISettings getForSupplier(long supplierId)throws ServerArchipelException;
}
