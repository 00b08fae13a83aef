package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A product that a set (itself a product) contains, and how many of it.
 */
public class SetContents extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The product that is the set.
	 */
	private Product set;

	/**
	 * Both ends of the link are Product, so swapping setSet and setProduct still compiles but
	 * turns the set round.
	 */
	private Product product;

	/**
	 * A double, so fractional amounts are kept; it starts at 0.
	 */
	private double amount;

	public SetContents() {
		this(-1L);
	}

	public SetContents(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		set = null;
		product = null;
		amount = 0;
	}

	public Product getSet() {
		return set;
	}

	public void setSet(Product set) {
		this.set = set;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
