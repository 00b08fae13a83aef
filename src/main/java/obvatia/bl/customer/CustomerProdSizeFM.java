/*
 * Groups a customer, product, size and finishing method with one quantity. It is a plain
 * Serializable bean, not a PersistentObject, so it has no ID and no fillDefaultValues. With no
 * constructor declared, its references start as null and the quantity starts at 0.
 */
package obvatia.bl.customer;

import java.io.Serializable;

import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A quantity of a customer per product, size and finishing method, such as the garments in
 * circulation or the most there may be.
 */
public class CustomerProdSizeFM implements Serializable {

	/**
	 * Changing this value makes streams written with the old value fail to deserialize into this
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private Customer customer;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * Has no sign check, so a negative quantity is stored as given.
	 */
	private long quantity;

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

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}
}
