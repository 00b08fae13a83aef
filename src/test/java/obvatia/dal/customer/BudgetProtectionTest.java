/*
 * Exercises how a customer's budget protection reaches its distribution points. Each test builds
 * one customer with one department and three points, two active and one inactive. It stores the
 * customer's protection, copies it to the points, and then checks which point IDs come back per
 * protection type. The last test checks what is left after the customer's protection is removed.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.CustomerBudgetProtection;
import obvatia.bl.customer.DistribPointBgProtection;

/**
 * Budget protection of a customer handed down to its active distribution points: copied on
 * creation (a percentage above 0 protects), changed flags set on all, unchanged flags kept, and
 * removed with the customer's protection.
 */
class BudgetProtectionTest {

	/**
	 * Protection type codes passed to getDistribPointBudgetProtected. The tests also pass 0, which
	 * with this setup returns both active points.
	 */
	private static final int GARMENT_SETUP = 2, GARMENT_LOSS = 3;

	private static IPDDistribPointBgProtection pd;

	private static IPDCustomerBudgetProtection pdCustomer;

	/**
	 * Set anew by protectedCustomer at the start of each test, so no test depends on another's
	 * IDs.
	 */
	private long customer, active1, active2, inactive;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDDistribPointBgProtection.class);
		pdCustomer = Main.getBean(IPDCustomerBudgetProtection.class);
	}

	/**
	 * Must run inside a transaction. Each point's ID is also used as its number. The stored
	 * protection has garment loss on and a material maintenance percentage of 5, and it is
	 * returned so that callers can copy it to the points.
	 */
	private CustomerBudgetProtection protectedCustomer() throws Exception {
		customer = id();
		long department = id();
		active1 = id();
		active2 = id();
		inactive = id();
		execute("insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER) values (?, ?, 1)", department, customer);
		// Each pair is a point ID and its ACTIVE flag, Y or N; only the Y points are expected to
		// take the customer's protection.
		for (Object[] dip : new Object[][] { { active1, "Y" }, { active2, "Y" }, { inactive, "N" } }) {
			execute("insert into DISTRIBUTIONPOINT (DISTRIBUTIONPOINT_ID, DEPARTMENT_ID, DISTRIBUTIONPOINTNUMBER, ACTIVE) values (?, ?, ?, ?)", dip[0], department,
					dip[0], dip[1]);
		}
		CustomerBudgetProtection cbp = new CustomerBudgetProtection(customer);
		cbp.setGarmentLoss(true);
		cbp.setMaterialMaintenancePercentage(5);
		pdCustomer.create(cbp);
		return cbp;
	}

	/**
	 * Collects the IDs into a set so the assertions do not depend on the order the rows come back
	 * in.
	 */
	private Set<Long> protectedFor(int type) throws Exception {
		return pd.getDistribPointBudgetProtected(customer, type).stream().map(DistribPointBgProtection::getID).collect(Collectors.toSet());
	}

	@Test
	void activeDistributionPointsTakeTheCustomersProtection() throws Exception {
		TestServer.inTransaction(null, () -> {
			pd.createAllDPBudgetProtectionForCustomer(protectedCustomer());
			assertEquals(Set.of(active1, active2), protectedFor(GARMENT_LOSS));
			assertEquals(Set.of(active1, active2), protectedFor(0));
			// Garment setup was never set on the customer, so no point may have it.
			assertEquals(Set.of(), protectedFor(GARMENT_SETUP));
			assertTrue(pd.isDistribPointProtectedForGarmentLoss(active1));
			assertFalse(pd.isDistribPointProtectedForGarmentLoss(inactive));
			assertTrue(pdCustomer.existsCustomerBudgetProtection(customer));
			return null;
		});
	}

	@Test
	void aChangedFlagReachesEveryActivePointAndAnUnchangedOneKeepsTheirOwn() throws Exception {
		TestServer.inTransaction(null, () -> {
			CustomerBudgetProtection old = protectedCustomer();
			pd.createAllDPBudgetProtectionForCustomer(old);
			// The inactive point gets garment loss protection of its own. It lies outside the
			// customer copy, so it should survive the change below.
			DistribPointBgProtection own = new DistribPointBgProtection(inactive);
			own.setGarmentLoss(true);
			pd.create(own);
			// active2's copied row is given garment setup, a flag the customer change leaves
			// alone, so it must be kept.
			DistribPointBgProtection second = pd.getDistribPointBudgetProtected(customer, GARMENT_LOSS).stream().filter(d -> d.getID() == active2).findFirst()
					.get();
			second.setGarmentSetup(true);
			pd.store(second);

			CustomerBudgetProtection changed = pdCustomer.getCustomerBudgetProtection(customer);
			changed.setGarmentLoss(false);
			// Only garment loss changed, from true to false, between old and changed. It is
			// cleared on both active points, the inactive point's own flag stays, and active2
			// keeps its garment setup.
			pd.storeAllDPBudgetProtectionForCustomer(changed, old);
			assertEquals(Set.of(inactive), protectedFor(GARMENT_LOSS));
			assertEquals(Set.of(active2), protectedFor(GARMENT_SETUP));
			assertEquals(Set.of(active1, active2), protectedFor(0));
			return null;
		});
	}

	@Test
	void removingTheCustomersProtectionRemovesThatOfItsPoints() throws Exception {
		TestServer.inTransaction(null, () -> {
			pd.createAllDPBudgetProtectionForCustomer(protectedCustomer());
			// Removing the customer's protection must also clear what was copied to its points.
			pdCustomer.remove(customer);
			assertFalse(pdCustomer.existsCustomerBudgetProtection(customer));
			assertEquals(List.of(), pd.getDistribPointBudgetProtected(customer, GARMENT_LOSS));
			assertFalse(pd.isDistribPointProtectedForGarmentLoss(active1));
			return null;
		});
	}
}
