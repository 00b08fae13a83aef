/*
 * Checks how SystemSettingsAndModulesMgr reads plant settings. Each test first stores settings for
 * a fresh plant through setting(), then reads them back inside a TestServer transaction, either
 * for a given Plant or for the plant of a session. The same values are also checked after a change
 * through ConfigurationMgr and after the debug export and import round trip. A last test checks
 * that a null licence switches off every module.
 */
package obvatia.server;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ConfigurationMgr;
import obvatia.bl.applicationaccess.SystemSetting;
import obvatia.bl.applicationaccess.SystemSettingDebugProcessing;
import obvatia.bl.applicationaccess.SystemSettingMin;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.exceptions.ServerArchipelException;

/**
 * The settings of a plant as the server reads them (by plant or the session's plant, by type, a
 * value stored through the configuration at once, settings a plant gets later), their debug
 * export, and the licensed modules, all off without an accepted licence.
 */
class SystemSettingsAndModulesMgrTest {

	/**
	 * Fetched from Main in start(), after TestServer.start(), and shared by all tests; each test
	 * creates its own plant, so its settings cannot clash with another test's.
	 */
	private static SystemSettingsAndModulesMgr mgr;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		mgr = Main.getBean(SystemSettingsAndModulesMgr.class);
	}

	/**
	 * Every read runs in a TestServer transaction; null is passed where the plant is given
	 * outright, and a session where the plant has to come from it.
	 */
	private static <R> R in(Session session, Callable<R> work) throws Exception {
		return TestServer.inTransaction(session, work);
	}

	@Test
	void eachPlantReadsItsOwnValue() throws Exception {
		long a = plant();
		long b = plant();
		// The two plants get different values, 30 and 5, so a read that picked the other plant's
		// row would fail the assertions.
		setting(a, "CLEANUPLOGDAYS", "Misc", "I", "30", "0", null);
		setting(b, "CLEANUPLOGDAYS", "Misc", "I", "5", "0", null);

		assertEquals(30, in(null, () -> mgr.getIntSettingValue(new Plant(a), "CLEANUPLOGDAYS")));
		assertEquals(5, in(null, () -> mgr.getIntSettingValue(new Plant(b), "CLEANUPLOGDAYS")));
		// The overload without a plant must take it from this dummy session of plant b, which
		// yields 5, and must throw ServerArchipelException when there is no session.
		Session sessionOfB = Main.getBean(ServerSessionMgr.class).createDummySession(new Plant(b));
		assertEquals(5, in(sessionOfB, () -> mgr.getIntSettingValue("CLEANUPLOGDAYS")));
		assertThrows(ServerArchipelException.class, () -> in(null, () -> mgr.getIntSettingValue("CLEANUPLOGDAYS")));
	}

	@Test
	void valuesAreReadByTheirType() throws Exception {
		Plant plant = new Plant(plant());
		setting(plant.getID(), "ON", "Misc", "B", "Y", "N", null);
		setting(plant.getID(), "OFF", "Misc", "B", "N", "N", null);
		// A string setting holding a number padded with spaces is still read as the int 12, but
		// reading it as a boolean throws.
		setting(plant.getID(), "COUNTTEXT", "Misc", "S", " 12 ", "", null);
		setting(plant.getID(), "BROKEN", "Misc", "I", "abc", "0", null);

		assertTrue(in(null, () -> mgr.getBooleanSettingValue(plant, "ON")));
		assertFalse(in(null, () -> mgr.getBooleanSettingValue(plant, "OFF")));
		assertEquals(12, in(null, () -> mgr.getIntSettingValue(plant, "COUNTTEXT")));
		assertThrows(ServerArchipelException.class, () -> in(null, () -> mgr.getIntSettingValue(plant, "BROKEN")));
		assertThrows(ServerArchipelException.class, () -> in(null, () -> mgr.getBooleanSettingValue(plant, "COUNTTEXT")));
		assertThrows(ServerArchipelException.class, () -> in(null, () -> mgr.getStringSettingValue(plant, "NOSUCHSETTING")));
	}

	@Test
	void aStoredValueIsReadAtOnce() throws Exception {
		Plant plant = new Plant(plant());
		setting(plant.getID(), "MAILPORT", "Misc", "I", "25", "25", null);
		assertEquals(25, in(null, () -> mgr.getIntSettingValue(plant, "MAILPORT")));

		ConfigurationMgr configuration = Main.getBean(ConfigurationMgr.class);
		in(null, () -> {
			SystemSetting stored = (SystemSetting) configuration.getSystemSetting(plant.getID(), "MAILPORT");
			// The change is stored through ConfigurationMgr in its own transaction, and the next
			// read must already return 587 instead of the 25 read before.
			stored.setValue("587");
			configuration.updateSystemSetting(stored);
			return null;
		});
		assertEquals(587, in(null, () -> mgr.getIntSettingValue(plant, "MAILPORT")));
	}

	@Test
	void settingsAPlantGetsLaterAreFound() throws Exception {
		Plant plant = new Plant(plant());
		// The plant is queried before the setting exists, so the later read shows that a setting
		// added afterwards is still found.
		assertThrows(ServerArchipelException.class, () -> in(null, () -> mgr.getStringSettingValue(plant, "LATER")));
		setting(plant.getID(), "LATER", "Misc", "S", "here", "", null);
		assertEquals("here", in(null, () -> mgr.getStringSettingValue(plant, "LATER")));
	}

	@Test
	void theExportWritesEachPlantsSettingsAsTheDebugImportReadsThem() throws Exception {
		long plant = plant();
		setting(plant, "DAYS", "Misc", "I", "14", "7", null);
		setting(plant, "FLAG", "Misc", "B", "Y", "N", null);
		File folder = Files.createTempDirectory("settings").toFile();

		// The folder path ends in a separator, and the export returns the paths it wrote, one file
		// per plant named SystemSettings_Plant followed by the plant ID.
		List<String> files = in(null, () -> mgr.exportSystemSettings(folder.getPath() + File.separator));
		String file = new File(folder, "SystemSettings_Plant" + plant + ".txt").getPath();
		assertTrue(files.contains(file));
		// The debug import returns the int as the text 14, the boolean as Boolean.TRUE, and
		// exactly this plant's two settings.
		Map<String, SystemSettingMin> read = Main.getBean(SystemSettingDebugProcessing.class).importSystemSettingsPerPlantForDebug(file);
		assertEquals("14", read.get("DAYS").getValue().toString());
		assertEquals(Boolean.TRUE, read.get("FLAG").getValue());
		assertEquals(2, read.size());
	}

	@Test
	void withoutAnAcceptedLicenceEveryModuleIsOff() {
		// With a null licence, every ABSModules value is off, AppServerMgr reports the user group
		// dialog access as disabled, and the module value for a plant is empty.
		mgr.applyLicence(null);
		for (ABSModules module : ABSModules.values()) {
			assertFalse(mgr.hasModule(module), module.name());
		}
		assertFalse(Main.getBean(AppServerMgr.class).isUserGroupDialogAccessModuleEnabled());
		assertEquals("", mgr.getModuleValueForPlant("P1", ABSModules.values()[0]));
	}
}
