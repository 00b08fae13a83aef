package obvatia.bl.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.Status;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.dal.garment.IPDWearerInventory;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.dal.garment.IPDWorkOrderLine;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Generates the work order that brings the garments of a wearer employment up to its inventory:
 * for each active line of the inventory of the employment, what the wearer is entitled to (the
 * maximum and the free garments) less what is in circulation and what is still to be filled on
 * the outstanding work orders is ordered.
 */
@Service
@Scope("prototype")
public class WorkOrderGenerator implements MethodObject {

	/** Origin of the work orders ordered through the web services. */
	private static final int ORIGIN_WEB = 1;

	/** Status type and code of the open work orders. */
	private static final String STATUS_TYPE_WORK_ORDER = "WO";

	private static final String STATUS_OPEN = "10";

	private IPDWorkOrder pdWorkOrder;

	private IPDWorkOrderLine pdWorkOrderLine;

	private IPDWearerInventory pdWearerInventory;

	private AppServerCache appServerCache;

	/**
	 * Creates the work order for the inventory of the wearer employment that is still to be issued.
	 * When nothing is to be issued no work order is created and the returned order keeps the ID -1.
	 *
	 * @param wearerEmploymentID the wearer employment
	 * @param reasonCodeID the reason of the order
	 * @param entryDate the day the order was entered (today when null)
	 * @param allowPhasedDelivery true when the order may be delivered in parts
	 * @param replacement true for an order that replaces garments
	 * @param webUserName the web user who ordered
	 * @param customerOwned true when the garments are owned by the customer
	 * @param deliverFrom where the garments are delivered from (0, 1 or 2)
	 * @param orderPriorityID the priority of the order (-1 for none)
	 * @return the work order, with its lines
	 */
	public WorkOrder generateWorkOrderFromWEBService(long wearerEmploymentID, long reasonCodeID, Date entryDate, String referenceNumber, String remark,
			boolean allowPhasedDelivery, boolean replacement, String webUserName, boolean customerOwned, int deliverFrom, long orderPriorityID)
			throws ServerArchipelException {
		// Taken once, so the entry, request and needed dates and the activity test all use the
		// same day even when the run passes midnight.
		Date today = new Date(System.currentTimeMillis());
		WorkOrder wo = new WorkOrder();
		wo.setWorkOrderNumber(-999);
		wo.setOrigin(ORIGIN_WEB);
		wo.setBusinessUnit(getCurrentBusinessUnit());
		wo.setWearerEmployment(new WearerEmployment(wearerEmploymentID));
		wo.setReasonCode(new ReasonCode(reasonCodeID));
		wo.setStatus(new Status(appServerCache.getStatusID(STATUS_TYPE_WORK_ORDER, STATUS_OPEN, getCurrentLocale())));
		// Any ID of 0 or less gives an order without a priority, not only -1.
		wo.setOrderPriority(orderPriorityID > 0 ? new OrderPriority(orderPriorityID) : null);
		wo.setEntryDate(entryDate != null ? entryDate : today);
		wo.setRequestDate(today);
		wo.setNeededDate(today);
		wo.setExpectedCompleteDate(ABSDateUtils.getABSMaxDate());
		wo.setCompletionDate(ABSDateUtils.getABSMaxDate());
		wo.setConfirmationDate(ABSDateUtils.getABSMaxDate());
		wo.setReferenceNumber(referenceNumber);
		wo.setRemark(remark);
		wo.setAllowPhasedDelivery(allowPhasedDelivery);
		// The phased delivery is always given to this method, so it is marked as given even when
		// false.
		wo.setPhasedDeliveryNotNull(true);
		wo.setReplacement(replacement);
		wo.setWebUserName(webUserName);
		wo.setCustomerOwned(customerOwned);
		wo.setDeliverFrom(deliverFrom);
		loadCustomerAndDistributionPoint(wo, wearerEmploymentID);

		ArrayList<WorkOrderLine> lines = new ArrayList<>();
		for (WearerInventory wi : pdWearerInventory.getInfoWearerInventory(wearerEmploymentID)) {
			if (!isActive(wi, today)) {
				continue;
			}
			// Entitled less held and outstanding, e.g. maximum 5 + free 1 - circulating 3 - free
			// in use 1 - outstanding 1 = 1 garment ordered.
			int quantity = wi.getMaxInventory() + wi.getMaxFreeOfCharge() - wi.getCircInventory() - wi.getFreeOfChargeQty()
					- getQuantityOutstanding(wearerEmploymentID, wi);
			// A line with more in circulation or outstanding than entitled gives 0 or less and is
			// skipped rather than ordered negative.
			if (quantity <= 0) {
				continue;
			}
			WorkOrderLine wol = new WorkOrderLine();
			wol.setWorkOrder(wo);
			wol.setProduct(wi.getProduct());
			wol.setSizeDefinition(wi.getSizeDefinition());
			wol.setFinishingMethod(wi.getFinishingMethod());
			wol.setRequestedGrade(wi.getSpecialGrade());
			wol.setReasonCode(wo.getReasonCode());
			wol.setWearerInventory(wi);
			wol.setQuantityOrdered(quantity);
			wol.setDeliverFrom(deliverFrom);
			wol.setCompletionDate(ABSDateUtils.getABSMaxDate());
			lines.add(wol);
		}
		wo.setAllWorkOrderLines(lines);
		// With no lines nothing is stored and the order keeps ID -1, so callers tell "nothing to
		// order" by the ID.
		if (lines.isEmpty()) {
			return wo;
		}
		// The order is stored before its lines, which refer to it.
		pdWorkOrder.create(wo);
		for (WorkOrderLine wol : lines) {
			wol.setWorkOrder(wo);
			pdWorkOrderLine.create(wol);
		}
		return wo;
	}

