/*
 * Persistent link from an inventory category to a product, optionally narrowed by size and
 * finishing method. It holds the parent category as an object reference, and both constructors end
 * in fillDefaultValues, so a new instance has all four references null.
 */
package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A product of an inventory category (row of INVENTORYCATEGORYPRODUCT), stored with its category;
 * without a size or finishing method it stands for every size or finishing method of the product.
 */
public class InventoryCategoryProduct extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private InventoryCategory inventoryCategory;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	public InventoryCategoryProduct() {
		// Delegates with ID -1, so both constructors share the same path into the superclass and
		// the defaults.
		this(-1L);
	}

	public InventoryCategoryProduct(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		inventoryCategory = null;
		product = null;
		// Null here is the case the class comment gives as every size, so callers looking for a
		// specific size need to test for null first.
		sizeDefinition = null;
		finishingMethod = null;
	}

	public InventoryCategory getInventoryCategory() {
		return inventoryCategory;
	}

	public void setInventoryCategory(InventoryCategory inventoryCategory) {
		this.inventoryCategory = inventoryCategory;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}
}
