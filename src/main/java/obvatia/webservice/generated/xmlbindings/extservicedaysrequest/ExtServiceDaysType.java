/*
 * Holds the query read from an ExtServiceDays element: customer number, delivery point code, from
 * and to dates, and an optional language code. JAXB fills the fields directly; the class exposes
 * getters only.
 */
package obvatia.webservice.generated.xmlbindings.extservicedaysrequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Period, customer, delivery point and optional language of an external service days query. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "deliveryPointCode", "fromDate", "toDate", "languageCode"})
public class ExtServiceDaysType {

	// Primitive, so a missing CustomerNumber element reads as 0.
	@XmlElement(name = "CustomerNumber")
	protected long customerNumber;
	@XmlElement(name = "DeliveryPointCode")
	protected String deliveryPointCode;
	@XmlElement(name = "FromDate")
	protected DateTimeStampType fromDate;
	@XmlElement(name = "ToDate")
	protected DateTimeStampType toDate;
	@XmlElement(name = "LanguageCode")
	protected String languageCode;

	public long getCustomerNumber() {
		return customerNumber;
	}

	public String getDeliveryPointCode() {
		return deliveryPointCode;
	}

	public DateTimeStampType getFromDate() {
		return fromDate;
	}

	public DateTimeStampType getToDate() {
		return toDate;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	// Only the language code has a presence check; the other getters return null or 0 when their
	// element is absent.
	public boolean isSetLanguageCode() {
		return languageCode != null;
	}
}
