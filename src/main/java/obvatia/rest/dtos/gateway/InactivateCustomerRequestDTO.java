/*
 * Carries the options for inactivating a customer, whose number comes from GatewayRequestDTO.
 */
package obvatia.rest.dtos.gateway;

public class InactivateCustomerRequestDTO extends GatewayRequestDTO {

	/**
	 * Long, so the date may be left null; the class sets no unit.
	 */
	private Long dateInactive;
	private String lostReasonCode;
	private String competitorCode;
	/**
	 * Both flags are primitive booleans that default to false, while their setters take Boolean,
	 * so passing null unboxes and throws NullPointerException.
	 */
	private boolean inactivateWearers;
	private boolean flagItems;
	/**
	 * Nullable Long stored independently of flagItems; nothing here requires one when the other is
	 * set.
	 */
	private Long flagStartDate;
	
	public Long getDateInactive() {
		return dateInactive;
	}
	
	public void setDateInactive(Long dateInactive) {
		this.dateInactive = dateInactive;
	}
	
	public String getLostReasonCode() {
		return lostReasonCode;
	}
	
	public void setLostReasonCode(String lostReasonCode) {
		this.lostReasonCode = lostReasonCode;
	}
	
	public String getCompetitorCode() {
		return competitorCode;
	}
	
	public void setCompetitorCode(String competitorCode) {
		this.competitorCode = competitorCode;
	}
	
	public boolean isInactivateWearers() {
		return inactivateWearers;
	}
	
	public void setInactivateWearers(Boolean inactivateWearers) {
		this.inactivateWearers = inactivateWearers;
	}
	
	public boolean isFlagItems() {
		return flagItems;
	}
	
	public void setFlagItems(Boolean flagItems) {
		this.flagItems = flagItems;
	}
	
	public Long getFlagStartDate() {
		return flagStartDate;
	}
	
	public void setFlagStartDate(Long flagStartDate) {
		this.flagStartDate = flagStartDate;
	}
}
