/*
 * Declares the calls a work order fulfillment client makes on top of IRestApiMgr: login and
 * printer configuration of a workstation, scanning a work order, issuing, generating or processing
 * a garment for a line, validating a secondary ID code, releasing the work order and generating
 * its delivery note. Every call takes one request DTO. Seven of the nine return a response DTO;
 * the release returns nothing and the delivery note call a long. Login and doGenerateDeliveryNote
 * declare plain Exception, the others ServerArchipelException.
 */
package obvatia.bl.webservices.wof;

import obvatia.bl.webservices.rest.IRestApiMgr;
import obvatia.dto.wof.request.IssueGarmentRequestDTO;
import obvatia.dto.wof.request.ProcessRequestDTO;
import obvatia.dto.wof.request.SecondaryIdCodeRequestDTO;
import obvatia.dto.wof.request.WOFBasicRequestDTO;
import obvatia.dto.wof.request.WOFConfigurationRequestDTO;
import obvatia.dto.wof.request.WOFLoginRequestDTO;
import obvatia.dto.wof.request.WorkOrderRequestDTO;
import obvatia.dto.wof.response.ProcessResponseDTO;
import obvatia.dto.wof.response.UniqueItemIssueResponseDTO;
import obvatia.dto.wof.response.WOFConfigurationResponseDTO;
import obvatia.dto.wof.response.WOFLoginResponseDTO;
import obvatia.dto.wof.response.WorkOrderResponseDTO;
import obvatia.exceptions.ServerArchipelException;

/**
 * Web services of the work order fulfillment module.
 */
public interface IWorkOrderFulfillmentMgr extends IRestApiMgr {
	WorkOrderResponseDTO scanWorkOrder(WorkOrderRequestDTO workOrderRequestDTO) throws ServerArchipelException;

	UniqueItemIssueResponseDTO doIssueGarment(IssueGarmentRequestDTO issueGarmentFromStockDTO)
			throws ServerArchipelException;

	ProcessResponseDTO doGenerateGarment(ProcessRequestDTO processRequestDTO) throws ServerArchipelException;

	ProcessResponseDTO doProcessScannedItem(ProcessRequestDTO processRequestDTO) throws ServerArchipelException;

	void doReleaseWorkOrderFromWorkstation(WOFBasicRequestDTO basicRequestDTO) throws ServerArchipelException;

	WOFLoginResponseDTO login(WOFLoginRequestDTO requestLogin) throws Exception;

	WOFConfigurationResponseDTO saveConfiguration(WOFConfigurationRequestDTO configurationRequestDTO)
			throws ServerArchipelException;

	/**
	 * Answers with a bare long instead of a response DTO.
	 */
	long doGenerateDeliveryNote(WOFBasicRequestDTO basicRequestDTO) throws Exception;

	UniqueItemIssueResponseDTO doValidateSecondaryIdCode(SecondaryIdCodeRequestDTO secondaryIdCodeRequestDTO)
			throws ServerArchipelException;
}
