/*
 * Records what happened to a sterilizer run for the OR packs loaded on a list of carts: the run is
 * either confirmed or rejected in one of three ways (cancel the packs, resterilize them, or unload
 * them from the cart). Each public entry point first writes a sterilization run row through
 * createSterilizationRun with an action code (1 confirm, 2 cancel, 3 resterilize, 4 unload). It
 * then walks each cart's packs from pdUniqueORPack, writing a UniqueORPackSterile row per pack
 * against that run and creating scans. Confirmation also moves each pack's unique item to a new
 * status and stay, removes the pack through deletePacksForCart, and adds treatment and deposit
 * scans when configured. The session captured at construction supplies the locale, workstation,
 * business unit and user for every lookup.
 */
package obvatia.bl.ors;

import obvatia.bl.ABSModules;
import obvatia.bl.MethodObject;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.Stay;
import obvatia.bl.plant.Employee;
import obvatia.bl.product.TreatmentType;
import obvatia.bl.scan.Scan;
import obvatia.bl.scan.TreatmentScan;
import obvatia.bl.scan.TreatmentScanCharacteristic;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.scan.UniqueORPack;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.ors.IPDCart;
import obvatia.dal.ors.IPDSterilizationRun;
import obvatia.dal.ors.IPDUniqueORPack;
import obvatia.dal.ors.IPDUniqueORPackSterile;
import obvatia.dal.scan.IPDScan;
import obvatia.dal.scan.IPDTreatmentScan;
import obvatia.dal.scan.IPDTreatmentScanCharacteristic;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSStringUtils;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes Spring build a new instance for each lookup or injection, so the session
 * field is read when that instance is created.
 */
@Service
@Scope(value = "prototype")
public class ConfirmSterilizationProcessing implements IConfirmSterilizationProcessing, MethodObject {
	/**
	 * Read once when the instance is built; every locale, workstation, business-unit and
	 * user-session lookup below uses this same object.
	 */
	private Session session = ServerSessionMgr.getCurrentSession();

	private IPDSterilizationRun pdSterilizationRun;
	private IPDUniqueORPack pdUniqueORPack;
	private IPDUniqueORPackSterile pdUniqueORPackSterile;
	private IPDCart pdCart;
	private IPDUniqueItem pdUniqueItem;
	private IPDScan pdScan;
	private IPDTreatmentScan pdTreatmentScan;
	private IPDTreatmentScanCharacteristic pdTreatmentScanCharacteristic;
	/**
	 * Turns status and stay codes into IDs for the session locale.
	 */
	private AppServerCache appServerCache;

	/**
	 * Consulted only by hasORSDeposit.
	 */
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	/**
	 * method to confirm the sterilization for a list of carts
	 */
	@Override
	public long confirmSterilization(ArrayList carts, ArrayList characteristics, long sterilizerID, String chargeNr,
			long treatmentTypeID, long employeeID) throws ServerArchipelException {
		// Taken once before any cart is processed, so every unique item in this run gets the same
		// status change date and every sterile pack row the same sterilization time.
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		// A null or empty list returns -1 without creating a run row.
		if (carts == null || carts.isEmpty()) {
			return -1;
		} else {
			// Action 1 marks a confirmation; the -1 reject reason is never used because
			// createSterilizationRun sets the reason to null for action 1.
			long sterilizationRunID = createSterilizationRun(sterilizerID, chargeNr, treatmentTypeID, -1, employeeID,
					1);
			Iterator<CartInfo> itCart = carts.iterator();
			while (itCart.hasNext()) {
				// Each element of the raw list must be a CartInfo, and this cast sits outside the
				// try, so a wrong element type is not caught by the handler below.
				CartInfo cartInfo = itCart.next();
				// A failure on one cart goes to ExceptionHandlerServer and the loop continues, so
				// the remaining carts are still processed and the run ID is still returned.
				try {
					processSterilizationCart(cartInfo, chargeNr, characteristics, employeeID, treatmentTypeID,
							sterilizationRunID, timestamp);
				} catch (Exception e) {
					ExceptionHandlerServer.handle(e);
				}
			}
			return sterilizationRunID;
		}
	}

