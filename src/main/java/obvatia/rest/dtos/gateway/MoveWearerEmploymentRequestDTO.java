/*
 * Carries a move of one wearer's employment: a wearer and sequence number under the inherited
 * customerNumber, a target customer and wearer number, a nested WearerEmploymentDTO, and reason,
 * flag and cancellation settings. All values are set and read through plain accessors with no
 * checks.
 */
package obvatia.rest.dtos.gateway;

public class MoveWearerEmploymentRequestDTO extends GatewayRequestDTO  {

	/**
	 * The wearer, sequence and target numbers are primitives, so any left unset read as 0.
	 */
	private long wearerNumber;
	private int fromSequenceNumber;
	private long toCustomerNumber;
	private long toWearerNumber;
	private String adminNumber;
	/**
	 * Null until set; the object passed in is kept as it is, not copied.
	 */
	private WearerEmploymentDTO wearerEmployment;
	private String reasonCode;
	private String flagCode;
	/**
	 * A Boolean wrapper that isCancelWorkOrders returns as Boolean, so callers can get null and
	 * must check for it before unboxing.
	 */
	private Boolean cancelWorkOrders;
	
	public long getWearerNumber() {
		return wearerNumber;
	}
	
	public void setWearerNumber(long wearerNumber) {
		this.wearerNumber = wearerNumber;
	}
	
	public int getFromSequenceNumber() {
		return fromSequenceNumber;
	}
	
	public void setFromSequenceNumber(int fromSequenceNumber) {
		this.fromSequenceNumber = fromSequenceNumber;
	}
	
	public long getToCustomerNumber() {
		return toCustomerNumber;
	}
	
	public void setToCustomerNumber(long toCustomerNumber) {
		this.toCustomerNumber = toCustomerNumber;
	}
	
	public long getToWearerNumber() {
		return toWearerNumber;
	}
	
	public void setToWearerNumber(long toWearerNumber) {
		this.toWearerNumber = toWearerNumber;
	}
	
	public String getAdminNumber() {
		return adminNumber;
	}
	
	public void setAdminNumber(String adminNumber) {
		this.adminNumber = adminNumber;
	}
	
	public WearerEmploymentDTO getWearerEmployment() {
		return wearerEmployment;
	}
	
	public void setWearerEmployment(WearerEmploymentDTO wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}
	
	public String getReasonCode() {
		return reasonCode;
	}
	
	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}
	
	public String getFlagCode() {
		return flagCode;
	}
	
	public void setFlagCode(String flagCode) {
		this.flagCode = flagCode;
	}
	
	public Boolean isCancelWorkOrders() {
		return cancelWorkOrders;
	}
	
	public void setCancelWorkOrders(Boolean cancelWorkOrders) {
		this.cancelWorkOrders = cancelWorkOrders;
	}
}
