/*
 * Checks the plant report export persistence bean against a test database: rows go in by SQL or
 * through the bean and are read back by plant id and report number, each test inside one
 * transaction.
 */
package obvatia.dal.plant;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.plant.PlantPDFExport;

/**
 * One report export of a plant that exports several. A created export carries its plant's id as
 * loaded ones do, so it loads and stores again by that id.
 */
class PDPlantPDFExportTest {

	private static IPDPlantPDFExport pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDPlantPDFExport.class);
	}

	@Test
	void theRequestedReportOfThePlantIsLoaded() throws Exception {
		TestServer.inTransaction(null, () -> {
			long plant = id();
			String insert = "insert into PLANTPDFEXPORT (PLANT_ID, REPORTNUMBER, REPORTNAME, KEYWORDFILEFORMAT) values (?, ?, ?, 0)";
			execute(insert, plant, 1, "First");
			execute(insert, plant, 2, "Second");
			// Both rows share the plant id, so only the report number set next tells load which
			// row to read; with 2 it must pick the "Second" row, not the "First".
			PlantPDFExport export = new PlantPDFExport(plant);
			export.setReportNumber(2);
			pd.load(export);
			assertEquals("Second", export.getReportName());
			return null;
		});
	}

	@Test
	void aCreatedExportIsKeyedByItsPlant() throws Exception {
		TestServer.inTransaction(null, () -> {
			long plant = id();
			PlantPDFExport created = new PlantPDFExport(plant);
			created.setReportNumber(3);
			created.setReportName("Third");
			assertEquals(plant, pd.create(created));
			PlantPDFExport loaded = new PlantPDFExport(plant);
			loaded.setReportNumber(3);
			pd.load(loaded);
			assertEquals("Third", loaded.getReportName());

			long other = id();
			// Built without a plant id; the first storeAll must give it the plant passed in, as
			// the assertion after it checks.
			PlantPDFExport row = new PlantPDFExport();
			row.setReportNumber(4);
			row.setReportName("Fourth");
			pd.storeAll(other, List.of(row), false);
			assertEquals(other, row.getID());
			// The second storeAll reuses the same row, which now holds the plant id, and the
			// changed flag must reach the stored row that is read back below.
			row.setExportPDF(true);
			pd.storeAll(other, List.of(row), false);
			PlantPDFExport stored = new PlantPDFExport(other);
			stored.setReportNumber(4);
			pd.load(stored);
			assertTrue(stored.isExportPDF());
			return null;
		});
	}
}
