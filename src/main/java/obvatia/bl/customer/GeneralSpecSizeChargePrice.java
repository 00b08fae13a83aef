package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.product.Product;

/**
 * A special size charge of a general price list: what is charged on top for a product made in a
 * special size (to measure).
 */
public class GeneralSpecSizeChargePrice extends GenericPrice implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Product product;

	public GeneralSpecSizeChargePrice() {
		super();
		fillDefaultValues();
	}

	public GeneralSpecSizeChargePrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Clears the GenericPrice fields before the product; there is no size, as the charge is
		// for a special size.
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
