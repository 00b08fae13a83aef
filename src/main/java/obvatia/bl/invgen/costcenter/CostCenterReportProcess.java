package obvatia.bl.invgen.costcenter;

import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.billing.KeyStructure;
import obvatia.bl.customer.CostCenter;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Collects the quantities of an invoice line per cost center and week (the cost center report of
 * the line) and prices them: the amount of a record is quantity x price x price factor x coefficient
 * less the discount percentage; a price of -999 (none found) gives no amount.
 */
@Service
public class CostCenterReportProcess {

	public void insertOrUpdateCostCenterReport(List<CostCenterReport> lines, CostCenter costCenter, int year, int week, double quantity) {
		insertOrUpdateCostCenterReport(lines, costCenter, year, week, quantity, 0d);
	}

	/**
	 * Books the quantity in the week of the date.
	 */
	public void insertOrUpdateCostCenterReport(List<CostCenterReport> lines, CostCenter costCenter, Date date, double quantity) {
		insertOrUpdateCostCenterReport(lines, costCenter, ABSDateUtils.getYearNumberOfWeek(date), ABSDateUtils.getWeekNumber(date), quantity, 0d);
	}

	/**
	 * Adds quantity and amount to the record of the cost center in the week, or adds a record.
	 */
	public void insertOrUpdateCostCenterReport(List<CostCenterReport> lines, CostCenter costCenter, int year, int week, double quantity, double amount) {
		for (CostCenterReport line : lines) {
			// A record is one cost center in one year and week, so week 1 of two years gives two
			// records.
			if (sameCostCenter(line.getCostCenter(), costCenter) && line.getYear() == year && line.getWeek() == week) {
				line.setQuantity(line.getQuantity() + quantity);
				line.setAmount(line.getAmount() + amount);
				return;
			}
		}
		CostCenterReport line = new CostCenterReport();
		line.setCostCenter(costCenter);
		line.setYear(year);
		line.setWeek(week);
		line.setQuantity(quantity);
		line.setAmount(amount);
		lines.add(line);
	}

	/**
	 * Books a week of an underuse: the quantity charged for the week as the caller worked it out
	 * from the week's minimum and delivered quantity (the last week of an accumulated underuse
	 * takes the remainder, so the weeks add up to the quantity invoiced).
	 */
	public void insertOrUpdateCostCenterReport_UnderuseWeekly(List<CostCenterReport> lines, CostCenter costCenter, int year, int week, long underuseQty,
			long minQty, long deliveredQty) {
		// Zero or negative underuse books nothing, not even an empty record.
		if (underuseQty > 0) {
			insertOrUpdateCostCenterReport(lines, costCenter, year, week, underuseQty, 0d);
		}
	}

	/**
	 * Books the quantity in the records kept for the price.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void insertOrUpdateCostCenterReportHT(Map linesPerPrice, CostCenter costCenter, int year, int week, double quantity, double price) {
		// Prices are keys by Double.equals, so 0.0 and -0.0 get separate lists.
		insertOrUpdateCostCenterReport(listFor(linesPerPrice, Double.valueOf(price)), costCenter, year, week, quantity, 0d);
	}

	/**
	 * Books the quantity for the price in the week of the date moved by weekOffset weeks; subtract
	 * books it as a negative quantity.
	 */
	@SuppressWarnings("rawtypes")
	public void insertOrUpdateCostCenterReportHT(Map linesPerPrice, CostCenter costCenter, Date date, double quantity, double price, boolean subtract,
			int weekOffset) {
		// weekOffset -1 books in the week before the date's week, and +2 two weeks after it.
		Date bookDate = ABSDateUtils.getDatePlusDays(date, weekOffset * 7);
		insertOrUpdateCostCenterReportHT(linesPerPrice, costCenter, ABSDateUtils.getYearNumberOfWeek(bookDate), ABSDateUtils.getWeekNumber(bookDate),
				subtract ? -quantity : quantity, price);
	}

