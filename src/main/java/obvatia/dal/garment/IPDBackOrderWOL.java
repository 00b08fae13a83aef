/*
 * Declares persistence for BackOrderWOL records: read and delete by work order line, updates by
 * their own ID, and a bulk delete by stock reservation per grade.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.BackOrderWOL;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDBackOrderWOL extends IPersistenceDelegate<BackOrderWOL> {

  public BackOrderWOL getBackOrderWOL(long workOrderLineID) throws ServerArchipelException;

  public boolean isBOWOLLinkedToPurchaseRequisition(long backOrderWolId) throws ServerArchipelException;

  public int getBOWOLReplenishmentQTY(long orderLineId, long distPointId) throws ServerArchipelException;

  public void deleteBackOrderWOLForWOL(long workOrderLineId) throws ServerArchipelException;

  public void updateBOWOLQuantity(long backOrderWOLID, int quantity) throws ServerArchipelException;

  public void updateBOWOLQuantityFilled(long backOrderWOLID, int quantityFilled) throws ServerArchipelException;

  /**
   * Declares no checked exception, unlike the rest of this interface, so a failure can reach
   * callers only as an unchecked exception.
   */
  public void deleteBackOrderWOLForStockReservationPerGradeId(long stockReservationPerGradeID);

}
