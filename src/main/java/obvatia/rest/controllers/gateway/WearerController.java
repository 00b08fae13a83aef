/*
 * Exposes wearer and wearer-inventory write operations as REST endpoints under /gateway/wearers.
 * Each handler reads a JSON request body into a DTO and passes it unchanged to one facade call.
 * Wearer and employment operations go to WearerFacade; inventory, size, end-date and modification
 * changes go to WearerInventoryFacade. The facade's ResponseEntity is returned as is, so status
 * and body are decided there. Besides the class-level @AbsTransactional, every handler carries its
 * own @AbsTransactional with doCommit = true, and the controller keeps no state beyond the two
 * injected facades.
 */
package obvatia.rest.controllers.gateway;

import obvatia.dal.AbsTransactional;
import obvatia.rest.controllers.GenericController;
import obvatia.rest.dtos.gateway.ABSRestReponseEntity;
import obvatia.rest.dtos.gateway.AddWearerEmploymentRequestDTO;
import obvatia.rest.dtos.gateway.AddWearerInventoryRequestDTO;
import obvatia.rest.dtos.gateway.AddWearerRequestDTO;
import obvatia.rest.dtos.gateway.DecreaseWearerInventoryRequestDTO;
import obvatia.rest.dtos.gateway.DeleteWearerEmploymentRequestDTO;
import obvatia.rest.dtos.gateway.IncreaseWearerInventoryRequestDTO;
import obvatia.rest.dtos.gateway.ModifyWearerEmploymentRequestDTO;
import obvatia.rest.dtos.gateway.ModifyWearerRequestDTO;
import obvatia.rest.dtos.gateway.MoveWearerEmploymentRequestDTO;
import obvatia.rest.dtos.gateway.ProductSizeChangeRequestDTO;
import obvatia.rest.dtos.gateway.QuitWearerRequestDTO;
import obvatia.rest.dtos.gateway.WearerInventoryEndDateRequestDTO;
import obvatia.rest.dtos.gateway.WearerInventoryModificationRequestDTO;
import obvatia.rest.facade.gateway.WearerFacade;
import obvatia.rest.facade.gateway.WearerInventoryFacade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AbsTransactional
@RequestMapping("/gateway/wearers")
public class WearerController implements GenericController {

  /**
   * Serves the wearer record and its employments: add, modify and quit a wearer, plus add, modify,
   * delete and move an employment.
   */
  @Autowired
  private WearerFacade wearerFacade;
  /**
   * Serves the inventory endpoints: add, increase, decrease, product size change, end date change
   * and modification change.
   */
  @Autowired
  private WearerInventoryFacade wearerInventoryFacade;

  /**
   * POST and PATCH share the /wearer path and Spring tells them apart only by HTTP method, so add
   * and modify must keep different verbs.
   */
  @PostMapping(path = "/wearer")
  @AbsTransactional(doCommit = true)
  public ResponseEntity<ABSRestReponseEntity> addWearer(@RequestBody AddWearerRequestDTO request) {
    return wearerFacade.addWearer(request);
  }

  @PatchMapping(path = "/wearer")
  @AbsTransactional(doCommit = true)
  public ResponseEntity<ABSRestReponseEntity> modifyWearer(@RequestBody ModifyWearerRequestDTO request) {
    return wearerFacade.modifyWearer(request);
  }

  /**
   * Quitting has its own PATCH path and request DTO instead of going through modifyWearer, so it
   * reaches a separate facade method.
   */
  @PatchMapping(path = "/quitWearer")
  @AbsTransactional(doCommit = true)
  public ResponseEntity<ABSRestReponseEntity> quitWearer(@RequestBody QuitWearerRequestDTO request) {
    return wearerFacade.quitWearer(request);
  }

  @PostMapping(path = "/wearerEmployment")
  @AbsTransactional(doCommit = true)
  public ResponseEntity<ABSRestReponseEntity> addWearerEmployment(@RequestBody AddWearerEmploymentRequestDTO request) {
    return wearerFacade.addWearerEmployment(request);
  }

  /**
   * The wildcard return type lets the facade answer with a ResponseEntity whose body type is a
   * subtype of ABSRestReponseEntity; every other handler here declares the exact type.
   */
  @PatchMapping(path = "/wearerEmployment")
  @AbsTransactional(doCommit = true)
  public ResponseEntity<? extends ABSRestReponseEntity> modifyWearerEmployment(@RequestBody ModifyWearerEmploymentRequestDTO request) {
    return wearerFacade.modifyWearerEmployment(request);
  }

  @DeleteMapping(path = "/wearerEmployment")
  @AbsTransactional(doCommit = true)
  public ResponseEntity<ABSRestReponseEntity> deleteWearerEmployment(@RequestBody DeleteWearerEmploymentRequestDTO request) {
    return wearerFacade.deleteWearerEmployment(request);
  }

  /**
   * Moving an employment is a PATCH on its own path with its own DTO, apart from the modify and
   * delete calls on /wearerEmployment.
   */
  @PatchMapping(path = "/moveWearerEmployment")
  @AbsTransactional(doCommit = true)
  public ResponseEntity<ABSRestReponseEntity> moveWearerEmployment(@RequestBody MoveWearerEmploymentRequestDTO request) {
    return wearerFacade.moveWearerEmployment(request);
  }

  @PostMapping(path = "/wearerInventory")
  @AbsTransactional(doCommit = true)
  public ResponseEntity<ABSRestReponseEntity> addWearerInventory(@RequestBody AddWearerInventoryRequestDTO requestDTO) {
    return wearerInventoryFacade.addWearerInventory(requestDTO);
  }

  /**
   * Increase and decrease use separate paths and DTOs, and the controller applies no checks to the
   * amounts; whatever checking exists happens in the facade.
   */
  @PatchMapping(path = "/increaseWearerInventory")
  @AbsTransactional(doCommit = true)
  public ResponseEntity<ABSRestReponseEntity> increaseWearerInventory(@RequestBody IncreaseWearerInventoryRequestDTO request) {
    return wearerInventoryFacade.increaseWearerInventory(request);
  }

  @PatchMapping(path = "/decreaseWearerInventory")
  @AbsTransactional(doCommit = true)
  public ResponseEntity<ABSRestReponseEntity> decreaseWearerInventory(@RequestBody DecreaseWearerInventoryRequestDTO request) {
    return wearerInventoryFacade.decreaseWearerInventory(request);
  }

  /**
   * Here the two annotations appear in the opposite order from the handlers above, which changes
   * nothing for Spring's request mapping.
   */
  @AbsTransactional(doCommit = true)
  @PatchMapping(path = "/productSizeChange")
  public ResponseEntity<ABSRestReponseEntity> productSizeChange(@RequestBody ProductSizeChangeRequestDTO request) {
    return wearerInventoryFacade.productSizeChange(request);
  }

  @AbsTransactional(doCommit = true)
  @PatchMapping(path = "/endDateChange")
  public ResponseEntity<ABSRestReponseEntity> endDateChange(@RequestBody WearerInventoryEndDateRequestDTO request){
    return wearerInventoryFacade.endDateChange(request);
  }

  @AbsTransactional(doCommit = true)
  @PatchMapping(path = "/modificationChange")
  public ResponseEntity<ABSRestReponseEntity> modificationChange(@RequestBody WearerInventoryModificationRequestDTO request){
    return wearerInventoryFacade.modificationChange(request);
  }

}
