package obvatia.bl.customer;

/**
 * The wash price of a product of a customer's product list, of one price type, valid from its
 * start date until the next price of that type starts. The price and start date are those of
 * {@link GenericPrice}.
 */
public class CustomerWashPrice extends GenericPrice {

	private static final long serialVersionUID = 1L;

	private ProductListPerCustomer productListPerCustomer;

	private int priceType;

	public CustomerWashPrice() {
		super();
		fillDefaultValues();
	}

	public CustomerWashPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The superclass resets the inherited price and start date; this method only adds the
		// fields of this class.
		super.fillDefaultValues();
		productListPerCustomer = null;
		priceType = 0;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}

	/**
	 * Prices of different types are kept apart; per the class rule, a price only ends at the next
	 * price of the same type.
	 */
	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	@Override
	public String toString() {
		return "wash price of product list entry " + (productListPerCustomer != null ? productListPerCustomer.getID() : -1) + ", type " + priceType
				+ " from " + getStartDate() + ": " + getPrice();
	}
}
