package obvatia.bl.delivery;

import obvatia.bl.GenericService;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.DeliveryScan;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.dal.customer.IPDTransportArticle;
import obvatia.dal.delivery.IPDConsignmentNote;
import obvatia.dal.delivery.IPDDeliveryVariations;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDPackingNoteContainer;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dal.plant.IPDPlantDepartment;
import obvatia.dal.scan.IPDDeliveryScan;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListenerWithLogger;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * The service of the deliveries that the managers and the plant processes share: it processes
 * packing notes into delivery notes, makes consignment notes of the processed notes of a customer,
 * makes garment delivery notes of the delivery scans, cleans up outdated negative delivery
 * variations and removes containers from packing notes.
 */
@Service
public class DeliveryService extends GenericService {

	/** Status code of a packing note that is packed and waits to be processed. */
	private static final String PN_PACKED = "20";

	/** Status code of a processed packing note (a delivery note). */
	private static final String PN_PROCESSED = "30";

	/** Status code of a new consignment note. */
	private static final String CN_NEW = "10";

	/** Consignment note level of a customer that gets one consignment note per department. */
	private static final int CN_PER_DEPARTMENT = 2;

	private IPDPackingNote pdPackingNote;

	private IPDPackingNoteLine pdPackingNoteLine;

	private IPDPackingNoteContainer pdPackingNoteContainer;

	private IPDConsignmentNote pdConsignmentNote;

	private IPDDeliveryVariations pdDeliveryVariations;

	private IPDDeliveryScan pdDeliveryScan;

	private IPDDistributionPoint pdDistributionPoint;

	private IPDPlantDepartment pdPlantDepartment;

	private IPDTransportArticle pdTransportArticle;

	private AppServerCache appServerCache;

	/**
	 * Processes the packing note into a delivery note in the plant and returns it as stored after
	 * processing; the two flags are handed to the packing note processor.
	 */
	public PackingNote processDeliveryNote(ProxyCallbackProgressListenerWithLogger proxyPL, PackingNote packingNote, Plant plant, boolean fromCleanReturn,
			boolean withContainers) throws ServerArchipelException {
		// The processor is fetched from the bean context on each call and is given only the note's
		// ID. Changes on the passed object that were not stored are not seen by it.
		Main.getBean(PackingNoteProcessor.class).process(packingNote.getID(), plant, fromCleanReturn, withContainers);
		// A fresh instance is loaded so that the caller gets the note as stored after processing,
		// not the object it passed in.
		PackingNote processed = new PackingNote(packingNote.getID());
		pdPackingNote.load(processed);
		// The progress listener is optional. Every message is skipped when it is null.
		if (proxyPL != null) {
			proxyPL.setMessage(getResourceBundle().getString("msgPackingDeliveryNote") + " " + processed.getNoteNumber());
		}
		return processed;
	}

