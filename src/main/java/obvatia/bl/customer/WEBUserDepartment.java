package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A department of a customer that a web user sees (row of WEBUSERDEPARTMENT, a child of the
 * WEBUserCustomer of that user and customer).
 */
public class WEBUserDepartment extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The parent is held by its ID only; -1 until set.
	 */
	private long webUserCustomerID;
	private Department department;

	public WEBUserDepartment() {
		this(-1L);
	}

	public WEBUserDepartment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		webUserCustomerID = -1;
		department = null;
	}

	public long getWebUserCustomerID() {
		return webUserCustomerID;
	}

	public void setWebUserCustomerID(long webUserCustomerID) {
		this.webUserCustomerID = webUserCustomerID;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	@Override
	public String toString() {
		// A missing department shows as -1.
		return "web user customer " + webUserCustomerID + ", department " + (department != null ? department.getID() : -1);
	}
}
