package obvatia.bl.issueworkordersinbatch;

import obvatia.bl.MethodObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.scan.ScanService;
import obvatia.callback.CallbackObject;
import obvatia.dal.garment.IPDStockReservationPerGrade;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.dal.garment.IPDWorkOrderLine;
import obvatia.dto.issueworkordersinbatch.DTOAssignWOSelection;
import obvatia.dto.issueworkordersinbatch.DTOIssueWorkOrdersInBatch;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Method object issuing the selected products from stock to the open work order lines in batch.
 */
@Service
@Scope(value = "prototype")
public class IssueWorkordersInBatchProcessing implements MethodObject {

	/**
	 * Operator and connector codes handed to SelectionCriteria.addCondition for every condition
	 * added here.
	 */
	private static final int EQUALS = 1;

	private static final int AND = 9;

	private IPDWorkOrderLine pdWorkOrderLine;

	private IPDWorkOrder pdWorkOrder;

	private IPDStockReservationPerGrade pdStockReservationPerGrade;

	private ScanService scanService;

	/**
	 * Issues the quantity to issue of each product (at most its open quantity) to the open lines of
	 * its kind that meet the selection criteria, spread over them as the selection says (customer
	 * first or shared), from the processing stock room of each work order: personalized garments
	 * to the wearers with their labels queued, pool goods as quantities.
	 *
	 * @return the labels queued
	 */
	public List<PrintQueue> assignWorkOrders(CallbackObject callbackObject, List<DTOIssueWorkOrdersInBatch> productList, DTOAssignWOSelection selection,
			SelectionCriteria sc) throws ServerArchipelException {
		// Labels of all products in list order; a cancel returns those queued so far.
		List<PrintQueue> labels = new ArrayList<>();
		for (DTOIssueWorkOrdersInBatch product : productList) {
			// Cancelling is checked only between products, so a product already begun is issued to
			// all its lines.
			if (callbackObject != null && callbackObject.isProcessCancelled()) {
				break;
			}
			// Zero or negative quantities are skipped without reading any lines.
			if (product.getQuantityToIssue() <= 0) {
				continue;
			}
			List<WorkOrderLine> openLines = getOpenLines(product, sc);
			// Example: open lines of 3 and 4 with 10 to issue give min(10, 7) = 7, so never more
			// than is open.
			int open = openLines.stream().mapToInt(IssueWorkordersInBatchProcessing::openQuantity).sum();
			int quantityToIssue = Math.min(product.getQuantityToIssue(), open);
			if (quantityToIssue <= 0) {
				continue;
			}
			// The quantity filled of each returned line is what is issued to it below; a line
			// given none is skipped.
			for (WorkOrderLine line : IssueWorkOrdersInBatchDispatchQtyUtils.dispatchQtyPerWorkOrderLineForPool(openLines, quantityToIssue,
					selection.isCustomerFirstDispatchMode())) {
				if (line.getQuantityFilled() > 0) {
					labels.addAll(issue(line, line.getQuantityFilled(), product.isPersonalizedGarment(), selection));
				}
			}
		}
		return labels;
	}

	/**
	 * The open lines of the product, size, finishing method and grade whose work orders are of a
	 * wearer (personalized) or not (pool) as the product is, each with its work order loaded.
	 */
	private List<WorkOrderLine> getOpenLines(DTOIssueWorkOrdersInBatch product, SelectionCriteria sc) throws ServerArchipelException {
		// Conditions go onto the result of makeCopy, never onto sc itself, so one product's
		// conditions are not added to the next product's.
		SelectionCriteria productSc = sc != null ? sc.makeCopy() : new SelectionCriteria();
		productSc.addCondition("product", EQUALS, Long.valueOf(product.getProductID()), AND);
		productSc.addCondition("sizeDefinition", EQUALS, Long.valueOf(product.getSizeDefinitionID()), AND);
		// An ID of 0 or less adds no condition, so lines of any finishing method match.
		if (product.getFinishingMethodID() > 0) {
			productSc.addCondition("finishingMethod", EQUALS, Long.valueOf(product.getFinishingMethodID()), AND);
		}
		// Likewise, an ID of 0 or less matches lines of any grade.
		if (product.getQualityGradeID() > 0) {
			productSc.addCondition("qualityGrade", EQUALS, Long.valueOf(product.getQualityGradeID()), AND);
		}
		List<WorkOrderLine> openLines = new ArrayList<>();
		for (WorkOrderLine line : pdWorkOrderLine.getCollection(productSc)) {
			// Lines with nothing open are dropped before their work order is loaded.
			if (openQuantity(line) <= 0) {
				continue;
			}
			WorkOrder workOrder = new WorkOrder(line.getWorkOrder().getID());
			pdWorkOrder.loadInfo(workOrder);
			// idOf gives -1 without a wearer employment, so only work orders with a positive one
			// count as personalized.
			if ((idOf(workOrder.getWearerEmployment()) > 0) == product.isPersonalizedGarment()) {
				line.setWorkOrder(workOrder);
				openLines.add(line);
			}
		}
		return openLines;
	}

