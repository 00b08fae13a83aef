/*
 * Serves work order fulfillment devices and keeps one piece of shared state:
 * workstationPerWorkOrder maps a work order ID to the workstation holding it. doScanWorkOrder
 * fills that map, and updateIssueAtWorkstation and doGenerateDeliveryNote clear entries from it.
 * The issue calls never read it, so a hold only blocks other scans. All public calls except
 * doValidateSecondaryIdCode look up the workstation by its code and fail when the code is blank or
 * unknown. The four issue entry points all go through issue. It checks the line, picks or
 * generates an ID code, reserves one non-unique unit from either a receive-in-stock history or the
 * first matching stock reservation, and hands the rest to ScanService.
 */
package obvatia.bl.wof;

import obvatia.bl.GenericService;
import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.LabelPrinter;
import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.applicationaccess.WorkstationPrinter;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.ReceiveInStockHistory;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderLineEmblem;
import obvatia.bl.garment.WorkOrderLineModification;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.ScanService;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.applicationaccess.IPDLabelPrinter;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.applicationaccess.IPDWorkstationPrinter;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.dal.customer.IPDTransportArticle;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dal.garment.IPDLabelLayout;
import obvatia.dal.garment.IPDReceiveInStockHistory;
import obvatia.dal.garment.IPDStockReservationPerGrade;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.dal.garment.IPDWorkOrderLine;
import obvatia.dal.garment.IPDWorkOrderLineEmblem;
import obvatia.dal.plant.IPDPlantDepartment;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dto.wof.request.IssueGarmentRequestDTO;
import obvatia.dto.wof.request.ProcessRequestDTO;
import obvatia.dto.wof.request.SecondaryIdCodeRequestDTO;
import obvatia.dto.wof.request.WOFBasicRequestDTO;
import obvatia.dto.wof.request.WOFConfigurationRequestDTO;
import obvatia.dto.wof.request.WOFLoginRequestDTO;
import obvatia.dto.wof.request.WorkOrderLineEmblemInfoRequestDTO;
import obvatia.dto.wof.request.WorkOrderRequestDTO;
import obvatia.dto.wof.response.ProcessResponseDTO;
import obvatia.dto.wof.response.UniqueItemIssueResponseDTO;
import obvatia.dto.wof.response.WOFConfigurationResponseDTO;
import obvatia.dto.wof.response.WOFLoginResponseDTO;
import obvatia.dto.wof.response.WorkOrderFulfillmentEmblemDTO;
import obvatia.dto.wof.response.WorkOrderFulfillmentModificationDTO;
import obvatia.dto.wof.response.WorkOrderLineDTO;
import obvatia.dto.wof.response.WorkOrderResponseDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * The service behind the work order fulfillment devices: the login and configuration of their
 * workstation, the work order a workstation works on and its lines, the issue of garments (unique
 * items) from stock or from a receive-in-stock history to a line, the validation of secondary ID
 * codes and the delivery note of a work order.
 */
@Service
public class WorkOrderFulfillmentService extends GenericService {

	/** The status codes of completed and cancelled work orders. */
	private static final String STATUS_WO_COMPLETED = "30";

	private static final String STATUS_WO_CANCELLED = "40";

	/** The status code of a packed packing note. */
	private static final String PN_PACKED = "20";

	/** The ID code type of unique items. */
	private static final int ID_CODE_TYPE_ITEM = 1;

	/** The workstation working on each work order, by work order ID. */
	private final ConcurrentMap<Long, Long> workstationPerWorkOrder = new ConcurrentHashMap<>();

	private IPDWorkstation pdWorkstation;

	private IPDWorkstationPrinter pdWorkstationPrinter;

	private IPDLabelPrinter pdLabelPrinter;

	private IPDWorkOrder pdWorkOrder;

	private IPDWorkOrderLine pdWorkOrderLine;

	private IPDWorkOrderLineEmblem pdWorkOrderLineEmblem;

	private IPDLabelLayout pdLabelLayout;

	private IPDStockReservationPerGrade pdStockReservationPerGrade;

	private IPDReceiveInStockHistory pdReceiveInStockHistory;

	private IPDUniqueItem pdUniqueItem;

	private IPDDistributionPoint pdDistributionPoint;

	private IPDPackingNote pdPackingNote;

	private IPDPackingNoteLine pdPackingNoteLine;

