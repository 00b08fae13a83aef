/*
 * Serves packing-note PDFs. validateDTO checks that the note number parses as a long. getPDF
 * passes it to PrintingApiMgr with the BU and workstation codes, the printer name, and the parked,
 * reprint and bulk-put-up flags, and failures become error codes. Packing-note status names are
 * tried first, then the interface's shared mapping.
 */
package obvatia.bl.printing;

import obvatia.bl.webservices.rest.PrintingApiMgr;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.printing.LPSPackingNoteDTO;
import obvatia.rest.dtos.printing.PrinterResponseDTO;

import org.springframework.stereotype.Service;

@Service
public class PackingNotePrinting implements IPrintingBasics<LPSPackingNoteDTO> {

    private PrintingApiMgr printingApiMgr;

    @Override
    public PrinterResponseDTO validateDTO(LPSPackingNoteDTO pnDTO) {
        try {
            // Only the format is checked; a null or non-numeric value such as "PN-5" yields
            // INVALIDNOTENR with the raw value appended.
            Long.parseLong(pnDTO.getNoteNr());
            return null; // is valid
        } catch (NumberFormatException ex) {
            return new PrinterResponseDTO(PrinterResponseDTO.ErrorCode.INVALIDNOTENR, "Note number could not be converted to a long value: "
                    + pnDTO.getNoteNr());
        }
    }

    @Override
    public PrinterResponseDTO getPDF(LPSPackingNoteDTO pnDTO) {
        PrinterResponseDTO response = validateDTO(pnDTO);
        // Invalid DTOs return here, so the API is only called with a number that parses.
        if (response != null) {
            return response;
        }
        String pdfURL = null;
        try {
            pdfURL = printingApiMgr.getPdfUrlForNoteNr(Long.parseLong(pnDTO.getNoteNr()), pnDTO.getBuCode(), pnDTO.getWsCode(), pnDTO.getPrinterName(),
                    pnDTO.isParked(), pnDTO.isReprint(), pnDTO.isSuppressBulkPutUp());
        } catch (Exception ex) {
            // Exceptions from the API call, including runtime ones, are converted here instead of
            // thrown.
            return calculateResponse(ex);
        }
        return new PrinterResponseDTO(PrinterResponseDTO.ErrorCode.OK, pdfURL);
    }

    @Override
    public PrinterResponseDTO calculateResponse(Exception ex) {
        if (ex instanceof ServerArchipelException) {
            // A null here means the message named no packing-note status, so the shared mapping
            // decides.
            PrinterResponseDTO response = getErrorCodeFromExceptionMessage(ex);
            if (response != null) {
                return response;
            }
        }
        return IPrintingBasics.super.calculateResponse(ex);

    }

    private PrinterResponseDTO getErrorCodeFromExceptionMessage(Exception ex) {
        PrinterResponseDTO response = new PrinterResponseDTO();
        response.setDetailMessage(((ServerArchipelException) ex).getOriginalMessage());
        try {
            // valueOf needs an exact constant name; any constant other than the three cases below
            // leaves the switch and returns null.
            PrintingStatusCode enumCode = PrintingStatusCode.valueOf(ex.getMessage());
            switch (enumCode) {
                case INVALIPNNR:
                    response.setErrorCode(PrinterResponseDTO.ErrorCode.NOTENRNOTFOUND);
                    return response;
                case FAILEDGETNRCONTAINERS:
                    response.setErrorCode(PrinterResponseDTO.ErrorCode.FAILEDGETNRCONTAINERS);
                    return response;
                case NOLANGUAGE:
                    response.setErrorCode(PrinterResponseDTO.ErrorCode.NOLANGUAGE);
                    return response;
            }
        } catch (IllegalArgumentException | NullPointerException iae) {
            // should never happen, means that status code hasn't been added to Enum, but will return other failure code instead
        }
        return null;
    }

}
