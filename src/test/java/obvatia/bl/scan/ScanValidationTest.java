/*
 * Tests the refusals of the pool item and bundle out-scan, and holds the shared setup that the
 * other scan tests import. statusesAndStays creates the status and stay rows once, reloads the
 * server cache and stores their IDs in static fields. It must run before fixture, item or any scan
 * helper, which is why the other classes call it from their own BeforeAll. fixture gives each test
 * its own plant settings, business unit, customer, product, a packing note with one line, and a
 * dummy session. item, request and scan then build an item, ask for it on that line and run the
 * scan.
 */
package obvatia.bl.scan;

import static obvatia.bl.scan.ScanStatusChangeTest.bundle;
import static obvatia.bl.scan.ScanStatusChangeTest.column;
import static obvatia.bl.scan.ScanStatusChangeTest.id;
import static obvatia.bl.scan.ScanStatusChangeTest.rows;
import static obvatia.bl.scan.ScanStatusChangeTest.scanBundle;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.setting;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.bl.webservices.pa.PAUniqueItemPoolScan;
import obvatia.dto.pa.PAUniqueItemPoolValidationAndProcessingDTO;
import obvatia.exceptions.WebServicesException;

/**
 * The checks of the out-scan of a pool item or bundle onto a packing note: ID code range, pool
 * item, product, status in circulation, out-scan interval, bundle membership, washes, the amount
 * of a line of a note that is no longer new, and bundles shipped already or of an unrelated customer.
 */
public class ScanValidationTest {

	/**
	 * Set by statusesAndStays and 0 until it has run; the other test classes read them through
	 * static imports.
	 */
	public static long inCirculation, otherStatus, pnNew, pnProcessed, stayInLaundry, stayOutScanned;

	/** A plant with its business unit, a customer with a packing note line of a product, and a session there. */
	public static class Fixture {
		/**
		 * IDs of the rows that fixture inserts; line is the one line of the note, for product.
		 */
		public long plant, businessUnit, customer, note, line, product;
		public Session session;
	}

	@BeforeAll
	public static void statusesAndStays() throws Exception {
		TestServer.start();
		// Type and code pairs. The not-exists guard lets every class run this without creating
		// duplicates, and the IDs are read back afterwards rather than taken from the counter.
		for (String[] status : new String[][] { { "UI", "20" }, { "UI", "90" }, { "PN", "10" }, { "PN", "30" } }) {
			sql("insert into STATUS (STATUS_ID, STATUSTYPE, CODE) select ?, ?, ? from DUAL where not exists"
					+ " (select 1 from STATUS where STATUSTYPE = ? and CODE = ?)", NEXT.incrementAndGet(), status[0], status[1], status[0], status[1]);
		}
		for (int nr : new int[] { 10, 20 }) {
			sql("insert into STAY (STAY_ID, STAYTYPE, STAYNR) select ?, 1, ? from DUAL where not exists (select 1 from STAY where STAYTYPE = 1 and STAYNR = ?)",
					NEXT.incrementAndGet(), nr, nr);
		}
		// Reloads the cache after the inserts and before any scan.
		Main.getBean(ServerMgr.class).loadAppServerCache();
		inCirculation = id("select STATUS_ID from STATUS where STATUSTYPE = 'UI' and CODE = '20'");
		otherStatus = id("select STATUS_ID from STATUS where STATUSTYPE = 'UI' and CODE = '90'");
		pnNew = id("select STATUS_ID from STATUS where STATUSTYPE = 'PN' and CODE = '10'");
		pnProcessed = id("select STATUS_ID from STATUS where STATUSTYPE = 'PN' and CODE = '30'");
		// min picks one stay if several rows share the type and number.
		stayInLaundry = id("select min(STAY_ID) from STAY where STAYTYPE = 1 and STAYNR = 10");
		stayOutScanned = id("select min(STAY_ID) from STAY where STAYTYPE = 1 and STAYNR = 20");
	}

