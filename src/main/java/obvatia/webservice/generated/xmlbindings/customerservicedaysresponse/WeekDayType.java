/*
 * One day entry of WeekType: a day number and a VisitDayType status, written in that order.
 */
package obvatia.webservice.generated.xmlbindings.customerservicedaysresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** One day of a week with its visit status. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"dayNumber", "visitStatus"})
public class WeekDayType {

	@XmlElement(name = "DayNumber")
	protected int dayNumber;
	@XmlElement(name = "VisitStatus")
	protected VisitDayType visitStatus;

	public void setDayNumber(int value) {
		this.dayNumber = value;
	}

	// While this is null, the VisitStatus element is left out for the day, but DayNumber is still
	// written, as 0 if it was never set.
	public void setVisitStatus(VisitDayType value) {
		this.visitStatus = value;
	}
}
