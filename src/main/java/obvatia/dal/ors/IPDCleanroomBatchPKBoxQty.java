/*
 * Binds IPersistenceDelegate to CleanroomBatchPKBoxQty without adding operations.
 */
package obvatia.dal.ors;

import obvatia.bl.ors.CleanroomBatchPKBoxQty;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCleanroomBatchPKBoxQty extends IPersistenceDelegate<CleanroomBatchPKBoxQty>
{
}
