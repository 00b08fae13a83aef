/*
 * Checks that PDPlantTaxExportSettings.loadAll returns a plant's tax export settings row with its
 * request sequence number, login name and environment. The bean is fetched by its concrete class,
 * and the row is inserted by plain SQL in the same transaction as the read.
 */
package obvatia.dal.plant;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.plant.PlantTaxExportSettings;

/**
 * The tax export settings of a plant, read for the plant.
 */
class PDPlantTaxExportSettingsTest {

	private static PDPlantTaxExportSettings pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(PDPlantTaxExportSettings.class);
	}

	@Test
	void thePlantsSettingsAreLoaded() throws Exception {
		TestServer.inTransaction(null, () -> {
			long plant = id();
			execute("insert into PLANTTAXEXPORTSETTINGS (PLANT_ID, REQUESTSEQUENCENR, LOGINNAME, ENVIRONMENT) values (?, 7, 'login', 'test')", plant);
			List<PlantTaxExportSettings> settings = pd.loadAll(plant);
			assertEquals(1, settings.size());
			// The settings object carries the plant ID as its own ID, since the insert keys the
			// row only by PLANT_ID.
			assertEquals(plant, settings.get(0).getID());
			assertEquals(7, settings.get(0).getRequestSequenceNR());
			assertEquals("login", settings.get(0).getLoginName());
			assertEquals("test", settings.get(0).getEnvironment());
			return null;
		});
	}
}
