/*
 * Creates delivery load details and their scans through the persistence beans, each call in its
 * own transaction, then asks the scan bean whether an item was scanned on a load, or loads a scan
 * by its key or from the full collection. Load and item ids are small offsets added to BASE.
 */
package obvatia.dal.scan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.scan.DeliveryLoadDetail;
import obvatia.bl.scan.DeliveryLoadDetailScan;
import obvatia.bl.scan.UniqueItem;
import obvatia.util.SelectionCriteria;

/**
 * A unique item scanned on a delivery load is known as scanned on that load only, whichever
 * detail line of the load holds the scan. A scan reads back with the date of its scan, and with
 * its own key and the detail line it was made on.
 */
class PDDeliveryLoadDetailScanTest {

	/**
	 * nanoTime modulo a billion, times 100, is at most 99,999,999,900, well within a long; the
	 * tests add offsets 1 to 13 to it for their loads and items.
	 */
	private static final long BASE = System.nanoTime() % 1_000_000_000L * 100;

	@BeforeAll
	static void startServer() throws Exception {
		TestServer.start();
	}

	private static DeliveryLoadDetail detail(long deliveryLoadID) throws Exception {
		DeliveryLoadDetail detail = new DeliveryLoadDetail();
		detail.setDeliveryLoadID(deliveryLoadID);
		detail.setQuantity(1);
		// create is expected to give the detail its key, which callers read later through getID.
		TestServer.inTransaction(null, () -> Main.getBean(IPDDeliveryLoadDetail.class).create(detail));
		return detail;
	}

	private static void scan(DeliveryLoadDetail detail, long uniqueItemID) throws Exception {
		DeliveryLoadDetailScan scan = new DeliveryLoadDetailScan();
		scan.setDeliveryLoadDetail(detail);
		scan.setUniqueItem(new UniqueItem(uniqueItemID));
		scan.setScanType(1);
		scan.setScanTimestamp(System.currentTimeMillis());
		TestServer.inTransaction(null, () -> Main.getBean(IPDDeliveryLoadDetailScan.class).create(scan));
	}

	private static boolean scanned(long uniqueItemID, long deliveryLoadID) throws Exception {
		return TestServer.inTransaction(null, () -> Main.getBean(IPDDeliveryLoadDetailScan.class).isItemAlreadyScannedOnDeliveryLot(uniqueItemID, deliveryLoadID));
	}

	@Test
	void itemCountsAsScannedOnlyOnTheLoadOfItsScan() throws Exception {
		long load = BASE + 1;
		long otherLoad = BASE + 2;
		long item = BASE + 10;
		// An unscanned detail is created first, so the scan lands on a second detail line of the
		// same load.
		detail(load);
		scan(detail(load), item);
		// Item + 1 is scanned only on the other load, which gives the third case: an item that was
		// scanned, but not on the load asked about.
		scan(detail(otherLoad), item + 1);

		assertTrue(scanned(item, load));
		assertFalse(scanned(item, otherLoad));
		assertFalse(scanned(item + 1, load));
	}

	@Test
	void aScanIsLoadedWithItsScanDate() throws Exception {
		DeliveryLoadDetailScan scan = new DeliveryLoadDetailScan();
		scan.setDeliveryLoadDetail(detail(BASE + 3));
		scan.setUniqueItem(new UniqueItem(BASE + 12));
		// Whatever value is set here must come back unchanged from loadInfo.
		scan.setScanTimestamp(20240105);
		TestServer.inTransaction(null, () -> Main.getBean(IPDDeliveryLoadDetailScan.class).create(scan));
		DeliveryLoadDetailScan loaded = new DeliveryLoadDetailScan(scan.getID());
		TestServer.inTransaction(null, () -> { Main.getBean(IPDDeliveryLoadDetailScan.class).loadInfo(loaded); return null; });
		assertEquals(20240105, loaded.getScanTimestamp());
	}

	@Test
	void aScanReadsBackWithItsOwnKeyAndItsDetail() throws Exception {
		DeliveryLoadDetail detail = detail(BASE + 4);
		DeliveryLoadDetailScan scan = new DeliveryLoadDetailScan();
		scan.setDeliveryLoadDetail(detail);
		scan.setUniqueItem(new UniqueItem(BASE + 13));
		TestServer.inTransaction(null, () -> Main.getBean(IPDDeliveryLoadDetailScan.class).create(scan));

		DeliveryLoadDetailScan loaded = new DeliveryLoadDetailScan(scan.getID());
		TestServer.inTransaction(null, () -> { Main.getBean(IPDDeliveryLoadDetailScan.class).loadInfo(loaded); return null; });
		assertEquals(scan.getID(), loaded.getID());
		assertEquals(detail.getID(), loaded.getDeliveryLoadDetail().getID());

		// Empty criteria list every scan; the filter picks the scan made above by its unique item,
		// and get fails the test if none matches.
		DeliveryLoadDetailScan listed = TestServer.inTransaction(null, () -> Main.getBean(IPDDeliveryLoadDetailScan.class)
				.getCollection(new SelectionCriteria()).stream().filter(s -> s.getUniqueItem().getID() == BASE + 13).findFirst().get());
		assertEquals(scan.getID(), listed.getID());
		assertEquals(detail.getID(), listed.getDeliveryLoadDetail().getID());
	}
}
