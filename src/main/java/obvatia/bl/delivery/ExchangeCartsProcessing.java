/*
 * Moves exchange-cart containers through packing, manual counting, clean return, substitution and
 * weighing. Each step loads a container, changes its stay through the cached stay IDs and writes a
 * container scan with a transaction type. The packing entry points first find or generate the
 * packing note for the cart's next delivery date. They then link the container and the cart to
 * that note and align the cart cycles with the note's lines. Clean-return paths move the container
 * to stay 10, rebuild cart cycles from the read products and can add a weighing ticket with
 * negated weights. The replacement methods keep the replacement records in step with the container
 * swaps.
 */
package obvatia.bl.delivery;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.POCodeDescription;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliverySchemeProcedures;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.garment.Stay;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.scan.MultiReadExchangeCartCleanReturn;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.customer.IPDCustomerActivities;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.customer.IPDWeighingCategoryPerCustomer;
import obvatia.dal.delivery.IPDChippingRate;
import obvatia.dal.delivery.IPDContainer;
import obvatia.dal.delivery.IPDContainerScan;
import obvatia.dal.delivery.IPDExchangeCart;
import obvatia.dal.delivery.IPDExchangeCartCycle;
import obvatia.dal.delivery.IPDExchangeCartReplacement;
import obvatia.dal.delivery.IPDExchangeCartSchedule;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDPackingNoteContainer;
import obvatia.dal.delivery.IPDPackingNoteExchangeCart;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dal.delivery.IPDWeighingTicket;
import obvatia.dal.delivery.IPDWeighingTicketLine;
import obvatia.dto.DTONumber;
import obvatia.dto.DTONumber2;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes Spring hand out a new instance on each lookup, so the only state an
 * instance holds is its data-access collaborators.
 */
@Service
@Scope("prototype")
public class ExchangeCartsProcessing implements MethodObject {

	/**
	 * Used to load containers by ID before their stay is changed and to store them afterwards, so
	 * the setters work on the persisted state.
	 */
	private IPDContainer pdContainer;
	
	private IPDContainerScan pdContainerScan;

	private IPDExchangeCartSchedule pdExchangeCartSchedule; 
	
	private IPDPackingNote pdPackingNote;
	
	private IPDPackingNoteContainer pdPackingNoteContainer;
	
	private IPDPackingNoteExchangeCart pdPackingNoteExchangeCart;
	
	private IPDExchangeCartCycle pdExchangeCartCycle;
	
	private IPDPackingNoteLine pdPackingNoteLine;
	
	/**
	 * Holds the records that tie a substitute container to its exchange cart; the substitute
	 * methods add and remove them.
	 */
	private IPDExchangeCartReplacement pdExchangeCartReplacement;
	
	private IPDProductListPerCustomer pdProductListPerCustomer;
	
	private IPDWeighingTicket pdWeighingTicket;
	
	private IPDWeighingTicketLine pdWeighingTicketLine;
	
	private IPDCustomerActivities pdCustomerActivities;
	
	private IPDChippingRate pdChippingRate;
	
	private IPDWeighingCategoryPerCustomer pdWeighingCategoryPerCustomer;
	
	private IPDDistributionPoint pdDistributionPoint;
	
	private IPDExchangeCart pdExchangeCart;
	
	/**
	 * Resolves stay IDs from stay type 2 plus a stay number, and status IDs from a status group
	 * and code.
	 */
	private AppServerCache appServerCache;
	
	/**
	 * Supplies the WEIGHTDECIMALSMANUALINPUT setting used for packing-note container weight
	 * decimals.
	 */
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
	
	/**
	 * Used only to fill in the code and description of the workstation that holds a packing note.
	 */
	private IPDWorkstation pdWorkstation;	
	
	/**
	 * Packing scan of an exchange cart's container. The note lookup already links the container
	 * and cart when the note is open. The container is changed only when the note is not held by
	 * another workstation and its status code is not "30". A null note still moves and scans the
	 * container.
	 */
	public PackingNote processExchangeCartForPacking(long containerID, ExchangeCart exchangeCart) throws ServerArchipelException {
		Container scannedContainer = new Container(containerID);
		pdContainer.load(scannedContainer);
		
		PackingNote pn =  getPackingNoteForExchangeCart(exchangeCart, scannedContainer, "TSExchangeCartPacking");		
		// A note held by another workstation is returned with that workstation's code and
		// description filled in, and the container stays untouched.
		if (isInProcessAtOtherWS(pn))  {
			POCodeDescription workstationCodeAndDescription = pdWorkstation
					.getWorkstationCodeAndDescription(pn.getInProcessAtWorkStation().getID());
			pn.getInProcessAtWorkStation().setCode(workstationCodeAndDescription.getCode());
			pn.getInProcessAtWorkStation().setDescription(workstationCodeAndDescription.getDescription());
			return pn;
		}
		// With status code "30" nothing more happens. Otherwise the note is marked as in process
		// here, and the container is moved and scanned.
		if (pn == null || !"30".equals(pn.getStatus().getCode())) {	
			if (pn != null) {
				pdPackingNote.updateInProcessAtCurrentWorkstation(pn.getID(), true);
			}
			// Skipping containers already at stay 42 keeps prevStay from being overwritten with
			// stay 42 itself and keeps the earlier stay change date.
			if (scannedContainer.getStay().getStayNr() != 42) {
				updateContainerForExchangeCartPacking(scannedContainer);
			}
			// The store happens inside this call, so the in-memory stay change above must come
			// first or it is lost.
			createContainerScanForPacking(exchangeCart, scannedContainer);
		}
		return pn;
	}

