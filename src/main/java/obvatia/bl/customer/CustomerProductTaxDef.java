package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.product.Product;

/**
 * The tax group a customer is taxed with for a product, for one type (1 rent, 2 wash, 3
 * replacement, 4 sales, 5 wash cost of goods). The ID is the ID of the customer.
 */
public class CustomerProductTaxDef extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	/**
	 * The types are 1 rent, 2 wash, 3 replacement, 4 sales and 5 wash cost of goods. A new
	 * definition starts as 1, rent.
	 */
	private int type;

	private Product product;

	private TaxGroup taxGroup;

	public CustomerProductTaxDef() {
		this(-1L);
	}

	public CustomerProductTaxDef(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		type = 1;
		product = null;
		taxGroup = null;
	}

	/**
	 * @return the customer; without one set, the customer with the ID of this definition
	 */
	public Customer getCustomer() {
		// A positive ID gives a customer holding only that ID, which is kept for later calls. With
		// -1 it stays null.
		if (customer == null && getID() > 0) {
			customer = new Customer(getID());
		}
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public TaxGroup getTaxGroup() {
		return taxGroup;
	}

	public void setTaxGroup(TaxGroup taxGroup) {
		this.taxGroup = taxGroup;
	}
}
