/*
 * Serves container-sticker PDFs. The note number is validated as a long, then passed to
 * PrintingApiMgr with the sequence number, BU and workstation codes and container count. Failures
 * become PrinterResponseDTO error codes, with sticker-specific status names tried before the
 * interface's shared mapping.
 */
package obvatia.bl.printing;

import obvatia.bl.webservices.rest.PrintingApiMgr;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.printing.LPSContainerStickerDTO;
import obvatia.rest.dtos.printing.PrinterResponseDTO;

import org.springframework.stereotype.Service;

@Service
public class ContainerStickerPrinting implements IPrintingBasics<LPSContainerStickerDTO> {

	private PrintingApiMgr printingApiMgr;

	@Override
	public PrinterResponseDTO validateDTO(LPSContainerStickerDTO containerSticker) {
		try {
			// A null or non-numeric note number such as "A7" throws here and is reported as
			// INVALIDNOTENR with the raw value in the message.
			Long.parseLong(containerSticker.getNoteNr());
			return null; // is valid
		} catch (NumberFormatException ex) {
			return new PrinterResponseDTO(PrinterResponseDTO.ErrorCode.INVALIDNOTENR, "Note number could not be converted to a long value: "
					+ containerSticker.getNoteNr());
		}
	}

	@Override
	public PrinterResponseDTO getPDF(LPSContainerStickerDTO containerSticker) {
		PrinterResponseDTO response = validateDTO(containerSticker);
		if (response != null) {
			return response;
		}
		String pdfURL = null;
		try {
			// The note number is parsed again here; the validation above has already shown that it
			// parses.
			pdfURL = printingApiMgr.getPDFURLForContainerSticker(Long.parseLong(containerSticker.getNoteNr()), containerSticker.getSequenceNr(), containerSticker.getBuCode(), containerSticker.getWsCode(),
					containerSticker.getNumberOfContainersOnNote());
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
			PrintingStatusCode enumCode = PrintingStatusCode.valueOf(ex.getMessage());
			switch (enumCode) {
			// For stickers the INVALIPNNR status maps to NOTENRNOTFOUND, just as it does for
			// packing notes.
			case INVALIPNNR:
				response.setErrorCode(PrinterResponseDTO.ErrorCode.NOTENRNOTFOUND);
				return response;
			case NOLANGUAGE:
				response.setErrorCode(PrinterResponseDTO.ErrorCode.NOLANGUAGE);
				return response;
			}
		} catch (IllegalArgumentException | NullPointerException iae) {
			// should never happen, means that status code hasn't been added to Enum, but will return other failure code instead
		}
		// Reached for unlisted constants and for unknown or null messages; null makes
		// calculateResponse fall back to the shared mapping.
		return null;
	}

}
