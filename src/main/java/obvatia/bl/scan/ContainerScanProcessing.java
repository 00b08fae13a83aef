package obvatia.bl.scan;

import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.ContainerScan;
import obvatia.bl.delivery.ContainerType;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.PackingNoteProcessor;
import obvatia.bl.garment.Stay;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.billing.IPDStop;
import obvatia.dal.delivery.IPDContainer;
import obvatia.dal.delivery.IPDContainerScan;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDPackingNoteContainer;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dal.scan.IPDWeightOverride;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 
 * Container scan processing case.
 *
 */
@Service
public class ContainerScanProcessing implements MethodObject{

	private IPDContainer pdContainer;
	
	private IPDContainerScan pdContainerScan;
	
	private IPDPackingNoteContainer pdPackingNoteContainer;
	
	private IPDWeightOverride pdWeightOverride;
	
	private IPDStop pdStop;
	
	private IPDPackingNote pdPackingNote;
	
	private IPDPackingNoteLine pdPackingNoteLine;

	private AppServerCache appServerCache;
	
	/**
	 * Gets container information. 
	 * @param idCode - Container number
	 * @return {@link Container} object
	 * @throws ServerArchipelException
	 * @throws ScanException
	 */
	private Container getContainer(final String idCode) throws ServerArchipelException, ScanException { 
		ABSResourceBundle res = ABSResourceBundle.getBundle("ServerMessages_Res", getCurrentLocale());
		Container container = (Container) pdContainer.getContainer(idCode);
		if(container == null) {
			throw new ScanException(res.getString("msgContainerNotExist"));
		}
		// The container must be active today with both bounds inclusive, so a container whose
		// active or inactive date is today is accepted.
		if(!(ABSDateUtils.compareSQLDates(container.getDateActive(), Date.valueOf(LocalDate.now())) <= 0
			 && ABSDateUtils.compareSQLDates(container.getDateInactive(), Date.valueOf(LocalDate.now())) >= 0)) {
			throw new ScanException(res.getString("msgContainerActive"));
		}
		return container;
	}