	private IPDPlantDepartment pdPlantDepartment;

	private IPDTransportArticle pdTransportArticle;

	private ScanService scanService;

	private AppServerCache appServerCache;

	/**
	 * The workstation of the device, its business unit, whether labels can be printed there and the
	 * label printer used first.
	 */
	public WOFLoginResponseDTO login(WOFLoginRequestDTO requestLogin) throws ServerArchipelException {
		// Throws ServerArchipelException for a blank or unknown code before anything is built.
		Workstation workstation = getWorkstation(requestLogin.getWorkstationCode());
		WOFLoginResponseDTO response = new WOFLoginResponseDTO();
		response.setWorkstationID(workstation.getID());
		response.setWorkstationCode(workstation.getCode());
		response.setWorkstationDescription(workstation.getDescription());
		// A workstation without a business unit leaves the business unit ID and code unset in the
		// response.
		if (workstation.getBusinessUnit() != null) {
			// Reloads the business unit by ID so its code is available; the reference on the
			// workstation is only used for its ID.
			BusinessUnit businessUnit = genericLoadInfo(workstation.getBusinessUnit().getID(), BusinessUnit.class);
			response.setBusinessUnitID(businessUnit.getID());
			response.setBusinessUnitCode(businessUnit.getCode());
		}
		// Whether labels are printed is decided per workstation ID by the
		// WOFCodeAndNameLabelProcessing bean, fetched from Main on each call.
		response.setPrintLabels(Main.getBean(WOFCodeAndNameLabelProcessing.class).shouldPrintLabelLayout(workstation.getID()));
		// Is -1 when the workstation has no printers stored.
		response.setLabelPrinterID(getFirstLabelPrinterID(workstation));
		return response;
	}

	/**
	 * Makes the label printer the one the workstation prints on first, the others following in
	 * their order.
	 */
	public WOFConfigurationResponseDTO saveConfiguration(WOFConfigurationRequestDTO configurationRequestDTO) throws ServerArchipelException {
		Workstation workstation = getWorkstation(configurationRequestDTO.getWorkstationCode());
		LabelPrinter labelPrinter = genericLoadInfo(configurationRequestDTO.getLabelPrinterID(), LabelPrinter.class);
		List<WorkstationPrinter> printers = new ArrayList<>();
		// The chosen printer becomes a WorkstationPrinter whose ID is the label printer's ID, and
		// it goes first in the list.
		WorkstationPrinter chosen = new WorkstationPrinter();
		chosen.setID(labelPrinter.getID());
		chosen.setWorkstation(workstation);
		printers.add(chosen);
		// The stored printers follow in the order loadAll returns. The one whose ID equals the
		// chosen printer is skipped, so it never appears twice.
		for (WorkstationPrinter printer : pdWorkstationPrinter.loadAll(workstation.getID())) {
			if (printer.getID() != labelPrinter.getID()) {
				printers.add(printer);
			}
		}
		// Priorities are renumbered 1..n from list position. For example, stored A, B, C with B
		// chosen gives B=1, A=2, C=3.
		for (int i = 0; i < printers.size(); i++) {
			printers.get(i).setPriority((short) (i + 1));
		}
		// The whole reordered list is stored at once under the workstation ID.
		pdWorkstationPrinter.storeAll(workstation.getID(), printers);
		WOFConfigurationResponseDTO response = new WOFConfigurationResponseDTO();
		response.setWorkstationID(workstation.getID());
		response.setLabelPrinterID(labelPrinter.getID());
		response.setLabelPrinterCode(labelPrinter.getCode());
		response.setPrintLabels(Main.getBean(WOFCodeAndNameLabelProcessing.class).shouldPrintLabelLayout(workstation.getID()));
		return response;
	}