	/**
	 * True only when a note exists, a workstation is set on it and that workstation's ID differs
	 * from the current one. A note with no workstation counts as free.
	 */
	private boolean isInProcessAtOtherWS(PackingNote pn) {
		return (pn != null && pn.getInProcessAtWorkStation()!= null && pn.getInProcessAtWorkStation().getID() != getCurrentWorkstation().getID());
	}
	
	/**
	 * Finds the note for the cart's next delivery date or generates one, passing dialogCode only
	 * to the generator. An open note (status not "30") that no other workstation holds is then
	 * linked to the container and cart. The note also gets the cart's primary ID, and its lines
	 * are matched to the cart cycles.
	 */
	private PackingNote getPackingNoteForExchangeCart(ExchangeCart exchangeCart, Container scannedContainer, String dialogCode)
			throws ServerArchipelException {
		Date deliveryDate = getDeliveryDateForExchangeCart(exchangeCart.getID());
		PackingNote pn = pdPackingNote.getPackingNoteForExchangeCart(exchangeCart, deliveryDate);			
		if (pn == null) {			
			pn = generatePackingNoteForExchangeCart(exchangeCart, deliveryDate, dialogCode);
		} else {
			// Only notes found by the lookup get this remark; generated notes keep whatever the
			// generator set.
			String remark = "Existing PackingNote"; 
			pn.setRemark(remark);
		}
				
		if (pn != null && !"30".equals(pn.getStatus().getCode()) && !isInProcessAtOtherWS(pn)) {				
			createPackingNoteContainerForExchangeCartIfNotExist(scannedContainer, pn);
			createPackingNoteExchangeCart(exchangeCart, pn);
			pdPackingNote.updatePackingNoteForExchangeCart(pn.getID(), exchangeCart.getPrimaryID());
			updateExchangeCartCycle(exchangeCart, deliveryDate, pn);			
		}
		return pn;
	}
	
	/**
	 * Manual count of an exchange cart. The container moves to stay 11 only when the note is open,
	 * the container's stay type is 2 and its stay number is not 50. The note's in-process flag is
	 * then cleared.
	 */
	public PackingNote processExchangeCart(long containerId, ExchangeCart exchangeCart) throws ServerArchipelException {
		Container container = new Container(containerId);
		pdContainer.load(container);
		
		PackingNote pn =  getPackingNoteForExchangeCart(exchangeCart, container, "TSExchangeCartManualCount");
		
		if (pn != null && !"30".equals(pn.getStatus().getCode()) && container.getStay().getStayType() == 2 && container.getStay().getStayNr() != 50) {
			container.setPrevStay(container.getStay());	 
			long stayId = appServerCache.getStayID(2, 11, Locale.getDefault());
			container.setStay(new Stay(stayId));
			container.setStayChangeDate(new Timestamp(System.currentTimeMillis()));
			pdContainer.store(container);
			// Set after the store, so only the 521 scan carries the cart's distribution point; the
			// stored container row does not get it here.
			container.setDistributionPoint(exchangeCart.getDistributionPoint());
			ContainerScan containerScan = container.makeScan(ServerSessionMgr.getCurrentSession().toUserSession(), 521);
			pdContainerScan.create(containerScan);
		
			pdPackingNote.updateInProcessAtCurrentWorkstation(pn.getID(), false);
		}
		
		return pn;
	}
	
	/**
	 * Clean return: the container moves to stay 10 with scan 514, and cart cycles are rebuilt from
	 * the products. A weighing ticket is made only for a positive weight, so zero or a negative
	 * weight returns null.
	 */
	public WeighingTicket processExchangeCartFromCleanReturn(List<MultiReadExchangeCartCleanReturn> products, long containerId, ExchangeCart exchangeCart, double cleanReturnWeight, int weightDecimals,
			String weighingSequenceNo)throws ServerArchipelException {

			Container container = new Container(containerId);
			pdContainer.load(container);
			updateContainerAndCreateContainerScanForCleanReturn(container, exchangeCart, 514);
			createExchangeCartCycle(products, exchangeCart);
			
			if (cleanReturnWeight > 0 ) {
				return createWeighingTicketAndWTL(exchangeCart, container, cleanReturnWeight, weightDecimals, weighingSequenceNo);
			}
			return null;
	}	
	
	/**
	 * Same container update and 514 scan as a normal clean return, then the replacement record of
	 * type 1 for this container is removed.
	 */
	public void processExchangeCartFromCleanReturnSubstitute(long containerId, ExchangeCart exchangeCart)
			throws ServerArchipelException {
			Container container = new Container(containerId);
			pdContainer.load(container);			
			updateContainerAndCreateContainerScanForCleanReturn(container, exchangeCart, 514);
			pdExchangeCartReplacement.removeExchangeCartReplacement(containerId, 1);
				
	}
	
