/*
 * Keeps a mat shipment list through its life. addMatShipmentList creates it open, numbered by its
 * own ID. scanMatCartyUnit adds carry units, keeping one line per container type whose shipped
 * quantity counts the units plus one detail per container, and marks each carry unit as used by
 * this app. The receive methods update the lines' received counts, and complete, close and delete
 * finish the list. Scan, save, complete, close and delete pass through loadOpenList and only set
 * an error code when the list is missing or not open; the two receive methods don't go through it.
 * Data errors come back as error codes on the response, while delegate failures pass up as
 * ServerArchipelException.
 */
package obvatia.bl.webservices.msl;

import obvatia.bl.GenericService;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.ContainerType;
import obvatia.bl.delivery.MatCarryUnit;
import obvatia.bl.delivery.ShipmentListMat;
import obvatia.bl.delivery.ShipmentListMatLine;
import obvatia.bl.delivery.ShipmentListMatLineDetail;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.delivery.IPDContainer;
import obvatia.dal.delivery.IPDMatCarryUnit;
import obvatia.dal.delivery.IPDMatCarryUnitContents;
import obvatia.dal.delivery.IPDShipmentListMat;
import obvatia.dal.delivery.IPDShipmentListMatLine;
import obvatia.dal.delivery.IPDShipmentListMatLineDetail;
import obvatia.dal.garment.IPDStockRoom;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dto.msl.MatCarryUnitScanDTO;
import obvatia.dto.msl.ShipmentListMatDTO;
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
import obvatia.server.ServerVersionCheckMgr;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The mat shipment list app: lists of mat carry units shipped from one business unit to another,
 * filled by scanning the carry units, then received (all at once or one by one), completed or
 * closed.
 */
@Service
public class MatShipmentListService extends GenericService {

	/**
	 * The only status loadOpenList accepts; set on every new list.
	 */
	private static final int STATUS_OPEN = 1;

	/**
	 * The type given to each line created by a scan.
	 */
	private static final int LINE_TYPE_CARRY_UNIT = 1;

	/**
	 * The usage written back to a list's carry units when the list is deleted.
	 */
	private static final int USED_BY_NO_APP = 0;

	/**
	 * The usage set on a carry unit once it is scanned onto a list.
	 */
	private static final int USED_BY_MSL = 2;

	private IPDWorkstation pdWorkstation;
	private IPDBusinessUnit pdBusinessUnit;
	private IPDStockRoom pdStockRoom;
	private IPDContainer pdContainer;
	private IPDMatCarryUnit pdMatCarryUnit;
	private IPDMatCarryUnitContents pdMatCarryUnitContents;
	private IPDShipmentListMat pdShipmentListMat;
	private IPDShipmentListMatLine pdShipmentListMatLine;
	private IPDShipmentListMatLineDetail pdShipmentListMatLineDetail;
	private ServerVersionCheckMgr serverVersionCheckMgr;

	/**
	 * Checks the workstation of the device and returns the user of the session and the server
	 * version.
	 */
	public MSLLoginResponseDTO login(MSLLoginRequestDTO request) throws ServerArchipelException {
		MSLLoginResponseDTO response = new MSLLoginResponseDTO();
		// The workstation code is optional: none skips the check, while an invalid one returns
		// only ERR_LOGIN_001, without user data.
		if (request.getWorkstationCode() != null && !pdWorkstation.isWorkstationCodeValid(request.getWorkstationCode())) {
			response.setErrorCode("ERR_LOGIN_001");
			return response;
		}
		// The user and business unit come from the calling session, so it needs a user profile and
		// a current business unit.
		response.setSystemUser(getSession().getSysUserProfile().getName());
		response.setFullUserName(getSession().getSysUserProfile().getFullName());
		response.setBusinessUnitCode(getSession().getCurrentBusinessUnit().getCode());
		response.setServerVersion(serverVersionCheckMgr.getServerVersion(false, false));
		return response;
	}

