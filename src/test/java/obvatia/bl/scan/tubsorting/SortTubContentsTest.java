/*
 * Integration tests of sort tub contents, run against a started test server, with every database
 * step in its own transaction through TestServer.inTransaction. Helpers create a sorting rule,
 * create a tub with its content rows, reload a tub and list its item IDs. Assertions therefore
 * read stored state rather than the objects that were passed in. The tests call
 * SortTubUpdaterForProcessScan and SortTubContentsMover, then check the weight, status, rule and
 * contents of each tub involved.
 */
package obvatia.bl.scan.tubsorting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.Plant;
import obvatia.dal.scan.tubsorting.IPDSortTub;
import obvatia.dal.scan.tubsorting.IPDSortTubContents;
import obvatia.dal.scan.tubsorting.IPDSortingRule;

/**
 * Contents of a sort tub: an item counted once into the tub weight, contents moved to a new or an
 * existing tub that takes over rule and status, and a cleared tub made available.
 */
class SortTubContentsTest {

	/**
	 * Workstation ID taken from the clock modulo one billion and shared by every tub this class
	 * creates, so getSortTubsInUseForWorkstation can find the tubs of this run.
	 */
	private static final long WORKSTATION_ID = System.nanoTime() % 1_000_000_000L;

	/**
	 * The server starts once before any test, and every helper below assumes it is running.
	 */
	@BeforeAll
	static void startServer() throws Exception {
		TestServer.start();
	}

	/**
	 * Creates a rule of plant 1 with priority 1 in its own transaction; the tests read
	 * rule.getID() afterwards, relying on create to fill it in.
	 */
	private static SortingRule rule() throws Exception {
		SortingRule rule = new SortingRule();
		rule.setPlant(new Plant(1));
		rule.setPriority(1);
		TestServer.inTransaction(null, () -> Main.getBean(IPDSortingRule.class).create(rule));
		return rule;
	}

	/**
	 * The tub is created before its contents because each contents row is built from tub.getID();
	 * with no item IDs only the tub is stored. The tub number is the clock modulo 100000.
	 */
	private static SortTub tub(int status, SortingRule rule, double weight, long... items) throws Exception {
		SortTub tub = new SortTub();
		tub.setWorkstation(new Workstation(WORKSTATION_ID));
		tub.setTubNumber((int) (System.nanoTime() % 100_000));
		tub.setStatus(status);
		tub.setSortingRule(rule);
		tub.setWeight(weight);
		TestServer.inTransaction(null, () -> {
			Main.getBean(IPDSortTub.class).create(tub);
			for (long item : items) {
				SortTubContents contents = new SortTubContents(tub.getID());
				contents.setUniqueItemID(item);
				Main.getBean(IPDSortTubContents.class).create(contents);
			}
			return null;
		});
		return tub;
	}

	/**
	 * Reloads by ID in a fresh transaction, so assertions see stored values and not the in-memory
	 * tub.
	 */
	private static SortTub load(long id) throws Exception {
		SortTub tub = new SortTub(id);
		TestServer.inTransaction(null, () -> {
			Main.getBean(IPDSortTub.class).load(tub);
			return null;
		});
		return tub;
	}

	/**
	 * Item IDs of the tub's contents rows, sorted ascending so they compare with a fixed list
	 * whatever the load order; an empty tub gives an empty list.
	 */
	private static List<Long> items(long sortTubID) throws Exception {
		return TestServer.inTransaction(null, () -> Main.getBean(IPDSortTubContents.class).loadAll(sortTubID)).stream()
				.map(SortTubContents::getUniqueItemID).sorted().collect(Collectors.toList());
	}

	/**
	 * The DTO the mover takes; a tub without a rule passes rule ID 0.
	 */
	private static SortTubDetailsDTO details(SortTub tub) {
		SortTubDetailsDTO dto = new SortTubDetailsDTO();
		dto.setID(tub.getID());
		dto.setWorkstationID(WORKSTATION_ID);
		dto.setStatus(tub.getStatus());
		dto.setSortingRuleID(tub.getSortingRule() != null ? tub.getSortingRule().getID() : 0);
		return dto;
	}

