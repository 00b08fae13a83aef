/*
 * Declares ShipmentListMat operations beyond IPersistenceDelegate<ShipmentListMat>. These cover a
 * list query driven by a MatShipmentListRequestDTO, loading creation and edit data as
 * ShipmentListMatDTO, saving from a SaveMatShipmentListRequestDTO, closing or completing, and
 * lookups by container. Request and response types come from separate request and reponse DTO
 * packages.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ShipmentListMat;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.msl.ShipmentListMatDTO;
import obvatia.dto.msl.reponse.MatShipmentListDTO;
import obvatia.dto.msl.request.MatShipmentListRequestDTO;
import obvatia.dto.msl.request.SaveMatShipmentListRequestDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDShipmentListMat extends IPersistenceDelegate<ShipmentListMat> {

  List<MatShipmentListDTO> getShipmentListMats(MatShipmentListRequestDTO matShipmentListRequestDTO) throws ServerArchipelException;

  ShipmentListMatDTO loadCreationInfo(ShipmentListMatDTO shipmentListMatDTO) throws ServerArchipelException;
  
  ShipmentListMatDTO getShipmentListMatForEditMode(long shipmentListMatId) throws ServerArchipelException;

  void updateMatShipmentListForMSL(SaveMatShipmentListRequestDTO request) throws ServerArchipelException;

  /**
   * A single boolean, complete, chooses between the two outcomes within one method.
   */
  void updateMatShipmentListMatForCloseOrComplete(long shipmentListMatId, boolean complete) throws ServerArchipelException;

  long getShipmentListNumberForContainer(long containerId) throws ServerArchipelException;

  /**
   * Takes a contents id and an employee code String.
   */
  ShipmentListMat getOtherShipmentListMatWhereContainerWasScanned(long contentsId, String empCode) throws ServerArchipelException;
}
