package obvatia.bl.invgen.line.rent;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DiscountListPerCustomer;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.dal.customer.IPDCustomerActivities;
import obvatia.dal.customer.IPDDiscountListPerCustomer;
import obvatia.dal.customer.IPricesPDHelper;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Periods, pricing dates, price lists and prices of the rent lines of an invoice, and the
 * delivered quantities per price kept while one product list line is processed.
 */
@Service
@Scope("prototype")
public class InvoiceLineRentUtilityBean implements MethodObject {

	/**
	 * Price type codes of the price lists and prices looked up below.
	 */
	private static final int RENT = 2;
	private static final int REPLACEMENT = 3;

	private IPricesPDHelper pdPrices;
	private IPDDiscountListPerCustomer pdDiscountListPerCustomer;
	private IPDCustomerActivities pdCustomerActivities;

	/**
	 * These hold the state of one product list line. The prototype scope gives every user its own
	 * instance.
	 */
	private HashMap<Double, Double> deliveredAmtIncludingNoChargePerPrice;
	private HashMap<String, Double> deliveredAmtPerDelSchemePerPrice;

	/**
	 * Sets the correction period: the next period an earlier invoice billed in advance. A gap
	 * between that period and the invoice period throws an IllegalStateException.
	 */
	public void calculateStartEndDateCorrection(AbstractCustomerInvoiceGenerator<?> custInvGen, Date startDate, Date endDate, InvoiceHeader invoiceHeader,
			InvoiceLineRentInvoiceEntities rentEntities) {
		InvoiceHeader previousIH = custInvGen.getInvoiceEntities().getPreviousIH();
		// Without a next period on the previous invoice there is nothing to correct, so the
		// correction period is cleared.
		if (previousIH == null || previousIH.getNextPeriodStartDate() == null || previousIH.getNextPeriodEndDate() == null) {
			rentEntities.setCorrectionPeriod(null, null);
			return;
		}
		Date correctionStart = previousIH.getNextPeriodStartDate();
		Date correctionEnd = previousIH.getNextPeriodEndDate();
		// The correction period may overlap the invoice period or end the day before it starts. If
		// it ends on the 7th, an invoice starting on the 8th passes and one starting on the 9th
		// throws.
		if (startDate != null && ABSDateUtils.getDatePlusDays(correctionEnd, 1).before(startDate)) {
			throw new IllegalStateException("Gap between the in-advance period " + correctionStart + " - " + correctionEnd + " and the invoice period "
					+ startDate + " - " + endDate);
		}
		custInvGen.writeDebugMessage(3, "Correction period " + correctionStart + " - " + correctionEnd);
		rentEntities.setCorrectionPeriod(correctionStart, correctionEnd);
	}

	/**
	 * Whether rent can be billed: the period has an end of week, or the rent is billed in advance,
	 * per activity or for company LLG or SGS, which bill the next period too.
	 */
	public boolean checkIfEndOfWeeksExistsInInvoicePeriod(AbstractCustomerInvoiceGenerator<?> custInvGen, List<Date> helperDates,
			boolean rentInAdvanceSubscriptions, boolean isInvoicePerActivity, boolean forCompanyLLG, boolean forCompanySGS) {
		boolean exists = helperDates != null && !helperDates.isEmpty();
		custInvGen.writeDebugMessage(3, "End of weeks in the invoice period: " + (exists ? helperDates.size() : 0));
		// Rent billed in advance, per activity, or for LLG or SGS is allowed even with no end of
		// week in the period.
		return exists || rentInAdvanceSubscriptions || isInvoicePerActivity || forCompanyLLG || forCompanySGS;
	}

