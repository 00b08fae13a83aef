/*
 * Tests what an out-scan changes. It uses the fixture, item and scan helpers of
 * ScanValidationTest, plus three query helpers of its own that ScanValidationTest and
 * ConvertItemsTestRunTest import in turn. Each test builds its own fixture, so the plant settings
 * and the packing note line belong to it alone. The scan runs through the packing assistant beans
 * in the fixture's session, and rows and column then read the results back in separate
 * transactions. Bundles are built by SQL with one link row per item code.
 */
package obvatia.bl.scan;

import static obvatia.bl.scan.ScanValidationTest.fixture;
import static obvatia.bl.scan.ScanValidationTest.inCirculation;
import static obvatia.bl.scan.ScanValidationTest.item;
import static obvatia.bl.scan.ScanValidationTest.pnNew;
import static obvatia.bl.scan.ScanValidationTest.request;
import static obvatia.bl.scan.ScanValidationTest.scan;
import static obvatia.bl.scan.ScanValidationTest.stayInLaundry;
import static obvatia.bl.scan.ScanValidationTest.stayOutScanned;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.setting;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.applicationaccess.ContextScheduleProcessLog;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.ScanValidationTest.Fixture;
import obvatia.bl.webservices.pa.PAUniqueBundleScan;
import obvatia.dal.Transaction;
import obvatia.dto.pa.PAUniqueItemPoolValidationAndProcessingDTO;

/**
 * What an out-scan onto a packing note changes: the item leaves for the customer (stay 1/20, the
 * stay before kept), its scan and delivery scan are written, the line counts it, washes are counted
 * at the out-scan only when the plant says so, a bundle takes all its items out at once unless it
 * does not fit on the line, and an item returned to stock gets the automatic decrease-max flag once.
 */
class ScanStatusChangeTest {

	/**
	 * Creates the statuses and stays and fills the shared IDs that every assertion compares with.
	 */
	@BeforeAll
	static void start() throws Exception {
		ScanValidationTest.statusesAndStays();
	}

