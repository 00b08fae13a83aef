/*
 * Plain holder of the keys that identify stock per reservation grade: product, size definition,
 * customer, quality grade and managing business unit. Unlike the other DTOs it has no constructor
 * and no defaults, so every field starts at 0 until it is set.
 */
package obvatia.bl.garment;

public class DTOStockReservationPerGradeForStockQuantity {

	private long productID;
	private long sizeDefinitionID;
	private long customerID;
	private long qualityGradeID;
	private long managedByBUID;

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public long getSizeDefinitionID() {
		return sizeDefinitionID;
	}

	public void setSizeDefinitionID(long sizeDefinitionID) {
		this.sizeDefinitionID = sizeDefinitionID;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getQualityGradeID() {
		return qualityGradeID;
	}

	public void setQualityGradeID(long qualityGradeID) {
		this.qualityGradeID = qualityGradeID;
	}

	public long getManagedByBUID() {
		return managedByBUID;
	}

	public void setManagedByBUID(long managedByBUID) {
		this.managedByBUID = managedByBUID;
	}

}