	/**
	 * Updates the old status and stores it.
	 * Creates scan information.
	 * @param transactionTypeID 
	 * @param lastPNNumber
	 * @param distribPointID
	 * @param currentContainer {@link Container} object to be updated
	 * @throws ServerArchipelException
	 */
	public void processContainerScanForOutscan (final long transactionTypeID, final long lastPNNumber, final long distribPointID,
												final Container currentContainer) throws ServerArchipelException{
		try {
			// One timestamp is used for both the stay change and the last outscan date so the two
			// always match.
			Timestamp currentDate = Timestamp.valueOf(LocalDateTime.now());
			// Every outscan moves the container to the stay returned by the cache for the fixed
			// arguments 2 and 20.
			Stay stay = new Stay(appServerCache.getStayID(2, 20, getCurrentLocale()));
			// The current business unit becomes the last one before being overwritten; reversing
			// these two lines would lose it.
			currentContainer.setLastBusinessUnit(currentContainer.getBusinessUnit());
			currentContainer.setBusinessUnit(getCurrentBusinessUnit());
			if(currentContainer.getDistributionPoint() != null){
				currentContainer.setLastDistributionPoint(new DistributionPointLink(currentContainer.getDistributionPoint().getID()));
			}
			// The previous stay must be copied before the new stay is set, since the check below
			// compares the two.
			currentContainer.setPrevStay(currentContainer.getStay());
			currentContainer.setStay(stay);

			currentContainer.setStayChangeDate(currentDate);
			// The last outscan date is still the previous one here, so the day count added is
			// between the previous outscan and currentDate.
			if (currentContainer.getPrevStay() != null &&
					currentContainer.getPrevStay().getID() == stay.getID() &&
					currentContainer.getLastOutScanDate() != null){
				currentContainer.setNumberOfDaysAtCustPrev(currentContainer.getNumberOfDaysAtCustPrev() +
						ABSDateUtils.getDaysBetween(new Date(currentDate.getTime()), new Date(currentContainer.getLastOutScanDate().getTime())));
			}
			currentContainer.setLastOutScanDate(currentDate);
			currentContainer.setLastNoteNumber(lastPNNumber);
			currentContainer.setDistributionPoint(new DistributionPoint(distribPointID));
			currentContainer.setNumberOfShipments(currentContainer.getNumberOfShipments() + 1);
			// The container is stored before the scan is made, so the scan is built from the
			// updated state.
			pdContainer.storeInfo(currentContainer);

			// Create scan information.
			ContainerScan scan = currentContainer.makeScan(ServerSessionMgr.getCurrentSession().toUserSession(), transactionTypeID);
			pdContainerScan.create(scan);
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		}
	}

	
	/**
	* Processes the Container scan.
	* @param containerInfo - ContainerScanInfo
	* @param packingNotes - Packing Notes List
	* @param delivdate - Delivery Date in long format
	* @param realweight - Override weight as read by scale
	* @param totalCalculatedWeight - Total calculated weight of the packing notes
	* @param weightOverrideUserID
	* @param employeeID - employee ID, ignored if not positive
	* @throws ServerArchipelException
	*/
	public void processContainerForContainerShippingScan (final ContainerScanInfo containerInfo, final List<PackingNote> packingNotes,
														  final long delivdate, final double realweight,
														  final double totalCalculatedWeight, 
														  final long weightOverrideUserID,
														  final long employeeID) throws ServerArchipelException{
		Date date = ABSDateUtils.fromLongToDate(delivdate);
		try {
			// The first packing note supplies the container's last note number, distribution
			// point, and override customer. An empty list fails here before anything is stored.
			long lastPNNumber = packingNotes.get(0).getNoteNumber();
			long lastDistribPointID = packingNotes.get(0).getDistributionPoint().getID();
			Container container = getContainer(containerInfo.getContainerIDCode());
			// 545 is passed as the transaction type for the container shipping scan.
			processContainerScanForOutscan(545L,
										   lastPNNumber, lastDistribPointID, container);
			// create/store packing note containers
			updatePackingNoteDeliveryDateAndRouteInfo(packingNotes, date);
			updatePackingNotesEmployee(packingNotes, employeeID);
			createOrStorePackingNoteContainersForAllPNs(packingNotes, realweight, totalCalculatedWeight, container, weightOverrideUserID);
			// process packing notes
			processPackingNotes(packingNotes);
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		}
	}
	
	/**
	 * Processes the packing notes.
	 * 
	 * @param packingNotes
	 * @throws ServerArchipelException
	 */
	private void processPackingNotes(List<PackingNote> packingNotes) throws ServerArchipelException {
		// Packing notes are processed only when the workstation setting is 1 or 2; otherwise only
		// the container and weight data is written.
		if (getCurrentWorkstation().getDelNotePrintAndProcessing() == 1 ||
				getCurrentWorkstation().getDelNotePrintAndProcessing() == 2){
			PackingNoteProcessor packingNoteProcessor = getBean(PackingNoteProcessor.class);
			for(PackingNote note : packingNotes) {
				packingNoteProcessor.process(note.getID(), getCurrentBusinessUnit().getPlant(), 
								note.getOrigin() == 3, true);
			}
		}
	}

