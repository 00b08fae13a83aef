/*
 * Posts the stock and sales effects of packing note lines whose product has merchandise type 4,
 * either for a whole packing note or for one line packed at a bulk pack stop. Both entry points go
 * through updateQuantityForType4, which loads stock quantity data for the line, picks a reason
 * code, and then adjusts passive stock, moves stock onto a truck, updates the sales work order and
 * writes garment sales history. A bulk pack stop ID below zero means no bulk pack stop, and
 * positive IDs select the bulk-pack-stop queries. Messages go to an optional progress listener and
 * are dropped when it is null.
 */
package obvatia.bl.delivery;

import obvatia.bl.GenericService;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.GarmentSalesHistory;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.dal.billing.IPDRouteControlBulkPackStop;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dal.delivery.IPDTruck;
import obvatia.dal.garment.IPDGarmentSalesHistory;
import obvatia.dal.garment.IPDReasonCode;
import obvatia.dal.garment.IPDStockQuantity;
import obvatia.dal.garment.IPDStockReservationPerGrade;
import obvatia.dal.garment.IPDStockTransaction;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.dal.garment.IPDWorkOrderLine;
import obvatia.dal.garment.IPDWorkOrderLineReservation;
import obvatia.dto.bpa.StockQuantityForType4DTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListenerWithLogger;

import java.util.Calendar;

import org.springframework.stereotype.Service;

@SuppressWarnings("unchecked")
@Service
public class FacilityServicePNProcessor extends GenericService {

	/**
	 * Checks whether a packing note is already used by bulk pack processing and, for positive stop
	 * IDs, supplies the stock quantity data and the truck with its stockroom.
	 */
	private IPDRouteControlBulkPackStop pdRouteControlBulkPackStop;
	private IPDWorkOrderLine pdWorkOrderLine;
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
	private IPDReasonCode pdReasonCode;
	private IPDWorkOrder pdWorkOrder;
	private IPDPackingNote pdPackingNote;
	private IPDGarmentSalesHistory pdGarmentSalesHistory;
	private IPDStockQuantity pdStockQuantity;
	private IPDStockReservationPerGrade pdStockReservationPerGrade;
	private IPDStockTransaction pdStockTransaction;
	private IPDPackingNoteLine pdPackingNoteLine;
	private IPDTruck pdTruck;
	private IPDWorkOrderLineReservation pdWorkOrderLineReservation;

	public void processPackingNote(final PackingNote packingNote, final ProxyCallbackProgressListenerWithLogger proxyPL) throws ServerArchipelException {
		// A note already used by bulk pack processing only gets a warning, and none of its lines
		// are posted here.
		if (pdRouteControlBulkPackStop.isPackingNoteUsedByBPA(packingNote.getID())) {
			writeWarning(proxyPL, "msgPNUsedByBPA");
		} else {
			for (final PackingNoteLine pnl : packingNote.getAllPackingNoteLines()) {
				// Only products with merchandise type 4 are processed; the back reference to the
				// packing note is set first because the update reads the note through the line.
				if (pnl.getProduct().getTypeOfMerchandise() == 4) {
					pnl.setPackingNote(packingNote);

					// Each qualifying line is posted with stop ID -1 and the delivered amount as
					// packed quantity; delivered 8 against standard 10 makes shorted true, while
					// equal amounts make it false.
					updateQuantityForType4(pnl, -1L, pnl.getDeliveredAmount(), pnl.getDeliveredAmount() != pnl.getStandardAmount(), proxyPL);
				}
			}
		}
	}

	public void processForBPA(final PackingNoteLine pnl, final long routeControlBulkPackStopID, final int packedQuantity,
			final boolean shorted) throws ServerArchipelException {
		// The listener is null here, so every message and warning raised on this path is
		// discarded.
		updateQuantityForType4(pnl, routeControlBulkPackStopID, packedQuantity, shorted, null);
	}

