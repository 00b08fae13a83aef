/*
 * Checks the persistence bean for user access-rights lists against rows written straight into the
 * tables. The helpers insert dialogs, lists, per-field rights with an optional successor, and
 * users linked to lists. Each helper takes a fresh key from the shared counter NEXT, so tests
 * sharing one database do not collide. listsOf reads a user's links back in key order.
 * TestServer.start must run before pd is fetched, and every bean call here runs inside
 * TestServer.inTransaction.
 */
package obvatia.dal.applicationaccess;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.AccessRightsList;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.UserAccessRightsList;
import obvatia.dal.Transaction;

/**
 * The access rights of a user in a dialog (the add, modify and delete buttons and the right on
 * each field, which a successor field shares), and the lists of a user group handed to each of
 * its users in place of their lists for the same dialog.
 */
class PDUserAccessRightsListTest {

	/**
	 * Bean under test, fetched once after the test server starts and shared by both tests.
	 */
	private static IPDUserAccessRightsList pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDUserAccessRightsList.class);
	}

	private static long dialog() throws Exception {
		// The dialog code is DLG followed by its key, which is how the tests later name the dialog
		// to getAccessRights.
		long id = NEXT.incrementAndGet();
		sql("insert into DIALOGS (DIALOG_ID, CODE) values (?, ?)", id, "DLG" + id);
		return id;
	}

	private static long list(long dialog, String add, String modify, String delete) throws Exception {
		long id = NEXT.incrementAndGet();
		sql("insert into ACCESSRIGHTSLIST (ACCESSRIGHTSLIST_ID, DIALOG_ID, ADDRIGHT, MODIFYRIGHT, DELETERIGHT) values (?, ?, ?, ?, ?)", id, dialog, add,
				modify, delete);
		return id;
	}

	/**
	 * Inserts a field of the dialog and its right in the list. When a successor name is given, a
	 * relation row ties it to the field, and the test expects the successor to carry the same
	 * right.
	 */
	private static void field(long dialog, long list, String field, int right, String successor) throws Exception {
		long id = NEXT.incrementAndGet();
		sql("insert into FIELDSPERDIALOG (FIELDSPERDIALOG_ID, DIALOG_ID, FIELD) values (?, ?, ?)", id, dialog, field);
		sql("insert into ACCESSRIGHTFIELDLISTS (FIELDSPERDIALOG_ID, ACCESSRIGHTSLIST_ID, ACCESSRIGHT) values (?, ?, ?)", id, list, right);
		if (successor != null) {
			sql("insert into FIELDSRELATIONS (FIELDSPERDIALOG_ID, FIELD_SUCCESSOR) values (?, ?)", id, successor);
		}
	}

	/**
	 * With no lists given, the user gets no links, as newMember shows in the group test.
	 */
	private static long user(long group, long... lists) throws Exception {
		long id = NEXT.incrementAndGet();
		sql("insert into SYSTEMUSER (SYSTEMUSER_ID, USERNAME, USERGROUP_ID) values (?, ?, ?)", id, "U" + id, group);
		for (long list : lists) {
			sql("insert into USERACCESSRIGHTSLIST (USER_ID, ACCESSRIGHTSLIST_ID) values (?, ?)", id, list);
		}
		return id;
	}

	/**
	 * Ordering by key gives a stable list to compare with List.of. Keys grow in the order the
	 * helpers created the lists, so creation order decides the expected order.
	 */
	private static List<Long> listsOf(long user) throws Exception {
		return TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection()
					.prepareStatement("select ACCESSRIGHTSLIST_ID from USERACCESSRIGHTSLIST where USER_ID = ? order by 1")) {
				stmt.setLong(1, user);
				List<Long> ids = new ArrayList<>();
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						ids.add(rs.getLong(1));
					}
				}
				return ids;
			}
		});
	}

	/**
	 * Builds the one-item list that the group store and delete calls take. Only the list key and
	 * its dialog are set, and that is all these calls are shown to need here.
	 */
	private static ArrayList<UserAccessRightsList> groupItem(long dialog, long list) {
		AccessRightsList arl = new AccessRightsList(list);
		arl.setDialog(new Dialogs(dialog));
		UserAccessRightsList item = new UserAccessRightsList();
		item.setArl(arl);
		ArrayList<UserAccessRightsList> items = new ArrayList<>();
		items.add(item);
		return items;
	}

	@Test
	void aUserHasTheButtonsAndFieldRightsOfHisListForTheDialog() throws Exception {
		long dialog = dialog();
		// Add is Y, modify N and delete null. The expected map shows Y read as 0, and both N and
		// null read as 1.
		long list = list(dialog, "Y", "N", null);
		// PRICEDATE exists only as a successor, so its expected right of 2 comes from PRICE.
		field(dialog, list, "PRICE", 2, "PRICEDATE");
		field(dialog, list, "NOTE", 1, null);
		long user = user(-1, list);

		Map<String, Integer> rights = TestServer.inTransaction(null, () -> pd.getAccessRights(user, "DLG" + dialog));
		assertEquals(Map.of("ADD", 0, "MODIFY", 1, "DELETE", 1, "PRICE", 2, "PRICEDATE", 2, "NOTE", 1), rights);
		// A dialog for which the user has no list gives null, not an empty map.
		assertNull(TestServer.inTransaction(null, () -> pd.getAccessRights(user, "DLG" + dialog())));
	}

	@Test
	void theGroupsListReplacesTheListsOfItsUsersForTheSameDialogOnly() throws Exception {
		long group = NEXT.incrementAndGet();
		long dialog = dialog();
		long otherDialog = dialog();
		long old = list(dialog, "N", "N", "N");
		long other = list(otherDialog, "Y", "Y", "Y");
		long granted = list(dialog, "Y", "Y", "N");
		// member starts with a list for each dialog, newMember with none, and outsider shares the
		// old list but sits in another group.
		long member = user(group, old, other);
		long newMember = user(group);
		long outsider = user(NEXT.incrementAndGet(), old);

		TestServer.inTransaction(null, () -> {
			pd.storeRecordsFromUserGroup(group, groupItem(dialog, granted));
			return null;
		});
		// old is replaced by granted because both belong to dialog, while other, which belongs to
		// otherDialog, stays. other sorts before granted because it was created first.
		assertEquals(List.of(other, granted), listsOf(member));
		assertEquals(List.of(granted), listsOf(newMember));
		assertEquals(List.of(old), listsOf(outsider));

		TestServer.inTransaction(null, () -> {
			pd.deleteRecordsFromUserGroup(group, groupItem(dialog, granted));
			return null;
		});
		// Deleting removes granted from every group member: member keeps only other, newMember has
		// nothing, and old is not put back.
		assertEquals(List.of(other), listsOf(member));
		assertEquals(List.of(), listsOf(newMember));
		assertEquals(List.of(old), listsOf(outsider));
	}
}
