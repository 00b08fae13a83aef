package obvatia.dal.plant;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.plant.PlantPDFExport;

/**
 * One report export of a plant that exports several.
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
			// Two reports under one plant, so load must choose by report number as well as by
			// plant.
			execute(insert, plant, 1, "First");
			execute(insert, plant, 2, "Second");
			// The export is identified by the plant ID plus the report number set next.
			PlantPDFExport export = new PlantPDFExport(plant);
			export.setReportNumber(2);
			pd.load(export);
			assertEquals("Second", export.getReportName());
			return null;
		});
	}
}
