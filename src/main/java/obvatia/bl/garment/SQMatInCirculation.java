/*
 * Holds one row of a status quo's mat count as plain fields with getters and setters: references
 * to the header, customer, distribution point, product and size, and one quantity. Unlike the
 * garment rows, there is no wearer employment or finishing method, so the only location on the row
 * is the distribution point.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The mats of a customer in circulation at a status quo: per distribution point, product and size
 * the quantity in circulation.
 */
public class SQMatInCirculation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StatusQuoHeader statusQuoHeader;

	private Customer customer;

	private DistributionPoint distributionPoint;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * A long count that fillDefaultValues sets to 0; the setter stores any value it is given,
	 * negative ones included, without a check.
	 */
	private long quantity;

	public SQMatInCirculation() {
		this(-1L);
	}

	public SQMatInCirculation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets the five references to null and the quantity to 0; the ID is left as the constructor
	 * set it.
	 */
	@Override
	public void fillDefaultValues() {
		statusQuoHeader = null;
		customer = null;
		distributionPoint = null;
		product = null;
		sizeDefinition = null;
		quantity = 0;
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

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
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
}
