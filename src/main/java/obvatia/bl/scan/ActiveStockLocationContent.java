/*
 * Names one kind of goods that a location holds, as a mutable child bean: its location, customer,
 * product, size and finishing method. Both constructors call fillDefaultValues themselves, so
 * every field starts null. By the class's own rule, null already means for all customers and no
 * finishing method.
 */
package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * What an active stock location holds (ACTIVESTOCKLOCATIONCONTENT): a product in a size, for a
 * customer or for all (customer null), with a finishing method or none.
 */
public class ActiveStockLocationContent extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Back reference to the owning location. ActiveStockLocation has no contents field, so the
	 * relation is kept only on this side.
	 */
	private ActiveStockLocation activeStockLocation;

	/**
	 * Null means the content is for every customer. A caller that forgets setCustomer therefore
	 * gets an entry shared by all customers, not an error.
	 */
	private Customer customer;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * Null means no finishing method, so, as with customer, null here is a real value and not just
	 * an unset field.
	 */
	private FinishingMethod finishingMethod;

	public ActiveStockLocationContent() {
		super();
		fillDefaultValues();
	}

	public ActiveStockLocationContent(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		activeStockLocation = null;
		customer = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
	}

	public ActiveStockLocation getActiveStockLocation() {
		return activeStockLocation;
	}

	public void setActiveStockLocation(ActiveStockLocation activeStockLocation) {
		this.activeStockLocation = activeStockLocation;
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

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}
}
