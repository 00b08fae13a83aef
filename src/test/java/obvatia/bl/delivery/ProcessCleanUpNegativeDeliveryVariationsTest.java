/*
 * Checks ProcessCleanUpNegativeDeliveryVariations.execute against rows created through the
 * delivery variations data layer. setUp builds one dummy session with an "en" language. Each test
 * creates variations with a chosen amount, processed flag and delivery date, runs the clean-up
 * once, and then checks with a plain query which rows are still present.
 */
package obvatia.bl.delivery;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.Transaction;
import obvatia.dal.delivery.IPDDeliveryVariations;

/**
 * The scheduled clean-up of delivery variations: only the not processed negative ones of the past
 * year whose delivery day has passed are removed.
 */
class ProcessCleanUpNegativeDeliveryVariationsTest {

	/**
	 * The session every create and clean-up runs in.
	 */
	private static Session session;

	@BeforeAll
	static void setUp() throws Exception {
		TestServer.start();
		long id = System.nanoTime();
		BusinessUnit bu = new BusinessUnit(id);
		bu.setPlant(new Plant(id + 1));
		session = Main.getBean(ServerSessionMgr.class).createDummySession(bu.getPlant());
		session.updateBusinessUnit(bu);
		Language language = new Language(id + 2);
		language.setCode("en");
		session.updateCurrentLanguage(language);
	}

	private static long variation(int amount, boolean processed, LocalDate deliveryDate) throws Exception {
		DeliveryVariations variation = new DeliveryVariations();
		// Each variation gets its own distribution point id from nanoTime.
		variation.setDistributionPoint(new DistributionPoint(System.nanoTime()));
		variation.setAmount(amount);
		variation.setProcessed(processed);
		variation.setDeliveryDate(Date.valueOf(deliveryDate));
		// Returns the id create yields, which kept looks up later.
		return TestServer.inTransaction(session, () -> Main.getBean(IPDDeliveryVariations.class).create(variation));
	}

	private static boolean kept(long id) throws Exception {
		return TestServer.inTransaction(null, () -> {
			// True while a row with that id still exists.
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select 1 from DELIVERYVARIATIONS where DELIVERYVARIATIONS_ID = ?")) {
				stmt.setLong(1, id);
				try (ResultSet rs = stmt.executeQuery()) {
					return rs.next();
				}
			}
		});
	}

	private static void cleanUp() throws Exception {
		// Each run gets a new plant process id. The log is named after the process and carries
		// that id as text; -1 and 1 are passed as given.
		PlantProcess plantProcess = new PlantProcess(System.nanoTime());
		ScheduledProcessLogFile log = new ScheduledProcessLogFile("CleanUpNegativeDeliveryVariations", String.valueOf(plantProcess.getID()), -1, 1);
		TestServer.inTransaction(session, () -> {
			Main.getBean(ProcessCleanUpNegativeDeliveryVariations.class).execute(plantProcess, log);
			return null;
		});
	}

	@Test
	void passedNegativeVariationsOfThePastYearAreRemoved() throws Exception {
		LocalDate today = LocalDate.now();
		// Both ends of the window are tested. Yesterday and exactly one year ago are removed,
		// while today and one year plus a day ago remain, so the deleted range runs from one year
		// ago up to yesterday.
		long yesterday = variation(-3, false, today.minusDays(1));
		long oneYearAgo = variation(-1, false, today.minusYears(1));
		long dueToday = variation(-3, false, today);
		long overAYearAgo = variation(-3, false, today.minusYears(1).minusDays(1));

		cleanUp();

		assertFalse(kept(yesterday));
		assertFalse(kept(oneYearAgo));
		assertTrue(kept(dueToday));
		assertTrue(kept(overAYearAgo));
	}

	@Test
	void processedAndPositiveVariationsAreKept() throws Exception {
		LocalDate yesterday = LocalDate.now().minusDays(1);
		// Both rows date from yesterday, inside the window, so only the processed flag and the
		// positive amount keep them.
		long processed = variation(-3, true, yesterday);
		long positive = variation(4, false, yesterday);

		cleanUp();

		assertTrue(kept(processed));
		assertTrue(kept(positive));
	}
}
