/*
 * Carries the reply to a distribution-info lookup as plain fields on top of whatever
 * GatewayResponseDTO holds. Nothing is computed or checked: each setter stores its argument and
 * each getter returns it unchanged.
 */
package obvatia.rest.dtos.gateway;

public class DistributionInfoResponseDTO extends GatewayResponseDTO {
	
	/**
	 * These three numbers are primitive longs, so a reply that never sets them reports 0 rather
	 * than null, and a caller cannot tell an unset number from a real 0.
	 */
	private long customerNumber;
	private long departmentNumber;
	private long distributionPointNumber;
	/**
	 * A String, separate from the numeric distributionPointNumber; the class neither derives one
	 * from the other nor keeps them in step.
	 */
	private String legacyDistributionPointNumber;
	private String distributionPointDescription;
	private String costCenterCode;
	private String deliveryPointCode;
	/**
	 * Boolean wrapper, so it can be null as well as true or false; the getter is getActive, and
	 * unboxing a null result throws NullPointerException.
	 */
	private Boolean active;
	private String proofOfVisitBarcode;
	private String remarkOnPackingNote;
	/**
	 * Nullable Long with no unit or range set by this class, stored apart from
	 * remarkOnPackingNote, so either can be set without the other.
	 */
	private Long packRemarkEndDate;
	private String remarkOnDeliveryNote;
	/**
	 * The same kind of nullable Long as packRemarkEndDate, held apart from remarkOnDeliveryNote.
	 */
	private Long deliverRemarkEndDate;
	private String driverInstruction;

	public long getCustomerNumber() {
		return customerNumber;
	}
	
	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}
	
	public long getDepartmentNumber() {
		return departmentNumber;
	}
	
	public void setDepartmentNumber(long departmentNumber) {
		this.departmentNumber = departmentNumber;
	}
	
	public long getDistributionPointNumber() {
		return distributionPointNumber;
	}
	
	public void setDistributionPointNumber(long distributionPointNumber) {
		this.distributionPointNumber = distributionPointNumber;
	}
	
	public String getDistributionPointDescription() {
		return distributionPointDescription;
	}
	
	public void setDistributionPointDescription(String distributionPointDescription) {
		this.distributionPointDescription = distributionPointDescription;
	}
	
	public String getCostCenterCode() {
		return costCenterCode;
	}
	
	public void setCostCenterCode(String costCenterCode) {
		this.costCenterCode = costCenterCode;
	}
	
	public String getDeliveryPointCode() {
		return deliveryPointCode;
	}
	
	public void setDeliveryPointCode(String deliveryPointCode) {
		this.deliveryPointCode = deliveryPointCode;
	}
	
	public Boolean getActive() {
		return active;
	}
	
	public void setActive(Boolean active) {
		this.active = active;
	}
	
	public String getProofOfVisitBarcode() {
		return proofOfVisitBarcode;
	}
	
	public void setProofOfVisitBarcode(String proofOfVisitBarcode) {
		this.proofOfVisitBarcode = proofOfVisitBarcode;
	}
	
	public Long getPackRemarkEndDate() {
		return packRemarkEndDate;
	}
	
	public void setPackRemarkEndDate(Long packRemarkEndDate) {
		this.packRemarkEndDate = packRemarkEndDate;
	}
	
	public Long getDeliverRemarkEndDate() {
		return deliverRemarkEndDate;
	}
	
	public void setDeliverRemarkEndDate(Long deliverRemarkEndDate) {
		this.deliverRemarkEndDate = deliverRemarkEndDate;
	}

	public String getLegacyDistributionPointNumber() {
		return legacyDistributionPointNumber;
	}

	public void setLegacyDistributionPointNumber(String legacyDistributionPointNumber) {
		this.legacyDistributionPointNumber = legacyDistributionPointNumber;
	}

	public String getRemarkOnPackingNote() {
		return remarkOnPackingNote;
	}

	public void setRemarkOnPackingNote(String remarkOnPackingNote) {
		this.remarkOnPackingNote = remarkOnPackingNote;
	}

	public String getRemarkOnDeliveryNote() {
		return remarkOnDeliveryNote;
	}

	public void setRemarkOnDeliveryNote(String remarkOnDeliveryNote) {
		this.remarkOnDeliveryNote = remarkOnDeliveryNote;
	}

	public String getDriverInstruction() {
		return driverInstruction;
	}

	public void setDriverInstruction(String driverInstruction) {
		this.driverInstruction = driverInstruction;
	}
}