	/**
	 * Takes the outstanding work order with the number in the business unit of the workstation to
	 * the workstation (refused while another workstation works on it; the one the workstation had
	 * is released) and lists its lines still to fill.
	 */
	public WorkOrderResponseDTO doScanWorkOrder(WorkOrderRequestDTO workOrderRequestDTO) throws ServerArchipelException {
		Workstation workstation = getWorkstation(workOrderRequestDTO.getWorkstationCode());
		// Uses the workstation's business unit, falling back to the session's current one.
		long businessUnitID = workstation.getBusinessUnit() != null ? workstation.getBusinessUnit().getID() : getSession().getCurrentBusinessUnit().getID();
		// Work order numbers are looked up within that unit only; an ID of 0 or below means no
		// match.
		long workOrderID = pdWorkOrder.findWOByNumberAndBusinessUnit(workOrderRequestDTO.getWorkOrderNumber(), businessUnitID);
		if (workOrderID <= 0) {
			throw new ServerArchipelException("Work order " + workOrderRequestDTO.getWorkOrderNumber() + " does not exist");
		}
		WorkOrder workOrder = new WorkOrder(workOrderID);
		pdWorkOrder.loadDetailsForIssue(workOrder);
		// A work order without a status gives null, which passes the completed and cancelled
		// checks.
		String status = workOrder.getStatus() != null ? workOrder.getStatus().getCode() : null;
		// Refuses a status of "30" (completed) or "40" (cancelled), and any blocked work order.
		if (STATUS_WO_COMPLETED.equals(status) || STATUS_WO_CANCELLED.equals(status) || workOrder.isBlocked()) {
			throw new ServerArchipelException("Work order " + workOrder.getWorkOrderNumber() + " is completed, cancelled or blocked");
		}
		Long holder = workstationPerWorkOrder.get(workOrderID);
		// A rescan by the workstation that already holds the order is allowed.
		if (holder != null && holder.longValue() != workstation.getID()) {
			throw new ServerArchipelException("Work order " + workOrder.getWorkOrderNumber() + " is in process at another workstation");
		}
		// Drops every order this workstation held before, so a workstation holds at most one. For
		// example, if workstation 7 holds order 100 and scans 200, entry 100 goes and 200 maps to
		// 7.
		workstationPerWorkOrder.values().removeIf(id -> id.longValue() == workstation.getID());
		workstationPerWorkOrder.put(workOrderID, workstation.getID());

		WorkOrderResponseDTO response = new WorkOrderResponseDTO();
		response.setWorkOrderID(workOrderID);
		response.setWorkOrderNumber(workOrder.getWorkOrderNumber());
		if (workOrder.getCustomer() != null) {
			response.setCustomerNumber(workOrder.getCustomer().getNumber());
			response.setCustomerName(workOrder.getCustomer().getName());
		}
		response.setWearerEmploymentID(idOf(workOrder.getWearerEmployment()));
		response.setNeededDate(ABSDateUtils.fromDateToLong(workOrder.getNeededDate()));
		response.setRemark(workOrder.getRemark());
		// Today's date is passed to the label layout lookup of each line.
		Date today = Date.valueOf(LocalDate.now());
		List<WorkOrderLineDTO> lines = new ArrayList<>();
		for (WorkOrderLine line : pdWorkOrderLine.loadAll(workOrderID)) {
			// Only lines with something left to fill are listed. For example, 5 ordered, 3 filled
			// and 2 cancelled gives 0, so the line is skipped.
			if (openQuantity(line) > 0) {
				// Label layouts are only loaded when the work order has a wearer employment, that
				// is an ID above 0.
				lines.add(toDTO(line, idOf(workOrder.getWearerEmployment()) > 0, today));
			}
		}
		response.setWorkOrderLines(lines);
		return response;
	}

	/**
	 * Releases the work order from the workstation, so that another one may take it.
	 */
	public void updateIssueAtWorkstation(WOFBasicRequestDTO basicRequestDTO) throws ServerArchipelException {
		Workstation workstation = getWorkstation(basicRequestDTO.getWorkstationCode());
		// The two-argument remove only clears the entry while it maps to this workstation. A hold
		// by another workstation, or an unknown order ID, is left as it is.
		workstationPerWorkOrder.remove(basicRequestDTO.getWorkOrderID(), workstation.getID());
	}

	/**
	 * Issues a garment from stock to the line with the ID code (a new one when empty) and secondary
	 * ID code, and counts it on the emblems put on it.
	 */
	public UniqueItemIssueResponseDTO issueGarmentFromStock(IssueGarmentRequestDTO request) throws ServerArchipelException {
		// The same path as issueGarmentFromWOLP; whether the garment comes from a receive-in-stock
		// history depends only on the request's history ID being above 0.
		return issueGarment(request);
	}

	/**
	 * As issueGarmentFromStock, the garment taken from the receive-in-stock history.
	 */
	public UniqueItemIssueResponseDTO issueGarmentFromWOLP(IssueGarmentRequestDTO request) throws ServerArchipelException {
		return issueGarment(request);
	}

