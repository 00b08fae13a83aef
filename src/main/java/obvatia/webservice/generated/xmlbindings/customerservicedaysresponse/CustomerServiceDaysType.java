/*
 * Holds one year's calendar twice, as a list of WeekType and a list of MonthType, written after
 * YearNumber in that order.
 */
package obvatia.webservice.generated.xmlbindings.customerservicedaysresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Service day calendar of one year, by weeks and by months. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"yearNumber", "weeks", "months"})
public class CustomerServiceDaysType {

	@XmlElement(name = "YearNumber")
	protected int yearNumber;
	@XmlElement(name = "Weeks")
	protected List<WeekType> weeks;
	@XmlElement(name = "Months")
	protected List<MonthType> months;

	public void setYearNumber(int value) {
		this.yearNumber = value;
	}

	// Creates the week list on the first call and returns the same live list afterwards; callers
	// append WeekType entries to it, and getMonths works the same way for MonthType.
	public List<WeekType> getWeeks() {
		if (weeks == null) {
			weeks = new ArrayList<>();
		}
		return weeks;
	}

	public List<MonthType> getMonths() {
		if (months == null) {
			months = new ArrayList<>();
		}
		return months;
	}
}
