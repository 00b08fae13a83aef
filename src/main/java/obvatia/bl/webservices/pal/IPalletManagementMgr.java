/*
 * Declares the pallet management operations as typed request and response pairs, each taking one
 * request DTO, returning one response DTO and letting failures surface as ServerArchipelException,
 * on top of whatever IRestApiMgr declares. The calls fall into a login and workstation
 * configuration step, scans that tell whether a code is a sort position, a carry unit or a mat,
 * changes to the mats on a carry unit, and placing carry units on sort positions and marking them
 * ready for shipment. Several calls share response types: removeAllMatsFromCarryUnit and both
 * shipment calls return PALBasicResponseDTO. linkMatCarryUnitAndPosition returns the same
 * ScanInfoResponseDTO as scanInfo, so a client can read both replies the same way.
 */
package obvatia.bl.webservices.pal;

import obvatia.bl.webservices.rest.IRestApiMgr;
import obvatia.dto.pal.request.AssignFromDifferentCarryUnitRequestDTO;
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

/**
 * Web services of the pallet management module.
 */
public interface IPalletManagementMgr extends IRestApiMgr {
	PALLoginResponseDTO login(PALLoginRequestDTO palLoginRequestDTO) throws ServerArchipelException;

	PALConfigurationResponseDTO saveConfiguration(PALConfigurationRequestDTO configurationRequestDTO)
			throws ServerArchipelException;

	ScanInfoResponseDTO scanInfo(ScanInfoRequestDTO scanInfoRequest) throws ServerArchipelException;

	ScanMatCarryUnitResponseDTO loadCarryUnitDetails(ScanMatCarryUnitRequestDTO scanMatCarryUnitRequest)
			throws ServerArchipelException;

	ScanMatForCarryUnitResponseDTO scanMatForCarryUnit(ScanMatForCarryUnitRequestDTO scanMatForCarryUnitRequest)
			throws ServerArchipelException;

	PALBasicResponseDTO removeAllMatsFromCarryUnit(RemoveAllMatsFromCarryUnitRequestDTO removeAllMatsFromCarryUnitRequest)
			throws ServerArchipelException;

	MergeMatCarryUnitResponseDTO mergeMatCarryUnit(MergeMatCarryUnitRequestDTO mergeMatCarryUnitRequest)
			throws ServerArchipelException;

	RemoveMatFromCarryUnitResponseDTO removeMatFromCurrentMatCarryUnit(RemoveMatFromCarryUnitRequestDTO removeMatFromCurrentMatCarryUnitRequest)
			throws ServerArchipelException;

	AssignFromDifferentCarryUnitResponseDTO assignFromDifferentMatCarryUnit(AssignFromDifferentCarryUnitRequestDTO assignFromDifferentMatCarryUnitRequest)
			throws ServerArchipelException;

	/**
	 * Has its own request and response types, separate from mergeMatCarryUnit, so a scanned merge
	 * target can be checked in one call and the merge made in another.
	 */
	MergeCheckScannedCodeResponseDTO mergeMatCarryUnitCheckScannedCode(MergeCheckScannedCodeRequestDTO request)
			throws ServerArchipelException;

	/**
	 * Both this call and markAllReadyForShipment take only the basic request type, with no
	 * call-specific request DTO.
	 */
	CleanMatSortPositionsResponseDTO loadCleanMatSortPositions(PALBasicRequestDTO request)
			throws ServerArchipelException;

	PALBasicResponseDTO markAllReadyForShipment(PALBasicRequestDTO request) throws ServerArchipelException;

	PALBasicResponseDTO markReadyForShipment(MarkReadyForShipmentRequestDTO markReadyForShipmentRequest)
			throws ServerArchipelException;

	ScanPositionResponseDTO scanPositionOrCarryUnit(ScanPositionRequestDTO scanPositionRequestDTO)
			throws ServerArchipelException;

	ScanInfoResponseDTO linkMatCarryUnitAndPosition(LinkCarryUnitAndPositionRequestDTO linkCarryUnitAndPositionrequestDTO)
			throws ServerArchipelException;
}
