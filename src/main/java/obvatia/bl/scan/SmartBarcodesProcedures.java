package obvatia.bl.scan;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.ConfigurationService;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDCustomerSBCHistory;
import obvatia.dal.garment.IPDQualityGrade;
import obvatia.dal.garment.IPDWearerEmployment;
import obvatia.dal.garment.IPDWearerInventory;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dal.scan.IPDUniqueItemNonPool;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;
import obvatia.util.SmartBarcodeUtils;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * The common part of the procedures for garments returned on a route with a smart barcode (a code
 * that tells the route and stop of the customer): the checks of the code, the customer and the
 * wearer inventory it stands for, and the new unique item made for it. A subclass stores the item.
 */
public abstract class SmartBarcodesProcedures implements MethodObject {

	/** The smart barcode prefix (route, stop code and sort sequence) the customer is found by. */
	private static final int PREFIX_LENGTH = 5;

	/** Days a smart barcode prefix still points to its customer after it was given up. */
	private static final int DAYS_PREFIX_KEPT = 0;

	/** What a returned garment of a wearer is: not a pool item. */
	private static final int NON_POOL_ITEM = 2;

	protected final Session session;

	@Autowired
	private ConfigurationService configurationService;

	@Autowired
	private IPDCustomerSBCHistory pdCustomerSBCHistory;

	@Autowired
	private IPDWearerEmployment pdWearerEmployment;

	@Autowired
	private IPDWearerInventory pdWearerInventory;

	@Autowired
	private IPDUniqueItemNonPool pdUniqueItemNonPool;

	@Autowired
	private IPDBusinessUnit pdBusinessUnit;

	@Autowired
	private IPDCustomer pdCustomer;

	@Autowired
	private IPDQualityGrade pdQualityGrade;

	protected SmartBarcodesProcedures() {
		// The session is read once, when the object is built, so every check uses the business
		// unit current at that moment, not at each call.
		session = ServerSessionMgr.getCurrentSession();
	}

	/**
	 * Stores the new unique item of the returned garment with its fixed information.
	 */
	public abstract void processNewSmartBarcodeForScan(RouteReturnsPO routeReturnsPO, long routeControlId) throws ServerArchipelException;

