/*
 * Requests the PDF URL for a material shipment list from PrintingApiMgr and converts any failure
 * with the interface's shared exception mapping.
 */
package obvatia.bl.printing;

import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.webservices.rest.PrintingApiMgr;
import obvatia.rest.dtos.printing.LPSMatShipmentListDTO;
import obvatia.rest.dtos.printing.PrinterResponseDTO;

import org.springframework.stereotype.Service;

@Service
public class MatShipmentListPrinting implements IPrintingBasics<LPSMatShipmentListDTO> {
	
	private PrintingApiMgr printingApiMgr;

	@Override
	public PrinterResponseDTO getPDF(LPSMatShipmentListDTO msl) {
		String pdfURL = null;
		try {
			// The user name comes from the current server session, not the DTO, so a session must
			// be active for the call to succeed.
			pdfURL = printingApiMgr.getPdfUrlForMatShipmentListNumber(msl.getMatShipmentListID(),
					msl.getBuCode(), ServerSessionMgr.getCurrentSession().getSysUserProfile().getName(), msl.getWsCode(), msl.getPrinterName());
		} catch (Exception ex) {
			return calculateResponse(ex);
		}
		return new PrinterResponseDTO(PrinterResponseDTO.ErrorCode.OK, pdfURL);
	}
}
