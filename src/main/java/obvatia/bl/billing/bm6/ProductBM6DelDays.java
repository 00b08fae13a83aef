package obvatia.bl.billing.bm6;

import obvatia.bl.product.Product;

/**
 * The billing method 6 settings of a product for a number of deliveries a week
 * (PRODUCTBM6DELDAYS).
 */
public class ProductBM6DelDays extends BasicPersistentObjectBM6DelDays {

	private static final long serialVersionUID = 1L;

	private Product product;

	public ProductBM6DelDays() {
		super();
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		// The product link starts empty and is set by whoever builds the entry.
		product = null;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
}
