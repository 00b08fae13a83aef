package obvatia.bl.delivery;

import obvatia.bl.AmountPerDay;
import obvatia.bl.GenericService;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.customer.DeliverySchemeProcedures;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.customer.TemporaryDeliveryStop;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.AppServerCache;
import obvatia.callback.CallbackObject;
import obvatia.dal.billing.IPDRouteControl;
import obvatia.dal.billing.IPDStop;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.dal.customer.IPDStandardDelivery;
import obvatia.dal.customer.IPDStandardDeliveryLine;
import obvatia.dal.customer.IPDTemporaryDeliveryStop;
import obvatia.dal.customer.IPDTransportArticle;
import obvatia.dal.delivery.IPDDeliveryVariations;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dal.plant.IPDPlantDepartment;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListenerWithLogger;
import obvatia.util.SelectionCriteria;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * Generates the packing notes of distribution points for a delivery date: a note per standard
 * delivery of a distribution point, with a line per product, size and finishing method holding the
 * standard amount of the day of the week plus the open delivery variations of the date, on the
 * route stop, route control and stop at which the customer is visited that day.
 */
@Service
public class PackingNoteGenerator extends GenericService {

	/** Deliveries type that takes the standard deliveries only. */
	private static final int STANDARD_DELIVERIES_ONLY = 2;

	/** Deliveries type that takes the delivery variations only. */
	private static final int DELIVERY_VARIATIONS_ONLY = 3;

	/** Status code of a new packing note. */
	private static final String PN_NEW = "10";

	private IPDPackingNote pdPackingNote;

	private IPDPackingNoteLine pdPackingNoteLine;

	private IPDStandardDelivery pdStandardDelivery;

	private IPDStandardDeliveryLine pdStandardDeliveryLine;

	private IPDTemporaryDeliveryStop pdTemporaryDeliveryStop;

	private IPDDeliveryVariations pdDeliveryVariations;

	private IPDDistributionPoint pdDistributionPoint;

	private IPDPlantDepartment pdPlantDepartment;

	private IPDTransportArticle pdTransportArticle;

	private IPDRouteControl pdRouteControl;

	private IPDStop pdStop;

	private DeliverySchemeProcedures deliverySchemeProcedures;

	private AppServerCache appServerCache;

	/**
	 * A day packing notes are made for: its date with its day of the week (1 Monday .. 7 Sunday),
	 * ISO week and the year of that week.
	 */
	public static class HelperDay implements Serializable {

		private static final long serialVersionUID = 1L;

		private final Date date;

		private final int dayNumber;

		private final int week;

		private final int year;

		public HelperDay(Date date) {
			this.date = date;
			// Computed once from the date; the year is that of the week, which around New Year can
			// differ from the date's calendar year.
			dayNumber = ABSDateUtils.getABSDayOfWeek(date);
			week = ABSDateUtils.getWeekNumber(date);
			year = ABSDateUtils.getYearNumberOfWeek(date);
		}

		public Date getDate() {
			return date;
		}

		public int getDayNumber() {
			return dayNumber;
		}

		public int getWeek() {
			return week;
		}

		public int getYear() {
			return year;
		}
	}

