/*
 * Binds the work order part of a request: reference, remark, reason code, needed date and delivery
 * options. The optional fields use wrapper types so their isSet methods can tell a missing element
 * from a present one. The primitive customer-owned switch is always written.
 */
package obvatia.webservice.generated.xmlbindings.workorderrequesttype;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** The work order asked for with a wearer inventory request: reference, remark, reason, date needed and delivery options. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"referenceNumber", "remark", "reasonCode", "dateNeeded", "allowPhasedDelivery", "customerOwned", "deliverFrom"})
public class WorkOrderRequestType {

	@XmlElement(name = "ReferenceNumber")
	protected String referenceNumber;
	@XmlElement(name = "Remark")
	protected String remark;
	@XmlElement(name = "ReasonCode")
	protected String reasonCode;
	@XmlElement(name = "DateNeeded")
	protected DateTimeStampType dateNeeded;
	// Boxed so that a missing AllowPhasedDelivery element stays null instead of turning into
	// false.
	@XmlElement(name = "AllowPhasedDelivery")
	protected Boolean allowPhasedDelivery;
	@XmlElement(name = "CustomerOwned")
	protected boolean customerOwned;
	@XmlElement(name = "DeliverFrom")
	protected BigInteger deliverFrom;

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String value) {
		this.referenceNumber = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String value) {
		this.remark = value;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String value) {
		this.reasonCode = value;
	}

	public DateTimeStampType getDateNeeded() {
		return dateNeeded;
	}

	public void setDateNeeded(DateTimeStampType value) {
		this.dateNeeded = value;
	}

	// Reads null as false. With no element, both this and isSetAllowPhasedDelivery return false;
	// with an explicit false, this returns false but isSetAllowPhasedDelivery returns true.
	public boolean isAllowPhasedDelivery() {
		return allowPhasedDelivery == null ? false : allowPhasedDelivery;
	}

	public void setAllowPhasedDelivery(Boolean value) {
		this.allowPhasedDelivery = value;
	}

	public boolean isSetAllowPhasedDelivery() {
		return allowPhasedDelivery != null;
	}

	public boolean isCustomerOwned() {
		return customerOwned;
	}

	public void setCustomerOwned(boolean value) {
		this.customerOwned = value;
	}

	public BigInteger getDeliverFrom() {
		return deliverFrom;
	}

	public void setDeliverFrom(BigInteger value) {
		this.deliverFrom = value;
	}

	// True only when a DeliverFrom value is present; setting null makes this false and leaves the
	// element out of the output.
	public boolean isSetDeliverFrom() {
		return deliverFrom != null;
	}
}
