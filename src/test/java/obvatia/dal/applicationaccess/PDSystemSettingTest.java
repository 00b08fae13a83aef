/*
 * Tests the plant-setting data access of IPDSystemSetting and supplies helpers that other test
 * classes import: NEXT and id for keys, execute and sql for plain SQL, and plant, group and
 * setting for fixture rows. sql runs each statement in its own transaction through execute, which
 * binds the values in order on the open transaction's connection. Each test makes its own plants
 * and, where visibility matters, its own setting groups. It then checks results through value or
 * through the names that visibleNames collects. value opens its own transaction, so it reads the
 * settings after the data-access call's transaction has ended.
 */
package obvatia.dal.applicationaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.SystemSetting;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.Session;
import obvatia.dal.Transaction;
import obvatia.exceptions.ServerArchipelException;

/**
 * The system settings of a plant: copying values only onto settings of the same type and limits,
 * creating a new plant's settings from another's (file locations at their factory default), the
 * settings a user may see, and storing a setting the plant does not have.
 */
public class PDSystemSettingTest {

	/**
	 * Starts at the clock's milliseconds modulo a million, times a thousand; for example,
	 * 123,456,000 when the milliseconds end in 123456. Every caller shares this counter.
	 */
	public static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() % 1_000_000L * 1000);

	private static IPDSystemSetting pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDSystemSetting.class);
	}

	/** A fresh id, unlikely to be taken by another test. */
	public static long id() {
		// Returns a random value from 1,000,000,000 up to, but not including, 9,000,000,000.
		return ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
	}

	/** Executes an update in the transaction already open, returning the number of rows changed. */
	public static int execute(String query, Object... values) throws Exception {
		// Needs an open transaction, because the statement is prepared on that transaction's
		// connection.
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(query)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters count from 1, so value i fills placeholder i + 1.
				stmt.setObject(i + 1, values[i]);
			}
			return stmt.executeUpdate();
		}
	}

	public static void sql(String query, Object... values) throws Exception {
		// The count of changed rows is discarded.
		TestServer.inTransaction(null, () -> execute(query, values));
	}

	public static long plant() throws Exception {
		// For example, NEXT at 123,456,001 gives plant 7,123,456,001 with code SS23456001.
		long id = 7_000_000_000L + NEXT.incrementAndGet();
		sql("insert into PLANT (PLANT_ID, CODE, NAME) values (?, ?, ?)", id, "SS" + id % 100_000_000L, "Plant " + id);
		return id;
	}

	public static String group(boolean absAccessOnly) throws Exception {
		String name = "Group " + NEXT.incrementAndGet();
		// The flag is stored as Y or N. A value of true makes the group one that only ABSADM sees,
		// as the visibility test checks.
		sql("insert into SETTINGGROUP (GROUPNAME, ABSACCESSONLY) values (?, ?)", name, absAccessOnly ? "Y" : "N");
		return name;
	}

	public static void setting(long plant, String name, String group, String type, String value, String factoryDefault, String minValue) throws Exception {
		// Each setting is active and not used as default. minValue is stored as given, null
		// included.
		sql("insert into SYSTEMSETTING (NAME, PLANT_ID, GROUPNAME, VALUE, TYPEOFVALUE, FACTORYDEFAULT, USEDASDEFAULT, MINVALUE, ACTIVE)"
				+ " values (?, ?, ?, ?, ?, ?, 'N', ?, 'Y')", name, plant, group, value, type, factoryDefault, minValue);
	}

	private static String value(long plant, String name) throws Exception {
		return TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select VALUE from SYSTEMSETTING where PLANT_ID = ? and NAME = ?")) {
				stmt.setLong(1, plant);
				stmt.setString(2, name);
				try (ResultSet rs = stmt.executeQuery()) {
					// Returns "(none)" for a missing row, so an assertion failure names the
					// absence instead of showing null.
					return rs.next() ? rs.getString(1) : "(none)";
				}
			}
		});
	}

	@Test
	void copyTakesValuesOnlyOntoSettingsOfTheSameTypeAndLimits() throws Exception {
		long source = plant();
		long destination = plant();
		setting(source, "SAME", "Misc", "I", "10", "0", null);
		setting(destination, "SAME", "Misc", "I", "1", "0", null);
		// OTHERMIN differs only in its minimum (1 against 2), and OTHERTYPE only in its type (S
		// against I). Both keep the destination's value.
		setting(source, "OTHERMIN", "Misc", "I", "20", "0", "1");
		setting(destination, "OTHERMIN", "Misc", "I", "2", "0", "2");
		setting(source, "OTHERTYPE", "Misc", "S", "x", "", null);
		setting(destination, "OTHERTYPE", "Misc", "I", "3", "0", null);
		setting(source, "EXPORTPATH", "File Locations", "S", "/source", "/default", null);
		setting(destination, "EXPORTPATH", "File Locations", "S", "/destination", "/default", null);

		TestServer.inTransaction(null, () -> {
			// With true, the File Locations setting keeps "/destination"; the second copy below,
			// with false, takes "/source".
			pd.copySystemSettings(source, destination, true);
			return null;
		});
		assertEquals("10", value(destination, "SAME"));
		assertEquals("2", value(destination, "OTHERMIN"));
		assertEquals("3", value(destination, "OTHERTYPE"));
		assertEquals("/destination", value(destination, "EXPORTPATH"));

		TestServer.inTransaction(null, () -> {
			pd.copySystemSettings(source, destination, false);
			return null;
		});
		assertEquals("/source", value(destination, "EXPORTPATH"));
	}

	@Test
	void aNewPlantGetsTheSettingsOfAnotherWithFileLocationsAtTheirFactoryDefault() throws Exception {
		long source = plant();
		long destination = plant();
		setting(source, "DAYS", "Misc", "I", "14", "7", null);
		setting(source, "EXPORTPATH", "File Locations", "S", "/source", "/default", null);

		TestServer.inTransaction(null, () -> {
			pd.insertSystemSettings(source, destination, true);
			return null;
		});
		// DAYS takes the source value 14, not its factory default of 7, while EXPORTPATH in the
		// File Locations group takes "/default".
		assertEquals("14", value(destination, "DAYS"));
		assertEquals("/default", value(destination, "EXPORTPATH"));
	}

	private static Set<String> visibleNames(String userName, long plant, String group, boolean otherPlants) throws Exception {
		// Each call gets a fresh user id and a session built from that user. Within a test, the
		// calls differ only in the user's name.
		SysUserProfile user = new SysUserProfile(NEXT.incrementAndGet());
		user.setName(userName);
		Set<String> names = new TreeSet<>();
		TestServer.inTransaction(new Session(user.getID(), user), () -> {
			for (SystemSetting ss : pd.getSystemSettingCollection(plant, group, null, otherPlants)) {
				// Entries read "NAME@plantId", and the TreeSet makes the comparison ignore order
				// and duplicates.
				names.add(ss.getName() + "@" + ss.getPlant().getID());
			}
			return null;
		});
		return names;
	}

	@Test
	void onlyTheAbsAdministratorSeesSettingsOfGroupsReservedToIt() throws Exception {
		long plant = plant();
		String open = group(false);
		String reserved = group(true);
		setting(plant, "OPEN", open, "I", "1", "1", null);
		setting(plant, "RESERVED", reserved, "I", "1", "1", null);

		assertEquals(Set.of("OPEN@" + plant), visibleNames("CLERK", plant, null, false));
		// The two calls differ only in the user's name, and only ABSADM also sees the reserved
		// group's setting.
		assertEquals(Set.of("OPEN@" + plant, "RESERVED@" + plant), visibleNames("ABSADM", plant, null, false));
	}

	@Test
	void excludingThePlantGivesTheSettingsOfEveryOtherPlant() throws Exception {
		long plant = plant();
		long other = plant();
		// The group is new, so only this test's two plants have settings in it, and other tests'
		// plants can't enter the expected sets.
		String open = group(false);
		setting(plant, "SHARED", open, "I", "1", "1", null);
		setting(other, "SHARED", open, "I", "2", "1", null);

		// With true the result is the other plant's SHARED; with false it is the plant's own.
		assertEquals(Set.of("SHARED@" + other), visibleNames("CLERK", plant, open, true));
		assertEquals(Set.of("SHARED@" + plant), visibleNames("CLERK", plant, open, false));
	}

	@Test
	void storingASettingThePlantDoesNotHaveFails() throws Exception {
		long plant = plant();
		SystemSetting missing = new SystemSetting();
		missing.setPlant(new Plant(plant));
		missing.setName("NOSUCHSETTING");
		missing.setValue("1");
		// The plant has no NOSUCHSETTING row, and store refuses it by throwing
		// ServerArchipelException.
		assertThrows(ServerArchipelException.class, () -> TestServer.inTransaction(null, () -> {
			pd.store(missing);
			return null;
		}));
	}
}
