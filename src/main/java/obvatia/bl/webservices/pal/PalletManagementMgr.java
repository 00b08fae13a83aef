/*
 * Exposes the pallet-management operations of IPalletManagementMgr as a Spring service. Each
 * method passes its request straight to palService and returns that service's response unchanged,
 * and any ServerArchipelException reaches the caller as thrown. The class carries
 * @AbsTransactional and a target-class scoped proxy, so calls arrive through the proxy. Eleven
 * methods add @AbsTransactional(doCommit = true), while login, loadCarryUnitDetails,
 * mergeMatCarryUnitCheckScannedCode, loadCleanMatSortPositions and scanPositionOrCarryUnit rely
 * only on the class-level annotation. The only field declared here is palService.
 */
package obvatia.bl.webservices.pal;

import obvatia.bl.webservices.rest.RestApiMgr;
import obvatia.dal.AbsTransactional;
import obvatia.dto.pal.request.AssignFromDifferentCarryUnitRequestDTO;
import obvatia.dto.pal.request.AssignMatAndChangeUsageRequestDTO;
import obvatia.dto.pal.request.LinkCarryUnitAndPositionRequestDTO;
import obvatia.dto.pal.request.MarkReadyForShipmentRequestDTO;
import obvatia.dto.pal.request.MergeCheckScannedCodeRequestDTO;
import obvatia.dto.pal.request.MergeMatCarryUnitRequestDTO;
import obvatia.dto.pal.request.PALBasicRequestDTO;
import obvatia.dto.pal.request.PALConfigurationRequestDTO;
import obvatia.dto.pal.request.PALLoginRequestDTO;
import obvatia.dto.pal.request.RemoveAllMatsFromCarryUnitRequestDTO;
import obvatia.dto.pal.request.RemoveMatFromCarryUnitRequestDTO;
import obvatia.dto.pal.request.ScanInfoRequestDTO;
import obvatia.dto.pal.request.ScanMatCarryUnitRequestDTO;
import obvatia.dto.pal.request.ScanMatForCarryUnitRequestDTO;
import obvatia.dto.pal.request.ScanPositionRequestDTO;
import obvatia.dto.pal.response.AssignFromDifferentCarryUnitResponseDTO;
import obvatia.dto.pal.response.AssignMatAndChangeUsageResponseDTO;
import obvatia.dto.pal.response.CleanMatSortPositionsResponseDTO;
import obvatia.dto.pal.response.MergeCheckScannedCodeResponseDTO;
import obvatia.dto.pal.response.MergeMatCarryUnitResponseDTO;
import obvatia.dto.pal.response.PALBasicResponseDTO;
import obvatia.dto.pal.response.PALConfigurationResponseDTO;
import obvatia.dto.pal.response.PALLoginResponseDTO;
import obvatia.dto.pal.response.RemoveMatFromCarryUnitResponseDTO;
import obvatia.dto.pal.response.ScanInfoResponseDTO;
import obvatia.dto.pal.response.ScanMatCarryUnitResponseDTO;
import obvatia.dto.pal.response.ScanMatForCarryUnitResponseDTO;
import obvatia.dto.pal.response.ScanPositionResponseDTO;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

/**
 * Pallet management layer; delegates all calls to the PalletManagementService.
 * 
 */