	/**
	 * Issues a garment with a new ID code from the non-unique stock to the line, its labels queued.
	 */
	public ProcessResponseDTO generateGarmentFromNotUniqueStock(ProcessRequestDTO request) throws ServerArchipelException {
		// A null ID code makes issue generate a new one. Labels count as not printed, so
		// ScanService gets false for them.
		return process(request, null, false);
	}

	/**
	 * Issues a garment with a new ID code from the receive-in-stock history to the line, its labels
	 * queued.
	 */
	public ProcessResponseDTO generateGarmentFromWOLP(ProcessRequestDTO request) throws ServerArchipelException {
		return process(request, null, false);
	}

	/**
	 * Issues the garment scanned (its label printed already) from the non-unique stock to the line.
	 */
	public ProcessResponseDTO processForIssueWONonPoolItemFromStock(ProcessRequestDTO request) throws ServerArchipelException {
		// The scanned code must not be blank. Labels count as already printed.
		return process(request, requireIdCode(request.getIdCode()), true);
	}

	/**
	 * Issues the garment scanned (its label printed already) from the receive-in-stock history to
	 * the line.
	 */
	public ProcessResponseDTO processScannedItemWOLP(ProcessRequestDTO request) throws ServerArchipelException {
		return process(request, requireIdCode(request.getIdCode()), true);
	}

	/**
	 * A packed delivery note of today for the work order to its distribution point (else the first
	 * active one of its customer), a line per product, size and finishing method with the
	 * quantities filled; the work order is released from the workstation.
	 *
	 * @return the ID of the delivery note
	 */
	public long doGenerateDeliveryNote(WOFBasicRequestDTO basicRequestDTO) throws ServerArchipelException {
		Workstation workstation = getWorkstation(basicRequestDTO.getWorkstationCode());
		// The work order comes from the ID in the request; whether this workstation holds it is
		// not checked.
		WorkOrder workOrder = genericLoadInfo(basicRequestDTO.getWorkOrderID(), WorkOrder.class);
		// Uses the work order's own distribution point, reloaded by ID. Otherwise it asks for the
		// first one of the customer, passing -1 when there is no customer.
		DistributionPoint distributionPoint = workOrder.getDistributionPoint() != null
				? genericLoadInfo(workOrder.getDistributionPoint().getID(), DistributionPoint.class)
				: pdDistributionPoint.getFirstDistributionPointOfCustomer(idOf(workOrder.getCustomer()), true);
		// Fails before anything is created when no distribution point is found.
		if (distributionPoint == null) {
			throw new ServerArchipelException("Work order " + workOrder.getWorkOrderNumber() + " has no distribution point to deliver to");
		}
		// The work order's business unit wins over the workstation's. The invoice unit also falls
		// back to this result.
		BusinessUnit businessUnit = workOrder.getBusinessUnit() != null ? workOrder.getBusinessUnit() : workstation.getBusinessUnit();
		Date today = Date.valueOf(LocalDate.now());
		PackingNote packingNote = new PackingNote();
		packingNote.setDistributionPoint(distributionPoint);
		packingNote.setDeliveryPoint(distributionPoint.getDeliveryPoint());
		packingNote.setDeliveryDate(today);
		packingNote.setOriginalDate(today);
		packingNote.setEndDateForUse(today);
		packingNote.setProductionDate(today);
		// The status ID is resolved from the cache for type "PN", code "20" and the session
		// locale.
		packingNote.setStatus(new Status(appServerCache.getStatusID("PN", PN_PACKED, getSession().getLocale())));
		// Uses the default plant department of the workstation's plant, or of -1 when it has no
		// plant.
		packingNote.setPlantDepartment(pdPlantDepartment.getDefaultPlantDepartment(idOf(workstation.getPlant())));
		packingNote.setTransportArticle((TransportArticle) pdTransportArticle.getDefaultTransportArticle());
		packingNote.setProcessBU(businessUnit);
		packingNote.setInvoiceBU(workOrder.getInvoiceBusinessUnit() != null ? workOrder.getInvoiceBusinessUnit() : businessUnit);
		packingNote.setInternalProcessingBU(businessUnit);
		packingNote.setEmployee(getSession().getSysUserProfile().getEmployee());
		packingNote.setRemark("Work order " + workOrder.getWorkOrderNumber());
		packingNote.setCleanReturn(false);
		packingNote.setOrigin(0);
		// The note is created and gets its ID before any line is built, so the lines can refer to
		// a stored note.
		packingNote.setID(pdPackingNote.create(packingNote));
		// Keyed on product, size and finishing IDs, with -1 for a missing size or finishing.
		// Insertion order keeps the note lines in the order they are first met.
		Map<String, PackingNoteLine> lines = new LinkedHashMap<>();
		for (WorkOrderLine line : pdWorkOrderLine.loadAll(workOrder.getID())) {
			// Lines with nothing filled, or without a product, add nothing to the note.
			if (line.getQuantityFilled() <= 0 || line.getProduct() == null) {
				continue;
			}
			// Lines with the same key share one note line. For example, two lines of product 10,
			// size 3 and no finishing, filled 2 and 1, both hit key "10/3/-1", so one note line
			// gets 2 and then 1 added.
			PackingNoteLine noteLine = lines.computeIfAbsent(idOf(line.getProduct()) + "/" + idOf(line.getSizeDefinition()) + "/" + idOf(line.getFinishingMethod()),
					k -> {
						PackingNoteLine newLine = new PackingNoteLine();
						newLine.setPackingNote(packingNote);
						newLine.setProduct(line.getProduct());
						newLine.setSizeDefinition(line.getSizeDefinition());
						newLine.setFinishingMethod(line.getFinishingMethod());
						newLine.setOrigin(1);
						return newLine;
					});
			// Delivered and to-be-delivered amounts rise by the same filled quantity.
			noteLine.setDeliveredAmount(noteLine.getDeliveredAmount() + line.getQuantityFilled());
			noteLine.setToBeDeliveredAmount(noteLine.getToBeDeliveredAmount() + line.getQuantityFilled());
		}
		for (PackingNoteLine noteLine : lines.values()) {
			// Note lines are only stored after every work order line has been added up.
			pdPackingNoteLine.create(noteLine);
		}
		// Releases the hold only when it belongs to this workstation.
		workstationPerWorkOrder.remove(workOrder.getID(), workstation.getID());
		return packingNote.getID();
	}

