/*
 * Request for a replacement work order after a product size change. It adds reference, remark,
 * reason, ownership, entry date and delivery settings to the inherited wearer and sequence
 * numbers. The extra fields are primitives or strings, so unset booleans read false and unset
 * numbers read 0.
 */
package obvatia.rest.dtos.gateway;

public class WorkOrderReplacementForProductSizeChangeRequestDTO extends WearerInventoryGenericDTO {
	
	private String referenceNumber;
	private String remark;
	/**
	 * A primitive boolean cannot hold null, so false is also what an unset value reads as;
	 * phasedDeliveryNotNull is kept as a separate flag beside it.
	 */
	private boolean allowPhasedDelivery;
	private boolean phasedDeliveryNotNull;
	private String reasonCode;
	private boolean customerOwned;
	/**
	 * Stored as a raw long rather than a date type, and this class does no conversion, so the unit
	 * is whatever the sender used.
	 */
	private long entryDate;
	/**
	 * A plain int that reads as 0 if never set.
	 */
	private int deliverFrom;
	
	public String getReferenceNumber() {
		return referenceNumber;
	}
	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public boolean isAllowPhasedDelivery() {
		return allowPhasedDelivery;
	}
	public void setAllowPhasedDelivery(boolean allowPhasedDelivery) {
		this.allowPhasedDelivery = allowPhasedDelivery;
	}
	public boolean isPhasedDeliveryNotNull() {
		return phasedDeliveryNotNull;
	}
	public void setPhasedDeliveryNotNull(boolean phasedDeliveryNotNull) {
		this.phasedDeliveryNotNull = phasedDeliveryNotNull;
	}
	public String getReasonCode() {
		return reasonCode;
	}
	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}
	public boolean isCustomerOwned() {
		return customerOwned;
	}
	public void setCustomerOwned(boolean customerOwned) {
		this.customerOwned = customerOwned;
	}
	public long getEntryDate() {
		return entryDate;
	}
	public void setEntryDate(long entryDate) {
		this.entryDate = entryDate;
	}
	public int getDeliverFrom() {
		return deliverFrom;
	}
	public void setDeliverFrom(int deliverFrom) {
		this.deliverFrom = deliverFrom;
	}
	
}
