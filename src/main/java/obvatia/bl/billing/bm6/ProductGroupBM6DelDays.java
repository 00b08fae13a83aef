package obvatia.bl.billing.bm6;

import obvatia.bl.product.ProductGroup;

/**
 * The billing method 6 settings of a product group for a number of deliveries a week
 * (PRODUCTGROUPBM6DELDAYS).
 */
public class ProductGroupBM6DelDays extends BasicPersistentObjectBM6DelDays {

	private static final long serialVersionUID = 1L;

	private ProductGroup productGroup;

	public ProductGroupBM6DelDays() {
		super();
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		// The product group link starts empty and is set by whoever builds the entry.
		productGroup = null;
	}

	public ProductGroup getProductGroup() {
		return productGroup;
	}

	public void setProductGroup(ProductGroup productGroup) {
		this.productGroup = productGroup;
	}
}
