package obvatia.bl.customer;

import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The price of the budget protection of a customer for one product and size and one price
 * component, valid from its start date (price and start date are those of GenericPrice).
 */
public class CustomerBgProtectionPrice extends GenericPrice {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private Product product;

	private SizeDefinition sizeDefinition;

	private int priceComponent;

	public CustomerBgProtectionPrice() {
		super();
		fillDefaultValues();
	}

	public CustomerBgProtectionPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		customer = null;
		product = null;
		sizeDefinition = null;
		// Component 0 until a component is set.
		priceComponent = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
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

	/**
	 * @return the component of the protection the price is for
	 */
	public int getPriceComponent() {
		return priceComponent;
	}

	/**
	 * Takes any int; nothing here checks it against a list of components.
	 */
	public void setPriceComponent(int priceComponent) {
		this.priceComponent = priceComponent;
	}
}