	/**
	 * outscanHours goes to OUTSCANALLOWHOURINTERVAL and countWashesAt to COUNTWASHESAT, noteStatus
	 * to the packing note, toBeDelivered and delivered to its line, and maxWashes to the product.
	 */
	public static Fixture fixture(int outscanHours, String countWashesAt, long noteStatus, int toBeDelivered, int delivered, int maxWashes) throws Exception {
		Fixture f = new Fixture();
		f.plant = plant();
		setting(f.plant, "OUTSCANALLOWHOURINTERVAL", "Misc", "I", String.valueOf(outscanHours), "0", null);
		setting(f.plant, "COUNTWASHESAT", "Misc", "S", countWashesAt, "I", null);
		setting(f.plant, "USETREATMENTCHECK", "Misc", "I", "0", "0", null);
		f.businessUnit = NEXT.incrementAndGet();
		// The modulo keeps the business unit code to at most 7 digits after the S.
		sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", f.businessUnit, "S" + f.businessUnit % 10_000_000L, f.plant);
		// Item codes of this business unit take the form SV followed by seven characters, which
		// item() generates; the XX code in the refusal test gets ERR_UI_001.
		sql("insert into UNIQUEIDCONFIGURATION (UNIQUEIDCONFIGURATION_ID, BUSINESSUNIT_ID, PACKAGETYPE, FORMAT) values (?, ?, 1, 'SV*******')",
				NEXT.incrementAndGet(), f.businessUnit);
		sql("insert into UNIQUEIDCONFIGURATION (UNIQUEIDCONFIGURATION_ID, BUSINESSUNIT_ID, PACKAGETYPE) values (?, ?, 4)", NEXT.incrementAndGet(), f.businessUnit);
		f.customer = customer(0, null);
		long department = NEXT.incrementAndGet(), point = NEXT.incrementAndGet();
		sql("insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER) values (?, ?, 1)", department, f.customer);
		sql("insert into DISTRIBUTIONPOINT (DISTRIBUTIONPOINT_ID, DEPARTMENT_ID, DISTRIBUTIONPOINTNUMBER) values (?, ?, 1)", point, department);
		f.product = NEXT.incrementAndGet();
		// Every fixture passes a maximum of 0 except the wash-maximum test, which passes 50.
		sql("insert into PRODUCT (PRODUCT_ID, CODE, MAXWASHES) values (?, ?, ?)", f.product, "SV" + f.product, maxWashes);
		f.note = NEXT.incrementAndGet();
		sql("insert into PACKINGNOTE (PACKINGNOTE_ID, NOTENUMBER, STATUS_ID, DISTRIBUTIONPOINT_ID, CUSTOMER_ID, PROCESSBUSINESSUNIT_ID, DELIVERYDATE)"
				+ " values (?, ?, ?, ?, ?, ?, CURRENT_DATE)", f.note, f.note, noteStatus, point, f.customer, f.businessUnit);
		f.line = NEXT.incrementAndGet();
		// Size definition 11 on the line matches the items and bundles.
		sql("insert into PACKINGNOTELINE (PACKINGNOTELINE_ID, PACKINGNOTE_ID, PRODUCT_ID, SIZEDEFINITION_ID, TOBEDELIVEREDAMOUNT, DELIVEREDAMOUNT)"
				+ " values (?, ?, ?, ?, ?, ?)", f.line, f.note, f.product, 11L, toBeDelivered, delivered);
		// The scans run in this dummy session on the plant, with language 1, the business unit and
		// workstation WS-SCAN.
		f.session = Main.getBean(ServerSessionMgr.class).createDummySession(new Plant(f.plant));
		f.session.updateCurrentLanguage(new Language(1));
		f.session.updateBusinessUnit(new BusinessUnit(f.businessUnit));
		Workstation workstation = new Workstation(NEXT.incrementAndGet());
		workstation.setCode("WS-SCAN");
		f.session.setWorkstation(workstation);
		return f;
	}

	/**
	 * The bundle test passes 2 with the fixture customer as debtor to build a related customer,
	 * and 0 with no debtor for an unrelated one.
	 */
	public static long customer(int customerRelated, Long debtor) throws Exception {
		long id = NEXT.incrementAndGet();
		sql("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, NAME, CUSTOMERRELATED, DEBTOR_ID) values (?, ?, ?, ?, ?)", id, id, "Customer " + id,
				customerRelated, debtor);
		return id;
	}

