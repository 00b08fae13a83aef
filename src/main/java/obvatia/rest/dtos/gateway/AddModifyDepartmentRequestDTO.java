/*
 * Gathers the fields for adding or modifying a department on top of what GatewayRequestDTO holds.
 * Every field is a wrapper type or String, so a field the sender never set stays null. That lets
 * the receiver tell "not sent" apart from false or 0. Anyone reading the Boolean, Long or Short
 * getters must check for null before unboxing, because auto-unboxing a null into boolean, long or
 * short throws NullPointerException.
 */
package obvatia.rest.dtos.gateway;

/**
 * Request to add or modify a department; boxed fields are null when the sender left them out.
 */
public class AddModifyDepartmentRequestDTO extends GatewayRequestDTO {

	/**
	 * A Long, so a request that leaves out the department number yields null, not 0.
	 */
	private Long departmentNumber;
	private String description;
	private String costCenterCode;
	private Long contactPersonNumber;
	/**
	 * A Short, so any occupancy sent must fit in -32768 to 32767. A larger number cannot be stored
	 * in this field.
	 */
	private Short currentOccupancy;
	/**
	 * A null here means the sender gave no active state, which is distinct from an explicit false.
	 */
	private Boolean active;
	private Boolean standardPackAmount;
	private Boolean sendDelNoteToEmail;
	private String sortAddress;
	/**
	 * This class does not relate the two bulk delivery flags. Each is stored exactly as sent, so
	 * both may be true, both false, or either null.
	 */
	private Boolean bulkDeliveriesDept;
	private Boolean excludeFromBulkDelivery;
	/**
	 * Both department codes are free strings with no check here, and an omitted code stays null.
	 */
	private String plantDepartmentCode;
	private String legacyDepartmentCode;
	/**
	 * There is one flag per weekday from Monday to Sunday, each stored on its own. A request can,
	 * for example, send true for Monday, false for Friday, and leave the other five null.
	 */
	private Boolean deliveryMonday;
	private Boolean deliveryTuesday;
	private Boolean deliveryWednesday;
	private Boolean deliveryThursday;
	private Boolean deliveryFriday;
	private Boolean deliverySaturday;
	private Boolean deliverySunday;

	/**
	 * Getters hand back the stored wrapper as is, with no default, so null comes out wherever the
	 * sender left a field out.
	 */
	public Long getDepartmentNumber() {
		return departmentNumber;
	}

	public void setDepartmentNumber(Long departmentNumber) {
		this.departmentNumber = departmentNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCostCenterCode() {
		return costCenterCode;
	}

	public void setCostCenterCode(String costCenterCode) {
		this.costCenterCode = costCenterCode;
	}

	public Long getContactPersonNumber() {
		return contactPersonNumber;
	}

	public void setContactPersonNumber(Long contactPersonNumber) {
		this.contactPersonNumber = contactPersonNumber;
	}

	public Short getCurrentOccupancy() {
		return currentOccupancy;
	}

	public void setCurrentOccupancy(Short currentOccupancy) {
		this.currentOccupancy = currentOccupancy;
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public Boolean getStandardPackAmount() {
		return standardPackAmount;
	}

	public void setStandardPackAmount(Boolean standardPackAmount) {
		this.standardPackAmount = standardPackAmount;
	}

	public Boolean getSendDelNoteToEmail() {
		return sendDelNoteToEmail;
	}

	public void setSendDelNoteToEmail(Boolean sendDelNoteToEmail) {
		this.sendDelNoteToEmail = sendDelNoteToEmail;
	}

	public String getSortAddress() {
		return sortAddress;
	}

	public void setSortAddress(String sortAddress) {
		this.sortAddress = sortAddress;
	}

	public Boolean getBulkDeliveriesDept() {
		return bulkDeliveriesDept;
	}

	public void setBulkDeliveriesDept(Boolean bulkDeliveriesDept) {
		this.bulkDeliveriesDept = bulkDeliveriesDept;
	}

	public Boolean getExcludeFromBulkDelivery() {
		return excludeFromBulkDelivery;
	}

	public void setExcludeFromBulkDelivery(Boolean excludeFromBulkDelivery) {
		this.excludeFromBulkDelivery = excludeFromBulkDelivery;
	}

	public String getPlantDepartmentCode() {
		return plantDepartmentCode;
	}

	public void setPlantDepartmentCode(String plantDepartmentCode) {
		this.plantDepartmentCode = plantDepartmentCode;
	}

	public String getLegacyDepartmentCode() {
		return legacyDepartmentCode;
	}

	public void setLegacyDepartmentCode(String legacyDepartmentCode) {
		this.legacyDepartmentCode = legacyDepartmentCode;
	}

	public Boolean getDeliveryMonday() {
		return deliveryMonday;
	}

	public void setDeliveryMonday(Boolean deliveryMonday) {
		this.deliveryMonday = deliveryMonday;
	}

	public Boolean getDeliveryTuesday() {
		return deliveryTuesday;
	}

	public void setDeliveryTuesday(Boolean deliveryTuesday) {
		this.deliveryTuesday = deliveryTuesday;
	}

	public Boolean getDeliveryWednesday() {
		return deliveryWednesday;
	}

	public void setDeliveryWednesday(Boolean deliveryWednesday) {
		this.deliveryWednesday = deliveryWednesday;
	}

	public Boolean getDeliveryThursday() {
		return deliveryThursday;
	}

	public void setDeliveryThursday(Boolean deliveryThursday) {
		this.deliveryThursday = deliveryThursday;
	}

	public Boolean getDeliveryFriday() {
		return deliveryFriday;
	}

	public void setDeliveryFriday(Boolean deliveryFriday) {
		this.deliveryFriday = deliveryFriday;
	}

	public Boolean getDeliverySaturday() {
		return deliverySaturday;
	}

	public void setDeliverySaturday(Boolean deliverySaturday) {
		this.deliverySaturday = deliverySaturday;
	}

	public Boolean getDeliverySunday() {
		return deliverySunday;
	}

	public void setDeliverySunday(Boolean deliverySunday) {
		this.deliverySunday = deliverySunday;
	}
}
