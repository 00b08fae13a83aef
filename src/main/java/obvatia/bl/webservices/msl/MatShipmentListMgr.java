/*
 * Exposes the MSL web service operations as a Spring service bean, and each method passes its
 * request DTO unchanged to the shared MatShipmentListService and returns that service's response
 * as is, so all business rules live in the service. The class carries @AbsTransactional, and the
 * nine operations that change data (saving configuration, adding, scanning, saving, receiving all
 * or one by one, completing, deleting and closing) also set doCommit = true. The seven lookups
 * (login, list, business units and stockrooms, carry unit contents, list by ID, receive data,
 * printing info) do not set it. TARGET_CLASS scoping means callers hold a class-based proxy rather
 * than the instance.
 */
package obvatia.bl.webservices.msl;

import obvatia.bl.webservices.rest.RestApiMgr;
import obvatia.dal.AbsTransactional;
import obvatia.dto.msl.reponse.AddShipmentListMatResponseDTO;
import obvatia.dto.msl.reponse.MSLBasicResponseDTO;
import obvatia.dto.msl.reponse.MSLBusinessUnitsAndStockroomsReponseDTO;
import obvatia.dto.msl.reponse.MSLConfigurationResponseDTO;
import obvatia.dto.msl.reponse.MSLLoginResponseDTO;
import obvatia.dto.msl.reponse.MSLPrintingInfoResponseDTO;
import obvatia.dto.msl.reponse.MatShipmentListReceiveDataResponseDTO;
import obvatia.dto.msl.reponse.MatShipmentListResponseDTO;
import obvatia.dto.msl.reponse.MslMatCarryUnitContentsResponseDTO;
import obvatia.dto.msl.reponse.ReceiveMatCarryUnitsResponseDTO;
import obvatia.dto.msl.reponse.ReceiveOneByOneScanMatCarryUnitResponseDTO;
import obvatia.dto.msl.reponse.SaveMatShipmentListResponseDTO;
import obvatia.dto.msl.reponse.ScanMatCarryUnitResponseDTO;
import obvatia.dto.msl.reponse.ShipmentListMatResponseDTO;
import obvatia.dto.msl.request.AddShipmentListMatRequestDTO;
import obvatia.dto.msl.request.CloseShipmentListDTO;
import obvatia.dto.msl.request.CompleteShipmentListRequestDTO;
import obvatia.dto.msl.request.DeleteMatShipmentListRequestDTO;
import obvatia.dto.msl.request.MSLConfigurationRequestDTO;
import obvatia.dto.msl.request.MSLLoginRequestDTO;
import obvatia.dto.msl.request.MSLMatForCarryUnitContentRequestDTO;
import obvatia.dto.msl.request.MSLPrintingInfoRequestDTO;
import obvatia.dto.msl.request.MatShipmentListReceiveDataRequestDTO;
import obvatia.dto.msl.request.MatShipmentListRequestDTO;
import obvatia.dto.msl.request.ReceiveMatCarryUnitsRequestDTO;
import obvatia.dto.msl.request.ReceiveOneByOneScanMatCarryUnitRequestDTO;
import obvatia.dto.msl.request.SaveMatShipmentListRequestDTO;
import obvatia.dto.msl.request.ScanMatCarryUnitRequestDTO;
import obvatia.dto.msl.request.ShipmentListMatRequestDTO;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

/**
 * Entry bean for webservices of MSL Module
 *
 */
