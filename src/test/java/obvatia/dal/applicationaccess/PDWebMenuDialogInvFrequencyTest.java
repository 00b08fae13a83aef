/*
 * Checks loadAll of the web menu dialog invoice-frequency bean against one link row inserted
 * directly. Unlike the other beans in these files, this one is looked up by its class rather than
 * by an interface.
 */
package obvatia.dal.applicationaccess;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.WebMenuDialogInvFrequency;

/**
 * The invoice frequencies of a web menu dialog, read with the user that wrote each link.
 */
class PDWebMenuDialogInvFrequencyTest {

	private static PDWebMenuDialogInvFrequency pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(PDWebMenuDialogInvFrequency.class);
	}

	@Test
	void theLinksOfADialogAreReadWithTheirUser() throws Exception {
		long dialog = NEXT.incrementAndGet();
		long frequency = NEXT.incrementAndGet();
		// SYSTEMUSER holds 55, which loadAll must return as the system user id of the link.
		sql("insert into WEBMENUDIALOGINVFREQUENCY (WEBMENUDIALOG_ID, INVOICEFREQUENCY_ID, SYSTEMUSER) values (?, ?, ?)", dialog, frequency, 55L);

		List<WebMenuDialogInvFrequency> links = TestServer.inTransaction(null, () -> pd.loadAll(dialog));
		assertEquals(1, links.size());
		assertEquals(frequency, links.get(0).getInvoiceFrequency().getID());
		assertEquals(55L, links.get(0).getSystemUserID());
	}
}
