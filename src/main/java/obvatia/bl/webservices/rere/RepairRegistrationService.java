/*
 * Serves the repair registration app, taking user, employee, business unit and workstation from
 * the session of each call. Each call that starts from a scanned ID code first resolves it through
 * the same item validation look-up. When no item is found, the call puts ERR_RERE_001 in the
 * response rather than throwing. Repairs move through the two status constants:
 * createResidentialRepairs writes them as registered, processResidentialScan selects an item's
 * registered repairs and marks them completed, and the charges monitor methods then list and
 * update repairs per customer.
 */
package obvatia.bl.webservices.rere;

import obvatia.bl.GenericService;
import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.Employee;
import obvatia.bl.pwb.UniqueResidentialItemFlag;
import obvatia.bl.scan.RepairType;
import obvatia.bl.scan.ResidentialRepair;
import obvatia.dal.applicationaccess.IPDPrintQueue;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.garment.IPDFlag;
import obvatia.dal.pwb.IPDUniqueResidentialItem;
import obvatia.dal.pwb.IPDUniqueResidentialItemFlag;
import obvatia.dal.scan.IPDRepairType;
import obvatia.dal.scan.IPDRepairTypesPerBU;
import obvatia.dal.scan.IPDResidentialRepair;
import obvatia.dto.rere.REREFlagDTO;
import obvatia.dto.rere.UniqueResidentialItemValidationDTO;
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
import obvatia.server.ServerVersionCheckMgr;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The repair registration app: a residential item is scanned, repairs of it are registered and
 * later completed by a scan, its flags are kept and its label printed; the residential charges
 * monitor then reviews the repairs per customer before they are invoiced.
 */
@Service
public class RepairRegistrationService extends GenericService {

	/**
	 * Status a repair is created with; processResidentialScan completes only repairs still in this
	 * status.
	 */
	private static final int STATUS_REGISTERED = 0;

	/**
	 * Status processResidentialScan sets, together with the completed date.
	 */
	private static final int STATUS_COMPLETED = 1;

	/**
	 * Data access delegates for workstations, residential items and their flags, flags, repair
	 * types and their business unit links, repairs and the print queue.
	 */
	private IPDWorkstation pdWorkstation;
	private IPDUniqueResidentialItem pdUniqueResidentialItem;
	private IPDUniqueResidentialItemFlag pdUniqueResidentialItemFlag;
	private IPDFlag pdFlag;
	private IPDRepairType pdRepairType;
	private IPDRepairTypesPerBU pdRepairTypesPerBU;
	private IPDResidentialRepair pdResidentialRepair;
	private IPDPrintQueue pdPrintQueue;
	/**
	 * Supplies the server version returned at login.
	 */
	private ServerVersionCheckMgr serverVersionCheckMgr;

	/**
	 * Checks the workstation of the device and returns the user of the session and the server
	 * version.
	 */
	public RERELoginResponseDTO login(RERELoginRequestDTO request) throws ServerArchipelException {
		RERELoginResponseDTO response = new RERELoginResponseDTO();
		// A null workstation code skips the check, so the login succeeds without a workstation. An
		// unknown code ends the call with ERR_LOGIN_001 and no user data.
		if (request.getWorkstationCode() != null && !pdWorkstation.isWorkstationCodeValid(request.getWorkstationCode())) {
			response.setErrorCode("ERR_LOGIN_001");
			return response;
		}
		// User, business unit and server version all come from the server side, not from the
		// request.
		response.setSystemUser(getSession().getSysUserProfile().getName());
		response.setFullUserName(getSession().getSysUserProfile().getFullName());
		response.setBusinessUnitCode(getSession().getCurrentBusinessUnit().getCode());
		response.setServerVersion(serverVersionCheckMgr.getServerVersion(false, false));
		return response;
	}

	/**
	 * Registers the device's workstation as used now and returns its ID.
	 */
	public REREConfigurationResponseDTO saveConfiguration(REREConfigurationRequestDTO request) throws ServerArchipelException {
		REREConfigurationResponseDTO response = new REREConfigurationResponseDTO();
		Workstation workstation = (Workstation) pdWorkstation.getWorkstation(request.getWorkstationCode());
		// An unknown code returns ERR_CONFIG_001 before anything is written.
		if (workstation == null) {
			response.setErrorCode("ERR_CONFIG_001");
			return response;
		}
		// The workstation is stamped before the response is filled, so each successful
		// configuration marks it as used.
		pdWorkstation.updateDateLastUsed(workstation.getID());
		response.setWorkstationId(workstation.getID());
		response.setWorkstationDescription(workstation.getDescription());
		return response;
	}