@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class MatShipmentListMgr extends RestApiMgr implements IMatShippmentListMgr {

	/**
	 * The one collaborator shared by every operation; no method adds checks or handling around the
	 * call, so any ServerArchipelException from the service reaches the caller unchanged.
	 */
	private MatShipmentListService mslService;

	@Override
	public MSLLoginResponseDTO login(MSLLoginRequestDTO mslLoginRequestDTO) throws ServerArchipelException {
		return mslService.login(mslLoginRequestDTO);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public MSLConfigurationResponseDTO saveConfiguration(MSLConfigurationRequestDTO configurationRequestDTO)
			throws ServerArchipelException {
		return mslService.saveConfiguration(configurationRequestDTO);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public AddShipmentListMatResponseDTO addMatShipmentList(AddShipmentListMatRequestDTO addShipmentListMatDTO)
			throws ServerArchipelException {

		return mslService.addMatShipmentList(addShipmentListMatDTO);
	}

	@Override
	public MatShipmentListResponseDTO getMatShipmentList(MatShipmentListRequestDTO mslRequestDTO)
			throws ServerArchipelException {
		return mslService.getMatShipmentList(mslRequestDTO);
	}

	@Override
	public MSLBusinessUnitsAndStockroomsReponseDTO loadBusinessUnitsAndStockrooms() throws ServerArchipelException {
		return mslService.loadBusinessUnitsAndStockrooms();
	}

	/**
	 * The name scanMatCartyUnit is kept as it stands because it is the overridden interface method
	 * and the service method it calls, so a rename must change all three together.
	 */
	@Override
	@AbsTransactional(doCommit = true)
	public ScanMatCarryUnitResponseDTO scanMatCartyUnit(ScanMatCarryUnitRequestDTO request)
			throws ServerArchipelException {
		return mslService.scanMatCartyUnit(request);
	}

	/**
	 * Read-only lookup of a carry unit's contents, so it has no doCommit flag, like the other
	 * getters and loaders.
	 */
	@Override
	public MslMatCarryUnitContentsResponseDTO loadMatCarryUnitContents(
			MSLMatForCarryUnitContentRequestDTO mslRequestDTO) throws ServerArchipelException {
		return mslService.loadMatCarryUnitContents(mslRequestDTO);
	}

	@Override
	public ShipmentListMatResponseDTO getMatShipmentListByID(ShipmentListMatRequestDTO request)
			throws ServerArchipelException {
		return mslService.getMatShipmentListByID(request);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public SaveMatShipmentListResponseDTO saveMatShipmentList(SaveMatShipmentListRequestDTO request)
			throws ServerArchipelException {
		return mslService.saveMatShipmentList(request);
	}

	/**
	 * Receives every carry unit of a request in one call, while receiveScanMatCarryUnit below
	 * handles a single scanned unit; both commit.
	 */
	@Override
	@AbsTransactional(doCommit = true)
	public ReceiveMatCarryUnitsResponseDTO receiveAllMatCarryUnits(ReceiveMatCarryUnitsRequestDTO request)
			throws ServerArchipelException {
		return mslService.receiveAllMatCarryUnits(request);
	}

	/**
	 * Completing, deleting and closing a shipment list all return the shared MSLBasicResponseDTO
	 * rather than an operation-specific response.
	 */
	@Override
	@AbsTransactional(doCommit = true)
	public MSLBasicResponseDTO completeMatShipmentList(CompleteShipmentListRequestDTO request)
			throws ServerArchipelException {
		return mslService.completeMatShipmentList(request);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public MSLBasicResponseDTO deleteMatShipmentList(DeleteMatShipmentListRequestDTO request)
			throws ServerArchipelException {
		return mslService.deleteMatShipmentList(request);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public ReceiveOneByOneScanMatCarryUnitResponseDTO receiveScanMatCarryUnit(
			ReceiveOneByOneScanMatCarryUnitRequestDTO request) throws ServerArchipelException {
		return mslService.receiveScanMatCarryUnit(request);
	}

	@Override
	public MatShipmentListReceiveDataResponseDTO getMatShipmentListReceiveData(
			MatShipmentListReceiveDataRequestDTO request) throws ServerArchipelException {
		return mslService.getMatShipmentListReceiveData(request);
	}

	/**
	 * Printing info is fetched without doCommit, so it is grouped with the read operations.
	 */
	@Override
	public MSLPrintingInfoResponseDTO getPrintingInfo(MSLPrintingInfoRequestDTO request) throws ServerArchipelException {
		return mslService.getPrintingInfo(request);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public MSLBasicResponseDTO closeShipmentList(CloseShipmentListDTO request) throws ServerArchipelException {
		return mslService.closeShipmentList(request);
	}

}
