/*
 * Holds one row of a delivery point's weekly opening hours: a day plus start and end times, all
 * null until set. Each constructor resets them through fillDefaultValues, and toString names the
 * day by its ID, or -1 when no day is set.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Time;

/**
 * The opening hours of a delivery point on one day of the week: from the start time until the
 * end time deliveries can be made.
 */
public class DeliveryPointOpeningHour extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private DeliveryPoint deliveryPoint;

	/**
	 * A Day whose ID is its number in the week, 1 Monday to 7 Sunday.
	 */
	private Day day;

	private Time startTime;

	private Time endTime;

	public DeliveryPointOpeningHour() {
		super();
		fillDefaultValues();
	}

	public DeliveryPointOpeningHour(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		deliveryPoint = null;
		day = null;
		startTime = null;
		endTime = null;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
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

	@Override
	public String toString() {
		// Times print through java.sql.Time as hh:mm:ss, and an unset time prints as the text
		// null.
		return "opening hours of day " + (day != null ? day.getID() : -1) + ": " + startTime + " - " + endTime;
	}
}
