/*
 * Carries a change of product and size for one wearer line, named by wearerNumber and
 * sequenceNumber under the inherited customerNumber. Current and new product and size codes sit
 * side by side, followed by settings for the line, a group of wo-prefixed fields and a list of
 * ModificationDTO entries. Every field is set and read through plain accessors, and nothing is
 * validated or derived.
 */
package obvatia.rest.dtos.gateway;

import java.util.List;

public class ProductSizeChangeRequestDTO extends GatewayRequestDTO {

	/**
	 * Both numbers are primitive longs, so a request that omits them carries 0.
	 */
	private long wearerNumber;
	private long sequenceNumber;
	/**
	 * Each code has a counterpart prefixed with new, stored separately; the class neither compares
	 * the two nor requires the new one to differ.
	 */
	private String productCode;
	private String newProductCode;
	private String sizeCode;
	private String newSizeCode;
	private String finishingMethodCode;
	/**
	 * Primitive, so 0 when not set.
	 */
	private long dateActive;
	/**
	 * emblemTemplate, specialGrade and seasonCode are free Strings with no allowed set enforced
	 * here, and they are null when unset.
	 */
	private String emblemTemplate;
	private String specialGrade;
	private String seasonCode;
	private String remark;
	/**
	 * Integer wrappers, so each of these three can be null, which a caller can tell apart from 0.
	 */
	private Integer dispenseCredit;
	private Integer maxInventory;
	private Integer changesPerWeek;
	/**
	 * The wo-prefixed values mix types: the two codes and woRemark are nullable Strings,
	 * woDeliverFrom is an int that defaults to 0, and woCustomerOwned is a boolean that defaults
	 * to false.
	 */
	private String woReferenceNumber;
	private String woReasonCode;
	private int woDeliverFrom;
	private boolean woCustomerOwned;
	private String woRemark;
	/**
	 * Null until set; the setter keeps the caller's list itself, so an empty list and null remain
	 * different states.
	 */
	private List<ModificationDTO> modifications;
	
	public long getWearerNumber() {
		return wearerNumber;
	}
	
	public void setWearerNumber(long wearerNumber) {
		this.wearerNumber = wearerNumber;
	}
	
	public long getSequenceNumber() {
		return sequenceNumber;
	}
	
	public void setSequenceNumber(long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	public String getProductCode() {
		return productCode;
	}
	
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	
	public String getNewProductCode() {
		return newProductCode;
	}
	
	public void setNewProductCode(String newProductCode) {
		this.newProductCode = newProductCode;
	}
	
	public String getSizeCode() {
		return sizeCode;
	}
	
	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
	}
	
	public String getNewSizeCode() {
		return newSizeCode;
	}
	
	public void setNewSizeCode(String newSizeCode) {
		this.newSizeCode = newSizeCode;
	}
	
	public String getFinishingMethodCode() {
		return finishingMethodCode;
	}
	
	public void setFinishingMethodCode(String finishingMethodCode) {
		this.finishingMethodCode = finishingMethodCode;
	}
	
	public long getDateActive() {
		return dateActive;
	}
	
	public void setDateActive(long dateActive) {
		this.dateActive = dateActive;
	}
	
	public String getEmblemTemplate() {
		return emblemTemplate;
	}

	public void setEmblemTemplate(String emblemTemplate) {
		this.emblemTemplate = emblemTemplate;
	}

	public String getSeasonCode() {
		return seasonCode;
	}
	
	public void setSeasonCode(String seasonCode) {
		this.seasonCode = seasonCode;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public Integer getDispenseCredit() {
		return dispenseCredit;
	}
	
	public void setDispenseCredit(Integer dispenseCredit) {
		this.dispenseCredit = dispenseCredit;
	}
	
	public Integer getMaxInventory() {
		return maxInventory;
	}
	
	public void setMaxInventory(Integer maxInventory) {
		this.maxInventory = maxInventory;
	}
	
	public Integer getChangesPerWeek() {
		return changesPerWeek;
	}
	
	public void setChangesPerWeek(Integer changesPerWeek) {
		this.changesPerWeek = changesPerWeek;
	}
	
	public List<ModificationDTO> getModifications() {
		return modifications;
	}
	
	public void setModifications(List<ModificationDTO> modifications) {
		this.modifications = modifications;
	}

	public String getSpecialGrade() {
		return specialGrade;
	}

	public void setSpecialGrade(String specialGrade) {
		this.specialGrade = specialGrade;
	}

	public String getWoReferenceNumber() {
		return woReferenceNumber;
	}

	public void setWoReferenceNumber(String woReferenceNumber) {
		this.woReferenceNumber = woReferenceNumber;
	}

	public String getWoReasonCode() {
		return woReasonCode;
	}

	public void setWoReasonCode(String woReasonCode) {
		this.woReasonCode = woReasonCode;
	}

	public int getWoDeliverFrom() {
		return woDeliverFrom;
	}

	public void setWoDeliverFrom(int woDeliverFrom) {
		this.woDeliverFrom = woDeliverFrom;
	}

	public boolean isWoCustomerOwned() {
		return woCustomerOwned;
	}

	public void setWoCustomerOwned(boolean woCustomerOwned) {
		this.woCustomerOwned = woCustomerOwned;
	}

	public String getWoRemark() {
		return woRemark;
	}

	public void setWoRemark(String woRemark) {
		this.woRemark = woRemark;
	}
}
