/*
 * Serves each pallet app request in one method that builds its response DTO, reports expected
 * refusals by setting an error code string on it rather than throwing, and returns it. scanInfo
 * resolves a code in a fixed order: sort position, then carry unit container, then mat (unique
 * item). Carry unit contents change through the contents data object, and each method that can
 * leave a carry unit empty then calls releaseWhenEmpty on that unit. fillPosition and
 * fillCarryUnit fill the ScanInfoResponseDTO shared by scanInfo and linkMatCarryUnitAndPosition:
 * first the position, then the carry unit on it and its contents.
 */
package obvatia.bl.webservices.pal;

import obvatia.bl.GenericService;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.MatCarryUnit;
import obvatia.bl.delivery.MatCarryUnitContents;
import obvatia.bl.delivery.MatSortPosition;
import obvatia.bl.delivery.MatSortPositionContents;
import obvatia.bl.scan.UniqueItemLink;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.delivery.IPDContainer;
import obvatia.dal.delivery.IPDMatCarryUnit;
import obvatia.dal.delivery.IPDMatCarryUnitContents;
import obvatia.dal.delivery.IPDMatSortPosition;
import obvatia.dal.delivery.IPDMatSortPositionContents;
import obvatia.dal.scan.IPDUniqueItem;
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
import obvatia.server.ServerVersionCheckMgr;
import obvatia.util.SelectionCriteria;

import org.springframework.stereotype.Service;

/**
 * The pallet management app: mat carry units (pallets) and the mats on them, filled, emptied,
 * merged and moved by scanning, put on the sort positions of clean mats and marked ready for
 * shipment.
 */
@Service
public class PalletManagementService extends GenericService {

	/**
	 * Values for scanType in ScanInfoResponseDTO, telling the app which kind of object the scanned
	 * code matched.
	 */
	private static final int SCAN_CARRY_UNIT = 1;

	private static final int SCAN_MAT = 2;

	private static final int SCAN_POSITION = 3;

	/**
	 * Values for usedByApp of a carry unit: USED_BY_PAL marks units created or claimed here,
	 * USED_BY_NO_APP marks units freed by releaseWhenEmpty.
	 */
	private static final int USED_BY_NO_APP = 0;

	private static final int USED_BY_PAL = 1;

	/**
	 * Data access objects; every read and write of workstations, containers, mats, carry units and
	 * sort positions in this class goes through them.
	 */
	private IPDWorkstation pdWorkstation;
	private IPDContainer pdContainer;
	private IPDUniqueItem pdUniqueItem;
	private IPDMatCarryUnit pdMatCarryUnit;
	private IPDMatCarryUnitContents pdMatCarryUnitContents;
	private IPDMatSortPosition pdMatSortPosition;
	private IPDMatSortPositionContents pdMatSortPositionContents;
	private ServerVersionCheckMgr serverVersionCheckMgr;

	/**
	 * Checks the workstation of the device and returns the user of the session and the server
	 * version.
	 */
	public PALLoginResponseDTO login(PALLoginRequestDTO request) throws ServerArchipelException {
		PALLoginResponseDTO response = new PALLoginResponseDTO();
		// A request without a workstation code skips the check; only a code that is present and
		// not valid gets ERR_LOGIN_001, before any session data is read.
		if (request.getWorkstationCode() != null && !pdWorkstation.isWorkstationCodeValid(request.getWorkstationCode())) {
			response.setErrorCode("ERR_LOGIN_001");
			return response;
		}
		// User and business unit come from the current session, not from the request.
		response.setSystemUser(getSession().getSysUserProfile().getName());
		response.setFullUserName(getSession().getSysUserProfile().getFullName());
		response.setBusinessUnitCode(getSession().getCurrentBusinessUnit().getCode());
		response.setServerVersion(serverVersionCheckMgr.getServerVersion(false, false));
		return response;
	}

