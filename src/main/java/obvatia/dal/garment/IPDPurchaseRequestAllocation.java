/*
 * Declares persistence for PurchaseRequestAllocation with only the operations inherited from
 * IPersistenceDelegate.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.PurchaseRequestAllocation;
import obvatia.dal.IPersistenceDelegate;

public interface IPDPurchaseRequestAllocation extends IPersistenceDelegate<PurchaseRequestAllocation> {
}