	/**
	 * @param cartInfo
	 * @param chargeNr
	 * @param characteristics
	 * @param employeeID
	 * @param treatmentTypeID
	 * @param sterilizationRunID
	 * @param currentTimestampBeforeStartProcessingCarts
	 * @throws ServerArchipelException
	 */
	public void processSterilizationCart(CartInfo cartInfo, String chargeNr, ArrayList characteristics,
			long employeeID, long treatmentTypeID, long sterilizationRunID,
			Timestamp currentTimestampBeforeStartProcessingCarts) throws ServerArchipelException {
		// All packs are handled first, so the cart status is changed only if every pack went
		// through without an exception.
		processOneCartConfirmSterilization(cartInfo, chargeNr, characteristics, employeeID, treatmentTypeID,
				sterilizationRunID, currentTimestampBeforeStartProcessingCarts);
		processSterilizationCart(cartInfo);
	}

	/**
	 * @param cartInfo
	 */
	public void processSterilizationCart(CartInfo cartInfo) throws ServerArchipelException {
		updateCartToStatusAvailable(cartInfo);
	}

	/**
	 * @param cart
	 * @throws ServerArchipelException
	 */
	private void updateCartToStatusAvailable(Cart cart) throws ServerArchipelException {
		// Loading the stored cart first means the fields not set here keep their loaded values
		// when storeInfo writes it back.
		pdCart.loadInfo(cart);
		long statusIdCartAvaialble = appServerCache.getStatusID("CA", "10", session.getLocale());
		cart.setStatus(new Status(statusIdCartAvaialble));
		// Uses the time of this update, not the shared run timestamp, so each cart gets its own
		// time.
		cart.setTimestamp(new Timestamp(System.currentTimeMillis()));
		cart.setLastWorkstation(session.getWorkstation());
		pdCart.storeInfo(cart);
	}

	private void processOneCartConfirmSterilization(CartInfo cartInfo, String chargeNr, ArrayList characteristics,
			long employeeID, long treatmentTypeID, long sterilizationRunID,
			Timestamp currentTimestampBeforeStartProcessingCarts) throws ServerArchipelException {
		// The pack list is read once per cart, before the per-pack writes, including
		// deletePacksForCart, run.
		ArrayList<UniqueORPack> uniqueORPacks = pdUniqueORPack.getORPacksForCart(cartInfo.getID());
		Iterator<UniqueORPack> itPack = uniqueORPacks.iterator();
		while (itPack.hasNext()) {
			UniqueORPack uniqueORPack = itPack.next();
			processUniqueORPackConfirmSterilization(cartInfo, uniqueORPack, chargeNr, characteristics, employeeID,
					treatmentTypeID, sterilizationRunID, currentTimestampBeforeStartProcessingCarts);
		}
	}

	/**
	 * @param cartInfo
	 * @param uniqueORPack
	 * @param chargeNr
	 * @param employeeID
	 * @param treatmentTypeID
	 * @param currentTimestampBeforeStartProcessingCarts
	 * @throws ServerArchipelException
	 */
	private void processUniqueORPackConfirmSterilization(CartInfo cartInfo, UniqueORPack uniqueORPack, String chargeNr,
			ArrayList characteristics, long employeeID, long treatmentTypeID, long sterilizationRunID,
			Timestamp currentTimestampBeforeStartProcessingCarts) throws ServerArchipelException {

		// The pack ID is also used as the unique item ID; the non-pool item is loaded so its
		// status and stay can be read and replaced.
		UniqueItem uniqueItem = new UniqueItemNonPool(uniqueORPack.getID());
		pdUniqueItem.load(uniqueItem);
		updateUniqueItem(chargeNr, currentTimestampBeforeStartProcessingCarts, uniqueItem);
		updateUniqueOrPack(uniqueORPack);
		// Here this only reloads the pack and writes its sterile row linked to the run and cart;
		// it runs before deletePacksForCart, while the pack is still tied to the cart.
		rejectResterilizePack(employeeID, sterilizationRunID, currentTimestampBeforeStartProcessingCarts, cartInfo,
				uniqueORPack);
		pdUniqueORPack.deletePacksForCart(uniqueORPack.getID());

		// create Scan
		long transactionTypeID = -1;
		// The confirmation scan always uses transaction type 630; the -1 above is overwritten
		// before it is ever used.
		transactionTypeID = 630;

		// The scan is kept so that a treatment record can be attached to it.
		Scan scan = createScan(chargeNr, treatmentTypeID, uniqueItem, transactionTypeID);

		// Treatment
		if (characteristics != null && !characteristics.isEmpty()) {
			createTreatmentScanAndTreatmentScanCharacteristic(characteristics, treatmentTypeID, scan);
		}
		// With a sterile deposit location in use, a second scan of type 62 is created for the same
		// item, charge and treatment type.
		if (usesDepositLocations()) {
			transactionTypeID = 62;
			createScan(chargeNr, treatmentTypeID, uniqueItem, transactionTypeID);
		}
	}

