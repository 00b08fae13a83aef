package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductListPerCustomer;

/**
 * The link of a contract product (the ID is the contract product's) to a product of the product list
 * of a customer.
 */
public class ContractProductPLPC extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ProductListPerCustomer productListPerCustomer;

	public ContractProductPLPC() {
		// ID -1 until the contract product's ID is given.
		this(-1L);
	}

	public ContractProductPLPC(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Null until a product of the customer's product list is linked, so callers must allow for
		// null.
		productListPerCustomer = null;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}
}
