/*
 * Serves consignment-note PDFs. The note number is first checked as a long, then passed with the
 * BU and workstation codes to PrintingApiMgr, and failures become error codes.
 * Consignment-specific status names are mapped first, with the interface's shared mapping as the
 * fallback.
 */
package obvatia.bl.printing;

import obvatia.bl.webservices.rest.PrintingApiMgr;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.printing.LPSConsignmentNoteDTO;
import obvatia.rest.dtos.printing.PrinterResponseDTO;

import org.springframework.stereotype.Service;

@Service
public class ConsignmentNotePrinting implements IPrintingBasics<LPSConsignmentNoteDTO> {

	private PrintingApiMgr printingApiMgr;

	@Override
	public PrinterResponseDTO validateDTO(LPSConsignmentNoteDTO consignmentNote) {
		try {
			// Parsing only tests the format; a null or non-numeric number such as "12A" throws
			// NumberFormatException and yields INVALIDNOTENR.
			Long.parseLong(consignmentNote.getNoteNr());
			return null; // is valid
		} catch (NumberFormatException ex) {
			return new PrinterResponseDTO(PrinterResponseDTO.ErrorCode.INVALIDNOTENR, "Consignment note number could not be converted to a long value: "
					+ consignmentNote.getNoteNr());
		}
	}

	@Override
	public PrinterResponseDTO getPDF(LPSConsignmentNoteDTO consignmentNote) {
		PrinterResponseDTO response = validateDTO(consignmentNote);
		// A non-null result is a validation failure and is returned without calling the printing
		// API.
		if (response != null) {
			return response;
		}
		String pdfURL = null;
		try {
			pdfURL = printingApiMgr.getPDFURLForConsignmentNote(Long.parseLong(consignmentNote.getNoteNr()), consignmentNote.getBuCode(),
					consignmentNote.getWsCode());
		} catch (Exception ex) {
			return calculateResponse(ex);
		}
		return new PrinterResponseDTO(PrinterResponseDTO.ErrorCode.OK, pdfURL);
	}

	@Override
	public PrinterResponseDTO calculateResponse(Exception ex) {
		if (ex instanceof ServerArchipelException) {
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
			// valueOf needs an exact constant name; any constant other than the two cases below
			// leaves the switch and returns null.
			PrintingStatusCode enumCode = PrintingStatusCode.valueOf(ex.getMessage());
			switch (enumCode) {
			case INVALIDCNNR:
				response.setErrorCode(PrinterResponseDTO.ErrorCode.NOTENRNOTFOUND);
				return response;
			case NOLANGUAGE:
				response.setErrorCode(PrinterResponseDTO.ErrorCode.NOLANGUAGE);
				return response;
			}
		} catch (IllegalArgumentException | NullPointerException iae) {
			// should never happen, means that status code hasn't been added to Enum, but will return other failure code instead
		}
		// Null tells calculateResponse to use the shared mapping instead.
		return null;
	}

}
