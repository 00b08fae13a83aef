/*
 * Creates a message-broker transaction with status 1 and a multi-line message for a
 * counter-derived customer key. It then loads the transaction into a fresh object by its id and
 * requires exactly the same text.
 */
package obvatia.dal.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.GDITransaction;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * A transaction of the message broker is read back with its message content as it was stored.
 */
class PDGDITransactionTest {

	private static IPDGDITransaction pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDGDITransaction.class);
	}

	@Test
	void theMessageContentKeepsItsLineBreaks() throws Exception {
		// Mixes \n and \r\n line ends and ends with \n, so any change to line breaks or trailing
		// characters fails the comparison.
		String content = "HEADER;1\nLINE;2\r\nLINE;3\n";
		GDITransaction trans = new GDITransaction();
		trans.setCustomer(new Customer(7_200_000_000L + PDSystemSettingTest.NEXT.incrementAndGet()));
		trans.setStatus(new Status(1));
		trans.setGdMessageContent(content);
		TestServer.inTransaction(null, () -> pd.create(trans));
		// Holds only the id assigned on create, so the content comes from the database.
		GDITransaction loaded = new GDITransaction(trans.getID());
		TestServer.inTransaction(null, () -> {
			pd.load(loaded);
			return null;
		});
		assertEquals(content, loaded.getGdMessageContent());
	}
}