	/**
	 * Registers the device's workstation as used now and returns its ID.
	 */
	public MSLConfigurationResponseDTO saveConfiguration(MSLConfigurationRequestDTO request) throws ServerArchipelException {
		MSLConfigurationResponseDTO response = new MSLConfigurationResponseDTO();
		Workstation workstation = (Workstation) pdWorkstation.getWorkstation(request.getWorkstationCode());
		// An unknown workstation code returns ERR_CONFIG_001, and nothing is updated.
		if (workstation == null) {
			response.setErrorCode("ERR_CONFIG_001");
			return response;
		}
		// The workstation's last-used date is updated before its ID and description are returned.
		pdWorkstation.updateDateLastUsed(workstation.getID());
		response.setWorkstationId(workstation.getID());
		response.setWorkstationDescription(workstation.getDescription());
		return response;
	}

	/**
	 * Creates an open list; its number is its ID.
	 */
	public AddShipmentListMatResponseDTO addMatShipmentList(AddShipmentListMatRequestDTO request) throws ServerArchipelException {
		AddShipmentListMatResponseDTO response = new AddShipmentListMatResponseDTO();
		// Both business units must be positive IDs and must differ; e.g. shipping from 4 to 4
		// gives ERR_MSL_001 and no list is created.
		if (request.getShipByBusinessUnitId() <= 0 || request.getShipToBusinessUnitId() <= 0
				|| request.getShipByBusinessUnitId() == request.getShipToBusinessUnitId()) {
			response.setErrorCode("ERR_MSL_001");
			return response;
		}
		ShipmentListMat list = new ShipmentListMat();
		list.setShipByBusinessUnit(new BusinessUnit(request.getShipByBusinessUnitId()));
		list.setShipToBusinessUnit(new BusinessUnit(request.getShipToBusinessUnitId()));
		// A ship date of 0 or less means now.
		list.setShipDate(request.getShipDate() > 0 ? ABSDateUtils.fromLongToDate(request.getShipDate()) : new Date(System.currentTimeMillis()));
		list.setStatus(STATUS_OPEN);
		// The ID exists only after create, so the list is stored a second time to make its number
		// equal to its ID.
		pdShipmentListMat.create(list);
		list.setShipmentListNumber(list.getID());
		pdShipmentListMat.store(list);
		ShipmentListMatDTO dto = new ShipmentListMatDTO();
		dto.setId(list.getID());
		// The response is reloaded from the store by ID rather than built from the object in hand.
		response.setShipmentListMat(pdShipmentListMat.loadCreationInfo(dto));
		return response;
	}

	public MatShipmentListResponseDTO getMatShipmentList(MatShipmentListRequestDTO request) throws ServerArchipelException {
		MatShipmentListResponseDTO response = new MatShipmentListResponseDTO();
		response.setShipmentLists(pdShipmentListMat.getShipmentListMats(request));
		return response;
	}

	public MSLBusinessUnitsAndStockroomsReponseDTO loadBusinessUnitsAndStockrooms() throws ServerArchipelException {
		MSLBusinessUnitsAndStockroomsReponseDTO response = new MSLBusinessUnitsAndStockroomsReponseDTO();
		response.setBusinessUnits(pdBusinessUnit.getAllBusinessUnitsForMSL());
		response.setStockrooms(pdStockRoom.getAllStockroomsForMSL());
		return response;
	}

