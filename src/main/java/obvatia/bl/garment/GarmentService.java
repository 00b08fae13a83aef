package obvatia.bl.garment;

import obvatia.bl.GenericService;
import obvatia.bl.HelperService;
import obvatia.bl.delivery.Status;
import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.customer.IPricesPDHelper;
import obvatia.dal.garment.IPDLocker;
import obvatia.dal.garment.IPDQualityGrade;
import obvatia.dal.garment.IPDWearer;
import obvatia.dal.garment.IPDWearerEmployment;
import obvatia.dal.garment.IPDWearerInventory;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.dal.garment.IPDWorkOrderLine;
import obvatia.dal.garment.ReserveProductSizeGradeOnStock;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The service of the garments and their wearers that the managers, the imports and the REST
 * gateway share: the numbering of new wearers, the grade of new garments, deleting, quitting and
 * moving wearers with their employments and inventories, and approving work orders.
 */
@Service
public class GarmentService extends GenericService {

	/**
	 * The conditions of a selection criteria, as SelectionCriteria takes them.
	 */
	private static final int EQUALS = 1;

	/**
	 * The join passed with each condition. EQUALS is the comparison.
	 */
	private static final int AND = 9;

	private IPDWearer pdWearer;

	private IPDWearerEmployment pdWearerEmployment;

	private IPDWearerInventory pdWearerInventory;

	private IPDQualityGrade pdQualityGrade;

	private IPDLocker pdLocker;

	private IPDWorkOrder pdWorkOrder;

	private IPDWorkOrderLine pdWorkOrderLine;

	private IPDProductListPerCustomer pdProductListPerCustomer;

	/**
	 * The messages of the server, for the processes that report through this service.
	 */
	@Override
	public ABSResourceBundle getResourceBundle() {
		return super.getResourceBundle();
	}

	/**
	 * The number a new wearer of the customer gets: the first free wearer number of the customer
	 * when firstFree, else the number after the highest one.
	 */
	public long getDefaultNewWearerNumber(long customerID, boolean firstFree) throws ServerArchipelException {
		if (firstFree) {
			return pdWearer.getFirstFreeWearerNumber(customerID);
		}
		// When the customer uses wearer numbers 1, 2 and 5, this gives 6. The first-free branch
		// may return a number below the highest one.
		return pdWearer.getMaxWearerNumber(customerID) + 1;
	}

	/**
	 * The quality grade of a new garment: the grade of new garments with the highest priority;
	 * null when no grade is defined.
	 */
	public QualityGrade getQualityGradeForNewGarment() throws ServerArchipelException {
		return pdQualityGrade.getQualityGradeForHighPriority(true, false);
	}

	/**
	 * The inventory of the wearer employment for the product and size that garments are issued on,
	 * read with what an issue needs; null when the employment has no such inventory.
	 */
	public WearerInventory getWearerInvMinInfoToIssue(long wearerEmploymentID, long productID, long sizeDefinitionID) throws ServerArchipelException {
		long wearerInventoryID;
		try {
			// Looks up the inventory ID by matching the three columns against the three values, in
			// the same order.
			wearerInventoryID = HelperService.getIDByCode("WEARERINVENTORY", "WEARERINVENTORY_ID", 3,
					new String[] { "WEAREREMPLOYMENT_ID", "PRODUCT_ID", "SIZEDEFINITION_ID" },
					new Object[] { wearerEmploymentID, productID, sizeDefinitionID });
		} catch (ExhaustedResultSetException e) {
			// No inventory for this employment, product and size is not an error here. The caller
			// gets null.
			return null;
		}
		return pdWearerInventory.getWearerInvInfoToIssue(wearerInventoryID);
	}

	/**
	 * The inventories of the wearer employment, each marked (circInvLease 1) when the customer it
	 * is to be moved to does not rent its product and size (and finishing method, when checkFm)
	 * today.
	 */
	public ArrayList<WearerInventory> checkWearerInventoriesForMoveWearer(long wearerEmploymentID, long customerID, boolean checkFm)
			throws ServerArchipelException {
		ArrayList<WearerInventory> inventories = new ArrayList<>();
		List<WearerInventory> employmentInventories = getInventoriesOfEmployment(wearerEmploymentID);
		// Today is read once, so every inventory is checked against the same day.
		Date today = new Date(System.currentTimeMillis());
		for (WearerInventory wi : employmentInventories) {
			// The circInvLease flag is 0 when the customer rents the item and 1 when it does not.
			// Only the loaded objects change; nothing is stored.
			wi.setCircInvLease(isRentedByCustomer(customerID, wi, checkFm, today) ? 0 : 1);
			inventories.add(wi);
		}
		return inventories;
	}