	/**
	 * Binds the values to positional parameters, runs the query in its own transaction and turns
	 * each row into one string with its columns joined by single spaces; a SQL null reads "null",
	 * so a row (2, 5, null) becomes "2 5 null" and assertions compare whole rows as text.
	 */
	static List<String> rows(String query, Object... values) throws Exception {
		return TestServer.inTransaction(null, () -> {
			List<String> rows = new ArrayList<>();
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(query)) {
				// JDBC parameters are 1-based, hence i + 1.
				for (int i = 0; i < values.length; i++) {
					stmt.setObject(i + 1, values[i]);
				}
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						StringBuilder row = new StringBuilder(String.valueOf(rs.getObject(1)));
						for (int c = 2; c <= rs.getMetaData().getColumnCount(); c++) {
							row.append(' ').append(rs.getObject(c));
						}
						rows.add(row.toString());
					}
				}
			}
			return rows;
		});
	}

	static long id(String query) throws Exception {
		// Parses the first column of the first row; an empty result throws
		// IndexOutOfBoundsException and a null value throws NumberFormatException.
		return Long.parseLong(rows(query).get(0));
	}

	static String column(String code, String columns) throws Exception {
		// columns is pasted into the SELECT, so it may be any expression list, such as the
		// comparison used in the out-scan test; the result is the first item row with that primary
		// ID.
		return rows("select " + columns + " from UNIQUEITEM where PRIMARYID = ?", code).get(0);
	}

	@Test
	void anOutScanSendsThePoolItemToTheCustomerAndRecordsItsScans() throws Exception {
		Fixture f = fixture(0, "I", pnNew, 10, 0, 0);
		String code = item(f, 1, inCirculation, stayInLaundry, 3, null);
		scan(f, code);

		// Expected: the item moves to the out-scanned stay and keeps the laundry stay as previous,
		// its status is unchanged, its washes stay at 3 because the fixture passed "I", and its
		// out-scan date equals its last scan date.
		assertEquals(stayOutScanned + " " + stayInLaundry + " " + inCirculation + " 3 true", column(code,
				"STAY_ID, PREVSTAY_ID, STATUS_ID, WASHESTOTAL, LASTOUTSCANDATE is not null and LASTOUTSCANDATE = LASTSCANDATE"));
		// Exactly one scan row, of transaction type 2, carrying the stay move, the workstation
		// code of the request and the customer.
		assertEquals(List.of("2 " + stayOutScanned + " " + stayInLaundry + " WS-PA " + f.customer), rows("select S.TRANSACTIONTYPE_ID, S.STAY_ID,"
				+ " S.PREVSTAY_ID, S.SCANSTATION, S.CUSTOMER_LINK_ID from SCAN S join UNIQUEITEM UI on UI.UNIQUEITEM_ID = S.UNIQUEITEM_LINK_ID where UI.PRIMARYID = ?",
				code));
		assertEquals(List.of(f.note + " " + f.customer + " " + f.product), rows("select D.PACKINGNOTE_ID, D.CUSTOMER_LINK_ID, D.PRODUCT_LINK_ID"
				+ " from DELIVERYSCAN D join UNIQUEITEM UI on UI.UNIQUEITEM_ID = D.UNIQUEITEM_LINK_ID where UI.PRIMARYID = ?", code));
		// The line now counts one delivered item, and its auxiliary status reads 0.
		assertEquals(List.of("1 0"), rows("select DELIVEREDAMOUNT, AUXILIARYSTATUS from PACKINGNOTELINE where PACKINGNOTELINE_ID = ?", f.line));
		// The session keeps the fixture's workstation even though the request named WS-PA.
		assertEquals("WS-SCAN", f.session.getWorkstationCode());
	}

	@Test
	void washesAreCountedAtTheOutScanOnlyWhenThePlantCountsThemThere() throws Exception {
		// With COUNTWASHESAT set to "O", the same out-scan raises the washes from 3 to 4.
		Fixture f = fixture(0, "O", pnNew, 10, 0, 0);
		String code = item(f, 1, inCirculation, stayInLaundry, 3, null);
		scan(f, code);
		assertEquals("4", column(code, "WASHESTOTAL"));
	}

	/** A bundle of the product of the fixture for the customer, holding the items with the codes. */
	static long bundle(Fixture f, long customer, Long finishingMethod, boolean shipped, String... codes) throws Exception {
		// QUANTITY is the number of codes but at least 1, so a bundle with no codes still holds 1;
		// OUTSCANDATE is set only when the bundle is marked shipped, and size definition 11
		// matches the fixture line.
		long bundle = NEXT.incrementAndGet();
		sql("insert into UNIQUEBUNDLE (UNIQUEBUNDLE_ID, BUSINESSUNIT_ID, PRIMARYID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, QUANTITY,"
				+ " OUTSCANDATE) values (?, ?, ?, ?, ?, 11, ?, ?, ?)", bundle, f.businessUnit, "B" + bundle, customer, f.product, finishingMethod,
				Math.max(1, codes.length), shipped ? new Timestamp(System.currentTimeMillis()) : null);
		// Each code is linked by looking up its item ID; a code with no item adds no link row.
		for (String code : codes) {
			sql("insert into UNIQUEBUNDLEITEMLINK (UNIQUEBUNDLEITEMLINK_ID, UNIQUEBUNDLE_ID, UNIQUEITEM_LINK_ID)"
					+ " select ?, ?, UNIQUEITEM_ID from UNIQUEITEM where PRIMARYID = ?", NEXT.incrementAndGet(), bundle, code);
		}
		return bundle;
	}

	/**
	 * Runs the bundle scan in the fixture's session. The range assertion first checks that the "B"
	 * code is taken as a bundle code. Refusals come back either as an error code in the answer or
	 * as a thrown WebServicesException.
	 */
	static PAUniqueItemPoolValidationAndProcessingDTO scanBundle(Fixture f, long bundle) throws Exception {
		PAUniqueItemPoolValidationAndProcessingDTO request = request(f, "B" + bundle);
		return TestServer.inTransaction(f.session, () -> {
			PAUniqueBundleScan scan = Main.getBean(PAUniqueBundleScan.class);
			scan.initComponents(request);
			assertTrue(scan.isBundleInValidRange());
			return scan.validateUniqueBundle();
		});
	}

	/**
	 * Ties the customer's product list and the line to one new finishing method, with dates around
	 * the current day, and then builds an unshipped bundle with that method, so that bundle and
	 * line agree on product, size and finishing method.
	 */
	private static long bundleOnTheLine(Fixture f, String... codes) throws Exception {
		long finishingMethod = NEXT.incrementAndGet();
		sql("insert into PRODUCTLISTPERCUSTOMER (PRODUCTLISTPERCUSTOMER_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, DATEACTIVE,"
				+ " DATEINACTIVE) values (?, ?, ?, 11, ?, DATE '2000-01-01', DATE '2099-12-31')", NEXT.incrementAndGet(), f.customer, f.product, finishingMethod);
		sql("update PACKINGNOTELINE set FINISHINGMETHOD_ID = ? where PACKINGNOTELINE_ID = ?", finishingMethod, f.line);
		return bundle(f, f.customer, finishingMethod, false, codes);
	}

	@Test
	void aBundleTakesAllItsItemsOutOntoTheLine() throws Exception {
		// The line has 3 to deliver and 1 already delivered, so the two bundle items fit exactly:
		// 1 + 2 gives the 3 asserted below.
		Fixture f = fixture(0, "I", pnNew, 3, 1, 0);
		String first = item(f, 1, inCirculation, stayInLaundry, 0, null);
		String second = item(f, 1, inCirculation, stayInLaundry, 0, null);
		long bundle = bundleOnTheLine(f, first, second);

		assertEquals(3, scanBundle(f, bundle).getDeliveredQty());
		assertEquals(String.valueOf(stayOutScanned), column(first, "STAY_ID"));
		assertEquals(String.valueOf(stayOutScanned), column(second, "STAY_ID"));
		// Each bundle item gets its own delivery scan, and the bundle records the line and its
		// out-scan date.
		assertEquals(List.of("2"), rows("select count(*) from DELIVERYSCAN where PACKINGNOTE_ID = ?", f.note));
		assertEquals(List.of(f.line + " true"), rows("select DELIVERYNOTELINE_ID, OUTSCANDATE is not null from UNIQUEBUNDLE where UNIQUEBUNDLE_ID = ?", bundle));
	}

	@Test
	void aBundleTooBigForTheLineIsOnlyAskedAbout() throws Exception {
		// The line has 2 to deliver and 1 delivered, which leaves room for one item, but the
		// bundle holds two, so the scan answers with a question instead of taking them out.
		Fixture f = fixture(0, "I", pnNew, 2, 1, 0);
		String first = item(f, 1, inCirculation, stayInLaundry, 0, null);
		long bundle = bundleOnTheLine(f, first, item(f, 1, inCirculation, stayInLaundry, 0, null));

		assertEquals(3, scanBundle(f, bundle).getValidateQuestion());
		// Nothing moved: the item stays in the laundry, the line still shows 1 and the bundle has
		// no out-scan date.
		assertEquals(String.valueOf(stayInLaundry), column(first, "STAY_ID"));
		assertEquals(List.of("1 true"), rows("select P.DELIVEREDAMOUNT, B.OUTSCANDATE is null from PACKINGNOTELINE P, UNIQUEBUNDLE B"
				+ " where P.PACKINGNOTELINE_ID = ? and B.UNIQUEBUNDLE_ID = ?", f.line, bundle));
	}

	@Test
	void anItemReturnedToStockGetsTheDecreaseMaxFlagOnceAndLowersItsWearerInventoryOnce() throws Exception {
		Fixture f = fixture(0, "I", pnNew, 10, 0, 0);
		// Sets the plant's process log destination; the log file read at the end shows what the
		// attacher wrote.
		setting(f.plant, "PROCESSLOGDESTINATION", "Misc", "I", "1", "1", null);
		long newFlag = NEXT.incrementAndGet();
		// Both guards test automatic flag 7, so a new flag and its link are made only while
		// automatic flag 7 is missing; otherwise the existing flag is used and read back below.
		sql("insert into FLAG (FLAG_ID, CODE) select ?, ? from DUAL where not exists (select 1 from AUTOMATICFLAG where AUTOMATICFLAG_ID = 7)", newFlag,
				"DM" + newFlag);
		sql("insert into AUTOMATICFLAG (AUTOMATICFLAG_ID, FLAG_ID) select 7, ? from DUAL where not exists (select 1 from AUTOMATICFLAG where AUTOMATICFLAG_ID = 7)",
				newFlag);
		// Reloads the cache after the direct inserts, before the attacher runs.
		Main.getBean(ServerMgr.class).loadAppServerCache();
		String flag = rows("select FLAG_ID from AUTOMATICFLAG where AUTOMATICFLAG_ID = 7").get(0);
		long inventory = NEXT.incrementAndGet();
		// The inventory starts with 2 in circulation, 0 returned and 1 to be returned; one
		// decrease gives the asserted 1 1 0.
		sql("insert into WEARERINVENTORY (WEARERINVENTORY_ID, WEAREREMPLOYMENT_ID, CIRCINVENTORY, RETURNEDQTY, QTYTOBERETURNED) values (?, ?, 2, 0, 1)",
				inventory, NEXT.incrementAndGet());
		String code = item(f, 2, inCirculation, stayInLaundry, 0, null);
		UniqueItemNonPool item = new UniqueItemNonPool(Long.parseLong(column(code, "UNIQUEITEM_ID")));
		item.setPrimaryID(code);
		// A fresh temporary folder receives the log file; the context points at it with a trailing
		// separator.
		File folder = Files.createTempDirectory("rts").toFile();
		ContextScheduleProcessLog context = new ContextScheduleProcessLog("ReturnToStock", "20260101_10h00", "", -1, folder.getPath() + File.separator,
				f.session, new Plant(f.plant), "", true, null);
		String log = TestServer.inTransaction(f.session, () -> {
			ScheduledProcessLogFile logFile = new ScheduledProcessLogFile(context);
			ReturnToStockAndReplacementAutomaticFlagsAttacher attacher = Main.getBean(ReturnToStockAndReplacementAutomaticFlagsAttacher.class);
			// The same item and inventory are passed twice; only the first call may add the flag
			// and lower the inventory, and the second must only log that the flag already exists.
			attacher.attachAutomaticFlagReturnToStockDecreaseMaxInv(item, new WearerInventory(inventory), logFile);
			attacher.attachAutomaticFlagReturnToStockDecreaseMaxInv(item, new WearerInventory(inventory), logFile);
			// Ends the log before its file is read back.
			logFile.end();
			return Files.readString(new File(logFile.getLogFileName()).toPath());
		});

		// Exactly one flag row, starting today.
		assertEquals(List.of(flag + " true"), rows("select FLAG_ID, STARTDATE = CURRENT_DATE from UNIQUEITEMFLAG where UNIQUEITEM_ID = ?", item.getID()));
		assertEquals(List.of("1 1 0"), rows("select CIRCINVENTORY, RETURNEDQTY, QTYTOBERETURNED from WEARERINVENTORY where WEARERINVENTORY_ID = ?", inventory));
		assertTrue(log.contains("Already exists for " + code), log);
	}
}
