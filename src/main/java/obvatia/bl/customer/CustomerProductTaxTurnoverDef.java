/*
 * Collects, for one customer and product, a tax group and a list of turnover group splits for each
 * of the five kinds of charge. It is a plain Serializable bean with no ID. The five lists start as
 * empty ArrayLists, so their getters return a usable list until a setter replaces it, possibly
 * with null. The getters return the held list itself, and the setters keep the reference they are
 * given, so changes on either side show through.
 */
package obvatia.bl.customer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.billing.TaxGroup;
import obvatia.bl.product.Product;

/**
 * The taxes and the turnover group splits a customer has for a product, per kind of charge: rent,
 * wash, replacement, sales and wash cost of goods.
 */
public class CustomerProductTaxTurnoverDef implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the customer only by ID, not as a Customer. It starts at -1 until set.
	 */
	private long customerID = -1;

	private Product product;

	private TaxGroup rentTax;

	/**
	 * Created empty at declaration so that callers can add to it directly. It pairs with rentTax,
	 * just as each later list pairs with the tax group above it.
	 */
	private List<CustomerProductTogDef> rentTurnoverGroups = new ArrayList<>();

	private TaxGroup washTax;

	private List<CustomerProductTogDef> washTurnoverGroups = new ArrayList<>();

	private TaxGroup replacementTax;

	private List<CustomerProductTogDef> replacementTurnoverGroups = new ArrayList<>();

	private TaxGroup salesTax;

	private List<CustomerProductTogDef> salesTurnoverGroups = new ArrayList<>();

	private TaxGroup washCOGTax;

	private List<CustomerProductTogDef> washCOGTurnoverGroups = new ArrayList<>();

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public TaxGroup getRentTax() {
		return rentTax;
	}

	public void setRentTax(TaxGroup rentTax) {
		this.rentTax = rentTax;
	}

	/**
	 * Returns the held list itself, not a copy, so adding to it changes this definition.
	 */
	public List<CustomerProductTogDef> getRentTurnoverGroups() {
		return rentTurnoverGroups;
	}

	/**
	 * Keeps the caller's list reference. Passing null makes later reads return null instead of an
	 * empty list.
	 */
	public void setRentTurnoverGroups(List<CustomerProductTogDef> rentTurnoverGroups) {
		this.rentTurnoverGroups = rentTurnoverGroups;
	}

	public TaxGroup getWashTax() {
		return washTax;
	}

	public void setWashTax(TaxGroup washTax) {
		this.washTax = washTax;
	}

	public List<CustomerProductTogDef> getWashTurnoverGroups() {
		return washTurnoverGroups;
	}

	public void setWashTurnoverGroups(List<CustomerProductTogDef> washTurnoverGroups) {
		this.washTurnoverGroups = washTurnoverGroups;
	}

	public TaxGroup getReplacementTax() {
		return replacementTax;
	}

	public void setReplacementTax(TaxGroup replacementTax) {
		this.replacementTax = replacementTax;
	}

	public List<CustomerProductTogDef> getReplacementTurnoverGroups() {
		return replacementTurnoverGroups;
	}

	public void setReplacementTurnoverGroups(List<CustomerProductTogDef> replacementTurnoverGroups) {
		this.replacementTurnoverGroups = replacementTurnoverGroups;
	}

	public TaxGroup getSalesTax() {
		return salesTax;
	}

	public void setSalesTax(TaxGroup salesTax) {
		this.salesTax = salesTax;
	}

	public List<CustomerProductTogDef> getSalesTurnoverGroups() {
		return salesTurnoverGroups;
	}

	public void setSalesTurnoverGroups(List<CustomerProductTogDef> salesTurnoverGroups) {
		this.salesTurnoverGroups = salesTurnoverGroups;
	}

	/**
	 * Belongs to the wash cost of goods charge and is kept apart from washTax, so the two can
	 * carry different tax groups.
	 */
	public TaxGroup getWashCOGTax() {
		return washCOGTax;
	}

	public void setWashCOGTax(TaxGroup washCOGTax) {
		this.washCOGTax = washCOGTax;
	}

	public List<CustomerProductTogDef> getWashCOGTurnoverGroups() {
		return washCOGTurnoverGroups;
	}

	public void setWashCOGTurnoverGroups(List<CustomerProductTogDef> washCOGTurnoverGroups) {
		this.washCOGTurnoverGroups = washCOGTurnoverGroups;
	}
}
