/*
 * Drives ProcessPaymentTransForArTransShadow.createPaymentTransForArTransShadow with in-memory
 * invoices and route controls. It then reads back what was stored: the credit AR transaction
 * shadow and the cash application shadows linked to it. Debit AR transactions and apply-payment
 * route transactions are created first through their DAL beans, each in its own TestServer
 * transaction, so the settlement run can find them. A shadow whose ID stays -1 after the call was
 * not stored. The last test calls processApplyPaymentTrans directly to check its result for an
 * existing and for a missing AR transaction.
 */
package obvatia.bl.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.Debtor;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.billing.IPDARTransaction;
import obvatia.dal.billing.IPDARTransactionShadow;
import obvatia.dal.billing.IPDCashApplicationShadow;
import obvatia.dal.billing.IPDRouteTransaction;
import obvatia.util.SelectionCriteria;

/**
 * Cash collected at settlement: the credit shadow payment (remit identification and payment type
 * by check number), its application to the invoice debit (the smaller of pay and cash amount) and
 * to the approved pending apply-payment transactions whose AR transaction exists.
 */
class ProcessPaymentTransForArTransShadowTest {

	/**
	 * Transaction type ID handed to the settlement call; the stored shadow must carry it.
	 */
	private static final long C5_TYPE_ID = 5;

	/**
	 * One bean shared by all tests; each call on it runs in its own transaction.
	 */
	private static ProcessPaymentTransForArTransShadow process;

	@BeforeAll
	static void startServer() throws Exception {
		TestServer.start();
		process = Main.getBean(ProcessPaymentTransForArTransShadow.class);
	}

	private static InvoiceHeader invoice(double cash, double payThis, String checkNumber) {
		// The debtor, customer, business unit and currency take the next four IDs, so they differ
		// from each other; the shadow's bill-to link must equal the debtor ID.
		long id = System.nanoTime();
		InvoiceHeader invoice = new InvoiceHeader(id);
		invoice.setDebtor(new Debtor(id + 1));
		invoice.setCustomer(new Customer(id + 2));
		invoice.setInvoiceBusinessUnit(new BusinessUnit(id + 3));
		invoice.setCurrency(new Currency(id + 4));
		invoice.setCashCollected(cash);
		invoice.setPayThisAmount(payThis);
		invoice.setCheckNumber(checkNumber);
		invoice.setFormLayoutCode("BM");
		return invoice;
	}

	private static RouteControl routeControl() {
		// Route and control IDs come from the clock and are not written to the database here; the
		// control supplies only its route and driving date, and that driving date becomes the
		// shadow's transaction date.
		Route route = new Route(System.nanoTime());
		route.setRouteNumber(1000);
		RouteControl rc = new RouteControl(System.nanoTime());
		rc.setRoute(route);
		rc.setDrivingDate(Date.valueOf("2026-03-02"));
		return rc;
	}

	private ARTransactionShadow settle(InvoiceHeader invoice, long debitID) throws Exception {
		// The call fills this shadow in place, so it is created here and returned afterwards; its
		// ID stays -1 when nothing is stored.
		ARTransactionShadow shadow = new ARTransactionShadow();
		TestServer.inTransaction(null, () -> {
			// debitID is the invoice's debit AR transaction that the pay amount is applied to.
			process.createPaymentTransForArTransShadow(false, debitID, new CustomerLink(), new CustomerLink(), new ARTransactionType(), C5_TYPE_ID,
					routeControl(), shadow, invoice);
			return null;
		});
		return shadow;
	}

	private static List<CashApplicationShadow> applications(ARTransactionShadow shadow) throws Exception {
		SelectionCriteria sc = new SelectionCriteria();
		// Selects the cash applications whose credit side is the given shadow.
		sc.addCondition("creditARTransactionShadow", 1, shadow.getID(), 9);
		return TestServer.inTransaction(null, () -> Main.getBean(IPDCashApplicationShadow.class).getCollection(sc));
	}

	private static long arTransaction() throws Exception {
		// Stores an empty AR transaction and returns its new ID, giving the tests a debit that
		// exists.
		return TestServer.inTransaction(null, () -> Main.getBean(IPDARTransaction.class).create(new ARTransaction()));
	}

	private static void applyPaymentTransaction(InvoiceHeader invoice, long arTransactionID, double amount, int approvalStatus) throws Exception {
		// Ties an apply-payment transaction to the invoice: numberValue1 holds the AR transaction
		// ID and doubleValue1 the amount; process status is 0 and the caller sets the approval
		// status.
		RouteTransaction rt = new RouteTransaction();
		rt.setInvoiceHeader(invoice);
		rt.setNumberValue1(arTransactionID);
		rt.setDoubleValue1(amount);
		rt.setApprovalStatus(approvalStatus);
		rt.setProcessStatus(0);
		TestServer.inTransaction(null, () -> Main.getBean(IPDRouteTransaction.class).create(rt));
	}

