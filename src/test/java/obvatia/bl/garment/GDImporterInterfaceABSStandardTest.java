/*
 * Ensures that stays 46 and 29 of stay type 1 exist and reloads the server cache. It then stores a
 * garment whose stay change date is earlier than the date of a scan with code 100 for the same
 * idCode. The scan is processed in an English session, and processScan must report success. The
 * garment's stay change date must still equal the one stored before the scan.
 */
package obvatia.bl.garment;

import static obvatia.bl.garment.WorkOrderAndStockTest.value;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dto.garment.DTOGarmentDispenserWearerTransaction;

/**
 * The scans of the ABS standard garment dispenser interface booked on the garments.
 */
class GDImporterInterfaceABSStandardTest {

	@Test
	void aLoadScanKeepsTheDateOfTheLastStayChange() throws Exception {
		TestServer.start();
		long item = id(), stay = id();
		for (int nr : new int[] { 46, 29 }) {
			// The insert-select from DUAL only adds a stay when none with that type and number
			// exists, so the test can run again on the same database.
			sql("insert into STAY (STAY_ID, STAYTYPE, STAYNR) select ?, 1, ? from DUAL where not exists (select 1 from STAY where STAYTYPE = 1 and STAYNR = ?)", id(), nr, nr);
		}
		// The cache is reloaded after the stays are ensured, so the importer works with a cache
		// that includes them.
		Main.getBean(ServerMgr.class).loadAppServerCache();
		Timestamp changed = Timestamp.valueOf("2026-12-01 09:00:00");
		GDImporterInterfaceABSStandard.DispenserScan load = new GDImporterInterfaceABSStandard.DispenserScan();
		load.code = "100";
		load.idCode = "L" + item;
		load.date = Timestamp.valueOf("2026-12-11 08:30:00");
		Language english = new Language(id());
		english.setCode("EN");
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(null);
		session.updateCurrentLanguage(english);
		// PRIMARYID is the scan's idCode. Product and size 1 are fixed keys that this test does
		// not create.
		sql("insert into UNIQUEITEM (UNIQUEITEM_ID, PRIMARYID, PRODUCT_ID, SIZEDEFINITION_ID, POOLITEM, STAY_ID, STAYCHANGEDATE) values (?, ?, 1, 1, 0, ?, ?)", item,
				load.idCode, stay, changed);
		// The stay change date is read in the same transaction as the scan, so it sees what
		// processScan wrote even before a commit.
		Object stayChangeDate = TestServer.inTransaction(session, () -> {
			assertTrue(Main.getBean(GDImporterInterfaceABSStandard.class).processScan(null, new DTOGarmentDispenserWearerTransaction(), "", load,
					new Customer(id()), null, false));
			return value("select STAYCHANGEDATE from UNIQUEITEM where UNIQUEITEM_ID = ?", item);
		});
		assertEquals(changed, stayChangeDate);
	}
}