	/**
	 * Fills the rent and replacement price lists per pricing date: the helper dates (up to toDate)
	 * and the ends of the weeks of the deliveries. With a price determination method and a
	 * frequency other than weekly (or all services invoiced directly) the lists in force on each
	 * date, otherwise those in force at the end of the invoice.
	 */
	public void constructPriceListsAndDiscountsAtWeekEnds(AbstractCustomerInvoiceGenerator<?> custInvGen, InvoiceHeader invoiceHeader,
			InvoiceEntities invoiceEntities, boolean forCompanyLLG, List<Date> helperDates, List<?> plpcLines, Date toDate, boolean directInvoiceAllServices,
			Map<Date, List<?>> rentPriceListsPerDate, Map<Date, List<?>> replacePriceListsPerDate, List<?> deliveryNotes,
			boolean rentInAdvanceSubscriptions, List<PriceListPerCustomer> replacementPriceLists, List<PriceListPerCustomer> priceLists)
			throws ServerArchipelException {
		List<Date> dates = new ArrayList<>();
		if (helperDates != null) {
			for (Date date : helperDates) {
				// With rent billed in advance, dates after toDate are kept too, since the next
				// period is priced as well. Without a toDate, every helper date is kept.
				if (toDate == null || !date.after(toDate) || rentInAdvanceSubscriptions) {
					addDate(dates, date);
				}
			}
		}
		if (deliveryNotes != null) {
			for (Object note : deliveryNotes) {
				Date endOfWeek = ABSDateUtils.getDateLastDayOfWeek(((PackingNote) note).getDeliveryDate());
				// For LLG a delivery is priced one day before the end of its week.
				addDate(dates, forCompanyLLG ? ABSDateUtils.getDatePlusDays(endOfWeek, -1) : endOfWeek);
			}
		}
		// The invoice end date is always a pricing date, so the maps get at least one entry
		// whenever it is set.
		addDate(dates, invoiceHeader.getEndDate());
		boolean perDate = custInvGen.getSettingOrModule().getInvoicePriceDeterminationMethod() != 0
				&& (invoiceHeader.getInvoiceFrequency().getID() != 0 || directInvoiceAllServices);
		// Dates come in the order helper dates, delivery weeks, invoice end, each only once.
		for (Date date : dates) {
			rentPriceListsPerDate.put(date, perDate ? pdPrices.getAllActivePriceLists(invoiceHeader.getCustomer(), RENT, date, PriceListPerCustomer.class)
					: priceLists);
			replacePriceListsPerDate.put(date, perDate
					? pdPrices.getAllActivePriceLists(invoiceHeader.getCustomer(), REPLACEMENT, date, PriceListPerCustomer.class)
					: replacementPriceLists);
		}
		custInvGen.writeDebugMessage(3, "Rent pricing dates for " + (plpcLines == null ? 0 : plpcLines.size()) + " product lines: " + dates);
	}

	/** The rent discount lists of the customer in force at the end of the invoice. */
	public List<DiscountListPerCustomer> getDiscountLists(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("customerID", 1, Long.valueOf(invoiceHeader.getCustomer().getID()), 9);
		sc.addCondition("priceType", 1, Integer.valueOf(RENT), 9);
		sc.addCondition("dateActive", 5, invoiceHeader.getEndDate(), 9);
		sc.addCondition("dateInactive", 4, invoiceHeader.getEndDate(), 9);
		return pdDiscountListPerCustomer.getCollection(sc);
	}

	/** The rent price lists of the customer in force at the end of the invoice. */
	public List<PriceListPerCustomer> getPriceLists(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		return pdPrices.getAllActivePriceLists(invoiceHeader.getCustomer(), RENT, invoiceHeader.getEndDate(), PriceListPerCustomer.class);
	}

	/**
	 * The replacement price lists of the customer in force at the end of the invoice, or on the
	 * invoice date when all services are invoiced directly.
	 */
	public List<PriceListPerCustomer> getReplacementPriceLists(InvoiceHeader invoiceHeader, boolean directInvoiceAllServices) throws ServerArchipelException {
		return pdPrices.getAllActivePriceLists(invoiceHeader.getCustomer(), REPLACEMENT,
				directInvoiceAllServices ? invoiceHeader.getInvoiceDate() : invoiceHeader.getEndDate(), PriceListPerCustomer.class);
	}

	/**
	 * Throws an IllegalStateException when no rent is made for the product list line: rent is not
	 * invoiced for it, or it is not active in the period billed.
	 */
	public void checkIfRentShouldBeCreated(ProductListPerCustomer plpc, AbstractCustomerInvoiceGenerator<?> custInvGen, InvoiceHeader invoiceHeader,
			boolean rentInAdvanceSubscriptions, boolean directInvoiceAllServices) {
		Customer customer = invoiceHeader.getCustomer();
		if (!plpc.shouldInvoice(1, customer.getGarmentRentSpecification())) {
			throw new IllegalStateException("No rent for product " + plpc.getProduct().getCode());
		}
		// Direct invoicing takes precedence over billing in advance. Without a next period end,
		// the invoice end date is used.
		Date periodEnd = directInvoiceAllServices ? invoiceHeader.getInvoiceDate()
				: rentInAdvanceSubscriptions && invoiceHeader.getNextPeriodEndDate() != null ? invoiceHeader.getNextPeriodEndDate()
						: invoiceHeader.getEndDate();
		// Both bounds are inclusive: a line that becomes active on the period end, or ends on the
		// start date, is still billed.
		boolean startsLater = plpc.getDateActive() != null && periodEnd != null && plpc.getDateActive().after(periodEnd);
		boolean endedBefore = plpc.getDateInactive() != null && invoiceHeader.getStartDate() != null
				&& plpc.getDateInactive().before(invoiceHeader.getStartDate());
		if (startsLater || endedBefore) {
			custInvGen.writeDebugMessage(3, "Product " + plpc.getProduct().getCode() + " not active in the period");
			throw new IllegalStateException("Product list line not active in the period");
		}
	}

