package obvatia.dal.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.OrderPriority;
import obvatia.bl.garment.ReplacementRenewal;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WearerInventoryModification;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderLineModification;
import obvatia.bl.garment.WorkOrderLineReplacement;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.UniqueItemLink;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDReplacementRenewal;
import obvatia.dal.scan.IPDUniqueItemFlag;
import obvatia.dto.garment.DTOWoReplacement;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListener;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Replaces or renews the garments of wearers: for every selection (which wearers, which inventory
 * lines, which garments) a replacement work order is created per wearer employment with a line per
 * inventory line for the garments that are replaced. With a destination product or size the
 * garments change to it: the destination inventory line is taken (or created) and the new garments
 * are ordered for it. The replaced garments are linked to the replacement line and, when asked,
 * get the automatic replacement flag.
 */
@Service
@Scope("prototype")
public class ReplacementRenewalProcedure implements MethodObject {

	/** Origin of the work orders that replace garments. */
	private static final int ORIGIN_REPLACEMENT = 4;

	/** Status type and codes of the work orders: open and cancelled. */
	private static final String STATUS_TYPE_WORK_ORDER = "WO";

	private static final String STATUS_OPEN = "10";

	private static final String STATUS_CANCELLED = "40";

	/** Type of the automatic flag that marks a garment to be replaced. */
	private static final int AUTO_FLAG_REPLACEMENT = 4;

	private IPDReplacementRenewal pdReplacementRenewal;

	private IPDWearerInventory pdWearerInventory;

	private IPDWorkOrder pdWorkOrder;

	private IPDWorkOrderLine pdWorkOrderLine;

	private IPDWorkOrderLineReplacement pdWorkOrderLineReplacement;

	private IPDUniqueItemFlag pdUniqueItemFlag;

	private AppServerCache appServerCache;

	/**
	 * Creates the replacement work orders of the selections of the DTO.
	 *
	 * @param proxyPL where the progress is shown (null for none)
	 * @param changeInventory true to make the destination product, size and finishing method of a
	 *            selection the inventory of the wearer (the old line ends today)
	 * @param wearerID the wearer when the selections are of one wearer (the employments of the
	 *            selections are then those of the wearer), -1 otherwise
	 * @param userName the user the work orders are created for
	 * @param orderedQuantityRule 1 to order at least the maximum inventory of the destination line
	 *            when its product or size changes, 0 to order only the garments replaced
	 * @param dto the work order data and the selections
	 * @return the work orders created
	 */
	public List<WorkOrder> replaceSelectionsOnTrans(ProxyCallbackProgressListener proxyPL, boolean changeInventory, long wearerID, String userName,
			int orderedQuantityRule, DTOWoReplacement dto) throws ServerArchipelException {
		List<WorkOrder> workOrders = new ArrayList<>();
		// A DTO without selections yields an empty list, never null, and nothing is created.
		if (dto.getSelections() == null) {
			return workOrders;
		}
		// The cancelled status is looked up once and passed to every garment query of every
		// selection and employment.
		Status statusCancel = new Status(appServerCache.getStatusID(STATUS_TYPE_WORK_ORDER, STATUS_CANCELLED, getCurrentLocale()));
		// no module of the program covers smart barcodes, so garments in that status are not replaced
		boolean hasSmartBarcode = false;
		if (proxyPL != null) {
			// The bar counts selections, not employments or work orders; it advances once per
			// selection below.
			proxyPL.setNoOfUnitsBar(dto.getSelections().size());
		}
		for (ReplacementRenewal selection : dto.getSelections()) {
			// A selection with its own employment covers only that one; otherwise every employment
			// of the customer that the selection matches gets its own work order.
			List<WearerEmployment> employments = selection.getWearerEmployment() != null ? Collections.singletonList(selection.getWearerEmployment())
					: pdReplacementRenewal.getAllEmployments(dto.getCustomerID(), selection);
			for (WearerEmployment we : employments) {
				WorkOrder wo = replaceForEmployment(we, selection, dto, changeInventory, userName, orderedQuantityRule, hasSmartBarcode, statusCancel);
				// An employment with nothing to replace gives null and adds no work order.
				if (wo != null) {
					workOrders.add(wo);
				}
			}
			if (proxyPL != null) {
				proxyPL.incrementBar();
			}
		}
		return workOrders;
	}

