/*
 * Holds one distribution point record bound field by field to child elements, written in propOrder
 * order. Accessors copy values with no checks. The identifying numbers use different types: the
 * customer number is a nullable Long, the department number an unbounded BigInteger and the
 * distribution point number a primitive long, so only the last can never be null.
 */
package obvatia.webservice.generated.xmlbindings.distributionpointrequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Distribution point of a department with its cost centre, delivery point, remarks and driver instructions. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "departmentNumber", "distributionPointNumber", "legacyDistributionPointNumber", "description", "costCenterCode", "costCenterDescription", "deliveryPointCode", "active", "proofOfVisitBarcode", "remarkOnPackingNote", "packRemarkEndDate", "remarkOnDeliveryNote", "deliverRemarkEndDate", "driverInstructions"})
public class DistributionPointType {

	// Null when the element is absent; unboxing it into a long throws NullPointerException.
	@XmlElement(name = "CustomerNumber")
	protected Long customerNumber;
	// Unbounded and nullable, unlike the long customer number.
	@XmlElement(name = "DepartmentNumber")
	protected BigInteger departmentNumber;
	// Primitive: reads 0 when absent and is always written on output.
	@XmlElement(name = "DistributionPointNumber")
	protected long distributionPointNumber;
	// A String, so its text is kept as sent, with no numeric parsing.
	@XmlElement(name = "LegacyDistributionPointNumber")
	protected String legacyDistributionPointNumber;
	@XmlElement(name = "Description")
	protected String description;
	@XmlElement(name = "CostCenterCode")
	protected String costCenterCode;
	@XmlElement(name = "CostCenterDescription")
	protected String costCenterDescription;
	@XmlElement(name = "DeliveryPointCode")
	protected String deliveryPointCode;
	// Three-state: true, false, or null when absent.
	@XmlElement(name = "Active")
	protected Boolean active;
	@XmlElement(name = "ProofOfVisitBarcode")
	protected String proofOfVisitBarcode;
	// Each note remark has its own end date in a separate field; nothing here ties a remark to its
	// date or checks the dates against each other.
	@XmlElement(name = "RemarkOnPackingNote")
	protected String remarkOnPackingNote;
	@XmlElement(name = "PackRemarkEndDate")
	protected DateTimeStampType packRemarkEndDate;
	@XmlElement(name = "RemarkOnDeliveryNote")
	protected String remarkOnDeliveryNote;
	@XmlElement(name = "DeliverRemarkEndDate")
	protected DateTimeStampType deliverRemarkEndDate;
	@XmlElement(name = "DriverInstructions")
	protected String driverInstructions;

	// Returns null when no CustomerNumber was sent.
	public Long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(Long value) {
		this.customerNumber = value;
	}

	public BigInteger getDepartmentNumber() {
		return departmentNumber;
	}

	public void setDepartmentNumber(BigInteger value) {
		this.departmentNumber = value;
	}

	// Returns 0 when the element was absent or the value was never set.
	public long getDistributionPointNumber() {
		return distributionPointNumber;
	}

	// Any long is accepted, including 0 and negatives.
	public void setDistributionPointNumber(long value) {
		this.distributionPointNumber = value;
	}

	public String getLegacyDistributionPointNumber() {
		return legacyDistributionPointNumber;
	}

	public void setLegacyDistributionPointNumber(String value) {
		this.legacyDistributionPointNumber = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getCostCenterCode() {
		return costCenterCode;
	}

	public void setCostCenterCode(String value) {
		this.costCenterCode = value;
	}

	public String getCostCenterDescription() {
		return costCenterDescription;
	}

	public void setCostCenterDescription(String value) {
		this.costCenterDescription = value;
	}

	public String getDeliveryPointCode() {
		return deliveryPointCode;
	}

	public void setDeliveryPointCode(String value) {
		this.deliveryPointCode = value;
	}

	// Returns the wrapper despite the is-prefix; Boolean.TRUE.equals(isActive()) avoids a
	// NullPointerException on null.
	public Boolean isActive() {
		return active;
	}

	public void setActive(Boolean value) {
		this.active = value;
	}

	public String getProofOfVisitBarcode() {
		return proofOfVisitBarcode;
	}

	public void setProofOfVisitBarcode(String value) {
		this.proofOfVisitBarcode = value;
	}

	public String getRemarkOnPackingNote() {
		return remarkOnPackingNote;
	}

	public void setRemarkOnPackingNote(String value) {
		this.remarkOnPackingNote = value;
	}

	public DateTimeStampType getPackRemarkEndDate() {
		return packRemarkEndDate;
	}

	// Null clears the date and leaves the element out of marshalled output.
	public void setPackRemarkEndDate(DateTimeStampType value) {
		this.packRemarkEndDate = value;
	}

	public String getRemarkOnDeliveryNote() {
		return remarkOnDeliveryNote;
	}

	public void setRemarkOnDeliveryNote(String value) {
		this.remarkOnDeliveryNote = value;
	}

	public DateTimeStampType getDeliverRemarkEndDate() {
		return deliverRemarkEndDate;
	}

	public void setDeliverRemarkEndDate(DateTimeStampType value) {
		this.deliverRemarkEndDate = value;
	}

	// Returned as stored, possibly null, with no trimming.
	public String getDriverInstructions() {
		return driverInstructions;
	}

	public void setDriverInstructions(String value) {
		this.driverInstructions = value;
	}
}
