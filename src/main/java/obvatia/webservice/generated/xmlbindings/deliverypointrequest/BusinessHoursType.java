/*
 * Gives the opening hours of a delivery point on one day: a day number plus start and end times of
 * the shared TimeType. It has getters and setters, so it can be both read and built.
 */
package obvatia.webservice.generated.xmlbindings.deliverypointrequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.TimeType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Opening hours of a delivery point on one day of the week. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"businessHoursDay", "startTime", "endTime"})
public class BusinessHoursType {

	// BigInteger, so an absent BusinessHoursDay reads as null rather than 0.
	@XmlElement(name = "BusinessHoursDay")
	protected BigInteger businessHoursDay;
	// Either time is null when its element is absent, so callers that compare start and end must
	// handle null first.
	@XmlElement(name = "StartTime")
	protected TimeType startTime;
	@XmlElement(name = "EndTime")
	protected TimeType endTime;

	public BigInteger getBusinessHoursDay() {
		return businessHoursDay;
	}

	public void setBusinessHoursDay(BigInteger value) {
		this.businessHoursDay = value;
	}

	public TimeType getStartTime() {
		return startTime;
	}

	public void setStartTime(TimeType value) {
		this.startTime = value;
	}

	public TimeType getEndTime() {
		return endTime;
	}

	public void setEndTime(TimeType value) {
		this.endTime = value;
	}
}
