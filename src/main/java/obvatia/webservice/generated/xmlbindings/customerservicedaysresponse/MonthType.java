/*
 * One month entry of CustomerServiceDaysType: a month number followed by its MonthDayType entries.
 */
package obvatia.webservice.generated.xmlbindings.customerservicedaysresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** One month of the service day calendar with its days. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"monthNumber", "monthDays"})
public class MonthType {

	@XmlElement(name = "MonthNumber")
	protected int monthNumber;
	@XmlElement(name = "MonthDays")
	protected List<MonthDayType> monthDays;

	public void setMonthNumber(int value) {
		this.monthNumber = value;
	}

	// Returns the same lazily created list on each call; days must be added in the order they
	// should appear in the XML, because the list order is the output order.
	public List<MonthDayType> getMonthDays() {
		if (monthDays == null) {
			monthDays = new ArrayList<>();
		}
		return monthDays;
	}
}
