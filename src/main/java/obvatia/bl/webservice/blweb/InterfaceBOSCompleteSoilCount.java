/*
 * Closes a single soil count line, given by its ID, inside a transaction that is committed on
 * success and rolled back on any failure. The method checks the header mode and the ID, finds the
 * parent soil count from the line ID, loads that count's lines to find the requested one, marks it
 * closed and writes it back. Failures become an error code and detail rather than an exception,
 * and every outcome is passed to setWebServiceLogAndMessageResponse before the response text is
 * returned.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.billing.SoilCountLine;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDSoilCountLine;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service that completes one soil count line (function COMPLETESOILCOUNT): the counted line
 * is closed, so its quantity is final.
 */
@Service
@Scope("prototype")
public class InterfaceBOSCompleteSoilCount extends InterfaceBOSGenericWebSrv {

	private IPDSoilCountLine pdSoilCountLine;

	/**
	 * Returns an empty string when any check or write fails; only success yields the empty
	 * CompleteSoilCountResponse document.
	 */
	@AbsTransactional(doCommit = true)
	public String processCompleteSoilCount(long soilCountLineID, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(soilCountLineID);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			if (!isUpdateModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			if (soilCountLineID <= 0) {
				throw new ABSWebServiceException("ABS007", null, "<SoilCountLineID>");
			}
			long soilCountID;
			// The lookup reads SOILCOUNT_ID from the SOILCOUNTLINE row whose SOILCOUNTLINE_ID
			// equals the given ID, so an unknown line ID surfaces as ABS002 with the original
			// exception attached.
			try {
				soilCountID = HelperService.getIDByCode("SOILCOUNTLINE", "SOILCOUNTLINE_ID", "SOILCOUNT_ID", soilCountLineID);
			} catch (Exception ex) {
				throw new ABSWebServiceException("ABS002", null, "<SoilCountLineID>", ex);
			}
			SoilCountLine line = null;
			// The loop has no break, so if several loaded lines share the ID the last one wins;
			// null afterwards means the line is not among its count's lines.
			for (Object o : pdSoilCountLine.loadAll(soilCountID)) {
				if (((SoilCountLine) o).getID() == soilCountLineID) {
					line = (SoilCountLine) o;
				}
			}
			if (line == null) {
				throw new ABSWebServiceException("ABS002", null, "<SoilCountLineID>");
			}
			// Closing is one-way: a second call for the same line fails with ABS005 instead of
			// storing again.
			if (line.isClosed()) {
				throw new ABSWebServiceException("ABS005", null, "<SoilCountLineID> already completed");
			}
			line.setClosed(true);
			pdSoilCountLine.storeAll(soilCountID, List.of(line), false);
			response = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
					+ "<CompleteSoilCountResponse xmlns=\"http://obvatia/webservice/generated/xmlbindings/CompleteSoilCountResponse\"/>";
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
			// A failure while logging is only logged itself, so it never changes the response or
			// the outcome already decided.
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}
}