	private WorkOrder replaceForEmployment(WearerEmployment we, ReplacementRenewal selection, DTOWoReplacement dto, boolean changeInventory,
			String userName, int orderedQuantityRule, boolean hasSmartBarcode, Status statusCancel) throws ServerArchipelException {
		// Only a destination product or size makes this a change; a destination finishing method,
		// grade or season alone keeps the old inventory line as the destination.
		boolean change = selection.getDestProduct() != null || selection.getDestSize() != null;
		List<WorkOrderLine> lines = new ArrayList<>();
		List<List<UniqueItemNonPool>> uniquesPerLine = new ArrayList<>();
		List<List<NonUniqueItem>> nonUniquesPerLine = new ArrayList<>();
		for (WearerInventory wi : pdReplacementRenewal.getAllInventories(we.getID(), selection)) {
			List<UniqueItemNonPool> uniques = pdReplacementRenewal.getAllUniqueGarments(wi, selection, hasSmartBarcode, statusCancel);
			List<NonUniqueItem> nonUniques = pdReplacementRenewal.getAllNonUniqueGarments(wi.getID(), selection);
			int quantity = uniques.size() + nonUniques.size();
			// With rule 1 the order is topped up to a full destination inventory. Example: 2
			// garments replaced and a destination maximum of 5 orders 5; with a destination
			// maximum of 0 and an old maximum of 3 it orders 3. So a line can order garments even
			// when none are replaced.
			if (change && orderedQuantityRule == 1) {
				quantity = Math.max(quantity, selection.getDestMaxInventory() > 0 ? selection.getDestMaxInventory() : wi.getMaxInventory());
			}
			// Lines that order nothing are skipped before the destination is looked up, so no
			// destination inventory line is created for them.
			if (quantity <= 0) {
				continue;
			}
			WearerInventory destination = change ? getDestinationInventory(we, wi, selection, changeInventory) : wi;
			WorkOrderLine wol = new WorkOrderLine();
			wol.setProduct(destination.getProduct());
			wol.setSizeDefinition(destination.getSizeDefinition());
			wol.setFinishingMethod(destination.getFinishingMethod());
			wol.setRequestedGrade(destination.getSpecialGrade());
			wol.setReasonCode(dto.getReasonCode());
			wol.setWearerInventory(destination);
			// The line keeps both the destination and the inventory line it replaces; without a
			// change both are the same line.
			wol.setOldWearerInventory(wi);
			wol.setQuantityOrdered(quantity);
			wol.setDeliverFrom(dto.getDeliverFrom());
			wol.setCompletionDate(ABSDateUtils.getABSMaxDate());
			wol.setExpectedDate(dto.getExpectedDate());
			// Every line gets the destination modifications of the selection, also when there is
			// no change.
			wol.setAllWorkOrderLineModification(getModifications(selection));
			lines.add(wol);
			// These two lists run parallel to lines and are read back by the same index, so all
			// three must be added to together.
			uniquesPerLine.add(uniques);
			nonUniquesPerLine.add(nonUniques);
		}
		// Without lines no work order is created for the employment.
		if (lines.isEmpty()) {
			return null;
		}

		WorkOrder wo = new WorkOrder();
		wo.setWorkOrderNumber(-999);
		wo.setOrigin(ORIGIN_REPLACEMENT);
		wo.setReplacement(true);
		wo.setBusinessUnit(getCurrentBusinessUnit());
		wo.setWearerEmployment(we);
		if (we.getWearer() != null && we.getWearer().getCustomer() != null) {
			wo.setCustomer(we.getWearer().getCustomer());
		}
		wo.setStatus(new Status(appServerCache.getStatusID(STATUS_TYPE_WORK_ORDER, STATUS_OPEN, getCurrentLocale())));
		wo.setReasonCode(dto.getReasonCode());
		// A priority ID of 0 or less leaves the work order without priority.
		wo.setOrderPriority(dto.getPriorityID() > 0 ? new OrderPriority(dto.getPriorityID()) : null);
		wo.setReferenceNumber(dto.getReferenceNumber());
		wo.setRemark(dto.getRemark());
		// The entry date is the request date of the DTO, not today.
		wo.setEntryDate(dto.getRequestDate());
		wo.setRequestDate(dto.getRequestDate());
		wo.setNeededDate(dto.getNeededDate());
		wo.setExpectedCompleteDate(dto.getExpectedDate());
		wo.setCompletionDate(ABSDateUtils.getABSMaxDate());
		wo.setConfirmationDate(ABSDateUtils.getABSMaxDate());
		wo.setDeliverFrom(dto.getDeliverFrom());
		wo.setCustomerOwned(dto.isCustomerOwned());
		wo.setAllowPhasedDelivery(dto.isAllowPhasedDelivery());
		wo.setPhasedDeliveryNotNull(true);
		wo.setWebUserName(userName);
		// The work order is created before its lines so each line can refer to it.
		pdWorkOrder.create(wo);

		// The flag is looked up once per work order and only when the DTO asks for it.
		Flag replacementFlag = dto.getActivateFlag() > 0 ? appServerCache.getAutoFlag(AUTO_FLAG_REPLACEMENT) : null;
		Date today = new Date(System.currentTimeMillis());
		for (int i = 0; i < lines.size(); i++) {
			WorkOrderLine wol = lines.get(i);
			wol.setWorkOrder(wo);
			// The line must be created first: its ID is what the replacement records and the
			// garment updates below refer to.
			pdWorkOrderLine.create(wol);
			// Unique garments get a replacement record, the link column and optionally the flag;
			// garments without a unique code get only the link column.
			for (UniqueItemNonPool garment : uniquesPerLine.get(i)) {
				WorkOrderLineReplacement replacement = new WorkOrderLineReplacement();
				replacement.setWorkOrderLine(wol);
				replacement.setUniqueItemLink(new UniqueItemLink(garment.getID()));
				pdWorkOrderLineReplacement.create(replacement);
				linkToReplacementLine("update UNIQUEITEMNONPOOL set REPLACEMENTWORKORDERLINE_ID = ? where UNIQUEITEM_ID = ?", wol.getID(), garment.getID());
				if (replacementFlag != null) {
					pdUniqueItemFlag.createOrUpdateUniqueItemFlag(garment.getID(), replacementFlag.getID(), -1L, today);
				}
			}
			for (NonUniqueItem garment : nonUniquesPerLine.get(i)) {
				linkToReplacementLine("update NONUNIQUEITEM set REPLACEMENTWORKORDERLINE_ID = ? where NONUNIQUEITEM_ID = ?", wol.getID(), garment.getID());
			}
		}
		// The returned work order holds a copy of the list of created lines.
		wo.setAllWorkOrderLines(new ArrayList<>(lines));
		return wo;
	}