	/**
	 * Registers the device's workstation as used now and returns its ID.
	 */
	public PALConfigurationResponseDTO saveConfiguration(PALConfigurationRequestDTO request) throws ServerArchipelException {
		PALConfigurationResponseDTO response = new PALConfigurationResponseDTO();
		Workstation workstation = (Workstation) pdWorkstation.getWorkstation(request.getWorkstationCode());
		// An unknown code gives ERR_CONFIG_001, and then no last-used date is written.
		if (workstation == null) {
			response.setErrorCode("ERR_CONFIG_001");
			return response;
		}
		pdWorkstation.updateDateLastUsed(workstation.getID());
		response.setWorkstationId(workstation.getID());
		response.setWorkstationDescription(workstation.getDescription());
		return response;
	}

	/**
	 * Tells whether the code is a sort position, a carry unit or a mat, with the carry unit
	 * concerned; a container scanned for the first time becomes a carry unit.
	 */
	public ScanInfoResponseDTO scanInfo(ScanInfoRequestDTO request) throws ServerArchipelException {
		ScanInfoResponseDTO response = new ScanInfoResponseDTO();
		// The position lookup comes first, so a code that matches both a sort position and a
		// container is reported as a position.
		MatSortPosition position = pdMatSortPosition.getMatSortPositionByIDCode(request.getIdCode());
		if (position != null) {
			response.setScanType(SCAN_POSITION);
			fillPosition(response, position);
			return response;
		}
		Container container = pdContainer.getContainerInfoForMatCarryUnitByIDCode(request.getIdCode());
		if (container != null) {
			// The first scan of a carry unit container creates its MatCarryUnit record marked as
			// used by PAL, so later calls that look the unit up by container ID find it; a
			// repeated scan leaves the existing record as it is.
			if (!pdMatCarryUnit.existsMatCarryUnitForContainerID(container.getID())) {
				MatCarryUnit unit = new MatCarryUnit();
				unit.setContainer(container);
				unit.setUsedByApp(USED_BY_PAL);
				pdMatCarryUnit.create(unit);
			}
			response.setScanType(SCAN_CARRY_UNIT);
			fillCarryUnit(response, container);
			return response;
		}
		// Reached only when the code is neither a position nor a container; an ID of zero or below
		// means no mat matched and gives ERR_PAL_001.
		long uniqueItemID = pdUniqueItem.getUniqueItemID(request.getIdCode(), false, false, true, true);
		if (uniqueItemID <= 0) {
			response.setErrorCode("ERR_PAL_001");
			return response;
		}
		response.setScanType(SCAN_MAT);
		response.setUniqueItemId(uniqueItemID);
		// A mat on no carry unit still gets SCAN_MAT and its ID, but no container fields or
		// contents.
		Container holder = pdMatCarryUnitContents.getMatCarryUnitForUniqueItemID(uniqueItemID);
		if (holder != null) {
			fillCarryUnit(response, holder);
		}
		return response;
	}

	/**
	 * Returns usage, loaded status and contents of the carry unit on the given container, or
	 * ERR_PAL_002 when the container has no carry unit record; contents are listed by container
	 * ID, as in every call of getAllConentsForMatCarryUnitID here.
	 */
	public ScanMatCarryUnitResponseDTO loadCarryUnitDetails(ScanMatCarryUnitRequestDTO request) throws ServerArchipelException {
		ScanMatCarryUnitResponseDTO response = new ScanMatCarryUnitResponseDTO();
		MatCarryUnit unit = pdMatCarryUnit.getMatCarryUnitBasedOnContainerID(request.getContainerId());
		if (unit == null) {
			response.setErrorCode("ERR_PAL_002");
			return response;
		}
		response.setUsage(unit.getUsage());
		response.setLoadedStatus(unit.getLoadedStatus());
		response.setContents(pdMatCarryUnitContents.getAllConentsForMatCarryUnitID(request.getContainerId()));
		return response;
	}