	/**
	 * Makes the consignment notes of the customer for the delivery date: one for all its processed
	 * packing notes, or one per department for a customer with consignment notes per department.
	 * Without a list of packing notes, the processed notes of the customer of the date that are on
	 * no consignment note yet are taken. A department number range (from 0 on) and a delivery
	 * point code range (when both ends are given) narrow the notes.
	 *
	 * @param reference the remark of the consignment notes
	 * @param sendByEmail whether the consignment notes are to be mailed to the customer
	 * @param employee the employee the notes are made by; null for the one of the session user
	 */
	public List<ConsignmentNote> generateConsignmentNoteForCustomer(ProxyCallbackProgressListenerWithLogger proxyPL, Date deliveryDate, Customer customer,
			Route route, RouteStop routeStop, long departmentNumberFrom, long departmentNumberTo, String deliveryPointCodeFrom, String deliveryPointCodeTo,
			String reference, boolean sendByEmail, Employee employee, List<PackingNote> packingNotes) throws ServerArchipelException {
		// A given list is used as it is, not narrowed by customer, date, status or existing
		// consignment note. Only the ranges below narrow it.
		List<PackingNote> notes = packingNotes != null ? packingNotes : getNotesWithoutConsignmentNote(customer.getID(), deliveryDate);
		// LinkedHashMap keeps the groups in the order their first note appears, so consignment
		// notes are created in note order.
		Map<Long, List<PackingNote>> groups = new LinkedHashMap<>();
		for (PackingNote note : notes) {
			if (isInRanges(note, departmentNumberFrom, departmentNumberTo, deliveryPointCodeFrom, deliveryPointCodeTo)) {
				// Key 0 holds all notes when the customer is not per department. It also holds the
				// notes without a department under a per-department customer. For example, notes
				// of department IDs 7, 7 and 9 plus one without a department give three
				// consignment notes.
				long key = customer.getConsignmentNoteLevel() == CN_PER_DEPARTMENT && note.getDepartment() != null ? note.getDepartment().getID() : 0;
				groups.computeIfAbsent(key, k -> new ArrayList<>()).add(note);
			}
		}
		List<ConsignmentNote> consignmentNotes = new ArrayList<>();
		for (List<PackingNote> group : groups.values()) {
			// A group is never empty, since it is created by adding a note. Its route and stop
			// number come from its first note only, and a route given by the caller takes
			// precedence. With no stop the number is 0.
			PackingNote first = group.get(0);
			ConsignmentNote consignmentNote = new ConsignmentNote();
			consignmentNote.setCustomer(customer);
			consignmentNote.setDeliveryDate(deliveryDate);
			consignmentNote.setRoute(route != null ? route : first.getRoute());
			consignmentNote.setStopNumber(first.getStop() != null ? first.getStop().getStopNumber() : 0);
			// The new status is looked up by the status type "CN" and the code, in the session's
			// locale.
			consignmentNote.setStatus(new Status(appServerCache.getStatusID("CN", CN_NEW, getSession().getLocale())));
			consignmentNote.setBusinessUnit(getSession().getCurrentBusinessUnit());
			consignmentNote.setEmployee(employee != null ? employee : getSession().getSysUserProfile().getEmployee());
			consignmentNote.setRemark(reference);
			// emailStatus is 1 for a note to be mailed and 0 otherwise.
			consignmentNote.setEmailStatus(sendByEmail ? 1 : 0);
			// create has to run before the notes are linked, because it gives the consignment note
			// the ID they refer to.
			pdConsignmentNote.create(consignmentNote);
			for (PackingNote note : group) {
				// The column is written for each note, and the note in memory is updated too so
				// that the caller's objects match the store.
				pdPackingNote.updateColumn("PACKINGNOTE", "CONSIGNMENTNOTE_ID", note.getID(), consignmentNote.getID());
				note.setConsignmentNoteID(consignmentNote.getID());
			}
			consignmentNotes.add(consignmentNote);
			if (proxyPL != null) {
				proxyPL.setMessage("ConsignmentNote " + consignmentNote.getNoteNumber() + ": " + group.size());
			}
		}
		// Empty when no note passes the ranges. In that case nothing is created.
		return consignmentNotes;
	}

