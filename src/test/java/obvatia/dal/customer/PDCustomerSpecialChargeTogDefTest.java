/*
 * Checks the customer's turnover group definitions for special charges. One test writes a
 * definition row and loads it back by customer, special charge and turnover group. The other
 * splits a charge of 100 across the activities of one business unit. Both run with a dummy session
 * whose business unit is a fresh ID.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static obvatia.dal.customer.PDCustomerProductTogDefTest.activity;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceLineActivity;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.CustomerSpecialChargeTogDef;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;

/**
 * The turnover groups of a special charge of a customer: one definition loaded by its three keys,
 * and a charge split with activities of one business unit added up.
 */
class PDCustomerSpecialChargeTogDefTest {

	private static IPDCustomerSpecialChargeTogDef pd;

	private long customer, specialCharge, unit;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDCustomerSpecialChargeTogDef.class);
	}

	/**
	 * Fresh customer, special charge and business unit IDs for every test, with the unit set on
	 * the session.
	 */
	private Session session() throws Exception {
		customer = id();
		specialCharge = id();
		unit = id();
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(null);
		session.setBusinessUnit(new BusinessUnit(unit));
		return session;
	}

	/**
	 * The row is keyed by customer, turnover group and special charge.
	 */
	private void definition(long turnoverGroup, double percentage) throws Exception {
		execute("insert into CUSTOMERSPECIALCHARGETOGDEF (CUSTOMER_ID, TURNOVERGROUP_ID, SPECIALCHARGE_ID, PERCENTAGE) values (?, ?, ?, ?)", customer,
				turnoverGroup, specialCharge, percentage);
	}

	@Test
	void aDefinitionIsLoadedByItsKeys() throws Exception {
		TestServer.inTransaction(session(), () -> {
			long turnoverGroup = id();
			definition(turnoverGroup, 25);
			CustomerSpecialChargeTogDef def = new CustomerSpecialChargeTogDef(customer);
			def.setSpecialCharge(new SpecialCharge(specialCharge));
			def.setTurnoverGroup(new TurnoverGroup(turnoverGroup));
			// The definition carries only its three keys before load, so the 25.0 asserted
			// afterwards must come from the stored row.
			pd.load(def);
			assertEquals(List.of(specialCharge, turnoverGroup, 25.0), List.of(def.getSpecialCharge().getID(), def.getTurnoverGroup().getID(), def.getPercentage()));
			return null;
		});
	}

	@Test
	void activitiesOfOneBusinessUnitAddUp() throws Exception {
		TestServer.inTransaction(session(), () -> {
			// The charge code is "SC" followed by the ID modulo 1,000,000; for ID 1234567890 that
			// is SC567890. The split below finds the charge by this same code.
			execute("insert into SPECIALCHARGE (SPECIALCHARGE_ID, CODE) values (?, ?)", specialCharge, "SC" + specialCharge % 1_000_000);
			// Turnover group 7 takes the whole charge.
			definition(7, 100);
			ArrayList<InvoiceLineActivity> activities = new ArrayList<>();
			activities.add(activity(unit, 60));
			activities.add(activity(unit, 40));
			// The 60 and 40 activities belong to the same unit, so they yield a single key,
			// "7||unit", holding the full 100.0.
			Map<String, Double> shares = pd.getCustomerProductTogForInvoiceLine(customer, "SC" + specialCharge % 1_000_000, 100, 2, activities);
			assertEquals(Map.of("7||" + unit, 100.0), shares);
			return null;
		});
	}
}
