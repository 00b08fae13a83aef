/*
 * Checks that IPDPlantQualityGradeSettings.loadAll returns one settings row per plant for a
 * quality grade, each with that plant's expected return percentage. Rows go in by plain SQL. The
 * loaded list is then folded into a map from plant ID to percentage, and the whole map is compared
 * at once.
 */
package obvatia.dal.plant;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.plant.PlantQualityGradeSettings;

/**
 * The settings of a quality grade, one per plant.
 */
class PDPlantQualityGradeSettingsTest {

	private static IPDPlantQualityGradeSettings pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDPlantQualityGradeSettings.class);
	}

	@Test
	void theSettingsOfAGradeAreLoadedPerPlant() throws Exception {
		TestServer.inTransaction(null, () -> {
			long grade = id(), plantA = id(), plantB = id();
			String insert = "insert into PLANTQUALITYGRADESETTINGS (QUALITYGRADE_ID, PLANT_ID, EXPECTEDRETURNPERCENTAGE) values (?, ?, ?)";
			execute(insert, grade, plantA, 10);
			execute(insert, grade, plantB, 20);
			// A row of another grade at plant A, with 30 percent, must not be returned; if it
			// were, the grade check inside the loop would fail.
			execute(insert, id(), plantA, 30);
			// Keying a TreeMap by plant ID makes the result independent of row order, and
			// Map.equals compares contents, so Map.of can sit on the other side.
			Map<Long, Float> percentages = new TreeMap<>();
			List<PlantQualityGradeSettings> settings = pd.loadAll(grade);
			for (PlantQualityGradeSettings s : settings) {
				assertEquals(grade, s.getQualityGrade().getID());
				percentages.put(s.getPlant().getID(), s.getExpectedReturnPercentage());
			}
			// The float literals 10f and 20f match the Float values from
			// getExpectedReturnPercentage; boxed Integer values of 10 and 20 would not be equal to
			// them.
			assertEquals(Map.of(plantA, 10f, plantB, 20f), percentages);
			return null;
		});
	}
}