	private List<WearerInventory> getInventoriesOfEmployment(long wearerEmploymentID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("weareremployment_id", EQUALS, Long.valueOf(wearerEmploymentID), AND);
		List<WearerInventory> inventories = pdWearerInventory.getCollection(sc);
		// A null collection becomes an empty list, so an employment with no inventories gives an
		// empty result.
		return inventories != null ? inventories : new ArrayList<>();
	}

	private boolean isRentedByCustomer(long customerID, WearerInventory wi, boolean checkFm, Date date) throws ServerArchipelException {
		// -1 is passed in place of a finishing method when checkFm is off or the inventory has
		// none. The product and size must be set, or this throws.
		long finishingMethodID = checkFm && wi.getFinishingMethod() != null ? wi.getFinishingMethod().getID() : -1L;
		return pdProductListPerCustomer.getProductListPerCustomer(date, customerID, wi.getProduct().getID(), wi.getSizeDefinition().getID(),
				finishingMethodID, -1, true, true) != null;
	}

	/**
	 * Deletes the wearer employment: the dispenser of the employment is told that the wearer is
	 * gone, its locker is released, and the employment is removed with its inventories.
	 */
	@AbsTransactional(doCommit = true)
	public void deleteWearerEmployment(long wearerEmploymentID) throws ServerArchipelException {
		WearerEmployment we = new WearerEmployment(wearerEmploymentID);
		// The dispenser transactions need the loaded employment. They and the locker release
		// happen before the remove, while the employment still exists.
		pdWearerEmployment.load(we);
		if (we.getGarmentDispenser() != null) {
			pdWearerEmployment.createGDTransactionsForDeleteOrDisconnect(we, false);
		}
		releaseLockerOfEmployment(wearerEmploymentID);
		pdWearerEmployment.remove(wearerEmploymentID, true);
	}

	/**
	 * Deletes the wearer employment, and with deleteWearer the wearer too when that was its last
	 * employment.
	 */
	@AbsTransactional(doCommit = true)
	public void deleteWearerEmploymentAndWearer(long wearerEmploymentID, boolean deleteWearer) throws ServerArchipelException {
		// The wearer ID is read before the delete. After the employment is removed, nothing is
		// left to read it from.
		long wearerID = -1;
		WearerEmployment we = new WearerEmployment(wearerEmploymentID);
		pdWearerEmployment.load(we);
		if (we.getWearer() != null) {
			wearerID = we.getWearer().getID();
		}
		deleteWearerEmployment(wearerEmploymentID);
		// The wearer is removed only when one was found (ID above 0) and no employment of it
		// remains after the delete.
		if (deleteWearer && wearerID > 0 && pdWearerEmployment.getNumberOfEmployments(wearerID) == 0) {
			pdWearer.remove(wearerID, true);
		}
	}

	private void releaseLockerOfEmployment(long wearerEmploymentID) throws ServerArchipelException {
		long lockerID = pdLocker.getLockerToReleaseForWearer(wearerEmploymentID);
		// An ID of 0 or below means the employment holds no locker to release.
		if (lockerID > 0) {
			pdLocker.releaseLockerOnWearerEmployment(wearerEmploymentID, lockerID);
		}
	}

	/**
	 * Stores the wearer as the caller changed it (a quit: its inactive date and flag) with the
	 * employments the caller marked for update; with releaseLocker the lockers of the employments
	 * are released first, with cancelWorkOrders the outstanding work orders of the employments are
	 * cancelled, with quit the dispensers of the employments are told that the wearer quits, and
	 * with storeBudgetTransactions the garment budget transactions of the quit are stored for the
	 * employments.
	 */
	@AbsTransactional(doCommit = true)
	public void updateWearerAndLockerOnTrans(Wearer wearer, boolean quit, boolean cancelWorkOrders, boolean releaseLocker, boolean storeBudgetTransactions)
			throws ServerArchipelException {
		// A wearer without an employment list is still stored. The loop then does nothing.
		List<WearerEmployment> employments = wearer.getWearerEmployments() != null ? wearer.getWearerEmployments() : new ArrayList<>();
		// The wearer is stored first, then set on each employment before that employment is
		// stored.
		pdWearer.storeInfo(wearer);
		for (WearerEmployment we : employments) {
			we.setWearer(wearer);
			if (releaseLocker) {
				// The locker is released before the employment is stored, as the method comment
				// describes.
				releaseLockerOfEmployment(we.getID());
			}
			// Only employments flagged 'U' are written. The others still get their lockers, work
			// orders, dispenser and budget steps.
			if (we.getDbFlag() == 'U') {
				pdWearerEmployment.storeInfo(we);
			}
			if (cancelWorkOrders) {
				cancelOutstandingWorkOrders(we.getID());
			}
			if (quit && we.getGarmentDispenser() != null) {
				pdWearerEmployment.createGDTransactionsForChangeWearer(we);
			}
			// Budget transactions are skipped when the wearer has no customer, even with
			// storeBudgetTransactions on.
			if (storeBudgetTransactions && wearer.getCustomer() != null) {
				pdWearerEmployment.storeGarmentBudgetTransactionForQuitWearer(we, wearer.getCustomer().getID());
			}
		}
	}

