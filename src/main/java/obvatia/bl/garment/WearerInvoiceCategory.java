/*
 * Holds one invoice category of a customer's wearers as a plain bean: its code and description,
 * the percentage charged to the wearer, the maximum employer amount and the list of its products.
 * Each constructor passes the ID to the superclass and then runs fillDefaultValues, so a new
 * category has null references, zero amounts and a null product list. The no-argument form uses -1
 * as the ID.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.util.ArrayList;

/**
 * An invoice category of the wearers of a customer: the products in it are charged partly to the
 * wearer (the employee percentage) and partly to the employer, up to a maximum amount for the
 * employer.
 */
public class WearerInvoiceCategory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private String code;

	private String description;

	private int employeePercentage;

	private double maxEmployerAmount;

	/**
	 * Null until set, not an empty list, so check for null before iterating; the getter hands out
	 * this same list.
	 */
	private ArrayList<WearerInvoiceCategoryProduct> allWearerInventoryCategoryProducts;

	public WearerInvoiceCategory() {
		this(-1L);
	}

	public WearerInvoiceCategory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		code = null;
		description = null;
		employeePercentage = 0;
		maxEmployerAmount = 0;
		allWearerInventoryCategoryProducts = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getEmployeePercentage() {
		return employeePercentage;
	}

	public void setEmployeePercentage(int employeePercentage) {
		this.employeePercentage = employeePercentage;
	}

	public double getMaxEmployerAmount() {
		return maxEmployerAmount;
	}

	public void setMaxEmployerAmount(double maxEmployerAmount) {
		this.maxEmployerAmount = maxEmployerAmount;
	}

	public ArrayList<WearerInvoiceCategoryProduct> getAllWearerInventoryCategoryProducts() {
		return allWearerInventoryCategoryProducts;
	}

	/**
	 * Stores the list reference as given; the products' own links back to this category are not
	 * set here.
	 */
	public void setAllWearerInventoryCategoryProducts(ArrayList<WearerInvoiceCategoryProduct> allWearerInventoryCategoryProducts) {
		this.allWearerInventoryCategoryProducts = allWearerInventoryCategoryProducts;
	}
}
