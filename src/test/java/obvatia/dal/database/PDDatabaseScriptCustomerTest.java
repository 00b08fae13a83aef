/*
 * Checks that storing an existing link of a database script to a customer rewrites its timestamp.
 * The row is inserted with a past timestamp outside TestServer.inTransaction, stored through the
 * bean in one transaction, and read back in another.
 */
package obvatia.dal.database;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Customer;
import obvatia.bl.database.DatabaseScriptCustomer;
import obvatia.dal.Transaction;

/**
 * The link of a database script to a customer, stored again.
 */
class PDDatabaseScriptCustomerTest {

	private static IPDDatabaseScriptCustomer pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDDatabaseScriptCustomer.class);
	}

	@Test
	void aLinkIsStoredAgain() throws Exception {
		// Script and customer IDs come from NEXT and are not inserted as rows of their own.
		long script = NEXT.incrementAndGet();
		long customer = NEXT.incrementAndGet();
		Timestamp stamp = Timestamp.valueOf("2019-02-03 04:05:06");
		// The timestamp lies in the past, so a timestamp set by store is later.
		sql("insert into DATABASESCRIPTCUSTOMER (DATABASESCRIPT_ID, CUSTOMER_ID, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?)", script, customer, 1L, stamp);

		// Only script and customer are set; the read-back query keys on these two.
		DatabaseScriptCustomer link = new DatabaseScriptCustomer(script);
		link.setCustomer(new Customer(customer));
		TestServer.inTransaction(null, () -> {
			pd.store(link);
			return null;
		});
		Timestamp stored = TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection()
					.prepareStatement("select TIMESTAMP from DATABASESCRIPTCUSTOMER where DATABASESCRIPT_ID = ? and CUSTOMER_ID = ?")) {
				stmt.setLong(1, script);
				stmt.setLong(2, customer);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					return rs.getTimestamp(1);
				}
			}
		});
		// A later timestamp shows that store wrote the row again.
		assertTrue(stored.after(stamp));
	}
}