	/**
	 * Cancels what is still to be delivered of the outstanding work orders of the employment.
	 */
	private void cancelOutstandingWorkOrders(long wearerEmploymentID) throws ServerArchipelException {
		List<?> workOrders = pdWorkOrder.getOutstandingWOPerWearerEmployment(wearerEmploymentID);
		// A null list means there are no outstanding work orders.
		if (workOrders == null) {
			return;
		}
		for (Object o : workOrders) {
			WorkOrder wo = (WorkOrder) o;
			pdWorkOrder.load(wo);
			if (wo.getAllWorkOrderLines() == null) {
				continue;
			}
			for (Object l : wo.getAllWorkOrderLines()) {
				WorkOrderLine wol = (WorkOrderLine) l;
				// Ordered 10, filled 6 and cancelled 1 leaves 3 outstanding. The cancelled
				// quantity then becomes 4, so ordered equals filled plus cancelled. Lines at 0 or
				// below are left as they are.
				int outstanding = wol.getQuantityOrdered() - wol.getQuantityFilled() - wol.getQuantityCancelled();
				if (outstanding > 0) {
					pdWorkOrderLine.updateCancelledQuantity(wol.getID(), wol.getQuantityCancelled() + outstanding);
				}
			}
		}
	}

	/**
	 * Moves the wearer employment to the wearer of another customer: the wearer is created when it
	 * is new (ID not above 0), the employment is created for it, the inventories of the old
	 * employment go to the new one (the converted inventories, for products the new customer
	 * converts, are created on it), the garments follow, the old employment is ended with the
	 * reason code and flag, and with cancelWorkOrders 1 its outstanding work orders are
	 * cancelled.
	 */
	@AbsTransactional(doCommit = true)
	public void moveWearer(long fromWearerID, long fromWearerEmploymentID, Wearer toWearer, WearerEmployment toWearerEmployment, String adminNumber,
			long reasonCodeID, long flagID, ArrayList<WearerInventory> inventories, int cancelWorkOrders, ArrayList<WearerInventory> convertedInventories)
			throws ServerArchipelException {
		// An empty or null admin number keeps the number the wearer already has.
		if (adminNumber != null && !adminNumber.isEmpty()) {
			toWearer.setCustomerEmployeeNumber(adminNumber);
		}
		// An ID of 0 or below counts as a new wearer. It is set to -1 before it is created.
		if (toWearer.getID() <= 0) {
			toWearer.setID(-1);
			pdWearer.createInfo(toWearer);
		}
		toWearerEmployment.setWearer(toWearer);
		// The new employment is created before the inventories are pointed at it.
		pdWearerEmployment.createInfo(toWearerEmployment);

		if (cancelWorkOrders == 1) {
			cancelOutstandingWorkOrders(fromWearerEmploymentID);
		}

		if (inventories != null) {
			for (WearerInventory wi : inventories) {
				wi.setWearerEmployment(toWearerEmployment);
				// Existing inventories are moved by storing them with the new employment. Their
				// IDs are kept.
				pdWearerInventory.storeInfo(wi);
			}
		}
		if (convertedInventories != null) {
			for (WearerInventory wi : convertedInventories) {
				// Converted inventories are reset to -1, so they are created as new rows whatever
				// ID they came with.
				wi.setID(-1);
				wi.setWearerEmployment(toWearerEmployment);
				pdWearerInventory.createInfo(wi);
			}
		}

		WearerEmployment fromWearerEmployment = new WearerEmployment(fromWearerEmploymentID);
		pdWearerEmployment.load(fromWearerEmployment);
		// The old dispenser is told of the disconnect before the old employment is ended. The new
		// dispenser is told of the insert only at the end.
		if (fromWearerEmployment.getGarmentDispenser() != null) {
			pdWearerEmployment.createGDTransactionsForDeleteOrDisconnect(fromWearerEmployment, true);
		}
		releaseLockerOfEmployment(fromWearerEmploymentID);
		Wearer fromWearer = new Wearer(fromWearerID);
		pdWearer.loadInfo(fromWearer);
		// The flag and its start date of today are set only when a flag ID above 0 is given.
		if (flagID > 0) {
			fromWearer.setFlag(new Flag(flagID));
			fromWearer.setFlagStartDate(new Date(System.currentTimeMillis()));
		}
		// A reason code ID of 0 or below clears the reason code on the old employment.
		fromWearerEmployment.setReasonCode(reasonCodeID > 0 ? new ReasonCode(reasonCodeID) : null);
		fromWearerEmployment.setDateInactive(new Date(System.currentTimeMillis()));
		pdWearerEmployment.storeInfo(fromWearerEmployment);
		pdWearer.storeInfo(fromWearer);

		if (toWearerEmployment.getGarmentDispenser() != null) {
			pdWearerEmployment.createGDTransactionsForInsert(toWearerEmployment, true);
		}
	}

