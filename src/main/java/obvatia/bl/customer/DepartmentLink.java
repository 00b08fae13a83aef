package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A light reference to a department that other records hold: its ID with the number and
 * description to show, and the customer it belongs to, without loading the department.
 */
public class DepartmentLink extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long departmentNumber;

	private String description;

	private CustomerLink customerLink;

	public DepartmentLink() {
		// The ID -1 is passed to PersistentObject for a link that has no department yet.
		this(-1L);
	}

	public DepartmentLink(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		departmentNumber = 0;
		description = null;
		customerLink = null;
	}

	public long getDepartmentNumber() {
		return departmentNumber;
	}

	public void setDepartmentNumber(long departmentNumber) {
		this.departmentNumber = departmentNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	@Override
	public String toString() {
		// A missing description shows as "null".
		return departmentNumber + " " + description;
	}
}