@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class PalletManagementMgr extends RestApiMgr implements IPalletManagementMgr {

	/**
	 * Single collaborator that every method forwards to; no method here assigns or replaces it.
	 */
	private PalletManagementService palService;

	/**
	 * Does no setup and does not assign palService; the no-argument form lets Spring create the
	 * bean behind its class-based proxy.
	 */
	public PalletManagementMgr() {
	}

	/**
	 * Runs without doCommit, unlike saveConfiguration below; whatever palService returns, null
	 * included, goes back to the caller as is.
	 */
	@Override
	public PALLoginResponseDTO login(PALLoginRequestDTO palLoginRequestDTO) throws ServerArchipelException {
		return palService.login(palLoginRequestDTO);
	}

	/**
	 * Marked to commit; if palService throws, no response is produced and the exception leaves
	 * this method unchanged.
	 */
	@Override
	@AbsTransactional(doCommit = true)
	public PALConfigurationResponseDTO saveConfiguration(PALConfigurationRequestDTO configurationRequestDTO)
			throws ServerArchipelException {
		return palService.saveConfiguration(configurationRequestDTO);
	}

	/**
	 * Marked doCommit = true, although loadCarryUnitDetails and scanPositionOrCarryUnit, which
	 * also return scan results, are not; linkMatCarryUnitAndPosition returns the same
	 * ScanInfoResponseDTO type.
	 */
	@Override
	@AbsTransactional(doCommit = true)
	public ScanInfoResponseDTO scanInfo(ScanInfoRequestDTO scanInfoRequest) throws ServerArchipelException {
		return palService.scanInfo(scanInfoRequest);
	}

	@Override
	public ScanMatCarryUnitResponseDTO loadCarryUnitDetails(ScanMatCarryUnitRequestDTO scanMatCarryUnitRequest)
			throws ServerArchipelException {
		return palService.loadCarryUnitDetails(scanMatCarryUnitRequest);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public ScanMatForCarryUnitResponseDTO scanMatForCarryUnit(ScanMatForCarryUnitRequestDTO scanMatForCarryUnitRequest)
			throws ServerArchipelException {
		return palService.scanMatForCarryUnit(scanMatForCarryUnitRequest);
	}

	/**
	 * Returns only the basic response type, the same one that markAllReadyForShipment and
	 * markReadyForShipment return.
	 */
	@Override
	@AbsTransactional(doCommit = true)
	public PALBasicResponseDTO removeAllMatsFromCarryUnit(
			RemoveAllMatsFromCarryUnitRequestDTO removeAllMatsFromCarryUnitRequest) throws ServerArchipelException {
		return palService.removeAllMatsFromCarryUnit(removeAllMatsFromCarryUnitRequest);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public MergeMatCarryUnitResponseDTO mergeMatCarryUnit(MergeMatCarryUnitRequestDTO mergeMatCarryUnitRequest)
			throws ServerArchipelException {
		return palService.mergeMatCarryUnit(mergeMatCarryUnitRequest);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public RemoveMatFromCarryUnitResponseDTO removeMatFromCurrentMatCarryUnit(
			RemoveMatFromCarryUnitRequestDTO removeMatFromCurrentMatCarryUnitRequest) throws ServerArchipelException {
		return palService.removeMatFromCurrentMatCarryUnit(removeMatFromCurrentMatCarryUnitRequest);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public AssignFromDifferentCarryUnitResponseDTO assignFromDifferentMatCarryUnit(
			AssignFromDifferentCarryUnitRequestDTO assignFromDifferentMatCarryUnitRequest)
			throws ServerArchipelException {
		return palService.assignFromDifferentMatCarryUnit(assignFromDifferentMatCarryUnitRequest);
	}

	@AbsTransactional(doCommit = true)
	public AssignMatAndChangeUsageResponseDTO assignMatAndChangeUsage(
			AssignMatAndChangeUsageRequestDTO assignMatAndChangeUsageRequestDTO) throws ServerArchipelException {
		return palService.assignMatAndChangeUsage(assignMatAndChangeUsageRequestDTO);
	}

	/**
	 * Runs without doCommit, while mergeMatCarryUnit, which takes a different request type,
	 * commits.
	 */
	@Override
	public MergeCheckScannedCodeResponseDTO mergeMatCarryUnitCheckScannedCode(MergeCheckScannedCodeRequestDTO request)
			throws ServerArchipelException {
		return palService.mergeMatCarryUnitCheckScannedCode(request);
	}

	/**
	 * Takes the generic PALBasicRequestDTO, as markAllReadyForShipment does, but runs without
	 * doCommit.
	 */
	@Override
	public CleanMatSortPositionsResponseDTO loadCleanMatSortPositions(PALBasicRequestDTO request)
			throws ServerArchipelException {
		return palService.loadCleanMatSortPositions(request);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public PALBasicResponseDTO markAllReadyForShipment(PALBasicRequestDTO request) throws ServerArchipelException {
		return palService.markAllReadyForShipment(request);
	}

	/**
	 * Takes its own request DTO, whereas markAllReadyForShipment above takes only the basic
	 * request; both commit.
	 */
	@Override
	@AbsTransactional(doCommit = true)
	public PALBasicResponseDTO markReadyForShipment(MarkReadyForShipmentRequestDTO markReadyForShipmentRequest)
			throws ServerArchipelException {
		return palService.markReadyForShipment(markReadyForShipmentRequest);
	}

	/**
	 * Runs without doCommit; the committing link between a carry unit and a position goes through
	 * linkMatCarryUnitAndPosition instead.
	 */
	@Override
	public ScanPositionResponseDTO scanPositionOrCarryUnit(ScanPositionRequestDTO scanPositionRequestDTO)
			throws ServerArchipelException {
		return palService.scanPositionOrCarryUnit(scanPositionRequestDTO);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public ScanInfoResponseDTO linkMatCarryUnitAndPosition(
			LinkCarryUnitAndPositionRequestDTO linkCarryUnitAndPositionrequestDTO) throws ServerArchipelException {
		return palService.linkMatCarryUnitAndPosition(linkCarryUnitAndPositionrequestDTO);
	}
}
