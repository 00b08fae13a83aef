/*
 * Checks that a database script run keeps its customer, invoice and status message when it is
 * loaded by ID and stored again after a change. The run is created in one transaction, loaded,
 * given a comment and stored in a second, and its columns read in a third, so each step sees the
 * earlier ones only through the database.
 */
package obvatia.dal.database;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.database.DatabaseScript;
import obvatia.bl.database.DatabaseScriptExecution;
import obvatia.dal.Transaction;

/**
 * A run of a database script for an invoice of a customer: loaded by its ID and stored again, it
 * keeps its customer, invoice and status message.
 */
class PDDatabaseScriptExecutionTest {

	private static IPDDatabaseScriptExecution pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDDatabaseScriptExecution.class);
	}

	@Test
	void aRunLoadedAndStoredAgainKeepsItsCustomerInvoiceAndStatus() throws Exception {
		// Customer, invoice and script IDs come from NEXT and are not inserted as rows here.
		long customer = NEXT.incrementAndGet();
		long invoice = NEXT.incrementAndGet();
		DatabaseScriptExecution run = new DatabaseScriptExecution();
		run.setDatabaseScript(new DatabaseScript(NEXT.incrementAndGet()));
		run.setScript(new StringBuilder("select 1 from dual"));
		run.setCustomer(new Customer(customer));
		run.setInvoiceHeader(new InvoiceHeader(invoice));
		run.setStatusMessage("done");
		// create returns the new run's ID, used by both later steps.
		long id = TestServer.inTransaction(null, () -> pd.create(run));

		// A fresh object with only the ID, so its other fields come from loadInfo before store.
		DatabaseScriptExecution loaded = new DatabaseScriptExecution(id);
		TestServer.inTransaction(null, () -> {
			pd.loadInfo(loaded);
			// Only the comment changes; store must not clear the fields loadInfo filled.
			loaded.setComment("checked");
			pd.store(loaded);
			return null;
		});
		String stored = TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection()
					.prepareStatement("select CUSTOMER_ID || '/' || INVOICEHEADER_ID || '/' || STATUSMESSAGE from DATABASESCRIPTEXECUTION where DATABASESCRIPTEXECUTION_ID = ?")) {
				stmt.setLong(1, id);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					return rs.getString(1);
				}
			}
		});
		assertEquals(customer + "/" + invoice + "/done", stored);
	}
}
