package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The costs of a status quo taken over from a customer that are paid back over time (pay back
 * amount): a quantity of a product in a size taken over with the amount to pay back for it.
 */
public class SQCostsPBA extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private StatusQuoHeader statusQuoHeader;

	private Customer customer;

	private Product product;

	private SizeDefinition sizeDefinition;

	private long quantity;

	/**
	 * A double, so amounts added up over lines carry binary rounding (0.1 + 0.2 gives
	 * 0.30000000000000004). Round before comparing or showing.
	 */
	private double amount;

	public SQCostsPBA() {
		// Passes -1 as the ID, so both constructors end with the defaults of fillDefaultValues.
		this(-1L);
	}

	public SQCostsPBA(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// References start null, so a new line belongs to no status quo, customer or product until
		// they are set.
		statusQuoHeader = null;
		customer = null;
		product = null;
		sizeDefinition = null;
		quantity = 0;
		amount = 0;
	}

	public StatusQuoHeader getStatusQuoHeader() {
		return statusQuoHeader;
	}

	public void setStatusQuoHeader(StatusQuoHeader statusQuoHeader) {
		this.statusQuoHeader = statusQuoHeader;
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

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