	/** A unique item of the product of the fixture in its business unit, with its ID code. */
	public static String item(Fixture f, int poolItem, long status, long stay, int washes, Timestamp lastOutScan) throws Exception {
		long id = NEXT.incrementAndGet();
		// SV plus the counter's last seven digits, zero padded; for example, counter 42 gives
		// SV0000042.
		String code = String.format("SV%07d", id % 10_000_000L);
		// The item starts not customer owned and with no repairs, and its related customer is the
		// fixture's customer.
		sql("insert into UNIQUEITEM (UNIQUEITEM_ID, BUSINESSUNIT_ID, PRIMARYID, PRODUCT_ID, SIZEDEFINITION_ID, RELATEDCUSTOMER_ID, CUSTOMEROWNED, POOLITEM,"
				+ " STATUS_ID, STAY_ID, WASHESTOTAL, REPAIRSTOTAL, LASTOUTSCANDATE) values (?, ?, ?, ?, 11, ?, 'N', ?, ?, ?, ?, 0, ?)", id, f.businessUnit, code,
				f.product, f.customer, poolItem, status, stay, washes, lastOutScan);
		// A link row with the same ID lets the SCAN and DELIVERYSCAN queries join through
		// UNIQUEITEM_LINK_ID to the item's ID.
		sql("insert into UNIQUEITEM_LINK (UNIQUEITEM_LINK_ID, UNIQUEITEM_ID) values (?, ?)", id, id);
		return code;
	}

	/** The request of the packing assistant to scan the code onto the line of the fixture. */
	public static PAUniqueItemPoolValidationAndProcessingDTO request(Fixture f, String code) {
		PAUniqueItemPoolValidationAndProcessingDTO request = new PAUniqueItemPoolValidationAndProcessingDTO();
		request.setPnID(f.note);
		request.setPackingNoteLineID(f.line);
		request.setUniqueItemIdCode(code);
		// The request names WS-PA, which the scan row records.
		request.setWsCode("WS-PA");
		return request;
	}

	public static void scan(Fixture f, String code) throws Exception {
		PAUniqueItemPoolValidationAndProcessingDTO request = request(f, code);
		TestServer.inTransaction(f.session, () -> {
			PAUniqueItemPoolScan scan = Main.getBean(PAUniqueItemPoolScan.class);
			// Components are set up for the fixture's plant before validation, and the whole scan
			// runs in the fixture's session.
			scan.initComponents(request, new Plant(f.plant));
			scan.validateAndProcessIDCode(Main.getBean(ScanProceduresHelper.class));
			return null;
		});
	}

	/**
	 * Runs a scan that must fail with WebServicesException and returns its message, which is the
	 * error code the tests compare.
	 */
	private static String refusal(Fixture f, String code) {
		return assertThrows(WebServicesException.class, () -> scan(f, code)).getMessage();
	}

	private static String delivered(Fixture f) throws Exception {
		return rows("select DELIVEREDAMOUNT from PACKINGNOTELINE where PACKINGNOTELINE_ID = ?", f.line).get(0);
	}

	@Test
	void anItemThatMayNotGoOutIsRefusedWithItsCodeAndLeftAsItWas() throws Exception {
		Fixture f = fixture(0, "I", pnNew, 10, 0, 0);
		// ERR_UI_001 for a code outside the SV form, ERR_UI_002 for a well-formed code with no
		// item, and ERR_UI_003 for an item built with poolItem 2.
		assertEquals("ERR_UI_001", refusal(f, "XX1234567"));
		assertEquals("ERR_UI_002", refusal(f, "SV0000000"));
		assertEquals("ERR_UI_003", refusal(f, item(f, 2, inCirculation, stayInLaundry, 0, null)));
		String notInCirculation = item(f, 1, otherStatus, stayInLaundry, 0, null);
		assertEquals("ERR_UI_004", refusal(f, notInCirculation));
		// The refused item keeps its stay.
		assertEquals(String.valueOf(stayInLaundry), column(notInCirculation, "STAY_ID"));
		String bundled = item(f, 1, inCirculation, stayInLaundry, 0, null);
		// The bundle ID on the item is a fresh counter value with no bundle row behind it, and the
		// scan still answers ERR_UI_007.
		sql("update UNIQUEITEM set CURRENTUNIQUEBUNDLE_ID = ? where PRIMARYID = ?", NEXT.incrementAndGet(), bundled);
		assertEquals("ERR_UI_007", refusal(f, bundled));
		String fine = item(f, 1, inCirculation, stayInLaundry, 0, null);
		// Moving the line to another product makes an otherwise valid item fail with ERR_UI_010.
		sql("update PACKINGNOTELINE set PRODUCT_ID = ? where PACKINGNOTELINE_ID = ?", NEXT.incrementAndGet(), f.line);
		assertEquals("ERR_UI_010", refusal(f, fine));
	}

