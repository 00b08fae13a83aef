/*
 * Checks that the collection of wearer employment links reads a row inserted straight into
 * WEAREREMPLOYMENT_LINK and maps its ID and system user.
 */
package obvatia.dal.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.garment.WearerEmploymentLink;
import obvatia.dal.applicationaccess.PDSystemSettingTest;
import obvatia.util.SelectionCriteria;

/**
 * The links of wearer employments: the collection reads them from WEAREREMPLOYMENT_LINK.
 */
class PDWearerEmploymentLinkTest {

	/**
	 * Bean under test, looked up once after the test server has started.
	 */
	private static IPDWearerEmploymentLink pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDWearerEmploymentLink.class);
	}

	@Test
	void theCollectionListsTheLinksWithTheirSystemUser() throws Exception {
		// Takes a fresh ID from the shared counter; the employment and distribution-point IDs are
		// simply id+1 and id+2.
		long id = 7_400_000_000L + PDSystemSettingTest.NEXT.incrementAndGet();
		PDSystemSettingTest.sql("insert into WEAREREMPLOYMENT_LINK (WEAREREMPLOYMENT_LINK_ID, WEAREREMPLOYMENT_ID, DISTRIBUTIONPOINT_LINK_ID,"
				+ " WEARERNAME, WEARERNUMBER, SYSTEMUSER_ID) values (?, ?, ?, ?, ?, ?)", id, id + 1, id + 2, "Link wearer", 12L, 77L);
		SelectionCriteria sc = new SelectionCriteria();
		// Filtering on the inserted ID keeps rows from other tests out of the count.
		sc.addCondition("WEAREREMPLOYMENT_LINK_ID", 1, Long.valueOf(id), 9);
		ArrayList<?> links = TestServer.inTransaction(null, () -> pd.getCollection(sc));
		assertEquals(1, links.size());
		WearerEmploymentLink link = (WearerEmploymentLink) links.get(0);
		assertEquals(id, link.getID());
		// The SYSTEMUSER_ID of 77 written by the insert must come back through getSystemUserID.
		assertEquals(77L, link.getSystemUserID());
	}
}
