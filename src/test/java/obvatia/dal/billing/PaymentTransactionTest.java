/*
 * Builds a user group and two business units, and grants the group only one of them. It then
 * stores payments with statuses 0 to 4 in the session's unit, plus one new payment in the other
 * unit. The tests read payments back through the payment persistence bean, all under one shared
 * session. Every status test filters on a reference unique to this run, so rows left by other runs
 * or tests do not count.
 */
package obvatia.dal.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.BusinessUnitPerUserGroup;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.billing.PaymentTransaction;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.applicationaccess.IPDBusinessUnitPerUserGroup;
import obvatia.dal.applicationaccess.PDSystemSettingTest;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.util.SelectionCriteria;

/**
 * Imported payment transactions: the business unit of the session for one without a unit, the
 * status filters (new, corrected, error, processed = 3 or 4) and the limit to the business units of
 * the user's group unless the criteria name a unit.
 */
class PaymentTransactionTest {

	/**
	 * The reference is unique per run, so byReference matches only the six payments that
	 * createPayments stores.
	 */
	private static final String REFERENCE = "PT-" + System.nanoTime();

	/**
	 * This unit is set as the session's business unit and is the only unit granted to the
	 * session's user group.
	 */
	private static long grantedUnit;

	/**
	 * This unit is not granted to the group. Its one payment shows only when the criteria name it.
	 */
	private static long otherUnit;

	/**
	 * A dummy session with a nanoTime user group ID. It is shared by every test, so the group
	 * limit and the session's unit apply to every read.
	 */
	private static Session session;

	private static IPDPaymentTransaction pd;

