/*
 * Checks the rent calculator against a wearer inventory with a maximum of 10 and a minimum
 * turnaround of 50, which per the class description gives a stock minimum of 5. Setup writes the
 * inventory, a prior invoice for the product ending 2026-06-05, and five delivered quantities
 * around that date. Each test builds the same product list entry with one billing day and two
 * delivery days. It then calls the calculator with a minimum frequency, an invoice date and a
 * delivered quantity, and compares the returned number.
 */
package obvatia.bl.invgen;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * Rent based on the maximum inventory: the stock minimum (turnaround % of the maximum inventory)
 * against the delivered quantity and the delivery days since the last invoice of the product, per
 * minimum frequency (1 once on the total, 2 every delivery day, 4 only days with deliveries), and
 * nothing on a day that is no billing day.
 */
class RentBasedOnMaxInventoryTest {

	private static final Date FRIDAY = Date.valueOf("2026-06-12");

	private static long customer;

	private static WearerInventory inventory;

	@BeforeAll
	static void deliveries() throws Exception {
		TestServer.start();
		// Every ID derives from one nanoTime value: inventory +1, size +2, product +3, finishing
		// +4; the invoice header and line reuse the customer value itself.
		customer = System.nanoTime();
		inventory = new WearerInventory(customer + 1);
		inventory.setMaxInventory(10);
		inventory.setSizeDefinition(new SizeDefinition(customer + 2));
		sql("insert into WEARERINVENTORY (WEARERINVENTORY_ID, WEAREREMPLOYMENT_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID)"
				+ " values (?, ?, ?, ?, ?)", inventory.getID(), customer, customer + 3, customer + 2, customer + 4);
		// This invoice and line cover the same product, size and finishing and end on 2026-06-05,
		// the last invoice that later deliveries are counted from.
		sql("insert into INVOICEHEADER (INVOICEHEADER_ID, DELTOCUSTOMER_LINK_ID, ENDDATE) values (?, ?, ?)", customer, customer, Date.valueOf("2026-06-05"));
		sql("insert into INVOICELINE (INVOICELINE_ID, INVOICEHEADER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID) values (?, ?, ?, ?, ?)",
				customer, customer, customer + 3, customer + 2, customer + 4);
		// The 2026-06-03 row lies before that end date and the 2026-06-15 row after FRIDAY;
		// 2026-06-10 delivers 0.
		delivered("2026-06-03", 9);
		delivered("2026-06-08", 2);
		delivered("2026-06-09", 7);
		delivered("2026-06-10", 0);
		delivered("2026-06-15", 8);
	}

	private static void delivered(String date, int quantity) throws Exception {
		// Each row gets its own nanoTime ID.
		sql("insert into DELIVEREDQTYPERINVENTORY (DELIVEREDQTYPERINVENTORY_ID, CUSTOMER_ID, WEARERINVENTORY_ID, INVENTORYDATE, DELIVEREDQUANTITY)"
				+ " values (?, ?, ?, ?, ?)", System.nanoTime(), customer, inventory.getID(), Date.valueOf(date), quantity);
	}

	private static int billed(int minFrequency, Date invoiceDate, int deliveredQty) throws Exception {
		// Rebuilds the same product list on every call, so only the frequency, the invoice date
		// and the delivered quantity vary between calls.
		ProductListPerCustomer plpc = new ProductListPerCustomer();
		plpc.setCustomerID(customer);
		plpc.setProduct(new Product(customer + 3));
		plpc.setFinishingMethod(new FinishingMethod(customer + 4));
		plpc.setMinimumTurnAround(50);
		plpc.setMinFrequency(minFrequency);
		plpc.setBillingDays(List.of(new Day(5)));
		plpc.setDeliveryDays(List.of(new Day(1), new Day(3)));
		InvoiceHeader header = new InvoiceHeader();
		header.setInvoiceDate(invoiceDate);
		return TestServer.inTransaction(null,
				() -> Main.getBean(RentBasedOnMaxInventoryCalculator.class).calcMinQtyOnMaxInventoryBM2(header, plpc, inventory, deliveredQty));
	}

	@Test
	void frequency2RaisesTheDeliveredQuantityAndEveryDeliveryDaySinceTheLastInvoiceToTheStockMinimum() throws Exception {
		assertEquals(15, billed(2, FRIDAY, 3));
		// Raising the delivered quantity from 3 to 6 raises the result by only 1, from 15 to 16.
		assertEquals(16, billed(2, FRIDAY, 6));
	}

	@Test
	void frequency4RaisesOnlyDaysWithDeliveriesAndBillsNoStockForAPeriodWithoutDeliveries() throws Exception {
		assertEquals(10, billed(4, FRIDAY, 3));
		// With 0 delivered, frequency 4 still bills 5, which is 50% of 10.
		assertEquals(5, billed(4, FRIDAY, 0));
	}

	@Test
	void frequency1AppliesTheStockMinimumOnceToTheTotalAndNothingIsBilledOffABillingDay() throws Exception {
		assertEquals(6, billed(1, FRIDAY, 4));
		assertEquals(5, billed(1, FRIDAY, 1));
		// 2026-06-11, the day before FRIDAY, gives 0 for a call that gives 15 on FRIDAY.
		assertEquals(0, billed(2, Date.valueOf("2026-06-11"), 3));
	}
}
