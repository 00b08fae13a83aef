package obvatia.bl.billing;

import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.ProductListPerCustomer;

/**
 * The insurance price of a product on a customer's product list (PLPCINSURANCEPRICE), valid from
 * its start date until the next one starts.
 */
public class PLPCInsurancePrice extends GenericPrice {

	private static final long serialVersionUID = 1L;

	private ProductListPerCustomer productListPerCustomer;

	public PLPCInsurancePrice() {
		super();
		fillDefaultValues();
	}

	public PLPCInsurancePrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * The superclass is called first, so the fields of GenericPrice are reset along with the link
	 * to the product list line.
	 */
	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		productListPerCustomer = null;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}
}
