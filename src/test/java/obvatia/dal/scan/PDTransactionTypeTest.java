/*
 * Builds one plant's set of transaction types, workstations and scans, and checks what
 * findTransactionTypesForUHFScans returns for it. type creates a type through the bean;
 * workstation and scan insert rows by plain JDBC. Each helper runs in its own transaction. All IDs
 * except the types' are BASE plus small offsets.
 */
package obvatia.dal.scan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.DescriptionObject;
import obvatia.bl.Main;
import obvatia.bl.customer.Language;
import obvatia.bl.scan.TransactionType;
import obvatia.dal.Transaction;

/**
 * Transaction types of the UHF monitor of a plant: those scanned in the last day at a monitored
 * workstation of the plant and the unattended-scan types of its monitored workstations with a UHF
 * concentrator, described in the asked language or else by the factory description.
 */
class PDTransactionTypeTest {

	/**
	 * The last nine digits of nanoTime times 100, so the offsets +1 to +33 added below stay
	 * distinct within the run.
	 */
	private static final long BASE = System.nanoTime() % 1_000_000_000L * 100;

	@BeforeAll
	static void startServer() throws Exception {
		TestServer.start();
	}

	/**
	 * A type gets an 'I' description in the language only when a translation is given; otherwise
	 * it has just its factory description. Returns the ID that create gives back.
	 */
	private static long type(String factoryDescription, long languageID, String translation) throws Exception {
		TransactionType type = new TransactionType();
		type.setFactoryDescription(factoryDescription);
		if (translation != null) {
			type.addDescription(new DescriptionObject('I', new Language(languageID), translation));
		}
		return TestServer.inTransaction(null, () -> Main.getBean(IPDTransactionType.class).create(type));
	}

	/**
	 * The code is T7WS plus the ID, and scans name their station by this code. concentratorID and
	 * unattendedTypeID may be null.
	 */
	private static String workstation(long id, long plantID, String monitored, Long concentratorID, Long unattendedTypeID) throws Exception {
		String code = "T7WS" + id;
		TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("insert into WORKSTATION (WORKSTATION_ID, CODE, PLANT_ID, "
					+ "SHOWATUHFMONITOR, UHFCONCENTRATOR_ID, UNATTENDEDSCANTRANSACTTYPE_ID) values (?, ?, ?, ?, ?, ?)")) {
				stmt.setLong(1, id);
				stmt.setString(2, code);
				stmt.setLong(3, plantID);
				stmt.setString(4, monitored);
				stmt.setObject(5, concentratorID);
				stmt.setObject(6, unattendedTypeID);
				return stmt.executeUpdate();
			}
		});
		return code;
	}

	/**
	 * The scan time is hoursAgo hours before now; for example, 2 gives now minus 7,200,000 ms.
	 */
	private static void scan(long id, String station, long typeID, long hoursAgo) throws Exception {
		TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection()
					.prepareStatement("insert into SCAN (SCAN_ID, SCANSTATION, SCANTIMESTAMP, TRANSACTIONTYPE_ID) values (?, ?, ?, ?)")) {
				stmt.setLong(1, id);
				stmt.setString(2, station);
				stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis() - hoursAgo * 3_600_000L));
				stmt.setLong(4, typeID);
				return stmt.executeUpdate();
			}
		});
	}

	@Test
	void monitorShowsTypesScannedInTheLastDayAndUnattendedTypesOfConcentratorWorkstations() throws Exception {
		long plantID = BASE + 1;
		long languageID = BASE + 2;
		// Only recent has a translation in languageID; the others can show only their factory
		// description.
		long recent = type("Inscan", languageID, "Inscan NL");
		long old = type("Outscan", languageID, null);
		long unmonitored = type("Repair", languageID, null);
		long otherPlant = type("Rewash", languageID, null);
		long unattended = type("Soil UHF", languageID, null);
		long noConcentrator = type("Clean UHF", languageID, null);

		// The workstations are: monitored with a concentrator; hidden; in another plant; monitored
		// with a concentrator and unattended type; monitored without a concentrator; and with a
		// concentrator but hidden. noConcentrator's two stations each lack one of the two
		// conditions.
		String monitoredStation = workstation(BASE + 10, plantID, "Y", BASE + 20, null);
		String hiddenStation = workstation(BASE + 11, plantID, "N", null, null);
		String foreignStation = workstation(BASE + 12, plantID + 1, "Y", null, null);
		workstation(BASE + 13, plantID, "Y", BASE + 21, unattended);
		workstation(BASE + 14, plantID, "Y", null, noConcentrator);
		workstation(BASE + 15, plantID, "N", BASE + 22, noConcentrator);

		// recent is scanned 2 hours ago at the monitored station, and old 30 hours ago, outside
		// the last day. The other two scans are at the hidden and the foreign station.
		scan(BASE + 30, monitoredStation, recent, 2);
		scan(BASE + 31, monitoredStation, old, 30);
		scan(BASE + 32, hiddenStation, unmonitored, 1);
		scan(BASE + 33, foreignStation, otherPlant, 1);

		Map<Long, String> shown = TestServer
				.inTransaction(null, () -> Main.getBean(IPDTransactionType.class).findTransactionTypesForUHFScans(plantID, languageID)).stream()
				.collect(Collectors.toMap(TransactionType::getID, TransactionType::getDescription));
		// Only recent (by its translation) and unattended (by its factory description) are shown.
		// Collectors.toMap would throw if an ID came back twice.
		assertEquals(Map.of(recent, "Inscan NL", unattended, "Soil UHF"), shown);
	}
}
