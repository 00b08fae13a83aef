/*
 * Describes one delivery point of a customer: customer number, code, description, active flag,
 * sort address, an AddressType delivery address, a list of BusinessHoursType days and a break
 * window of two TimeType values. With both getters and setters, the same object can be read from
 * XML or built and marshalled. Elements are written in the propOrder given on the class.
 */
package obvatia.webservice.generated.xmlbindings.deliverypointrequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.AddressType;
import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.TimeType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Delivery point of a customer: code, description, address, business hours and break times. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "deliveryPointCode", "description", "active", "sortAddress", "deliveryAddress", "businessHours", "breakStartTime", "breakEndTime"})
public class DeliveryPointType {

	@XmlElement(name = "CustomerNumber")
	protected long customerNumber;
	@XmlElement(name = "DeliveryPointCode")
	protected String deliveryPointCode;
	@XmlElement(name = "Description")
	protected String description;
	// Boolean rather than boolean, so isActive returns null when Active is absent; unboxing that
	// result straight into a boolean would then throw NullPointerException.
	@XmlElement(name = "Active")
	protected Boolean active;
	@XmlElement(name = "SortAddress")
	protected String sortAddress;
	@XmlElement(name = "DeliveryAddress")
	protected AddressType deliveryAddress;
	@XmlElement(name = "BusinessHours")
	protected List<BusinessHoursType> businessHours;
	// Break start and break end are separate optional elements, and either one can be null on its
	// own.
	@XmlElement(name = "BreakStartTime")
	protected TimeType breakStartTime;
	@XmlElement(name = "BreakEndTime")
	protected TimeType breakEndTime;

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long value) {
		this.customerNumber = value;
	}

	public String getDeliveryPointCode() {
		return deliveryPointCode;
	}

	public void setDeliveryPointCode(String value) {
		this.deliveryPointCode = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public Boolean isActive() {
		return active;
	}

	public void setActive(Boolean value) {
		this.active = value;
	}

	public String getSortAddress() {
		return sortAddress;
	}

	public void setSortAddress(String value) {
		this.sortAddress = value;
	}

	public AddressType getDeliveryAddress() {
		return deliveryAddress;
	}

	public void setDeliveryAddress(AddressType value) {
		this.deliveryAddress = value;
	}

	// Creates the list on the first call and returns it live; business hours have no setter, so
	// they are added through this list, one BusinessHoursType per day entry.
	public List<BusinessHoursType> getBusinessHours() {
		if (businessHours == null) {
			businessHours = new ArrayList<>();
		}
		return businessHours;
	}

	public TimeType getBreakStartTime() {
		return breakStartTime;
	}

	public void setBreakStartTime(TimeType value) {
		this.breakStartTime = value;
	}

	public TimeType getBreakEndTime() {
		return breakEndTime;
	}

	public void setBreakEndTime(TimeType value) {
		this.breakEndTime = value;
	}
}
