package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer a web user may work for (row of WEBUSERCUSTOMER, a child of the web user), with the
 * departments of the customer the user sees. Without departments the user sees the whole customer.
 */
public class WEBUserCustomer extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private WEBUser webUser;
	private Customer customer;
	private boolean workorderApprovalRequired;
	private ArrayList<WEBUserDepartment> departments;

	public WEBUserCustomer() {
		this(-1L);
	}

	public WEBUserCustomer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		webUser = null;
		customer = null;
		workorderApprovalRequired = false;
		// An empty list means the user sees the whole customer, not no department.
		departments = new ArrayList<>();
	}

	public WEBUser getWebUser() {
		return webUser;
	}

	public void setWebUser(WEBUser webUser) {
		this.webUser = webUser;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	/**
	 * Work orders the user places for this customer wait for an approval.
	 */
	public boolean isWorkorderApprovalRequired() {
		return workorderApprovalRequired;
	}

	public void setWorkorderApprovalRequired(boolean workorderApprovalRequired) {
		this.workorderApprovalRequired = workorderApprovalRequired;
	}

	/**
	 * The live list: changes to it change what the user sees.
	 */
	public ArrayList<WEBUserDepartment> getDepartments() {
		return departments;
	}

	public void setDepartments(List<WEBUserDepartment> departments) {
		// The list is copied. Null gives an empty list, which again means the whole customer is
		// visible.
		this.departments = departments != null ? new ArrayList<>(departments) : new ArrayList<>();
	}

	@Override
	public String toString() {
		// A missing web user or customer shows as -1.
		return "web user " + (webUser != null ? webUser.getID() : -1) + ", customer " + (customer != null ? customer.getID() : -1);
	}
}
