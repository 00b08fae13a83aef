/*
 * Value object for a product, size definition and finishing method ID triple; equals and hashCode
 * use all three IDs, so two instances with the same IDs act as one key in hash maps and sets.
 */
package obvatia.bl.delivery;

public class ProductSizeFinishingMethodDTO {
	
	private long productID;
	private long sizeDefinitionID;
	private long finishingMethodID;
	
	public ProductSizeFinishingMethodDTO(long productID, long sizeDefinitionID, long finishingMethodID) {
		this.productID = productID;
		this.sizeDefinitionID = sizeDefinitionID;
		this.finishingMethodID = finishingMethodID;
	}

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

	public long getFinishingMethodID() {
		return finishingMethodID;
	}

	public void setFinishingMethodID(long finishingMethodID) {
		this.finishingMethodID = finishingMethodID;
	}

	/**
	 * Each long is folded to an int by XORing its high and low 32 bits, then mixed with 31; for
	 * IDs (1, 2, 3): 31*1+1=32, 31*32+2=994, 31*994+3=30817.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + (int) (productID ^ (productID >>> 32));
		result = PRIME * result + (int) (sizeDefinitionID ^ (sizeDefinitionID >>> 32));
		result = PRIME * result + (int) (finishingMethodID ^ (finishingMethodID >>> 32));
		return result;
	}

	/**
	 * The fields have setters, so changing an ID while an instance sits in a hash set or map key
	 * breaks lookup. instanceof also lets subclass instances compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ProductSizeFinishingMethodDTO))
			return false;
		ProductSizeFinishingMethodDTO other = (ProductSizeFinishingMethodDTO) obj;
		return productID == other.productID
				&& sizeDefinitionID == other.sizeDefinitionID
				&& finishingMethodID == other.finishingMethodID;
	}
	
}
