/*
 * Checks the item-flag bean's reads and its removal of flags against rows written by plain SQL.
 * flag inserts one FLAG, one FLAGOPTIONS and one item-flag row sharing a nanoTime ID, with a start
 * date shifted from now by whole days. flags returns the IDs from loadAll in the bean's order.
 * Each test uses its own nanoTime item ID.
 */
package obvatia.dal.pwb;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.pwb.UniqueResidentialItemFlag;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dto.rere.REREFlagDTO;

/**
 * Flags of a resident's item: the active ones (started by today) by priority, the future ones only
 * in the full list, and a scan in a dialog removing the started flags that the dialog removes.
 */
class UniqueResidentialItemFlagTest {

	/**
	 * Milliseconds in a day, used to shift start dates: -1 gives yesterday, 2 the day after
	 * tomorrow.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * Code of the dialog row that the repair registration test looks up or inserts.
	 */
	private static final String RERE = "ResidentialRepairRegistration";

	private static IPDUniqueResidentialItemFlag pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDUniqueResidentialItemFlag.class);
	}

	/**
	 * The FLAG code is F plus the ID modulo 1_000_000_000, i.e. its last nine decimal digits.
	 * startInDays is promoted to long before the multiplication.
	 */
	private static long flag(long item, int priority, int startInDays, long dialog, String remove) throws Exception {
		long flag = System.nanoTime();
		sql("insert into FLAG (FLAG_ID, CODE, PRIORITY) values (?, ?, ?)", flag, "F" + flag % 1_000_000_000L, priority);
		sql("insert into FLAGOPTIONS (FLAGOPTIONS_ID, FLAG_ID, DIALOG_ID, REMOVE) values (?, ?, ?, ?)", flag, flag, dialog, remove);
		sql("insert into UNIQUERESIDENTIALITEMFLAG (UNIQUERESIDENTIALITEM_ID, FLAG_ID, STARTDATE) values (?, ?, ?)", item, flag,
				new Date(System.currentTimeMillis() + startInDays * DAY));
		return flag;
	}

	/**
	 * justActive is passed straight to loadAll, and the returned order is kept for the order
	 * assertions.
	 */
	private static List<Long> flags(long item, boolean justActive) throws Exception {
		return TestServer.inTransaction(null, () -> pd.loadAll(item, justActive)).stream().map(UniqueResidentialItemFlag::getID)
				.collect(Collectors.toList());
	}

	@Test
	void activeFlagsComeByPriorityAndFutureOnesOnlyInTheFullList() throws Exception {
		long item = System.nanoTime();
		// low has priority 2 and started yesterday, high has priority 1 and started two days ago,
		// and future has priority 0 and starts tomorrow.
		long low = flag(item, 2, -1, 1, "N");
		long high = flag(item, 1, -2, 1, "N");
		long future = flag(item, 0, 1, 1, "N");

		// high before low shows the active list in ascending priority. future is absent because it
		// starts tomorrow.
		assertEquals(List.of(high, low), flags(item, true));
		assertEquals(3, flags(item, false).size());
		// The scan list puts future (priority 0) first, ahead of both active flags, in the same
		// priority order.
		assertEquals(List.of(future, high, low), TestServer.inTransaction(null, () -> pd.loadAllActiveAndNonActiveForUniqueItemResidentailScan(item))
				.stream().map(UniqueResidentialItemFlag::getID).collect(Collectors.toList()));
	}

	@Test
	void scanRemovesTheStartedFlagsThatItsDialogRemoves() throws Exception {
		long item = System.nanoTime();
		// The dialog ID is the item's last six digits; otherDialog is given dialog + 1.
		long dialog = item % 1_000_000L;
		long removed = flag(item, 1, -1, dialog, "Y");
		long kept = flag(item, 2, -1, dialog, "N");
		long notStarted = flag(item, 3, 2, dialog, "Y");
		long otherDialog = flag(item, 4, -1, dialog + 1, "Y");

		TestServer.inTransaction(null, () -> {
			// Today's date is passed as the cut-off for flags that have started.
			pd.removeFlags(item, new Date(System.currentTimeMillis()), dialog);
			return null;
		});
		// Only removed goes: kept has REMOVE N, notStarted starts in two days, and otherDialog
		// belongs to another dialog, so three remain.
		List<Long> left = flags(item, false);
		assertEquals(3, left.size());
		assertFalse(left.contains(removed));
		assertTrue(left.containsAll(List.of(kept, notStarted, otherDialog)));
	}

	@Test
	void repairRegistrationListsTheItemsFlagWhenNoAutomaticRepairFlagIsDefined() throws Exception {
		long item = System.nanoTime();
		long flag = flag(item, 1, -1, 0, "N");
		// The dialog row is inserted only when no row has that code yet, so repeated runs reuse
		// the existing row. The flag's options are then pointed at whichever row holds the code.
		sql("insert into DIALOGS (DIALOG_ID, CODE) select ?, ? from DUAL where not exists (select 1 from DIALOGS where CODE = ?)", item, RERE, RERE);
		sql("update FLAGOPTIONS set DIALOG_ID = (select DIALOG_ID from DIALOGS where CODE = ?) where FLAG_ID = ?", RERE, flag);
		// Plant, language and business unit with ID 1 feed a dummy session. Unlike the other
		// queries here, the RERE query runs under this session instead of null.
		Plant plant = new Plant(1);
		plant.setLanguage(new Language(1));
		BusinessUnit unit = new BusinessUnit(1);
		unit.setPlant(plant);
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(plant);
		session.setBusinessUnit(unit);
		session.getSysUserProfile().setLanguage(plant.getLanguage());

		assertEquals(List.of(flag), TestServer.inTransaction(session, () -> pd.getAllUniqueResidentialItemFlagsForRERE(item)).stream()
				.map(REREFlagDTO::getId).collect(Collectors.toList()));
	}
}
