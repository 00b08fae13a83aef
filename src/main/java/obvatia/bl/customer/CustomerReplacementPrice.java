package obvatia.bl.customer;

import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The price a customer is charged for a product in a size that is replaced because it was lost or
 * damaged, valid from its start date until the next one starts.
 */
public class CustomerReplacementPrice extends GenericPrice {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private Product product;

	private SizeDefinition sizeDefinition;

	public CustomerReplacementPrice() {
		super();
		fillDefaultValues();
	}

	public CustomerReplacementPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The inherited fields are reset before the customer, product and size.
		super.fillDefaultValues();
		customer = null;
		product = null;
		sizeDefinition = null;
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
		// The size belongs to the price, so one product can carry a different replacement price
		// per size.
		this.sizeDefinition = sizeDefinition;
	}
}
