/*
 * Changes wearer inventory end dates by copying the XML request into a gateway DTO and passing it
 * to WearerInventoryService. The service does the checks and the change. Only the update
 * transaction type is accepted. A gateway failure keeps its own error code, and a success answers
 * a fixed, empty response document. Commit or rollback and the web-service log follow the same
 * try/catch/finally steps as the other handlers.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.session.Session;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.gateway.EndDateChangeDTO;
import obvatia.rest.dtos.gateway.WearerInventoryEndDateRequestDTO;
import obvatia.rest.exception.gateway.RestWebServicesException;
import obvatia.rest.gateway.WearerInventoryService;
import obvatia.util.ABSDateUtils;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.wearerinventoryenddatechangerequest.WearerInventoryEndDateChangeRequest;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service that changes the end dates of wearer inventories (function
 * WEARERINVENTORYENDDATECHANGE): for the wearer employment of the customer, wearer and sequence number,
 * each product and size of the request gets its new date inactive (none: open-ended), with the checks of
 * the gateway service that does the same.
 */
@Service
@Scope("prototype")
public class InterfaceBOSWearerInventoryEndDateChange extends InterfaceBOSGenericWebSrv {

	/**
	 * This class builds the DTO; this service validates it and applies the change.
	 */
	private WearerInventoryService wearerInventoryService;

	/**
	 * Returns the fixed response document on success, or an empty string when an error was caught.
	 */
	@AbsTransactional(doCommit = true)
	public String processWearerInventoryEndDateChange(Session session, WearerInventoryEndDateChangeRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			// Any transaction type for which isUpdateModeOnly is false is refused with ABS006
			// before the request is read.
			if (!isUpdateModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			WearerInventoryEndDateRequestDTO dto = new WearerInventoryEndDateRequestDTO();
			dto.setCustomerNumber(request.getCustomerNumber());
			dto.setWearerNumber(request.getWearerNumber());
			dto.setSequenceNumber(request.getSequenceNumber());
			// Without change lines, the DTO's change list is never set, rather than being set to
			// an empty list.
			if (request.getEndDateChange() != null) {
				List<EndDateChangeDTO> changes = new ArrayList<>();
				for (WearerInventoryEndDateChangeRequest.EndDateChange change : request.getEndDateChange()) {
					EndDateChangeDTO changeDTO = new EndDateChangeDTO();
					changeDTO.setProductCode(change.getProductCode());
					changeDTO.setSizeCode(change.getSizeCode());
					// A missing date becomes 0, meaning no end date. Otherwise the timestamp is
					// turned into a date and then into its long form.
					changeDTO.setDateInactive(change.getDateInactive() != null ? ABSDateUtils.fromDateToLong(convertFromDateTimaStampToDate(change.getDateInactive())) : 0L);
					changes.add(changeDTO);
				}
				dto.setEndDateChange(changes);
			}
			try {
				wearerInventoryService.wearerInventoryEndDateChange(dto);
			} catch (RestWebServicesException ex) {
				throw new ABSWebServiceException(ex.getErrorCode(), null, null, ex);
			}
			// Success returns only an empty response element; no data is sent back.
			response = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
					+ "<WearerInventoryEndDateChangeResponse xmlns=\"http://obvatia/webservice/generated/xmlbindings/WearerInventoryEndDateChangeResponse\"/>";
			// The commit follows the gateway call, so a gateway error leads to a rollback instead.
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
			try {
				// A failure while logging is itself only logged, so the response is still
				// returned.
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}
}
