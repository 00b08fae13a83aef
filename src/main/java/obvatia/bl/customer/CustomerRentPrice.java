package obvatia.bl.customer;

/**
 * A rent price of a product of a customer's product list, for the type of rent and what it is kept
 * for, valid from its start date until the next one starts. The price, start date, type of rent and
 * contract coefficient are those of {@link GenericRentPrice}.
 */
public class CustomerRentPrice extends GenericRentPrice {

	private static final long serialVersionUID = 1L;

	private ProductListPerCustomer productListPerCustomer;

	public CustomerRentPrice() {
		super();
		fillDefaultValues();
	}

	public CustomerRentPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The inherited price, start date, type of rent and contract coefficient are reset first,
		// then the product list entry.
		super.fillDefaultValues();
		productListPerCustomer = null;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}

	@Override
	public String toString() {
		// Shows -1 as the product list entry when none is set, so an unsaved price can still be
		// printed.
		return "rent price of product list entry " + (productListPerCustomer != null ? productListPerCustomer.getID() : -1) + ", type of rent "
				+ getTypeOfRent() + " from " + getStartDate() + ": " + getPrice();
	}
}