	/**
	 * Issues the quantity (as far as on stock) to the line from the stock reservations of the
	 * processing stock room of its work order; the labels queued for personalized garments.
	 */
	private List<PrintQueue> issue(WorkOrderLine line, int requested, boolean personalized, DTOAssignWOSelection selection) throws ServerArchipelException {
		WorkOrder workOrder = line.getWorkOrder();
		// Without a business unit on the work order, the current one is used.
		long businessUnitID = workOrder.getBusinessUnit() != null ? workOrder.getBusinessUnit().getID() : getCurrentBusinessUnit().getID();
		ArrayList<StockReservationPerGrade> reservations = takeFromStock(workOrder, line, requested);
		// What the stock gave, which can be less than requested; with none on stock the line is
		// left as it is.
		int quantity = (int) reservations.stream().mapToLong(StockReservationPerGrade::getQtyNonUniqueOrdered).sum();
		if (quantity <= 0) {
			return new ArrayList<>();
		}
		if (!personalized) {
			// A delivery date of 0 or less means today.
			Date deliveryDate = selection.getDeliveryDate() > 0 ? ABSDateUtils.fromLongToDate(selection.getDeliveryDate()) : Date.valueOf(LocalDate.now());
			scanService.issueSalesItem(line.getID(), businessUnitID, deliveryDate, quantity, -1, reservations, null, false, 0, null, false, 0, -1, -1);
			return new ArrayList<>();
		}
		long gradeID = reservations.isEmpty() ? idOf(line.getRequestedGrade()) : idOf(reservations.get(0).getQualityGrade());
		List<PrintQueue> queued = scanService.issueNonPoolItemFromStockWO(selection.getDeliveryDate(), idOf(workOrder.getRoute()),
				idOf(line.getWearerInventory()), line.getID(), workOrder.getID(), idOf(workOrder.getWearerEmployment()), businessUnitID, line.isCodeUniquely(),
				idOf(line.getReasonCode()), idOf(line.getRequestedGrade()), gradeID, 0, 0, 0, 0, false, line.isSalesItem(), workOrder.isCustomerOwned(),
				selection.isOutscanDelivery(), false, null, null, quantity, null, null, selection.getCodeLabelLayoutID(), selection.getNameLabelLayoutID(),
				selection.isNoLabels(), false, 0, false, 0, null, null, null, reservations, false, false, -1, -1, null, 0, -1, selection.getLabelPrinterID(),
				null, null, -1, false);
		// The first entry of the answer is not among the labels returned.
		return queued.subList(1, queued.size());
	}

	/**
	 * The reservations of the processing stock room the quantity is taken from, each with the part
	 * taken as its ordered quantity.
	 */
	private ArrayList<StockReservationPerGrade> takeFromStock(WorkOrder workOrder, WorkOrderLine line, int quantity) throws ServerArchipelException {
		ArrayList<StockReservationPerGrade> taken = new ArrayList<>();
		int remaining = quantity;
		// Reservations are taken in the order found until the quantity is reached. Example: 5
		// wanted from reservations of 3 and 4 orders 3 and 2.
		for (Object found : pdStockReservationPerGrade.getMixedStockReservationsPerGrade(idOf(workOrder.getProcessingStockRoom()),
				idOf(line.getProduct()), idOf(line.getSizeDefinition()), workOrder.isCustomerOwned(), false, idOf(workOrder.getCustomer()), 0, -1, false,
				line.getID())) {
			StockReservationPerGrade srg = (StockReservationPerGrade) found;
			// Each part is capped by what is left to take; reservations with nothing to give are
			// left out.
			int part = (int) Math.min(remaining, srg.getQtyNonUnique());
			if (part > 0) {
				srg.setQtyNonUniqueOrdered(part);
				taken.add(srg);
				remaining -= part;
			}
			if (remaining <= 0) {
				break;
			}
		}
		return taken;
	}

	private static int openQuantity(WorkOrderLine line) {
		// Example: 10 ordered, 6 filled, 1 cancelled leaves 3; a result of 0 or less counts as
		// nothing open.
		return line.getQuantityOrdered() - line.getQuantityFilled() - line.getQuantityCancelled();
	}

	private static long idOf(PersistentObject po) {
		// -1 for null, so a missing reference never matches a positive ID.
		return po != null ? po.getID() : -1;
	}
}