	private static boolean isActive(WearerInventory wi, Date day) {
		// Active from dateActive inclusive up to dateInActive exclusive, a null date leaving that
		// side open: a line inactive from today is no longer ordered today.
		return (wi.getDateActive() == null || !wi.getDateActive().after(day)) && (wi.getDateInActive() == null || wi.getDateInActive().after(day));
	}

	/**
	 * What is still to be filled for the line on the work orders of the employment that are
	 * neither completed nor cancelled.
	 */
	private int getQuantityOutstanding(long wearerEmploymentID, WearerInventory wi) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only lines with a remainder above 0 are summed, so an overfilled line cannot lower
			// the outstanding quantity; nvl gives 0 when no line matches.
			stmt = con.prepareStatement("select nvl(sum(L.QUANTITYORDERED - L.QUANTITYFILLED - L.QUANTITYCANCELLED), 0)"
					+ " from WORKORDER W, STATUS S, WORKORDERLINE L where W.WEAREREMPLOYMENT_LINK_ID = ? and W.STATUS_ID = S.STATUS_ID"
					+ " and S.CODE != '30' and S.CODE != '40' and W.WORKORDER_ID = L.WORKORDER_ID and L.PRODUCT_LINK_ID = ? and L.SIZEDEFINITION_LINK_ID = ?"
					+ " and nvl(L.FINISHINGMETHOD_ID, 0) = ? and (L.QUANTITYFILLED + L.QUANTITYCANCELLED) < L.QUANTITYORDERED");
			stmt.setLong(1, wearerEmploymentID);
			stmt.setLong(2, wi.getProduct().getID());
			stmt.setLong(3, wi.getSizeDefinition().getID());
			// A null finishing method is matched as 0, the same value nvl gives a line without
			// one.
			stmt.setLong(4, wi.getFinishingMethod() != null ? wi.getFinishingMethod().getID() : 0L);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return 0;
	}

	/**
	 * The customer of the wearer and the distribution point (with its department) of the
	 * employment.
	 */
	private void loadCustomerAndDistributionPoint(WorkOrder wo, long wearerEmploymentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The outer join keeps the row of an employment without a distribution point; with no
			// row at all the customer stays null.
			stmt = con.prepareStatement("select W.CUSTOMER_ID, WE.DISTRIBUTIONPOINT_ID, DP.DEPARTMENT_ID from WEAREREMPLOYMENT WE"
					+ " join WEARER W on W.WEARER_ID = WE.WEARER_ID left outer join DISTRIBUTIONPOINT DP on DP.DISTRIBUTIONPOINT_ID = WE.DISTRIBUTIONPOINT_ID"
					+ " where WE.WEAREREMPLOYMENT_ID = ?");
			stmt.setLong(1, wearerEmploymentID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				wo.setCustomer(new Customer(rs.getLong(1)));
				long id = rs.getLong(2);
				// getLong gives 0 for SQL NULL, so wasNull tells a missing distribution point or
				// department from an ID.
				wo.setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(id));
				id = rs.getLong(3);
				wo.setDepartment(rs.wasNull() ? null : new Department(id));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