	private void updateQuantityForType4(final PackingNoteLine pnl, final long routeControlBulkPackStopID, final int packedQuantity,
			final boolean shorted, final ProxyCallbackProgressListenerWithLogger proxyPL) throws ServerArchipelException {

		// if we find the stockquantities in shelf
		final StockQuantityForType4DTO stockQuantityForType4DTO = getStockQuantityForType4DTO(pnl, routeControlBulkPackStopID);
		if (stockQuantityForType4DTO != null) {
			// Stored on the DTO so processStockAdjustments can later find the truck through the
			// same stop ID.
			stockQuantityForType4DTO.setRouteControlBulkPackStopID(routeControlBulkPackStopID);
			// Only the part not yet packed is picked: packed 10 with 6 already packed gives 4, and
			// zero or less skips the work order and sales history updates below.
			final int qtyToPick = packedQuantity - stockQuantityForType4DTO.getQuantityPacked();
			final ReasonCode reasonCodeForDN = getReasonCode(pnl.getPackingNote().getSalesNote() != null, stockQuantityForType4DTO);

			// Stock is adjusted only with a reason code and a positive passive stock location;
			// sales notes use the reservation path, other notes the truck path, but only for
			// customer type 3, taken from the packing note customer without a stop or from the
			// delivery point customer.
			if ((reasonCodeForDN != null) && (stockQuantityForType4DTO.getPassiveStockLocationID() > 0)) {
				if (pnl.getPackingNote().getSalesNote() != null) {
					processStockAdjustments(stockQuantityForType4DTO, pnl, packedQuantity, false, proxyPL);
				} else if (((routeControlBulkPackStopID < 0) && (pnl.getPackingNote().getCustomer().getCustomerType() == 3))
						|| (pnl.getPackingNote().getDeliveryPoint().getCustomer().getCustomerType() == 3)) {
					processStockAdjustments(stockQuantityForType4DTO, pnl, packedQuantity, true, proxyPL);
				}
			}

			if (reasonCodeForDN == null) {
				writeWarning(proxyPL, "msgReasonCodeNotFound");
			}

			if ((pnl.getPackingNote().getSalesNote() != null) && (qtyToPick > 0)) {
				writeMessage(proxyPL, "msgUpdateWOAndCreateGSH");
				updateSalesWorkOrderStatus(stockQuantityForType4DTO.getWorkOrderLine(), qtyToPick, shorted);
				createOrUpdateGarmentSalesHistory(pnl, stockQuantityForType4DTO, qtyToPick, reasonCodeForDN);
			}
		} else if (((routeControlBulkPackStopID < 0) && (pnl.getPackingNote().getCustomer().getCustomerType() == 3))
				|| (pnl.getPackingNote().getDeliveryPoint().getCustomer().getCustomerType() == 3)) {
			// Without stock quantity data, a type 3 customer still gets the packed quantity booked
			// into the truck found through the route control.
			writeWarning(proxyPL, "msgNoStockRoomFoundForTruckReplenishment");
			final Truck truck = getTruck(-1, pnl.getPackingNote());
			if (truck != null) {
				// With false the DTO is ignored and the reason code comes from the
				// REASONCODEFORTRUCKSALE setting.
				final ReasonCode reasonCodeForDN = getReasonCode(false, null);
				// Grade -1 is passed, as in the truck lookup of processStockAdjustments, instead
				// of a requested grade.
				final StockReservationPerGrade srpgTruck = pdStockReservationPerGrade.getStockReservationPerGradeForFacilityServicesType4(
						truck.getStockRoomLocation().getID(), truck.getStockRoom().getID(), pnl.getProduct().getID(), pnl.getSizeDefinition().getID(),
						-1);

				// The from location is -1 because no passive stock location is known on this path.
				createStockTransaction(srpgTruck.getID(), reasonCodeForDN.getID(), packedQuantity,
						405L, -1, truck.getStockRoomLocation().getID());
				// The negated quantity is passed, the same sign used for the truck side in
				// processStockAdjustments.
				pdStockQuantity.decreaseQtyUniqueOrNotUnique(srpgTruck.getID(), truck.getStockRoomLocation().getID(), -packedQuantity, false);
			}
		} else {
			writeWarning(proxyPL, "msgNoStockRoomFound");
		}
	}

