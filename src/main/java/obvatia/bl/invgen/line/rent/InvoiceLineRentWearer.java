/*
 * Makes rent lines from the weekly status quo of a customer's wearers for the invoice period. A
 * first pass groups the lines by wearer function and price into RentGroup objects, filling their
 * cost center report, invoice and activity records. A second pass prices each group, converting to
 * a monthly price for monthly frequencies, and turns it into one invoice line. The method sets the
 * inherited generator state before anything else, as the later steps and helpers read it.
 */
package obvatia.bl.invgen.line.rent;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.SQWearer;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.bl.invgen.line.AbstractInvoiceLineGenerator;
import obvatia.dal.garment.IPDDefaultWearerPrice;
import obvatia.dal.garment.IPDSQWearer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Rent lines (type 1) of customers whose garments are rented per wearer (garment rent
 * specification 6: per wearer with a function; 7: per locker in use) instead of per product: the
 * weekly status quo of the wearers gives the quantity per wearer function, priced by the default
 * price of the function at the status quo date. One line per function and price.
 */
@Service
@Scope("prototype")
public class InvoiceLineRentWearer extends AbstractInvoiceLineGenerator {

	private IPDSQWearer pdSQWearer;
	private IPDDefaultWearerPrice pdDefaultWearerPrice;

	InvoiceLineRentWearer() {
		super(1, 0);
	}

	/**
	 * Builds the wearer rent lines of the invoice period; with a monthly frequency only the status
	 * quo of the week before the end date counts, at the monthly price.
	 */
	public void doGenerateLinesEU(AbstractCustomerInvoiceGenerator<?> customerInvoiceGenerator, InvoiceHeader invoiceHeader, InvoiceEntities entities)
			throws ServerArchipelException {
		// These inherited fields must be set first, since the debug messages and the monthly
		// conversion below read them.
		custInvGen = customerInvoiceGenerator;
		invoiceEntities = entities;
		settingsAndModules = customerInvoiceGenerator.getSettingOrModule();
		custInvGen.writeDebugMessage(1, "Create RENT Invoice Lines per wearer");
		// A business unit ID of -1 is passed when the invoice has no business unit.
		List<?> sqWearers = pdSQWearer.getLinesToInvoiceForCustomer(invoiceHeader.getCustomer().getID(),
				invoiceHeader.getInvoiceBusinessUnit() != null ? invoiceHeader.getInvoiceBusinessUnit().getID() : -1, invoiceHeader.getStartDate(),
				invoiceHeader.getEndDate());
		if (sqWearers == null || sqWearers.isEmpty()) {
			return;
		}
		// Monthly invoices bill only the week before the end date, once, at a monthly price.
		boolean monthly = invoiceHeader.getInvoiceFrequency().getID() == 115L || isMonthlyPrice1(invoiceHeader.getInvoiceFrequency().getID());
		Date lastWeek = ABSDateUtils.getPrevEndOfWeekBeforeDate(invoiceHeader.getEndDate());
		int lastYear = ABSDateUtils.getYearNumberOfWeek(lastWeek);
		int lastWeekNo = ABSDateUtils.getWeekNumber(lastWeek);
		boolean perLocker = invoiceHeader.getCustomer().getGarmentRentSpecification() == 7;
		int decimals = invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2;

		Map<String, RentGroup> groups = new LinkedHashMap<>();
		for (Object o : sqWearers) {
			SQWearer sqw = (SQWearer) o;
			WearerFunction function = sqw.getWearerFunction();
			// Per-locker customers (specification 7) count lockers in use; all others count active
			// wearers with the function.
			long quantity = perLocker ? sqw.getLockersInUse() : sqw.getActiveWearersWithFunction();
			// In monthly mode, status quo lines of any other year or week than lastYear/lastWeekNo
			// are skipped. Lines without a function or with a zero quantity are always skipped.
			if (function == null || quantity == 0 || (monthly && (sqw.getStatusQuoHeader().getYear() != lastYear || sqw.getStatusQuoHeader().getWeek() != lastWeekNo))) {
				continue;
			}
			// Each status quo line is priced on its own status quo date, so a price change within
			// the period splits a function over two groups.
			IPOPrice actualPrice = pdDefaultWearerPrice.getActualPrice(function.getID(), sqw.getStatusQuoHeader().getStatusQuoDate());
			double price = actualPrice == null ? -999 : actualPrice.getPrice();
			// The key joins function ID and price, e.g. "12/3.5", and the LinkedHashMap emits
			// lines in the order the groups were first met.
			RentGroup group = groups.computeIfAbsent(function.getID() + "/" + price, k -> new RentGroup(function, price));
			CostCenter costCenter = sqw.getDistributionPoint().getCostCenter();
			int year = sqw.getStatusQuoHeader().getYear();
			int week = sqw.getStatusQuoHeader().getWeek();
			ccrp.insertOrUpdateCostCenterReport(group.reportLines, costCenter, year, week, quantity);
			ccil.insertOrUpdateCostCenterInvoice(group.invoiceLines, costCenter, quantity);
			// Activities are booked on the status quo's process business unit with a zero amount;
			// amounts come later from processInvoiceLineActivitiesPerProc.
			ilap.insertOrUpdateInvoiceLineActivitiesPerProcBU(group.activities, sqw.getStatusQuoHeader().getProcessBusinessUnit(), costCenter, year, week,
					quantity, 0d);
		}

		for (RentGroup group : groups.values()) {
			double price = group.price;
			double coefficient = 1d;
			if (monthly) {
				// The monthly conversion gets the factor 4.33 and the excess module flag. The
				// coefficient applies 4.33 again in processing only when the coefficient
				// calculation setting is 1.
				price = transformInMonthlyPrice(price, invoiceHeader, 4.33, settingsAndModules.isModuleBM2Excess(), settingsAndModules.getCoefficientCalculationSS());
				coefficient = settingsAndModules.getCoefficientCalculationSS() == 1 ? 4.33 : 1d;
			}
			double quantity = ccrp.processCostCenterReport(group.reportLines, price, 0, decimals, true, 1, coefficient);
			// Unpriced groups (-999) keep their quantity but get a zero amount.
			double notRoundedAmount = price == -999 ? 0d : ccil.processCostCenterInvoice(group.invoiceLines, price, 0, decimals, 1, coefficient);
			ilap.processInvoiceLineActivitiesPerProc(group.activities, price, 0, decimals, 1, coefficient);
			custInvGen.writeDebugMessage(4, "Wearer function=" + group.function.getCode() + ", Qty=" + quantity + ", Price=" + price);
			// No product exists here, so the function's code and description fill the line and the
			// process business unit is -1.
			InvoiceLine invLine = createProductInvoiceLine(invoiceHeader, null, null, null, group.function.getCode(), group.function.getDescription(), 0, 0,
					price, 0, quantity, 0, 0, notRoundedAmount, -1, 0, "", null, 0, 0);
			setAllRelatedInfo(group.reportLines, group.invoiceLines, group.activities, invLine);
		}
	}

	/** The status quo quantities of one wearer function at one price. */
	private static final class RentGroup {
		private final WearerFunction function;
		private final double price;
		/**
		 * The three record lists are filled in the first pass and handed to setAllRelatedInfo with
		 * the group's line.
		 */
		private final ArrayList reportLines = new ArrayList();
		private final ArrayList invoiceLines = new ArrayList();
		private final ArrayList activities = new ArrayList();

		private RentGroup(WearerFunction function, double price) {
			this.function = function;
			this.price = price;
		}
	}
}
