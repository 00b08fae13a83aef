/*
 * Carries, for one garment, the wearer number and name, activity dates, a distribution point, and
 * the IDs and codes of wearer inventory, employment, product and size. All fields are independent
 * mutable properties. Nothing here keeps an ID in step with its code, so productId and
 * productCode, or sizeDefinitionId and sizeDefinitionCode, can disagree if only one is changed.
 */
package obvatia.dto.scan;

import java.io.Serializable;
import java.sql.Date;

/**
 * The wearer, employment, inventory, product and size of a garment whose owned property is
 * converted (IDs -1 when it has no wearer).
 */
public class DTOUniqueItemConvertItemsOwnedProp implements Serializable {

	/**
	 * Changing this value makes earlier serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private long wearerNumber;

	private String wearerName;

	/**
	 * java.sql.Date is mutable and is stored and returned by reference, so a caller that changes
	 * the returned object changes this DTO as well.
	 */
	private Date dateActive;

	/**
	 * Held by reference in the same way as dateActive, and null until set.
	 */
	private Date dateInactive;

	/**
	 * The primitive long IDs read 0 until set. Callers that look for a specific marker value must
	 * set it explicitly, because the default is 0.
	 */
	private long distributionPointId;

	private long wearerInventoryId;

	private long wearerEmploymentId;

	private long productId;

	/**
	 * The product and size codes are null until set, and no lookup fills them from their IDs.
	 */
	private String productCode;

	private long sizeDefinitionId;

	private String sizeDefinitionCode;

	public long getWearerNumber() {
		return wearerNumber;
	}

	public void setWearerNumber(long wearerNumber) {
		this.wearerNumber = wearerNumber;
	}

	public String getWearerName() {
		return wearerName;
	}

	public void setWearerName(String wearerName) {
		this.wearerName = wearerName;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}

	public long getDistributionPointId() {
		return distributionPointId;
	}

	public void setDistributionPointId(long distributionPointId) {
		this.distributionPointId = distributionPointId;
	}

	public long getWearerInventoryId() {
		return wearerInventoryId;
	}

	public void setWearerInventoryId(long wearerInventoryId) {
		this.wearerInventoryId = wearerInventoryId;
	}

	public long getWearerEmploymentId() {
		return wearerEmploymentId;
	}

	public void setWearerEmploymentId(long wearerEmploymentId) {
		this.wearerEmploymentId = wearerEmploymentId;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public long getSizeDefinitionId() {
		return sizeDefinitionId;
	}

	public void setSizeDefinitionId(long sizeDefinitionId) {
		this.sizeDefinitionId = sizeDefinitionId;
	}

	public String getSizeDefinitionCode() {
		return sizeDefinitionCode;
	}

	public void setSizeDefinitionCode(String sizeDefinitionCode) {
		this.sizeDefinitionCode = sizeDefinitionCode;
	}
}
