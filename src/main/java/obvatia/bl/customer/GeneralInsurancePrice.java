/*
 * Holds the key of one insurance price line (product, size and finishing method) on top of the
 * price values inherited from GenericPrice. Both constructors finish by resetting every field to
 * its default, so a new object starts with the three key references null.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * An insurance price of a general price list: the price of insuring a product in a size with a
 * finishing method.
 */
public class GeneralInsurancePrice extends GenericPrice implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	public GeneralInsurancePrice() {
		super();
		fillDefaultValues();
	}

	public GeneralInsurancePrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Parent defaults are reset first, so the inherited price fields start from their defaults
		// before the three key references are cleared.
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
