/*
 * Checks the DAO for links between user groups and access rights lists against rows in
 * USERGROUPACCESSRIGHTSLIST. Load must read the stored user and timestamp, and store must renew
 * the timestamp of the link it is given. Store and remove must touch only the row for that group
 * and list. stampOf reads a link's timestamp directly, and a timestamp later than the inserted one
 * shows that store wrote the row.
 */
package obvatia.dal.applicationaccess;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.AccessRightsList;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.applicationaccess.UserGroupAccessRightsList;
import obvatia.dal.Transaction;

/**
 * The link of a user group to an access rights list: loaded for its group, and stored again or
 * removed alone among the other links of its group.
 */
class PDUserGroupAccessRightsListTest {

	private static IPDUserGroupAccessRightsList pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDUserGroupAccessRightsList.class);
	}

	/** The timestamp of the group's link to the list, null without one. */
	private static Timestamp stampOf(long group, long list) throws Exception {
		return TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection()
					.prepareStatement("select TIMESTAMP from USERGROUPACCESSRIGHTSLIST where USERGROUP_ID = ? and ACCESSRIGHTSLIST_ID = ?")) {
				stmt.setLong(1, group);
				stmt.setLong(2, list);
				try (ResultSet rs = stmt.executeQuery()) {
					return rs.next() ? rs.getTimestamp(1) : null;
				}
			}
		});
	}

	@Test
	void aLinkIsLoadedWithItsUserAndTimestampAndStoredAgain() throws Exception {
		long group = NEXT.incrementAndGet();
		long list = NEXT.incrementAndGet();
		Timestamp stamp = Timestamp.valueOf("2020-01-02 03:04:05");
		sql("insert into USERGROUPACCESSRIGHTSLIST (USERGROUP_ID, ACCESSRIGHTSLIST_ID, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?)", group, list, 33L,
				stamp);

		// Only the ID is set before loading, and it holds the group's ID; the test expects load to
		// find the group's single link from that alone.
		UserGroupAccessRightsList link = new UserGroupAccessRightsList();
		link.setID(group);
		TestServer.inTransaction(null, () -> {
			pd.load(link);
			return null;
		});
		assertEquals(33L, link.getSystemUserID());
		assertEquals(stamp, link.getTimestamp());

		// Store is given the group and the list of the row it must update.
		link.setUserGroup(new UserGroup(group));
		link.setArl(new AccessRightsList(list));
		TestServer.inTransaction(null, () -> {
			pd.store(link);
			return null;
		});
		// The inserted timestamp lies in the past, so any timestamp that store writes at run time
		// comes after it.
		assertTrue(stampOf(group, list).after(stamp));
	}

	@Test
	void oneLinkOfAGroupIsStoredAndRemovedAlone() throws Exception {
		long group = NEXT.incrementAndGet();
		long list = NEXT.incrementAndGet();
		long otherList = NEXT.incrementAndGet();
		Timestamp stamp = Timestamp.valueOf("2020-01-02 03:04:05");
		// Two links of one group share the same old timestamp, so a change to either one shows in
		// its own stampOf.
		for (long l : new long[] { list, otherList }) {
			sql("insert into USERGROUPACCESSRIGHTSLIST (USERGROUP_ID, ACCESSRIGHTSLIST_ID, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?)", group, l, 33L, stamp);
		}

		UserGroupAccessRightsList link = new UserGroupAccessRightsList();
		link.setUserGroup(new UserGroup(group));
		link.setArl(new AccessRightsList(list));
		TestServer.inTransaction(null, () -> {
			pd.store(link);
			return null;
		});
		assertTrue(stampOf(group, list).after(stamp));
		// The other list's link must keep the inserted timestamp exactly, which shows that store
		// matched both group and list, not the group alone.
		assertEquals(stamp, stampOf(group, otherList));

		TestServer.inTransaction(null, () -> {
			pd.remove(link);
			return null;
		});
		// stampOf gives null once the row is gone, while the other link still reads the old
		// timestamp.
		assertNull(stampOf(group, list));
		assertEquals(stamp, stampOf(group, otherList));
	}
}
