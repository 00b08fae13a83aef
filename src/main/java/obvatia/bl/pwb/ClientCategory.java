/*
 * Stores one customer's client category: its code, description and list of inventory entries, all
 * set through setters. The list starts null rather than empty, and getAllInventories returns the
 * stored list itself, so callers must check for null and any change to the returned list changes
 * this category.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.util.List;

/**
 * A category of the clients of a customer, with the inventory categories it allows and the amounts
 * up to which they are invoiced to the customer.
 */
public class ClientCategory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;
	private String categoryCode;
	private String description;
	/**
	 * Declared as List, so any List implementation may be set, and the setter keeps the given list
	 * rather than a copy.
	 */
	private List<ClientCategoryInventory> allInventories;

	public ClientCategory() {
		super();
		fillDefaultValues();
	}

	public ClientCategory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		categoryCode = null;
		description = null;
		allInventories = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<ClientCategoryInventory> getAllInventories() {
		return allInventories;
	}

	public void setAllInventories(List<ClientCategoryInventory> allInventories) {
		this.allInventories = allInventories;
	}
}
