/*
 * Declares the emblem-level counterpart of the WOL purchase order persistence. It has a bulk
 * create from a purchase requisition and its execution IDs, plus boolean existence checks by work
 * order line emblem or by work order.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.BackOrderPurchaseOrderWOLE;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDBackOrderPurchaseOrderWOLE extends IPersistenceDelegate<BackOrderPurchaseOrderWOLE> {
  /**
   * The executionIDs list has the same ArrayList<Long> type that
   * IPDBackOrderRequisitionWOLE.getBackOrderExecutionWOLEIDs returns.
   */
  public void createBackOrderPurchaseWOLEForPreqExecutionList(long purchaseRequisitionId, ArrayList<Long> executionIDs) throws ServerArchipelException;

  public boolean existsBackOrderPurchaseOrderWOLEForWOLE(long workOrderLineEmblemID) throws ServerArchipelException;

  public boolean existsBackOrderPurchaseOrderWOLEForWOLEForNotApprovedPO(long workOrderLineEmblemID) throws
      ServerArchipelException;

  public boolean existsBackOrderExecutionWOLEOnPurchaseOrderForWO(long workOrderId) throws ServerArchipelException;

  public boolean existsBackOrderExecutionWOLEOnPurchaseOrderWaitingForApprovalForWO(long workOrderId) throws
      ServerArchipelException;

}
