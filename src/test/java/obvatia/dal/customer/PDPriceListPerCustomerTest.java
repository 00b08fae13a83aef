/*
 * Checks that moving a master account's price list to a new priority leaves a customer's copy at
 * its old priority when that customer already holds its own prices at the new one. Rows are seeded
 * with plain SQL inside a TestServer transaction, the bean's updatePriceListOfMA gets the old and
 * new list of the master, and the customer's row is read back on the same connection.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.dal.Transaction;
import obvatia.util.ABSResourceBundle;

/**
 * A price list of a master account changed for the customers of the account.
 */
class PDPriceListPerCustomerTest {

	private static IPDPriceListPerCustomer pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDPriceListPerCustomer.class);
	}

	/**
	 * Builds a price list of price type 1 for the given customer, general price list and priority;
	 * old and new list of the master differ only in priority.
	 */
	private static PriceListPerCustomer list(long customer, long general, int priority) {
		PriceListPerCustomer pl = new PriceListPerCustomer();
		pl.setCustomer(new Customer(customer));
		pl.setPriceType(1);
		pl.setGeneralPriceList(new GeneralPriceList(general));
		pl.setPriority(priority);
		return pl;
	}

	@Test
	void aCustomerWhoseOwnPricesHoldTheNewPriorityKeepsItsList() throws Exception {
		TestServer.inTransaction(null, () -> {
			long master = id(), customer = id(), general = id(), kept = id();
			// The master's MASTERACCOUNT_ID is its own ID and the customer's is the master's, so
			// both belong to one account.
			execute("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, NAME, MASTERACCOUNT_ID) values (?, ?, 'Master', ?)", master, master, master);
			execute("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, NAME, MASTERACCOUNT_ID) values (?, ?, 'Customer', ?)", customer, customer, master);
			String plpc = "insert into PRICELISTPERCUSTOMER (PRICELISTPERCUSTOMER_ID, CUSTOMER_ID, PRICETYPE, GENERALPRICELIST_ID, PRIORITY) values (?, ?, 1, ?, ?)";
			execute(plpc, kept, customer, general, 1);
			// This row, without a general price list, occupies priority 2, the priority the
			// master's list is moved to.
			execute(plpc, id(), customer, null, 2);
			// Old list at priority 1, new list at priority 2, with English server messages.
			pd.updatePriceListOfMA(ABSResourceBundle.getBundle("ServerMessages_Res", Locale.ENGLISH), null, null, list(master, general, 1),
					list(master, general, 2));
			// Read through Transaction.getConnection() inside the same callback, so the rows this
			// transaction wrote are visible.
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select PRIORITY from PRICELISTPERCUSTOMER where PRICELISTPERCUSTOMER_ID = ?")) {
				stmt.setLong(1, kept);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					// Priority 1 shows the kept row was not moved to 2.
					assertEquals(1, rs.getInt(1));
				}
			}
			return null;
		});
	}
}