	/**
	 * Generates, in one transaction, the packing notes of the distribution points for the delivery
	 * date. Each standard delivery of a point packed by a plant department with a code in the range
	 * gets a note with the amounts of its lines delivered that day (active, in a delivery week of
	 * their scheme, on a delivery day of their product, not temporarily stopped); the open delivery
	 * variations of the point for the date go on the note of its first standard delivery (a note
	 * with the defaults when it has none), a fixed amount in place of the standard one. Lines that
	 * come to 0 are left out unless the standard delivery generates lines of 0, and no note is made
	 * without lines. The variations taken are processed on their note.
	 *
	 * @param pl the client's progress callback, or null
	 * @param dialogCode the dialog the generation runs for, under which its progress is logged
	 * @param packDeadline the time on the production date up to which delivery variations are taken
	 * @param deliveriesType 1 standard deliveries and delivery variations, 2 standard deliveries
	 *            only, 3 delivery variations only
	 * @param reference when given, only the delivery variations with this reference are taken, and
	 *            it is the reference number of the notes
	 * @param processBusinessUnitID the business unit that processes the notes, -1 for that of the
	 *            session
	 * @param ssRestrictGeneratePN above 0, no note is made for a distribution point that has one
	 *            for the delivery date already
	 * @param pnRemark the remark on the packing notes; null for that of the distribution point
	 * @param dnRemark the remark on the delivery notes; null for that of the distribution point
	 * @param splitByReference whether the delivery variations with another reference go on a note
	 *            of their own per reference
	 * @return the notes made, with their lines
	 */
	public ArrayList<PackingNote> generatePackingNotes(CallbackObject pl, List<DistributionPoint> distributionPoints, Date deliveryDate,
			Date productionDate, Time packDeadline, String dialogCode, int deliveriesType, String reference, long processBusinessUnitID,
			int ssRestrictGeneratePN, String pnRemark, String dnRemark, String minPackingDepartmentCode, String maxPackingDepartmentCode,
			boolean splitByReference) throws ServerArchipelException {
		ArrayList<PackingNote> notes = new ArrayList<>();
		// The listener exists only when the client passed a callback, so every use below checks it
		// for null.
		ProxyCallbackProgressListenerWithLogger proxyPL = pl == null ? null
				: new ProxyCallbackProgressListenerWithLogger(pl, dialogCode, "GeneratePackingNotes", getSession(), true);
		try {
			if (proxyPL != null) {
				proxyPL.startProcess();
				proxyPL.setNoOfUnitsBar(distributionPoints.size());
			}
			// Any ID of 0 or below, not only -1, falls back to the session's business unit.
			BusinessUnit processBU = processBusinessUnitID > 0 ? genericLoadInfo(processBusinessUnitID, BusinessUnit.class)
					: getSession().getCurrentBusinessUnit();
			// Both parts are needed for a cut-off: a deadline of 14:00 gives the production date
			// at 14:00. Without either, variations are taken whatever their timestamp.
			Timestamp cutOff = productionDate != null && packDeadline != null
					? Timestamp.valueOf(productionDate.toLocalDate().atTime(packDeadline.toLocalTime())) : null;
			// The trimmed reference keys the main note; empty means no reference filter and no
			// reference number on the note.
			String mainReference = reference != null ? reference.trim() : "";
			for (DistributionPoint distributionPoint : distributionPoints) {
				// The query for an existing note runs only when the restriction is on; a note of
				// any status on that date counts.
				if (ssRestrictGeneratePN <= 0 || !hasPackingNote(distributionPoint.getID(), deliveryDate)) {
					DTOCreatePackingNote dto = prepare(distributionPoint, new HelperDay(deliveryDate), processBU, pnRemark, dnRemark);
					dto.setProductionDate(productionDate);
					dto.setPackDeadlineDate(packDeadline);
					dto.setSplitByReference(splitByReference);
					for (PackingNote note : generateForDistributionPoint(dto, deliveriesType, mainReference, cutOff, minPackingDepartmentCode,
							maxPackingDepartmentCode)) {
						logger.info("{}: packing note {} for distribution point {} on {}", dialogCode, note.getNoteNumber(), distributionPoint.getID(),
								deliveryDate);
						if (proxyPL != null) {
							proxyPL.setMessage("PackingNote " + note.getNoteNumber() + ": " + note.getAllPackingNoteLines().size());
						}
						notes.add(note);
					}
				}
				if (proxyPL != null) {
					// Counted for skipped points too, so the bar ends at the number of points.
					proxyPL.incrementBar();
				}
			}
		} finally {
			if (proxyPL != null) {
				// In finally so the progress is ended even when generation throws.
				proxyPL.endProcess(getSession());
			}
		}
		return notes;
	}