	private StockQuantityForType4DTO getStockQuantityForType4DTO(final PackingNoteLine pnl, final long routeControlBulkPackStopID)
			throws ServerArchipelException {
		StockQuantityForType4DTO stockQuantityForType4DTO;
		if (pnl.getPackingNote().getSalesNote() != null) {
			// For sales notes the work order line is found by sales note, product, size and
			// finishing method, and is attached to the DTO so reason code, grade, work order
			// status and history can be read from it later.
			final WorkOrderLine worokOrderLine = pdWorkOrderLine.getWorkOrderLineForFacilityServices(pnl.getPackingNote().getSalesNote().getID(),
					pnl.getProduct().getID(), pnl.getSizeDefinition().getID(), pnl.getFinishingMethod().getID());
			/*
			 * Without a bulk pack stop, the stock quantities are searched via
			 * the route control note and the processing stockroom of the work order.
			 */

			if (routeControlBulkPackStopID < 0) {
				stockQuantityForType4DTO = pdPackingNoteLine.getStockQuantityForType4(pnl.getProduct().getID(), pnl.getSizeDefinition().getID(),
						pnl.getPackingNote().getRouteControl().getID(), worokOrderLine.getWorkOrder().getProcessingStockRoom().getID());
			} else {
				stockQuantityForType4DTO = retrieveStockQuantityForType4DTO(routeControlBulkPackStopID, pnl);
			}
			if (stockQuantityForType4DTO != null) {
				stockQuantityForType4DTO.setWorkOrderLine(worokOrderLine);
			}
		} else {
			// Notes without a sales note have no work order line, so the DTO is returned without
			// one.
			stockQuantityForType4DTO = retrieveStockQuantityForType4DTO(routeControlBulkPackStopID, pnl);
		}
		return stockQuantityForType4DTO;
	}

	/**
	 * With isSalesNote true the DTO must be non-null and carry a work order line; with false the
	 * DTO is not read.
	 */
	public ReasonCode getReasonCode(final boolean isSalesNote, final StockQuantityForType4DTO stockQuantityForType4DTO)
			throws ServerArchipelException {
		if (isSalesNote) {
			return stockQuantityForType4DTO.getWorkOrderLine().getReasonCode();
		}
		return pdReasonCode.getReasonCodeForCode(systemSettingsAndModulesMgr.getStringSettingValue("REASONCODEFORTRUCKSALE"));
	}

	private StockQuantityForType4DTO retrieveStockQuantityForType4DTO(final long routeControlBulkPackingID, final PackingNoteLine packingNoteLine)
			throws ServerArchipelException {
		// An ID of exactly zero is treated like a missing stop and falls through to the route
		// control query with stockroom -1.
		if (routeControlBulkPackingID > 0) {
			return pdRouteControlBulkPackStop.getStockQuantityForType4(routeControlBulkPackingID);
		}

		return pdPackingNoteLine.getStockQuantityForType4(packingNoteLine.getProduct().getID(), packingNoteLine.getSizeDefinition().getID(),
				packingNoteLine.getPackingNote().getRouteControl().getID(), -1);
	}

	private void updateSalesWorkOrderStatus(final WorkOrderLine wol, final int qtyToPick, final boolean shorted)
			throws ServerArchipelException {
		// A shorted line gets the ABS maximum date as completion date, otherwise the current date;
		// the work order status is then updated with the same shorted flag.
		pdWorkOrderLine.updateQuantityFilledAndCompletionDateForFacilityServices(wol.getID(), qtyToPick,
				shorted ? ABSDateUtils.getABSMaxDate() : new java.sql.Date(System.currentTimeMillis()));
		pdWorkOrder.updateWorkOrderStatusForFacilityServices(wol.getWorkOrder().getID(), shorted);
	}