	/**
	 * Creates or stores {@link PackingNoteContainer} for all Packing Notes.
	 * 
	 * @param packingNotes
	 * @param realweight
	 * @param totalCalculatedWeight
	 * @param container
	 * @param weightOverrideUserID
	 * @throws ServerArchipelException
	 */
	private void createOrStorePackingNoteContainersForAllPNs(List<PackingNote> packingNotes, double realweight,
			double totalCalculatedWeight, Container container, long weightOverrideUserID) throws ServerArchipelException {
		WeightOverride weightOverride = createWeightOverride(realweight, totalCalculatedWeight, 
														weightOverrideUserID, packingNotes.get(0), container);
		int noOfDecimals = getIntSettingValue("WEIGHTDECIMALSMANUALINPUT");
		// Each category sum is scaled by this ratio, so the totals add up to the scale weight. For
		// example, 12 kg real against 10 kg calculated gives 1.2. A zero calculated weight yields
		// Infinity or NaN.
		double factor = realweight /totalCalculatedWeight;
		double totalSUM = 0;
		PackingNoteContainer pnContainerMax = null;
		List<PackingNoteContainer> pnContainerList = new ArrayList<PackingNoteContainer>();
		for(PackingNote note : packingNotes){
			List<PackingNoteLine> noteLines = pdPackingNoteLine.loadLinesForContainerShipping(note.getID());
			// Notes without lines add no containers but still count in the ratio above.
			if(noteLines ==null){
				continue;
			}
			Map<Long, Double> grossWeightPerCategory= new HashMap<Long, Double>();
			// fill the map with key the weighing category and value the sum of delivered amount * amount
			// and re-iterate the map to scale each sum by the ratio of real to calculated weight
			fillGrossWeightPerCategory(noteLines, grossWeightPerCategory);
			Iterator<Long> it = grossWeightPerCategory.keySet().iterator();
			while(it.hasNext()){
				long category = it.next();
				double sum = grossWeightPerCategory.get(category);
				sum = sum * factor;
				totalSUM += sum;
				grossWeightPerCategory.put(category, sum);
			}
			// Sequence numbers restart at 1 for each note and follow HashMap iteration order, so
			// the category-to-number mapping is not fixed between runs.
			short seqNo = 0;
			it = grossWeightPerCategory.keySet().iterator();
			while (it.hasNext()) {	
				seqNo++;
				long categoryID = it.next();
				double sum = grossWeightPerCategory.get(categoryID);
				PackingNoteContainer pnContainer = fillPackingNoteContainer(container, noOfDecimals, weightOverride, note, 
																				 seqNo, categoryID, sum);
				
				// The comparison uses the unrounded sum against the stored rounded weight. The
				// largest entry across all notes receives the correction below.
				if(pnContainerMax == null || sum > pnContainerMax.getGrossWeight()){
					pnContainerMax = pnContainer;
				}
				pnContainerList.add(pnContainer);
			}
		}
		// Correction happens only after every note is weighed and before anything is written, so
		// the stored rows already hold the adjusted weight.
		setPNContainerMaxGrossWeight(realweight, totalSUM, pnContainerMax);
		
		for(PackingNoteContainer packingNoteContainer : pnContainerList) {
			createOrStorePackingNoteContainer(packingNoteContainer);	
		}
	}

	private PackingNoteContainer fillPackingNoteContainer(Container container, int noOfDecimals,
			WeightOverride weightOverride, PackingNote note, short seqNo, long categoryID, double sum) {

		DecimalFormat dfSum= getDecimalFormat(noOfDecimals);
		PackingNoteContainer pnContainer = new PackingNoteContainer();
		pnContainer.setContainer(container);
		pnContainer.setContainerType(container.getContainerType());
		// The comma replacement makes parsing work when the default locale formats with a decimal
		// comma.
		pnContainer.setGrossWeight(Double.
				parseDouble(dfSum.format(sum).replace(',', '.')));
		pnContainer.setPackingNoteID(note.getID());
		pnContainer.setSequenceNumber(seqNo);
		pnContainer.setTareWeight(0);
		pnContainer.setWeighingCategory(new WeighingCategory(categoryID));
		pnContainer.setWeighingTimestamp(Timestamp.valueOf(LocalDateTime.now()));
		pnContainer.setSoilPortion(0.0);
		pnContainer.setWeightDecimals(noOfDecimals);
		pnContainer.setWeightOverride(weightOverride);
		return pnContainer;
	}