	/**
	 * Valid when the secondary ID code is on no garment other than the one with the ID code.
	 */
	public UniqueItemIssueResponseDTO doValidateSecondaryIdCode(SecondaryIdCodeRequestDTO request) throws ServerArchipelException {
		UniqueItemIssueResponseDTO response = new UniqueItemIssueResponseDTO();
		response.setIdCode(request.getIdCode());
		response.setSecondaryIdCode(request.getSecondaryIdCode());
		// A blank ID code gives -1 without a lookup. The two lookups here differ only in their
		// last flag.
		long uniqueItemID = isEmpty(request.getIdCode()) ? -1 : pdUniqueItem.getUniqueItemID(request.getIdCode(), false, false, true, false);
		response.setUniqueItemID(uniqueItemID);
		// A blank secondary code returns early with a message and without setting valid.
		if (isEmpty(request.getSecondaryIdCode())) {
			response.setMessage("No secondary ID code");
			return response;
		}
		long holderID = pdUniqueItem.getUniqueItemID(request.getSecondaryIdCode(), false, false, true, true);
		// Valid when no garment has the code, or only the garment of the ID code has it. For
		// example, if the ID code is item 55, a holder of 55 is valid and a holder of 60 is not.
		response.setValid(holderID <= 0 || holderID == uniqueItemID);
		if (!response.isValid()) {
			response.setMessage("The secondary ID code " + request.getSecondaryIdCode() + " is in use by another garment");
		}
		return response;
	}