	/**
	 * Changes only the in-memory container: stay 42, prevStay taken from the current stay, and
	 * packing status reset to 0. The caller must store it.
	 */
	private void updateContainerForExchangeCartPacking(Container container) throws ServerArchipelException {		
		long stayPackingStartFillingID = appServerCache.getStayID(2, 42, Locale.getDefault());
		container.setPrevStay(container.getStay());
		container.setStay(new Stay(stayPackingStartFillingID));	
		container.setStayChangeDate(new Timestamp(System.currentTimeMillis()));
		container.setPackingStatus(0);
	}
	
	/**
	 * The cart's ID is used as the container ID both for the packing status update and for the
	 * scan below.
	 */
	public void updateContainerPackingStatus(ExchangeCart exchangeCart, int status) throws ServerArchipelException {
		pdContainer.updatePackingStatus(exchangeCart.getID(), status);
		createContainerScanForPackingStatus(exchangeCart, status);
	}

	private void createContainerScanForPackingStatus(ExchangeCart exchangeCart, int status) throws ServerArchipelException {
		   Container container = new Container(exchangeCart.getID());
		   pdContainer.load(container);
		   long transactionType = -1;
		   // Packing status 0 is scanned with transaction type 534 and status 1 with 533.
		   if (status == 0) {
			   transactionType = 534;
		   } else if (status == 1) {
			   transactionType = 533;
		   }
		   ContainerScan containerScan = container.makeScan(ServerSessionMgr.getCurrentSession().toUserSession(), transactionType ); 
		   containerScan.setDistributionPoint(exchangeCart.getDistributionPoint());
		   pdContainerScan.create(containerScan);
	}
	
	/**
	 * Persists whatever the caller changed on the container, then records a 532 scan carrying the
	 * cart's distribution point.
	 */
	private void createContainerScanForPacking(ExchangeCart exchangeCart, Container container) throws ServerArchipelException {
		pdContainer.store(container);
		ContainerScan containerScan = container.makeScan(ServerSessionMgr.getCurrentSession().toUserSession(), 532);
		containerScan.setDistributionPoint(exchangeCart.getDistributionPoint());
		pdContainerScan.create(containerScan);		
	}

	/**
	 * Returns null when no schedule list comes back. Otherwise the next delivery date is computed
	 * from the cart's schedules by DeliverySchemeProcedures.
	 */
	public Date getDeliveryDateForExchangeCart(long exchangeCartId) throws ServerArchipelException {
		DeliverySchemeProcedures deliverySchemeProcedures = Main.getBean(DeliverySchemeProcedures.class);
		Date deliveryDate = null;
		List<ExchangeCartSchedule> exchangeCartSchedulesList = pdExchangeCartSchedule.getExchangeCartSchemesForDelivery(exchangeCartId);
		if (exchangeCartSchedulesList != null) {
			deliveryDate = deliverySchemeProcedures.getNextDeliveryDateForExchangeCart(exchangeCartSchedulesList);
		}
		return deliveryDate;
	}
	
	/**
	 * Generates notes for the cart's single distribution point with today's date and time. The
	 * other arguments are fixed literals, and the first generated note is used or null when none
	 * is produced.
	 */
	private PackingNote generatePackingNoteForExchangeCart(ExchangeCart exchangeCart, Date deliveryDate, String dialogCode) throws ServerArchipelException {
		PackingNote pn = null;
		ArrayList<DistributionPoint> distributionPointList = new ArrayList<>();
		distributionPointList.add(exchangeCart.getDistributionPoint());
		ArrayList<PackingNote> packingNoteList = Main.getBean(PackingNoteGenerator.class).generatePackingNotes(null, distributionPointList, deliveryDate, Date.valueOf(LocalDate.now()), Time.valueOf(LocalTime.now()), dialogCode, 1, null, -1, 0, null, null, "", "ZZZZZZZZZZ", false);
		if (packingNoteList != null && !packingNoteList.isEmpty()) {
			pn =  packingNoteList.get(0);
		}
		return pn;
	}
	
	/**
	 * The existence check keeps a repeated scan of the same container from adding a second link to
	 * the note.
	 */
	private void createPackingNoteContainerForExchangeCartIfNotExist(Container container, PackingNote pn) throws ServerArchipelException {
		if (!pdPackingNoteContainer.existsPackingNoteContainerForPN(pn.getID(), container.getID())) {
			PackingNoteContainer packingNoteContainer = createPackingNoteContainerFromExchangeCart(pn, container);			
			pdPackingNoteContainer.create(packingNoteContainer);
		}
	}
	
