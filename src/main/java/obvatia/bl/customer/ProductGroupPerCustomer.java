/*
 * Links a customer product list line to a product group for one activity, with a flag that says
 * whether the link is in force. The constructors delegate to fillDefaultValues, which leaves the
 * three references null and the link active, and the setters fill them in afterwards.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Activity;
import obvatia.bl.product.ProductGroup;

/**
 * A product group that a customer product list line belongs to for one activity of the
 * customer; a line leaves the group by being set inactive.
 */
public class ProductGroupPerCustomer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ProductListPerCustomer productListPerCustomer;
	private ProductGroup productGroup;
	private Activity activity;
	private boolean active;

	public ProductGroupPerCustomer() {
		// Uses ID -1 so that both constructors share the one default-filling path.
		this(-1L);
	}

	public ProductGroupPerCustomer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productListPerCustomer = null;
		productGroup = null;
		activity = null;
		// New links start active; only setActive(false) takes the line out of the group.
		active = true;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}

	public ProductGroup getProductGroup() {
		return productGroup;
	}

	public void setProductGroup(ProductGroup productGroup) {
		this.productGroup = productGroup;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
