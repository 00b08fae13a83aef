/*
 * Checks that getCollection, given a criteria condition on CONTACT_ID, returns the attachments of
 * that contact and none of another contact's.
 */
package obvatia.dal.contact;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.contact.ContactAttachment;
import obvatia.util.SelectionCriteria;

/**
 * The attachments of contacts, selected by criteria.
 */
class PDContactAttachmentTest {

	private static IPDContactAttachment pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDContactAttachment.class);
	}

	private static void attachment(long contact, int number, String name) throws Exception {
		// The name's bytes serve as the attachment content, so each row has content without a
		// file.
		sql("insert into CONTACTATTACHMENT (CONTACTATTACHMENT_ID, CONTACT_ID, ATTACHMENTNUMBER, ATTACHMENTNAME, ATTACHMENT) values (?, ?, ?, ?, ?)",
				NEXT.incrementAndGet(), contact, number, name, name.getBytes());
	}

	@Test
	void theCriteriaSelectTheAttachmentsOfAContact() throws Exception {
		long contact = NEXT.incrementAndGet();
		long other = NEXT.incrementAndGet();
		attachment(contact, 1, "offer.pdf");
		attachment(contact, 2, "map.png");
		attachment(other, 1, "other.txt");

		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("CONTACT_ID", 1, contact, 9);
		// A TreeSet makes the comparison ignore the order in which rows come back.
		Set<String> names = new TreeSet<>();
		TestServer.inTransaction(null, () -> {
			for (ContactAttachment attachment : pd.getCollection(sc)) {
				names.add(attachment.getAttachmentName());
			}
			return null;
		});
		// The other contact's attachment must not appear, although its number 1 is the same as
		// offer.pdf's.
		assertEquals(Set.of("map.png", "offer.pdf"), names);
	}
}
