/*
 * Creates new empty instances of the service days response types, from the
 * CustomerServiceDaysResponse root down to WeekDayType, MonthDayType and VisitDayType. In each new
 * object the primitive fields are 0 and the references are null.
 */
package obvatia.webservice.generated.xmlbindings.customerservicedaysresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the customer service days response bindings. */
@XmlRegistry
public class ObjectFactory {

	public CustomerServiceDaysResponse createCustomerServiceDaysResponse() {
		return new CustomerServiceDaysResponse();
	}

	public CustomerServiceDaysType createCustomerServiceDaysType() {
		return new CustomerServiceDaysType();
	}

	public WeekType createWeekType() {
		return new WeekType();
	}

	public WeekDayType createWeekDayType() {
		return new WeekDayType();
	}

	public MonthType createMonthType() {
		return new MonthType();
	}

	public MonthDayType createMonthDayType() {
		return new MonthDayType();
	}

	public VisitDayType createVisitDayType() {
		return new VisitDayType();
	}
}
