/*
 * Declares the repair registration operations as a REST API manager. Each operation takes one
 * request DTO, answers with one response DTO and can throw ServerArchipelException. The operations
 * cover login and workstation configuration, reading a scanned residential item together with the
 * repair types and flags to choose from, registering and completing repairs, and printing labels.
 * They also cover changing flags and the residential charges monitor's customer list, repair list
 * and repair update.
 */
package obvatia.bl.webservices.rere;

import obvatia.bl.webservices.rest.IRestApiMgr;
import obvatia.dto.rere.reponse.REREBasicResponseDTO;
import obvatia.dto.rere.reponse.REREConfigurationResponseDTO;
import obvatia.dto.rere.reponse.REREGetAllFlagsResponseDTO;
import obvatia.dto.rere.reponse.REREGetAllRepairTypesResponseDTO;
import obvatia.dto.rere.reponse.REREGetCustomersForRCMResponseDTO;
import obvatia.dto.rere.reponse.REREGetResidentialChargesMonitorRepairsResponseDTO;
import obvatia.dto.rere.reponse.RERELoginResponseDTO;
import obvatia.dto.rere.reponse.REREProcessResidentialScanResponseDTO;
import obvatia.dto.rere.reponse.REREScanIDResponseDTO;
import obvatia.dto.rere.request.REREBasicRequestDTO;
import obvatia.dto.rere.request.REREConfigurationRequestDTO;
import obvatia.dto.rere.request.RERECreateResidentialRepairsRequestDTO;
import obvatia.dto.rere.request.REREGetAllFlagsRequestDTO;
import obvatia.dto.rere.request.REREGetAllRepairTypesRequestDTO;
import obvatia.dto.rere.request.REREGetResidentialChargesMonitorRepairsRequestDTO;
import obvatia.dto.rere.request.RERELoginRequestDTO;
import obvatia.dto.rere.request.REREPrintResidentialItemLabelRequestDTO;
import obvatia.dto.rere.request.REREProcessResidentialScanRequestDTO;
import obvatia.dto.rere.request.REREScanIDRequestDTO;
import obvatia.dto.rere.request.REREUpdateFlagsRequestDTO;
import obvatia.dto.rere.request.REREUpdateRepairForRCMRequestDTO;
import obvatia.exceptions.ServerArchipelException;

/**
 * Web services of the repair registration module.
 */
public interface IRepairRegistrationMgr extends IRestApiMgr {
	/**
	 * Login answers in its own response type, unlike the several write operations below that share
	 * the basic response.
	 */
	RERELoginResponseDTO login(RERELoginRequestDTO rereLoginRequestDTO) throws ServerArchipelException;

	REREConfigurationResponseDTO saveConfiguration(REREConfigurationRequestDTO configurationRequestDTO)
			throws ServerArchipelException;

	/**
	 * Looks up a residential item from the scanned ID carried in the request.
	 */
	REREScanIDResponseDTO scanResidentialID(REREScanIDRequestDTO scanIDRequestDTO) throws ServerArchipelException;

	REREGetAllRepairTypesResponseDTO getAllRepairTypes(REREGetAllRepairTypesRequestDTO getAllRepairTypesRequestDTO)
			throws ServerArchipelException;

	REREGetAllFlagsResponseDTO getAllFlags(REREGetAllFlagsRequestDTO getAllFlagsRequestDTO)
			throws ServerArchipelException;

	/**
	 * Registering repairs, printing a label, changing flags and the monitor update all answer
	 * REREBasicResponseDTO, which has no payload type of its own.
	 */
	REREBasicResponseDTO createResidentialRepairs(RERECreateResidentialRepairsRequestDTO requestDTO)
			throws ServerArchipelException;

	/**
	 * Processing a scan of a residential item has its own response type, unlike registering
	 * repairs.
	 */
	REREProcessResidentialScanResponseDTO processResidentialScan(REREProcessResidentialScanRequestDTO requestDTO)
			throws ServerArchipelException;

	REREBasicResponseDTO printResidentialItemLabel(REREPrintResidentialItemLabelRequestDTO requestDTO)
			throws ServerArchipelException;

	REREBasicResponseDTO updateResidentialItemFlags(REREUpdateFlagsRequestDTO requestDTO)
			throws ServerArchipelException;

	/**
	 * Takes only the basic request, since the customer list has no request parameters of its own.
	 */
	REREGetCustomersForRCMResponseDTO getResidentialChargesMonitorCustomers(REREBasicRequestDTO requestDTO)
			throws ServerArchipelException;

	REREGetResidentialChargesMonitorRepairsResponseDTO getResidentialChargesMonitorRepairs(REREGetResidentialChargesMonitorRepairsRequestDTO requestDTO)
			throws ServerArchipelException;

	REREBasicResponseDTO updateRepairForRCM(REREUpdateRepairForRCMRequestDTO requestDTO) throws ServerArchipelException;
}