	/**
	 * Puts a scanned carry unit on an open list: one line per container type counts the units,
	 * one detail per unit; a unit already on another list is refused.
	 */
	public ScanMatCarryUnitResponseDTO scanMatCartyUnit(ScanMatCarryUnitRequestDTO request) throws ServerArchipelException {
		ScanMatCarryUnitResponseDTO response = new ScanMatCarryUnitResponseDTO();
		// Only an open list can be scanned onto; loadOpenList has already set the error code when
		// it returns null.
		ShipmentListMat list = loadOpenList(request.getShipmentListMatId(), response);
		if (list == null) {
			return response;
		}
		MatCarryUnitScanDTO scan = pdMatCarryUnit.getMatCarryUnitScanInfoForMSL(request);
		// An ID code that yields no scan info returns ERR_MSL_003.
		if (scan == null) {
			response.setErrorCode("ERR_MSL_003");
			return response;
		}
		// Looks for a list on which this container was already scanned, passing the session's user
		// name.
		ShipmentListMat other = pdShipmentListMat.getOtherShipmentListMatWhereContainerWasScanned(scan.getContainerId(),
				getSession().getSysUserProfile().getName());
		// A container already on a different list is refused with ERR_MSL_004, and that list's
		// number is returned.
		if (other != null && other.getID() != list.getID()) {
			response.setErrorCode("ERR_MSL_004");
			response.setOtherShipmentListNumber(other.getShipmentListNumber());
			return response;
		}
		// A repeat scan on the same list returns the scan info and writes nothing, so the unit is
		// not counted twice.
		if (other != null) {
			response.setMatCarryUnit(scan);
			return response;
		}
		// One line per container type: the first unit of a type creates it with quantity 1, and
		// each later one adds 1; e.g. the third unit of a type leaves quantity 3.
		ShipmentListMatLine line = pdShipmentListMatLine.getReceiveShipmentListMatLines(list.getID(), scan.getContainerTypeId());
		if (line == null) {
			line = new ShipmentListMatLine();
			line.setShipmentListMat(list);
			line.setType(LINE_TYPE_CARRY_UNIT);
			line.setContainerType(new ContainerType(scan.getContainerTypeId()));
			line.setQuantityShipped(1);
			pdShipmentListMatLine.create(line);
		} else {
			line.setQuantityShipped(line.getQuantityShipped() + 1);
			pdShipmentListMatLine.store(line);
		}
		// The detail links this container to the line; getCarryUnits and receiveAllMatCarryUnits
		// read the details back.
		ShipmentListMatLineDetail detail = new ShipmentListMatLineDetail();
		detail.setShipmentListMatLine(line);
		detail.setContainer(new Container(scan.getContainerId()));
		pdShipmentListMatLineDetail.create(detail);
		// The carry unit is marked as used by this app only after the line and detail are written.
		pdMatCarryUnit.updateMatCarryUnitUsageByApp(scan.getMatCarryUnitId(), USED_BY_MSL);
		response.setMatCarryUnit(scan);
		return response;
	}

	public MslMatCarryUnitContentsResponseDTO loadMatCarryUnitContents(MSLMatForCarryUnitContentRequestDTO request) throws ServerArchipelException {
		return pdMatCarryUnitContents.getMslMatCarryUnitContents(request.getContainerId());
	}

	public ShipmentListMatResponseDTO getMatShipmentListByID(ShipmentListMatRequestDTO request) throws ServerArchipelException {
		ShipmentListMatResponseDTO response = new ShipmentListMatResponseDTO();
		// loadForEditMode gives null for an unknown ID, and the response then carries null.
		response.setShipmentListMat(loadForEditMode(request.getShipmentListMatId()));
		return response;
	}

	/**
	 * Changes the header of an open list (business units, ship date).
	 */
	public SaveMatShipmentListResponseDTO saveMatShipmentList(SaveMatShipmentListRequestDTO request) throws ServerArchipelException {
		SaveMatShipmentListResponseDTO response = new SaveMatShipmentListResponseDTO();
		// Only an open list is saved; the changes come from the request as a whole, and the
		// response carries the list reloaded afterwards.
		if (loadOpenList(request.getShipmentListMatId(), response) == null) {
			return response;
		}
		pdShipmentListMat.updateMatShipmentListForMSL(request);
		response.setShipmentListMat(loadForEditMode(request.getShipmentListMatId()));
		return response;
	}

