/*
 * Holds one dated residential rent price as a plain record keyed by customer, product, size
 * definition and finishing method, with its start date and price. The constructors hand the ID to
 * PersistentObject and reset every field through fillDefaultValues. The class itself compares no
 * dates, so choosing the price that is valid on a given day is left to its callers.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * The residential rent price a customer pays for a product in a size with a finishing method,
 * valid from its start date until the next one starts.
 */
public class CustomerResidentialRentPrice extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	private Date startDate;

	private double price;

	public CustomerResidentialRentPrice() {
		this(-1L);
	}

	public CustomerResidentialRentPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Every reference starts as null and the price as 0, so a fresh record has no product,
		// size or finishing method until the setters are called.
		customer = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		startDate = null;
		price = 0;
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

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
