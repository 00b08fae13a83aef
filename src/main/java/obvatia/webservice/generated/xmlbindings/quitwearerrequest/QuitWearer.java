/*
 * Holds the wearer data read from a quit-wearer request: customer and wearer numbers, an inactive
 * date and two flags for locker and work orders.
 */
package obvatia.webservice.generated.xmlbindings.quitwearerrequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** The wearer to quit: customer and wearer number, date inactive and what to do with his locker and work orders. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "wearerNumber", "dateInactive", "releaseLocker", "cancelWorkOrders"})
public class QuitWearer {

	@XmlElement(name = "CustomerNumber")
	protected long customerNumber;
	@XmlElement(name = "WearerNumber")
	protected long wearerNumber;
	@XmlElement(name = "DateInactive")
	protected DateTimeStampType dateInactive;
	// This is a primitive, so a missing ReleaseLocker element reads as false.
	@XmlElement(name = "ReleaseLocker")
	protected boolean releaseLocker;
	// This is a boxed Boolean, so an absent CancelWorkOrders element stays null and can be told
	// apart from an explicit false.
	@XmlElement(name = "CancelWorkOrders")
	protected Boolean cancelWorkOrders;

	public long getCustomerNumber() {
		return customerNumber;
	}

	public long getWearerNumber() {
		return wearerNumber;
	}

	public void setWearerNumber(long value) {
		this.wearerNumber = value;
	}

	public DateTimeStampType getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(DateTimeStampType value) {
		this.dateInactive = value;
	}

	public boolean isReleaseLocker() {
		return releaseLocker;
	}

	// Treats a missing value as true: null gives true, an explicit false gives false and an
	// explicit true gives true.
	public boolean isCancelWorkOrders() {
		return cancelWorkOrders == null ? true : cancelWorkOrders;
	}

	// Reports whether CancelWorkOrders was present in the document, since isCancelWorkOrders
	// returns true both when it is absent and when it is true.
	public boolean isSetCancelWorkOrders() {
		return cancelWorkOrders != null;
	}
}