	/**
	 * In case that the summary of the packing note containers' weights are greater than 
	 * the scale weight then the packing note container with the largest weight 
	 * is going to break fill up in order to meet the scale weight.
	 * @param realweight
	 * @param totalSUM
	 * @param pnContainerMax
	 */
	private void setPNContainerMaxGrossWeight(double realweight,
			double totalSUM, PackingNoteContainer pnContainerMax) {
		// Both totals are compared at one decimal, so rounding overshoot below 0.05 is ignored.
		// For example, 12.04 against 12.0 gives no change.
		DecimalFormat df = new DecimalFormat("#.#");
		double totalSumFormatted = Double.parseDouble(df.format(totalSUM).replace(',', '.'));
		double realWeightFormatted = Double.parseDouble(df.format(realweight).replace(',', '.'));
		if(totalSumFormatted > realWeightFormatted) {
			if(pnContainerMax == null) {
				// something went wrong, break fill up will not be done
			} else {
				// The full unrounded excess is subtracted from the largest container, so its
				// weight is no longer rounded to the configured decimals.
				pnContainerMax.setGrossWeight(pnContainerMax.getGrossWeight() - (totalSUM - realweight));
			}
		}
	}

	/**If a packing note container already exists then just update gross weight, 
	 * tare weight, sequence number and weight override since this is
	 * a re-scan action.
	 * Otherwise create the packing note container.
	 * @param packingNoteContainer
	 * @throws ServerArchipelException
	 */
	private void createOrStorePackingNoteContainer(PackingNoteContainer packingNoteContainer)
																			throws ServerArchipelException {
		
		try {
			// A unique-constraint violation means this note and sequence number already exist,
			// which is treated as a rescan and turns into an update.
			pdPackingNoteContainer.onlyCreate(packingNoteContainer);
		} catch (UniqueConstrainedException uce) {
			updatePackingNoteContainer(packingNoteContainer);
		}
	}

	/**
	 * Loads the existing packing note container and stores it with the newly calculated values.
	 * @param packingNoteContainer
	 * @throws ServerArchipelException
	 */
	private void updatePackingNoteContainer(PackingNoteContainer packingNoteContainer)
																throws ServerArchipelException {
		// The existing row is found by packing note ID and sequence number, the same pair that
		// caused the constraint clash.
		long id = HelperService.getIDByCode("PACKINGNOTECONTAINER","PACKINGNOTECONTAINER_ID",
					"PACKINGNOTE_ID", String.valueOf(packingNoteContainer.getPackingNoteID()),
					"SEQUENCENUMBER",String.valueOf(packingNoteContainer.getSequenceNumber()));
		// The new values are saved before loadInfo, because loading overwrites them with the
		// stored row; they are then reapplied.
		double grossWeightPnc = packingNoteContainer.getGrossWeight();
		short sequenceNumber = packingNoteContainer.getSequenceNumber();
		WeightOverride wghtOverride = packingNoteContainer.getWeightOverride();
		packingNoteContainer.setID(id);
		ContainerType containerType = packingNoteContainer.getContainerType();
		WeighingCategory wCategory = packingNoteContainer.getWeighingCategory();
		Timestamp wTimestamp = packingNoteContainer.getWeighingTimestamp();
		int wDecimals = packingNoteContainer.getWeightDecimals();
		pdPackingNoteContainer.loadInfo(packingNoteContainer);
		packingNoteContainer.setGrossWeight(grossWeightPnc);
		packingNoteContainer.setTareWeight(0);
		packingNoteContainer.setSequenceNumber(sequenceNumber);
		packingNoteContainer.setWeightOverride(wghtOverride);
		packingNoteContainer.setContainerType(containerType);
		packingNoteContainer.setWeighingCategory(wCategory);
		packingNoteContainer.setWeighingTimestamp(wTimestamp);
		packingNoteContainer.setWeightDecimals(wDecimals);
		pdPackingNoteContainer.store(packingNoteContainer);
	}
	
	/**
	 * Fills a Map with the sum of delivered amount times amount grouped by Weighing Category.
	 * 
	 * @param noteLines
	 * @param grossWeightPerCategory
	 */
	private void fillGrossWeightPerCategory(List<PackingNoteLine> noteLines,
			Map<Long, Double> grossWeightPerCategory) {
		
		for(PackingNoteLine line : noteLines){
			// The product must have a weighing category, or a NullPointerException is thrown.
			long weingCategID = line.getProduct().getWeighingCategory().getID();
			double sum = line.getDeliveredAmount() * line.getAmount();
			if(grossWeightPerCategory.containsKey(weingCategID)){
				sum += grossWeightPerCategory.get(weingCategID);
			}
			grossWeightPerCategory.put(weingCategID, sum);
		}		
	}