	/**
	 * The scanned residential item with its flags and the repairs of its customer already done.
	 */
	public REREScanIDResponseDTO scanResidentialID(REREScanIDRequestDTO request) throws ServerArchipelException {
		REREScanIDResponseDTO response = new REREScanIDResponseDTO();
		UniqueResidentialItemValidationDTO item = pdUniqueResidentialItem.getResidentialItemValidation(request.getIdCode());
		// An item counts as found only with a positive ID. A null result and a zero or negative ID
		// both give ERR_RERE_001.
		if (item == null || item.getUniqueResidentialItemId() <= 0) {
			response.setErrorCode("ERR_RERE_001");
			return response;
		}
		response.setItem(item);
		response.setFlags(pdUniqueResidentialItemFlag.getAllUniqueResidentialItemFlagsForRERE(item.getUniqueResidentialItemId()));
		// Completed repairs are looked up by the item's customer ID rather than by the item ID.
		response.setCompletedRepairs(pdResidentialRepair.getAllCompletedRepairs(item.getCustomerId()));
		return response;
	}

	/**
	 * The repair types of the usage linked to the current business unit, or all of the usage when
	 * the business unit has none linked.
	 */
	public REREGetAllRepairTypesResponseDTO getAllRepairTypes(REREGetAllRepairTypesRequestDTO request) throws ServerArchipelException {
		REREGetAllRepairTypesResponseDTO response = new REREGetAllRepairTypesResponseDTO();
		long businessUnitID = getSession().getCurrentBusinessUnit().getID();
		// The choice depends only on whether the business unit has any linked repair types. With,
		// say, 3 links the per-unit list for the usage is returned even when it is empty, with no
		// fallback; with 0 links all types of the usage are returned.
		response.setRepairTypes(pdRepairTypesPerBU.getNoOfRepairTypesPerBU(businessUnitID) > 0
				? pdRepairTypesPerBU.getAllRepairTypesPerBusinessUnitAndUsage(businessUnitID, request.getUsage())
				: pdRepairType.getAllRepairTypesForUsage(request.getUsage()));
		return response;
	}

	/**
	 * Returns the same flag list whatever the request holds; the request is not read.
	 */
	public REREGetAllFlagsResponseDTO getAllFlags(REREGetAllFlagsRequestDTO request) throws ServerArchipelException {
		REREGetAllFlagsResponseDTO response = new REREGetAllFlagsResponseDTO();
		response.setFlags(pdFlag.getAllFlagsForRERE());
		return response;
	}

	/**
	 * Registers one repair per repair type on the item for its customer and location; the price is
	 * set on the residential charges monitor.
	 */
	public REREBasicResponseDTO createResidentialRepairs(RERECreateResidentialRepairsRequestDTO request) throws ServerArchipelException {
		REREBasicResponseDTO response = new REREBasicResponseDTO();
		UniqueResidentialItemValidationDTO item = pdUniqueResidentialItem.getResidentialItemValidation(request.getIdCode());
		// Repairs are written only for an item the validation look-up finds; otherwise nothing is
		// created.
		if (item == null || item.getUniqueResidentialItemId() <= 0) {
			response.setErrorCode("ERR_RERE_001");
			return response;
		}
		// One timestamp for the whole request, so all repairs of a call share the same repair
		// date.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// One repair is created per repair type ID, each with quantity 1, so two equal IDs give
		// two repairs. An empty ID list creates nothing and still returns a response without an
		// error code.
		for (Long repairTypeID : request.getRepairTypeIds()) {
			ResidentialRepair repair = new ResidentialRepair();
			// Customer and location are taken from the item, not from the request.
			repair.setCustomer(new Customer(item.getCustomerId()));
			repair.setLocationID(item.getLocationId());
			repair.setResidentialItemID(item.getUniqueResidentialItemId());
			repair.setRepairType(new RepairType(repairTypeID.longValue()));
			repair.setStatus(STATUS_REGISTERED);
			repair.setQuantity(1);
			repair.setRepairDate(now);
			// -1 when the session user has no employee, as getEmployeeID returns.
			repair.setEmployeeID(getEmployeeID());
			repair.setRemark(request.getRemark());
			pdResidentialRepair.create(repair);
		}
		return response;
	}

