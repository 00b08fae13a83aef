/*
 * Persistence delegate for LedgerAccountType, with only the inherited generic operations.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.LedgerAccountType;
import obvatia.dal.IPersistenceDelegate;

public interface IPDLedgerAccountType extends IPersistenceDelegate<LedgerAccountType>
{
}
