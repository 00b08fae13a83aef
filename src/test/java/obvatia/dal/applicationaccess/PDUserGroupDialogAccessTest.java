/*
 * Checks loadAll of the user-group dialog access bean, with and without adding missing dialogs.
 * start inserts a DIALOGS row for each DialogEnum code only when that code is absent, so runs
 * against the same database do not duplicate dialogs. access flattens the result into a sorted map
 * from dialog code to the profile, a slash, and the add, modify and delete button values, so a
 * whole result compares in one assertion.
 */
package obvatia.dal.applicationaccess;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.DialogEnum;
import obvatia.bl.applicationaccess.UserGroupDialogAccess;

/**
 * The dialog access of a user group: its stored access as it is, and a stored row of no access
 * for each dialog with access per group that it lacks.
 */
class PDUserGroupDialogAccessTest {

	private static IPDUserGroupDialogAccess pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDUserGroupDialogAccess.class);
		for (DialogEnum dialog : DialogEnum.values()) {
			sql("insert into DIALOGS (DIALOG_ID, CODE) select ?, ? from DUAL where not exists (select 1 from DIALOGS where CODE = ?)",
					NEXT.incrementAndGet(), dialog.getCode(), dialog.getCode());
		}
	}

	private static Map<String, String> access(long group, boolean addMissingDialogs) throws Exception {
		ArrayList<UserGroupDialogAccess> all = TestServer.inTransaction(null, () -> pd.loadAll(group, addMissingDialogs));
		Map<String, String> byCode = new TreeMap<>();
		for (UserGroupDialogAccess access : all) {
			byCode.put(access.getDialog().getCode(),
					access.getProfile() + "/" + access.getButtonAdd() + access.getButtonModify() + access.getButtonDelete());
		}
		return byCode;
	}

	@Test
	void aGroupGetsNoAccessToEachDialogItLacksAndKeepsItsOwn() throws Exception {
		long group = NEXT.incrementAndGet();
		sql("insert into USERGROUPDIALOGACCESS (USERGROUP_ID, DIALOG_ID, PROFILE, BUTTONADD, BUTTONMODIFY, BUTTONDELETE)"
				+ " select ?, DIALOG_ID, 2, 1, 1, 0 from DIALOGS where CODE = ?", group, DialogEnum.DASHBOARD.getCode());
		// Without adding, only the stored row comes back, unchanged.
		assertEquals(Map.of("Dashboard", "2/110"), access(group, false));

		Map<String, String> expected = Map.of("Dashboard", "2/110", "ExtendedWearerSearch", "0/000", "ClientSwitchboard", "0/000",
				"DepartmentSwitchboard", "0/000");
		// With adding, each other dialog appears with profile 0 and no buttons.
		assertEquals(expected, access(group, true));
		// The later load without adding returns the same map, so the added rows were stored and
		// not only returned.
		assertEquals(expected, access(group, false));
	}
}
