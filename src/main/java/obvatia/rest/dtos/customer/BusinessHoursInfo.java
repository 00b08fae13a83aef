package obvatia.rest.dtos.customer;

import java.io.Serializable;

/**
 * Opening hours of a delivery point on one day of the week (1 = Monday), times as HH:mm:ss.
 */
public class BusinessHoursInfo implements Serializable {

	/**
	 * Counted from 1 = Monday, so Sunday is 7.
	 */
	private int day;
	/**
	 * Text in HH:mm:ss; nothing here checks the format, or that start comes before end.
	 */
	private String startTime;
	private String endTime;

	/**
	 * The no-argument constructor plus the setters lets the object be filled field by field.
	 */
	public BusinessHoursInfo() {
	}

	public BusinessHoursInfo(int day, String startTime, String endTime) {
		this.day = day;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
