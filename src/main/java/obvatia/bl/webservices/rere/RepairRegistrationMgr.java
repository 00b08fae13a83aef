/*
 * Exposes repair-registration operations (login, configuration, scans, repair types, flags,
 * residential repairs, labels and charges-monitor data) as a Spring service. Every method passes
 * its request DTO unchanged to the rereService field and returns that service's response as it is.
 * The class-level @AbsTransactional wraps each call. Methods marked doCommit = true, such as
 * saveConfiguration and createResidentialRepairs, request a committing transaction, while the
 * lookups run under the class default. No method validates its input or catches
 * ServerArchipelException, so both reach the service or the caller unchanged.
 */
package obvatia.bl.webservices.rere;

import obvatia.bl.webservices.rest.RestApiMgr;
import obvatia.dal.AbsTransactional;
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

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

/**
 * TARGET_CLASS makes Spring build a class-based proxy for this bean, so injected callers reach it
 * through a subclass proxy rather than an interface proxy.
 */
@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class RepairRegistrationMgr extends RestApiMgr implements IRepairRegistrationMgr {
    
	/**
	 * Single collaborator behind every endpoint. This class holds no other state, so all behaviour
	 * and any validation live in that service.
	 */
	private RepairRegistrationService rereService;
	

	/**
	 * Login has no doCommit and runs under the class-level transaction settings.
	 */
	@Override
	public RERELoginResponseDTO login(RERELoginRequestDTO rereLoginRequestDTO) throws ServerArchipelException {
		return rereService.login(rereLoginRequestDTO);
	}

	/**
	 * Saving configuration is the only setup call that requests a commit; scanResidentialID,
	 * getAllRepairTypes and getAllFlags below do not.
	 */
	@Override
	@AbsTransactional(doCommit = true)
	public REREConfigurationResponseDTO saveConfiguration(REREConfigurationRequestDTO configurationRequestDTO)
			throws ServerArchipelException {
		return rereService.saveConfiguration(configurationRequestDTO);
	}

	@Override
	public REREScanIDResponseDTO scanResidentialID(REREScanIDRequestDTO scanIDRequestDTO)
			throws ServerArchipelException {
		return rereService.scanResidentialID(scanIDRequestDTO);
	}

	@Override
	public REREGetAllRepairTypesResponseDTO getAllRepairTypes(REREGetAllRepairTypesRequestDTO getAllRepairTypesRequestDTO)
			throws ServerArchipelException {
		return rereService.getAllRepairTypes(getAllRepairTypesRequestDTO);
	}

	@Override
	public REREGetAllFlagsResponseDTO getAllFlags(REREGetAllFlagsRequestDTO getAllFlagsRequestDTO)
			throws ServerArchipelException {
		return rereService.getAllFlags(getAllFlagsRequestDTO);
	}
	
	/**
	 * Creating repairs, processing scans, printing labels and updating flags or charges-monitor
	 * repairs all carry doCommit = true, so each requests a committing transaction when the
	 * service returns.
	 */
	@Override
	@AbsTransactional(doCommit = true)
	public REREBasicResponseDTO createResidentialRepairs(RERECreateResidentialRepairsRequestDTO requestDTO)
			throws ServerArchipelException {
		return rereService.createResidentialRepairs(requestDTO);
	}
	
	@Override
	@AbsTransactional(doCommit = true)
	public REREProcessResidentialScanResponseDTO processResidentialScan(REREProcessResidentialScanRequestDTO requestDTO)
			throws ServerArchipelException {
		return rereService.processResidentialScan(requestDTO);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public REREBasicResponseDTO printResidentialItemLabel(REREPrintResidentialItemLabelRequestDTO requestDTO)
			throws ServerArchipelException {
		return rereService.printResidentialItemLabel(requestDTO);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public REREBasicResponseDTO updateResidentialItemFlags(REREUpdateFlagsRequestDTO requestDTO)
			throws ServerArchipelException {
		return rereService.updateResidentialItemFlags(requestDTO);
	}

	/**
	 * The charges-monitor customer list takes only the basic request DTO, unlike the repairs query
	 * below, which has its own request type.
	 */
	@Override
	public REREGetCustomersForRCMResponseDTO getResidentialChargesMonitorCustomers(REREBasicRequestDTO requestDTO)
			throws ServerArchipelException {
		return rereService.getResidentialChargesMonitorCustomers(requestDTO);
	}

	@Override
	public REREGetResidentialChargesMonitorRepairsResponseDTO getResidentialChargesMonitorRepairs(REREGetResidentialChargesMonitorRepairsRequestDTO requestDTO)
			throws ServerArchipelException {
		return rereService.getResidentialChargesMonitorRepairs(requestDTO);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public REREBasicResponseDTO updateRepairForRCM(REREUpdateRepairForRCMRequestDTO requestDTO)
			throws ServerArchipelException {
		return rereService.updateRepairForRCM(requestDTO);
	}
}
