package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.product.Product;

/**
 * The share, in percent, of the amount of a product of a customer that is booked on a turnover
 * group, for one type (1 rent, 2 wash, 3 replacement, 4 sales, 5 wash cost of goods). A definition
 * is identified by customer, type, product and turnover group.
 */
public class CustomerProductTogDef extends PersistentObject {

	/**
	 * Only the ID of the customer identifies a definition when it has no ID of its own, so getID
	 * is overridden below.
	 */
	private static final long serialVersionUID = 1L;

	private Customer customer;

	private int type;

	private Product product;

	private TurnoverGroup turnoverGroup;

	private double percentage;

	public CustomerProductTogDef() {
		this(-1L);
	}

	public CustomerProductTogDef(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		// A new definition is of type 1, rent.
		type = 1;
		product = null;
		turnoverGroup = null;
		// The percentage is a share in percent: 25 on an amount of 200 books 50 on the turnover
		// group.
		percentage = 0;
	}

	/**
	 * A definition is read by the ID of its customer: without an ID of its own it has that one.
	 */
	@Override
	public long getID() {
		// With ID -1 from the default constructor and customer 42 this gives 42. An own ID of 7
		// gives 7, and without a customer it stays -1.
		return super.getID() <= 0 && customer != null ? customer.getID() : super.getID();
	}

	public Customer getCustomer() {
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

	public TurnoverGroup getTurnoverGroup() {
		return turnoverGroup;
	}

	public void setTurnoverGroup(TurnoverGroup turnoverGroup) {
		this.turnoverGroup = turnoverGroup;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}
}
