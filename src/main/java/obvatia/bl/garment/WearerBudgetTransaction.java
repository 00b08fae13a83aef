/*
 * Holds one transaction on the garment budget of a wearer employment as a plain persistent bean.
 * The constructors set the ID through PersistentObject and then reset every field through
 * fillDefaultValues. Each field is read and written only through its getter and setter pair, with
 * no checks or derived values.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;

import java.sql.Timestamp;

/**
 * A transaction on the garment budget of a wearer employment: a quantity of a product issued (or
 * given back) in a budget year and month, of a transaction type, and whether it was a rotation
 * (an exchange that does not use the budget).
 */
public class WearerBudgetTransaction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private WearerEmployment wearerEmployment;

	private Customer customer;

	private Product product;

	private int quantity;

	private int budgetYear;

	private int budgetMonth;

	private int transactionType;

	private boolean rotation;

	private Timestamp transactionDate;

	/**
	 * Starts with ID -1, the ID the garment classes treat as an object not stored yet.
	 */
	public WearerBudgetTransaction() {
		this(-1L);
	}

	public WearerBudgetTransaction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Leaves the references and the transaction date null, every number 0 and rotation false, so
	 * budgetYear and budgetMonth read 0 until they are set.
	 */
	@Override
	public void fillDefaultValues() {
		wearerEmployment = null;
		customer = null;
		product = null;
		quantity = 0;
		budgetYear = 0;
		budgetMonth = 0;
		transactionType = 0;
		rotation = false;
		transactionDate = null;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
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

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getBudgetYear() {
		return budgetYear;
	}

	public void setBudgetYear(int budgetYear) {
		this.budgetYear = budgetYear;
	}

	public int getBudgetMonth() {
		return budgetMonth;
	}

	/**
	 * Stored as given, with no range check on the month.
	 */
	public void setBudgetMonth(int budgetMonth) {
		this.budgetMonth = budgetMonth;
	}

	public int getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	public boolean isRotation() {
		return rotation;
	}

	public void setRotation(boolean rotation) {
		this.rotation = rotation;
	}

	/**
	 * Unlike the java.sql.Date fields of the related classes, a Timestamp keeps the time of day as
	 * well as the date.
	 */
	public Timestamp getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Timestamp transactionDate) {
		this.transactionDate = transactionDate;
	}
}