	/**
	 * Sets the business unit the rent of the product list line is processed by: the default one of
	 * the customer when that is the process unit, else the one of the customer's activity of the
	 * product; without one the invoice business unit (BDE) or the customer's default one.
	 */
	public void setRentBU(ProductListPerCustomer plpc, InvoiceHeader invoiceHeader, InvoiceEntities invoiceEntities, boolean hasBDE,
			boolean defaultBUisProcessBU) throws ServerArchipelException {
		Customer customer = invoiceHeader.getCustomer();
		// -1 forces the fallback below. A lookup that returns 0 or less falls back too.
		long processBU = defaultBUisProcessBU || invoiceEntities.getCustomerActivities() == null ? -1
				: pdCustomerActivities.getProcessBUForProduct(customer.getID(), plpc.getProduct().getID());
		if (processBU <= 0) {
			// With BDE the invoice business unit is used even when the customer has a default one.
			processBU = hasBDE || customer.getDefaultBU() == null ? invoiceHeader.getInvoiceBusinessUnit().getID() : customer.getDefaultBU().getID();
		}
		plpc.setProcessBU_ID(processBU);
	}

	/**
	 * The helper dates after the cut-off date (all without one); with all services invoiced
	 * directly only those up to the invoice date.
	 */
	public ArrayList<Date> obtainFromHelperDatesOnlyDatesBiggerThanCutOffDate(InvoiceHeader invoiceHeader, boolean directInvoiceAllServices, Date cutOffDate,
			List<Date> helperDates) {
		ArrayList<Date> dates = new ArrayList<>();
		if (helperDates == null) {
			return dates;
		}
		for (Date date : helperDates) {
			// Dates must be strictly after the cut-off date, so a helper date equal to it is not
			// billed. With direct invoicing, a date on the invoice date itself is kept.
			if ((cutOffDate == null || date.after(cutOffDate)) && (!directInvoiceAllServices || !date.after(invoiceHeader.getInvoiceDate()))) {
				dates.add(date);
			}
		}
		return dates;
	}

	/**
	 * The ends of the weeks of the period the previous invoice billed in advance that are not among
	 * the dates billed now.
	 */
	public ArrayList<Date> constructCorrectionHelperDates(InvoiceHeader invoiceHeader, InvoiceEntities invoiceEntities, List<Date> currHelperDates) {
		ArrayList<Date> dates = new ArrayList<>();
		InvoiceHeader previousIH = invoiceEntities.getPreviousIH();
		if (previousIH == null || previousIH.getNextPeriodStartDate() == null || previousIH.getNextPeriodEndDate() == null) {
			return dates;
		}
		// This starts at the end of the week holding the next period start and steps a week at a
		// time, including a week end that falls on the period end. For a next period from the 1st
		// to the 20th whose first week ends on the 7th, it gives the 7th and 14th. contains
		// compares by Date equals, so dates must match to the millisecond.
		Date date = ABSDateUtils.getDateLastDayOfWeek(previousIH.getNextPeriodStartDate());
		while (!date.after(previousIH.getNextPeriodEndDate())) {
			if (currHelperDates == null || !currHelperDates.contains(date)) {
				dates.add(date);
			}
			date = ABSDateUtils.getDatePlusDays(date, 7);
		}
		return dates;
	}

