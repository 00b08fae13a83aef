/*
 * Describes one down payment agreement of a customer, naming the department and product by bare
 * IDs and the customer by reference. The no-argument constructor passes -1 to the ID constructor,
 * and both end in fillDefaultValues. The class only stores the amount and the number of terms;
 * nothing here splits the amount into terms or checks the dates against each other.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A down payment that a customer makes for the garments of a product at a department: an amount
 * paid in a number of terms over a period from a start date to an optional end date.
 */
public class CustomerDownPayment extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private long departmentID;

	private long productID;

	private Date startDate;

	private Date endDate;

	private double amount;

	private int numberOfTerms;

	public CustomerDownPayment() {
		this(-1L);
	}

	public CustomerDownPayment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		departmentID = -1;
		productID = -1;
		startDate = null;
		endDate = null;
		amount = 0;
		// The term count starts at one, not zero; -1 for department and product means not set, and
		// a null end date leaves the period open.
		numberOfTerms = 1;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public long getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(long departmentID) {
		this.departmentID = departmentID;
	}

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getNumberOfTerms() {
		return numberOfTerms;
	}

	public void setNumberOfTerms(int numberOfTerms) {
		this.numberOfTerms = numberOfTerms;
	}

	@Override
	public String toString() {
		// Prints -1 for a missing customer; the department and product IDs print as stored, -1
		// included.
		return "CustomerDownPayment " + getID() + " (customer " + (customer != null ? customer.getID() : -1) + ", department " + departmentID
				+ ", product " + productID + ", from " + startDate + ")";
	}
}
