/*
 * Checks the price history of one wearer inventory line: which price is in force on a date, which
 * price starts exactly on a date, and how a changed price is listed. The shared prices are created
 * and committed once, and each test then reads them in its own transaction.
 */
package obvatia.dal.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.WearerInvPrice;
import obvatia.bl.garment.WearerInventory;
import obvatia.dal.Transaction;

/**
 * Price changes of a wearer's inventory line: the price in force on a date, the price that starts
 * on a date, and a changed price as the line's prices list it.
 */
class PDWearerInvPriceTest {

	/**
	 * First price starts on this date and the change on CHANGE, two months later.
	 */
	private static final LocalDate FIRST = LocalDate.of(2026, 1, 1);

	private static final LocalDate CHANGE = LocalDate.of(2026, 3, 1);

	/**
	 * Current time used as the inventory ID, so each run writes prices under an ID of its own.
	 */
	private static final long INVENTORY = System.currentTimeMillis();

	private static IPDWearerInvPrice pd;

	/**
	 * The price starting on CHANGE, kept so a test can compare its ID.
	 */
	private static WearerInvPrice changed;

	@BeforeAll
	static void createPrices() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDWearerInvPrice.class);
		TestServer.inTransaction(null, () -> {
			price(INVENTORY, FIRST, 12.50);
			changed = price(INVENTORY, CHANGE, 14.00);
			// Commits so both prices outlive this transaction and the tests, each of which opens
			// its own transaction, can read them.
			Transaction.commit();
			return null;
		});
	}

	/**
	 * Creates a price for the inventory line starting on the given date and returns it with the ID
	 * set by create.
	 */
	private static WearerInvPrice price(long inventory, LocalDate start, double price) throws Exception {
		WearerInvPrice p = new WearerInvPrice();
		p.setWearerInventory(new WearerInventory(inventory));
		p.setStartDate(Date.valueOf(start));
		p.setPrice(price);
		pd.create(p);
		return p;
	}

	/**
	 * Returns the price in force on the date, or null when getActualPrice finds none.
	 */
	private static Double actualPrice(LocalDate date) throws Exception {
		return TestServer.inTransaction(null, () -> {
			IPOPrice price = pd.getActualPrice(INVENTORY, Date.valueOf(date));
			return price != null ? price.getPrice() : null;
		});
	}

	@Test
	void priceInForceIsTheLatestThatStartedByTheDate() throws Exception {
		// Trace: day before FIRST gives null, FIRST and the day before CHANGE give 12.50, CHANGE
		// and a year later give 14.00.
		assertNull(actualPrice(FIRST.minusDays(1)));
		assertEquals(12.50, actualPrice(FIRST));
		assertEquals(12.50, actualPrice(CHANGE.minusDays(1)));
		assertEquals(14.00, actualPrice(CHANGE));
		assertEquals(14.00, actualPrice(CHANGE.plusYears(1)));
	}

	@Test
	void priceOfADateIsOnlyTheOneStartingThatDay() throws Exception {
		TestServer.inTransaction(null, () -> {
			assertEquals(changed.getID(), pd.getWearerInvPrice(INVENTORY, Date.valueOf(CHANGE)).getID());
			// Unlike the price in force, this lookup matches the start date exactly, so the day
			// after CHANGE finds nothing.
			assertNull(pd.getWearerInvPrice(INVENTORY, Date.valueOf(CHANGE.plusDays(1))));
			return null;
		});
	}

	@Test
	void aStoredPriceChangeIsListedNewestFirst() throws Exception {
		// A separate inventory ID keeps this test's two prices apart from the shared ones; they
		// are not committed.
		long inventory = INVENTORY + 1;
		List<?> prices = TestServer.inTransaction(null, () -> {
			price(inventory, FIRST, 12.50);
			WearerInvPrice p = price(inventory, CHANGE, 14.00);
			// Changing the price and storing it updates the existing row rather than adding one,
			// so loadAll still sees two.
			p.setPrice(15.25);
			pd.store(p);
			return pd.loadAll(inventory);
		});
		assertEquals(2, prices.size());
		// Newest first: the CHANGE row with its stored 15.25 comes first, the FIRST row second.
		assertEquals(15.25, ((WearerInvPrice) prices.get(0)).getPrice());
		assertEquals(Date.valueOf(FIRST), ((WearerInvPrice) prices.get(1)).getStartDate());
	}
}
