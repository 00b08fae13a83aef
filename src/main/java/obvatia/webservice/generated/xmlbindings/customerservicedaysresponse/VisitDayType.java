/*
 * Wraps a single int status code that both WeekDayType and MonthDayType refer to; if the code is
 * never set, it is marshalled as 0.
 */
package obvatia.webservice.generated.xmlbindings.customerservicedaysresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Visit status code of a day. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"visitStatus"})
public class VisitDayType {

	@XmlElement(name = "VisitStatus")
	protected int visitStatus;

	public int getVisitStatus() {
		return visitStatus;
	}

	public void setVisitStatus(int value) {
		this.visitStatus = value;
	}
}
