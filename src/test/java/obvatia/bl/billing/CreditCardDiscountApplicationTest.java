/*
 * Creates an open debit of 200.0 on a customer link taken from System.nanoTime. In the same
 * transaction it has ProcessCreditCardTransactionCommon create and apply a 0.5 discount with
 * reference CC-1, then reads back the cash applications of that debit.
 */
package obvatia.bl.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.CustomerLink;
import obvatia.dal.billing.IPDARTransaction;
import obvatia.dal.billing.IPDCashApplication;
import obvatia.util.SelectionCriteria;

/**
 * The early-payment discount of a credit card payment: booked as a credit and applied to its debit
 * with the discount amount.
 */
class CreditCardDiscountApplicationTest {

	@Test
	void theDiscountCreditIsAppliedWithTheDiscountAmount() throws Exception {
		TestServer.start();
		ARTransaction debit = new ARTransaction();
		debit.setBillToCustomerLinK(new CustomerLink(System.nanoTime()));
		debit.setDebitCredit("D");
		debit.setAmount(200.0);
		debit.setIsOpen_YN(true);
		debit.setArtransactionDate(Date.valueOf("2026-03-01"));
		TestServer.inTransaction(null, () -> {
			Main.getBean(IPDARTransaction.class).create(debit);
			Main.getBean(ProcessCreditCardTransactionCommon.class).createAndApplyDiscountTransaction(debit, 0.5, "CC-1");
			return null;
		});

		SelectionCriteria sc = new SelectionCriteria();
		// Selects the applications whose debitARTransaction equals the debit's id; the other two
		// arguments are passed as they stand.
		sc.addCondition("debitARTransaction", 1, debit.getID(), 9);
		List<CashApplication> applied = TestServer.inTransaction(null, () -> Main.getBean(IPDCashApplication.class).getCollection(sc));
		// There must be exactly one application, carrying the 0.5 discount rather than the debit's
		// 200.0.
		assertEquals(1, applied.size());
		assertEquals(0.5, applied.get(0).getAmount());
	}
}