	/**
	 * Scanning a repaired item completes its registered repairs.
	 */
	public REREProcessResidentialScanResponseDTO processResidentialScan(REREProcessResidentialScanRequestDTO request) throws ServerArchipelException {
		REREProcessResidentialScanResponseDTO response = new REREProcessResidentialScanResponseDTO();
		UniqueResidentialItemValidationDTO item = pdUniqueResidentialItem.getResidentialItemValidation(request.getIdCode());
		if (item == null || item.getUniqueResidentialItemId() <= 0) {
			response.setErrorCode("ERR_RERE_001");
			return response;
		}
		SelectionCriteria sc = new SelectionCriteria();
		// Limits the selection to this item's repairs that are still in the registered status.
		sc.addCondition("residentialItem", 1, Long.valueOf(item.getUniqueResidentialItemId()), 9);
		sc.addCondition("status", 1, Integer.valueOf(STATUS_REGISTERED), 9);
		List<ResidentialRepair> repairs = pdResidentialRepair.getResidentialRepairDetails(sc);
		// One completion time is shared by all repairs closed by this scan.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		for (ResidentialRepair repair : repairs) {
			repair.setStatus(STATUS_COMPLETED);
			repair.setCompletedDate(now);
		}
		// The loaded repair objects are changed first, then written in one call with the session's
		// employee. An empty list is still passed on.
		pdResidentialRepair.updateResidentialRepairs(repairs, getEmployeeID());
		response.setItem(item);
		// The answer counts the repairs this scan completed: 2 registered repairs give 2, none
		// gives 0.
		response.setCompletedRepairs(repairs.size());
		return response;
	}

	/**
	 * Queues the label of the item for the workstation of the session.
	 */
	public REREBasicResponseDTO printResidentialItemLabel(REREPrintResidentialItemLabelRequestDTO request) throws ServerArchipelException {
		REREBasicResponseDTO response = new REREBasicResponseDTO();
		UniqueResidentialItemValidationDTO item = pdUniqueResidentialItem.getResidentialItemValidation(request.getIdCode());
		if (item == null || item.getUniqueResidentialItemId() <= 0) {
			response.setErrorCode("ERR_RERE_001");
			return response;
		}
		PrintQueue queue = new PrintQueue();
		queue.setBusinessUnit(getSession().getCurrentBusinessUnit());
		// The workstation comes from the session, not from the request.
		queue.setWorkstation(getSession().getWorkstation());
		queue.setUniqueItemID(item.getUniqueResidentialItemId());
		queue.setCustomer(new Customer(item.getCustomerId()));
		// At least one label is printed: a requested 0 or negative number gives 1, and a requested
		// 3 gives 3.
		queue.setNumberOfLabels(Math.max(request.getNumberOfLabels(), 1));
		queue.setPrintDate(new Date(System.currentTimeMillis()));
		pdPrintQueue.create(queue);
		return response;
	}

	/**
	 * Gives the item the selected flags (from today) and removes the ones deselected.
	 */
	public REREBasicResponseDTO updateResidentialItemFlags(REREUpdateFlagsRequestDTO request) throws ServerArchipelException {
		REREBasicResponseDTO response = new REREBasicResponseDTO();
		// No item validation happens here; the item ID is used as the request gives it.
		long itemID = request.getUniqueResidentialItemId();
		// Removal runs first and the present flags are read after it, so the check below sees the
		// flags that remain.
		pdUniqueResidentialItemFlag.removeUniqueResidentialItemFlags(itemID, request.getRemovedFlagIds());
		List<Long> present = new ArrayList<>();
		for (REREFlagDTO flag : pdUniqueResidentialItemFlag.getAllUniqueResidentialItemFlagsForRERE(itemID)) {
			present.add(flag.getId());
		}
		// Only flags the item does not already have are created, each starting today with its
		// remark as free text. A flag already present keeps its start date and text, since nothing
		// updates it.
		for (REREFlagDTO flag : request.getFlags()) {
			if (!present.contains(flag.getId())) {
				UniqueResidentialItemFlag itemFlag = new UniqueResidentialItemFlag(flag.getId());
				itemFlag.setUniqueResidentialItemID(itemID);
				itemFlag.setStartDate(new Date(System.currentTimeMillis()));
				itemFlag.setFreeText(flag.getRemark());
				pdUniqueResidentialItemFlag.create(itemFlag);
			}
		}
		return response;
	}

	/**
	 * Lists the monitor's customers; the request carries no filter that is read.
	 */
	public REREGetCustomersForRCMResponseDTO getResidentialChargesMonitorCustomers(REREBasicRequestDTO request) throws ServerArchipelException {
		REREGetCustomersForRCMResponseDTO response = new REREGetCustomersForRCMResponseDTO();
		response.setCustomers(pdResidentialRepair.getCustomerListForRCM());
		return response;
	}

	public REREGetResidentialChargesMonitorRepairsResponseDTO getResidentialChargesMonitorRepairs(
			REREGetResidentialChargesMonitorRepairsRequestDTO request) throws ServerArchipelException {
		REREGetResidentialChargesMonitorRepairsResponseDTO response = new REREGetResidentialChargesMonitorRepairsResponseDTO();
		// A zero or negative invoiced date passes null to the query instead of a converted date.
		Date invoicedDate = request.getInvoicedDate() > 0 ? ABSDateUtils.fromLongToDate(request.getInvoicedDate()) : null;
		response.setRepairs(pdResidentialRepair.getResidentialChargesMonitorRepairs(request.getCustomerId(), invoicedDate));
		return response;
	}

	public REREBasicResponseDTO updateRepairForRCM(REREUpdateRepairForRCMRequestDTO request) throws ServerArchipelException {
		REREBasicResponseDTO response = new REREBasicResponseDTO();
		// A negative status from the look-up answers ERR_RERE_002 and leaves the repair unchanged.
		// Any other status lets the request update the repair.
		if (pdResidentialRepair.getRepairStatus(request.getResidentialRepairId()) < 0) {
			response.setErrorCode("ERR_RERE_002");
			return response;
		}
		pdResidentialRepair.updateRepairForRCM(request);
		return response;
	}

	/**
	 * Returns -1 when no employee is linked to the session user. That value is written on created
	 * repairs and passed with completion updates.
	 */
	private long getEmployeeID() {
		Employee employee = getSession().getSysUserProfile().getEmployee();
		return employee != null ? employee.getID() : -1;
	}
}
