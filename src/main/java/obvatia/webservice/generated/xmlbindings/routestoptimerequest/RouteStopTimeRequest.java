/*
 * Binds the root element of this request; under field access, JAXB fills the four fields directly
 * from the child elements and writes them back in propOrder sequence.
 */
package obvatia.webservice.generated.xmlbindings.routestoptimerequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the route-stop-time web service: visit and travel minutes of the stop of a customer on a driving date. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "drivingDate", "visitMinutes", "travelMinutes"})
@XmlRootElement(name = "RouteStopTimeRequest")
public class RouteStopTimeRequest {

	// customerNumber is a primitive long, so an absent CustomerNumber element reads as 0, not
	// null, and a value is always written.
	@XmlElement(name = "CustomerNumber")
	protected long customerNumber;
	@XmlElement(name = "DrivingDate")
	protected DateTimeStampType drivingDate;
	// Both minute counts are BigInteger, with no bound or sign check here; each is null when its
	// element is missing and is then left out on output.
	@XmlElement(name = "VisitMinutes")
	protected BigInteger visitMinutes;
	@XmlElement(name = "TravelMinutes")
	protected BigInteger travelMinutes;

	public long getCustomerNumber() {
		return customerNumber;
	}

	public DateTimeStampType getDrivingDate() {
		return drivingDate;
	}

	public BigInteger getVisitMinutes() {
		return visitMinutes;
	}

	public void setVisitMinutes(BigInteger value) {
		this.visitMinutes = value;
	}

	public BigInteger getTravelMinutes() {
		return travelMinutes;
	}

	public void setTravelMinutes(BigInteger value) {
		this.travelMinutes = value;
	}
}