	private UniqueItemIssueResponseDTO issueGarment(IssueGarmentRequestDTO request) throws ServerArchipelException {
		WorkOrderLine line = loadLine(request.getWorkOrderLineID());
		// The ID code may be blank, in which case a new one is generated. Labels always count as
		// not printed here.
		Issued issued = issue(request.getWorkstationCode(), line, request.getIdCode(), request.getSecondaryIdCode(), request.getQualityGradeID(),
				request.getCodeLabelLayoutID(), request.getNameLabelLayoutID(), request.getReceiveInStockHistoryID(), false);
		if (request.getEmblems() != null && !request.getEmblems().isEmpty()) {
			// Quantities are summed per emblem line ID, so duplicate entries merge. For example,
			// two entries for emblem 8 with 1 and 2 give 3.
			Map<Long, Integer> quantities = request.getEmblems().stream().collect(
					Collectors.toMap(WorkOrderLineEmblemInfoRequestDTO::getWorkOrderLineEmblemID, WorkOrderLineEmblemInfoRequestDTO::getQuantity, Integer::sum));
			List<WorkOrderLineEmblem> emblems = pdWorkOrderLineEmblem.loadAll(line.getID());
			// Emblems of the line that are missing from the request get 0 added. Requested IDs
			// that are not on the line are ignored.
			for (WorkOrderLineEmblem emblem : emblems) {
				emblem.setQtyIssued(emblem.getQtyIssued() + quantities.getOrDefault(emblem.getID(), 0));
			}
			// All emblems of the line are stored back, not only the changed ones.
			pdWorkOrderLineEmblem.storeAll(line.getID(), emblems, false);
		}
		UniqueItemIssueResponseDTO response = new UniqueItemIssueResponseDTO();
		response.setUniqueItemID(issued.uniqueItemID);
		response.setIdCode(issued.idCode);
		response.setSecondaryIdCode(request.getSecondaryIdCode());
		response.setValid(true);
		// Worked out from the line as loaded before the issue, plus the one garment, rather than
		// reread.
		response.setQuantityFilled(line.getQuantityFilled() + 1);
		response.setPrintQueueIDs(issued.printQueueIDs);
		return response;
	}

	private ProcessResponseDTO process(ProcessRequestDTO request, String idCode, boolean labelsPrinted) throws ServerArchipelException {
		WorkOrderLine line = loadLine(request.getWorkOrderLineID());
		// No secondary ID code is passed on this path.
		Issued issued = issue(request.getWorkstationCode(), line, idCode, null, request.getQualityGradeID(), request.getCodeLabelLayoutID(),
				request.getNameLabelLayoutID(), request.getReceiveInStockHistoryID(), labelsPrinted);
		ProcessResponseDTO response = new ProcessResponseDTO();
		response.setWorkOrderLineID(line.getID());
		response.setUniqueItemID(issued.uniqueItemID);
		response.setIdCode(issued.idCode);
		response.setQuantityFilled(line.getQuantityFilled() + 1);
		response.setPrintQueueIDs(issued.printQueueIDs);
		return response;
	}

