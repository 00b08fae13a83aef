/*
 * Declares persistence for BackOrderRequisitionWOL records, which pair a work order line with a
 * purchase requisition. It offers reads by requisition, a bulk create and an existence check per
 * line.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.BackOrderExecution;
import obvatia.bl.garment.BackOrderRequisitionWOL;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDBackOrderRequisitionWOL extends IPersistenceDelegate<BackOrderRequisitionWOL> {

  /**
   * Returns the general BackOrderExecution type rather than BackOrderExecutionWOL.
   */
  public ArrayList<BackOrderExecution> getBackOrderExecutionWOLCollectionForPurchaseRequisition(long purchaseRequisitionId) throws
      ServerArchipelException;

  /**
   * Receives the executions as one delimited String, unlike the ArrayList<Long> taken by the
   * purchase order create method.
   */
  public void createBackOrderRequisitionWOLForPReqExecutionList(long purchaseRequisitionId, String delimitedStr) throws
      ServerArchipelException;

  public BackOrderRequisitionWOL getBackOrderRequisitionWOL(long workOrderLineId, long purchaseRequisitionID) throws
      ServerArchipelException;

  public ArrayList<Long> getBackOrderExecutionWOLIDs(long purchaseRequisitionId) throws ServerArchipelException;

  public boolean existsBackOrderRequisitionWOLForWorkOrderLine(long workOrderLineId) throws ServerArchipelException;

}