	/**
	 * Receives every carry unit of the list that is not received yet.
	 */
	public ReceiveMatCarryUnitsResponseDTO receiveAllMatCarryUnits(ReceiveMatCarryUnitsRequestDTO request) throws ServerArchipelException {
		ReceiveMatCarryUnitsResponseDTO response = new ReceiveMatCarryUnitsResponseDTO();
		// Counts each receive update made, summed over all lines.
		int received = 0;
		for (ShipmentListMatLine line : pdShipmentListMatLine.getAllShipmentListMatLineNotReceived(request.getShipmentListMatId())) {
			// The count to receive is read once per line, then one receive update runs per unit;
			// e.g. a line with 3 to receive gets 3 updates and adds 3 to the count.
			for (int n = pdShipmentListMatLine.getTotalNumberToReceive(line.getID()); n > 0; n--) {
				pdShipmentListMatLine.updateMatShipmentListLineForReceive(line.getID());
				received++;
			}
			// Then every detail of the line not yet received is flagged and stored; details
			// already received are not written again.
			for (ShipmentListMatLineDetail detail : pdShipmentListMatLineDetail.loadAll(line.getID())) {
				if (!detail.isReceived()) {
					detail.setReceived(true);
					pdShipmentListMatLineDetail.store(detail);
				}
			}
		}
		response.setNumberReceived(received);
		return response;
	}

	public MSLBasicResponseDTO completeMatShipmentList(CompleteShipmentListRequestDTO request) throws ServerArchipelException {
		MSLBasicResponseDTO response = new MSLBasicResponseDTO();
		// Only an open list is completed. Each of its carry units is updated for completion first,
		// and then the list is flagged with true, where close passes false.
		if (loadOpenList(request.getShipmentListMatId(), response) != null) {
			for (MatCarryUnit unit : getCarryUnits(request.getShipmentListMatId())) {
				pdMatCarryUnit.updateMatCarryUnitForComplete(unit.getID());
			}
			pdShipmentListMat.updateMatShipmentListMatForCloseOrComplete(request.getShipmentListMatId(), true);
		}
		return response;
	}

	/**
	 * Deletes an open list with its lines and frees its carry units.
	 */
	public MSLBasicResponseDTO deleteMatShipmentList(DeleteMatShipmentListRequestDTO request) throws ServerArchipelException {
		MSLBasicResponseDTO response = new MSLBasicResponseDTO();
		if (loadOpenList(request.getShipmentListMatId(), response) == null) {
			return response;
		}
		// The carry units are freed first because getCarryUnits finds them through the details,
		// which the next loop removes.
		for (MatCarryUnit unit : getCarryUnits(request.getShipmentListMatId())) {
			pdMatCarryUnit.updateMatCarryUnitUsageByApp(unit.getID(), USED_BY_NO_APP);
		}
		// For each line the details go before the line that owns them, and the list itself is
		// removed last.
		for (ShipmentListMatLine line : getLines(request.getShipmentListMatId())) {
			pdShipmentListMatLineDetail.removeAll(line.getID());
			pdShipmentListMatLine.removeShipmentListMatLine(line.getID(), line.getContainerType().getID());
		}
		pdShipmentListMat.remove(request.getShipmentListMatId());
		return response;
	}

	/**
	 * Receives (or, with undo, takes back) one scanned carry unit on the line of its container type.
	 */
	public ReceiveOneByOneScanMatCarryUnitResponseDTO receiveScanMatCarryUnit(ReceiveOneByOneScanMatCarryUnitRequestDTO request)
			throws ServerArchipelException {
		ReceiveOneByOneScanMatCarryUnitResponseDTO response = new ReceiveOneByOneScanMatCarryUnitResponseDTO();
		Container container = pdContainer.getcontainerForMSL(request.getIdCode());
		// No container, a container without a type, or no line of that type on the list all give
		// ERR_MSL_005.
		ShipmentListMatLine line = container == null || container.getContainerType() == null ? null
				: pdShipmentListMatLine.getReceiveShipmentListMatLines(request.getShipmentListMatId(), container.getContainerType().getID());
		if (line == null) {
			response.setErrorCode("ERR_MSL_005");
		} else if (request.isUndo()) {
			pdShipmentListMatLine.updateMatShipmentListLineForUndoReceive(line.getID());
		} else if (pdShipmentListMatLine.getTotalNumberToReceive(line.getID()) <= 0) {
			response.setErrorCode("ERR_MSL_006");
		} else {
			pdShipmentListMatLine.updateMatShipmentListLineForReceive(line.getID());
		}
		// The current lines are returned in every case, also after an error code.
		response.setLines(pdShipmentListMatLine.getShipmentListMatLinesForReceiveOneByOne(request.getShipmentListMatId()));
		return response;
	}