	/**
	 * The order matters here: the session unit and the group grant must exist before the payments
	 * are stored. The five payments with no unit are expected to take the session's unit.
	 */
	@BeforeAll
	static void createPayments() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDPaymentTransaction.class);
		long groupID = System.nanoTime();
		session = Main.getBean(ServerSessionMgr.class).createDummySession(null);
		session.getSysUserProfile().setUserGroup(new UserGroup(groupID));
		TestServer.inTransaction(session, () -> {
			grantedUnit = businessUnit("G");
			otherUnit = businessUnit("O");
			session.updateBusinessUnit(new BusinessUnit(grantedUnit));
			Main.getBean(IPDBusinessUnitPerUserGroup.class).create(new BusinessUnitPerUserGroup(new UserGroup(groupID), new BusinessUnit(grantedUnit)));
			// Stores one payment per status from 0 to 4, each with amount 10 plus its status.
			for (int status = 0; status <= 4; status++) {
				payment(REFERENCE, status, null);
			}
			// This extra new payment matches the reference and the new flag. It differs from the
			// status-0 payment above only by its unit, which is what the group-limit test relies
			// on.
			payment(REFERENCE, 0, new BusinessUnit(otherUnit));
			return null;
		});
	}

	/**
	 * Creates a unit whose code is a prefix plus nanoTime mod one billion, and returns the ID
	 * given back by create.
	 */
	private static long businessUnit(String prefix) throws Exception {
		BusinessUnit unit = new BusinessUnit();
		unit.setCode(prefix + System.nanoTime() % 1_000_000_000L);
		return Main.getBean(IPDBusinessUnit.class).create(unit);
	}

	private static PaymentTransaction payment(String reference, int status, BusinessUnit unit) throws Exception {
		PaymentTransaction pt = new PaymentTransaction();
		pt.setReference(reference);
		pt.setStatus(status);
		pt.setAmount(10.0 + status);
		pt.setBusinessUnit(unit);
		pd.create(pt);
		return pt;
	}

	/**
	 * Sorting the statuses makes the assertions independent of the order the query returns rows
	 * in.
	 */
	private static List<Integer> statuses(SelectionCriteria sc, boolean isNew, boolean corrected, boolean error, boolean processed) throws Exception {
		List<PaymentTransaction> found = TestServer.inTransaction(session, () -> pd.getCollection(sc, isNew, corrected, error, processed));
		return found.stream().map(PaymentTransaction::getStatus).sorted().collect(Collectors.toList());
	}

	private static SelectionCriteria byReference() {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("reference", 1, REFERENCE, 9);
		return sc;
	}

	@Test
	void paymentWithoutABusinessUnitIsStoredForTheUnitOfTheSession() throws Exception {
		PaymentTransaction stored = TestServer.inTransaction(session, () -> {
			// Stores a payment with no unit, then loads it by ID into a fresh object. The unit
			// checked afterwards therefore comes from storage, not from the object that was passed
			// in.
			PaymentTransaction pt = new PaymentTransaction(payment("PT-BU-" + System.nanoTime(), 0, null).getID());
			pd.load(pt);
			return pt;
		});
		assertEquals(grantedUnit, stored.getBusinessUnit().getID());
	}

	@Test
	void statusFlagsSelectNewCorrectedErrorAndBothProcessedStatuses() throws Exception {
		SelectionCriteria granted = byReference();
		granted.addCondition("businessUnit", 1, grantedUnit, 9);
		assertEquals(List.of(0), statuses(granted, true, false, false, false));
		assertEquals(List.of(1, 2), statuses(granted, false, true, true, false));
		assertEquals(List.of(3, 4), statuses(granted, false, false, false, true));
		// With all four flags false, no status filter applies, so all five statuses in the granted
		// unit come back.
		assertEquals(List.of(0, 1, 2, 3, 4), statuses(granted, false, false, false, false));
	}

	@Test
	void onlyUnitsOfTheUsersGroupShowUnlessTheCriteriaNameAUnit() throws Exception {
		// With no businessUnit condition, only the granted unit's new payment shows. The new
		// payment in otherUnit is left out even though it matches both reference and status.
		assertEquals(List.of(0), statuses(byReference(), true, false, false, false));

		SelectionCriteria other = byReference();
		other.addCondition("businessUnit", 1, otherUnit, 9);
		// Naming otherUnit in the criteria lifts the group limit, so its one payment is returned.
		List<PaymentTransaction> found = TestServer.inTransaction(session, () -> pd.getCollection(other, true, false, false, false));
		assertEquals(1, found.size());
		assertEquals(otherUnit, found.get(0).getBusinessUnit().getID());
	}

	@Test
	void theCollectionOfCriteriaGivesTheImportAndProcessingTimestamps() throws Exception {
		String reference = "PT-TS-" + System.nanoTime();
		// Only the import timestamp is set. The processing timestamp is never written, so it is
		// expected to read back as null.
		Timestamp imported = Timestamp.valueOf("2026-04-01 08:15:00");
		TestServer.inTransaction(session, () -> {
			PaymentTransaction pt = new PaymentTransaction();
			pt.setReference(reference);
			pt.setAmount(5.0);
			pt.setImportTimestamp(imported);
			return pd.create(pt);
		});
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("reference", 1, reference, 9);
		List<PaymentTransaction> found = TestServer.inTransaction(session, () -> pd.getCollection(sc));
		assertEquals(1, found.size());
		assertEquals(imported, found.get(0).getImportTimestamp());
		assertEquals(null, found.get(0).getProcessingTimestamp());
	}

	@Test
	void paymentsAreSelectedByTheCustomerNumberOfTheirCustomer() throws Exception {
		// A separate high base keeps this customer apart from the soil history IDs. The same
		// number is used as the customer number, so the customerNumber condition finds this
		// payment through its customer link.
		long customer = 7_500_000_000L + PDSystemSettingTest.NEXT.incrementAndGet();
		PDSystemSettingTest.sql("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, NAME) values (?, ?, 'Payer')", customer, customer);
		long id = TestServer.inTransaction(session, () -> {
			PaymentTransaction pt = new PaymentTransaction();
			pt.setReference("PT-CU-" + System.nanoTime());
			pt.setAmount(5.0);
			pt.setCustomerLink(new CustomerLink(customer));
			pd.create(pt);
			return pt.getID();
		});
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("customerNumber", 1, customer, 9);
		List<PaymentTransaction> found = TestServer.inTransaction(session, () -> pd.getCollection(sc, false, false, false, false));
		// Exactly this one payment is expected, matched by ID.
		assertEquals(List.of(id), found.stream().map(PaymentTransaction::getID).collect(Collectors.toList()));
	}
}
