/*
 * Checks that ConvertItemsOwnedProperty only reports with action 1 and writes with action 2. A
 * fresh fixture gets one item, with a currency on its customer, a reason code, the shared size
 * definition, a fixed-info row, a finishing method, and the customer set on the item. The
 * conversion then runs twice in the fixture's session. After action 1 the item is still not
 * customer owned and has no scan. After action 2 it is owned and has exactly one scan.
 */
package obvatia.bl.scan;

import static obvatia.bl.scan.ScanStatusChangeTest.column;
import static obvatia.bl.scan.ScanStatusChangeTest.rows;
import static obvatia.bl.scan.ScanValidationTest.fixture;
import static obvatia.bl.scan.ScanValidationTest.inCirculation;
import static obvatia.bl.scan.ScanValidationTest.item;
import static obvatia.bl.scan.ScanValidationTest.pnNew;
import static obvatia.bl.scan.ScanValidationTest.stayInLaundry;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Language;
import obvatia.bl.scan.ScanValidationTest.Fixture;

/**
 * A test run of the conversion of the items a customer owns only reports what a final run would
 * convert: the items stay as they are and get no scan, which the final run then writes.
 */
class ConvertItemsTestRunTest {

	@BeforeAll
	static void start() throws Exception {
		// Reuses the status and stay setup of ScanValidationTest, which also starts the test
		// server.
		ScanValidationTest.statusesAndStays();
	}

	/**
	 * Runs the conversion in the fixture's session; only the action and the reason code vary
	 * between calls, and every other argument is fixed.
	 */
	private static void convert(Fixture f, int action, long reasonCode) throws Exception {
		TestServer.inTransaction(f.session, () -> {
			Main.getBean(ConvertItemsOwnedProperty.class).convertItems(null, 1, action, 2, 1, f.customer, 0, 999999999999L, " ", "ZZZZZZ", " ",
					"ZZZZZZZZZZZZ", " ", "ZZZZZZZZZZZZ", " ", "ZZZZZZ", true, reasonCode, -1);
			return null;
		});
	}

	@Test
	void aTestRunConvertsNothing() throws Exception {
		Fixture f = fixture(0, "I", pnNew, 10, 0, 0);
		Language english = new Language(1);
		// Replaces the fixture's language, which has no code, with one coded "en".
		english.setCode("en");
		f.session.updateCurrentLanguage(english);
		long currency = NEXT.incrementAndGet();
		// The modulo keeps the code to at most 8 digits after the T; for example, counter
		// 1234567890123 gives T67890123.
		sql("insert into CURRENCY (CURRENCY_ID, CODE, DECIMALS, INVOICEAMOUNTDECIMALS) values (?, ?, 2, 2)", currency, "T" + currency % 100_000_000L);
		sql("update CUSTOMER set CURRENCY_ID = ? where CUSTOMER_ID = ?", currency, f.customer);
		long reasonCode = NEXT.incrementAndGet();
		sql("insert into REASONCODE (REASONCODE_ID, CODE) values (?, ?)", reasonCode, "R" + reasonCode % 100_000_000L);
		// Size definition 11 is the one every fixture line and item uses; the guard inserts it
		// only once.
		sql("insert into SIZEDEFINITION (SIZEDEFINITION_ID, CODE) select 11, 'STD' from DUAL where not exists (select 1 from SIZEDEFINITION where SIZEDEFINITION_ID = 11)");
		String code = item(f, 1, inCirculation, stayInLaundry, 0, null);
		sql("insert into UNIQUEITEMFIXEDINFO (UNIQUEITEM_ID) select UNIQUEITEM_ID from UNIQUEITEM where PRIMARYID = ?", code);
		long finishingMethod = NEXT.incrementAndGet();
		sql("insert into FINISHINGMETHOD (FINISHINGMETHOD_ID, CODE) values (?, 'FOLD')", finishingMethod);
		sql("update UNIQUEITEM set FINISHINGMETHOD_ID = ?, CUSTOMER_ID = ? where PRIMARYID = ?", finishingMethod, f.customer, code);
		// Joins scans to the item through its link ID, which item() sets equal to the item's own
		// ID.
		String scans = "select count(*) from SCAN S join UNIQUEITEM UI on UI.UNIQUEITEM_ID = S.UNIQUEITEM_LINK_ID where UI.PRIMARYID = ?";

		// Action 1 must leave CUSTOMEROWNED at the N that item() inserted and write no scan.
		convert(f, 1, reasonCode);
		assertEquals("N", column(code, "CUSTOMEROWNED"));
		assertEquals(List.of("0"), rows(scans, code));

		// Action 2 on the same item then converts it and writes exactly one scan.
		convert(f, 2, reasonCode);
		assertEquals("Y", column(code, "CUSTOMEROWNED"));
		assertEquals(List.of("1"), rows(scans, code));
	}
}
