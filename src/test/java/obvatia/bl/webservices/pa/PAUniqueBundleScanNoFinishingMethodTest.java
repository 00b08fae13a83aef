/*
 * Builds a scan fixture and gives both the customer's product list and the fixture's packing-note
 * line one new finishing method. It then creates a bundle of two items for the same customer,
 * product and size, with no finishing method set. The bundle's primary id is scanned through
 * PAUniqueBundleScan in the fixture's session, and the test checks the answer of that single
 * validate call.
 */
package obvatia.bl.webservices.pa;

import static obvatia.bl.scan.ScanValidationTest.fixture;
import static obvatia.bl.scan.ScanValidationTest.inCirculation;
import static obvatia.bl.scan.ScanValidationTest.item;
import static obvatia.bl.scan.ScanValidationTest.pnNew;
import static obvatia.bl.scan.ScanValidationTest.request;
import static obvatia.bl.scan.ScanValidationTest.stayInLaundry;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.scan.ScanValidationTest;
import obvatia.bl.scan.ScanValidationTest.Fixture;
import obvatia.dto.pa.PAUniqueItemPoolValidationAndProcessingDTO;

/**
 * A bundle without finishing method scanned onto a line of its product and size whose finishing
 * method is that of the customer's product list goes onto that line at the first call.
 */
class PAUniqueBundleScanNoFinishingMethodTest {

	@BeforeAll
	static void start() throws Exception {
		// Sets up, once for the class, the shared statuses and stays that fixture and item rely
		// on.
		ScanValidationTest.statusesAndStays();
	}

	@Test
	void aBundleWithoutFinishingMethodGoesOntoTheLineOfTheProductList() throws Exception {
		Fixture f = fixture(0, "I", pnNew, 3, 1, 0);
		long finishingMethod = NEXT.incrementAndGet();
		// Size 11 is also the bundle's size below, so this product-list row matches the bundle's
		// product and size. Its active and inactive dates enclose the present.
		sql("insert into PRODUCTLISTPERCUSTOMER (PRODUCTLISTPERCUSTOMER_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, DATEACTIVE,"
				+ " DATEINACTIVE) values (?, ?, ?, 11, ?, DATE '2000-01-01', DATE '2099-12-31')", NEXT.incrementAndGet(), f.customer, f.product, finishingMethod);
		// The line now carries the product-list row's finishing method, which makes it the line
		// the bundle is expected to land on.
		sql("update PACKINGNOTELINE set FINISHINGMETHOD_ID = ? where PACKINGNOTELINE_ID = ?", finishingMethod, f.line);
		long bundle = NEXT.incrementAndGet();
		// No finishing-method column is set on the bundle, and its quantity of 2 matches the two
		// links below.
		sql("insert into UNIQUEBUNDLE (UNIQUEBUNDLE_ID, BUSINESSUNIT_ID, PRIMARYID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, QUANTITY)"
				+ " values (?, ?, ?, ?, ?, 11, 2)", bundle, f.businessUnit, "B" + bundle, f.customer, f.product);
		for (int i = 0; i < 2; i++) {
			// Each pass makes a new item, and the insert-select links that item by the primary id
			// that item returns.
			sql("insert into UNIQUEBUNDLEITEMLINK (UNIQUEBUNDLEITEMLINK_ID, UNIQUEBUNDLE_ID, UNIQUEITEM_LINK_ID) select ?, ?, UNIQUEITEM_ID from UNIQUEITEM"
					+ " where PRIMARYID = ?", NEXT.incrementAndGet(), bundle, item(f, 1, inCirculation, stayInLaundry, 0, null));
		}

		PAUniqueItemPoolValidationAndProcessingDTO request = request(f, "B" + bundle);
		PAUniqueItemPoolValidationAndProcessingDTO response = TestServer.inTransaction(f.session, () -> {
			PAUniqueBundleScan scan = Main.getBean(PAUniqueBundleScan.class);
			scan.initComponents(request);
			// The range check runs after initComponents and must pass before validation is tried.
			assertTrue(scan.isBundleInValidRange());
			return scan.validateUniqueBundle();
		});

		// A question of 0 and a delivered quantity of 3 are both read from the response of this
		// first validate call.
		assertEquals(0, response.getValidateQuestion());
		assertEquals(3, response.getDeliveredQty());
	}
}
