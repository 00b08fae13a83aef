/*
 * Inserts two reason code links of one customer and stores one of them through the bean. It then
 * checks that the other link still exists and that the stored one is still a single row.
 * Everything runs in one transaction.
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
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.scan.CustomerReason;

/**
 * Storing one reason code link of a customer leaves the customer's other links as they are.
 */
class PDCustomerReasonCodeTest {

	@Test
	void storingOneLinkKeepsTheOthers() throws Exception {
		TestServer.inTransaction(null, () -> {
			long customer = id(), first = id(), second = id();
			execute("insert into CUSTOMERREASONCODE (CUSTOMER_ID, REASONCODE_ID) values (?, ?)", customer, first);
			execute("insert into CUSTOMERREASONCODE (CUSTOMER_ID, REASONCODE_ID) values (?, ?)", customer, second);
			CustomerReason link = new CustomerReason();
			link.setCustomer(new Customer(customer));
			// store is given only the first link.
			link.setReasonCode(new ReasonCode(first));
			IPDCustomerReasonCode pd = Main.getBean(IPDCustomerReasonCode.class);
			pd.store(link);
			// The second link, not passed to store, must survive.
			assertTrue(pd.isCustomerReasonForCustomer(customer, second));
			// The no-op update counts the rows matching the first link; 1 means the row was kept
			// once, not dropped or doubled.
			assertEquals(1, execute("update CUSTOMERREASONCODE set SYSTEMUSER_ID = SYSTEMUSER_ID where CUSTOMER_ID = ? and REASONCODE_ID = ?", customer, first));
			return null;
		});
	}
}
