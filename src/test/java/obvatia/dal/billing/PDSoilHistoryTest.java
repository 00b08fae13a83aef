/*
 * Inserts one soil history row through plain SQL, leaving out the bag tag, and reads it back
 * through the soil history persistence bean. The lookup key is built from the same customer,
 * product, size, business unit, receiving day and distribution point as the row. The check passes
 * only if the stored row's ID and soil quantity come back.
 */
package obvatia.dal.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.SoilHistory;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * The soil history of a customer's product received on a day: the record of the same keys is
 * found, also when it has no bag tag.
 */
class PDSoilHistoryTest {

	@Test
	void theRecordWithoutABagTagIsFound() throws Exception {
		TestServer.start();
		// A high base plus the shared counter gives a number that is unique within the run. The
		// same number serves as both the row ID and the customer link, so the key can match only
		// this row.
		long id = 7_400_000_000L + PDSystemSettingTest.NEXT.incrementAndGet();
		Date received = Date.valueOf("2026-04-14");
		// The column list has no bag tag column, so the row is stored without one. The soil
		// quantity of 7 is the value the last assertion expects.
		PDSystemSettingTest.sql("insert into SOILHISTORY (SOILHISTORY_ID, CUSTOMER_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, PROCESSBUSINESSUNIT_ID,"
				+ " RECEIVINGDATE, DISTRIBUTIONPOINT_LINK_ID, QUANTITYABUSED, QUANTITYSOIL) values (?, ?, 2, 3, 4, ?, 5, 1, 7)", id, id, received);

		SoilHistory key = new SoilHistory();
		key.setCustomerLink(new CustomerLink(id));
		key.setProductLink(new ProductLink(2));
		key.setSizeDefinitionLink(new SizeDefinitionLink(3));
		key.setProcessBusinessUnit(new BusinessUnit(4));
		key.setReceivingDate(received);
		key.setDistributionPoint(new DistributionPoint(5));
		// The lookup runs in a transaction with no session. The key carries only link objects
		// built from bare IDs.
		SoilHistory found = TestServer.inTransaction(null, () -> Main.getBean(IPDSoilHistory.class).getUnique(key, false));
		assertEquals(id, found.getID());
		assertEquals(7, found.getQuantitySoil());
	}
}