	/**
	 * @return true if the deposit module is active and the current business unit has a sterile deposit location
	 */
	private boolean usesDepositLocations() {
		// Short-circuit means the business unit is read only when the module is active; a missing
		// module or an empty sterile deposit location gives false.
		return hasORSDeposit()
				&& !ABSStringUtils.isEmpty(session.getCurrentBusinessUnit().getDepositLocationSterile());
	}

	/**
	 * @param uniqueORPack
	 * @throws ServerArchipelException
	 */
	public void updateUniqueOrPack(UniqueORPack uniqueORPack) throws ServerArchipelException {

		// Sets PRODUCEDBYBU_ID on the UNIQUEORPACK row whose UNIQUEITEM_ID is this pack's ID,
		// using the current business unit.
		pdUniqueORPack.updateColumn("UNIQUEORPACK", "UNIQUEITEM_ID", uniqueORPack.getID(), "PRODUCEDBYBU_ID",
				session.getCurrentBusinessUnit().getID(), 2);

		// Uses the same check as the stay choice in updateUniqueItem, so the deposit location and
		// the stay are always decided together.
		if (usesDepositLocations()) {
			pdUniqueORPack.updateColumn("UNIQUEORPACK", "UNIQUEITEM_ID", uniqueORPack.getID(), "DEPOSITSTOCKLOCATION",
					session.getCurrentBusinessUnit().getDepositLocationSterile(), 2);
		}
	}

	/**
	 * @param characteristics
	 * @param treatmentTypeID
	 * @param scan
	 * @throws ServerArchipelException
	 */
	public void createTreatmentScanAndTreatmentScanCharacteristic(ArrayList characteristics, long treatmentTypeID,
			Scan scan) throws ServerArchipelException {
		// Only the first element is read; it must be a TreatmentScan, and its notes and
		// characteristics are copied onto a new TreatmentScan bound to the given scan.
		TreatmentScan t = (TreatmentScan) characteristics.get(0);
		List cha = t.getAllTreatmentScanCharacteristics();
		TreatmentScan ts = new TreatmentScan();
		ts.setNotes(t.getNotes());
		ts.setScan(scan);
		ts.setTreatmentType(new TreatmentType(treatmentTypeID));
		// The treatment date is today's date at call time, not the run timestamp.
		ts.setTreatmentDate(new java.sql.Date(System.currentTimeMillis()));

		// The treatment scan is created before its characteristics so they can reference it.
		pdTreatmentScan.create(ts);
		if (cha != null && !cha.isEmpty()) {
			for (int i = 0; i < cha.size(); i++) {
				// These characteristic objects come from the caller's list and are the same
				// instances for every pack; each call rebinds them to the new treatment scan
				// before creating them again.
				TreatmentScanCharacteristic tsc = (TreatmentScanCharacteristic) cha.get(i);
				tsc.setTreatmentScan(ts);
				pdTreatmentScanCharacteristic.create(tsc);
			}
		}
	}

	/**
	 * @param chargeNr
	 * @param treatmentTypeID
	 * @param uniqueItem
	 * @param transactionTypeID
	 * @return the created scan
	 * @throws ServerArchipelException
	 */
	public Scan createScan(String chargeNr, long treatmentTypeID, UniqueItem uniqueItem, long transactionTypeID)
			throws ServerArchipelException {
		// The item builds the scan for the session user and transaction type. String.valueOf on a
		// null chargeNr stores the text "null" as the batch number.
		Scan scan = uniqueItem.makeScan(session.toUserSession(), transactionTypeID);
		scan.setBatchnumber(String.valueOf(chargeNr));
		scan.setTreatmentType(new TreatmentType(treatmentTypeID));
		scan.setReasonCode(null);
		pdScan.create(scan);
		return scan;
	}

