/*
 * One process list line kept as mutable fields; both constructors call fillDefaultValues after the
 * superclass constructor, so the list and sort position start as -1, the product as null and the
 * quantity as 0. The list and sort position are held only as IDs and the product as a whole
 * object.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/**
 * A line of a customer process list: the quantity of a product sorted to a sort position.
 */
public class CustomerProcessListDetail extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long customerProcessListID;

	private long sortPositionID;

	private Product product;

	/**
	 * setQuantity accepts any int, with no check against zero or negatives.
	 */
	private int quantity;

	public CustomerProcessListDetail() {
		super();
		fillDefaultValues();
	}

	public CustomerProcessListDetail(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerProcessListID = -1;
		sortPositionID = -1;
		product = null;
		quantity = 0;
	}

	public long getCustomerProcessListID() {
		return customerProcessListID;
	}

	public void setCustomerProcessListID(long customerProcessListID) {
		this.customerProcessListID = customerProcessListID;
	}

	public long getSortPositionID() {
		return sortPositionID;
	}

	public void setSortPositionID(long sortPositionID) {
		this.sortPositionID = sortPositionID;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
