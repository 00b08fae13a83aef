/*
 * Integration tests of SortingTubCalculator.determineTubInUseForUniqueItem. JUnit makes a new
 * instance for each test, so every test draws its own plant and workstation IDs from a shared
 * counter. A lazily created dummy session bound to those IDs is passed to each transaction, so the
 * rules, tubs and settings of one test stay out of another. Helpers store rules with one
 * component, extra components that carry a weight limit and tolerance, tubs, and the
 * BATCHTOLERANCERULE setting. The sort helper then builds an item with a given customer and weight
 * and asks the calculator for its tub.
 */
package obvatia.bl.scan.tubsorting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.Transaction;
import obvatia.dal.scan.tubsorting.IPDSortTub;
import obvatia.dal.scan.tubsorting.IPDSortingRule;
import obvatia.dal.scan.tubsorting.IPDSortingRuleComponent;

/**
 * Tub of a scanned item: the matching rule of highest priority of the plant, its tub in use at the
 * workstation, the weight limit with the BATCHTOLERANCERULE setting, and the tub without a rule.
 */
class SortingTubCalculatorTest {

	/**
	 * Seeded with the clock modulo one billion times 1000: a clock ending in 123456789 gives
	 * 123456789000. Runs started at different milliseconds therefore begin in different ranges,
	 * and each instance takes the next two values.
	 */
	private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() % 1_000_000_000L * 1000);

	private final long plantID = IDS.incrementAndGet();

	private final long workstationID = IDS.incrementAndGet();

	/**
	 * Null until first needed; see session().
	 */
	private Session session;

	@BeforeAll
	static void startServer() throws Exception {
		TestServer.start();
	}

	/**
	 * Built once per test and then reused. The workstation set on it is the one the tubs of this
	 * test are stored at.
	 */
	private Session session() throws Exception {
		if (session == null) {
			session = Main.getBean(ServerSessionMgr.class).createDummySession(new Plant(plantID));
			session.setWorkstation(new Workstation(workstationID));
		}
		return session;
	}

	/**
	 * The rule is created first so the component can take its ID. Its one component matches
	 * sortField against referenceID and has no weight limit.
	 */
	private SortingRule rule(int priority, int sortField, long referenceID) throws Exception {
		SortingRule rule = new SortingRule();
		rule.setPlant(new Plant(plantID));
		rule.setPriority(priority);
		rule.setDescription("R" + priority);
		TestServer.inTransaction(session(), () -> Main.getBean(IPDSortingRule.class).create(rule));
		component(rule, sortField, referenceID, null, null);
		return rule;
	}

	/**
	 * Limit and tolerance are boxed, so null stores a component without a weight limit.
	 */
	private void component(SortingRule rule, int sortField, long referenceID, Double limit, Double tolerance) throws Exception {
		SortingRuleComponent component = new SortingRuleComponent(rule.getID());
		component.setSortField(sortField);
		component.setReferenceID(referenceID);
		component.setWeightLimit(limit);
		component.setTolerance(tolerance);
		TestServer.inTransaction(session(), () -> Main.getBean(IPDSortingRuleComponent.class).create(component));
	}

	/**
	 * Status and rule decide whether the calculator may pick this tub for an item.
	 */
	private SortTub tub(int number, int status, SortingRule rule, double weight) throws Exception {
		SortTub tub = new SortTub();
		tub.setWorkstation(new Workstation(workstationID));
		tub.setTubNumber(number);
		tub.setStatus(status);
		tub.setSortingRule(rule);
		tub.setWeight(weight);
		TestServer.inTransaction(session(), () -> Main.getBean(IPDSortTub.class).create(tub));
		return tub;
	}

	/**
	 * Writes this plant's BATCHTOLERANCERULE straight into SYSTEMSETTING as text with value type
	 * I.
	 */
	private void batchToleranceRule(int value) throws Exception {
		TestServer.inTransaction(session(), () -> {
			try (PreparedStatement stmt = Transaction.getConnection()
					.prepareStatement("insert into SYSTEMSETTING (NAME, PLANT_ID, VALUE, TYPEOFVALUE) values ('BATCHTOLERANCERULE', ?, ?, 'I')")) {
				stmt.setLong(1, plantID);
				stmt.setString(2, String.valueOf(value));
				return stmt.executeUpdate();
			}
		});
	}

	/**
	 * The item has washing process 7. In these tests, sort field 4 with reference 4711 matches
	 * customer 4711, and sort field 1 with reference 7 matches washing process 7.
	 */
	private SortTubResponseDTO sort(long customerID, double weight) throws Exception {
		UniqueItemTubSortingInfo item = new UniqueItemTubSortingInfo();
		item.setCustomerID(customerID);
		item.setWashingProcessID(7);
		item.setWeight(weight);
		return TestServer.inTransaction(session(), () -> Main.getBean(SortingTubCalculator.class).determineTubInUseForUniqueItem(item, plantID));
	}

	@Test
	void itemGoesToTheTubInUseOfItsMatchingRule() throws Exception {
		SortingRule rule = rule(5, 4, 4711);
		SortTub tub = tub(1, 2, rule, 0);

		SortTubResponseDTO response = sort(4711, 1.5);
		assertEquals(tub.getID(), response.getSortTub().getID());
		assertEquals(rule.getID(), response.getSortingRule().getID());
		assertFalse(response.isUserInputRequested());
	}

	/**
	 * Stored rules: priority 9 for customer 4711, priority 3 for washing process 7 and priority 1
	 * for customer 4712. The 4712 rule does not match, so priority 3 beats 9. The other plant's
	 * rule of priority 0 would win if it counted. No tub uses the winning rule, so the response
	 * names the rule but no tub.
	 */
	@Test
	void lowestPriorityValueAmongMatchingRulesWinsAndOtherPlantsRulesAreIgnored() throws Exception {
		rule(9, 4, 4711);
		SortingRule best = rule(3, 1, 7);
		rule(1, 4, 4712);
		SortingRule foreign = new SortingRule();
		foreign.setPlant(new Plant(plantID + 500_000));
		foreign.setPriority(0);
		TestServer.inTransaction(session(), () -> Main.getBean(IPDSortingRule.class).create(foreign));
		component(foreign, 4, 4711, null, null);

		SortTubResponseDTO response = sort(4711, 1);
		assertEquals(best.getID(), response.getSortingRule().getID());
		assertNull(response.getSortTub());
	}

	/**
	 * The only rule is for customer 4712, which does not match 4711. A ruleless tub of status 1 is
	 * passed over while one of status 2 is taken, and the response then carries no rule.
	 */
	@Test
	void withoutMatchingRuleOnlyAnInUseTubWithoutRuleIsTaken() throws Exception {
		rule(1, 4, 4712);
		tub(1, 1, null, 0);
		assertNull(sort(4711, 1).getSortTub());

		SortTub free = tub(2, 2, null, 0);
		SortTubResponseDTO response = sort(4711, 1);
		assertEquals(free.getID(), response.getSortTub().getID());
		assertNull(response.getSortingRule());
	}

	/**
	 * Sort field 11 gives limit 10 and tolerance 2, so 12 is the most a tub may reach. Item 2: the
	 * full tub reaches 9.5 + 2 = 11.5, over 10 but within 12, so it is chosen and the user is
	 * asked. Item 3: 12.5 is beyond 12, so the light tub at 4 + 3 = 7 is taken with no question.
	 * Item 9: 18.5 and 13 both exceed 12, so there is no tub.
	 */
	@Test
	void toleranceRuleOneAsksTheUserWhenTheItemTakesTheTubIntoTheTolerance() throws Exception {
		batchToleranceRule(1);
		SortingRule rule = rule(1, 4, 4711);
		component(rule, 11, 0, 10.0, 2.0);
		SortTub full = tub(1, 2, rule, 9.5);
		SortTub light = tub(2, 2, rule, 4);

		SortTubResponseDTO within = sort(4711, 2);
		assertEquals(full.getID(), within.getSortTub().getID());
		assertTrue(within.isUserInputRequested());

		SortTubResponseDTO beyond = sort(4711, 3);
		assertEquals(light.getID(), beyond.getSortTub().getID());
		assertFalse(beyond.isUserInputRequested());

		assertNull(sort(4711, 9).getSortTub());
	}

	/**
	 * With setting 2, 9.5 + 2 = 11.5 exceeds the bare limit of 10 although it is within the
	 * tolerance. The light tub at 4 + 2 = 6 is taken instead, and no user input is requested.
	 */
	@Test
	void toleranceRuleTwoKeepsToTheBareWeightLimit() throws Exception {
		batchToleranceRule(2);
		SortingRule rule = rule(1, 4, 4711);
		component(rule, 11, 0, 10.0, 2.0);
		tub(1, 2, rule, 9.5);
		SortTub light = tub(2, 2, rule, 4);

		SortTubResponseDTO response = sort(4711, 2);
		assertEquals(light.getID(), response.getSortTub().getID());
		assertFalse(response.isUserInputRequested());
	}
}