	/**
	 * Refuses an ID code that fits none of the ID code configurations of the business unit of the
	 * session.
	 */
	protected void checkUniqueIdConfiguration(String idCode) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// Only configurations of the session's business unit are read.
		sc.addCondition("businessUnit", 1, Long.valueOf(session.getCurrentBusinessUnit().getID()), 9);
		List<UniqueIdConfiguration> configurations = configurationService.getAllUniqueIdConfigurations(sc);
		// A null result and an empty list both refuse the code; one configuration matching its own
		// format is enough to pass.
		if (configurations == null || configurations.stream().noneMatch(conf -> conf.doesMatchConfiguration(conf.getFormat(), idCode))) {
			throw new ServerArchipelException("The ID code " + idCode + " fits no ID code configuration of business unit "
					+ session.getCurrentBusinessUnit().getCode());
		}
	}

	/**
	 * The customer whose smart barcodes start as the code does (in the plant of the session);
	 * refused when none or more than one customer has that start.
	 */
	protected long getCustomerForSmartBarcode(String idCode) throws ServerArchipelException {
		// A null code, or one shorter than the prefix, finds no customer and is refused below; a
		// code "1234567" is looked up by "12345".
		List<Long> customers = idCode != null && idCode.length() >= PREFIX_LENGTH
				? pdCustomerSBCHistory.getCustomerIDForRouteReturns(DAYS_PREFIX_KEPT, idCode.substring(0, PREFIX_LENGTH))
				: List.of();
		// Repeats of one customer ID count once: [7, 7] passes, [7, 8] is refused.
		if (customers.stream().distinct().count() != 1) {
			throw new ServerArchipelException("The smart barcode " + idCode + " belongs to " + (customers.isEmpty() ? "no" : "more than one")
					+ " customer of route " + SmartBarcodeUtils.getRouteNumber(idCode));
		}
		return customers.get(0);
	}

	/**
	 * Gives the unique item of the returned garment the wearer employment of the customer that is
	 * active on the route date and the first of its wearer inventories that lacks garments
	 * (fewer in circulation than its maximum).
	 */
	protected RouteReturnsPO selectWearerEmployment(RouteReturnsPO routeReturnsPO, long customerId, long routeControlId, Date routeDate)
			throws ServerArchipelException {
		// Each element is cast to WearerEmployment; an element of any other type throws a
		// ClassCastException.
		List<?> employments = pdWearerEmployment.getShortWearerEmploymentsForCustomer(customerId, true, null);
		for (Object employment : employments) {
			WearerEmployment wearerEmployment = (WearerEmployment) employment;
			Date inactive = pdWearerEmployment.getWearerDateInactive(wearerEmployment.getID());
			// An employment inactive before the route date is skipped; one without an inactive
			// date, or any employment when no route date is given, is kept.
			if (inactive != null && routeDate != null && ABSDateUtils.compareSQLDates(inactive, routeDate) < 0) {
				continue;
			}
			for (Long wearerInventoryID : pdWearerInventory.getWearerInventoriesForWearerEmployment(wearerEmployment.getID())) {
				WearerInventory wearerInventory = pdWearerInventory.getWearerInventoryAndEmployment(wearerInventoryID);
				// The first inventory below its maximum is taken, in the order the lookup returns
				// them: 3 of 3 in circulation is full and skipped, 2 of 3 is taken. A null
				// inventory is skipped.
				if (wearerInventory != null && wearerInventory.getCircInventory() < wearerInventory.getMaxInventory()) {
					UniqueItemNonPool item = routeReturnsPO.getUniqueItemNonPool();
					item.setWearerInventory(wearerInventory);
					// The employment comes from the loaded inventory, not from the loop variable.
					item.setWearerEmployment(wearerInventory.getWearerEmployment());
					return routeReturnsPO;
				}
			}
		}
		// Also reached when the customer has no employments at all.
		throw new ServerArchipelException("No wearer of customer " + customerId + " (route " + routeReturnsPO.getRouteNumberFromSmartBarcode()
				+ ") lacks a garment for the smart barcode " + routeReturnsPO.getSmartBarcode());
	}

	/**
	 * Fills the new item from its wearer inventory: product, size and finishing method, the
	 * business unit that handles the product for the customer, and the sequence numbers.
	 */
	protected void fillUniqueItemNonPool(UniqueItemNonPool uinp) throws ServerArchipelException {
		WearerInventory wearerInventory = uinp.getWearerInventory();
		long customerID = pdWearerEmployment.getCustomerIdForWearerEmployment(uinp.getWearerEmployment().getID());
		BusinessUnit businessUnit = pdBusinessUnit.getBusinessUnitByProductAndCustomer(customerID, wearerInventory.getProduct().getID());
		// One timestamp for both dates, so the status and stay change dates are equal.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// When no business unit handles the product for this customer, that of the session is
		// used.
		uinp.setBusinessUnit(businessUnit != null ? businessUnit : session.getCurrentBusinessUnit());
		uinp.setProduct(wearerInventory.getProduct());
		uinp.setSizeDefinition(wearerInventory.getSizeDefinition());
		uinp.setFinishingMethod(wearerInventory.getFinishingMethod());
		uinp.setPoolItem(NON_POOL_ITEM);
		uinp.setCustomerOwned(false);
		uinp.setStartRentFrom(0);
		uinp.setStatusChangeDate(now);
		uinp.setStayChangeDate(now);
		// Must come after setBusinessUnit, since the next number is asked for the item's business
		// unit.
		uinp.setIdCodeSequenceNumber(pdUniqueItemNonPool.getNextIdCodeSequenceNumber(uinp.getPrimaryID(), uinp.getBusinessUnit().getID()));
		// A new item gets the same number for its garment sequence as for its ID code sequence.
		uinp.setGarmentSequenceNumber(uinp.getIdCodeSequenceNumber());
	}

	/**
	 * The fixed information of the new item: bought and issued today, full rent without end, the
	 * supplier of the product, the currency of the customer and the default quality grade.
	 */
	protected UniqueItemFixedInfo createUniqueItemFixedInfo(UniqueItemNonPool uinp) throws ServerArchipelException {
		// One value for all three dates, so purchase, first issue and last issue are the same day.
		Date today = new Date(System.currentTimeMillis());
		UniqueItemFixedInfo uifi = new UniqueItemFixedInfo();
		uifi.setPurchaseDate(today);
		uifi.setFirstIssueDate(today);
		uifi.setLastIssueDate(today);
		uifi.setEndDateFullRent(ABSDateUtils.getABSMaxDate());
		uifi.setSupplier(uinp.getProduct().getSupplier());
		// Needs the wearer employment set on the item, as selectWearerEmployment does.
		uifi.setCurrency(pdCustomer.getCustomerCurrency(pdWearerEmployment.getCustomerIdForWearerEmployment(uinp.getWearerEmployment().getID())));
		uifi.setQualityGrade(new QualityGrade(pdQualityGrade.getDefaultQualityGradeID()));
		return uifi;
	}
}
