/*
 * A persistent child record keyed by one plant and one quality grade that holds a single expected
 * return percentage. Both constructors reset the record through fillDefaultValues, so it starts
 * with no plant, no grade and a percentage of 0.
 */
package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.QualityGrade;

/**
 * The percentage of the items of a quality grade that a plant expects to come back.
 */
public class PlantQualityGradeSettings extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private QualityGrade qualityGrade;

	private Plant plant;

	/**
	 * Stored as given with no range check, as a float rather than a double.
	 */
	private float expectedReturnPercentage;

	public PlantQualityGradeSettings() {
		super();
		fillDefaultValues();
	}

	public PlantQualityGradeSettings(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		qualityGrade = null;
		plant = null;
		expectedReturnPercentage = 0;
	}

	public QualityGrade getQualityGrade() {
		return qualityGrade;
	}

	public void setQualityGrade(QualityGrade qualityGrade) {
		this.qualityGrade = qualityGrade;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public float getExpectedReturnPercentage() {
		return expectedReturnPercentage;
	}

	public void setExpectedReturnPercentage(float expectedReturnPercentage) {
		this.expectedReturnPercentage = expectedReturnPercentage;
	}
}
