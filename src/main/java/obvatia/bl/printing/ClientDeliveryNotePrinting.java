/*
 * Fetches the PDF URL for a client delivery note from PrintingApiMgr and turns any failure into a
 * PrinterResponseDTO error code.
 */
package obvatia.bl.printing;

import obvatia.bl.webservices.rest.PrintingApiMgr;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.printing.LPSClientDeliveryNoteDTO;
import obvatia.rest.dtos.printing.PrinterResponseDTO;

import org.springframework.stereotype.Service;

@Service
public class ClientDeliveryNotePrinting implements IPrintingBasics<LPSClientDeliveryNoteDTO> {

    private PrintingApiMgr printingApiMgr;

    @Override
    public PrinterResponseDTO getPDF(LPSClientDeliveryNoteDTO cdnDTO) {
        String pdfURL = null;
        try {
            pdfURL = printingApiMgr.getCDNprintURL(cdnDTO.getNoteNr(), cdnDTO.getBuCode(), cdnDTO.getWsCode());
        } catch (Exception ex) {
            // Every exception from the URL lookup is converted here, so callers get a response
            // object instead of an exception.
            return calculateResponse(ex);
        }
        return new PrinterResponseDTO(PrinterResponseDTO.ErrorCode.OK, pdfURL);
    }

    @Override
    public PrinterResponseDTO calculateResponse(Exception ex) {
        if (ex instanceof ServerArchipelException) {
            PrinterResponseDTO response = new PrinterResponseDTO();
            response.setDetailMessage(((ServerArchipelException) ex).getOriginalMessage());
            // Only the INVALICDNNR message maps to CDNNOTFOUND; any other message goes to the
            // shared mapping, which builds a new response.
            if (PrintingStatusCode.INVALICDNNR.name().equals(ex.getMessage())) {
                response.setErrorCode(PrinterResponseDTO.ErrorCode.CDNNOTFOUND);
                return response;
            }
        }
        return IPrintingBasics.super.calculateResponse(ex);
    }

}
