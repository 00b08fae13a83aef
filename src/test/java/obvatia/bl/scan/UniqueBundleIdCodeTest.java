package obvatia.bl.scan;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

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
		TestServer.start();
		sql("insert into STATUS (STATUS_ID, STATUSTYPE, CODE) select ?, 'BN', '10' from DUAL where not exists"
				+ " (select 1 from STATUS where STATUSTYPE = 'BN' and CODE = '10')", NEXT.incrementAndGet());
		Main.getBean(ServerMgr.class).loadAppServerCache();
		long businessUnitID = NEXT.incrementAndGet();
		sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE) values (?, ?)", businessUnitID, "B" + businessUnitID % 10_000_000L);
		sql("insert into UNIQUEIDCONFIGURATION (UNIQUEIDCONFIGURATION_ID, BUSINESSUNIT_ID, IDTYPE, IDLENGTH, MINIMUMRANGE, MAXIMUMRANGE)"
				+ " values (?, ?, 2, 7, '7300000', '7399999')", NEXT.incrementAndGet(), businessUnitID);
		sql("insert into UNIQUEITEM (UNIQUEITEM_ID, BUSINESSUNIT_ID, PRIMARYID) values (?, ?, '7300040')", NEXT.incrementAndGet(), businessUnitID);

		BusinessUnit businessUnit = new BusinessUnit(businessUnitID);
		businessUnit.setCode("B" + businessUnitID % 10_000_000L);
		ScanService scanService = Main.getBean(ScanService.class);
		String first = TestServer.inTransaction(null, () -> {
			UniqueBundle bundle = new UniqueBundle();
			bundle.setBusinessUnit(businessUnit);
			return scanService.createUniqueBundle(bundle).getPrimaryID();
		});
		String second = TestServer.inTransaction(null, () -> {
			UniqueBundle bundle = new UniqueBundle();
			bundle.setBusinessUnit(businessUnit);
			return scanService.createUniqueBundle(bundle).getPrimaryID();
		});

		assertEquals("7300000", first);
		assertEquals("7300001", second);
	}

	@Test
	void codesLongerThanTheRangeAreNumberedOnToo() throws Exception {
		TestServer.start();
		sql("insert into STATUS (STATUS_ID, STATUSTYPE, CODE) select ?, 'BN', '10' from DUAL where not exists"
				+ " (select 1 from STATUS where STATUSTYPE = 'BN' and CODE = '10')", NEXT.incrementAndGet());
		Main.getBean(ServerMgr.class).loadAppServerCache();
		long businessUnitID = NEXT.incrementAndGet();
		sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE) values (?, ?)", businessUnitID, "B" + businessUnitID % 10_000_000L);
		sql("insert into UNIQUEIDCONFIGURATION (UNIQUEIDCONFIGURATION_ID, BUSINESSUNIT_ID, IDTYPE, IDLENGTH, MINIMUMRANGE, MAXIMUMRANGE)"
				+ " values (?, ?, 2, 9, '7400000', '7499999')", NEXT.incrementAndGet(), businessUnitID);

		BusinessUnit businessUnit = new BusinessUnit(businessUnitID);
		businessUnit.setCode("B" + businessUnitID % 10_000_000L);
		ScanService scanService = Main.getBean(ScanService.class);
		String first = TestServer.inTransaction(null, () -> {
			UniqueBundle bundle = new UniqueBundle();
			bundle.setBusinessUnit(businessUnit);
			return scanService.createUniqueBundle(bundle).getPrimaryID();
		});
		String second = TestServer.inTransaction(null, () -> {
			UniqueBundle bundle = new UniqueBundle();
			bundle.setBusinessUnit(businessUnit);
			return scanService.createUniqueBundle(bundle).getPrimaryID();
		});

		assertEquals("007400000", first);
		assertEquals("007400001", second);
	}
}