	@Test
	void anItemOutScannedWithinTheIntervalIsRefusedButNotOneOutScannedBefore() throws Exception {
		// With a 24-hour interval, a last out-scan 23 hours ago is refused with ERR_UI_005, while
		// one 25 hours ago passes and counts one delivery.
		Fixture f = fixture(24, "I", pnNew, 10, 0, 0);
		long now = System.currentTimeMillis();
		assertEquals("ERR_UI_005", refusal(f, item(f, 1, inCirculation, stayOutScanned, 0, new Timestamp(now - 23 * 3_600_000L))));
		scan(f, item(f, 1, inCirculation, stayOutScanned, 0, new Timestamp(now - 25 * 3_600_000L)));
		assertEquals("1", delivered(f));
	}

	@Test
	void anItemWhoseNextWashExceedsTheMaximumOfItsProductIsRefused() throws Exception {
		// With a maximum of 50 and washes counted at the out-scan, an item at 50 washes is refused
		// with ERR_UI_008, and one at 49 goes out.
		Fixture f = fixture(0, "O", pnNew, 10, 0, 50);
		assertEquals("ERR_UI_008", refusal(f, item(f, 1, inCirculation, stayInLaundry, 50, null)));
		scan(f, item(f, 1, inCirculation, stayInLaundry, 49, null));
		assertEquals("1", delivered(f));
	}

	@Test
	void aNoteNoLongerNewTakesNoMoreThanItsLineIsToDeliver() throws Exception {
		// On a processed note whose line has 1 of 1 delivered, a further item fails with
		// ScanException and stays in the laundry; a new note with the same full line takes it and
		// counts 2.
		Fixture f = fixture(0, "I", pnProcessed, 1, 1, 0);
		String code = item(f, 1, inCirculation, stayInLaundry, 0, null);
		assertThrows(ScanException.class, () -> scan(f, code));
		assertEquals(String.valueOf(stayInLaundry), column(code, "STAY_ID"));
		Fixture fresh = fixture(0, "I", pnNew, 1, 1, 0);
		scan(fresh, item(fresh, 1, inCirculation, stayInLaundry, 0, null));
		assertEquals("2", delivered(fresh));
	}

	@Test
	void aBundleShippedAlreadyOrOfAnUnrelatedCustomerIsRefused() throws Exception {
		Fixture f = fixture(0, "I", pnNew, 10, 0, 0);
		// A shipped bundle is thrown out with ERR_UB_002. One of an unrelated customer comes back
		// as ERR_UB_004 and names that customer. One of a customer with CUSTOMERRELATED 2 and the
		// fixture customer as debtor is thrown out with ERR_UB_005.
		long shipped = bundle(f, f.customer, null, true);
		assertEquals("ERR_UB_002", assertThrows(WebServicesException.class, () -> scanBundle(f, shipped)).getMessage());
		long stranger = customer(0, null);
		PAUniqueItemPoolValidationAndProcessingDTO answer = scanBundle(f, bundle(f, stranger, null, false));
		assertEquals("ERR_UB_004", answer.getErrorCode());
		assertEquals(stranger, answer.getWrongCustomer());
		long ofRelative = bundle(f, customer(2, f.customer), null, false);
		assertEquals("ERR_UB_005", assertThrows(WebServicesException.class, () -> scanBundle(f, ofRelative)).getMessage());
	}
}
