/*
 * Fetches the PDF URL for a work order from PrintingApiMgr, handling the work-order-not-found case
 * before the interface's shared exception mapping.
 */
package obvatia.bl.printing;

import obvatia.bl.webservices.rest.PrintingApiMgr;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.printing.LPSBasicDTO;
import obvatia.rest.dtos.printing.PrinterResponseDTO;

import org.springframework.stereotype.Service;

@Service
public class WorkOrderPrinting implements IPrintingBasics<LPSBasicDTO> {

	private PrintingApiMgr printingApiMgr;

	@Override
	public PrinterResponseDTO getPDF(LPSBasicDTO woDTO) {
		String pdfURL = null;
		try {
			// getPDF does not call validateDTO, whose default accepts every DTO anyway, so the
			// number goes to the API unchecked.
			pdfURL = printingApiMgr.getPdfUrlForWorkOrderNr(woDTO.getNr(), woDTO.getBuCode(), woDTO.getWsCode());
		} catch (Exception ex) {
			return calculateResponse(ex);
		}
		return new PrinterResponseDTO(PrinterResponseDTO.ErrorCode.OK, pdfURL);
	}

	@Override
	public PrinterResponseDTO calculateResponse(Exception ex) {
		if (ex instanceof ServerArchipelException) {
			PrinterResponseDTO response = new PrinterResponseDTO();
			response.setDetailMessage(((ServerArchipelException) ex).getOriginalMessage());		
			// Only INVALIWONR maps to WONRNOTFOUND; other messages go to the shared mapping, which
			// builds a fresh response.
			if (PrintingStatusCode.INVALIWONR.name().equals(ex.getMessage())) {
				response.setErrorCode(PrinterResponseDTO.ErrorCode.WONRNOTFOUND);
				return response;
			}
		}
		return IPrintingBasics.super.calculateResponse(ex);

	}

}