	/**
	 * @param chargeNr
	 * @param currentTimestampBeforeStartProcessingCarts
	 * @param uniqueItem
	 * @throws ServerArchipelException
	 */
	public void updateUniqueItem(String chargeNr, Timestamp currentTimestampBeforeStartProcessingCarts,
			UniqueItem uniqueItem) throws ServerArchipelException {
		// The old status and, below, the old stay are copied into the previous fields before they
		// are replaced, so one storeInfo call saves both old and new values.
		uniqueItem.setPrevStatus(uniqueItem.getStatus());

		// set Status

		long statusId = appServerCache.getStatusID("OR", "30", session.getLocale());

		uniqueItem.setStatus(new Status(statusId));
		uniqueItem.setStatusChangeDate(currentTimestampBeforeStartProcessingCarts);
		uniqueItem.setPrevStay(uniqueItem.getStay());
		

		 // The stay uses codes 3/45 when a sterile deposit location is in use and 3/40 otherwise.
		 long stayId;
		 if (usesDepositLocations()) {
			 stayId = appServerCache.getStayID(3, 45, session.getLocale());
		
		 } else {
			 stayId = appServerCache.getStayID(3, 40, session.getLocale());
			
		 }

		 uniqueItem.setStay(new Stay(stayId));
		// Same batch text as the scans: a null charge becomes "null".
		uniqueItem.setBatchNumber(String.valueOf(chargeNr));
		// Update unique item
		pdUniqueItem.storeInfo(uniqueItem);
	}

	/**
	 * @return true if the ORS deposit module is active
	 */
	private boolean hasORSDeposit() {
		// Module check shared by the deposit decisions in this class.
		return systemSettingsAndModulesMgr.hasModule(ABSModules.ORSDEPOSIT);
	}

	/**
	 * method to reject the the sterilization for all packs of a cart id and cancel
	 * them
	 * 
	 */
	@Override
	public long rejectSterilizationCancelPacks(ArrayList carts, long sterilizerID, String chargeNr, long treatmentTypeID,
			long employeeID, long rejectReasonCodeID) throws ServerArchipelException {

		// create sterilization run
		long sterilizationRunID = createSterilizationRun(sterilizerID, chargeNr, treatmentTypeID, rejectReasonCodeID,
				employeeID, 2);

		// Unlike confirmation, the shared timestamp is taken after the run row is created.
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());

