/*
 * Checks that splitting a weighed quantity of 100 over a customer's weighing category turnover
 * groups combines activities of the session's business unit. One definition and two activities of
 * that unit should give a single key holding 100.0.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static obvatia.dal.customer.PDCustomerProductTogDefTest.activity;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;

/**
 * Splitting a weighed quantity over the customer's turnover groups: activities of one business
 * unit add up.
 */
class PDCustomerWeighingCategTogDefTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void activitiesOfOneBusinessUnitAddUp() throws Exception {
		long customer = id(), category = id(), unit = id();
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(null);
		session.setBusinessUnit(new BusinessUnit(unit));
		TestServer.inTransaction(session, () -> {
			// A single definition of type 1 gives turnover group 7 all 100 percent.
			execute("insert into CUSTOMERWEIGHINGCATEGTOGDEF (CUSTOMER_ID, WEIGHINGCATEGORY_ID, TYPE, TURNOVERGROUP_ID, PERCENTAGE) values (?, ?, 1, 7, 100)",
					customer, category);
			// The category comes first and the customer second, the reverse of the column order in
			// the insert above.
			Map<String, Double> shares = Main.getBean(IPDCustomerWeighingCategTogDef.class).getCustomerProductTogForInvoiceLine(category, customer, 100, 1,
					List.of(activity(unit, 60), activity(unit, 40)));
			assertEquals(Map.of("7||" + unit, 100.0), shares);
			return null;
		});
	}
}
