/*
 * Checks that IPDLTXSortingStationLocation.getAllSortingStationLocationsForDeviceScanInfo lists a
 * location of a sort session even when the location has no contents. The customer, session and
 * location rows are inserted with sql before the lookup transaction, and the result is read as
 * DTOSortDeviceInfo.
 */
package obvatia.dal.pwb;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.pwb.DTOSortDeviceInfo;

/**
 * Locations of a sort session for the sorting device: a location with no contents yet is listed too.
 */
class PDLTXSortingStationLocationTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void anEmptyLocationOfTheSessionIsListed() throws Exception {
		// One ID serves as the customer, session and location key, since each lives in its own
		// table.
		long session = id();
		sql("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER) values (?, ?)", session, session);
		sql("insert into LTXSORTSESSION (LTXSORTSESSION_ID, CUSTOMER_ID) values (?, ?)", session, session);
		sql("insert into LTXSORTSESSIONLOCATION (LTXSORTSESSIONLOCATION_ID, LTXSORTSESSION_ID, ROWCODE) values (?, ?, 'A')", session, session);

		List<?> list = TestServer.inTransaction(null, () -> Main.getBean(IPDLTXSortingStationLocation.class).getAllSortingStationLocationsForDeviceScanInfo(session));
		assertEquals(1, list.size());
		// The list is typed List<?>, so the element is cast to DTOSortDeviceInfo to read the row
		// code A set on the location.
		assertEquals("A", ((DTOSortDeviceInfo) list.get(0)).getRowCode());
	}
}