	public MatShipmentListReceiveDataResponseDTO getMatShipmentListReceiveData(MatShipmentListReceiveDataRequestDTO request)
			throws ServerArchipelException {
		MatShipmentListReceiveDataResponseDTO response = new MatShipmentListReceiveDataResponseDTO();
		response.setShipmentListMat(loadForEditMode(request.getShipmentListMatId()));
		response.setLines(pdShipmentListMatLine.getShipmentListMatLinesForReceiveOneByOne(request.getShipmentListMatId()));
		return response;
	}

	public MSLPrintingInfoResponseDTO getPrintingInfo(MSLPrintingInfoRequestDTO request) throws ServerArchipelException {
		return pdWorkstation.getPrintingInfoForMSL(request.getWorkstationId(), request.getWorkstationHostName(), request.getSiteShortDescription());
	}

	public MSLBasicResponseDTO closeShipmentList(CloseShipmentListDTO request) throws ServerArchipelException {
		MSLBasicResponseDTO response = new MSLBasicResponseDTO();
		// Works like completeMatShipmentList, but carry units are updated for close and the list
		// is flagged with false.
		if (loadOpenList(request.getShipmentListMatId(), response) != null) {
			for (MatCarryUnit unit : getCarryUnits(request.getShipmentListMatId())) {
				pdMatCarryUnit.updateMatCarryUnitForClose(unit.getID());
			}
			pdShipmentListMat.updateMatShipmentListMatForCloseOrComplete(request.getShipmentListMatId(), false);
		}
		return response;
	}

	/**
	 * Returns null for an unknown list; only a found list gets its carry units attached.
	 */
	private ShipmentListMatDTO loadForEditMode(long shipmentListMatId) throws ServerArchipelException {
		ShipmentListMatDTO list = pdShipmentListMat.getShipmentListMatForEditMode(shipmentListMatId);
		if (list != null) {
			list.setMatCarryUnits(pdMatCarryUnit.getMatCarryUnitsForMSL(shipmentListMatId));
		}
		return list;
	}

	/**
	 * The list when it exists and is open; otherwise the error code is set on the response.
	 */
	private ShipmentListMat loadOpenList(long shipmentListMatId, MSLBasicResponseDTO response) throws ServerArchipelException {
		// Looks the list up by SHIPMENTLISTMAT_ID and uses the first row.
		ArrayList<ShipmentListMat> lists = pdShipmentListMat.getCollection(criteria("SHIPMENTLISTMAT_ID", shipmentListMatId));
		if (lists.isEmpty()) {
			response.setErrorCode("ERR_MSL_002");
			return null;
		}
		// Any status other than open gives ERR_MSL_007.
		if (lists.get(0).getStatus() != STATUS_OPEN) {
			response.setErrorCode("ERR_MSL_007");
			return null;
		}
		return lists.get(0);
	}

	private List<ShipmentListMatLine> getLines(long shipmentListMatId) throws ServerArchipelException {
		return pdShipmentListMatLine.getCollection(criteria("SHIPMENTLISTMAT_ID", shipmentListMatId));
	}

	/**
	 * Collects carry units in line order, then detail order; a detail whose container has no carry
	 * unit is skipped. It only finds units while the details still exist.
	 */
	private List<MatCarryUnit> getCarryUnits(long shipmentListMatId) throws ServerArchipelException {
		List<MatCarryUnit> units = new ArrayList<>();
		for (ShipmentListMatLine line : getLines(shipmentListMatId)) {
			for (ShipmentListMatLineDetail detail : pdShipmentListMatLineDetail.loadAll(line.getID())) {
				MatCarryUnit unit = pdMatCarryUnit.getMatCarryUnitBasedOnContainerID(detail.getContainer().getID());
				if (unit != null) {
					units.add(unit);
				}
			}
		}
		return units;
	}

	/**
	 * One condition on column against id, built the same way as the other searches here; used for
	 * both lists and lines.
	 */
	private static SelectionCriteria criteria(String column, long id) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition(column, 1, Long.valueOf(id), 9);
		return sc;
	}
}