	@Test
	void checkPaymentIsShadowedAsCreditAndAppliedToTheInvoiceDebit() throws Exception {
		// Cash 100, pay amount 80, with a check number.
		InvoiceHeader invoice = invoice(100.0, 80.0, "CHK-77");
		long debitID = arTransaction();
		ARTransactionShadow shadow = settle(invoice, debitID);

		ARTransactionShadow stored = new ARTransactionShadow(shadow.getID());
		TestServer.inTransaction(null, () -> {
			Main.getBean(IPDARTransactionShadow.class).load(stored);
			return null;
		});
		assertEquals("C", stored.getDebitCredit());
		// The credit carries the full cash amount, 100, not the pay amount.
		assertEquals(100.0, stored.getAmount());
		assertEquals("CHK-77", stored.getRemitIdentification());
		// With a check number the payment type is 1 and the check number becomes the remit
		// identification.
		assertEquals(1, stored.getPaymentType());
		assertEquals(C5_TYPE_ID, stored.getArtransactionType().getID());
		assertEquals(invoice.getDebtor().getID(), stored.getBillToCustomerLink().getID());
		assertEquals(Date.valueOf("2026-03-02"), stored.getArtransactionDate());

		List<CashApplicationShadow> applied = applications(shadow);
		assertEquals(1, applied.size());
		// The amount applied is the smaller of pay 80 and cash 100, so 80, against the invoice
		// debit.
		assertEquals(80.0, applied.get(0).getAmount());
		assertEquals(debitID, applied.get(0).getDebitARTransaction().getID());
	}

	@Test
	void cashWithoutCheckIsASettlementPaymentAndAppliesAtMostTheCash() throws Exception {
		// Cash 50, pay 120, no check number.
		ARTransactionShadow shadow = settle(invoice(50.0, 120.0, null), arTransaction());
		assertEquals("Settlement", shadow.getRemitIdentification());
		assertEquals(0, shadow.getPaymentType());
		// min(120, 50) = 50 is applied.
		assertEquals(50.0, applications(shadow).get(0).getAmount());
	}

	@Test
	void nothingIsShadowedWithoutCashAndNothingAppliedWithoutAPayAmount() throws Exception {
		// No cash: the shadow keeps ID -1, so nothing was stored.
		assertEquals(-1, settle(invoice(0.0, 80.0, null), arTransaction()).getID());

		// Cash 40 with pay 0: the credit is stored, but there is nothing to apply.
		ARTransactionShadow shadow = settle(invoice(40.0, 0.0, null), arTransaction());
		assertTrue(shadow.getID() > 0);
		assertTrue(applications(shadow).isEmpty());
	}

	@Test
	void pendingApprovedApplyPaymentTransactionsAreAppliedWhenTheirARTransactionExists() throws Exception {
		// Cash 200 and pay 60 leave room for all three pending amounts.
		InvoiceHeader invoice = invoice(200.0, 60.0, null);
		long olderDebitID = arTransaction();
		// Approved (status 1) for an existing AR transaction, so it is applied.
		applyPaymentTransaction(invoice, olderDebitID, 35.0, 1);
		// Approved, but its AR transaction ID lies a million past a fresh one and is taken to have
		// no row, so it is skipped.
		applyPaymentTransaction(invoice, olderDebitID + 1_000_000, 20.0, 1);
		// Not approved (status 0), so it is skipped.
		applyPaymentTransaction(invoice, olderDebitID, 15.0, 0);

		List<CashApplicationShadow> applied = applications(settle(invoice, arTransaction()));
		assertEquals(2, applied.size());
		// Pay 60 against the new debit plus 35 from the approved transaction gives 95.
		assertEquals(95.0, applied.stream().mapToDouble(CashApplicationShadow::getAmount).sum());
		assertEquals(olderDebitID, applied.stream().filter(ca -> ca.getAmount() == 35.0).findFirst().get().getDebitARTransaction().getID());
	}

	@Test
	void applyPaymentTransactionNeedsAnExistingARTransaction() throws Exception {
		RouteTransaction found = new RouteTransaction();
		found.setNumberValue1(arTransaction());
		RouteTransaction missing = new RouteTransaction();
		missing.setNumberValue1(found.getNumberValue1() + 1_000_000);
		assertEquals(ProcessPaymentTransForArTransShadow.PROCESS_OK, TestServer.inTransaction(null, () -> process.processApplyPaymentTrans(found)));
		// For a missing AR transaction the result is not PROCESS_OK but a message ending in a
		// space and the missing ID.
		assertTrue(TestServer.inTransaction(null, () -> process.processApplyPaymentTrans(missing)).endsWith(" " + missing.getNumberValue1()));
	}
}
