package obvatia.bl.scan;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.plant.BusinessUnit;

/**
 * A new bundle gets the ID code after the highest bundle code in the range of its business unit's
 * bundle configuration; the codes of the items in that range do not count.
 */
class UniqueBundleIdCodeTest {

	@Test
	void bundlesAreNumberedAfterTheHighestBundleCode() throws Exception {
		long businessUnitID = businessUnit(7, "7300000", "7399999");
		// An item code inside the bundle range; the bundles still start at the minimum, so item
		// codes are not counted.
		sql("insert into UNIQUEITEM (UNIQUEITEM_ID, BUSINESSUNIT_ID, PRIMARYID) values (?, ?, '7300040')", NEXT.incrementAndGet(), businessUnitID);

		assertEquals(List.of("7300000", "7300001"), twoBundleCodes(businessUnitID));
	}

	@Test
	void codesLongerThanTheRangeAreNumberedOnToo() throws Exception {
		// Length 9 against a seven-digit range: codes are zero-padded on the left to the length,
		// "007400000".
		assertEquals(List.of("007400000", "007400001"), twoBundleCodes(businessUnit(9, "7400000", "7499999")));
	}

	/** A new business unit with a bundle ID configuration of the given length and range. */
	private static long businessUnit(int idLength, String minimum, String maximum) throws Exception {
		TestServer.start();
		// Guarded like the statuses of the scan tests, so repeated calls add no second row.
		sql("insert into STATUS (STATUS_ID, STATUSTYPE, CODE) select ?, 'BN', '10' from DUAL where not exists"
				+ " (select 1 from STATUS where STATUSTYPE = 'BN' and CODE = '10')", NEXT.incrementAndGet());
		Main.getBean(ServerMgr.class).loadAppServerCache();
		long businessUnitID = NEXT.incrementAndGet();
		sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE) values (?, ?)", businessUnitID, "B" + businessUnitID % 10_000_000L);
		// IDTYPE 2 rows are the bundle configuration this class is about.
		sql("insert into UNIQUEIDCONFIGURATION (UNIQUEIDCONFIGURATION_ID, BUSINESSUNIT_ID, IDTYPE, IDLENGTH, MINIMUMRANGE, MAXIMUMRANGE)"
				+ " values (?, ?, 2, ?, ?, ?)", NEXT.incrementAndGet(), businessUnitID, idLength, minimum, maximum);
		return businessUnitID;
	}

	/** The codes of two bundles created one after the other, each in its own transaction. */
	private static List<String> twoBundleCodes(long businessUnitID) throws Exception {
		BusinessUnit businessUnit = new BusinessUnit(businessUnitID);
		businessUnit.setCode("B" + businessUnitID % 10_000_000L);
		ScanService scanService = Main.getBean(ScanService.class);
		List<String> codes = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			// Each bundle in its own transaction, so the second one is numbered after the code of
			// the first, 7300000 then 7300001.
			codes.add(TestServer.inTransaction(null, () -> {
				UniqueBundle bundle = new UniqueBundle();
				bundle.setBusinessUnit(businessUnit);
				return scanService.createUniqueBundle(bundle).getPrimaryID();
			}));
		}
		return codes;
	}
}
