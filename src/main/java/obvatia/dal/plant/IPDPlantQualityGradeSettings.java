package obvatia.dal.plant;

import obvatia.bl.plant.PlantQualityGradeSettings;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDPlantQualityGradeSettings extends IPDPOChild<PlantQualityGradeSettings> {

	/**
	 * Sums the expected return percentages of the session's plant, leaving out the quality grade
	 * qualityGradeID.
	 */
	float getSumWithoutQualityGrade(long qualityGradeID)throws ServerArchipelException;
}
