/*
 * Declares ShipmentListMatLine operations beyond IPersistenceDelegate, keyed by the parent
 * shipment list mat id or by a line id. They list lines not yet received, receive and undo receipt
 * of a line, check for lines of a given int type, remove a line, and read the total to receive.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ShipmentListMatLine;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.msl.reponse.ReceiveShipmentListMatLineDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDShipmentListMatLine extends IPersistenceDelegate<ShipmentListMatLine> {

  List<ShipmentListMatLine> getAllShipmentListMatLineNotReceived(long shipmentListMatId) throws ServerArchipelException;

  void updateMatShipmentListLineForReceive(long shipmentListMatLineId) throws ServerArchipelException;

  boolean hasShipmentListMatLines(long shipmentListMatId, int type) throws ServerArchipelException;

  /**
   * Removal takes the container type id as well as the line id.
   */
  void removeShipmentListMatLine(long shipmentListMatLineId, long containerTypeId) throws ServerArchipelException;

  List<ReceiveShipmentListMatLineDTO> getShipmentListMatLinesForReceiveOneByOne(long shipmentListMatId) throws ServerArchipelException;

  /**
   * Takes the same pair of parent id and container type id, and returns a single line.
   */
  ShipmentListMatLine getReceiveShipmentListMatLines(long shipmentListMatId, long containerTypeId) throws ServerArchipelException;

  void updateMatShipmentListLineForUndoReceive(long shipmentListMatLineId) throws ServerArchipelException;

  int getTotalNumberToReceive(long shipmentListMatLineId) throws ServerArchipelException;
}