	/**
	 * A freed tub: status 0, no rule and no contents rows.
	 */
	private static void assertAvailable(long sortTubID) throws Exception {
		SortTub original = load(sortTubID);
		assertEquals(0, original.getStatus());
		assertNull(original.getSortingRule());
		assertTrue(items(sortTubID).isEmpty());
	}

	/**
	 * The tub starts at weight 4.5 with status 2 and no rule; scanning item 901 of weight 1.2 must
	 * store 4.5 + 1.2 = 5.7 and one contents row.
	 */
	@Test
	void scannedItemEntersTheTubAndCountsOnceInItsWeight() throws Exception {
		SortTub tub = tub(2, null, 4.5);
		SortTubUpdaterForProcessScan updater = Main.getBean(SortTubUpdaterForProcessScan.class);

		TestServer.inTransaction(null, () -> {
			updater.updateSortTub(901, tub, 1.2);
			return null;
		});
		assertEquals(5.7, load(tub.getID()).getWeight(), 1e-9);
		assertEquals(List.of(901L), items(tub.getID()));

		// The same item scanned again on a freshly loaded tub leaves the weight at 5.7, not 6.9,
		// and still one row.
		SortTub reloaded = load(tub.getID());
		TestServer.inTransaction(null, () -> {
			updater.updateSortTub(901, reloaded, 1.2);
			return null;
		});
		assertEquals(5.7, load(tub.getID()).getWeight(), 1e-9);
		assertEquals(List.of(901L), items(tub.getID()));
	}

	/**
	 * The original has status 1, the rule and items 11 and 12. The new tub is looked up by number
	 * 77 among the workstation's tubs in use, so it must count as in use after the move.
	 */
	@Test
	void contentsMovedToANewTubKeepRuleAndStatusAndFreeTheOriginal() throws Exception {
		SortingRule rule = rule();
		SortTub original = tub(1, rule, 3, 11, 12);
		TestServer.inTransaction(null, () -> {
			Main.getBean(SortTubContentsMover.class).moveSortTubContentsToNewTub(details(original), 77);
			return null;
		});

		assertAvailable(original.getID());
		List<SortTub> tubs = TestServer.inTransaction(null, () -> Main.getBean(IPDSortTub.class).getSortTubsInUseForWorkstation(WORKSTATION_ID));
		SortTub created = tubs.stream().filter(t -> t.getTubNumber() == 77).findFirst().orElseThrow();
		assertEquals(1, created.getStatus());
		assertEquals(rule.getID(), created.getSortingRule().getID());
		assertEquals(List.of(11L, 12L), items(created.getID()));
	}

	/**
	 * The target starts free (status 0, no rule) but already holds item 22. Afterwards it holds 21
	 * and 22, so the moved contents are added to its own rather than replacing them.
	 */
	@Test
	void anExistingTubTakesOverRuleStatusAndContentsOfTheOriginal() throws Exception {
		SortingRule rule = rule();
		SortTub original = tub(2, rule, 3, 21);
		SortTub target = tub(0, null, 0, 22);
		TestServer.inTransaction(null, () -> {
			Main.getBean(SortTubContentsMover.class).moveSortTubContentsToExistingTub(details(original), target);
			return null;
		});

		assertAvailable(original.getID());
		SortTub merged = load(target.getID());
		assertEquals(2, merged.getStatus());
		assertEquals(rule.getID(), merged.getSortingRule().getID());
		assertEquals(List.of(21L, 22L), items(target.getID()));
	}

	/**
	 * A tub with status 2, a rule, weight 6 and two items must end in the same state as a freed
	 * original.
	 */
	@Test
	void clearedTubIsEmptyAndAvailable() throws Exception {
		SortTub tub = tub(2, rule(), 6, 31, 32);
		TestServer.inTransaction(null, () -> {
			Main.getBean(SortTubContentsMover.class).clearSortTubContents(tub.getID());
			return null;
		});
		assertAvailable(tub.getID());
	}
}
