/*
 * Ties one plant and one day to a start and end time, all set by callers and null after
 * fillDefaultValues.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Day;
import obvatia.bl.plant.Plant;

import java.sql.Time;

/**
 * The hours a plant works on a day of the week.
 */
public class PlantOperatingHours extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private Day day;

	/**
	 * startTime and endTime are stored as given; no check here keeps endTime after startTime, so a
	 * span across midnight or a reversed pair is held unchanged.
	 */
	private Time startTime;

	private Time endTime;

	public PlantOperatingHours() {
		super();
		fillDefaultValues();
	}

	public PlantOperatingHours(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		day = null;
		startTime = null;
		endTime = null;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Day getDay() {
		return day;
	}

	public void setDay(Day day) {
		this.day = day;
	}

	public Time getStartTime() {
		return startTime;
	}

	public void setStartTime(Time startTime) {
		this.startTime = startTime;
	}

	public Time getEndTime() {
		return endTime;
	}

	public void setEndTime(Time endTime) {
		this.endTime = endTime;
	}
}
