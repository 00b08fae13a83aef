/*
 * Holds one row of a status quo's sets in circulation as plain fields with getters and setters:
 * references to the header, customer, wearer employment, product and size, and a long quantity of
 * sets. The row has no distribution point or finishing method.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The sets (of a pool) in circulation at a status quo: per customer, wearer employment, product
 * and size the quantity of sets.
 */
public class SQSetInCirculation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StatusQuoHeader statusQuoHeader;

	private Customer customer;

	private WearerEmployment wearerEmployment;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * A whole-number count that fillDefaultValues starts at 0; the setter stores any long without
	 * a check.
	 */
	private long quantity;

	public SQSetInCirculation() {
		this(-1L);
	}

	public SQSetInCirculation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets the five references to null and the quantity to 0; the ID stays as the super
	 * constructor set it.
	 */
	@Override
	public void fillDefaultValues() {
		statusQuoHeader = null;
		customer = null;
		wearerEmployment = null;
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

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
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
