package obvatia.bl.product;

import obvatia.bl.IPOChild;

/**
 * A finishing method of a product (row of PRODUCTFINISHINGMETHOD, child of the product); its ID is
 * that of the finishing method.
 */
public class ProductFinishingMethod extends FinishingMethod implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Product product;

	public ProductFinishingMethod() {
		this(-1L);
	}

	public ProductFinishingMethod(long ID) {
		// The ID passed is the finishing method's, not one of this link's own.
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The inherited finishing-method fields are reset first, then the product link.
		super.fillDefaultValues();
		product = null;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
}
