/*
 * Declares box persistence for cleanroom batches over IPersistenceDelegate<CleanroomBatchPKBox>.
 * It adds the next box label number for a batch and a lookup of the CleanroomBatchPKBoxQty rows
 * for one box label.
 */
package obvatia.dal.ors;

import obvatia.bl.ors.CleanroomBatchPKBox;
import obvatia.bl.ors.CleanroomBatchPKBoxQty;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDCleanroomBatchPKBox extends IPersistenceDelegate<CleanroomBatchPKBox>
{
    public int getNextBoxLabelNumber(long cBatchID)throws ServerArchipelException;
    public List<CleanroomBatchPKBoxQty> getProductsForBoxLabel(long performedOpID, long performedOpDetailID, int boxLabelNbr, boolean shipAfterPacking)throws ServerArchipelException;
}
