/*
 * Asks the printing manager for the printable document of a client delivery note and answers with
 * its address in a small XML document built by hand. Only the retrieve and add transaction types
 * are accepted; the note number must be positive and the business unit code non-blank. Errors from
 * the printing manager are reported as web service errors, and the outcome is logged as in the
 * other services.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.webservices.rest.PrintingApiMgr;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.printclientdeliverynoterequest.PrintClientDeliveryNoteRequest;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service that prints a client delivery note (function PRINTCLIENTDELIVERYNOTE): the note of the
 * number is rendered for the business unit and workstation of the request, and the answer holds the
 * address of the printable document.
 */
@Service
@Scope("prototype")
public class InterfaceBOSPrintClientDeliveryNote extends InterfaceBOSGenericWebSrv {

	private PrintingApiMgr printingApiMgr;

	@AbsTransactional(doCommit = true)
	public String processPrintClientDeliveryNote(PrintClientDeliveryNoteRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			// Retrieve and add both mean print here; any other type gets ABS006.
			if (!isRetrieveModeOnly(header) && !isAddModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			if (request.getClientDeliveryNoteNumber() <= 0) {
				throw new ABSWebServiceException("ABS007", null, "<ClientDeliveryNoteNumber>");
			}
			if (request.getBusinessUnitCode() == null || request.getBusinessUnitCode().trim().isEmpty()) {
				throw new ABSWebServiceException("ABS007", null, "<BusinessUnitCode>");
			}
			String url;
			try {
				// The workstation code is passed on without any check.
				url = printingApiMgr.getCDNprintURL(request.getClientDeliveryNoteNumber(), request.getBusinessUnitCode(), request.getWorkstationCode());
			} catch (ABSWebServiceException ex) {
				throw ex;
			} catch (ServerArchipelException ex) {
				throw new ABSWebServiceException("ABS005", null, "<ClientDeliveryNoteNumber> " + ex.getMessage(), ex);
			}
			// The response XML is written as text instead of through a binding, so the address is
			// escaped before it goes inside the element.
			response = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
					+ "<PrintClientDeliveryNoteResponse xmlns=\"http://obvatia/webservice/generated/xmlbindings/PrintClientDeliveryNoteResponse\"><PdfURL>"
					+ escape(url) + "</PdfURL></PrintClientDeliveryNoteResponse>";
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			errorCode = wex.getMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
		} catch (Exception ex) {
			Transaction.rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
		} finally {
			// No fallback document is built here, so on error the logged and returned response is
			// the empty string.
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}

	/**
	 * Replaces the ampersand first so the entities produced by the later replacements are not
	 * escaped a second time; a null address gives an empty element, and quotes are left alone
	 * since the text sits in element content.
	 */
	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