	/**
	 * Selects the customer's notes of the date with the processed status, by the consignment note
	 * ID column as well.
	 */
	private List<PackingNote> getNotesWithoutConsignmentNote(long customerID, Date deliveryDate) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("customer", 1, customerID, 9);
		sc.addCondition("deliveryDate", 1, deliveryDate, 9);
		sc.addCondition("statuscode", 17, new ArrayList<>(Arrays.asList(PN_PROCESSED)), 9);
		sc.addCondition("CONSIGNMENTNOTEID", 13, null, 9);
		return pdPackingNote.getCollection(sc);
	}

	private static boolean isInRanges(PackingNote note, long departmentNumberFrom, long departmentNumberTo, String deliveryPointCodeFrom,
			String deliveryPointCodeTo) {
		// A negative departmentNumberFrom turns the department filter off, and a note without a
		// department always passes it. Both ends are inclusive, so from 3 to 5 keeps 3, 4 and 5.
		if (departmentNumberFrom >= 0 && note.getDepartment() != null
				&& (note.getDepartment().getNumber() < departmentNumberFrom || note.getDepartment().getNumber() > departmentNumberTo)) {
			return false;
		}
		// The code range applies only when both ends are given and the note has a delivery point
		// code. Otherwise the note passes. String.compareTo compares lexicographically and
		// case-sensitively. With "A10" to "A20", "A100" passes and "A3" does not.
		if (deliveryPointCodeFrom != null && deliveryPointCodeTo != null && note.getDeliveryPoint() != null && note.getDeliveryPoint().getCode() != null) {
			String code = note.getDeliveryPoint().getCode();
			return code.compareTo(deliveryPointCodeFrom) >= 0 && code.compareTo(deliveryPointCodeTo) <= 0;
		}
		return true;
	}

	/**
	 * Makes a delivery note of today for each customer (or for the one given) of the delivery
	 * scans of the business unit of the session that are on no packing note yet: a packed note to
	 * the first active distribution point of the customer, with a line per product, size and
	 * finishing method holding the pieces scanned; the scans are then put on the note.
	 */
	public void processScheduledGenerateGarmentDeliveryNotesFromDeliveryScans(ProxyCallbackProgressListenerWithLogger proxyPL, Customer customer,
			PlantProcess plantProcess) throws ServerArchipelException {
		// Only scans of the session's business unit that are on no packing note are taken. When a
		// customer is given, only that customer's scans are taken.
		BusinessUnit businessUnit = getSession().getCurrentBusinessUnit();
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("PACKINGNOTE_ID", 13, null, 9);
		sc.addCondition("BUSINESSUNIT_ID", 1, businessUnit.getID(), 9);
		if (customer != null) {
			sc.addCondition("CUSTOMER_LINK_ID", 1, customer.getID(), 9);
		}
		Map<Long, List<DeliveryScan>> scansPerCustomer = new LinkedHashMap<>();
		for (DeliveryScan scan : pdDeliveryScan.getCollection(sc)) {
			// Scans without a customer or a product are left out and get no packing note, so a
			// later run meets them again.
			if (scan.getCustomerLink() != null && scan.getProductLink() != null) {
				scansPerCustomer.computeIfAbsent(scan.getCustomerLink().getID(), k -> new ArrayList<>()).add(scan);
			}
		}
		for (Map.Entry<Long, List<DeliveryScan>> entry : scansPerCustomer.entrySet()) {
			DistributionPoint distributionPoint = pdDistributionPoint.getFirstDistributionPointOfCustomer(entry.getKey(), true);
			// A customer without an active distribution point is skipped with a message. Its scans
			// stay off any packing note until a later run.
			if (distributionPoint == null) {
				if (proxyPL != null) {
					proxyPL.setMessage("Customer " + entry.getKey() + ": no active distribution point");
				}
				continue;
			}
			// The note is created before its lines, because the lines refer to it and it only has
			// an ID once created.
			PackingNote packingNote = createGarmentDeliveryNote(distributionPoint, plantProcess.getPlant(), businessUnit);
			Map<String, PackingNoteLine> lines = new LinkedHashMap<>();
			for (DeliveryScan scan : entry.getValue()) {
				// A missing size or finishing method counts as -1. For example, product 12 with no
				// size and finishing method 5 gives the key "12/-1/5", and all such scans share
				// one line.
				long sizeID = scan.getSizeDefinitionLink() != null ? scan.getSizeDefinitionLink().getID() : -1;
				long finishingMethodID = scan.getFinishingMethod() != null ? scan.getFinishingMethod().getID() : -1;
				PackingNoteLine line = lines.computeIfAbsent(scan.getProductLink().getID() + "/" + sizeID + "/" + finishingMethodID, k -> {
					PackingNoteLine newLine = new PackingNoteLine();
					newLine.setPackingNote(packingNote);
					newLine.setProduct(new Product(scan.getProductLink().getID()));
					// Only IDs above 0 become references. Both -1 and 0 give null, although they
					// make different keys.
					newLine.setSizeDefinition(sizeID > 0 ? new SizeDefinition(sizeID) : null);
					newLine.setFinishingMethod(finishingMethodID > 0 ? new FinishingMethod(finishingMethodID) : null);
					newLine.setVariationAmount(0);
					newLine.setOrigin(1);
					return newLine;
				});
				// Each scan counts at least one piece, so a piece count of 0 or below still adds
				// 1. Scans of 3, 0 and 2 pieces give delivered and to-be-delivered amounts of 6.
				int pieces = Math.max(1, scan.getTotalNumberOfPieces());
				line.setDeliveredAmount(line.getDeliveredAmount() + pieces);
				line.setToBeDeliveredAmount(line.getToBeDeliveredAmount() + pieces);
			}
			// Lines are stored only after all scans are summed, so each line is created once,
			// holding its total.
			for (PackingNoteLine line : lines.values()) {
				pdPackingNoteLine.create(line);
			}
			// Once a scan is stored with the note's ID, it is no longer on no packing note, so a
			// later run does not take it again.
			for (DeliveryScan scan : entry.getValue()) {
				scan.setPackingNoteID(packingNote.getID());
				pdDeliveryScan.store(scan);
			}
			if (proxyPL != null) {
				proxyPL.setMessage("PackingNote " + packingNote.getNoteNumber() + ": " + entry.getValue().size());
			}
		}
	}

	private PackingNote createGarmentDeliveryNote(DistributionPoint distributionPoint, Plant plant, BusinessUnit businessUnit) throws ServerArchipelException {
		// Today in the server's default time zone, used for all four dates of the note.
		Date today = Date.valueOf(LocalDate.now());
		PackingNote packingNote = new PackingNote();
		packingNote.setDistributionPoint(distributionPoint);
		packingNote.setDeliveryPoint(distributionPoint.getDeliveryPoint());
		packingNote.setDeliveryDate(today);
		packingNote.setOriginalDate(today);
		packingNote.setEndDateForUse(today);
		packingNote.setProductionDate(today);
		// The note is made with the packed status, so it waits to be processed like any packed
		// note.
		packingNote.setStatus(new Status(appServerCache.getStatusID("PN", PN_PACKED, getSession().getLocale())));
		packingNote.setPlantDepartment(pdPlantDepartment.getDefaultPlantDepartment(plant.getID()));
		packingNote.setTransportArticle((TransportArticle) pdTransportArticle.getDefaultTransportArticle());
		packingNote.setProcessBU(businessUnit);
		packingNote.setInvoiceBU(businessUnit);
		packingNote.setInternalProcessingBU(businessUnit);
		packingNote.setEmployee(getSession().getSysUserProfile().getEmployee());
		packingNote.setCleanReturn(false);
		// Origin 0 and no clean return. DeliveryMgr treats only origin 3 as a clean return.
		packingNote.setOrigin(0);
		// create returns the new ID, which is set here so that the lines and scans can refer to
		// the note.
		packingNote.setID(pdPackingNote.create(packingNote));
		return packingNote;
	}

	/**
	 * Removes the outdated negative delivery variations that will not be delivered any more: those
	 * not processed with a delivery date from the last action date up to (not including) the
	 * minimum last delivery date, of the department when one is given. The dates are yyyyMMdd; the
	 * other criteria are handed to the selection of the clean up, except the customer number range
	 * and the origin, which do not narrow it. With simulate the variations are only counted.
	 *
	 * @return the number of delivery variations removed
	 */
	public int cleanUpDeliveryVariationsSchedulledProcess(long fromDate, long toDate, long lastActionDate, long minLastDelivery, long cleanUpOptionID,
			long departmentID, long customerNumberFrom, long customerNumberTo, long locationID, long districtID, int hour, int minute,
			int quantityNotProcessed, boolean selectDeactivated, boolean blockOrdering, boolean notProcessedOrders, boolean notApprovedPackSlips,
			boolean checkVarProcessed, boolean direct, boolean printed, boolean fileComplete, boolean checkConfirmation, boolean checkStandingOrder,
			boolean closedPDE, int origin, boolean checkPLPCRollingDate, boolean additionalCheck, boolean simulate) throws ServerArchipelException {
		// All yyyyMMdd numbers are converted to dates first. The session's business unit narrows
		// the selection as well.
		@SuppressWarnings("unchecked")
		List<DeliveryVariations> variations = pdDeliveryVariations.getCleanUpCollection(ABSDateUtils.fromLongToDate(fromDate),
				ABSDateUtils.fromLongToDate(toDate), ABSDateUtils.fromLongToDate(lastActionDate), ABSDateUtils.fromLongToDate(minLastDelivery),
				cleanUpOptionID, departmentID, getSession().getCurrentBusinessUnit().getID(), -1, locationID, districtID, hour, minute, quantityNotProcessed,
				selectDeactivated, blockOrdering, notProcessedOrders, notApprovedPackSlips, checkVarProcessed, direct, printed, fileComplete,
				checkConfirmation, checkStandingOrder, closedPDE, checkPLPCRollingDate, additionalCheck);
		// With simulate nothing is removed, but the same count is returned. A simulation thus
		// reports what a real run would remove at that moment.
		if (!simulate) {
			for (DeliveryVariations variation : variations) {
				pdDeliveryVariations.remove(variation.getID());
			}
		}
		return variations.size();
	}

	/**
	 * Removes the container from its packing note and returns the containers the note has left,
	 * each with its container (and the container's details) and container type.
	 */
	public List<PackingNoteContainer> removePackingNoteContainer(long packingNoteContainerID) throws ServerArchipelException {
		// The container is loaded before removal because its packing note ID is needed afterwards,
		// to load the containers left.
		PackingNoteContainer packingNoteContainer = new PackingNoteContainer(packingNoteContainerID);
		pdPackingNoteContainer.loadInfo(packingNoteContainer);
		pdPackingNoteContainer.remove(packingNoteContainer);
		// Loaded after the removal, so the removed container is not among them.
		List<PackingNoteContainer> containers = pdPackingNoteContainer.loadAll(packingNoteContainer.getPackingNoteID());
		for (PackingNoteContainer container : containers) {
			// Each container and type is replaced by one loaded by its ID: the container with
			// genericLoad, the type with genericLoadInfo. Null ones stay null.
			if (container.getContainer() != null) {
				container.setContainer(genericLoad(container.getContainer().getID(), Container.class));
			}
			if (container.getContainerType() != null) {
				container.setContainerType(genericLoadInfo(container.getContainerType().getID(), ContainerType.class));
			}
		}
		return containers;
	}
}
