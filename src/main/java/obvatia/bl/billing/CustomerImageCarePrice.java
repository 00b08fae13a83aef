package obvatia.bl.billing;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The image care price a customer pays for a product in a size, valid from its start date until
 * the next one starts.
 */
public class CustomerImageCarePrice extends GenericPrice {

	private static final long serialVersionUID = 1L;

	/**
	 * Customer, product and size together say which price this is; all three are null until set.
	 */
	private Customer customer;
	private Product product;
	private SizeDefinition sizeDefinition;

	public CustomerImageCarePrice() {
		super();
		fillDefaultValues();
	}

	public CustomerImageCarePrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The inherited price fields are reset first; without this call only the three fields of
		// this class would get their defaults.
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
		this.sizeDefinition = sizeDefinition;
	}
}