	/**
	 * Fills the rent and replacement prices of the product list line per pricing date from the
	 * price lists per date; -999 where none is found. The discount is the one of the line.
	 */
	@SuppressWarnings("unchecked")
	public void constructPricesPerPLPC(AbstractCustomerInvoiceGenerator<?> custInvGen, ProductListPerCustomer plpc, InvoiceHeader invoiceHeader,
			boolean directInvoiceAllServices, List<DiscountListPerCustomer> discountLists, Map<Date, List<?>> rentPriceListsPerDate,
			Map<Date, List<?>> replacePriceListsPerDate, Map<Date, Double> rentPricesPerDate, Map<Date, Double> replacementPricesPerDate, boolean hasBDE)
			throws ServerArchipelException {
		// The maps are reused per product list line and must not keep the prices of the previous
		// one.
		rentPricesPerDate.clear();
		replacementPricesPerDate.clear();
		for (Map.Entry<Date, List<?>> entry : rentPriceListsPerDate.entrySet()) {
			GenericPrice price = pdPrices.findPriceForPriceLists(RENT, (List<PriceListPerCustomer>) entry.getValue(), plpc, entry.getKey(), false);
			// -999 marks a date with no price in the lists.
			rentPricesPerDate.put(entry.getKey(), price == null ? -999 : price.getPrice());
		}
		for (Map.Entry<Date, List<?>> entry : replacePriceListsPerDate.entrySet()) {
			GenericPrice price = pdPrices.findPriceForPriceLists(REPLACEMENT, (List<PriceListPerCustomer>) entry.getValue(), plpc, entry.getKey(), false);
			replacementPricesPerDate.put(entry.getKey(), price == null ? -999 : price.getPrice());
		}
		// The line's own rent price applies only when there is no pricing date at all, keyed on
		// the invoice date.
		if (rentPricesPerDate.isEmpty() && (hasBDE || directInvoiceAllServices)) {
			rentPricesPerDate.put(invoiceHeader.getInvoiceDate(), plpc.getCurrentPriceValue(RENT));
		}
		custInvGen.writeDebugMessage(4, "Rent prices " + rentPricesPerDate + ", discount " + plpc.getCurrentDiscountValue(RENT) + " ("
				+ (discountLists == null ? 0 : discountLists.size()) + " discount lists)");
	}

	/**
	 * The price in force at the end of the week of the date: the price of that date or, unless
	 * exact, of the latest pricing date before it; -999 without one.
	 */
	public double getPriceAtWeekend(java.util.Date date, Map<?, ?> pricesPerDate, boolean exact) {
		if (date == null || pricesPerDate == null || pricesPerDate.isEmpty()) {
			return -999;
		}
		Date endOfWeek = ABSDateUtils.getDateLastDayOfWeek(date);
		Object price = pricesPerDate.get(endOfWeek);
		// With exact set, a date without its own entry yields -999.
		if (price != null || exact) {
			return price == null ? -999 : ((Number) price).doubleValue();
		}
		List<Date> dates = new ArrayList<>();
		// Keys must be java.sql.Date values; the lookup above matches them against the end of week
		// of the date.
		for (Object key : pricesPerDate.keySet()) {
			dates.add((Date) key);
		}
		Collections.sort(dates);
		Date found = null;
		for (Date key : dates) {
			// The dates are sorted ascending, so the last match is the latest one on or before the
			// week end.
			if (!key.after(endOfWeek)) {
				found = key;
			}
		}
		if (found == null) {
			// When every pricing date lies after the week end, the earliest date's price is used.
			found = dates.get(0);
		}
		return ((Number) pricesPerDate.get(found)).doubleValue();
	}

	/** The delivered quantities (no charge included) of the product list line per price. */
	public HashMap<Double, Double> getDeliveredAmtIncludingNoChargePerPrice() {
		return deliveredAmtIncludingNoChargePerPrice;
	}

	public void setDeliveredAmtIncludingNoChargePerPrice(HashMap<Double, Double> deliveredAmtIncludingNoChargePerPrice) {
		this.deliveredAmtIncludingNoChargePerPrice = deliveredAmtIncludingNoChargePerPrice;
	}

	/** The delivered quantities of the product list line per delivery scheme and price. */
	public HashMap<String, Double> getDeliveredAmtPerDelSchemePerPrice() {
		return deliveredAmtPerDelSchemePerPrice;
	}

	public void setDeliveredAmtPerDelSchemePerPrice(HashMap<String, Double> deliveredAmtPerDelSchemePerPrice) {
		this.deliveredAmtPerDelSchemePerPrice = deliveredAmtPerDelSchemePerPrice;
	}

	private static void addDate(List<Date> dates, Date date) {
		// Duplicates are found by Date equals, and first-seen order is kept.
		if (date != null && !dates.contains(date)) {
			dates.add(date);
		}
	}
}