	/**
	 * The same existence check, per cart, keeps the note to one link per exchange cart.
	 */
	private void createPackingNoteExchangeCart(ExchangeCart exchangeCart, PackingNote pn) throws ServerArchipelException {
		if (!pdPackingNoteExchangeCart.existsPackingNoteExchangeCartForPN(pn.getID(), exchangeCart.getID())) {
			PackingNoteExchangeCart pnec = new PackingNoteExchangeCart(pn.getID());
			pnec.setExchangeCart(exchangeCart);
			pdPackingNoteExchangeCart.create(pnec);
		}
	}
	
	/**
	 * For each cycle of the cart on the delivery date, the matching note line is updated. A result
	 * of -1 leaves the cycle untouched, while any other amount, including 0, is written back to
	 * the cycle.
	 */
	private void updateExchangeCartCycle(ExchangeCart exchangeCart, Date deliveryDate, PackingNote pn) throws ServerArchipelException {
		List<ExchangeCartCycle> exchangeCartCycleList = pdExchangeCartCycle.getCyclesForExchangeCart(exchangeCart.getID(), deliveryDate);
		for (ExchangeCartCycle ecc : exchangeCartCycleList) {
			long pnlToBeDeliveredAmount = pdPackingNoteLine.updatePackingNoteLineForExchangeCartCycle(ecc, pn.getID());
			if (pnlToBeDeliveredAmount > -1) {
				pdExchangeCartCycle.updateExchangeCartCycleForPNL(ecc.getID(), pnlToBeDeliveredAmount, deliveryDate);	
			}
		}
	}
	
/**
 * Returns a substitute container to stay 10 with scan 551 and removes its type 1 replacement
 * record. For a cart with replacement type 1 the packing-note container is updated as well, with
 * the cart ID passed twice.
 */
public void processSubstituteBackContainer(long substituteId, ExchangeCart exchangeCart) throws ServerArchipelException {
		
		Container container = new Container(substituteId);
		pdContainer.load(container);
		updateContainerAndCreateContainerScanForCleanReturn(container, exchangeCart, 551);
		pdExchangeCartReplacement.removeExchangeCartReplacement(substituteId, 1);
		if (exchangeCart.getReplacementType() == 1) {
			pdPackingNoteContainer.updatePackingNoteContainerForReplacement(substituteId, exchangeCart.getID(), exchangeCart.getID());
		}
}
	
	/**
	 * Moves the container to the session's business unit and stay 10, and stamps the stay change
	 * and last in-scan with one shared timestamp.
	 */
	private void updateContainerAndCreateContainerScanForCleanReturn(Container container, ExchangeCart exchangeCart, long transactionType) throws ServerArchipelException {
		Timestamp currentDate = new Timestamp(System.currentTimeMillis());
		container.setLastBusinessUnit(container.getBusinessUnit());
		container.setBusinessUnit(ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit());
		// Only a container still at a distribution point gets its days at the customer
		// accumulated. With 12 earlier days and a last out-scan 5 days ago, NumberOfDaysAtCustPrev
		// becomes 17. The point is then cleared before the store.
		if (container.getDistributionPoint() != null) {
			container.setLastDistributionPoint(new DistributionPointLink(container.getDistributionPoint().getID()));
			long dayBetweenCurrentDateAndLastOutscanDate = ABSDateUtils.getNoDaysInBetween(container.getLastOutScanDate(), currentDate);
			long numberOfDaysAtCustomer = container.getNumberOfDaysAtCustPrev() + dayBetweenCurrentDateAndLastOutscanDate;
			container.setNumberOfDaysAtCustPrev(numberOfDaysAtCustomer);
			container.setDistributionPoint(null);
		}
		container.setPrevStay(container.getStay());
		long stayId = appServerCache.getStayID(2, 10, Locale.getDefault());
		container.setStay(new Stay(stayId));
		container.setStayChangeDate(currentDate);
		container.setLastInScanDate(currentDate);
		pdContainer.store(container);
	
		// the scan is registered with the exchange cart's distribution point
		container.setDistributionPoint(exchangeCart.getDistributionPoint());
		ContainerScan containerScan = container.makeScan(ServerSessionMgr.getCurrentSession().toUserSession(), transactionType);
		pdContainerScan.create(containerScan);
	}
	
	/**
	 * A new link starts at sequence 1 with gross equal to tare, so its net weight starts at zero,
	 * and with a soil portion of 0. The packing scan is written separately by
	 * createContainerScanForPacking, so no scan is made on store.
	 */
	private PackingNoteContainer createPackingNoteContainerFromExchangeCart(PackingNote packingNote, Container container) throws ServerArchipelException {
		
		PackingNoteContainer packingNoteContainer = new PackingNoteContainer();
		packingNoteContainer.setContainer(container);	
		packingNoteContainer.setPackingNoteID(packingNote.getID());
		packingNoteContainer.setSequenceNumber((short) 1);	
		packingNoteContainer.setContainerType(container.getContainerType());
		packingNoteContainer.setWeighingCategory(null);
		packingNoteContainer.setTareWeight(container.getTareWeight());
		packingNoteContainer.setGrossWeight(container.getTareWeight());
		packingNoteContainer.setSoilPortion(0.00);
		int decimals = systemSettingsAndModulesMgr.getIntSettingValue("WEIGHTDECIMALSMANUALINPUT");
		// Short.valueOf throws NumberFormatException if the setting lies outside the short range.
		packingNoteContainer.setWeightDecimals(Short.valueOf(String.valueOf(decimals)));
		packingNoteContainer.setCreateContainerScanAfterStore(false);
		return packingNoteContainer;
	}
	
