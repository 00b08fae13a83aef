/*
 * Inserts settings rows of two repair types for the same plant and checks that loadAll of one
 * repair type returns only its own row.
 */
package obvatia.dal.scan;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.scan.PlantRepairTypeSettings;

/**
 * The plant settings of a repair type are those of that repair type only.
 */
class PDPlantRepairTypeSettingsTest {

	@Test
	void aRepairTypeReadsOnlyItsOwnSettings() throws Exception {
		TestServer.inTransaction(null, () -> {
			long repairType = id(), other = id(), plant = id();
			// Both rows share the plant, so only the repair type tells them apart. The export
			// codes show which row came back.
			execute("insert into PLANTREPAIRTYPESETTINGS (REPAIRTYPE_ID, PLANT_ID, EXPORTCODE) values (?, ?, 'MINE')", repairType, plant);
			execute("insert into PLANTREPAIRTYPESETTINGS (REPAIRTYPE_ID, PLANT_ID, EXPORTCODE) values (?, ?, 'OTHER')", other, plant);
			List<PlantRepairTypeSettings> settings = Main.getBean(IPDPlantRepairTypeSettings.class).loadAll(repairType);
			// One result means the other repair type's row was filtered out.
			assertEquals(1, settings.size());
			assertEquals("MINE", settings.get(0).getExportCode());
			return null;
		});
	}
}
