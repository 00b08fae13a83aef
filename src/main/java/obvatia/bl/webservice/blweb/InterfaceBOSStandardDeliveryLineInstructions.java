/*
 * Changes the packing remark and location of standard delivery lines, or returns the lines, one
 * request entry at a time. Each entry finds its lines through
 * InterfaceBOSStandardDeliveryLine.findLines and writes the given values to every line found. An
 * entry that finds no line fails with ABS002 and rolls back the whole request, including entries
 * already stored. Create-or-update never creates lines here.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.Main;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.webservice.process.ProcessStandardDeliveryLineInstructions;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionrequest.StandardDeliveryLineInstructionRequest;
import obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionrequest.StandardDeliveryLineType;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the instructions of standard delivery lines (function
 * STANDARDDELIVERYLINEINSTRUCTION): changes the packing instructions and the location of the lines named
 * by their product list line, delivery scheme and date active, or retrieves those lines.
 */
@Service
@Scope("prototype")
public class InterfaceBOSStandardDeliveryLineInstructions extends InterfaceBOSGenericWebSrv {

	/**
	 * Errors become an error code, a detailed message and the return code ERROR, which are logged
	 * with the response that is returned; they are not thrown.
	 */
	@AbsTransactional(doCommit = true)
	public String processStandardDeliveryLineInstructions(StandardDeliveryLineInstructionRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			// Only update, create-or-update and retrieve are accepted; add and remove fail with
			// ABS006.
			boolean update = isUpdateModeOnly(header) || isCreateOrUpdateModeOnly(header);
			boolean retrieve = isRetrieveModeOnly(header);
			if (!update && !retrieve) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			InterfaceBOSStandardDeliveryLine lines = Main.getBean(InterfaceBOSStandardDeliveryLine.class);
			ArrayList<StandardDeliveryLine> result = new ArrayList<>();
			for (StandardDeliveryLineType type : request.getStandardDeliveryLine()) {
				Date dateActive = type.getDateActive() != null ? convertFromDateTimaStampToDate(type.getDateActive()) : null;
				// An unknown product list line fails with CUS004, and an unknown scheme code with
				// ABS005, before any line is changed.
				ArrayList<StandardDeliveryLine> found = lines.findLines(type.getProductListPerDistributionPoint(), type.getDeliverySchemeCode(), dateActive);
				if (found.isEmpty()) {
					throw new ABSWebServiceException("ABS002", null, "<StandardDeliveryLine>");
				}
				if (update) {
					for (StandardDeliveryLine sdl : found) {
						// A value missing from the request leaves the stored value unchanged.
						if (type.getRemarkForPackingInstructions() != null) {
							sdl.setRemarkForPackingInstructions(type.getRemarkForPackingInstructions());
						}
						if (type.getLocation() != null) {
							sdl.setLocation(type.getLocation());
						}
						// Each line is stored on its own, under the ID of its own standard
						// delivery.
						pdStandardDeliveryLine.storeAll(sdl.getStandardDelivery().getID(), List.of(sdl), false);
					}
				}
				// Both modes return the lines found; the retrieve flag passed to the XML builder
				// tells the two answers apart.
				result.addAll(found);
			}
			response = ProcessStandardDeliveryLineInstructions.convertToXML(result, retrieve);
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
			// When logging is on and no answer was built, an empty answer is generated for the
			// log; a failure while doing so is only logged.
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessStandardDeliveryLineInstructions.convertToXML(null, false);
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}
}