	/**
	 * Rebuilds one cycle per product read at clean return, keyed on cart, product, size, finishing
	 * method and a null delivery date. Uniquely coded products only update existing cycles, and
	 * only when some were scanned.
	 */
	private void createExchangeCartCycle (List<MultiReadExchangeCartCleanReturn> products, ExchangeCart exchangeCart) throws ServerArchipelException {
		Date currentDate = new Date(System.currentTimeMillis());
		for (MultiReadExchangeCartCleanReturn p : products) {	
			if (!p.isCodeUniquely()) {
				ExchangeCartCycle exchangeCartCycle = new ExchangeCartCycle();
				exchangeCartCycle.setExchangeCart(exchangeCart);
				exchangeCartCycle.setDeliveryDate(null);
				exchangeCartCycle.setProduct(new ProductLink(p.getProduct().getID()));
				exchangeCartCycle.setSizeDefinition(new SizeDefinitionLink(p.getSizeDefinition().getID()));
				exchangeCartCycle.setFinishingMethod(p.getFinishingMethod());
				long exchangeCartCycleID = pdExchangeCartCycle.existExchangeCartCycle(exchangeCartCycle);
				// Loading comes before the setters below, so the par, date, chipping rate and
				// zeroed counters replace the stored values instead of being overwritten by them.
				if (exchangeCartCycleID > 0) {
					exchangeCartCycle.setID(exchangeCartCycleID);
					pdExchangeCartCycle.load(exchangeCartCycle);					
				}
					exchangeCartCycle.setPar(p.getPar());
					exchangeCartCycle.setCleanReturnDate(currentDate);
					exchangeCartCycle.setCodeUniquely(p.isCodeUniquely());

					int chippingRate = getChippingRate(p, exchangeCart);
					exchangeCartCycle.setChippingRate(chippingRate);
					exchangeCartCycle.setRealScannedIn(0);
					exchangeCartCycle.setRealScannedIn(0);
					exchangeCartCycle.setCountedIn(0);
					exchangeCartCycle.setRealScannedOut(0);
					exchangeCartCycle.setCalculatedScannedOut(0);
					
					// The ID found by the existence check decides between updating the loaded
					// cycle and inserting a new one.
					if (exchangeCartCycleID > 0 ) {
						pdExchangeCartCycle.store(exchangeCartCycle);
					} else {
						pdExchangeCartCycle.create(exchangeCartCycle);
					}
			} else {
				if (p.getScanned() > 0) {
					pdExchangeCartCycle.updateExchangeCartCycleForScannedProducts(p.getProduct().getID(), p.getSizeDefinition().getID(), p.getFinishingMethod().getID(), exchangeCart.getID(), p.getPar());					
				}
			}
		}
	}
	
	/**
	 * Returns 100 when the customer's product list does not use a chipping rate for this product,
	 * size and finishing method. It also returns 100 when the business unit has no week-and-year
	 * pair or the rate lookup gives -1.
	 */
	private int getChippingRate (MultiReadExchangeCartCleanReturn p, ExchangeCart exchangeCart) throws ServerArchipelException {
		long customerID = exchangeCart.getDistributionPoint().getDepartment().getCustomer().getID();
		boolean useChippingRate = pdProductListPerCustomer.useChippingRateExchangeCart(customerID, p.getProduct().getID(), p.getSizeDefinition().getID(), p.getFinishingMethod().getID());
		if (!useChippingRate) {
			return 100;
		}
		DTONumber2 weekAndYear = pdChippingRate.getWeekAndYear(ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getID());
		if (weekAndYear == null) {
			return 100;
		}
		// The two numbers of the pair are passed in order together with the business unit and the
		// product keys.
		int chippingRate = pdChippingRate.getChippingRate(ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getID(), (int) weekAndYear.getNumber(), (int) weekAndYear.getNumber2(), p.getProduct().getID(),p.getSizeDefinition().getID(), p.getFinishingMethod().getID());
		return (chippingRate == -1) ? 100 : chippingRate;
	}
	
