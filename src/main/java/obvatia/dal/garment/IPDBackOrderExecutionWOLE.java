/*
 * Declares the same family of back order execution operations as the WOL interface, but for
 * BackOrderExecutionWOLE records keyed by work order line emblem ID. It has none of that
 * interface's replenishment, issue or quantity-filled members. Every method declares the checked
 * ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.BackOrderExecutionWOLE;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDBackOrderExecutionWOLE extends IPDPOChild<BackOrderExecutionWOLE> {
  public void updateBOEWOLEErrorCode(long boeID, int errorCode) throws ServerArchipelException;

  public ArrayList<BackOrderExecutionWOLE> getBOExecutionWOLECollectionForExternalSupplier(SelectionCriteria sc) throws ServerArchipelException;

  public ArrayList<BackOrderExecutionWOLE> getBOExecutionWOLECollectionForInternalSupplier(SelectionCriteria sc) throws ServerArchipelException;

  /**
   * The result is a long for one stock reservation per grade, while
   * getQtyOnBackOrderExecutionWOLE returns an int.
   */
  public long getQtyForBackOrder(long workOrderLineEmblemID, int stockReservationPerGradeID) throws ServerArchipelException;

  /**
   * Returns a single long for the pair of work order line emblem and supplier rather than a
   * BackOrderExecutionWOLE object.
   */
  public long getBOExecutionForWOLEAndSupplier(long workOrderLineEmblemID, long supplierId) throws ServerArchipelException;

  /**
   * Takes a work order line emblem ID, like the other lookups here.
   */
  public int getNextBOExecutionSequence(long workOrderLineEmblemID) throws ServerArchipelException;

  public void updateBOEWOLEQuantity(long boeWolId, int quantity) throws ServerArchipelException;

  public boolean isBOEWOLELinkedToPurchaseRequisition(long boeWoleId) throws ServerArchipelException;

  public boolean isBOEWOLELinkedToPurchaseOrder(long boeWoleId) throws ServerArchipelException;

  public boolean existsBackOrderExecutionWOLEOnPurchaseRequisitionForWO(long workOrderId) throws ServerArchipelException;

  public int getQtyOnBackOrderExecutionWOLE(long workOrderLineEmblemID) throws ServerArchipelException;

  public List<BackOrderExecutionWOLE> getBOExecutionForPurchaseRequisition(long purchaseRequisitionId) throws ServerArchipelException;

  public void deleteBackOrderExecutionsLinkedToPREQ(long purchaseRequisitionId) throws ServerArchipelException;

  public List<BackOrderExecutionWOLE> getBOExecutionsForPOLD(long purchaseOrderLineDetailID) throws ServerArchipelException;

  /**
   * Has the same parameter list as updateBOEWOLEQuantity, but the two are distinct members, so an
   * implementation must provide both and callers may reach either one.
   */
  public void updateBOEWOLQuantity(long boeWolId, int quantity) throws ServerArchipelException;

  /**
   * Takes a purchase requisition ID. Its second argument is a supplier product size ID, where the
   * WOL counterpart calls its second argument productSizeId.
   */
  public void updateBOEWOLESupplierProductSize(long purchaseRequisitionID, long supplierProductSizeId) throws ServerArchipelException;

}