	private void createOrUpdateGarmentSalesHistory(final PackingNoteLine pnl,
			final StockQuantityForType4DTO stockQuantityForType4DTO, final int quantity, final ReasonCode reasonCodeForDN)
			throws ServerArchipelException {
		final GarmentSalesHistory gsh = pdGarmentSalesHistory.getGarmentSalesHistoryForFacilityServices(pnl.getID(), stockQuantityForType4DTO
				.getWorkOrderLine().getID());

		if (gsh != null) {
			// An existing history row for the same line and work order line gets the quantity
			// picked now added to it, and its amount worked out again for the new total.
			final int totalQuantity = gsh.getQuantity() + quantity;
			pdGarmentSalesHistory.updateColumn("GARMENTSALESHISTORY", "quantity", gsh.getID(), Integer.valueOf(totalQuantity));
			// With total 5, sales price 10.0 and discount 20 the amount is 5 * 10.0 * 80 / 100 =
			// 40.0, rounded to the invoice decimals of the history row's own currency.
			pdGarmentSalesHistory.updateColumn("GARMENTSALESHISTORY", "amount", gsh.getID(), Double.valueOf(ABSNumberUtils.round((totalQuantity
					* gsh.getSalesPrice() * (100.0 - gsh.getDiscountPercentage())) / 100.0, genericLoadInfo(gsh.getCurrency().getID(), Currency.class)
					.getInvoiceAmountDecimals())));
		} else {
			// The stockroom is passed only when the DTO holds a positive stockroom ID, otherwise
			// the history row gets null.
			createGarmentSalesHistory(pnl, quantity, stockQuantityForType4DTO.getStockroomID() > 0 ? new StockRoom(stockQuantityForType4DTO
					.getStockroomID()) : null, stockQuantityForType4DTO.getWorkOrderLine(), reasonCodeForDN);
		}
	}

