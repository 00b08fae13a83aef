/*
 * Declares the persistence delegate for CashApplicationShadow, adding nothing to the inherited
 * IPersistenceDelegate contract.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.CashApplicationShadow;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCashApplicationShadow extends IPersistenceDelegate<CashApplicationShadow> {
}
