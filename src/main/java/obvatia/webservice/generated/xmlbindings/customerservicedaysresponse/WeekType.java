/*
 * One week entry of CustomerServiceDaysType: a week number followed by its WeekDayType entries.
 */
package obvatia.webservice.generated.xmlbindings.customerservicedaysresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** One week of the service day calendar with its days. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"weekNumber", "weekDays"})
public class WeekType {

	@XmlElement(name = "WeekNumber")
	protected int weekNumber;
	@XmlElement(name = "WeekDays")
	protected List<WeekDayType> weekDays;

	public void setWeekNumber(int value) {
		this.weekNumber = value;
	}

	// Creates the day list on first access and returns it live; if nothing is added, no WeekDays
	// elements are written.
	public List<WeekDayType> getWeekDays() {
		if (weekDays == null) {
			weekDays = new ArrayList<>();
		}
		return weekDays;
	}
}