	/**
	 * Books the quantity in the records kept for the price and budget (a KeyStructure); the packing
	 * note reference is printed on the line, it does not split the records.
	 */
	@SuppressWarnings("rawtypes")
	public void insertOrUpdateCostCenterReportHTBudgetPrice(Map linesPerKey, CostCenter costCenter, Date date, double quantity, double price, String budget,
			String pnReference) {
		// Goes through the date overload, so the amount stays 0 and there is no subtract.
		insertOrUpdateCostCenterReport(listFor(linesPerKey, new KeyStructure(price, budget != null ? budget : "")), costCenter, date, quantity);
	}

	/**
	 * Books the quantity in the records kept for the budget code.
	 */
	@SuppressWarnings("rawtypes")
	public void insertOrUpdateCostCenterReportBudget(Map linesPerBudget, CostCenter costCenter, int year, int week, double quantity, String budget) {
		// A null budget shares the list of the empty budget.
		insertOrUpdateCostCenterReport(listFor(linesPerBudget, budget != null ? budget : ""), costCenter, year, week, quantity, 0d);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static List<CostCenterReport> listFor(Map linesPerKey, Object key) {
		// The map's values must be lists of CostCenterReport. The cast is unchecked.
		List<CostCenterReport> lines = (List<CostCenterReport>) linesPerKey.get(key);
		if (lines == null) {
			lines = new ArrayList<>();
			linesPerKey.put(key, lines);
		}
		return lines;
	}

	public double processCostCenterReport(List<CostCenterReport> lines, double price, double discount, int decimals) {
		// Defaults: amounts calculated, price factor 1, coefficient 1, nothing removed or negated.
		return processCostCenterReport(lines, price, discount, decimals, true, 1d, false, false, 1d);
	}

	public double processCostCenterReport(List<CostCenterReport> lines, double price, double discount, int decimals, double priceFactor) {
		return processCostCenterReport(lines, price, discount, decimals, true, priceFactor, false, false, 1d);
	}

	public double processCostCenterReport(List<CostCenterReport> lines, double price, double discount, int decimals, boolean calculateAmount,
			double priceFactor, double coefficient) {
		return processCostCenterReport(lines, price, discount, decimals, calculateAmount, priceFactor, false, false, coefficient);
	}

	/**
	 * Prices the records and returns their total quantity. Without calculateAmount the amounts
	 * booked stay; removeZeroLines drops records without quantity, negate turns quantities and
	 * amounts into a credit. A price factor of 0 counts as 1.
	 */
	public double processCostCenterReport(List<CostCenterReport> lines, double price, double discount, int decimals, boolean calculateAmount,
			double priceFactor, boolean removeZeroLines, boolean negate, double coefficient) {
		if (lines == null) {
			return 0d;
		}
		// Only the price factor falls back to 1. A coefficient of 0 gives zero amounts.
		double factor = priceFactor == 0 ? 1d : priceFactor;
		double total = 0;
		// The iterator allows removing during the loop, so the list passed in must support remove.
		for (Iterator<CostCenterReport> it = lines.iterator(); it.hasNext();) {
			CostCenterReport line = it.next();
			// The zero check is exact and runs before negating. A quantity left at 1e-12 by
			// additions is kept.
			if (removeZeroLines && line.getQuantity() == 0) {
				it.remove();
				continue;
			}
			// Negating comes before pricing, so a recalculated amount is already negative. Without
			// calculateAmount, the booked amount is negated.
			if (negate) {
				line.setQuantity(-line.getQuantity());
				line.setAmount(-line.getAmount());
			}
			if (calculateAmount) {
				// Quantity 4, price 10, factor 1, coefficient 1 and discount 25 give 30, rounded
				// to the decimals. A price of -999 sets the amount to 0 rather than keeping the
				// booked amount.
				line.setAmount(price == -999 ? 0d
						: ABSNumberUtils.round(line.getQuantity() * price * factor * coefficient * (100 - discount) / 100, decimals));
			}
			// The result is the total quantity after negation, not the amount.
			total += line.getQuantity();
		}
		return total;
	}

	/**
	 * Two nulls match. Otherwise cost centers match by ID, not by object.
	 */
	static boolean sameCostCenter(CostCenter a, CostCenter b) {
		return a == null ? b == null : b != null && a.getID() == b.getID();
	}
}