	/**
	 * Puts a scanned mat on the carry unit. A mat on another carry unit is not moved: the app is
	 * told which unit holds it and moves it with assignFromDifferentMatCarryUnit; a mat of another
	 * usage than the unit's goes through assignMatAndChangeUsage.
	 */
	public ScanMatForCarryUnitResponseDTO scanMatForCarryUnit(ScanMatForCarryUnitRequestDTO request) throws ServerArchipelException {
		ScanMatForCarryUnitResponseDTO response = new ScanMatForCarryUnitResponseDTO();
		// The code is resolved as in scanInfo; zero or below gives ERR_PAL_001 and nothing else is
		// set.
		long uniqueItemID = pdUniqueItem.getUniqueItemID(request.getIdCode(), false, false, true, true);
		if (uniqueItemID <= 0) {
			response.setErrorCode("ERR_PAL_001");
			return response;
		}
		response.setUniqueItemId(uniqueItemID);
		Container holder = pdMatCarryUnitContents.getMatCarryUnitForUniqueItemID(uniqueItemID);
		// Three outcomes: a mat already on this unit gives ERR_PAL_003 and no change; a mat on
		// another unit gives ERR_PAL_004 with that unit's ID and primary code, e.g. a mat held by
		// container 7 scanned for container 9 returns otherContainerId 7; a mat on no unit is
		// added. Only the last case writes, so this method never puts one mat on two units.
		if (holder != null && holder.getID() == request.getContainerId()) {
			response.setErrorCode("ERR_PAL_003");
		} else if (holder != null) {
			response.setErrorCode("ERR_PAL_004");
			response.setOtherContainerId(holder.getID());
			response.setOtherContainerIdCode(holder.getPrimaryID());
		} else {
			MatCarryUnitContents contents = new MatCarryUnitContents();
			contents.setContainer(new Container(request.getContainerId()));
			contents.setUniqueItem(new UniqueItemLink(uniqueItemID));
			pdMatCarryUnitContents.create(contents);
			response.setContents(pdMatCarryUnitContents.getAllConentsForMatCarryUnitID(request.getContainerId()));
		}
		return response;
	}

	/**
	 * Empties the carry unit, which is then free for any app and usage.
	 */
	public PALBasicResponseDTO removeAllMatsFromCarryUnit(RemoveAllMatsFromCarryUnitRequestDTO request) throws ServerArchipelException {
		PALBasicResponseDTO response = new PALBasicResponseDTO();
		// Release runs after the removal, when the contents check can find the unit empty.
		pdMatCarryUnitContents.removeAllMatsFromCarryUnit(request.getContainerId());
		releaseWhenEmpty(request.getContainerId());
		return response;
	}

	/**
	 * Moves all mats of one carry unit onto another of the same usage.
	 */
	public MergeMatCarryUnitResponseDTO mergeMatCarryUnit(MergeMatCarryUnitRequestDTO request) throws ServerArchipelException {
		MergeMatCarryUnitResponseDTO response = new MergeMatCarryUnitResponseDTO();
		// Both-empty is tested before usage, so two empty units of different usage get
		// ERR_PAL_005, not ERR_PAL_006. A source equal to the target is refused by
		// mergeMatCarryUnitCheckScannedCode, not here.
		if (pdMatCarryUnitContents.areBothContainersEmpty(request.getContainerIdFrom(), request.getContainerIdTo())) {
			response.setErrorCode("ERR_PAL_005");
		} else if (pdMatCarryUnit.areContainersUsedAndHaveDifferentUsage(request.getContainerIdFrom(), request.getContainerIdTo())) {
			response.setErrorCode("ERR_PAL_006");
		} else {
			pdMatCarryUnitContents.mergeMatCarryUnitContents(request.getContainerIdFrom(), request.getContainerIdTo());
			// Only the source can have become empty; the reply lists the target's contents after
			// the move.
			releaseWhenEmpty(request.getContainerIdFrom());
			response.setContents(pdMatCarryUnitContents.getAllConentsForMatCarryUnitID(request.getContainerIdTo()));
		}
		return response;
	}