	public void createGarmentSalesHistory(final PackingNoteLine pnl, final int quantity, final StockRoom stockRoom,
			final WorkOrderLine wol, final ReasonCode reason) throws ServerArchipelException {
		// The note is reloaded so its delivery point customer, business units, department and
		// creation time are available for the history row.
		final PackingNote packingNote = pdPackingNote.getPackingNoteForGarmentSalesHistory(pnl.getPackingNote().getID());

		final Customer customer = packingNote.getDeliveryPoint().getCustomer();

		final Calendar calendar = ABSCalendar.getInstance();
		calendar.setTime(packingNote.getCreationTimestamp());

		// The year is the year of the week, so a creation date at the turn of the year can carry
		// the previous or next year together with its week number.
		final int year = ABSDateUtils.getYearNumberOfWeek(calendar.getTime());
		final int week = ABSDateUtils.getWeekNumber(calendar.getTime());
		// Java's DAY_OF_WEEK numbering is converted to the ABS day numbering before it is stored.
		final int day = ABSDateUtils.fromJavaToABSDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));

		final GarmentSalesHistory history = new GarmentSalesHistory();
		history.setProcessBusinessUnit(packingNote.getProcessBU());
		history.setInvoiceBusinessUnit(packingNote.getInvoiceBU());
		history.setCustomer(customer);
		history.setDepartment(packingNote.getDepartment());
		history.setDistributionPoint(packingNote.getDistributionPoint());
		history.setProduct(pnl.getProduct());
		history.setSizeDefinition(pnl.getSizeDefinition());
		history.setQualityGrade(wol.getRequestedGrade());
		history.setSalesdate(packingNote.getCreationTimestamp());
		history.setSalesPrice(wol.getSalesPrice());
		history.setStatus(0);
		history.setYear(year);
		history.setWeek(week);
		history.setDay(day);
		history.setQuantity(quantity);
		// Quantity 4, sales price 12.5 and discount 10 give 4 * 12.5 * 90 / 100 = 45.0, rounded to
		// the invoice decimals of the customer's currency.
		history.setAmount(ABSNumberUtils.round((history.getQuantity() * wol.getSalesPrice() * (100.0 - wol.getDiscount())) / 100.0, customer
				.getCurrency().getInvoiceAmountDecimals()));
		history.setStockRoom(stockRoom);
		history.setWorkOrderLine(wol);
		history.setReasonCode(reason);
		history.setPackingNoteLine(pnl);
		history.setDiscountPercentage(wol.getDiscount());
		history.setCurrency(customer.getCurrency());
		pdGarmentSalesHistory.create(history);
	}

	private void processStockAdjustments(final StockQuantityForType4DTO stockQuantityForType4DTO, final PackingNoteLine pnl, final int packedQuantity,
			final boolean truckReplenishment, final ProxyCallbackProgressListenerWithLogger proxyPL) throws ServerArchipelException {

		// The reason code is looked up again so this method can stop early with a warning when
		// none is found.
		final ReasonCode reasonCodeForDN = getReasonCode(pnl.getPackingNote().getSalesNote() != null, stockQuantityForType4DTO);
		if (reasonCodeForDN == null) {
			writeWarning(proxyPL, "msgReasonCodeNotFound");
			return;
		}

		final StockReservationPerGrade srpg;
		/* Only check matchin grade for sales notes */
		if (truckReplenishment) {
			srpg = pdStockReservationPerGrade.getStockReservationPerGradeForFacilityServicesType4(stockQuantityForType4DTO
					.getPassiveStockLocationID(), stockQuantityForType4DTO.getStockroomID(), pnl.getProduct().getID(), pnl.getSizeDefinition().getID(),
					-1);
		} else {
			srpg = pdStockReservationPerGrade.getStockReservationPerGradeForFacilityServicesType4(stockQuantityForType4DTO
					.getPassiveStockLocationID(), stockQuantityForType4DTO.getStockroomID(), pnl.getProduct().getID(), pnl.getSizeDefinition().getID(),
					stockQuantityForType4DTO.getWorkOrderLine().getRequestedGrade().getID());

		}
		// Same difference as in the caller: packed quantity minus the quantity already packed on
		// the DTO.
		final int qtyToPick = packedQuantity - stockQuantityForType4DTO.getQuantityPacked();

		if (srpg != null) {
			// The non-unique quantity of the reservation per grade is taken as the quantity on
			// stock.
			final int qtyOnStock = (int) srpg.getQtyNonUnique();

			if (qtyToPick > 0) {
				if (!truckReplenishment) {
					// Sales notes book the pick as a negative transaction with type 50 whose from
					// and to locations are both the passive stock location.
					createStockTransaction(srpg.getID(), reasonCodeForDN.getID(), -qtyToPick, 50L,
							stockQuantityForType4DTO.getPassiveStockLocationID(), stockQuantityForType4DTO.getPassiveStockLocationID());
				}

				// Picking more than is on stock books the shortfall first: picking 7 with 4 on
				// stock creates a positive transaction of 3 with type 84.
				if (qtyToPick > qtyOnStock) {
					createStockTransaction(srpg.getID(), reasonCodeForDN.getID(), qtyToPick - qtyOnStock, 84L,
							stockQuantityForType4DTO.getPassiveStockLocationID(), stockQuantityForType4DTO.getPassiveStockLocationID());
				}

				// The passive location is reduced by the full pick in both modes, after any
				// shortfall transaction.
				pdStockQuantity.decreaseQtyUniqueOrNotUnique(srpg.getID(), stockQuantityForType4DTO.getPassiveStockLocationID(), qtyToPick, false);

				if (truckReplenishment) {
					final Truck truck = getTruck(stockQuantityForType4DTO.getRouteControlBulkPackStopID(), pnl.getPackingNote());
					if (truck != null) {
						// The truck reservation is looked up with the quality grade of the passive
						// reservation, so both sides of the move use the same grade.
						final StockReservationPerGrade srpgTruck = pdStockReservationPerGrade
								.getStockReservationPerGradeForFacilityServicesType4(truck.getStockRoomLocation().getID(), truck
										.getStockRoom().getID(), pnl.getProduct().getID(), pnl.getSizeDefinition().getID(), srpg.getQualityGrade()
										.getID());

						// The move is booked as a pair of type 405 transactions, negative on the
						// passive reservation and positive on the truck reservation, both from the
						// passive location to the truck location.
						createStockTransaction(srpg.getID(), reasonCodeForDN.getID(), -qtyToPick, 405L,
								stockQuantityForType4DTO.getPassiveStockLocationID(), truck.getStockRoomLocation().getID());
						createStockTransaction(srpgTruck.getID(), reasonCodeForDN.getID(), qtyToPick, 405L,
								stockQuantityForType4DTO.getPassiveStockLocationID(), truck.getStockRoomLocation().getID());
						// The negated pick is passed for the truck location, opposite in sign to
						// the call made for the passive location.
						pdStockQuantity.decreaseQtyUniqueOrNotUnique(srpgTruck.getID(), truck.getStockRoomLocation().getID(), -qtyToPick, false);
					} else {
						writeWarning(proxyPL, "msgCouldNotDetermineTruck");
					}
				} else {
					// Sales notes lower the reserved non-unique quantity by the pick and remove
					// the work order line's reservation on this reservation per grade.
					pdStockReservationPerGrade.updateQtyNONUniqueReserved(srpg.getID(), -qtyToPick, 0);
					pdWorkOrderLineReservation.removeWorkOrderLineReservation(stockQuantityForType4DTO.getWorkOrderLine().getID(),
							1, srpg.getID());
				}
			}
		} else {
			writeWarning(proxyPL, "msgNoSRPGFound");
		}

	}

	public Truck getTruck(final long routeControlBulkPackingID, final PackingNote packingNote) throws ServerArchipelException {
		// Positive IDs read the truck and its stockroom from the bulk pack stop; any other value
		// uses the truck of the note's route control.
		if (routeControlBulkPackingID > 0) {
			return pdRouteControlBulkPackStop.getTruckAndStockRoomInfoForBPA(routeControlBulkPackingID);
		}
		return pdTruck.getTruckForRouteControl(packingNote.getRouteControl().getID());
	}

	public void createStockTransaction(final long stockReservationPerGradeID, final long reasonCodeID, final int quantity, final long transactionID,
			final long fromStockRoomLocationID, final long toStockRoomLocationID) throws ServerArchipelException {

		// One timestamp feeds both the date and the timestamp arguments, so the two values of the
		// transaction agree.
		final long currentTime = System.currentTimeMillis();
		final long stockTransactionID = stockRoomService.createOrStoreStockTransaction(stockReservationPerGradeID, reasonCodeID, quantity, false,
				transactionID, false, new java.sql.Date(currentTime), new java.sql.Timestamp(currentTime), fromStockRoomLocationID,
				toStockRoomLocationID, -1, "");

		// The created transaction is updated again with the transaction type and reservation per
		// grade it was created for.
		pdStockTransaction.updateStockTransaction(stockTransactionID, transactionID, stockReservationPerGradeID);
	}

	private void writeMessage(final ProxyCallbackProgressListenerWithLogger proxyPL, final String message) {
		// The message key is resolved in FacilityServicePNProcessor_Res for the session language;
		// a null listener skips the lookup.
		if (proxyPL != null) {
			final ABSResourceBundle res = ABSResourceBundle.getBundle("FacilityServicePNProcessor_Res",
					ABSStringUtils.getLocale(getSession().getCurrentLanguage().getCode()));
			proxyPL.setMessage(res.getString(message));
		}
	}

	private void writeWarning(final ProxyCallbackProgressListenerWithLogger proxyPL, final String message) {
		// Same lookup as writeMessage, but the text is set as a warning on the listener.
		if (proxyPL != null) {
			final ABSResourceBundle res = ABSResourceBundle.getBundle("FacilityServicePNProcessor_Res",
					ABSStringUtils.getLocale(getSession().getCurrentLanguage().getCode()));
			proxyPL.setWarningMessage(res.getString(message));
		}
	}
}