	/**
	 * Approves the work order: it gets the reason code (unless skipReasonCode, or none is given),
	 * its lines are to be delivered from deliverFrom with the rent starting on startRentDate
	 * (startRent 1), the sales price of the lines (when salesPriceDefined) gets the discount, the
	 * work order gets the status of approved orders and, when the garments come from stock
	 * (reserve given), its lines are reserved on stock.
	 *
	 * @return false when the work order can't be approved: it has no reason code while one is
	 *         required, or it is no longer outstanding
	 */
	public boolean approveOneWorkOrder(ProxyCallbackProgressListener proxyPL, WorkOrder wo, long deliverFrom, int startRent, ReasonCode reasonCode,
			boolean salesPriceDefined, double discount, boolean generatePO, boolean skipReasonCode, Date startRentDate, Status status,
			ReserveProductSizeGradeOnStock reserve, int useAutomProcIntPO, IPricesPDHelper pdPrices, boolean hasExtendedCustomerService)
			throws ServerArchipelException {
		// The work order is loaded first, so the reason code check and the lines use what is
		// stored.
		pdWorkOrder.load(wo);
		if (!skipReasonCode) {
			// A given reason code replaces the existing one. Without one, the existing code is
			// kept. With neither, the method warns with the work order number and returns false
			// without storing anything.
			if (reasonCode != null) {
				wo.setReasonCode(reasonCode);
			} else if (wo.getReasonCode() == null) {
				proxyPL.setWarningMessage(getResourceBundle().getString("msgReasonCode") + " " + wo.getWorkOrderNumber());
				return false;
			}
		}
		List<?> lines = wo.getAllWorkOrderLines() != null ? wo.getAllWorkOrderLines() : new ArrayList<>();
		boolean outstanding = false;
		for (Object l : lines) {
			WorkOrderLine wol = (WorkOrderLine) l;
			// One line with a quantity left (ordered minus filled minus cancelled above 0) is
			// enough. A work order with no lines returns false, and the reason code set above is
			// not stored.
			if (wol.getQuantityOrdered() - wol.getQuantityFilled() - wol.getQuantityCancelled() > 0) {
				outstanding = true;
			}
		}
		if (!outstanding) {
			return false;
		}
		// The status is set only after both checks pass.
		wo.setStatus(status);
		// The rent start date is set only when startRent is 1 and a date is given. The same rule
		// applies to the lines below.
		if (startRent == 1 && startRentDate != null) {
			wo.setStartRentDate(startRentDate);
		}
		for (Object l : lines) {
			WorkOrderLine wol = (WorkOrderLine) l;
			// Every line gets deliverFrom and is stored, including lines with nothing left to
			// deliver.
			wol.setDeliverFrom(deliverFrom);
			if (startRent == 1 && startRentDate != null) {
				wol.setStartRentDate(startRentDate);
			}
			if (salesPriceDefined) {
				wol.setDiscount(discount);
			}
			pdWorkOrderLine.storeInfo(wol);
		}
		// The lines are stored before the work order itself.
		pdWorkOrder.storeInfo(wo);
		// Reservations are made after everything is stored, one call per line, including lines
		// with nothing left to deliver.
		if (reserve != null) {
			for (Object l : lines) {
				reserve.makeWorkOrderLineReservation((WorkOrderLine) l, wo);
			}
		}
		return true;
	}
}