		// The carts list must not be null; there is no empty check here, so an empty list still
		// creates a run row and returns its ID.
		Iterator itCart = carts.iterator();
		while (itCart.hasNext()) {
			CartInfo cartInfo = (CartInfo) itCart.next();
			ArrayList uniqueORPacks = pdUniqueORPack.getORPacksForCart(cartInfo.getID());
			Iterator itPack = uniqueORPacks.iterator();
			while (itPack.hasNext()) {
				UniqueORPack uniqueORPack = (UniqueORPack) itPack.next();
				// Each pack first gets its sterile row for this run, then is cancelled with the
				// reject reason, employee and charge.
				rejectResterilizePack(employeeID, sterilizationRunID, timestamp, cartInfo, uniqueORPack);

				cancelSterilizationPack(chargeNr, employeeID, rejectReasonCodeID, uniqueORPack);

				// Called once per pack, so a cart with three packs is loaded and stored three
				// times with the same values; a cart with no packs keeps its status.
				updateCartInfo(timestamp, cartInfo);

			}
		}
		return sterilizationRunID;
	}

	/**
	 * @param chargeNr
	 * @param employeeID
	 * @param rejectReasonCodeID
	 * @param uniqueORPack
	 * @throws ServerArchipelException
	 */
	public void cancelSterilizationPack(String chargeNr, long employeeID, long rejectReasonCodeID,
			UniqueORPack uniqueORPack) throws ServerArchipelException {
		pdUniqueORPack.cancelPack(uniqueORPack.getID(), rejectReasonCodeID, employeeID, String.valueOf(chargeNr),
				2);
	}

	/**
	 * @param timestamp
	 * @param cartInfo
	 * @throws ServerArchipelException
	 */
	public void updateCartInfo(Timestamp timestamp, CartInfo cartInfo) throws ServerArchipelException {
		// A cart holding only the ID is loaded so that the unset fields keep their stored values;
		// unlike updateCartToStatusAvailable, it uses the caller's timestamp.
		Cart cart = new Cart(cartInfo.getID());
		pdCart.loadInfo(cart);
		long statusId = appServerCache.getStatusID("CA", "10", session.getLocale());
		cart.setStatus(new Status(statusId));
		cart.setTimestamp(timestamp);
		cart.setLastWorkstation(session.getWorkstation());
		pdCart.storeInfo(cart);
	}

	/**
	 * method to reject the sterilization for all packs of a cart id and process
	 * them as after scanning them again
	 * 
	 */
	@Override
	public long rejectSterilizationResterilize(ArrayList carts, long sterilizerID, String chargeNr, long treatmentTypeID,
			long employeeID, long rejectReasonCodeID) throws ServerArchipelException {

		// Action 3 records the run as rejected with the given reason.
		long sterilizationRunID = createSterilizationRun(sterilizerID, chargeNr, treatmentTypeID, rejectReasonCodeID,
				employeeID, 3);
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());

		Iterator itCart = carts.iterator();
		while (itCart.hasNext()) {
			CartInfo cartInfo = (CartInfo) itCart.next();
			ArrayList uniqueORPacks = pdUniqueORPack.getORPacksForCart(cartInfo.getID());
			Iterator itPack = uniqueORPacks.iterator();
			while (itPack.hasNext()) {
				UniqueORPack uniqueORPack = (UniqueORPack) itPack.next();
				rejectResterilizePack(employeeID, sterilizationRunID, timestamp, cartInfo, uniqueORPack);

				// This path only writes the sterile row and a 631 scan carrying charge, treatment
				// type and reject reason; item status, the cart and the pack-cart link are left as
				// they are.
				Scan scan = uniqueORPack.makeScan(session.toUserSession(), 631);
				scan.setBatchnumber(String.valueOf(chargeNr));
				scan.setTreatmentType(new TreatmentType(treatmentTypeID));
				scan.setReasonCode(new ReasonCode(rejectReasonCodeID));
				pdScan.create(scan);
			}
		}
		return sterilizationRunID;
	}

	/**
	 * @param employeeID
	 * @param sterilizationRunID
	 * @param timestamp
	 * @param cartInfo
	 * @param uniqueORPack
	 * @throws ServerArchipelException
	 */
	public void rejectResterilizePack(long employeeID, long sterilizationRunID, Timestamp timestamp, CartInfo cartInfo,
			UniqueORPack uniqueORPack) throws ServerArchipelException {
		// The pack is reloaded so the sterile row refers to its stored state.
		pdUniqueORPack.load(uniqueORPack);
		createUniqueORPackSterile(uniqueORPack, employeeID, timestamp, sterilizationRunID, cartInfo.getID());
	}

	/**
	 * method to reject the sterilization for all packs of a cart id and unload them
	 * from the cart
	 * 
	 */
	@Override
	public long rejectSterilizationUnloadCart(ArrayList carts, long sterilizerID, String chargeNr,
			long treatmentTypeID, long employeeID, long rejectReasonCodeID) throws ServerArchipelException {
		// Action 4 records the run as rejected with the given reason.
		long sterilizationRunID = createSterilizationRun(sterilizerID, chargeNr, treatmentTypeID, rejectReasonCodeID,
				employeeID, 4);
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());

		Iterator itCart = carts.iterator();
		while (itCart.hasNext()) {
			CartInfo cartInfo = (CartInfo) itCart.next();
			ArrayList uniqueORPacks = pdUniqueORPack.getORPacksForCart(cartInfo.getID());
			Iterator itPack = uniqueORPacks.iterator();
			while (itPack.hasNext()) {
				UniqueORPack uniqueORPack = (UniqueORPack) itPack.next();
				pdUniqueORPack.load(uniqueORPack);
				// The batch number is set only on the in-memory pack, which
				// createUniqueORPackSterile then attaches as the unique item.
				uniqueORPack.setBatchNumber(String.valueOf(chargeNr));

				createUniqueORPackSterile(uniqueORPack, employeeID, timestamp, sterilizationRunID, cartInfo.getID());

				// This 633 scan gets the reject reason but no batch number or treatment type.
				Scan scan = uniqueORPack.makeScan(session.toUserSession(), 633);
				scan.setReasonCode(new ReasonCode(rejectReasonCodeID));
				pdScan.create(scan);

				// The pack is unloaded, then the cart is touched, once per pack.
				rejectUnloadCart(employeeID, uniqueORPack);

				updateCart(timestamp, cartInfo);
			}
		}
		return sterilizationRunID;
	}

	/**
	 * @param employeeID
	 * @param uniqueORPack
	 * @throws ServerArchipelException
	 */
	public void rejectUnloadCart(long employeeID, UniqueORPack uniqueORPack) throws ServerArchipelException {
		pdUniqueORPack.unloadFromCart(uniqueORPack.getID(), employeeID);

	}

	/**
	 * @param timestamp
	 * @param cartInfo
	 * @throws ServerArchipelException
	 */
	public void updateCart(Timestamp timestamp, CartInfo cartInfo) throws ServerArchipelException {
		// Only the timestamp and workstation change; the cart status stays as loaded.
		Cart cart = new Cart(cartInfo.getID());
		pdCart.loadInfo(cart);
		cart.setTimestamp(timestamp);
		cart.setLastWorkstation(session.getWorkstation());
		pdCart.storeInfo(cart);
	}

	/**
	 * create a new sterilizationRun and save the ID and businessUnit
	 * 
	 * @throws ServerArchipelException
	 */
	public long createSterilizationRun(long sterilizerID, String chargeNr, long treatmentTypeID,
			long rejectReasonCodeID, long employeeID, int action) throws ServerArchipelException {
		// Sterilizer, charge, business unit, employee and treatment type are set for every action.
		SterilizationRun sterilizationRun = new SterilizationRun();
		sterilizationRun.setSterilizer(new Sterilizer(sterilizerID));
		sterilizationRun.setChargeNumber(chargeNr);
		sterilizationRun.setBusinessUnit(session.getCurrentBusinessUnit());
		sterilizationRun.setEmployee(new Employee(employeeID));
		sterilizationRun.setTreatmentType(new TreatmentType(treatmentTypeID));
		// Action 1 sets no reason, a sterilization time of now and status 1. Actions 2 to 4 set
		// the reason, clear the sterilization time and employee, record the employee as the reject
		// employee with today's date, and set status 2. For example, action 3 with employee 17
		// gives employee null and reject employee 17. Any other value leaves these fields unset
		// and keeps the employee.
		switch(action){
			case 1: sterilizationRun.setRejectReasonCode(null);
					sterilizationRun.setSterilizationTimestamp(new Timestamp(System.currentTimeMillis()));
					sterilizationRun.setStatus(1);
					break;
			case 2:
			case 3:
			case 4: sterilizationRun.setRejectReasonCode(new ReasonCode(rejectReasonCodeID));
					sterilizationRun.setSterilizationTimestamp(null);
					sterilizationRun.setEmployee(null);
					sterilizationRun.setRejectEmployee(new Employee(employeeID));
					sterilizationRun.setRejectTimestamp(new java.sql.Date(System.currentTimeMillis()));
					sterilizationRun.setStatus(2);
					break;	
	
		}
		pdSterilizationRun.create(sterilizationRun);
		// The ID is read after create, so create must assign it to the object.
		return sterilizationRun.getID();
	}

	public void createUniqueORPackSterile(UniqueORPack uniqueORPack, long employeeID, Timestamp timestamp,
			long sterilizationRunID, long cartID) throws ServerArchipelException {
		// The sterile row takes the pack's ID and links it to the employee, time, run and cart.
		UniqueORPackSterile uniqueORPackSterile = new UniqueORPackSterile(uniqueORPack.getID());
		uniqueORPackSterile.setUniqueItem(uniqueORPack);
		uniqueORPackSterile.setSterilizationEmployee(new Employee(employeeID));
		uniqueORPackSterile.setSterilizationTimestamp(timestamp);
		uniqueORPackSterile.setSterilizationRun(new SterilizationRun(sterilizationRunID));
		uniqueORPackSterile.setCart(new Cart(cartID));
		pdUniqueORPackSterile.create(uniqueORPackSterile);
	}
}