	/**
	 * Issues one garment with the ID code (a new one of the business unit when empty) to the line of
	 * a wearer's work order, from the receive-in-stock history (above 0, which counts it checked out)
	 * or else from the stock of the processing stock room in the grade (the line's when 0 or lower),
	 * its labels queued on the first printer of the workstation unless printed already.
	 */
	private Issued issue(String workstationCode, WorkOrderLine line, String idCode, String secondaryIdCode, long qualityGradeID, long codeLabelLayoutID,
			long nameLabelLayoutID, long receiveInStockHistoryID, boolean labelsPrinted) throws ServerArchipelException {
		Workstation workstation = getWorkstation(workstationCode);
		// Uses the quantities of the line as loaded by the caller.
		if (openQuantity(line) <= 0) {
			throw new ServerArchipelException("Work order line " + line.getID() + " is filled");
		}
		WorkOrder workOrder = genericLoadInfo(line.getWorkOrder().getID(), WorkOrder.class);
		// Only work orders with a wearer employment, an ID above 0, can be issued to.
		if (idOf(workOrder.getWearerEmployment()) <= 0) {
			throw new ServerArchipelException("Work order " + workOrder.getWorkOrderNumber() + " is not of a wearer");
		}
		BusinessUnit businessUnit = genericLoadInfo(workOrder.getBusinessUnit() != null ? workOrder.getBusinessUnit().getID() : getSession().getCurrentBusinessUnit().getID(),
				BusinessUnit.class);
		// A blank code gets a new one of the business unit with ID code type 1.
		String code = isEmpty(idCode) ? scanService.generateIdCodeBU(ID_CODE_TYPE_ITEM, businessUnit.getID(), businessUnit.getCode()) : idCode;
		// Any code already on a unique item is refused, including a generated one.
		if (pdUniqueItem.getUniqueItemID(code, false, false, true, true) > 0) {
			throw new ServerArchipelException("The ID code " + code + " is in use");
		}
		ArrayList<StockReservationPerGrade> reservations = new ArrayList<>();
		long locationID = -1;
		ReceiveInStockHistory history = null;
		if (receiveInStockHistoryID > 0) {
			history = genericLoadInfo(receiveInStockHistoryID, ReceiveInStockHistory.class);
			// Refused when the history is marked fully checked out, when its checked-out count has
			// reached its quantity, or when it has no stock reservation.
			if (history.isCheckedOutCompletely() || history.getQuantityCheckedOut() >= history.getQuantity() || history.getStockReservationPerGrade() == null) {
				throw new ServerArchipelException("Nothing is left to issue of the goods received " + receiveInStockHistoryID);
			}
			StockReservationPerGrade srg = genericLoadInfo(history.getStockReservationPerGrade().getID(), StockReservationPerGrade.class);
			// Exactly one non-unique unit is ordered from the reservation.
			srg.setQtyNonUniqueOrdered(1);
			reservations.add(srg);
			locationID = idOf(history.getStockRoomLocation());
			// The history's stock room location and grade replace the grade passed in.
			qualityGradeID = idOf(history.getQualityGrade());
		} else {
			// The requested grade wins; otherwise the line's requested grade is used. A value of 0
			// or below means any grade matches.
			long gradeID = qualityGradeID > 0 ? qualityGradeID : idOf(line.getRequestedGrade());
			for (Object found : pdStockReservationPerGrade.getMixedStockReservationsPerGrade(idOf(workOrder.getProcessingStockRoom()), idOf(line.getProduct()),
					idOf(line.getSizeDefinition()), workOrder.isCustomerOwned(), false, idOf(workOrder.getCustomer()), 0, -1, false, line.getID())) {
				StockReservationPerGrade srg = (StockReservationPerGrade) found;
				// Takes the first reservation that has non-unique stock and a matching grade, then
				// stops. When none matches, reservations stays empty and the grade stays as given.
				if (srg.getQtyNonUnique() > 0 && (gradeID <= 0 || idOf(srg.getQualityGrade()) == gradeID)) {
					srg.setQtyNonUniqueOrdered(1);
					reservations.add(srg);
					qualityGradeID = idOf(srg.getQualityGrade());
					break;
				}
			}
		}
		// One argument is true exactly when neither a code nor a name layout is given. The
		// workstation's first label printer and the labelsPrinted flag are passed along with the
		// code.
		List<PrintQueue> queued = scanService.issueNonPoolItemFromStockWO(0, idOf(workOrder.getRoute()), idOf(line.getWearerInventory()), line.getID(),
				workOrder.getID(), idOf(workOrder.getWearerEmployment()), businessUnit.getID(), true, idOf(line.getReasonCode()), idOf(line.getRequestedGrade()),
				qualityGradeID, 0, 0, 0, 0, false, line.isSalesItem(), workOrder.isCustomerOwned(), false, false, null, null, 1, secondaryIdCode, null,
				codeLabelLayoutID, nameLabelLayoutID, codeLabelLayoutID <= 0 && nameLabelLayoutID <= 0, false, 0, false, 0, null, null, null, reservations, false,
				false, -1, locationID, null, 0, -1, getFirstLabelPrinterID(workstation), code, null, -1, labelsPrinted);
		// The history is counted only after the issue call returns. For example, quantity 3 with 2
		// checked out becomes 3, which marks it fully checked out.
		if (history != null) {
			history.setQuantityCheckedOut(history.getQuantityCheckedOut() + 1);
			history.setCheckedOutCompletely(history.getQuantityCheckedOut() >= history.getQuantity());
			pdReceiveInStockHistory.storeInfo(history);
		}
		Issued issued = new Issued();
		issued.idCode = code;
		// The unique item is looked up again by code after the issue, with the last flag false.
		issued.uniqueItemID = pdUniqueItem.getUniqueItemID(code, false, false, true, false);
		// The first element of the returned list is dropped; the IDs of the rest are reported.
		issued.printQueueIDs = queued.subList(1, queued.size()).stream().map(PersistentObject::getID).collect(Collectors.toList());
		return issued;
	}

