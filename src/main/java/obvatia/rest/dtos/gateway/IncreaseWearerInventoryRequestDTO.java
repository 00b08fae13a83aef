/*
 * Adds the product and size to change, the new maximum and an optional weekly change count to what
 * WearerInventoryGenericDTO holds. Setters and getters pass values through untouched.
 */
package obvatia.rest.dtos.gateway;

/**
 * Request to raise the maximum inventory of a product and size of a wearer; changesPerWeek is optional.
 */
public class IncreaseWearerInventoryRequestDTO extends WearerInventoryGenericDTO {

	private String productCode;
	private String sizeCode;
	/**
	 * Both counts are Integer, so an omitted value is null. Unboxing a null into int throws
	 * NullPointerException.
	 */
	private Integer maxInventory;
	private Integer changesPerWeek;

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getSizeCode() {
		return sizeCode;
	}

	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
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
}
