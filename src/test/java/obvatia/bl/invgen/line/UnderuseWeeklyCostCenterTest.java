/*
 * Runs the weekly underuse helper for one cost center and checks the quantity it reports per year
 * and week, and the quantity and money of the invoice lines it adds. The helper writes into two
 * lists passed to it. Each test starts with fresh lists because JUnit creates a new instance for
 * every test method. In the data, each week's value in the first map equals the second map's value
 * minus the third's, for example 10 − 7 = 3 for week 202601.
 */
package obvatia.bl.invgen.line;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.customer.CostCenter;

/**
 * Weekly underuse booked on the cost center: per week without accumulation (a negative week is
 * billed as zero), or the accumulated total spread over the weeks with the last week taking the
 * remainder and the money of the whole underuse.
 */
class UnderuseWeeklyCostCenterTest {

	private static final CostCenter COST_CENTER = new CostCenter(4711);

	private final List<CostCenterReport> report = new ArrayList<>();

	private final List<CostCenterInvoiceLine> invoice = new ArrayList<>();

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Reads alternating yearWeek and value pairs; LinkedHashMap keeps the given week order, and an
	 * odd number of arguments throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<Long, Long> weeks(long... yearWeekAndQty) {
		Map<Long, Long> map = new LinkedHashMap<>();
		for (int i = 0; i < yearWeekAndQty.length; i += 2) {
			map.put(yearWeekAndQty[i], yearWeekAndQty[i + 1]);
		}
		return map;
	}

	private double reported(int year, int week) {
		// Sums every report row for that year and week, so repeated rows add up and a week without
		// rows gives 0.
		return report.stream().filter(r -> r.getYear() == year && r.getWeek() == week).mapToDouble(CostCenterReport::getQuantity).sum();
	}

	private double invoicedQuantity() {
		return invoice.stream().mapToDouble(CostCenterInvoiceLine::getQuantity).sum();
	}

	private double invoicedAmount() {
		return invoice.stream().mapToDouble(CostCenterInvoiceLine::getAmount).sum();
	}

	@Test
	void notAccumulatedBillsEachWeekAndANegativeWeekAsZero() {
		Main.getBean(InvoiceLineUnderuseWeeklyHelper.class).calculateUnderuseWeekly(5.0, 0, weeks(202601, 3, 202602, -2),
				weeks(202601, 10, 202602, 10), weeks(202601, 7, 202602, 12), 1, 202602, COST_CENTER, report, invoice, 5);

		// Week 202602 is −2 and is reported as 0, so only 3 is invoiced.
		assertEquals(3.0, reported(2026, 1));
		assertEquals(0.0, reported(2026, 2));
		assertEquals(3.0, invoicedQuantity());
		assertEquals(COST_CENTER.getID(), invoice.get(0).getCostCenter().getID());
	}

	@Test
	void accumulatedTotalIsSpreadAndTheLastWeekTakesTheRemainderAndTheMoney() {
		Main.getBean(InvoiceLineUnderuseWeeklyHelper.class).calculateUnderuseWeekly(5.0, 20, weeks(202610, 5, 202611, 5, 202612, -1, 202613, 1),
				weeks(202610, 10, 202611, 10, 202612, 10, 202613, 10), weeks(202610, 5, 202611, 5, 202612, 11, 202613, 9), 10, 202613, COST_CENTER,
				report, invoice, 1);

		// The total of 10 is split 4, 4, 0, 2: the negative week 202612 gets 0 and the last week
		// takes the rest; the invoiced amount is 40.0 at price 5.0.
		assertEquals(4.0, reported(2026, 10));
		assertEquals(4.0, reported(2026, 11));
		assertEquals(0.0, reported(2026, 12));
		assertEquals(2.0, reported(2026, 13));
		assertEquals(10.0, report.stream().mapToDouble(CostCenterReport::getQuantity).sum());
		assertEquals(10.0, invoicedQuantity());
		assertEquals(40.0, invoicedAmount());
	}

	@Test
	void accumulatedWithoutPriceBooksTheQuantityButNoMoney() {
		Main.getBean(InvoiceLineUnderuseWeeklyHelper.class).calculateUnderuseWeekly(-999d, 0, weeks(202620, 2, 202621, 4), weeks(202620, 5, 202621, 5),
				weeks(202620, 3, 202621, 1), 6, 202621, COST_CENTER, report, invoice, 1);

		// A price of −999 still books 2 + 4 = 6 but invoices no money.
		assertEquals(2.0, reported(2026, 20));
		assertEquals(4.0, reported(2026, 21));
		assertEquals(6.0, invoicedQuantity());
		assertEquals(0.0, invoicedAmount());
	}
}
