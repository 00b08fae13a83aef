/*
 * Declares the persistence operations for BackOrderExecutionWOL records, which are reached by work
 * order line, supplier, product, purchase requisition or purchase order line detail ID. The read
 * methods return objects, IDs, quantities or link flags. The update methods each take an execution
 * ID, except the supplier product size update, which takes a requisition ID. Every method declares
 * the checked ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.BackOrderExecutionWOL;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDBackOrderExecutionWOL extends IPDPOChild<BackOrderExecutionWOL> {
  /**
   * Writes the error code on the back order execution boeID.
   */
  public void updateBOEWOLErrorCode(long boeID, int errorCode) throws ServerArchipelException;

  /**
   * Selection depends only on the SelectionCriteria. The result is a concrete ArrayList, as with
   * the internal supplier variant below, whereas the lookups by line or requisition return List.
   */
  public ArrayList<BackOrderExecutionWOL> getBOExecutionWOLCollectionForExternalSupplier(SelectionCriteria sc) throws ServerArchipelException;

  public ArrayList<BackOrderExecutionWOL> getBOExecutionWOLCollectionForInternalSupplier(SelectionCriteria sc) throws ServerArchipelException;

  /**
   * Returns a single long rather than a BackOrderExecutionWOL, so a caller gets one value for each
   * pair of work order line and supplier.
   */
  public long getBOExecutionForWOLAndSupplier(long workOrderLineId, long supplierId) throws ServerArchipelException;

  /**
   * The long result does not match the int of getQtyOnBackOrderExecutionWOL or the int quantity
   * parameters of the update methods, so passing it on to them needs a narrowing cast.
   */
  public long getQtyForBackOrder(long workOrderLineId, int stockReservationPerGradeID) throws ServerArchipelException;

  public int getNextBOExecutionSequence(long workOrderLineId) throws ServerArchipelException;

  public void updateBOEWOLQuantity(long boeWolId, int quantity) throws ServerArchipelException;

  public boolean isBOEWOLLinkedToPurchaseRequisition(long boeWolId) throws ServerArchipelException;

  public boolean isBOEWOLLinkedToPurchaseOrder(long boeWolId) throws ServerArchipelException;

  public boolean existsBackOrderExecutionWOLOnPurchaseRequisitionForWO(long workOrderId) throws ServerArchipelException;

  public List<BackOrderExecutionWOL> getBOExecutionForWOL(long workOrderLineId) throws ServerArchipelException;

  public int getQtyOnBackOrderExecutionWOL(long workOrderLineId) throws ServerArchipelException;

  public List<BackOrderExecutionWOL> getBOExecutionForLinkingPREQToReplenishmentPO(PurchaseRequisition pReq) throws ServerArchipelException;

  public List<BackOrderExecutionWOL> getBOExecutionForPurchaseRequisition(long purchaseRequisitionId) throws ServerArchipelException;

  public void deleteBackOrderExecutionsLinkedToPREQ(long purchaseRequisitionId) throws ServerArchipelException;

  public List<BackOrderExecutionWOL> getReplenishmentBOExecutionsForPOLD(long purchaseOrderLineDetailID) throws ServerArchipelException;

  public List<BackOrderExecutionWOL> getBOExecutionsForPOLD(long purchaseOrderLineDetailID) throws ServerArchipelException;

  public List<BackOrderExecutionWOL> getBOExecutionsForIssueSDO(long workOrderLineID, long supplierID) throws ServerArchipelException;

  public void updateBOEWOLQuantityFilled(long boeWolId, int quantityFilled) throws ServerArchipelException;

  /**
   * Takes a purchase requisition ID rather than an execution ID, so its scope is the requisition
   * and not a single execution.
   */
  public void updateBOEWOLSupplierProductSize(long purchaseRequisitionID, long productSizeId) throws ServerArchipelException;

  public BackOrderExecutionWOL getBOExecutionForWOLP(long workOrderLineId, long productId) throws ServerArchipelException;

}
