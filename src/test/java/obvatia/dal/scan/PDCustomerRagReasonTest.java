/*
 * Inserts two rag reason links of one customer by SQL, then reads and stores one through the
 * persistence bean and checks that both links still exist, all in one transaction.
 */
package obvatia.dal.scan;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Customer;
import obvatia.bl.scan.CustomerRagReason;
import obvatia.bl.scan.RagReason;

/**
 * One rag reason link of a customer with several is read and stored by its reason, leaving the
 * others as they are.
 */
class PDCustomerRagReasonTest {

	@Test
	void oneLinkOfSeveralIsLoadedAndStoredByItsReason() throws Exception {
		TestServer.inTransaction(null, () -> {
			long customer = id(), first = id(), second = first + 1;
			// The system user ids 4 and 5 tell the rows apart: loadInfo on the link with the
			// second reason must read 5.
			execute("insert into CUSTOMERRAGREASON (CUSTOMER_ID, RAGREASON_ID, SYSTEMUSER_ID) values (?, ?, 4)", customer, first);
			execute("insert into CUSTOMERRAGREASON (CUSTOMER_ID, RAGREASON_ID, SYSTEMUSER_ID) values (?, ?, 5)", customer, second);
			// The constructor takes the customer id; the customer and the reason are then set as
			// objects.
			CustomerRagReason link = new CustomerRagReason(customer);
			link.setCustomer(new Customer(customer));
			link.setRagReason(new RagReason(second));
			IPDCustomerRagReason pd = Main.getBean(IPDCustomerRagReason.class);
			pd.loadInfo(link);
			assertEquals(5, link.getSystemUserID());
			// After store, both reasons must still be linked to the customer.
			pd.store(link);
			assertTrue(pd.isCustomerRagReasonForCustomer(customer, first));
			assertTrue(pd.isCustomerRagReasonForCustomer(customer, second));
			return null;
		});
	}
}
