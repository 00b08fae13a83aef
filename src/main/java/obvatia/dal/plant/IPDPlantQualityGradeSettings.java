package obvatia.dal.plant;

import obvatia.bl.plant.PlantQualityGradeSettings;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDPlantQualityGradeSettings extends IPDPOChild<PlantQualityGradeSettings> {

	/**
	 * Sums values for one plant that have no quality grade.
	 */
	float getSumWithoutQualityGrade(long qualityGradeID)throws ServerArchipelException;
}