	/**
	 * Builds a non-soil ticket with origin 3 and status "WN"/"20", dated today. The invoice
	 * business unit and any internal processing business unit come from the customer and the
	 * chosen weighing category.
	 */
	private WeighingTicket createWeighingTicketAndWTL(ExchangeCart exchangeCart, Container container,  double cleanReturnWeight, int weightDecimals,  String weighingSequenceNo) throws ServerArchipelException {
		long customerID = exchangeCart.getDistributionPoint().getDepartment().getCustomer().getID();
		long weighingCategoryId = getWeighingCategoryId(customerID);
		
		WeighingTicket wt = new WeighingTicket();
		wt.setSoilTicket(false);
		wt.setCustomer(exchangeCart.getDistributionPoint().getDepartment().getCustomer());
		wt.setWeighingDate(Date.valueOf(LocalDate.now()));
		long statusId = appServerCache.getStatusID("WN", "20", ServerSessionMgr.getCurrentSession().getLocale());
		wt.setStatus(new Status(statusId));
		wt.setEmployee(ServerSessionMgr.getCurrentSession().getSysUserProfile().getEmployee());
		wt.setProcessBU(ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit());
		long invoiceBUId =  pdCustomerActivities.getInvoiceBUForWeighingCategory(customerID, weighingCategoryId);
		wt.setInvoiceBU(new BusinessUnit(invoiceBUId));
		wt.setOrigin(3 );
		wt.setCorrectedNoteNumber(0);
		wt.setDayNumber(ABSDateUtils.getABSDayOfWeek(wt.getWeighingDate()));
		
		long internalProcessBUId = pdCustomerActivities.getInternalBUForWeighingCategory(ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getID(), customerID, weighingCategoryId);
		// A -1 result means there is no internal processing business unit, so the ticket's field
		// is left null.
		if (internalProcessBUId == -1) {
			wt.setInternalProcessingBu(null);
		} else {
			wt.setInternalProcessingBu(new BusinessUnit(internalProcessBUId));
		}
		
		// The ticket is created first because its generated ID is needed on the line.
		long wtId = pdWeighingTicket.create(wt);	
		wt.setID(wtId);
		
		WeighingTicketLine wtl = new WeighingTicketLine();
		wtl.setWeighingTicket(wt);
		wtl.setSequenceNumber((short) 1);
		wtl.setContainerType(container.getContainerType());
		wtl.setDepartment(exchangeCart.getDistributionPoint().getDepartment());
		wtl.setWeighingCategory(new WeighingCategory(weighingCategoryId));
		// Both weights are negated: a tare of 30.5 and a clean return of 120 are stored as -30.5
		// and -120.
		wtl.setTareWeight(-1 * container.getTareWeight()); 
		wtl.setGrossWeight(-1 * cleanReturnWeight);  
		wtl.setSoilPortion(0.00);
		wtl.setWeightDecimals(weightDecimals);
		wtl.setWeighingSequenceNr(weighingSequenceNo);
		wtl.setWeighingTimestamp(new Timestamp(System.currentTimeMillis()));
		wtl.setContainer(container);
		wtl.setDistributionPoint(exchangeCart.getDistributionPoint());
		wtl.setInvoiceHeader(null);		
		pdWeighingTicketLine.create(wtl);
		return wt;
	}
	
	/**
	 * Returns -1 when the customer has no category for clean weighing and the only entry when
	 * there is one. Several entries go through the selection below.
	 */
	private long getWeighingCategoryId( long customerID) throws ServerArchipelException {
		
		List<WeighingCategoryPerCustomer> list = pdWeighingCategoryPerCustomer.getWeighingCategoryPerCustomerForWeightClean(customerID);
		
		if (list.isEmpty()) {
			return -1;
		}
		
		if (list.size() == 1) {
			return (list.get(0)).getWeighingCategory().getID();
		}
		
		// With several categories, only those with invoice method 3 are considered further, or all
		// of them when none has invoice method 3; exactly one such entry is taken at once.
		List<WeighingCategoryPerCustomer> listInvoiceMethThree = list.stream()
				.filter(wcpc -> wcpc.getInvoiceMethod() == 3)
				.collect(Collectors.toList());
				
		if (listInvoiceMethThree.size() == 1 ) {
			return listInvoiceMethThree.get(0).getWeighingCategory().getID();
		} 
		
		// The pool here always has at least two entries: either two or more method-3 entries, or
		// the full list of at least two when none has method 3. So index 1 below exists.
		List<WeighingCategoryPerCustomer> sortedListByActiveDate = (listInvoiceMethThree.isEmpty() ? list : listInvoiceMethThree).stream()
				.sorted((e1, e2) -> (e2.getDateActive()).compareTo(e1.getDateActive()))
				.collect(Collectors.toList());
		
		// Sorted newest first, so a strictly later top date decides. With dates D1 later than D2,
		// the D1 entry wins.
		if (!sortedListByActiveDate.get(0).getDateActive().equals(sortedListByActiveDate.get(1).getDateActive())) {
			return sortedListByActiveDate.get(0).getWeighingCategory().getID();
		}
		
		// several categories share the most recent active date: take the highest ID
		Date mostRecentActiveDate = sortedListByActiveDate.get(0).getDateActive();
		// Only the entries sharing the top date remain, since equality with the first date defines
		// the tie.
		List<WeighingCategoryPerCustomer> listMostRecentActiveDate = sortedListByActiveDate.stream()
				.filter(wcpc -> wcpc.getDateActive().equals(mostRecentActiveDate))
				.collect(Collectors.toList());
			
		
		
		// Descending by category ID: tied entries with IDs 7 and 9 give 9.
		List <WeighingCategoryPerCustomer> sortedByWeighingCat = listMostRecentActiveDate.stream()
				.sorted((e1, e2) -> Long.compare(e2.getWeighingCategory().getID(), e1.getWeighingCategory().getID()))
				.collect(Collectors.toList());
		
		
		return (sortedByWeighingCat.get(0)).getWeighingCategory().getID();
	}

