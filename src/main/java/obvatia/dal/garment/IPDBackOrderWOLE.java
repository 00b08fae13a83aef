/*
 * Declares persistence for BackOrderWOLE records. They are read singly by line ID or as an
 * ArrayList per work order line, and deleted per emblem line or per stock reservation per grade.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.BackOrderWOLE;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDBackOrderWOLE extends IPersistenceDelegate<BackOrderWOLE> {

  public BackOrderWOLE getBackOrderWOLE(long lineID) throws ServerArchipelException;

  public boolean isBOWOLELinkedToPurchaseRequisition(long backOrderWOLEID) throws ServerArchipelException;

  public ArrayList<BackOrderWOLE> getBackOrderWOLEForWOL(long workOrderLineId) throws ServerArchipelException;

  public void deleteBackOrderWOLEmblemForWOLE(long wolEmblemID) throws ServerArchipelException;

  /**
   * Unlike the other methods here it declares no checked exception, so failures surface only as
   * unchecked exceptions.
   */
  public void deleteBackOrderWOLEForStockReservationPerGradeId(long stockReservationPerGradeId);

}
