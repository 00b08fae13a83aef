package obvatia.bl.delivery;

import java.io.Serializable;

/**
 * A product and size that the lines of a packing note take from a truck, with the quantity, to
 * be replenished on the truck.
 */
public class TruckReplenishmentProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This class is not a PersistentObject and has no fillDefaultValues. The field initializers
	 * set both IDs to -1, and quantity starts at 0.
	 */
	private long productID = -1;
	private long sizeDefinitionID = -1;
	private int quantity;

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

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