	/**
	 * The inventory line of the employment for the destination of the selection; when the
	 * employment has none it is made from the destination of the selection, starting today, and with
	 * changeInventory the old line ends today.
	 */
	private WearerInventory getDestinationInventory(WearerEmployment we, WearerInventory wi, ReplacementRenewal selection, boolean changeInventory)
			throws ServerArchipelException {
		// An existing destination line is reused as it is; the old line is then not ended, even
		// with changeInventory.
		WearerInventory destination = pdReplacementRenewal.getDestinationInventory(we.getID(), selection);
		if (destination != null) {
			return destination;
		}
		Date today = new Date(System.currentTimeMillis());
		destination = new WearerInventory();
		destination.setWearerEmployment(we);
		// Each attribute of the new line comes from the selection when given, else from the old
		// line.
		destination.setProduct(selection.getDestProduct() != null ? selection.getDestProduct() : wi.getProduct());
		destination.setSizeDefinition(selection.getDestSize() != null ? selection.getDestSize() : wi.getSizeDefinition());
		destination.setFinishingMethod(selection.getDestFinishingMethod() != null ? selection.getDestFinishingMethod() : wi.getFinishingMethod());
		destination.setEmblemTemplate(selection.getDestEmblemTemplate() != null ? selection.getDestEmblemTemplate() : wi.getEmblemTemplate());
		destination.setSpecialGrade(selection.getDestSpecialGrade() != null ? selection.getDestSpecialGrade() : wi.getSpecialGrade());
		destination.setSeason(selection.getDestSeason() != null ? selection.getDestSeason() : wi.getSeason());
		// Maximum inventory and changes per week fall back to the old line when the selection
		// gives 0 or less.
		destination.setMaxInventory(selection.getDestMaxInventory() > 0 ? selection.getDestMaxInventory() : wi.getMaxInventory());
		// Maximum free of charge is always copied from the old line, while dispense credit always
		// comes from the selection.
		destination.setMaxFreeOfCharge(wi.getMaxFreeOfCharge());
		destination.setChangesPerWeek(selection.getDestChangesPerWeek() > 0 ? selection.getDestChangesPerWeek() : wi.getChangesPerWeek());
		destination.setDispenseCredit(selection.getDestDispenseCredit());
		destination.setPersonalizedGarment(wi.isPersonalizedGarment());
		destination.setRemark(wi.getRemark());
		destination.setDateActive(today);
		destination.setDateInActive(ABSDateUtils.getABSMaxDate());
		destination.setAllModifications(new ArrayList<>(selection.getDestModifications().values()));
		pdWearerInventory.create(destination);
		// The old line ends on the day the new one starts.
		if (changeInventory) {
			wi.setDateInActive(today);
			pdWearerInventory.storeInfo(wi);
		}
		return destination;
	}

	private static ArrayList<WorkOrderLineModification> getModifications(ReplacementRenewal selection) {
		ArrayList<WorkOrderLineModification> modifications = new ArrayList<>();
		for (WearerInventoryModification destModification : selection.getDestModifications().values()) {
			WorkOrderLineModification modification = new WorkOrderLineModification(destModification.getID());
			// The type of the line modification is the sequence number of the inventory
			// modification.
			modification.setType(destModification.getSequenceNumber());
			modifications.add(modification);
		}
		return modifications;
	}

	private void linkToReplacementLine(String sqlStatement, long workOrderLineID, long garmentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, workOrderLineID);
			stmt.setLong(2, garmentID);
			// An update that matches no row is not detected.
			stmt.executeUpdate();
		} catch (Exception e) {
			// Errors go to the handler; the statement is closed in every case.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