	/**
	 * The object must be a Container, or the cast throws ClassCastException. Unlike the other
	 * scans, no cart distribution point is set on this 551 scan.
	 */
	public void scanExchangeCart(PersistentObject obj) throws ServerArchipelException {
		Container container = (Container)obj;
		ContainerScan containerScan = container.makeScan(ServerSessionMgr.getCurrentSession().toUserSession(), 551);
		pdContainerScan.create(containerScan);		
	}	
	
	/**
	 * Soil weighing for a department. The line uses the department's lowest-ID distribution point
	 * and has no container, a tare of 0 and the negated soil weight, so a soil weight of 8 is
	 * stored as -8.
	 */
	public WeighingTicket createWeighingTicketAndWTLForSoilWeighing(Customer customer, Department department, long weighingCategoryId, double soilWeight, int weightDecimals, String weighingSequenceNo) throws ServerArchipelException {
		long customerID = customer.getID();
		List<DistributionPoint> dpList = pdDistributionPoint.getAllDistrPontsForCustomerAndDepartment(customerID, department.getID());
		List <DistributionPoint> dpSortedList = dpList.stream()
				.sorted((e1, e2) -> Long.compare(e1.getID(), e2.getID()))
				.collect(Collectors.toList());
		DistributionPoint dp = dpSortedList.get(0);
		
		WeighingTicket wt = new WeighingTicket();
		// Origin 1 and the soil flag set this ticket apart from the clean-return ticket, which has
		// origin 3; both are built the same way otherwise.
		wt.setSoilTicket(true);
		wt.setCustomer(customer);
		wt.setWeighingDate(Date.valueOf(LocalDate.now()));
		long statusId = appServerCache.getStatusID("WN", "20", ServerSessionMgr.getCurrentSession().getLocale());
		wt.setStatus(new Status(statusId));
		wt.setEmployee(ServerSessionMgr.getCurrentSession().getSysUserProfile().getEmployee());
		wt.setProcessBU(ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit());
		long invoiceBUId =  pdCustomerActivities.getInvoiceBUForWeighingCategory(customerID, weighingCategoryId);
		wt.setInvoiceBU(new BusinessUnit(invoiceBUId));
		wt.setOrigin(1 );
		wt.setCorrectedNoteNumber(0);
		wt.setDayNumber(ABSDateUtils.getABSDayOfWeek(wt.getWeighingDate()));
		
		long internalProcessBUId = pdCustomerActivities.getInternalBUForWeighingCategory(ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getID(), customerID, weighingCategoryId);
		if (internalProcessBUId == -1) {
			wt.setInternalProcessingBu(null);
		} else {
			wt.setInternalProcessingBu(new BusinessUnit(internalProcessBUId));
		}
		
		long wtId = pdWeighingTicket.create(wt);	
		wt.setID(wtId);
		
		WeighingTicketLine wtl = new WeighingTicketLine();
		wtl.setWeighingTicket(wt);
		wtl.setSequenceNumber((short) 1);
		wtl.setContainerType(null);
		wtl.setDepartment(department);
		wtl.setWeighingCategory(new WeighingCategory(weighingCategoryId));
		wtl.setTareWeight(0.0); 
		wtl.setGrossWeight(-1 * soilWeight);  
		wtl.setSoilPortion(0.00);
		wtl.setWeightDecimals(weightDecimals);
		wtl.setWeighingSequenceNr(weighingSequenceNo);
		wtl.setWeighingTimestamp(new Timestamp(System.currentTimeMillis()));
		wtl.setContainer(null);
		wtl.setDistributionPoint(dp);
		wtl.setInvoiceHeader(null);		
		pdWeighingTicketLine.create(wtl);
		return wt;
	}
	
	/**
	 * The substitute moves to stay 42 with scan 532, and a replacement record is created with the
	 * cart's replacement type.
	 */
	public void processSubstituteContainer(long substituteId, ExchangeCart exchangeCart) throws ServerArchipelException {
		updateReplacementContainer(substituteId, 42,  532);
		createExchangeCartReplacement(substituteId, exchangeCart);			
	}

	/**
	 * Loads the container, keeps its current stay as prevStay, sets stay type 2 with the given
	 * number, stores it and records a scan with the given transaction type.
	 */
	private void updateReplacementContainer(long newContainerId, int stay, long transactionType ) throws ServerArchipelException {
		Container newContainer = new Container(newContainerId);
		pdContainer.load(newContainer);
		newContainer.setPrevStay(newContainer.getStay());
		long stayNewContainerId = appServerCache.getStayID(2, stay, Locale.getDefault());
		newContainer.setStay(new Stay(stayNewContainerId));
		newContainer.setStayChangeDate(new Timestamp(System.currentTimeMillis()));
		pdContainer.store(newContainer);		
		ContainerScan newContainerScan = newContainer.makeScan(ServerSessionMgr.getCurrentSession().toUserSession(), transactionType);
		pdContainerScan.create(newContainerScan);
	}
	private void createExchangeCartReplacement(long newContainerId, ExchangeCart exchangeCart) throws ServerArchipelException {
		ExchangeCartReplacement containerReplacement = new ExchangeCartReplacement();
		containerReplacement.setExchangeCart(exchangeCart);
		containerReplacement.setContainer(new Container(newContainerId));
		containerReplacement.setReplacementType(exchangeCart.getReplacementType());
		pdExchangeCartReplacement.create(containerReplacement);		
	}

