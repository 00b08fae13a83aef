/*
 * Holds one counted quantity as a plain bean under a soil count; both constructors run
 * fillDefaultValues after the superclass constructor, so a new line has no parent, customer,
 * product or size, has quantity and status 0 and is open.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A line of a soil count (SOILCOUNTLINE): the quantity of a product and size counted for a
 * customer, its status and whether it is closed.
 */
public class SoilCountLine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private SoilCount soilCount;

	/**
	 * Each line carries its own customer; nothing here checks it against the customer of the
	 * count's soil ticket.
	 */
	private Customer customer;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * Quantity is an int with no range check, so the setter accepts 0 or negative values.
	 */
	private int quantity;

	/**
	 * Status is an int code kept apart from closed; setting one does not change the other.
	 */
	private int status;

	private boolean closed;

	public SoilCountLine() {
		super();
		fillDefaultValues();
	}

	public SoilCountLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		soilCount = null;
		customer = null;
		product = null;
		sizeDefinition = null;
		quantity = 0;
		status = 0;
		closed = false;
	}

	public SoilCount getSoilCount() {
		return soilCount;
	}

	public void setSoilCount(SoilCount soilCount) {
		this.soilCount = soilCount;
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

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}
}
