/*
 * Checks how the customer's turnover group split for a product divides an invoice line. Each test
 * creates a dummy session whose business unit is a fresh ID and writes split rows. The result is
 * keyed "turnoverGroup||businessUnit", with each key mapped to its share of the line amount.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineActivity;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;

/**
 * Splitting a rent line over the customer's turnover groups of the product: shares rounded to the
 * invoice decimals with the remainder on the last group, and activities of one business unit
 * added up.
 */
class PDCustomerProductTogDefTest {

	private static IPDCustomerProductTogDef pd;

	private long customer, product, unit;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDCustomerProductTogDef.class);
	}

	/**
	 * Fresh IDs for every test. The session's business unit ends up as the second half of every
	 * key in the result.
	 */
	private Session session() throws Exception {
		customer = id();
		product = id();
		unit = id();
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(null);
		session.setBusinessUnit(new BusinessUnit(unit));
		return session;
	}

	/**
	 * Every split row uses type 1.
	 */
	private void split(long turnoverGroup, double percentage) throws Exception {
		execute("insert into CUSTOMERPRODUCTTOGDEF (CUSTOMER_ID, TYPE, PRODUCT_ID, TURNOVERGROUP_ID, PERCENTAGE) values (?, 1, ?, ?, ?)", customer, product,
				turnoverGroup, percentage);
	}

	/**
	 * An invoice line of type 1 carrying only an amount, with no activities set.
	 */
	private static InvoiceLine rentLine(double amount) {
		InvoiceLine line = new InvoiceLine();
		line.setInvoiceLineType(new InvoiceLineType(1));
		line.setAmount(amount);
		return line;
	}

	/**
	 * Package-visible and static because the special charge and weighing category tests import it.
	 */
	static InvoiceLineActivity activity(long unit, double amount) {
		InvoiceLineActivity activity = new InvoiceLineActivity();
		activity.setProcessingBusinessUnit(new BusinessUnit(unit));
		activity.setAmount(amount);
		return activity;
	}

	@Test
	void sharesAreRoundedAndTheLastGroupTakesTheRemainder() throws Exception {
		TestServer.inTransaction(session(), () -> {
			// The split is 33.3333, 33.3333 and 33.3334 percent of 100. The first two round to
			// 33.33, and the last group takes 100 - 66.66 = 33.34 instead of its own rounded
			// share.
			split(1, 33.3333);
			split(2, 33.3333);
			split(3, 33.3334);
			Map<String, Double> shares = pd.getCustomerProductTogForInvoiceLine(customer, product, 2, rentLine(100));
			assertEquals(Map.of("1||" + unit, 33.33, "2||" + unit, 33.33, "3||" + unit, 33.34), shares);
			return null;
		});
	}

	@Test
	void activitiesOfOneBusinessUnitAddUp() throws Exception {
		TestServer.inTransaction(session(), () -> {
			split(1, 100);
			InvoiceLine line = rentLine(100);
			ArrayList<InvoiceLineActivity> activities = new ArrayList<>();
			activities.add(activity(unit, 60));
			activities.add(activity(unit, 40));
			// Two activities of the same business unit, 60 and 40, are combined into one key
			// holding 100.0.
			line.setAllInvoiceLineActivities(activities);
			assertEquals(Map.of("1||" + unit, 100.0), pd.getCustomerProductTogForInvoiceLine(customer, product, 2, line));
			return null;
		});
	}
}
