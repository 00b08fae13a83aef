package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantDepartment;

/**
 * An exception to the departments of a plant that process an activity of a customer: the plant
 * department that processes the activity for one department of the customer (row of
 * PLANTDEPTPERCUSTACTDEPT).
 */
public class PlantDeptPerCustActDept extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private CustomerActivities customerActivities;
	/**
	 * The department of the customer this exception is for. For its other departments, the
	 * PlantDeptPerCustAct rows apply.
	 */
	private Department department;
	private PlantDepartment plantDepartment;

	public PlantDeptPerCustActDept() {
		this(-1L);
	}

	public PlantDeptPerCustActDept(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// All three references are null until set.
		customerActivities = null;
		department = null;
		plantDepartment = null;
	}

	public CustomerActivities getCustomerActivities() {
		return customerActivities;
	}

	public void setCustomerActivities(CustomerActivities customerActivities) {
		this.customerActivities = customerActivities;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}
}