	/**
	 * Removes the mat by its scanned code, not its unique item ID, frees the unit if that left it
	 * empty, and returns what remains, which may be an empty list.
	 */
	public RemoveMatFromCarryUnitResponseDTO removeMatFromCurrentMatCarryUnit(RemoveMatFromCarryUnitRequestDTO request) throws ServerArchipelException {
		RemoveMatFromCarryUnitResponseDTO response = new RemoveMatFromCarryUnitResponseDTO();
		pdMatCarryUnitContents.removeMatFromMatCarryUnitByIDCode(request.getContainerId(), request.getIdCode());
		releaseWhenEmpty(request.getContainerId());
		response.setContents(pdMatCarryUnitContents.getAllConentsForMatCarryUnitID(request.getContainerId()));
		return response;
	}

	/**
	 * Moves a mat from the carry unit that holds it onto the given one.
	 */
	public AssignFromDifferentCarryUnitResponseDTO assignFromDifferentMatCarryUnit(AssignFromDifferentCarryUnitRequestDTO request)
			throws ServerArchipelException {
		AssignFromDifferentCarryUnitResponseDTO response = new AssignFromDifferentCarryUnitResponseDTO();
		// The holder is read before the move, since afterwards the lookup would return the target;
		// it is the unit that may have been emptied. A mat on no unit gives a null holder and
		// nothing is released.
		Container holder = pdMatCarryUnitContents.getMatCarryUnitForUniqueItemID(request.getUniqueItemId());
		pdMatCarryUnitContents.assignUniqueItemToAnotherMatCarryUnit(request.getUniqueItemId(), request.getContainerId());
		if (holder != null) {
			releaseWhenEmpty(holder.getID());
		}
		response.setContents(pdMatCarryUnitContents.getAllConentsForMatCarryUnitID(request.getContainerId()));
		return response;
	}

	/**
	 * Gives the carry unit the usage of the scanned mat and puts the mat on it, taking it off any
	 * other carry unit.
	 */
	public AssignMatAndChangeUsageResponseDTO assignMatAndChangeUsage(AssignMatAndChangeUsageRequestDTO request) throws ServerArchipelException {
		AssignMatAndChangeUsageResponseDTO response = new AssignMatAndChangeUsageResponseDTO();
		MatCarryUnit unit = pdMatCarryUnit.getMatCarryUnitBasedOnContainerID(request.getContainerId());
		// An unknown container gives ERR_PAL_002 before anything is changed.
		if (unit == null) {
			response.setErrorCode("ERR_PAL_002");
			return response;
		}
		// The unit takes the requested usage and is claimed by PAL before the mat is placed,
		// whatever its previous usage or app.
		pdMatCarryUnit.changeMatCarryUnitUsedByAppAndUsage(unit.getID(), request.getUsage(), USED_BY_PAL);
		// Read before the mat is taken off, for the same reason as in
		// assignFromDifferentMatCarryUnit.
		Container holder = pdMatCarryUnitContents.getMatCarryUnitForUniqueItemID(request.getUniqueItemId());
		if (pdMatCarryUnitContents.existsMatCarryUnitContentsForUniqueItemID(request.getUniqueItemId())) {
			pdMatCarryUnitContents.removeMatFromExistingMatCarryUnit(request.getUniqueItemId());
		}
		MatCarryUnitContents contents = new MatCarryUnitContents();
		contents.setContainer(new Container(request.getContainerId()));
		contents.setUniqueItem(new UniqueItemLink(request.getUniqueItemId()));
		pdMatCarryUnitContents.create(contents);
		// Release runs after the new contents row exists, so when the mat was already on this same
		// unit the holder is the target, which is not empty and keeps its new usage.
		if (holder != null) {
			releaseWhenEmpty(holder.getID());
		}
		response.setContents(pdMatCarryUnitContents.getAllConentsForMatCarryUnitID(request.getContainerId()));
		return response;
	}

