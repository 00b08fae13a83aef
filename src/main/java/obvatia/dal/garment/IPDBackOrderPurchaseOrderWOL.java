/*
 * Declares persistence for BackOrderPurchaseOrderWOL records. It has one bulk create that ties a
 * purchase requisition to a list of execution IDs, plus boolean existence checks by work order
 * line, work order or purchase order header.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.BackOrderPurchaseOrderWOL;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDBackOrderPurchaseOrderWOL extends IPersistenceDelegate<BackOrderPurchaseOrderWOL> {
  /**
   * executionIDs holds boxed Long values, which is the same type that
   * IPDBackOrderRequisitionWOL.getBackOrderExecutionWOLIDs returns.
   */
  public void createBackOrderPurchaseWOLForPreqExecutionList(long purchaseRequisitionId, ArrayList<Long> executionIDs) throws ServerArchipelException;

  public boolean existsBackOrderPurchaseOrderWOLForWorkOrderLine(long workOrderLineId) throws ServerArchipelException;

  public boolean existsBackOrderPurchaseOrderWOLForWorkOrderLineForNotApprovedPO(long workOrderLineId) throws ServerArchipelException;

  public boolean existsBackOrderExecutionWOLOnPurchaseOrderForWO(long workOrderId) throws ServerArchipelException;

  public boolean existsBackOrderExecutionWOLOnPurchaseOrderWaitingForApprovalForWO(long workOrderId) throws ServerArchipelException;

  public boolean existReplenishmentBackOrderExecutionsForPO(long purchaseOrderHeaderID) throws ServerArchipelException;

}
