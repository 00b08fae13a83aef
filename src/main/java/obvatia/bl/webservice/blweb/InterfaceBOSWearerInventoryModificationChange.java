/*
 * Changes wearer inventory modifications by copying the XML request into a gateway DTO and passing
 * it to WearerInventoryService, which validates and applies it. The copy has two levels: one DTO
 * per product and size line, each with its own list of modification group and code pairs. The flag
 * fields are copied through unchanged. Only the update transaction type is accepted. A gateway
 * failure keeps its own error code, and a success answers a fixed, empty response document.
 */
package obvatia.bl.webservice.blweb;

import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.gateway.ModificationChangeDTO;
import obvatia.rest.dtos.gateway.ModificationDTO;
import obvatia.rest.dtos.gateway.WearerInventoryModificationRequestDTO;
import obvatia.rest.exception.gateway.RestWebServicesException;
import obvatia.rest.gateway.WearerInventoryService;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.wearerinventorymodificationchangerequest.WearerInventoryModificationChangeRequest;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service that changes the modifications of wearer inventories (function
 * WEARERINVENTORYMODIFICATIONCHANGE): for the wearer employment of the customer, wearer and sequence
 * number, each product and size of the request gets the modification per modification group (none
 * clears it), optionally flagging its garments, with the checks of the gateway service that does the
 * same.
 */
@Service
@Scope("prototype")
public class InterfaceBOSWearerInventoryModificationChange extends InterfaceBOSGenericWebSrv {

	/**
	 * This class builds the DTO; this service checks it and applies the change.
	 */
	private WearerInventoryService wearerInventoryService;

	/**
	 * Returns the fixed response document on success, or an empty string when an error was caught.
	 * In both cases the outcome is also logged.
	 */
	@AbsTransactional(doCommit = true)
	public String processWearerInventoryModificationChange(WearerInventoryModificationChangeRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			// Any transaction type for which isUpdateModeOnly is false fails with ABS006 before
			// anything is read.
			if (!isUpdateModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			WearerInventoryModificationRequestDTO dto = new WearerInventoryModificationRequestDTO();
			dto.setCustomerNumber(request.getCustomerNumber());
			dto.setWearerNumber(request.getWearerNumber());
			dto.setSequenceNumber(request.getSequenceNumber());
			// The flag code, free text and flag action are copied as given; any decision to flag
			// garments is made by the gateway service.
			dto.setFlagCode(request.getFlagCode());
			dto.setFreeText(request.getFreeText());
			dto.setFlagAction(request.getFlagAction());
			List<ModificationChangeDTO> changes = new ArrayList<>();
			// Each request line becomes one change DTO, kept in request order. An empty request
			// list gives an empty change list.
			for (WearerInventoryModificationChangeRequest.ModificationChange change : request.getModificationChange()) {
				ModificationChangeDTO changeDTO = new ModificationChangeDTO();
				changeDTO.setProductCode(change.getProductCode());
				changeDTO.setSizeCode(change.getSizeCode());
				List<ModificationDTO> modifications = new ArrayList<>();
				// The group and modification codes are copied without checks; the gateway
				// validates them.
				for (WearerInventoryModificationChangeRequest.ModificationChange.Modification modification : change.getModification()) {
					ModificationDTO modificationDTO = new ModificationDTO();
					modificationDTO.setModificationGroupCode(modification.getModificationGroupCode());
					modificationDTO.setModificationCode(modification.getModificationCode());
					modifications.add(modificationDTO);
				}
				changeDTO.setModifications(modifications);
				changes.add(changeDTO);
			}
			dto.setModificationChange(changes);
			try {
				wearerInventoryService.wearerInventoryModificationChange(dto);
			} catch (RestWebServicesException ex) {
				throw new ABSWebServiceException(ex.getErrorCode(), null, null, ex);
			}
			// Success returns only an empty response element.
			response = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
					+ "<WearerInventoryModificationChangeResponse xmlns=\"http://obvatia/webservice/generated/xmlbindings/WearerInventoryModificationChangeResponse\"/>";
			// The commit follows the gateway call, so any exception before this line rolls the
			// change back.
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
				// A failure while logging is only logged, so the response is still returned.
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}
}
