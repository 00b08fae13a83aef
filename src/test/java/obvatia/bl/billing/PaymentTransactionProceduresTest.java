/*
 * Tests PaymentTransactionProcedures with a session set to a business unit of a new plant, created
 * once in createSession. Each test makes a fresh customer link, opens debits with invoice numbers
 * and dates, and stores a payment. It then books the payment through processPaymentTransaction or
 * processOpenCredit. Finally it reloads the payment and the AR transactions to check what was
 * applied and what stays open.
 */
package obvatia.bl.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.billing.IPDARTransaction;
import obvatia.dal.billing.IPDGenericInvoiceHeader;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.billing.IPDPaymentTransaction;
import obvatia.dal.plant.IPDBusinessUnit;

/**
 * Booking imported payments: a credit of the customer applied to the invoice the reference names
 * first, then to the oldest open debits; the rest stays an open credit; the payment ends processed
 * (3, or 4 as an open credit) with its credit.
 */
class PaymentTransactionProceduresTest {

	/**
	 * Shared by every helper and test; createSession must have run first.
	 */
	private static Session session;

	@BeforeAll
	static void createSession() throws Exception {
		TestServer.start();
		BusinessUnit unit = new BusinessUnit();
		// The code is PTP plus the nanoTime modulo 1000000, so it has at most six digits after the
		// prefix.
		unit.setCode("PTP" + System.nanoTime() % 1_000_000L);
		unit.setPlant(new Plant(System.nanoTime()));
		TestServer.inTransaction(null, () -> Main.getBean(IPDBusinessUnit.class).create(unit));
		session = Main.getBean(ServerSessionMgr.class).createDummySession(null);
		session.updateBusinessUnit(unit);
	}

	private static long debit(CustomerLink customer, long invoiceNumber, double amount, String date) throws Exception {
		ARTransaction debit = new ARTransaction();
		debit.setBillToCustomerLinK(customer);
		debit.setDebitCredit("D");
		debit.setInvoiceNumber(invoiceNumber);
		debit.setAmount(amount);
		debit.setIsOpen_YN(true);
		debit.setArtransactionDate(Date.valueOf(date));
		return TestServer.inTransaction(session, () -> Main.getBean(IPDARTransaction.class).create(debit));
	}

	private static PaymentTransaction payment(CustomerLink customer, double amount, String reference) throws Exception {
		PaymentTransaction pt = new PaymentTransaction();
		pt.setCustomerLink(customer);
		pt.setAmount(amount);
		pt.setReference(reference);
		pt.setPaymentDate(Date.valueOf("2026-03-01"));
		TestServer.inTransaction(session, () -> Main.getBean(IPDPaymentTransaction.class).create(pt));
		return pt;
	}

	private static ARTransaction ar(long id) throws Exception {
		return TestServer.inTransaction(session, () -> Main.getBean(IPDARTransaction.class).getARTransactionByID(id));
	}

	/**
	 * openCredit picks processOpenCredit, and otherwise processPaymentTransaction runs with a null
	 * first argument. The payment is passed in a mutable ArrayList. Afterwards it is loaded again
	 * by id in a second transaction, so the status and the credit link come from the stored row.
	 */
	private static PaymentTransaction book(PaymentTransaction pt, boolean openCredit) throws Exception {
		TestServer.inTransaction(session, () -> {
			PaymentTransactionProcedures procedures = new PaymentTransactionProcedures(session);
			IPDGenericInvoiceHeader pdInvoiceHeader = Main.getBean(IPDInvoiceHeader.class);
			if (openCredit) {
				procedures.processOpenCredit(new ArrayList<>(List.of(pt)), "test", pdInvoiceHeader);
			} else {
				procedures.processPaymentTransaction(null, new ArrayList<>(List.of(pt)), "test", pdInvoiceHeader);
			}
			return null;
		});
		PaymentTransaction stored = new PaymentTransaction(pt.getID());
		TestServer.inTransaction(session, () -> {
			Main.getBean(IPDPaymentTransaction.class).load(stored);
			return null;
		});
		return stored;
	}

	@Test
	void paymentGoesToTheReferencedInvoiceFirstThenToTheOldestDebits() throws Exception {
		CustomerLink customer = new CustomerLink(System.nanoTime());
		long newer = debit(customer, 500, 100.0, "2026-01-10");
		long referenced = debit(customer, 600, 50.0, "2026-02-10");
		long oldest = debit(customer, 700, 30.0, "2026-01-05");

		// A payment of 120.0 with reference 600 first pays the 50.0 debit of invoice 600, leaving
		// 70.0. The earliest-dated 30.0 debit takes the next 30.0, and the last 40.0 goes to the
		// 100.0 debit, which stays open.
		PaymentTransaction stored = book(payment(customer, 120.0, "600"), false);

		assertFalse(ar(referenced).isOpen());
		assertFalse(ar(oldest).isOpen());
		assertEquals(40.0, ar(newer).getTotalAppliedAmount());
		assertTrue(ar(newer).isOpen());
		// Status 3, and the credit of the full 120.0 is fully applied, so it is closed.
		assertEquals(3, stored.getStatus());
		ARTransaction credit = ar(stored.getArtransaction().getID());
		assertEquals("C", credit.getDebitCredit());
		assertEquals(120.0, credit.getAmount());
		assertFalse(credit.isOpen());
	}

	@Test
	void whatExceedsTheOpenDebitsStaysAnOpenCredit() throws Exception {
		CustomerLink customer = new CustomerLink(System.nanoTime());
		long only = debit(customer, 800, 30.0, "2026-01-05");

		// A payment of 100.0 whose reference matches no invoice pays the single 30.0 debit; the
		// remaining 70.0 stays on the open credit.
		PaymentTransaction stored = book(payment(customer, 100.0, "none"), false);

		assertFalse(ar(only).isOpen());
		ARTransaction credit = ar(stored.getArtransaction().getID());
		assertEquals(30.0, credit.getTotalAppliedAmount());
		assertTrue(credit.isOpen());
	}

	@Test
	void anOpenCreditIsBookedWithoutApplyingIt() throws Exception {
		CustomerLink customer = new CustomerLink(System.nanoTime());
		long open = debit(customer, 900, 30.0, "2026-01-05");

		// processOpenCredit sets status 4 and applies nothing, even though the reference names an
		// open invoice, so the debit keeps 0.0 applied and the full 25.0 stays an open credit.
		PaymentTransaction stored = book(payment(customer, 25.0, "900"), true);

		assertEquals(4, stored.getStatus());
		assertEquals(0.0, ar(open).getTotalAppliedAmount());
		ARTransaction credit = ar(stored.getArtransaction().getID());
		assertEquals(25.0, credit.getAmount());
		assertTrue(credit.isOpen());
	}
}
