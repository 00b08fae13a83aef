/*
 * Extends the item with the product, size and finishing method it is registered as. The subclass
 * constructor resets nothing itself. It relies on the parent constructor's call to
 * fillDefaultValues, which Java dispatches to the override here.
 */
package obvatia.bl.pwb;

import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A unique residential item with the product, size and finishing method it is registered as (row
 * of UNIQUERESIDENTIALITEMPRODUCT, keyed by the item).
 */
public class UniqueResidentialItemProduct extends UniqueResidentialItem {

	private static final long serialVersionUID = 1L;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	public UniqueResidentialItemProduct() {
		this(-1L);
	}

	public UniqueResidentialItemProduct(long ID) {
		// super(ID) runs UniqueResidentialItem's constructor. Its fillDefaultValues call already
		// reaches the override below, so both parent and subclass fields are reset without a
		// second call. An initializer added to these fields would run after that call and
		// overwrite what it set.
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// The super call resets idCode, secondaryID and client and sets active to true. Without
		// it, active would keep Java's default of false.
		super.fillDefaultValues();
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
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