	private WorkOrderLineDTO toDTO(WorkOrderLine line, boolean ofWearer, Date today) throws ServerArchipelException {
		WorkOrderLineDTO dto = new WorkOrderLineDTO();
		dto.setWorkOrderLineID(line.getID());
		dto.setProductID(idOf(line.getProduct()));
		dto.setSizeDefinitionID(idOf(line.getSizeDefinition()));
		dto.setFinishingMethodID(idOf(line.getFinishingMethod()));
		dto.setQualityGradeID(idOf(line.getRequestedGrade()));
		dto.setQuantityOrdered(line.getQuantityOrdered());
		dto.setQuantityFilled(line.getQuantityFilled());
		dto.setQuantityCancelled(line.getQuantityCancelled());
		dto.setCodeUniquely(line.isCodeUniquely());
		dto.setSalesItem(line.isSalesItem());
		dto.setInstructions(line.getInstructions());
		// Wearer work orders get their code and name label layouts for today. Other work orders
		// get an empty list.
		dto.setLabelLayouts(ofWearer ? pdLabelLayout.getCodeNameLabelLayoutForIssueGarmentWorkOrder(line.getID(), today) : new ArrayList<>());
		List<WorkOrderFulfillmentEmblemDTO> emblems = new ArrayList<>();
		for (WorkOrderLineEmblem emblem : pdWorkOrderLineEmblem.loadAll(line.getID())) {
			WorkOrderFulfillmentEmblemDTO emblemDTO = new WorkOrderFulfillmentEmblemDTO();
			emblemDTO.setWorkOrderLineEmblemID(emblem.getID());
			emblemDTO.setEmblemTemplateLineID(idOf(emblem.getEmblemTemplateLine()));
			emblemDTO.setQtyRequested(emblem.getQtyRequested());
			emblemDTO.setQtyIssued(emblem.getQtyIssued());
			emblems.add(emblemDTO);
		}
		dto.setEmblems(emblems);
		List<WorkOrderFulfillmentModificationDTO> modifications = new ArrayList<>();
		// Each modification DTO carries the line ID along with the modification's type, code and
		// description.
		for (WorkOrderLineModification modification : pdWorkOrderLine.loadAllModifications(line.getID())) {
			WorkOrderFulfillmentModificationDTO modificationDTO = new WorkOrderFulfillmentModificationDTO();
			modificationDTO.setWorkOrderLineID(line.getID());
			modificationDTO.setType(modification.getType());
			modificationDTO.setCode(modification.getCode());
			modificationDTO.setDescription(modification.getDescription());
			modifications.add(modificationDTO);
		}
		dto.setModifications(modifications);
		return dto;
	}

	private Workstation getWorkstation(String code) throws ServerArchipelException {
		// A blank code is never looked up. The message shows the code as given, which may be null.
		Workstation workstation = isEmpty(code) ? null : (Workstation) pdWorkstation.getWorkstation(code, false);
		if (workstation == null) {
			throw new ServerArchipelException("Unknown workstation " + code);
		}
		return workstation;
	}

	/**
	 * The label printer the workstation prints on first; -1 when it has none.
	 */
	private long getFirstLabelPrinterID(Workstation workstation) throws ServerArchipelException {
		List<WorkstationPrinter> printers = pdWorkstationPrinter.loadAll(workstation.getID());
		return printers.isEmpty() ? -1 : printers.get(0).getID();
	}

	private WorkOrderLine loadLine(long workOrderLineID) throws ServerArchipelException {
		// The line is built from its ID and then filled by loadInfo.
		WorkOrderLine line = new WorkOrderLine(workOrderLineID);
		pdWorkOrderLine.loadInfo(line);
		return line;
	}

	private static String requireIdCode(String idCode) throws ServerArchipelException {
		if (isEmpty(idCode)) {
			throw new ServerArchipelException("No ID code scanned");
		}
		return idCode;
	}

	private static boolean isEmpty(String value) {
		// A code made only of whitespace counts as empty.
		return value == null || value.trim().isEmpty();
	}

	private static int openQuantity(WorkOrderLine line) {
		// May go below 0. For example, 10 ordered, 6 filled and 1 cancelled leaves 3.
		return line.getQuantityOrdered() - line.getQuantityFilled() - line.getQuantityCancelled();
	}

	private static long idOf(PersistentObject po) {
		// A null reference gives -1, so the checks above treat it like any ID of 0 or below.
		return po != null ? po.getID() : -1;
	}

	/** The ID code and unique item of an issued garment and the IDs of its labels queued. */
	private static final class Issued {

		private String idCode;

		private long uniqueItemID;

		/**
		 * Excludes the first entry of the list ScanService returned.
		 */
		private List<Long> printQueueIDs;
	}
}