	/**
	 * The old container moves to stay 50 and the new one to the cart's current stay number, both
	 * with scan 551.
	 */
	public void updateContainerForReplacement(long oldContainerId, long newContainerId, ExchangeCart exchangeCart) throws ServerArchipelException {
		updateReplacedContainer(oldContainerId);
		updateReplacementContainer(newContainerId, exchangeCart.getStay().getStayNr(), 551);
		long containerAsReplacement = pdExchangeCartReplacement.getContainerReplacementForExchangeCart(exchangeCart.getID(), oldContainerId, exchangeCart.getReplacementType());
		
		// When the old container has a replacement record for this cart and type, that record is
		// removed and no new one is made. Otherwise a record is created for the new container.
		if (containerAsReplacement > -1 ) {
			pdExchangeCartReplacement.remove(containerAsReplacement);
			updatePackingNoteContainerForReplacement(oldContainerId, exchangeCart);
		} else {
			createExchangeCartReplacement(newContainerId, exchangeCart);						
		}
		
	}

	private void updatePackingNoteContainerForReplacement(long oldContainerId, ExchangeCart exchangeCart) throws ServerArchipelException {
		// Only carts at stay 42, the stay used by packing, have their packing-note container
		// updated.
		if (exchangeCart.getStay().getStayNr() == 42) {
			pdPackingNoteContainer.updatePackingNoteContainerForReplacement(oldContainerId, exchangeCart.getID(), exchangeCart.getID());
		} 		
	}

	private void updateReplacedContainer(long oldContainerId) throws ServerArchipelException {
		Container oldContainer = new Container(oldContainerId);
		pdContainer.load(oldContainer);
		oldContainer.setPrevStay(oldContainer.getStay());
		long stayOldContainerId = appServerCache.getStayID(2, 50, Locale.getDefault());
		oldContainer.setStay(new Stay(stayOldContainerId));
		oldContainer.setStayChangeDate(new Timestamp(System.currentTimeMillis()));
		pdContainer.store(oldContainer);
		ContainerScan oldContainerScan = oldContainer.makeScan(ServerSessionMgr.getCurrentSession().toUserSession(), 551);
		pdContainerScan.create(oldContainerScan);
		
	}

	/**
	 * The ID returned by create is set on the cart before the scan, so the 551 scan refers to the
	 * stored cart.
	 */
	public long addExchangeCart(ExchangeCart obj) throws ServerArchipelException {
		ExchangeCart exchangeCart = obj;
		exchangeCart.setID(pdExchangeCart.create(obj));
		createContainerScanWhenAddingExchangeCart(exchangeCart);		
		return exchangeCart.getID();
	}

	private void createContainerScanWhenAddingExchangeCart(ExchangeCart exchangeCart) throws ServerArchipelException {
		ContainerScan containerScan = exchangeCart.makeScan(ServerSessionMgr.getCurrentSession().toUserSession(), 551);
		containerScan.setDistributionPoint(exchangeCart.getDistributionPoint());
		pdContainerScan.create(containerScan);
	}
	
	/**
	 * Builds a packing-note container with sequence 1, gross equal to tare, a soil portion of 0
	 * and the WEIGHTDECIMALSMANUALINPUT setting.
	 */
	public void createPackingNoteContainerForExchangeCart(PackingNote pn, Container container) throws ServerArchipelException {
		PackingNoteContainer pnc = new PackingNoteContainer();
		pnc.setPackingNoteID(pn.getID());
		pnc.setSequenceNumber(Short.valueOf("1")); 
		pnc.setContainerType(container.getContainerType());
		pnc.setContainer(container);	
		pnc.setWeighingCategory(null);
		pnc.setTareWeight(container.getTareWeight());
		pnc.setGrossWeight(container.getTareWeight());
		pnc.setSoilPortion(0.00);
		int decimals = systemSettingsAndModulesMgr.getIntSettingValue("WEIGHTDECIMALSMANUALINPUT");
		pnc.setWeightDecimals(Short.valueOf(String.valueOf(decimals)));
	}
	
	/**
	 * Uses the same delivery date as the packing path, so both calls address the note that
	 * processExchangeCartForPacking would find. The lock call runs first, then the in-process
	 * information is read.
	 */
	public DTONumber lockOrGetPNInProcessAtOtherWS(long exchangeCartId) throws ServerArchipelException {
		Date deliveryDate = getDeliveryDateForExchangeCart(exchangeCartId);
		pdPackingNote.lockPNInProcessAtOtherWS(exchangeCartId, deliveryDate);
		return pdPackingNote.getPNInProcessAtWS(exchangeCartId, deliveryDate);
		
	}
}