	/**Changes the delivery date of all passed packing notes that are being
	 * processed.
	 * Also changes the route stop and route information.
	 * 
	 * @param packingNotes
	 * @param date
	 * @throws ServerArchipelException
	 */
	private void updatePackingNoteDeliveryDateAndRouteInfo(List<PackingNote> packingNotes,
			Date date) throws ServerArchipelException {
		// if date is same there is no routine change so no action is required
		for(PackingNote pn : packingNotes){
			// Notes already on the scan's delivery date keep their route data.
			if(ABSDateUtils.compareSQLDates(date, pn.getDeliveryDate()) == 0){
				continue;
			}
			Stop stop = pdStop.getStopForContainerShippingScan(pn.getCustomer().getID(),
							pn.getDeliveryPoint().getID(), date);	
			// -1 is written for each route field that cannot be resolved when no stop, route
			// control, or route is found.
			pdPackingNote.updateDeliveryDateAndRouteInfo(pn.getID(), date,
					stop != null ? stop.getID() : -1, 
					stop != null ? stop.getStopNumber() : -1, 
					stop != null && stop.getRouteControl() != null ? stop.getRouteControl().getID() : -1,
					stop != null && stop.getRouteControl() != null && stop.getRouteControl().getRoute() != null 
						? stop.getRouteControl().getRoute().getID() : -1);		
		}
	}

	/** 
	 * Creates a weight override information if an override user is given.
	 *
	 * @param realweight
	 * @param totalCalculatedWeight
	 * @param weightOverrideUserID
	 * @param pn
	 * @param container
	 * @throws ServerArchipelException
	 */
	private WeightOverride createWeightOverride(double realweight, double totalCalculatedWeight,
			long weightOverrideUserID, PackingNote pn, Container container) throws ServerArchipelException {
		
		WeightOverride weightOverride = null;
		// No override row is written unless the user ID is positive; the containers then get a
		// null override.
		if(weightOverrideUserID > 0){
			weightOverride = new WeightOverride();
			weightOverride.setCalculatedWeight(totalCalculatedWeight);
			weightOverride.setRealWeight(realweight);
			weightOverride.setCustomer(pn.getCustomer());
			weightOverride.setContainer(container);
			weightOverride.setOverrideTimestamp(new Timestamp(System.currentTimeMillis()));
			weightOverride.setOverrideUser(new SysUserProfile(weightOverrideUserID));
			weightOverride.setWorkstation(new Workstation(getCurrentWorkstation().getID()));
			weightOverride.setID(pdWeightOverride.create(weightOverride));
		}
		return weightOverride;
	}
	

	/**
	 * Creates the decimal format based on decimal points number.
	 * 
	 * @param noOfDecimals
	 * @return {@link DecimalFormat}
	 */
	private DecimalFormat getDecimalFormat(int noOfDecimals){
		// At least one decimal is always kept: 0 or 1 gives "#.#", and 3 gives "#.###".
		String decimalFormat = "#.#";
		for (int decimalCount = 1; decimalCount < noOfDecimals; decimalCount++) {
			decimalFormat = decimalFormat.concat("#");
		}
		return new DecimalFormat(decimalFormat);
	}


	/**Updates employee info for each packing note
	 * if the employee ID is positive.
	 * @param packingNotes
	 * @param employeeID
	 * @throws ServerArchipelException 
	 */
	private void updatePackingNotesEmployee(List<PackingNote> packingNotes, long employeeID) 
															throws ServerArchipelException{
		if (employeeID > 0) {
			// All notes are updated in one call.
			List<Long> packingNoteIDs = packingNotes.stream()
											   .map(PersistentObject::getID)
					                           .collect(Collectors.toList());	
			pdPackingNote.updateEmployeeID(packingNoteIDs, employeeID);
		}
	}
	

}
