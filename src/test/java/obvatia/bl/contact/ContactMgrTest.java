/*
 * Seeds two contact rows, the second linked to the first, and runs the contact manager's link
 * removal for the first id in one transaction. It then reads both rows back in a second
 * transaction and expects both rows to exist with no link.
 */
package obvatia.bl.contact;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dal.Transaction;

/**
 * Removing the links of a contact: the contacts linked to it and its own link are cleared, and the
 * contact itself stays.
 */
class ContactMgrTest {

	@Test
	void removingTheLinksKeepsTheContact() throws Exception {
		TestServer.start();
		// One id() draw serves both rows: id is the key and call number of the first contact, and
		// id + 1 is those of the contact that links to it.
		long id = id();
		sql("insert into CONTACT (CONTACT_ID, CALLNUMBER) values (?, ?)", id, id);
		sql("insert into CONTACT (CONTACT_ID, CALLNUMBER, LINKEDCONTACT_ID) values (?, ?, ?)", id + 1, id + 1, id);

		TestServer.inTransaction(null, () -> {
			Main.getBean(IContactMgr.class).removeAllLinkedContacts(id);
			return null;
		});

		// Each row is rendered as 'CONTACT_ID=LINKEDCONTACT_ID'. JDBC getString gives null for a
		// SQL NULL, so a cleared link reads as, for example, '500=null'. A deleted row would
		// shorten the list and fail the check.
		assertEquals(List.of(id + "=null", (id + 1) + "=null"), TestServer.inTransaction(null, () -> {
			List<String> rows = new ArrayList<>();
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select CONTACT_ID, LINKEDCONTACT_ID from CONTACT"
					+ " where CONTACT_ID in (?, ?) order by CONTACT_ID")) {
				stmt.setLong(1, id);
				stmt.setLong(2, id + 1);
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						rows.add(rs.getString(1) + "=" + rs.getString(2));
					}
				}
			}
			return rows;
		}));
	}
}