	/**
	 * Checks that the code scanned as merge target is another carry unit.
	 */
	public MergeCheckScannedCodeResponseDTO mergeMatCarryUnitCheckScannedCode(MergeCheckScannedCodeRequestDTO request) throws ServerArchipelException {
		MergeCheckScannedCodeResponseDTO response = new MergeCheckScannedCodeResponseDTO();
		Container container = pdContainer.getContainerInfoForMatCarryUnitByIDCode(request.getIdCode());
		// The scanned code must be a container with a carry unit record; an unknown code or a
		// container without one gives ERR_PAL_002.
		if (container == null || !pdMatCarryUnit.existsMatCarryUnitForContainerID(container.getID())) {
			response.setErrorCode("ERR_PAL_002");
		} else if (container.getID() == request.getContainerIdFrom()) {
			response.setErrorCode("ERR_PAL_007");
		} else {
			response.setContainerId(container.getID());
			response.setIdCode(container.getPrimaryID());
			// Emptiness is tested by the carry unit's own ID, found from the container ID; that
			// lookup follows the existence check above.
			response.setEmpty(!pdMatCarryUnitContents.existsContentsForMatCarryUnit(pdMatCarryUnit.getMatCarryUnitBasedOnContainerID(container.getID()).getID()));
		}
		return response;
	}

	/**
	 * Lists the positions that getAllMatSortPositions returns; no error code is set.
	 */
	public CleanMatSortPositionsResponseDTO loadCleanMatSortPositions(PALBasicRequestDTO request) throws ServerArchipelException {
		CleanMatSortPositionsResponseDTO response = new CleanMatSortPositionsResponseDTO();
		response.setPositions(pdMatSortPosition.getAllMatSortPositions());
		return response;
	}

	/**
	 * Marks all in one data call and returns a response with no error code; a failure surfaces
	 * only as ServerArchipelException.
	 */
	public PALBasicResponseDTO markAllReadyForShipment(PALBasicRequestDTO request) throws ServerArchipelException {
		pdMatSortPositionContents.markAllReadyForShipment();
		return new PALBasicResponseDTO();
	}

	public PALBasicResponseDTO markReadyForShipment(MarkReadyForShipmentRequestDTO request) throws ServerArchipelException {
		PALBasicResponseDTO response = new PALBasicResponseDTO();
		// Only a position that holds contents is marked; an empty position gives ERR_PAL_008 and
		// nothing is written.
		if (pdMatSortPositionContents.existsContentForMatSortPosition(request.getMatSortPositionId())) {
			pdMatSortPositionContents.markReadyForShipment(request.getMatSortPositionId());
		} else {
			response.setErrorCode("ERR_PAL_008");
		}
		return response;
	}

	/**
	 * Identifies a code for placing a carry unit: a sort position with its occupied flag, or a
	 * carry unit with the position it stands on, if any. Unlike scanInfo it never creates a carry
	 * unit, so a container without one gives ERR_PAL_001, as do an unknown code and a mat code.
	 */
	public ScanPositionResponseDTO scanPositionOrCarryUnit(ScanPositionRequestDTO request) throws ServerArchipelException {
		ScanPositionResponseDTO response = new ScanPositionResponseDTO();
		MatSortPosition position = pdMatSortPosition.getMatSortPositionByIDCode(request.getIdCode());
		if (position != null) {
			response.setPosition(true);
			response.setMatSortPositionId(position.getID());
			response.setDescription(position.getDescription());
			response.setOccupied(pdMatSortPositionContents.existsContentForMatSortPosition(position.getID()));
			return response;
		}
		Container container = pdContainer.getContainerInfoForMatCarryUnitByIDCode(request.getIdCode());
		if (container == null || !pdMatCarryUnit.existsMatCarryUnitForContainerID(container.getID())) {
			response.setErrorCode("ERR_PAL_001");
			return response;
		}
		response.setContainerId(container.getID());
		MatSortPosition current = pdMatSortPosition.getMatSortPositionForContainerID(container.getID());
		// A unit on no position returns only its container ID.
		if (current != null) {
			response.setMatSortPositionId(current.getID());
			response.setDescription(current.getDescription());
		}
		return response;
	}

