package obvatia.bl.invgen.costcenter;

import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.KeyStructure;
import obvatia.bl.customer.CostCenter;
import obvatia.util.ABSNumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Collects the quantity and amount of an invoice line per cost center (the cost center split of the
 * line) and prices it: quantity x price x price factor x coefficient less the discount percentage.
 */
@Service
public class CostCenterInvoiceLineProcess {

	/**
	 * Delegates with amount 0 and addToExisting true, so each call adds to the cost center's
	 * record.
	 */
	public void insertOrUpdateCostCenterInvoice(List<CostCenterInvoiceLine> lines, CostCenter costCenter, double quantity) {
		insertOrUpdateCostCenterInvoice(lines, costCenter, quantity, 0d, true);
	}

	/**
	 * Delegates with addToExisting true, so each call adds to the cost center's record.
	 */
	public void insertOrUpdateCostCenterInvoice(List<CostCenterInvoiceLine> lines, CostCenter costCenter, double quantity, double amount) {
		insertOrUpdateCostCenterInvoice(lines, costCenter, quantity, amount, true);
	}

	/**
	 * Adds quantity and amount to the record of the cost center when addToExisting and there is
	 * one, else adds a record (one per booking, a week of an underuse for example).
	 */
	public void insertOrUpdateCostCenterInvoice(List<CostCenterInvoiceLine> lines, CostCenter costCenter, double quantity, double amount,
			boolean addToExisting) {
		if (addToExisting) {
			for (CostCenterInvoiceLine line : lines) {
				if (CostCenterReportProcess.sameCostCenter(line.getCostCenter(), costCenter)) {
					line.setQuantity(line.getQuantity() + quantity);
					line.setAmount(line.getAmount() + amount);
					// Only the first record of the cost center is updated. Extra records added
					// with addToExisting false keep their own quantities.
					return;
				}
			}
		}
		CostCenterInvoiceLine line = new CostCenterInvoiceLine();
		line.setCostCenter(costCenter);
		line.setQuantity(quantity);
		line.setAmount(amount);
		lines.add(line);
	}

	/**
	 * Books the quantity in the records kept for the price.
	 */
	@SuppressWarnings("rawtypes")
	public void insertOrUpdateCostCenterInvoiceHT(Map linesPerPrice, CostCenter costCenter, double quantity, double price) {
		// Prices are keys by Double.equals, so 0.0 and -0.0, or prices that differ only in
		// rounding, get separate lists.
		insertOrUpdateCostCenterInvoice(listFor(linesPerPrice, Double.valueOf(price)), costCenter, quantity, 0d, true);
	}

	/**
	 * Books the quantity in the records kept for the budget code.
	 */
	@SuppressWarnings("rawtypes")
	public void insertOrUpdateCostCenterInvoiceBudget(Map linesPerBudget, CostCenter costCenter, double quantity, boolean addToExisting, String budget) {
		// A null budget shares the list of the empty budget.
		insertOrUpdateCostCenterInvoice(listFor(linesPerBudget, budget != null ? budget : ""), costCenter, quantity, 0d, addToExisting);
	}

	/**
	 * Books the invoiced quantity (the delivered one when no quantity is given) and the amount in
	 * the records kept for the price and budget; subtract books them as a credit. The packing note
	 * reference is printed on the line, it does not split the records.
	 */
	@SuppressWarnings("rawtypes")
	public void insertOrUpdateCostCenterInvoiceHTBudget(Map linesPerKey, CostCenter costCenter, double quantity, double price, double deliveredQty,
			boolean addToExisting, boolean subtract, double amount, String budget, String pnReference) {
		// A quantity of 0 means none was given, so a zero quantity is never booked while
		// deliveredQty is not 0: quantity 0 with deliveredQty 5 books 5.
		double booked = quantity != 0 ? quantity : deliveredQty;
		insertOrUpdateCostCenterInvoice(listFor(linesPerKey, new KeyStructure(price, budget != null ? budget : "")), costCenter,
				subtract ? -booked : booked, subtract ? -amount : amount, addToExisting);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static List<CostCenterInvoiceLine> listFor(Map linesPerKey, Object key) {
		// The map's values must be lists of CostCenterInvoiceLine. The cast is unchecked, so
		// another element type fails only when an element is read.
		List<CostCenterInvoiceLine> lines = (List<CostCenterInvoiceLine>) linesPerKey.get(key);
		if (lines == null) {
			lines = new ArrayList<>();
			linesPerKey.put(key, lines);
		}
		return lines;
	}

	/**
	 * Prices the records, rounded to the decimals, and returns the total amount before rounding. A
	 * price factor of 0 counts as 1.
	 */
	public double processCostCenterInvoice(List<CostCenterInvoiceLine> lines, double price, double discount, int decimals, double priceFactor,
			double coefficient) {
		// With a price of -999 no record is priced, and the amounts booked so far stay.
		if (lines == null || price == -999) {
			return 0d;
		}
		double factor = priceFactor == 0 ? 1d : priceFactor;
		double total = 0;
		for (CostCenterInvoiceLine line : lines) {
			// Quantity 3, price 10, factor 1, coefficient 1 and discount 20 give 3 x 10 x 80 / 100
			// = 24. Unlike the price factor, a coefficient of 0 is not replaced and gives 0.
			double amount = line.getQuantity() * price * factor * coefficient * (100 - discount) / 100;
			line.setAmount(ABSNumberUtils.round(amount, decimals));
			// The total adds the unrounded amounts, so it can differ from the sum of the rounded
			// ones: three records of 0.333 at 2 decimals are stored as 0.33 each (0.99), but the
			// total is 0.999.
			total += amount;
		}
		return total;
	}

	/**
	 * The quantity delivered to all cost centers of the line.
	 */
	public double getDeliveredAmountCostCenterInvoiceLine(List<CostCenterInvoiceLine> lines) {
		// A null list counts as no quantity.
		double total = 0;
		if (lines != null) {
			for (CostCenterInvoiceLine line : lines) {
				total += line.getQuantity();
			}
		}
		return total;
	}
}
