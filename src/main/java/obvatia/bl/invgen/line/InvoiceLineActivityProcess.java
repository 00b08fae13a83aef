package obvatia.bl.invgen.line;

import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineActivity;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.plant.BusinessUnit;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Collects the activities of an invoice line per processing business unit and week (quantity and
 * amount), prices them and attaches them to the line. The cost center passed along by the line
 * generators is not kept: activities are booked per business unit only.
 */
@Service
public class InvoiceLineActivityProcess {

	/**
	 * Adds the quantity and amount of a week to the activity of the business unit in that week, or
	 * adds a new activity. Nothing is booked without a business unit.
	 */
	public void insertOrUpdateInvoiceLineActivitiesPerProcBU(List<InvoiceLineActivity> activities, BusinessUnit processBU,
			CostCenter costCenter, int year, int week, double qty, double amount) {
		if (activities == null || processBU == null) {
			return;
		}
		// The business unit ID, year and week together identify an activity, so repeated calls for
		// the same unit and week add to one entry.
		InvoiceLineActivity activity = find(activities, processBU, year, week);
		if (activity == null) {
			activity = new InvoiceLineActivity();
			activity.setProcessingBusinessUnit(processBU);
			activity.setYear(year);
			activity.setWeek(week);
			activities.add(activity);
		}
		activity.setBilledQty(activity.getBilledQty() + qty);
		activity.setAmount(activity.getAmount() + amount);
	}

	/**
	 * Like the week variant without an amount; with perWeek false all weeks of a business unit are
	 * booked on its first activity.
	 */
	public void insertOrUpdateInvoiceLineActivitiesPerProcBU(List<InvoiceLineActivity> activities, BusinessUnit processBU,
			CostCenter costCenter, int year, int week, double qty, boolean perWeek) {
		// Without per-week booking, the first activity of the business unit takes the quantity
		// whatever its year and week. The given week is used only when the unit has no activity
		// yet.
		if (!perWeek && activities != null && processBU != null) {
			for (InvoiceLineActivity activity : activities) {
				if (activity.getProcessingBusinessUnit().getID() == processBU.getID()) {
					activity.setBilledQty(activity.getBilledQty() + qty);
					return;
				}
			}
		}
		// No amount is summed here; the amount is set later when the activities are priced.
		insertOrUpdateInvoiceLineActivitiesPerProcBU(activities, processBU, costCenter, year, week, qty, 0d);
	}

	/**
	 * Books the quantity on the ISO week of the date.
	 */
	public void insertOrUpdateInvoiceLineActivitiesPerProcBU(List<InvoiceLineActivity> activities, BusinessUnit processBU,
			CostCenter costCenter, Date date, double qty) {
		insertOrUpdateInvoiceLineActivitiesPerProcBU(activities, processBU, costCenter, ABSDateUtils.getYearNumberOfWeek(date),
				ABSDateUtils.getWeekNumber(date), qty, 0d);
	}

	/**
	 * Books the quantity on the ISO week of the date in the activity list kept for the price.
	 */
	public void insertOrUpdateInvoiceLineActivitiesPerProcBU_HT(Map<Double, ArrayList<InvoiceLineActivity>> activitiesPerPrice,
			BusinessUnit processBU, CostCenter costCenter, Date date, double qty, double price) {
		insertOrUpdateInvoiceLineActivitiesPerProcBU(listForPrice(activitiesPerPrice, price), processBU, costCenter, date, qty);
	}

	/**
	 * Books the quantity and amount of a week in the activity list kept for the price.
	 */
	public void insertOrUpdateInvoiceLineActivitiesPerProcBU_HT(Map<Double, ArrayList<InvoiceLineActivity>> activitiesPerPrice,
			BusinessUnit processBU, int year, int week, double qty, double price, double amount, CostCenter costCenter) {
		insertOrUpdateInvoiceLineActivitiesPerProcBU(listForPrice(activitiesPerPrice, price), processBU, costCenter, year, week, qty, amount);
	}

	/**
	 * Prices the activities: amount = quantity x price x price factor x coefficient less the
	 * discount percentage, rounded to the decimals; a price of -999 (none) gives 0.
	 */
	public void processInvoiceLineActivitiesPerProc(List<InvoiceLineActivity> activities, double price, double discount, int decimals,
			double priceFactor, double coefficient) {
		if (activities == null) {
			return;
		}
		for (InvoiceLineActivity activity : activities) {
			// For example, quantity 10, price 2.5, factor 1, coefficient 1 and discount 20 give 10
			// x 2.5 x 80 / 100 = 20.
			double amount = price == -999 ? 0 : activity.getBilledQty() * price * priceFactor * coefficient * (100 - discount) / 100;
			// This replaces any amount summed while booking.
			activity.setAmount(ABSNumberUtils.round(amount, decimals));
		}
	}

	/**
	 * Attaches the activities to the invoice line, which saves them with itself.
	 */
	public void createInvoiceLineActivitiesPerProcBU(List<InvoiceLineActivity> activities, InvoiceLine invLine) {
		if (activities == null || invLine == null) {
			return;
		}
		for (InvoiceLineActivity activity : activities) {
			// Only product lines get the back reference; other lines receive the list without it.
			if (invLine instanceof InvoiceLineProduct) {
				activity.setInvoiceLine((InvoiceLineProduct) invLine);
			}
		}
		// A copy is stored, so later changes to the passed list do not reach the line.
		invLine.setAllInvoiceLineActivities(new ArrayList<>(activities));
	}

	private static ArrayList<InvoiceLineActivity> listForPrice(Map<Double, ArrayList<InvoiceLineActivity>> activitiesPerPrice, double price) {
		// Prices are keys as exact Double values, so prices differing only by rounding get
		// separate lists. The list is created even when nothing is booked into it.
		return activitiesPerPrice.computeIfAbsent(Double.valueOf(price), p -> new ArrayList<>());
	}

	private static InvoiceLineActivity find(List<InvoiceLineActivity> activities, BusinessUnit processBU, int year, int week) {
		for (InvoiceLineActivity activity : activities) {
			if (activity.getProcessingBusinessUnit().getID() == processBU.getID() && activity.getYear() == year && activity.getWeek() == week) {
				return activity;
			}
		}
		return null;
	}
}
