/*
 * Holds one department record as read from and written to XML: each field maps to a child element,
 * and propOrder fixes their order on output. Getters and setters only copy the field, with no
 * checks. Wrapper-typed fields (Long, Boolean, BigInteger) are null when their element is absent
 * and are then left out when marshalling, while the primitive customer number is always present.
 */
package obvatia.webservice.generated.xmlbindings.departmentrequest;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Department of a customer with its cost centre, contact person, delivery flags and delivery days. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "departmentNumber", "legacyDepartmentCode", "description", "costCenterCode", "costCenterDescription", "contactPersonNumber", "occupancy", "active", "standardPackAmount", "sendDelNoteToEmail", "sortAddress", "bulkDeliveriesDept", "excludeFromBulkDelivery", "plantDepartmentCode", "deliveryMonday", "deliveryTuesday", "deliveryWednesday", "deliveryThursday", "deliveryFriday", "deliverySaturday", "deliverySunday"})
public class DepartmentType {

	// Primitive: absent input leaves 0, and marshalling always writes it.
	@XmlElement(name = "CustomerNumber")
	protected long customerNumber;
	// BigInteger unlike the long customer number, so it has no upper bound and is null when
	// absent.
	@XmlElement(name = "DepartmentNumber")
	protected BigInteger departmentNumber;
	// The String fields are null when absent and are stored as given, with no length or format
	// check.
	@XmlElement(name = "LegacyDepartmentCode")
	protected String legacyDepartmentCode;
	@XmlElement(name = "Description")
	protected String description;
	@XmlElement(name = "CostCenterCode")
	protected String costCenterCode;
	@XmlElement(name = "CostCenterDescription")
	protected String costCenterDescription;
	// Long wrapper, so a missing contact person is expressed by null rather than 0.
	@XmlElement(name = "ContactPersonNumber")
	protected Long contactPersonNumber;
	// Unbounded integer, null when absent; nothing here rejects negative values.
	@XmlElement(name = "Occupancy")
	protected BigInteger occupancy;
	// The Boolean wrappers from here on are three-state: true, false, or null when the element is
	// absent.
	@XmlElement(name = "Active")
	protected Boolean active;
	@XmlElement(name = "StandardPackAmount")
	protected Boolean standardPackAmount;
	@XmlElement(name = "SendDelNoteToEmail")
	protected Boolean sendDelNoteToEmail;
	@XmlElement(name = "SortAddress")
	protected String sortAddress;
	@XmlElement(name = "BulkDeliveriesDept")
	protected Boolean bulkDeliveriesDept;
	@XmlElement(name = "ExcludeFromBulkDelivery")
	protected Boolean excludeFromBulkDelivery;
	@XmlElement(name = "PlantDepartmentCode")
	protected String plantDepartmentCode;
	// One flag per weekday, each independent, so some days may be null while others are set.
	@XmlElement(name = "DeliveryMonday")
	protected Boolean deliveryMonday;
	@XmlElement(name = "DeliveryTuesday")
	protected Boolean deliveryTuesday;
	@XmlElement(name = "DeliveryWednesday")
	protected Boolean deliveryWednesday;
	@XmlElement(name = "DeliveryThursday")
	protected Boolean deliveryThursday;
	@XmlElement(name = "DeliveryFriday")
	protected Boolean deliveryFriday;
	@XmlElement(name = "DeliverySaturday")
	protected Boolean deliverySaturday;
	@XmlElement(name = "DeliverySunday")
	protected Boolean deliverySunday;

	// Returns 0 when the value was never set or not sent.
	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long value) {
		this.customerNumber = value;
	}

	public BigInteger getDepartmentNumber() {
		return departmentNumber;
	}

	// Accepts null, which leaves the element out on output.
	public void setDepartmentNumber(BigInteger value) {
		this.departmentNumber = value;
	}

	public String getLegacyDepartmentCode() {
		return legacyDepartmentCode;
	}

	public void setLegacyDepartmentCode(String value) {
		this.legacyDepartmentCode = value;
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

	// Null means no contact person was given; unboxing it into a long throws NullPointerException.
	public Long getContactPersonNumber() {
		return contactPersonNumber;
	}

	public void setContactPersonNumber(Long value) {
		this.contactPersonNumber = value;
	}

	// Null when not sent; the value is returned as is, without range checks.
	public BigInteger getOccupancy() {
		return occupancy;
	}

	public void setOccupancy(BigInteger value) {
		this.occupancy = value;
	}

	// Returns the Boolean wrapper despite the is-prefix; using it directly in a condition unboxes
	// it and throws NullPointerException when null, so compare with Boolean.TRUE instead.
	public Boolean isActive() {
		return active;
	}

	// Passing null removes the Active element from marshalled output.
	public void setActive(Boolean value) {
		this.active = value;
	}

	public Boolean isStandardPackAmount() {
		return standardPackAmount;
	}

	public void setStandardPackAmount(Boolean value) {
		this.standardPackAmount = value;
	}

	public Boolean isSendDelNoteToEmail() {
		return sendDelNoteToEmail;
	}

	public void setSendDelNoteToEmail(Boolean value) {
		this.sendDelNoteToEmail = value;
	}

	public String getSortAddress() {
		return sortAddress;
	}

	public void setSortAddress(String value) {
		this.sortAddress = value;
	}

	// Nullable like the other flags, so check it before unboxing.
	public Boolean isBulkDeliveriesDept() {
		return bulkDeliveriesDept;
	}

	public void setBulkDeliveriesDept(Boolean value) {
		this.bulkDeliveriesDept = value;
	}

	public Boolean isExcludeFromBulkDelivery() {
		return excludeFromBulkDelivery;
	}

	public void setExcludeFromBulkDelivery(Boolean value) {
		this.excludeFromBulkDelivery = value;
	}

	public String getPlantDepartmentCode() {
		return plantDepartmentCode;
	}

	public void setPlantDepartmentCode(String value) {
		this.plantDepartmentCode = value;
	}

	// Same null rule as isActive: Boolean.TRUE.equals(isDeliveryMonday()) treats an absent flag as
	// no delivery.
	public Boolean isDeliveryMonday() {
		return deliveryMonday;
	}

	public void setDeliveryMonday(Boolean value) {
		this.deliveryMonday = value;
	}

	public Boolean isDeliveryTuesday() {
		return deliveryTuesday;
	}

	public void setDeliveryTuesday(Boolean value) {
		this.deliveryTuesday = value;
	}

	public Boolean isDeliveryWednesday() {
		return deliveryWednesday;
	}

	public void setDeliveryWednesday(Boolean value) {
		this.deliveryWednesday = value;
	}

	public Boolean isDeliveryThursday() {
		return deliveryThursday;
	}

	public void setDeliveryThursday(Boolean value) {
		this.deliveryThursday = value;
	}

	public Boolean isDeliveryFriday() {
		return deliveryFriday;
	}

	public void setDeliveryFriday(Boolean value) {
		this.deliveryFriday = value;
	}

	public Boolean isDeliverySaturday() {
		return deliverySaturday;
	}

	public void setDeliverySaturday(Boolean value) {
		this.deliverySaturday = value;
	}

	public Boolean isDeliverySunday() {
		return deliverySunday;
	}

	public void setDeliverySunday(Boolean value) {
		this.deliverySunday = value;
	}
}
