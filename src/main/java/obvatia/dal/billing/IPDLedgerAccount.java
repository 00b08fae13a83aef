/*
 * Persistence delegate for LedgerAccount, with only the inherited generic operations.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.LedgerAccount;
import obvatia.dal.IPersistenceDelegate;

public interface IPDLedgerAccount extends IPersistenceDelegate<LedgerAccount>
{
}
