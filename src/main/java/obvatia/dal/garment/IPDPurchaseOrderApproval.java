/*
 * Declares the persistence contract for PurchaseOrderApproval: everything inherited from
 * IPDPOChild, plus one query that turns a SelectionCriteria into a list of
 * DTOPurchaseOrderApproval rows.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.DTOPurchaseOrderApproval;
import obvatia.bl.garment.PurchaseOrderApproval;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;

public interface IPDPurchaseOrderApproval extends IPDPOChild<PurchaseOrderApproval> {
    public List<DTOPurchaseOrderApproval> getPurchaseOrderApprovalCollectionForPO(SelectionCriteria criteria) throws ServerArchipelException;
}
