/*
 * Binds the XML body of a standard deliveries request to Java objects. The root element holds one
 * nested element, whose four fields name the customer, department, consumption point and delivery
 * date. JAXB reads and writes these fields directly, so the getters exist only for the code that
 * handles the request.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliveryrequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the standard deliveries web service: the consumption point and delivery date asked for. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"consumptionpointdelivery"})
@XmlRootElement(name = "StandardDeliveryRequest")
public class StandardDeliveryRequest {

	// Stays null when the request has no consumptionpointdelivery element, so callers must check
	// it before reading the nested numbers.
	@XmlElement(name = "consumptionpointdelivery")
	protected Consumptionpointdelivery consumptionpointdelivery;

	public Consumptionpointdelivery getConsumptionpointdelivery() {
		return consumptionpointdelivery;
	}

	/** A consumption point of a department of a customer and the delivery date. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"customerNumber", "departmentNumber", "consumptionPointNumber", "deliveryDate"})
	public static class Consumptionpointdelivery {

		// The three numbers are primitive longs, so an absent element leaves 0 rather than null,
		// and a missing number cannot be told apart from 0.
		@XmlElement(name = "CustomerNumber")
		protected long customerNumber;
		@XmlElement(name = "DepartmentNumber")
		protected long departmentNumber;
		@XmlElement(name = "ConsumptionPointNumber")
		protected long consumptionPointNumber;
		// DeliveryDate is the only field of the nested element that can be null.
		@XmlElement(name = "DeliveryDate")
		protected DateTimeStampType deliveryDate;

		public long getCustomerNumber() {
			return customerNumber;
		}

		public long getDepartmentNumber() {
			return departmentNumber;
		}

		public long getConsumptionPointNumber() {
			return consumptionPointNumber;
		}

		public DateTimeStampType getDeliveryDate() {
			return deliveryDate;
		}
	}
}
