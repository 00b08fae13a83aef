/*
 * Describes one calendar day inside a MonthType: its week number, its day of month and a nested
 * VisitDayType status, in that element order.
 */
package obvatia.webservice.generated.xmlbindings.customerservicedaysresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** One day of a month with its week number and visit status. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"weekNumber", "dayOfMonth", "visitStatus"})
public class MonthDayType {

	@XmlElement(name = "WeekNumber")
	protected int weekNumber;
	@XmlElement(name = "DayOfMonth")
	protected int dayOfMonth;
	// The status lives in its own VisitDayType object, so the XML nests a VisitStatus element
	// inside this VisitStatus element.
	@XmlElement(name = "VisitStatus")
	protected VisitDayType visitStatus;

	public void setWeekNumber(int value) {
		this.weekNumber = value;
	}

	public void setDayOfMonth(int value) {
		this.dayOfMonth = value;
	}

	public void setVisitStatus(VisitDayType value) {
		this.visitStatus = value;
	}
}