	private boolean hasPackingNote(long distributionPointID, Date deliveryDate) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("distributionPoint", 1, distributionPointID, 9);
		sc.addCondition("deliveryDate", 1, deliveryDate, 9);
		return !pdPackingNote.getCollection(sc).isEmpty();
	}

	/**
	 * The working state of the notes of the distribution point: the point read with its department,
	 * its remarks valid on the day and the route stop of its customer that day.
	 */
	private DTOCreatePackingNote prepare(DistributionPoint given, HelperDay day, BusinessUnit processBU, String pnRemark, String dnRemark)
			throws ServerArchipelException {
		// Only the ID of the given point is used; the point and its department are read afresh.
		DistributionPoint distributionPoint = new DistributionPoint(given.getID());
		pdDistributionPoint.loadInfo(distributionPoint);
		Department department = genericLoadInfo(distributionPoint.getDepartment().getID(), Department.class);
		distributionPoint.setDepartment(department);
		DTOCreatePackingNote dto = new DTOCreatePackingNote();
		dto.setDistributionPoint(distributionPoint);
		dto.setDeliveryDate(day.getDate());
		ArrayList<HelperDay> days = new ArrayList<>();
		days.add(day);
		dto.setHelperDates(days);
		dto.setProcessBU(processBU);
		// A remark passed in wins even when empty; only null falls back to the point's own.
		dto.setPnRemark(pnRemark != null ? pnRemark
				: validRemark(distributionPoint.getRemarkOnPackingNote(), distributionPoint.getPackRemarkEndDate(), day.getDate()));
		dto.setDnRemark(dnRemark != null ? dnRemark
				: validRemark(distributionPoint.getRemarkOnDeliveryNote(), distributionPoint.getDeliverRemarkEndDate(), day.getDate()));
		// The route stop can be null; the notes then get no route, stop number, route control or
		// stop.
		RouteStop routeStop = deliverySchemeProcedures.getRouteStopForCustomer(day.getDate(), department.getCustomer().getID(),
				deliveryPointID(distributionPoint));
		dto.setRouteStop(routeStop);
		dto.setRoute(routeStop != null ? routeStop.getRoute() : null);
		return dto;
	}

	private static long deliveryPointID(DistributionPoint distributionPoint) {
		return distributionPoint.getDeliveryPoint() != null ? distributionPoint.getDeliveryPoint().getID() : -1;
	}

	/**
	 * Gives the working state the route control of its route on the delivery date, made when there
	 * is none, and the customer's stop on it.
	 */
	private void setRouteControlAndStop(DTOCreatePackingNote dto) throws ServerArchipelException {
		// Called from createPackingNote, so a route control is looked up or made only for a point
		// that gets a note; once set, the point's later notes reuse it.
		if (dto.getRoute() != null && dto.getRouteControl() == null) {
			DistributionPoint distributionPoint = dto.getDistributionPoint();
			long routeID = dto.getRoute().getID();
			dto.setRouteControl(pdRouteControl.getRouteControlForRouteAndDate(routeID, dto.getDeliveryDate(), true));
			dto.setStop(pdStop.getStopForCustomerForRoute(distributionPoint.getDepartment().getCustomer().getID(), routeID, dto.getDeliveryDate(),
					deliveryPointID(distributionPoint)));
		}
	}

	private static String validRemark(String remark, Date endDate, Date date) {
		// The end date is inclusive: a remark ending on the day itself is still used, one ending
		// the day before is not.
		return endDate == null || !endDate.before(date) ? remark : null;
	}

	private List<PackingNote> generateForDistributionPoint(DTOCreatePackingNote dto, int deliveriesType, String reference, Timestamp cutOff,
			String minPackingDepartmentCode, String maxPackingDepartmentCode) throws ServerArchipelException {
		HelperDay day = dto.getHelperDates().get(0);
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("distributionPoint", 1, dto.getDistributionPoint().getID(), 9);
		List<StandardDelivery> deliveries = new ArrayList<>(pdStandardDelivery.getCollection(sc));
		// A null stands for a point without standard deliveries, so its variations still get a
		// note, with the default plant department.
		if (deliveries.isEmpty()) {
			deliveries.add(null);
		}
		List<PackingNote> notes = new ArrayList<>();
		boolean first = true;
		for (StandardDelivery stdDelivery : deliveries) {
			PlantDepartment plantDepartment = stdDelivery != null && stdDelivery.getPlantDepartment() != null
					? genericLoadInfo(stdDelivery.getPlantDepartment().getID(), PlantDepartment.class)
					: getDefaultPlantDepartment(dto.getProcessBU());
			if (isInRange(plantDepartment, minPackingDepartmentCode, maxPackingDepartmentCode)) {
				// The working state is reused for each delivery of the point; these fields are
				// overwritten, while route control and stop carry over.
				dto.setStdDelivery(stdDelivery);
				dto.setPlantDepartment(plantDepartment);
				dto.setStdDelLines(stdDelivery == null || deliveriesType == DELIVERY_VARIATIONS_ONLY ? new ArrayList<>()
						: getLinesForDay(stdDelivery, day));
				dto.setDelVarLines(first && deliveriesType != STANDARD_DELIVERIES_ONLY
						? getOpenVariations(dto.getDistributionPoint().getID(), day.getDate(), reference, cutOff) : new ArrayList<>());
				notes.addAll(createPackingNotes(dto, reference));
			}
			// Cleared also when the delivery is out of range: if the first delivery's department
			// is outside the range, no delivery takes the variations and they stay open.
			first = false;
		}
		return notes;
	}

	private PlantDepartment getDefaultPlantDepartment(BusinessUnit processBU) throws ServerArchipelException {
		return processBU.getPlant() != null ? pdPlantDepartment.getDefaultPlantDepartment(processBU.getPlant().getID()) : null;
	}

	private static boolean isInRange(PlantDepartment plantDepartment, String min, String max) {
		// Codes compare as strings: with min "2" and max "5", code "10" is out of range. A missing
		// department counts as code "", below any non-empty min.
		String code = plantDepartment != null && plantDepartment.getCode() != null ? plantDepartment.getCode() : "";
		// A null min, or a null or empty max, leaves that side open; an empty min passes every
		// code as well.
		return (min == null || code.compareTo(min) >= 0) && (max == null || max.isEmpty() || code.compareTo(max) <= 0);
	}

	/**
	 * The not processed variations of the distribution point for the date (with the reference when
	 * one is given) last changed up to the cut-off, locked.
	 */
	private ArrayList<DeliveryVariations> getOpenVariations(long distributionPointID, Date date, String reference, Timestamp cutOff)
			throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("distributionPoint", 1, distributionPointID, 9);
		sc.addCondition("deliveryDate", 1, date, 9);
		sc.addCondition("processed", 1, "N", 9);
		// An empty reference takes the variations of every reference.
		if (!reference.isEmpty()) {
			sc.addCondition("reference", 1, reference, 9);
		}
		ArrayList<DeliveryVariations> open = new ArrayList<>();
		for (DeliveryVariations variation : pdDeliveryVariations.getCollection(sc)) {
			// Variations without a product are skipped, since the line key needs one, and so stay
			// unprocessed. One changed exactly at the cut-off is still taken, and one without a
			// timestamp always is.
			if (variation.getProduct() != null && (cutOff == null || variation.getTimestamp() == null || !variation.getTimestamp().after(cutOff))) {
				// Locked because it is stored as processed later in the same transaction.
				pdDeliveryVariations.lockAndGetUpdateInfo(variation);
				open.add(variation);
			}
		}
		return open;
	}

	/**
	 * The lines of the standard delivery delivered on the day, each with its distribution point
	 * product read.
	 */
	private ArrayList<StandardDeliveryLine> getLinesForDay(StandardDelivery stdDelivery, HelperDay day) throws ServerArchipelException {
		ArrayList<StandardDeliveryLine> lines = new ArrayList<>();
		for (StandardDeliveryLine line : pdStandardDeliveryLine.loadAll(stdDelivery.getID())) {
			if (isDeliveredOn(line, day)) {
				// Read in full because makeLines takes the product, size and finishing method from
				// it.
				line.setProductListPerDistrPoint(genericLoadInfo(line.getProductListPerDistrPoint().getID(), ProductListPerDistributionPoint.class));
				lines.add(line);
			}
		}
		return lines;
	}

	private boolean isDeliveredOn(StandardDeliveryLine line, HelperDay day) throws ServerArchipelException {
		Date date = day.getDate();
		// Both dates are inclusive: a line is still delivered on its active date and on its
		// inactive date.
		if ((line.getDateActive() != null && line.getDateActive().after(date)) || (line.getDateInactive() != null && line.getDateInactive().before(date))) {
			return false;
		}
		if (line.getDeliveryScheme() != null && !genericLoadInfo(line.getDeliveryScheme().getID(), DeliveryScheme.class).isDeliveryWeek(date)) {
			return false;
		}
		if (line.getProductListPerCustomer() != null) {
			List<Day> deliveryDays = genericLoad(line.getProductListPerCustomer().getID(), ProductListPerCustomer.class).getDeliveryDays();
			// No delivery days listed means every day of the week; day numbers run 1 Monday to 7
			// Sunday.
			if (deliveryDays != null && !deliveryDays.isEmpty() && deliveryDays.stream().noneMatch(d -> d.getDayNumber() == day.getDayNumber())) {
				return false;
			}
		}
		// A single temporary stop covering the date is enough to leave the line out.
		for (TemporaryDeliveryStop stop : pdTemporaryDeliveryStop.loadAll(line.getID())) {
			if (stop.isStoppedOn(date.toLocalDate())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Makes the notes of the working state: the main one with the standard lines and the
	 * variations of the main reference and, when split by reference, one per other reference.
	 */
	private List<PackingNote> createPackingNotes(DTOCreatePackingNote dto, String reference) throws ServerArchipelException {
		Map<String, List<DeliveryVariations>> perReference = new LinkedHashMap<>();
		// The main reference goes in first, so its note, the only one that can get the standard
		// lines, comes first.
		perReference.put(reference, new ArrayList<>());
		for (DeliveryVariations variation : dto.getDelVarLines()) {
			// Without the split, or without a reference of its own, a variation joins the main
			// note; a trimmed reference equal to the main one does too.
			String key = dto.isSplitByReference() && variation.getReference() != null ? variation.getReference().trim() : reference;
			perReference.computeIfAbsent(key, k -> new ArrayList<>()).add(variation);
		}
		// Lines of 0 are kept only for a standard delivery that asks for them.
		boolean zeroLines = dto.getStdDelivery() != null && dto.getStdDelivery().isGeneratingZeroLines();
		List<PackingNote> notes = new ArrayList<>();
		List<StandardDeliveryLine> stdLines = dto.getStdDelLines();
		for (Map.Entry<String, List<DeliveryVariations>> group : perReference.entrySet()) {
			Collection<PackingNoteLine> lines = makeLines(stdLines, group.getValue(), dto.getHelperDates().get(0).getDayNumber(), zeroLines);
			if (!lines.isEmpty()) {
				notes.add(createPackingNote(dto, group.getKey(), lines, group.getValue(), !stdLines.isEmpty()));
			}
			// Standard lines go to the first group only, even when it made no note, so they never
			// land on a note of another reference.
			stdLines = new ArrayList<>();
		}
		return notes;
	}

	/**
	 * The lines per product, size and finishing method: the standard amount of the day, the
	 * variations on top (a fixed amount replaces the standard one) and the sum, not below 0, to be
	 * delivered.
	 */
	private static Collection<PackingNoteLine> makeLines(List<StandardDeliveryLine> stdLines, List<DeliveryVariations> variations, int dayNumber,
			boolean zeroLines) {
		// Keyed by product, size and finishing method IDs, e.g. "12/-1/3" with no size; insertion
		// order becomes the packing sequence, standard lines first.
		Map<String, PackingNoteLine> lines = new LinkedHashMap<>();
		Set<String> fixed = new HashSet<>();
		for (StandardDeliveryLine stdLine : stdLines) {
			ProductListPerDistributionPoint plpdp = stdLine.getProductListPerDistrPoint();
			PackingNoteLine line = getLine(lines, plpdp.getProduct(), plpdp.getSizeDefinition(), plpdp.getFinishingMethod());
			if (stdLine.getAllAmounts() != null) {
				for (AmountPerDay amount : stdLine.getAllAmounts()) {
					if (amount.getDayNumber() == dayNumber) {
						// Standard lines with the same key add up, counting only the amounts of
						// the day.
						line.setStandardAmount(line.getStandardAmount() + amount.getAmount());
					}
				}
			}
		}
		for (DeliveryVariations variation : variations) {
			PackingNoteLine line = getLine(lines, variation.getProduct(), variation.getSizeDefinition(), variation.getFinishingMethod());
			line.setVariationAmount(line.getVariationAmount() + variation.getAmount());
			if (variation.isFixedAmount()) {
				fixed.add(key(variation.getProduct(), variation.getSizeDefinition(), variation.getFinishingMethod()));
			}
		}
		List<PackingNoteLine> result = new ArrayList<>();
		for (Map.Entry<String, PackingNoteLine> entry : lines.entrySet()) {
			PackingNoteLine line = entry.getValue();
			if (fixed.contains(entry.getKey())) {
				// A fixed amount replaces the standard one: standard 10 with a fixed 4 becomes
				// variation -6, delivered 4. All variations of the key count, so a fixed 4 plus a
				// further 2 delivers 6.
				line.setVariationAmount(line.getVariationAmount() - line.getStandardAmount());
			}
			// Never below 0: standard 5 with a variation of -8 delivers 0, and the line is kept
			// only when lines of 0 are generated.
			line.setToBeDeliveredAmount(Math.max(0, line.getStandardAmount() + line.getVariationAmount()));
			if (line.getToBeDeliveredAmount() > 0 || zeroLines) {
				result.add(line);
			}
		}
		return result;
	}

	private static PackingNoteLine getLine(Map<String, PackingNoteLine> lines, Product product, SizeDefinition size, FinishingMethod finishingMethod) {
		return lines.computeIfAbsent(key(product, size, finishingMethod), k -> {
			PackingNoteLine line = new PackingNoteLine();
			line.setProduct(product);
			line.setSizeDefinition(size);
			line.setFinishingMethod(finishingMethod);
			return line;
		});
	}

	private static String key(Product product, SizeDefinition size, FinishingMethod finishingMethod) {
		// The product must be set; a missing size or finishing method counts as -1.
		return product.getID() + "/" + (size != null ? size.getID() : -1) + "/" + (finishingMethod != null ? finishingMethod.getID() : -1);
	}

	/**
	 * Creates the note with its lines, processes its variations on it and, for a note of standard
	 * lines, makes the delivery date the last packing date of the standard delivery.
	 */
	private PackingNote createPackingNote(DTOCreatePackingNote dto, String reference, Collection<PackingNoteLine> lines,
			List<DeliveryVariations> variations, boolean withStandardLines) throws ServerArchipelException {
		StandardDelivery stdDelivery = dto.getStdDelivery();
		DistributionPoint distributionPoint = dto.getDistributionPoint();
		HelperDay day = dto.getHelperDates().get(0);
		BusinessUnit processBU = dto.getProcessBU();
		// Resolved here so the route control exists before the note refers to it.
		setRouteControlAndStop(dto);
		PackingNote note = new PackingNote();
		// The note number is drawn per code of the processing business unit.
		note.setNoteNumber(pdPackingNote.getNoteNumber(processBU.getCode()));
		Status status = new Status(appServerCache.getStatusID("PN", PN_NEW, getSession().getLocale()));
		status.setStatusType("PN");
		status.setCode(PN_NEW);
		note.setStatus(status);
		note.setDeliveryDate(day.getDate());
		note.setOriginalDate(day.getDate());
		note.setEndDateForUse(day.getDate());
		note.setProductionDate(dto.getProductionDate());
		note.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
		note.setDistributionPoint(distributionPoint);
		note.setDeliveryPoint(distributionPoint.getDeliveryPoint());
		if (dto.getRouteStop() != null) {
			note.setRoute(dto.getRoute());
			note.setStopNumber(dto.getRouteStop().getStopNumber());
		}
		note.setRouteControl(dto.getRouteControl());
		note.setStop(dto.getStop());
		note.setPlantDepartment(dto.getPlantDepartment());
		note.setTransportArticle(stdDelivery != null && stdDelivery.getTransportArticle() != null ? stdDelivery.getTransportArticle()
				: (TransportArticle) pdTransportArticle.getDefaultTransportArticle());
		note.setProcessBU(processBU);
		note.setInvoiceBU(processBU);
		note.setInternalProcessingBU(processBU);
		note.setEmployee(getSession().getSysUserProfile().getEmployee());
		note.setRemark(dto.getDnRemark());
		note.setPnRemark(dto.getPnRemark());
		note.setReferenceNumber(reference.isEmpty() ? null : reference);
		// A note without a standard delivery gets sequence 1 and the default transport article.
		note.setSequenceNumber(stdDelivery != null ? stdDelivery.getSequenceNumber() : 1);
		note.setCleanReturn(stdDelivery != null && stdDelivery.isCleanReturn());
		note.setDayNumber(day.getDayNumber());
		note.setWeek(day.getWeek());
		note.setYear(day.getYear());
		// The ID is set before the lines are created because each line refers to the stored note.
		note.setID(pdPackingNote.create(note));
		int sequence = 0;
		for (PackingNoteLine line : lines) {
			line.setPackingNote(note);
			// Packing sequence runs 1, 2, 3 and on in line order.
			line.setPackingSequence(++sequence);
			pdPackingNoteLine.create(line);
		}
		note.setAllPackingNoteLines(new ArrayList<>(lines));
		// Marked processed with their note so later runs, which read only unprocessed variations,
		// do not take them again.
		for (DeliveryVariations variation : variations) {
			variation.setProcessed(true);
			variation.setPackingNote(note);
			pdDeliveryVariations.store(variation);
		}
		// Only a note with standard lines moves the last packing date; the standard delivery is
		// never null here, since standard lines exist only with one.
		if (withStandardLines) {
			stdDelivery.setLastPackingDate(day.getDate());
			pdStandardDelivery.store(stdDelivery);
		}
		return note;
	}
}
