/*
 * Serves printing requests under /printing. One endpoint returns the form print configuration for
 * a local print server code, and a test endpoint answers with an empty body. The others each take
 * a JSON DTO and pass it to a dedicated printing component that builds the PDF or label response.
 * Those results are returned directly as the response body, so Spring sends them with status 200
 * unless an exception is thrown. Only the class-level @AbsTransactional is present, and no handler
 * adds doCommit = true.
 */
package obvatia.rest.controllers.printing;

import obvatia.bl.printing.ClientDeliveryNotePrinting;
import obvatia.bl.printing.ConsignmentNotePrinting;
import obvatia.bl.printing.ContainerStickerPrinting;
import obvatia.bl.printing.MatShipmentListPrinting;
import obvatia.bl.printing.PackingNotePrinting;
import obvatia.bl.printing.RestLabelPrinting;
import obvatia.bl.printing.WorkOrderPrinting;
import obvatia.bl.printing.delivery.BundleStickerPrinting;
import obvatia.bl.webservices.rest.PrintingApiMgr;
import obvatia.dal.AbsTransactional;
import obvatia.dto.DTOActive;
import obvatia.dto.printserver.DTOListFormPrintConfiguration;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.controllers.GenericController;
import obvatia.rest.dtos.printing.LPSBasicDTO;
import obvatia.rest.dtos.printing.LPSClientDeliveryNoteDTO;
import obvatia.rest.dtos.printing.LPSConsignmentNoteDTO;
import obvatia.rest.dtos.printing.LPSContainerStickerDTO;
import obvatia.rest.dtos.printing.LPSMatShipmentListDTO;
import obvatia.rest.dtos.printing.LPSPackingNoteDTO;
import obvatia.rest.dtos.printing.LabelPrintJobDTO;
import obvatia.rest.dtos.printing.LabelPrinterResponseDTO;
import obvatia.rest.dtos.printing.PrinterResponseDTO;
import obvatia.rest.dtos.printing.delivery.LPSBundleStickerDTO;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/printing")
@AbsTransactional
public class PrintingController implements GenericController {

  /**
   * Each printing field below serves exactly one endpoint, except restLabelPrinting, which serves
   * both the label job and the isPrintedOK call.
   */
  private PackingNotePrinting packingNotePrinting;

  private WorkOrderPrinting workOrderNotePrinting;

  private MatShipmentListPrinting matShipmentListPrinting;

  private RestLabelPrinting restLabelPrinting;

  private ClientDeliveryNotePrinting clientDeliveryNotePrintitng;

  private ContainerStickerPrinting containerStickerPrinting;

  private ConsignmentNotePrinting consignmentNotePrinting;

  private BundleStickerPrinting bundleStickerPrinting;

  private PrintingApiMgr printingApiMgr;

  /**
   * Mapped to PUT although it only fetches data. The LocalPrintServerCode query parameter is
   * required, so a request without it is rejected by Spring before this method runs.
   */
  @PutMapping(path = "/GetListFormPrintConfiguration")
  public ResponseEntity<DTOListFormPrintConfiguration> getListFormPrintConfiguration(@RequestParam(value = "LocalPrintServerCode", required = true) String localPrintServerCode)
      throws ServerArchipelException {
    DTOListFormPrintConfiguration response = printingApiMgr.getListFormPrintConfiguration(localPrintServerCode);
    // A null result from the manager is sent as 404 with no body; any other result goes back with
    // 200.
    if (response == null) {
      return new ResponseEntity(response, HttpStatus.NOT_FOUND);
    }
    return new ResponseEntity(response, HttpStatus.OK);
  }

  /**
   * Returns 200 with an empty string and calls no component, so a client can reach it without any
   * printing setup being involved.
   */
  @PutMapping(path = "/Test")
  public ResponseEntity<String> test() {
    return new ResponseEntity<>("", HttpStatus.OK);
  }

  @PostMapping(path = "/getPackingNotePDF")
  public PrinterResponseDTO getPackingNotePDF(@RequestBody LPSPackingNoteDTO pnDTO){
    return packingNotePrinting.getPDF(pnDTO);
  }

  @PostMapping(path = "/getCdnPDF")
  public PrinterResponseDTO getCDNPDF(@RequestBody LPSClientDeliveryNoteDTO cdnDTO){
    return clientDeliveryNotePrintitng.getPDF(cdnDTO);
  }

  @PostMapping(path = "/getWorkOrderPDF")
  public PrinterResponseDTO getWorkOrderPDF(@RequestBody LPSBasicDTO woDTO){
    return workOrderNotePrinting.getPDF(woDTO);
  }

  /**
   * Label printing has two endpoints on the same restLabelPrinting component: this one returns the
   * print job, and /isPrintedOK posts a DTOActive to actionsAfterPrintLabels.
   */
  @PostMapping(path = "/getlabelPrintJob")
  public LabelPrinterResponseDTO getlabelPrintJob(@RequestBody LabelPrintJobDTO labelPrintDTO) {
    return restLabelPrinting.getlabelPrintJob(labelPrintDTO);
  }

  /**
   * The path and the method name differ: clients call /isPrintedOK, which runs
   * actionsAfterPrintLabels with the posted DTOActive and returns its PrinterResponseDTO.
   */
  @PostMapping(path = "/isPrintedOK")
  public PrinterResponseDTO actionsAfterPrintLabels(@RequestBody DTOActive printOK) {
    return restLabelPrinting.actionsAfterPrintLabels(printOK);
  }

  @PostMapping(path = "/getMatShipmentListPDF")
  public PrinterResponseDTO getMatShipmentListPDF(@RequestBody LPSMatShipmentListDTO msl) {
    return matShipmentListPrinting.getPDF(msl);
  }

  @PostMapping(path = "/getContainerStickerPDF")
  public PrinterResponseDTO getContainerStickerPDF(@RequestBody LPSContainerStickerDTO containerSticker) {
    return containerStickerPrinting.getPDF(containerSticker);
  }

  @PostMapping(path = "/getConsignmentNotePDF")
  public PrinterResponseDTO getConsignmentNotePDF(@RequestBody LPSConsignmentNoteDTO consignmentNote) {
    return consignmentNotePrinting.getPDF(consignmentNote);
  }

  /**
   * The bundle sticker component comes from the delivery subpackage but follows the same
   * pass-through pattern as the other PDF endpoints.
   */
  @PostMapping(path = "/getBundleStickerPDF")
  public PrinterResponseDTO getBundleStickerPDF(@RequestBody LPSBundleStickerDTO bundleStickerDTO) {
    return bundleStickerPrinting.getPDF(bundleStickerDTO);
  }

}