	/**
	 * Puts the carry unit on the sort position, taking it off the position it was on.
	 */
	public ScanInfoResponseDTO linkMatCarryUnitAndPosition(LinkCarryUnitAndPositionRequestDTO request) throws ServerArchipelException {
		ScanInfoResponseDTO response = new ScanInfoResponseDTO();
		MatSortPosition position = pdMatSortPosition.getMatSortPositionByID(request.getMatSortPositionId());
		if (position == null) {
			response.setErrorCode("ERR_PAL_009");
			return response;
		}
		// An occupied position is refused with ERR_PAL_010 even when the unit on it is the one
		// being linked.
		if (pdMatSortPositionContents.existsContentForMatSortPosition(position.getID())) {
			response.setErrorCode("ERR_PAL_010");
			return response;
		}
		// Every position row of this container is removed first, so after the link the carry unit
		// stands on at most one position.
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("container", 1, Long.valueOf(request.getContainerId()), 9);
		for (MatSortPositionContents old : pdMatSortPositionContents.getCollection(sc)) {
			pdMatSortPositionContents.remove(old.getID());
		}
		MatSortPositionContents contents = new MatSortPositionContents();
		contents.setMatSortPosition(position);
		contents.setContainer(new Container(request.getContainerId()));
		pdMatSortPositionContents.create(contents);
		// The reply is built like a position scan; fillPosition now finds this container on the
		// position and adds its carry unit fields.
		response.setScanType(SCAN_POSITION);
		fillPosition(response, position);
		return response;
	}

	/**
	 * Sets the position ID and description, then, when a container stands on the position, the
	 * carry unit fields through fillCarryUnit.
	 */
	private void fillPosition(ScanInfoResponseDTO response, MatSortPosition position) throws ServerArchipelException {
		response.setMatSortPositionId(position.getID());
		response.setMatSortPosition(position.getDescription());
		Container container = pdMatSortPositionContents.getContainerForMatSortPositionID(position.getID());
		if (container != null) {
			fillCarryUnit(response, container);
		}
	}

	/**
	 * Container ID and code are always set; usage and loaded status only when a carry unit record
	 * exists for the container; contents are loaded by container ID either way.
	 */
	private void fillCarryUnit(ScanInfoResponseDTO response, Container container) throws ServerArchipelException {
		response.setContainerId(container.getID());
		response.setContainerIdCode(container.getPrimaryID());
		MatCarryUnit unit = pdMatCarryUnit.getMatCarryUnitBasedOnContainerID(container.getID());
		if (unit != null) {
			response.setUsage(unit.getUsage());
			response.setLoadedStatus(unit.getLoadedStatus());
		}
		response.setContents(pdMatCarryUnitContents.getAllConentsForMatCarryUnitID(container.getID()));
	}

	/**
	 * Frees an emptied carry unit for any app and usage.
	 */
	private void releaseWhenEmpty(long containerID) throws ServerArchipelException {
		// Does nothing when the container has no carry unit or the unit still holds mats. Callers
		// run it after their removal or move, since before it the unit would still show its old
		// contents.
		MatCarryUnit unit = pdMatCarryUnit.getMatCarryUnitBasedOnContainerID(containerID);
		if (unit != null && !pdMatCarryUnitContents.existsContentsForMatCarryUnit(unit.getID())) {
			pdMatCarryUnit.changeUsageAndUsedByAppWhenEmpty(unit.getID(), USED_BY_NO_APP, 0);
		}
	}
}
