/*
 * Declares the operations of the mat shipment list web services, on top of what IRestApiMgr
 * declares. They cover login and device configuration, and creating, reading, saving, completing,
 * closing and deleting lists. They also cover scanning carry units onto a list, receiving them all
 * at once or one by one, and loading business units, stockrooms, carry unit contents and printing
 * data. Each operation takes one request object, except loadBusinessUnitsAndStockrooms, which
 * takes none. Each answers with one response object and may throw ServerArchipelException.
 * MatShipmentListService has public methods with the same names and types.
 */
package obvatia.bl.webservices.msl;

import obvatia.bl.webservices.rest.IRestApiMgr;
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

/**
 * Web services of the mat shipment list module.
 */
public interface IMatShippmentListMgr extends IRestApiMgr {
	/**
	 * In MatShipmentListService an invalid workstation code is answered with an error code on the
	 * response, not with an exception.
	 */
	MSLLoginResponseDTO login(MSLLoginRequestDTO mslLoginRequestDTO) throws ServerArchipelException;

	MSLConfigurationResponseDTO saveConfiguration(MSLConfigurationRequestDTO configurationRequestDTO)
			throws ServerArchipelException;

	/**
	 * In MatShipmentListService the new list is open and its list number equals its ID.
	 */
	AddShipmentListMatResponseDTO addMatShipmentList(AddShipmentListMatRequestDTO addShipmentListMatDTO)
			throws ServerArchipelException;

	MatShipmentListResponseDTO getMatShipmentList(MatShipmentListRequestDTO mslRequestDTO)
			throws ServerArchipelException;

	MSLBusinessUnitsAndStockroomsReponseDTO loadBusinessUnitsAndStockrooms() throws ServerArchipelException;

	/**
	 * The method is spelled scanMatCartyUnit; callers and implementations must use that spelling.
	 */
	ScanMatCarryUnitResponseDTO scanMatCartyUnit(ScanMatCarryUnitRequestDTO request) throws ServerArchipelException;

	MslMatCarryUnitContentsResponseDTO loadMatCarryUnitContents(MSLMatForCarryUnitContentRequestDTO mslRequestDTO)
			throws ServerArchipelException;

	ShipmentListMatResponseDTO getMatShipmentListByID(ShipmentListMatRequestDTO request) throws ServerArchipelException;

	SaveMatShipmentListResponseDTO saveMatShipmentList(SaveMatShipmentListRequestDTO request)
			throws ServerArchipelException;

	/**
	 * In MatShipmentListService every carry unit of the list not yet received is received, and the
	 * response reports how many.
	 */
	ReceiveMatCarryUnitsResponseDTO receiveAllMatCarryUnits(ReceiveMatCarryUnitsRequestDTO request)
			throws ServerArchipelException;

	MSLBasicResponseDTO completeMatShipmentList(CompleteShipmentListRequestDTO request) throws ServerArchipelException;

	MSLBasicResponseDTO deleteMatShipmentList(DeleteMatShipmentListRequestDTO request) throws ServerArchipelException;

	/**
	 * In MatShipmentListService one scanned carry unit is handled per call, and the same request
	 * type can also undo a receipt.
	 */
	ReceiveOneByOneScanMatCarryUnitResponseDTO receiveScanMatCarryUnit(ReceiveOneByOneScanMatCarryUnitRequestDTO request)
			throws ServerArchipelException;

	MatShipmentListReceiveDataResponseDTO getMatShipmentListReceiveData(MatShipmentListReceiveDataRequestDTO request)
			throws ServerArchipelException;

	MSLPrintingInfoResponseDTO getPrintingInfo(MSLPrintingInfoRequestDTO request) throws ServerArchipelException;

	/**
	 * Takes a CloseShipmentListDTO rather than a request DTO like the other operations.
	 */
	MSLBasicResponseDTO closeShipmentList(CloseShipmentListDTO request) throws ServerArchipelException;
}
